// Small replacement for MagicIndicator's LinePagerIndicator (not served): only the members this app calls.
// A line under the current title: as wide as the title (the default) or as its text (MODE_WRAP_CONTENT); it
// slides with onPageScrolled.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_WRAP_CONTENT = 1;

    private int mMode;
    private float mYOffset;
    private float mLineHeight;
    private float mRoundRadius;
    private List<PositionData> mPositions = new ArrayList<>();
    private int mPosition;
    private float mOffset;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = UIUtil.dip2px(context, 3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPositions.isEmpty()) return;
        int n = mPositions.size();
        PositionData cur = mPositions.get(Math.max(0, Math.min(mPosition, n - 1)));
        PositionData next = mPositions.get(Math.max(0, Math.min(mPosition + 1, n - 1)));
        float left = left(cur) + (left(next) - left(cur)) * mOffset;
        float right = right(cur) + (right(next) - right(cur)) * mOffset;
        float bottom = getHeight() - mYOffset;
        mRect.set(left, bottom - mLineHeight, right, bottom);
        canvas.drawRoundRect(mRect, mRoundRadius, mRoundRadius, mPaint);
    }

    /**
     * Any mode other than MODE_WRAP_CONTENT gives the title-wide line here, whereas
     * MagicIndicator's LinePagerIndicator also has MODE_EXACTLY, a line of fixed width centred on
     * the title.
     */
    private float left(PositionData p) {
        return mMode == MODE_WRAP_CONTENT ? p.mContentLeft : p.mLeft;
    }

    private float right(PositionData p) {
        return mMode == MODE_WRAP_CONTENT ? p.mContentRight : p.mRight;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositions = dataList;
        invalidate();
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    /** Callers give one colour. */
    public void setColors(Integer... colors) {
        // Only the first colour is kept; MagicIndicator's LinePagerIndicator blends between the
        // colours given for the current and next titles as the page scrolls.
        mPaint.setColor(colors[0]);
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }
}
