/*
 * Binds the upload list and the empty-state text of UploadFragment's layout by id, failing if
 * either view is absent. unbind sets both fields back to null.
 */
package com.alroto.maintenanceengineer.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.alroto.maintenanceengineer.R;

public class UploadFragment$$ViewBinder<T extends com.alroto.maintenanceengineer.fragment.UploadFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.course_lv, "field 'courseLv'");
    target.courseLv = finder.castView(view, R.id.course_lv, "field 'courseLv'");
    view = finder.findRequiredView(source, R.id.no_data_tv, "field 'noDataTv'");
    target.noDataTv = finder.castView(view, R.id.no_data_tv, "field 'noDataTv'");
  }

  @Override public void unbind(T target) {
    target.courseLv = null;
    target.noDataTv = null;
  }
}
