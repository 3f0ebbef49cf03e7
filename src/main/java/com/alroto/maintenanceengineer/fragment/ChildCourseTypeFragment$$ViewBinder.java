/*
 * Attaches ChildCourseTypeFragment's course ListView, pull-to-refresh frame and empty-state text
 * to views found by id in the source, failing with the quoted field name if one is missing, and
 * nulls all three on unbind.
 */
package com.alroto.maintenanceengineer.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.alroto.maintenanceengineer.R;

public class ChildCourseTypeFragment$$ViewBinder<T extends ChildCourseTypeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.course_lv, "field 'courseLv'");
    target.courseLv = finder.castView(view, R.id.course_lv, "field 'courseLv'");
    view = finder.findRequiredView(source, R.id.ptr_classic_layout, "field 'mPtrClassicFrameLayout'");
    target.mPtrClassicFrameLayout = finder.castView(view, R.id.ptr_classic_layout, "field 'mPtrClassicFrameLayout'");
    view = finder.findRequiredView(source, R.id.no_data_tv, "field 'noDataTv'");
    target.noDataTv = finder.castView(view, R.id.no_data_tv, "field 'noDataTv'");
  }

  /**
   * After this the fragment's null checks on the frame and list skip view work.
   */
  @Override public void unbind(T target) {
    target.courseLv = null;
    target.mPtrClassicFrameLayout = null;
    target.noDataTv = null;
  }
}
