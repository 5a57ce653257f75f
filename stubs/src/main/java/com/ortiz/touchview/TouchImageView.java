/*
 * Stand-in for the TouchImageView library, which is not served here: an image view usable from
 * layouts; the app calls only ImageView's own methods on it.
 */
package com.ortiz.touchview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView with the layout constructors.
 */
public class TouchImageView extends AppCompatImageView {

    public TouchImageView(Context context) {
        // Unlike the library, no pinch-zoom or pan handling is set up.
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
