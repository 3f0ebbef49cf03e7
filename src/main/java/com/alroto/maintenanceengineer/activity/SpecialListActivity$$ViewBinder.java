/*
 * Connects SpecialListActivity's back arrow, title, list and pull-to-refresh frame to the views
 * with those ids. bind looks up and casts each view, and unbind sets all four fields back to null.
 */
package com.alroto.maintenanceengineer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.alroto.maintenanceengineer.R;

public class SpecialListActivity$$ViewBinder<T extends SpecialListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_back_iv, "field 'leftBackIv'");
    target.leftBackIv = finder.castView(view, R.id.left_back_iv, "field 'leftBackIv'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
    target.topTitle = finder.castView(view, R.id.top_title, "field 'topTitle'");
    view = finder.findRequiredView(source, R.id.free_list_lv, "field 'freeListLv'");
    // freeListLv must be a ListView, and ptr_classic_layout must be a PtrClassicFrameLayout, or
    // the cast fails with an error naming the field.
    target.freeListLv = finder.castView(view, R.id.free_list_lv, "field 'freeListLv'");
    view = finder.findRequiredView(source, R.id.ptr_classic_layout, "field 'mPtrClassicFrameLayout'");
    target.mPtrClassicFrameLayout = finder.castView(view, R.id.ptr_classic_layout, "field 'mPtrClassicFrameLayout'");
  }

  @Override
  public void unbind(T target) {
    // The activity must not use these fields after unbind, since each is null from then on.
    target.leftBackIv = null;
    target.topTitle = null;
    target.freeListLv = null;
    target.mPtrClassicFrameLayout = null;
  }
}
