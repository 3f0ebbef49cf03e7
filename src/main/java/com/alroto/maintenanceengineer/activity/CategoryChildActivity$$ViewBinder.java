/*
 * Connects CategoryChildActivity's six view fields, the empty-state text, back arrow, title, tab
 * strip, pager and result container, to the views with matching ids. bind finds each required view
 * in source through the finder, whose description string names the field if lookup or cast fails,
 * then casts it and stores it in the target's package-visible field. unbind sets the same six
 * fields back to null.
 */
package com.alroto.maintenanceengineer.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alroto.maintenanceengineer.R;

public class CategoryChildActivity$$ViewBinder<T extends CategoryChildActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.no_data_tv, "field 'noDataTv'");
    target.noDataTv = finder.castView(view, R.id.no_data_tv, "field 'noDataTv'");
    view = finder.findRequiredView(source, R.id.left_back_iv, "field 'leftBackIv'");
    target.leftBackIv = finder.castView(view, R.id.left_back_iv, "field 'leftBackIv'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
    target.topTitle = finder.castView(view, R.id.top_title, "field 'topTitle'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.linearlayout_result, "field 'linearlayoutResult'");
    target.linearlayoutResult = finder.castView(view, R.id.linearlayout_result, "field 'linearlayoutResult'");
  }

  /**
   * After this the activity must not use these fields, as all six are null.
   */
  @Override public void unbind(T target) {
    target.noDataTv = null;
    target.leftBackIv = null;
    target.topTitle = null;
    target.tabs = null;
    target.viewpager = null;
    target.linearlayoutResult = null;
  }
}
