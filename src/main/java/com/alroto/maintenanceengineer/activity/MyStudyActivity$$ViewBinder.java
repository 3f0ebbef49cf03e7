/*
 * Fills MyStudyActivity's five view fields from a layout source and clears them again. bind looks
 * each id up through the Finder as a required view, using the quoted field text in any error, then
 * stores it in the matching field. unbind sets the same five fields back to null, so the target
 * stops holding those views.
 */
package com.alroto.maintenanceengineer.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alroto.maintenanceengineer.R;

public class MyStudyActivity$$ViewBinder<T extends MyStudyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.course_lv, "field 'courseLv'");
    // castView's generic return takes the field's declared type, so no explicit cast is written
    // here.
    target.courseLv = finder.castView(view, R.id.course_lv, "field 'courseLv'");
    view = finder.findRequiredView(source, R.id.ptr_classic_layout, "field 'mPtrClassicFrameLayout'");
    target.mPtrClassicFrameLayout = finder.castView(view, R.id.ptr_classic_layout, "field 'mPtrClassicFrameLayout'");
    view = finder.findRequiredView(source, R.id.no_data_tv, "field 'noDataTv'");
    target.noDataTv = finder.castView(view, R.id.no_data_tv, "field 'noDataTv'");
    view = finder.findRequiredView(source, R.id.left_back_iv, "field 'leftBackIv'");
    target.leftBackIv = finder.castView(view, R.id.left_back_iv, "field 'leftBackIv'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
    target.topTitle = finder.castView(view, R.id.top_title, "field 'topTitle'");
  }

  @Override public void unbind(T target) {
    target.courseLv = null;
    target.mPtrClassicFrameLayout = null;
    target.noDataTv = null;
    target.leftBackIv = null;
    target.topTitle = null;
  }
}
