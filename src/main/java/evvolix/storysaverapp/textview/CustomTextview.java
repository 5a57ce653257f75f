/*
 * There is no single-argument constructor, so code can only build this view with an AttributeSet.
 * In the three-argument form, defStyleAttr names the theme attribute for default styling and is
 * passed straight to AppCompatTextView.
 */
package evvolix.storysaverapp.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's text view for layouts. It adds nothing to AppCompatTextView; the constructors are the
 * ones layout inflation calls.
 */
public class CustomTextview extends AppCompatTextView {

    public CustomTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
