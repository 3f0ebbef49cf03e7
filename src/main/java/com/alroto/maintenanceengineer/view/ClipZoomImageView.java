/*
 * Keeps the image's placement in one Matrix that every gesture edits and then hands to the
 * ImageView. initMatrix sets the starting fit once there is a size, a drawable and a positive
 * square. mInited then stops later layouts from undoing the user's zoom, and a new drawable, a new
 * padding or a changed size clears it. Each pinch or drag is followed by checkBorder so the square
 * stays covered.
 */
package com.alroto.maintenanceengineer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 裁剪头像用的图片控件：双指缩放、单指拖动，图片始终铺满中间的正方形裁剪框
 * （正方形左右距控件边缘 horizontalPadding，上下居中，与 ClipImageBorderView 画的框一致）。
 * clip() 返回裁剪框内的图像。
 */
public class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Upper zoom limit as a multiple of mInitScale. The lower limit is mInitScale itself.
     */
    private static final float MAX_SCALE_TIMES = 4f;

    private final Matrix mMatrix = new Matrix();
    private final float[] mValues = new float[9];
    private ScaleGestureDetector mScaleDetector;
    /** 铺满裁剪框的最小缩放比例 */
    private float mInitScale = 1f;
    private boolean mInited = false;
    private int mHorizontalPadding;

    private float mLastX, mLastY;
    /**
     * Pointer count of the previous touch event. When it changes, the drag anchor is reset, so
     * adding or lifting a finger does not make the image jump.
     */
    private int mLastPointerCount;

    public ClipZoomImageView(Context context) {
        this(context, null);
    }

    public ClipZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, this);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        mHorizontalPadding = horizontalPadding;
        mInited = false;
        initMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // 新图片需要重新计算初始位置
        mInited = false;
        initMatrix();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            mInited = false;
        }
        initMatrix();
    }

    /** 裁剪框边长 */
    private int clipSize() {
        return getWidth() - 2 * mHorizontalPadding;
    }

    /** 裁剪框上边距 */
    private int verticalPadding() {
        return (getHeight() - clipSize()) / 2;
    }

    /**
     * 图片缩放到刚好盖住裁剪框，并居中
     */
    private void initMatrix() {
        Drawable d = getDrawable();
        if (mInited || d == null || getWidth() <= 0 || clipSize() <= 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            return;
        }
        float size = clipSize();
        // The larger ratio makes the image cover the square on both axes. Example: a 960 px square
        // and a 1920 x 1080 image give max(0.5, 0.889) = 0.889, about 1707 x 960.
        mInitScale = Math.max(size / dw, size / dh);
        mMatrix.reset();
        mMatrix.postScale(mInitScale, mInitScale);
        mMatrix.postTranslate((getWidth() - dw * mInitScale) / 2f, (getHeight() - dh * mInitScale) / 2f);
        setImageMatrix(mMatrix);
        mInited = true;
    }

    private float getScale() {
        mMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    private RectF getMatrixRect() {
        RectF rect = new RectF();
        Drawable d = getDrawable();
        if (d != null) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            mMatrix.mapRect(rect);
        }
        return rect;
    }

    /**
     * 平移图片，使裁剪框内不出现空白
     */
    private void checkBorder() {
        RectF rect = getMatrixRect();
        float clipLeft = mHorizontalPadding;
        float clipRight = getWidth() - mHorizontalPadding;
        float clipTop = verticalPadding();
        float clipBottom = clipTop + clipSize();
        float dx = 0, dy = 0;
        // Scale never drops below mInitScale, so the image is at least as wide and as tall as the
        // square. At most one side per axis can show a gap, and a single shift closes it.
        if (rect.left > clipLeft) {
            dx = clipLeft - rect.left;
        } else if (rect.right < clipRight) {
            dx = clipRight - rect.right;
        }
        if (rect.top > clipTop) {
            dy = clipTop - rect.top;
        } else if (rect.bottom < clipBottom) {
            dy = clipBottom - rect.bottom;
        }
        // Changes only mMatrix; callers must call setImageMatrix afterwards for the shift to be
        // seen.
        mMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (getDrawable() == null || !mInited) {
            return true;
        }
        float scale = getScale();
        float factor = detector.getScaleFactor();
        float maxScale = mInitScale * MAX_SCALE_TIMES;
        // 缩放比例限制在 [初始比例, 初始比例 * 4]
        if (scale * factor < mInitScale) {
            factor = mInitScale / scale;
        } else if (scale * factor > maxScale) {
            factor = maxScale / scale;
        }
        // Scaling about the gesture focus keeps the point between the fingers still, and
        // checkBorder then pulls any edge back over the square.
        mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        checkBorder();
        setImageMatrix(mMatrix);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // 以所有手指的中心点作为拖动位置
        float x = 0, y = 0;
        int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= pointerCount;
        y /= pointerCount;
        if (pointerCount != mLastPointerCount) {
            mLastX = x;
            mLastY = y;
        }
        mLastPointerCount = pointerCount;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mInited && getDrawable() != null) {
                    mMatrix.postTranslate(x - mLastX, y - mLastY);
                    checkBorder();
                    setImageMatrix(mMatrix);
                }
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastPointerCount = 0;
                break;
        }
        return true;
    }

    /**
     * 裁剪出正方形框内的图像
     */
    public Bitmap clip() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Renders the view as it is currently shown, image matrix included, into a full-size
        // ARGB_8888 bitmap, then copies the square out of it.
        draw(canvas);
        Bitmap clipped = Bitmap.createBitmap(bitmap, mHorizontalPadding, verticalPadding(), clipSize(), clipSize());
        // createBitmap may return the source itself when the crop spans the whole bitmap, so the
        // full bitmap is recycled only when a new one was made.
        if (clipped != bitmap) {
            bitmap.recycle();
        }
        return clipped;
    }
}
