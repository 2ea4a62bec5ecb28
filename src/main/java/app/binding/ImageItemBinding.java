/*
 * Exposes only the root ConstraintLayout of an image item layout, assigned once in the
 * constructor.
 */
package app.binding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ImageItemBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public ImageItemBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView imageView
    ) {
        this.rootView = rootView;
    }
}
