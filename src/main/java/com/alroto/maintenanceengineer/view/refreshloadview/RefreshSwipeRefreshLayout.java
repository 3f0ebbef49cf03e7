/*
 * Adapts the support SwipeRefreshLayout's single refresh callback to the three-method
 * OnPullRefreshListener, forwarding only onRefresh.
 */
package com.alroto.maintenanceengineer.view.refreshloadview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 下拉刷新布局，刷新事件通过 OnPullRefreshListener 回调。
 * 基于 support 包的 SwipeRefreshLayout，它只报告刷新本身，所以这里只回调 onRefresh()；
 * onPullDistance/onPullEnable 不会被调用（调用方对它们也没有处理）。
 */
public class RefreshSwipeRefreshLayout extends SwipeRefreshLayout {

    private OnPullRefreshListener mPullRefreshListener;

    public RefreshSwipeRefreshLayout(Context context) {
        super(context);
    }

    public RefreshSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        // Passing null also clears the underlying OnRefreshListener. Because the wrapper reads
        // mPullRefreshListener when the refresh fires, a later call to this setter replaces the
        // target as well.
        mPullRefreshListener = listener;
        setOnRefreshListener(listener == null ? null : new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mPullRefreshListener != null) {
                    mPullRefreshListener.onRefresh();
                }
            }
        });
    }

    /**
     * 下拉刷新回调
     */
    public interface OnPullRefreshListener {
        /** 下拉距离（px） */
        void onPullDistance(int distance);

        /** 下拉距离是否已足够松手刷新 */
        void onPullEnable(boolean enable);

        /** 开始刷新 */
        void onRefresh();
    }
}
