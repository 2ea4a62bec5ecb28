/*
 * Base activity that handles the orientation limit for translucent or floating windows on API 26
 * and sets the status bar through the LoadCallback hooks. onCreate and setRequestedOrientation
 * both call isTranslucent, which runs its reflective check again on each call. onCreate gives the
 * status bar dark icons on API 23+. notifyLoading and notifyDone later rewrite the system UI
 * flags, so whichever of them runs last decides how the status bar looks. The other overrides only
 * delegate to the superclass.
 */
package app.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.statusbar.LoadCallback;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BaseActivity extends AppCompatActivity implements LoadCallback {
    /**
     * Self reference assigned at the end of onCreate; it is null before that.
     */
    public BaseActivity activity;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On API 26 the platform rejects a fixed orientation for translucent or floating
        // activities. The stored orientation is reset to unspecified before
        // super.onCreate reads it. Any reflection failure is only logged.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucent()) {
                try {
                    // field.get returns the ActivityInfo object the activity holds, not a copy, so
                    // changing screenOrientation on it changes what super.onCreate reads.
                    Field field = Activity.class.getDeclaredField("mActivityInfo");
                    field.setAccessible(true);
                    ActivityInfo info = (ActivityInfo) field.get(this);
                    info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                    field.setAccessible(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        super.onCreate(savedInstanceState);
        // setSystemUiVisibility replaces the whole flag set, so any other system UI flags already
        // on the decor view are cleared here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 设置状态栏图标颜色为暗色系
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        activity = this;
    }


    /**
     * Resolves the internal Window styleable array against the current theme and passes the result
     * to ActivityInfo.isTranslucentOrFloating. Any exception is printed and the result stays
     * false.
     */
    public final boolean isTranslucent() {
        boolean isTranslucent = false;
        try {
            TypedArray typedArray = obtainStyledAttributes((int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null));
            Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            method.setAccessible(true);
            // A null receiver works only for a static method; the Boolean result is unboxed into
            // the flag.
            isTranslucent = (Boolean) method.invoke(null, typedArray);
            method.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isTranslucent;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On API 26 a translucent activity drops every orientation request without calling the
        // superclass; in all other cases the request is passed on.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucent()) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void notifyLoading(boolean loading) {
        // true sets only the light status bar flag; false passes 0, which clears every system UI
        // flag on the decor view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 设置状态栏图标颜色
            getWindow().getDecorView().setSystemUiVisibility(
                    loading ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0
            );
        }
    }

    @Override
    public void notifyDone() {
        // 状态栏设置为透明
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // 设置刘海屏可展开到显示刘海区域
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // 内容布局延伸到状态栏下方
        findViewById(android.R.id.content).setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
