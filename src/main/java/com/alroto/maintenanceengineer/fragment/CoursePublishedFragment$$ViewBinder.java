/*
 * Looks up the fragment's course list, pull-to-refresh layout and no-data text by resource id and
 * stores them in its fields, then nulls the same fields on unbind.
 */
package com.alroto.maintenanceengineer.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.alroto.maintenanceengineer.R;

public class CoursePublishedFragment$$ViewBinder<T extends CoursePublishedFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing any of the three ids fails here instead of
   * leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.course_lv, "field 'courseLv'");
    target.courseLv = finder.castView(view, R.id.course_lv, "field 'courseLv'");
    view = finder.findRequiredView(source, R.id.ptr_classic_layout, "field 'mPubPtrClassicFrameLayout'");
    target.mPubPtrClassicFrameLayout = finder.castView(view, R.id.ptr_classic_layout, "field 'mPubPtrClassicFrameLayout'");
    view = finder.findRequiredView(source, R.id.no_data_tv, "field 'noDataTv'");
    target.noDataTv = finder.castView(view, R.id.no_data_tv, "field 'noDataTv'");
  }

  /**
   * Once these are null, the fragment's callbacks skip their view work.
   */
  @Override public void unbind(T target) {
    target.courseLv = null;
    target.mPubPtrClassicFrameLayout = null;
    target.noDataTv = null;
  }
}
