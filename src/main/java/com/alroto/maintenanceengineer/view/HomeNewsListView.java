/*
 * ListView that takes every touch itself and decides for each gesture whether its parent may
 * intercept. With the first row visible and the finger moving down, it lets the parent take over;
 * otherwise it blocks the parent and scrolls. Either change reaches the parent only after
 * setScrollComplete(true).
 */
package com.alroto.maintenanceengineer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ListView;

public class HomeNewsListView extends ListView {

    private Context mContext;
    private float mLastY = -1; // save event y

    public HomeNewsListView(Context context) {

        super(context);
        mContext = context;
    }

    public HomeNewsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Every gesture, including taps on rows, goes to this list's onTouchEvent instead of to
        // its child views.
        return true;                        //拦截事件
    }

    private float upY = -1;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float deltaY;
        boolean result = false;
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }

        switch (ev.getAction()) {
            // Without a break, DOWN falls into the move logic with a delta of 0. mLastY changes
            // only here, so deltaY is measured from the press point: pressing at 500 and moving to
            // 520 gives 20.
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
            case MotionEvent.ACTION_MOVE:
                upY = ev.getRawY();
                deltaY = upY - mLastY;
                int postion = getFirstVisiblePosition();
                // 处于最上且向下移动时，允许父控件拦截触摸事件，且不交给列表处理
                if (postion == 0  && deltaY > 0) {
                    // Here result stays false and super is skipped, so the list does not scroll.
                    setTouchAble(false);
                    break;
                }else{
                    setTouchAble(true);
                    Log.i("ddddddddddddddddddd",""+deltaY);
                }
            default:
                result = super.onTouchEvent(ev);
                break;
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size that fits beside the two mode bits, with AT_MOST, makes the list
        // measure all of its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    private boolean isScrollComplete = false; // 为true时才调整父控件的拦截设置

    public void setTouchAble(boolean isTouchAble) {                     //为true时禁止父控件拦截触摸事件
        if (isScrollComplete) {
            getParent().requestDisallowInterceptTouchEvent(isTouchAble);
        }
    }


    public void setScrollComplete(boolean isScrollComplete) {
        this.isScrollComplete = isScrollComplete;
    }


}
