/*
 * Generated ButterKnife binder that finds the three views CourseAllFragment needs by id and casts
 * them into its fields. bind fails if any id is missing from the inflated layout, naming the field
 * in the error.
 */
package com.alroto.maintenanceengineer.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.alroto.maintenanceengineer.R;

public class CourseAllFragment$$ViewBinder<T extends com.alroto.maintenanceengineer.fragment.CourseAllFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.course_lv, "field 'courseLv'");
    target.courseLv = finder.castView(view, R.id.course_lv, "field 'courseLv'");
    view = finder.findRequiredView(source, R.id.ptr_classic_layout, "field 'mPtrClassicFrameLayout'");
    target.mPtrClassicFrameLayout = finder.castView(view, R.id.ptr_classic_layout, "field 'mPtrClassicFrameLayout'");
    view = finder.findRequiredView(source, R.id.no_data_tv, "field 'noDataTv'");
    target.noDataTv = finder.castView(view, R.id.no_data_tv, "field 'noDataTv'");
  }

  @Override
  public void unbind(T target) {
    // Runs from ButterKnife.unbind in onDestroyView, so fragment callbacks that arrive later see
    // these fields as null.
    target.courseLv = null;
    target.mPtrClassicFrameLayout = null;
    target.noDataTv = null;
  }
}
