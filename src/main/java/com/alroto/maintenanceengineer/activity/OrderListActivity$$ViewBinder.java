/*
 * Fills OrderListActivity's six view fields from a layout source and clears them again. bind finds
 * each id through the Finder as a required view, casts it to the field's type and stores it; the
 * quoted field text names the field in any error. unbind nulls the same six fields, so the target
 * no longer holds those views.
 */
package com.alroto.maintenanceengineer.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.view.PagerSlidingTabStrip;

public class OrderListActivity$$ViewBinder<T extends OrderListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_back_iv, "field 'leftBackIv'");
    // Each view is looked up and then cast in a separate step; a view of another type fails in
    // castView, which reports the field named in the quoted text.
    target.leftBackIv = (ImageView) finder.castView(view, R.id.left_back_iv, "field 'leftBackIv'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
    target.topTitle = (TextView) finder.castView(view, R.id.top_title, "field 'topTitle'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = (PagerSlidingTabStrip) finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = (ViewPager) finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.linearLayout_result, "field 'linearLayoutResult'");
    target.linearLayoutResult = (LinearLayout) finder.castView(view, R.id.linearLayout_result, "field 'linearLayoutResult'");
    view = finder.findRequiredView(source, R.id.no_data_tv, "field 'noDataTv'");
    target.noDataTv = (TextView) finder.castView(view, R.id.no_data_tv, "field 'noDataTv'");
  }

  @Override public void unbind(T target) {
    target.leftBackIv = null;
    target.topTitle = null;
    target.tabs = null;
    target.viewpager = null;
    target.linearLayoutResult = null;
    target.noDataTv = null;
  }
}
