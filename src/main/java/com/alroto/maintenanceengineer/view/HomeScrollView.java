/*
 * Adds no behaviour to ScrollView. It only supplies the constructors used to create it in code or
 * from a layout file.
 */
package com.alroto.maintenanceengineer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 首页滚动容器（下拉刷新布局中的滚动子控件）
 */
public class HomeScrollView extends ScrollView {

    public HomeScrollView(Context context) {
        super(context);
    }

    public HomeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
