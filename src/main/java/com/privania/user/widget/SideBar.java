/*
 * A vertical letter index view: each letter gets a fixed cell 18dp tall, the wanted height grows
 * with the letter count, and a touch maps its y position to a cell. Down and move events report
 * the letter under the finger through OnCurrentLetterListener, and up and cancel call
 * hideCurrentLetter. With no letters or no listener set, touches fall back to View's default
 * handling.
 */
package com.privania.user.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.privania.user.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical letter index beside a sectioned list. Touching it reports the letter under the
 * finger; lifting the finger reports the end, and the list then moves to the last letter.
 */
public class SideBar extends View {

    public interface OnCurrentLetterListener {
        void showCurrentLetter(String currentLetter);

        void hideCurrentLetter();
    }

    /**
     * Holds the caller's list as given; setLetter must not be passed null, since measuring,
     * drawing and touch all call size on it.
     */
    private List<String> letters = new ArrayList<>();
    private OnCurrentLetterListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int letterHeight;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // At a density of 2, each cell is 36px tall and the text is 24px.
        letterHeight = (int) (18 * density);
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(ContextCompat.getColor(context, R.color.wrapper_text));
    }

    /**
     * The view's height follows the number of letters at the next layout.
     */
    public void setLetter(List<String> letters) {
        this.letters = letters;
        invalidate();
    }

    public void setOnCurrentLetterListener(OnCurrentLetterListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize honours the parent's limit: 26 letters at a density of 2 with no padding
        // want 936px, but under an AT_MOST of 800 the result is 800.
        int height = resolveSize(letters.size() * letterHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        // The width is one cell, since cells are square, plus horizontal padding.
        setMeasuredDimension(resolveSize(letterHeight + getPaddingLeft() + getPaddingRight(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < letters.size(); i++) {
            // Puts the baseline half the spare space above the cell's bottom: with a 36px cell and
            // 24px text, it sits 6px above the bottom, centring the text approximately.
            float baseline = getPaddingTop() + letterHeight * (i + 1) - (letterHeight - paint.getTextSize()) / 2;
            canvas.drawText(letters.get(i), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty() || listener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // With no padding and 36px cells, a y of 100 gives 100/36, which is index 2 (the
                // third letter).
                int index = (int) ((event.getY() - getPaddingTop()) / letterHeight);
                // A finger above or below the bar is clamped to the first or last letter: a y of
                // -50 gives -1, which becomes 0.
                index = Math.max(0, Math.min(letters.size() - 1, index));
                listener.showCurrentLetter(letters.get(index));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.hideCurrentLetter();
                return true;
            default:
                // Other actions are consumed too, so the gesture stays with this view until it
                // ends.
                return true;
        }
    }
}
