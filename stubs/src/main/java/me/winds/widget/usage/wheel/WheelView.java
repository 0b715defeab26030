// Small replacement for me.winds.widget's WheelView (not served): a vertical wheel of strings; dragging moves the
// selection, which snaps to the row in the middle.
package me.winds.widget.usage.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
    private static final int VISIBLE = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> items = new ArrayList<>();
    private final float rowHeight;
    private float scroll;
    private float lastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        rowHeight = 40 * density;
        paint.setTextSize(16 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) items.addAll(list);
        setSeletion(0);
    }

    public void setSeletion(int index) {
        scroll = Math.max(0, Math.min(items.size() - 1, index)) * rowHeight;
        invalidate();
    }

    private int selectedIndex() {
        return items.isEmpty() ? -1 : Math.max(0, Math.min(items.size() - 1, Math.round(scroll / rowHeight)));
    }

    public String getSeletedItem() {
        int i = selectedIndex();
        return i < 0 ? "" : items.get(i);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (rowHeight * VISIBLE), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                scroll = Math.max(0, Math.min((items.size() - 1) * rowHeight, scroll + lastY - event.getY()));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setSeletion(selectedIndex());
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float mid = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, mid - rowHeight / 2, getWidth(), mid - rowHeight / 2, paint);
        canvas.drawLine(0, mid + rowHeight / 2, getWidth(), mid + rowHeight / 2, paint);
        int selected = selectedIndex();
        for (int i = 0; i < items.size(); i++) {
            float y = mid + i * rowHeight - scroll;
            if (y < -rowHeight || y > getHeight() + rowHeight) continue;
            paint.setColor(i == selected ? Color.BLACK : Color.GRAY);
            canvas.drawText(items.get(i), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
