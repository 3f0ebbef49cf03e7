/*
 * Draws a horizontally scrolling row of text tabs for a ViewPager, with an underline that tracks
 * the pager's scrolling. setViewPager must come before notifyDataSetChanged or any tab click,
 * because both read pager. It also registers the inner PageListener, which takes the pager's
 * page-change callbacks and forwards each one to the optional delegate. Scroll callbacks store a
 * position and an offset, which onDraw interpolates for the indicator. Selection restyles the tabs
 * and scrolls the chosen tab toward the centre, and the idle state snaps the indicator back to the
 * pager's current item.
 */
package com.alroto.maintenanceengineer.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标签栏：每页一个标签（标题取自 adapter 的 getPageTitle），
 * 当前页标签处于选中状态，下方画一条跟随滑动的指示线。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * This is the only direct child, which HorizontalScrollView allows. Each tab is a TextView
     * whose index equals its page index.
     */
    private LinearLayout tabsContainer;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    /**
     * A single final instance, so the remove-then-add in setViewPager never registers it twice,
     * even on repeated calls.
     */
    private final PageListener pageListener = new PageListener();

    /**
     * The left page of the current scroll, with currentPositionOffset as the fraction, from 0 up
     * to 1, of the way to the next page.
     */
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;

    private int textColor = 0xFF666666;
    private ColorStateList textColorStateList;
    /**
     * These sizes are stored in px and converted from 14sp, 2dp and 12dp in the constructor.
     * updateTabStyles therefore applies textSize with COMPLEX_UNIT_PX.
     */
    private int textSize;
    private int indicatorHeight;
    private int tabPadding;
    private Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Combined with the weight of 1 on each tab, fillViewport stretches the tabs across the
        // strip when their total width is less than the strip's width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // HorizontalScrollView is a ViewGroup and skips onDraw by default. Without this the
        // indicator would never be painted.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        // Starting at the current item means the indicator sits under the right tab before any
        // scroll has happened.
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0f;
        notifyDataSetChanged();
    }

    /**
     * 页面切换监听，由标签栏转发（ViewPager 的监听已被标签栏占用）
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /** 按 adapter 重建全部标签 */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // With no adapter, count is 0, the strip stays empty and onDraw returns early.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null title becomes an empty tab rather than being skipped, so tab indexes keep
            // matching page indexes.
            addTab(i, title == null ? "" : title);
        }
        updateTabStyles();
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only asks the pager to switch pages. The styling and the scroll follow
                // from the pager's onPageSelected callback.
                pager.setCurrentItem(position);
            }
        });
        // WRAP_CONTENT with a weight of 1 gives each tab its text width plus an equal share of any
        // leftover space.
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1f));
    }

    private void updateTabStyles() {
        // Selection is read from the pager rather than from currentPosition, which changes on
        // every scroll frame.
        int selected = pager == null ? -1 : pager.getCurrentItem();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            if (textColorStateList != null) {
                tab.setTextColor(textColorStateList);
            } else {
                tab.setTextColor(textColor);
            }
            // The selected state only changes the colour when a ColorStateList is set. With a
            // plain colour, every tab looks the same.
            tab.setSelected(i == selected);
        }
        // Redraws the indicator, whose colour can change along with the text colour.
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        // Clearing the state list lets the plain colour win in both updateTabStyles and
        // indicatorColor.
        this.textColorStateList = null;
        updateTabStyles();
    }

    /**
     * 标签文字颜色改用颜色选择器（选中的标签取 state_selected 的颜色）
     */
    public void setTextColorStateListResource(int resId) {
        this.textColorStateList = ContextCompat.getColorStateList(getContext(), resId);
        updateTabStyles();
    }

    /** 文字大小，单位 px */
    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles();
    }

    private int indicatorColor() {
        if (textColorStateList != null) {
            // The list is queried with only state_selected set, and its default colour is the
            // fallback when no item matches that state.
            return textColorStateList.getColorForState(new int[]{android.R.attr.state_selected},
                    textColorStateList.getDefaultColor());
        }
        return textColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returns when there are no tabs, or when the stored position has no tab.
        if (tabsContainer.getChildCount() == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        View current = tabsContainer.getChildAt(currentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        // 滑动过程中指示线在当前页与下一页之间插值
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            // For example, with the current tab spanning 0 to 100, the next tab spanning 100 to
            // 260 and an offset of 0.25, the indicator spans 25 to 140.
            left = left + (next.getLeft() - left) * currentPositionOffset;
            right = right + (next.getRight() - right) * currentPositionOffset;
        }
        indicatorPaint.setColor(indicatorColor());
        int height = getHeight();
        // A bar indicatorHeight tall, flush with the bottom edge of the strip.
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }

    private void scrollToChild(int position) {
        if (position < 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        // The scroll target puts equal space on each side of the tab. For example, with a 400px
        // strip and a 100px tab whose left edge is at 500, the target is 350, so the tab shows at
        // 150 to 250.
        View tab = tabsContainer.getChildAt(position);
        // 让选中的标签尽量居中
        smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // ViewPager reports the leftmost visible page here, so the indicator's interpolation
            // in onDraw always runs from this tab toward the next one.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Tab styles and centring follow the selection, which can arrive before the scroll has
            // settled.
            updateTabStyles();
            scrollToChild(position);
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Re-reading the pager once it is idle clears any leftover offset, so the
                // indicator rests exactly under the current tab.
                currentPosition = pager.getCurrentItem();
                currentPositionOffset = 0f;
                invalidate();
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
