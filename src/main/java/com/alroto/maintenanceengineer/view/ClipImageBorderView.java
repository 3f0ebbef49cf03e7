/*
 * Paints the overlay only in onDraw, from the current size and mHorizontalPadding, so the square
 * follows any resize, and setHorizontalPadding asks for a redraw. The mask is four rectangles that
 * do not overlap, so no area is darkened twice. The white outline is drawn last, over the mask's
 * inner edges.
 */
package com.alroto.maintenanceengineer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 裁剪框：中间正方形（左右距边缘 horizontalPadding，上下居中）以外画半透明遮罩，正方形画白色边框
 */
public class ClipImageBorderView extends View {

    private int mHorizontalPadding;
    private int mBorderWidth;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClipImageBorderView(Context context) {
        this(context, null);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The border is 1 dp turned into pixels and truncated, for example 3 px at density 3.0.
        // Below density 1.0 the cast gives 0, which Android draws as a hairline stroke.
        mBorderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
    }

    public void setHorizontalPadding(int horizontalPadding) {
        mHorizontalPadding = horizontalPadding;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int size = width - 2 * mHorizontalPadding;
        // Example: a 1080 x 1920 view with padding 60 has size 960, top 480 and bottom 1440.
        int top = (height - size) / 2;
        int bottom = top + size;
        // 遮罩：左、右、上、下四块
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#aa000000"));
        canvas.drawRect(0, 0, mHorizontalPadding, height, mPaint);
        canvas.drawRect(width - mHorizontalPadding, 0, width, height, mPaint);
        canvas.drawRect(mHorizontalPadding, 0, width - mHorizontalPadding, top, mPaint);
        canvas.drawRect(mHorizontalPadding, bottom, width - mHorizontalPadding, height, mPaint);
        // 边框
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mBorderWidth);
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(mHorizontalPadding, top, width - mHorizontalPadding, bottom, mPaint);
    }
}
