package com.neusoft.si.j2clib.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Title-bar button that shows either its text or an image.
 */
public class DrawableTextView extends AppCompatTextView {

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the drawable at its own size on one side: 0 left, 1 top, 2 right, 3 bottom.
     */
    public void setCustomCompoundDrawable(Drawable drawable, int position) {
        // setCompoundDrawables draws nothing for a drawable without bounds, so the intrinsic size
        // is set first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Drawable[] drawables = new Drawable[4];
        // A position outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        drawables[position] = drawable;
        // The other three sides are cleared.
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
