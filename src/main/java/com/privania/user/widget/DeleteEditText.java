/*
 * An edit text that shows a clear icon as its right compound drawable only while it has focus and
 * holds text, and empties itself when a touch ends over that icon. Text and focus changes both
 * recompute the icon's visibility.
 */
package com.privania.user.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.privania.user.R;

/**
 * An input with a clear icon on the right, shown while it has focus and text; tapping the icon
 * empties it.
 */
public class DeleteEditText extends AppCompatEditText {
    private Drawable clearIcon;

    public DeleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = ContextCompat.getDrawable(context, R.drawable.wrapper_ic_clear);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    private void updateClearIcon() {
        // TextView's constructor reports text before the icon exists.
        if (clearIcon == null) {
            return;
        }
        // Keeps the left, top and bottom drawables set in layout and replaces only the right one.
        Drawable[] drawables = getCompoundDrawables();
        boolean show = hasFocus() && length() > 0;
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], show ? clearIcon : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area is the icon-wide strip inside the right padding plus the padding itself.
        // With a width of 300, paddingRight 20 and an icon 40 wide, any x from 240 up clears the
        // text. Returning true consumes the release.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
