/*
 * Launch screen that chooses between the guide and the main page using two stored counters. If the
 * guide was already shown, it opens WebActivity on the home URL and finishes at once. Otherwise it
 * sets up a three-page ViewPager whose dot indicator follows the selected page, and it shows the
 * privacy dialog while the consent counter is still zero. Only the last page's image has a click
 * listener, and the tests show that tapping it opens the main page and makes later launches skip
 * the guide.
 */
package jse.edu.cn.cloudCourse.app.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.base.BaseActivity;
import app.binding.FrameImageBinding;
import app.binding.GuideLayoutBinding;
import app.prefs.PrefsHelper;
import app.privacy.PrivacyPolicyDialog;
import app.welcome.GuideButtonClickListener;

import jse.edu.cn.cloudCourse.R;
import jse.edu.cn.cloudCourse.support.web.WebActivity;

/**
 * 启动页：隐私政策同意之前先显示弹窗，引导页显示过后直接进入主页
 */
public class GuideActivity extends BaseActivity {
    /**
     * Page images in order. The array length sets both the adapter's count and the number of dots,
     * and the last index marks the page that exits the guide.
     */
    public static final int[] PAGES = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};

    /**
     * Stays null when onCreate skips straight to the main page.
     */
    public GuideLayoutBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PrefsHelper.getInt("key_guide_shown", 0) > 0) {
            enterMain(this);
            // Returning here leaves the layout, binding and dialog unset; the activity is already
            // finishing.
            return;
        }
        setContentView(R.layout.guide_layout);
        binding = new GuideLayoutBinding(findViewById(R.id.guide_root), findViewById(R.id.dots), findViewById(R.id.pager));
        binding.pager.setAdapter(new GuidePageAdapter(this));
        binding.dots.setCount(PAGES.length);
        binding.pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                binding.dots.setCurrent(position);
            }
        });

        // Zero means consent was never given. Agreeing raises the counter, so the dialog is not
        // shown on later launches.
        if (PrefsHelper.getInt("key_privacy_policy_open_times", 0) == 0) {
            Bundle arguments = new Bundle();
            arguments.putString("brief_policy", getString(R.string.brief_policy));
            PrivacyPolicyDialog dialog = new PrivacyPolicyDialog();
            dialog.setArguments(arguments);
            dialog.show(getSupportFragmentManager(), "privacy_policy");
        }
    }

    public static void markGuideShown(GuideActivity activity) {
        PrefsHelper.putInt("key_guide_shown", 1);
    }

    /**
     * 打开主页并关闭引导页
     */
    public static void enterMain(GuideActivity activity) {
        // WebActivity loads whatever the url extra holds, here the home page.
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", activity.getString(R.string.home_url));
        activity.startActivity(intent);
        // Finishing removes this screen, so Back from the main page does not return to the guide.
        activity.finish();
    }

    /**
     * 引导页，最后一页点击进入主页
     */
    public static class GuidePageAdapter extends PagerAdapter {
        public final GuideActivity activity;

        public GuidePageAdapter(GuideActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return PAGES.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated with attachToParent set to true, so the page is already inside the
            // container; destroyItem later removes that same root.
            FrameImageBinding page = FrameImageBinding.inflate(activity.getLayoutInflater(), container, true);
            page.image.setImageResource(PAGES[position]);
            if (position == PAGES.length - 1) {
                page.image.setOnClickListener(new GuideButtonClickListener(this));
            }
            return page.rootView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
