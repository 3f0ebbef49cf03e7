/*
 * Connects FreeSpecialListActivity's view fields to the views of its layout and clears them again.
 * bind looks up each id with findRequiredView, which fails with the quoted field description if
 * the id is absent. castView then gives the view the field's declared type. unbind nulls the same
 * five fields so the views are no longer held through them.
 */
package com.alroto.maintenanceengineer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.alroto.maintenanceengineer.R;

public class FreeSpecialListActivity$$ViewBinder<T extends FreeSpecialListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_back_iv, "field 'leftBackIv'");
    target.leftBackIv = finder.castView(view, R.id.left_back_iv, "field 'leftBackIv'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
    target.topTitle = finder.castView(view, R.id.top_title, "field 'topTitle'");
    view = finder.findRequiredView(source, R.id.free_num_tv, "field 'freeNumTv'");
    target.freeNumTv = finder.castView(view, R.id.free_num_tv, "field 'freeNumTv'");
    view = finder.findRequiredView(source, R.id.free_list_lv, "field 'freeListLv'");
    target.freeListLv = finder.castView(view, R.id.free_list_lv, "field 'freeListLv'");
    view = finder.findRequiredView(source, R.id.ptr_classic_layout, "field 'mPtrClassicFrameLayout'");
    target.mPtrClassicFrameLayout = finder.castView(view, R.id.ptr_classic_layout, "field 'mPtrClassicFrameLayout'");
  }

  /**
   * Must clear every field that bind sets; a field added to bind needs a matching null here.
   */
  @Override public void unbind(T target) {
    target.leftBackIv = null;
    target.topTitle = null;
    target.freeNumTv = null;
    target.freeListLv = null;
    target.mPtrClassicFrameLayout = null;
  }
}
