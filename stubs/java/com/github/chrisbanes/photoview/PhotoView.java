/** Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview), not served by any registry (only 1.x, another package): a plain image view, without zoom. */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    /**
     * The scale type is used as given in this stub, unlike PhotoView, which draws through a matrix
     * that its attacher controls.
     */
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
