/*
 * Connects three views of the fragment's inflated layout to its courseLv,
 * mDrftPtrClassicFrameLayout and noDataTv fields in bind, and clears them in unbind.
 * findRequiredView throws if an id is absent from the layout, naming the quoted field, and
 * castView converts the found view to the field's type.
 */
package com.alroto.maintenanceengineer.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.alroto.maintenanceengineer.R;

public class CourseDraftFragment$$ViewBinder<T extends com.alroto.maintenanceengineer.fragment.CourseDraftFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.course_lv, "field 'courseLv'");
    target.courseLv = finder.castView(view, R.id.course_lv, "field 'courseLv'");
    view = finder.findRequiredView(source, R.id.ptr_classic_layout, "field 'mDrftPtrClassicFrameLayout'");
    target.mDrftPtrClassicFrameLayout = finder.castView(view, R.id.ptr_classic_layout, "field 'mDrftPtrClassicFrameLayout'");
    view = finder.findRequiredView(source, R.id.no_data_tv, "field 'noDataTv'");
    target.noDataTv = finder.castView(view, R.id.no_data_tv, "field 'noDataTv'");
  }

  /**
   * Runs through ButterKnife.unbind in the fragment's onDestroyView; the request callbacks there
   * check these fields for null for this reason.
   */
  @Override
  public void unbind(T target) {
    target.courseLv = null;
    target.mDrftPtrClassicFrameLayout = null;
    target.noDataTv = null;
  }
}
