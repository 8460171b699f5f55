/*
 * Reads drawableSize and the four side drawables from the TabRadioButton styleable attributes,
 * gives each drawable that is present square bounds of drawableSize pixels, and installs all four
 * as compound drawables. When drawableSize is absent or zero, each drawable keeps its intrinsic
 * width and height instead.
 */
package com.bralerix.autolinker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.bralerix.autolinker.R;

/**
 * A RadioButton whose compound drawables (drawableLeft/Top/Right/Bottom) are drawn drawableSize
 * square.
 */
public class TabRadioButton extends RadioButton {

    public TabRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabRadioButton);
        // getDimensionPixelSize converts to pixels and defaults to 0, which the loop treats as
        // keep the intrinsic size; e.g. 24dp at density 2 gives 48, so each drawable gets bounds
        // 0,0,48,48.
        int size = a.getDimensionPixelSize(R.styleable.TabRadioButton_drawableSize, 0);
        Drawable left = a.getDrawable(R.styleable.TabRadioButton_drawableLeft);
        Drawable top = a.getDrawable(R.styleable.TabRadioButton_drawableTop);
        Drawable right = a.getDrawable(R.styleable.TabRadioButton_drawableRight);
        Drawable bottom = a.getDrawable(R.styleable.TabRadioButton_drawableBottom);
        // Recycled only after every attribute has been read, because a TypedArray must not be used
        // once it is returned.
        a.recycle();
        for (Drawable drawable : new Drawable[]{left, top, right, bottom}) {
            if (drawable != null) {
                drawable.setBounds(0, 0, size > 0 ? size : drawable.getIntrinsicWidth(),
                        size > 0 ? size : drawable.getIntrinsicHeight());
            }
        }
        // setCompoundDrawables draws with the bounds set above, so sizing must happen first; a
        // null side is left empty.
        setCompoundDrawables(left, top, right, bottom);
    }
}
