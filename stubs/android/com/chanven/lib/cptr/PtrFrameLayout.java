// Stand-in for the chanven CommonPullToRefresh library (com.chanven.lib.cptr), which no registry
// here serves. Written from what the callers use: a layout wrapping one content child (always a
// ListView here) with a pull-down refresh header, and a load-more footer added to that list.
package com.chanven.lib.cptr;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

public class PtrFrameLayout extends FrameLayout implements AbsListView.OnScrollListener {

    private final int mTouchSlop;
    private final int mHeaderHeight;
    private final TextView mHeader;
    private View mContent;
    private PtrDefaultHandler mPtrHandler;
    private boolean mHideHeader;
    private boolean mRefreshing;
    private boolean mDragging;
    private float mDownY;
    private float mOffset;

    private ListView mListView;
    private TextView mFooter;
    private ListAdapter mObservedAdapter;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mLoadMoreEnable;
    private boolean mLoadingMore;
    private boolean mNoMore;
    private int mScrollState = SCROLL_STATE_IDLE;

    // 列表数据变化说明这次加载已经结束（有的调用方从不调用 loadMoreComplete）
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (mLoadingMore) {
                mLoadingMore = false;
                updateFooter();
            }
        }
    };

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
        // The header is a bare TextView with fixed texts, where the library takes its header from
        // setHeaderView or, in the classic layout, from its own header view.
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setVisibility(INVISIBLE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = getChildAt(0);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight, Gravity.TOP));
        if (mContent instanceof ListView) {
            mListView = (ListView) mContent;
            FrameLayout footer = new FrameLayout(getContext());
            mFooter = new TextView(getContext());
            mFooter.setGravity(Gravity.CENTER);
            int padding = mHeaderHeight / 4;
            mFooter.setPadding(0, padding, 0, padding);
            mFooter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tryLoadMore();
                }
            });
            footer.addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // 不可选中：列表的点击位置不会落到 footer 上
            mListView.addFooterView(footer, null, false);
            mListView.setOnScrollListener(this);
            updateFooter();
        }
    }

    public void setPtrHandler(PtrDefaultHandler handler) {
        mPtrHandler = handler;
    }

    public void setHideHeaderView(boolean hide) {
        mHideHeader = hide;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * The content jumps straight back to 0, where the library scrolls the header back with an
     * animation.
     */
    public void refreshComplete() {
        mRefreshing = false;
        moveTo(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && ev.getY() - mDownY > mTouchSlop && canPull()) {
                    mDragging = true;
                    mDownY = ev.getY();
                    // 下拉由本控件接管，内容控件收到取消
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mDragging) {
                    // Content moves half the finger travel; the library's default resistance
                    // divides by 1.7.
                    moveTo(Math.max(0, (ev.getY() - mDownY) / 2));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // A release refreshes once the content is down by the header height, while the
                    // library's default asks for 1.2 times it.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && mOffset >= mHeaderHeight) {
                        mRefreshing = true;
                        moveTo(mHeaderHeight);
                        mPtrHandler.onRefreshBegin(this);
                    } else {
                        moveTo(0);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean canPull() {
        return mPtrHandler != null && !mHideHeader && !mRefreshing && mContent != null
                && mPtrHandler.checkCanDoRefresh(this, mContent, mHeader);
    }

    private void moveTo(float offset) {
        mOffset = offset;
        if (mContent != null) {
            mContent.setTranslationY(offset);
        }
        mHeader.setTranslationY(offset - mHeaderHeight);
        mHeader.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        mHeader.setText(mRefreshing ? "正在刷新..." : offset >= mHeaderHeight ? "释放立即刷新" : "下拉刷新");
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
        mLoadingMore = false;
        mNoMore = false;
        updateFooter();
    }

    public void loadMoreComplete(boolean hasMore) {
        mLoadingMore = false;
        mNoMore = !hasMore;
        updateFooter();
    }

    public void setNoMoreData() {
        mLoadingMore = false;
        mNoMore = true;
        updateFooter();
    }

    private void tryLoadMore() {
        if (mLoadMoreEnable && !mLoadingMore && !mNoMore && mOnLoadMoreListener != null) {
            mLoadingMore = true;
            updateFooter();
            mOnLoadMoreListener.loadMore();
        }
    }

    private void updateFooter() {
        if (mFooter != null) {
            mFooter.setVisibility(mLoadMoreEnable ? VISIBLE : GONE);
            mFooter.setText(mNoMore ? "没有更多了" : mLoadingMore ? "正在加载..." : "点击加载更多");
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1) {
            tryLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        ListAdapter adapter = mListView.getAdapter();
        if (adapter != mObservedAdapter) {
            if (mObservedAdapter != null) {
                mObservedAdapter.unregisterDataSetObserver(mDataObserver);
            }
            mObservedAdapter = adapter;
            if (adapter != null) {
                adapter.registerDataSetObserver(mDataObserver);
            }
        }
        // 只在用户滑动时触发，数据刷新引起的回调不算
        if (mScrollState != SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount >= totalItemCount) {
            tryLoadMore();
        }
    }
}
