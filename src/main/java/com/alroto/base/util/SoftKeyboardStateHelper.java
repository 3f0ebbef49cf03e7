/*
 * Watches every global layout pass of the given root view and compares the window height with the
 * visible display frame to decide whether the soft keyboard is showing. The constructor registers
 * the helper at once. isSoftKeyboardOpened remembers the last state, so listeners hear only
 * transitions and never repeated layouts in the same state. A listener added later receives only
 * changes that happen after it is added.
 */
package com.alroto.base.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听软键盘的弹出与收起：根布局可见区域比窗口矮出四分之一以上即视为键盘弹出
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final List<SoftKeyboardStateListener> listeners = new ArrayList<>();
    private final View activityRootView;
    private boolean isSoftKeyboardOpened;

    public SoftKeyboardStateHelper(View activityRootView) {
        this.activityRootView = activityRootView;
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(r);
        int windowHeight = activityRootView.getRootView().getHeight();
        // Height of the window hidden below the visible frame. For example, a root height of 1920
        // with a visible frame 1100 tall gives 820, which exceeds 1920/4 = 480, so listeners get
        // onSoftKeyboardOpened(820).
        int heightDiff = windowHeight - r.height();
        if (!isSoftKeyboardOpened && heightDiff > windowHeight / 4) {
            isSoftKeyboardOpened = true;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardOpened(heightDiff);
            }
        } else if (isSoftKeyboardOpened && heightDiff <= windowHeight / 4) {
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }
}
