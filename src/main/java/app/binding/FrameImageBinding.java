/*
 * Holds the FrameLayout root of the frame_image layout and its ImageView. inflate builds the view,
 * attaches it to the parent only on request, and stops with an exception when the image view is
 * absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jse.edu.cn.cloudCourse.R;

public final class FrameImageBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ImageView image;

    public FrameImageBinding(
            @NonNull FrameLayout rootView,
            @NonNull ImageView imageView
    ) {
        this.rootView=rootView;
        this.image=imageView;
    }


    public static FrameImageBinding inflate(LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent false, inflate returns the inflated root rather than the parent, so
        // the root can be cast to FrameLayout below; attaching is then done by hand with addView.
        View root = inflater.inflate(R.layout.frame_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        int id=R.id.image_view;
        ImageView imageView=root.findViewById(id);
        if (imageView == null) {
            String missingId = root.getResources().getResourceName(id);
            // The message names the resource entry of the missing ID, as given by getResourceName.
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new FrameImageBinding(
                (FrameLayout) root,
                imageView
        );
    }
}
