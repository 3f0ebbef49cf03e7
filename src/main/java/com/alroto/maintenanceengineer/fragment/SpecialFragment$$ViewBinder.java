/*
 * Wires the views of a SpecialFragment's inflated layout into its five fields by resource id, and
 * clears them again. bind must run before the fragment touches any of those fields.
 */
package com.alroto.maintenanceengineer.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.alroto.maintenanceengineer.R;

public class SpecialFragment$$ViewBinder<T extends com.alroto.maintenanceengineer.fragment.SpecialFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not found in source, and the quoted string names the
    // field in that error. castView turns the view into the field's declared type.
    view = finder.findRequiredView(source, R.id.left_back_iv, "field 'leftBackIv'");
    target.leftBackIv = finder.castView(view, R.id.left_back_iv, "field 'leftBackIv'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
    target.topTitle = finder.castView(view, R.id.top_title, "field 'topTitle'");
    view = finder.findRequiredView(source, R.id.course_lv, "field 'courseLv'");
    target.courseLv = finder.castView(view, R.id.course_lv, "field 'courseLv'");
    view = finder.findRequiredView(source, R.id.ptr_classic_layout, "field 'mPtrClassicFrameLayout'");
    target.mPtrClassicFrameLayout = finder.castView(view, R.id.ptr_classic_layout, "field 'mPtrClassicFrameLayout'");
    view = finder.findRequiredView(source, R.id.no_data_tv, "field 'noDataTv'");
    target.noDataTv = finder.castView(view, R.id.no_data_tv, "field 'noDataTv'");
  }

  /**
   * Every field goes back to null here. The fragment's network callbacks test
   * mPtrClassicFrameLayout against null so they can return early once this has run.
   */
  @Override public void unbind(T target) {
    target.leftBackIv = null;
    target.topTitle = null;
    target.courseLv = null;
    target.mPtrClassicFrameLayout = null;
    target.noDataTv = null;
  }
}
