/*
 * Wires six views of the course screen into fields of WatchVideoCourseActivity. bind looks each
 * one up by resource id in the given source and casts it to the field's declared type. unbind
 * clears the same fields, so bind must run before the activity reads any of them.
 */
package com.alroto.maintenanceengineer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.alroto.maintenanceengineer.R;

public class WatchVideoCourseActivity$$ViewBinder<T extends WatchVideoCourseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Every lookup is required, so a missing id fails at this point instead of leaving a null
    // field; the quoted description names the field in that error.
    View view;
    view = finder.findRequiredView(source, R.id.left_back_iv, "field 'leftBackIv'");
    target.leftBackIv = finder.castView(view, R.id.left_back_iv, "field 'leftBackIv'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
    target.topTitle = finder.castView(view, R.id.top_title, "field 'topTitle'");
    view = finder.findRequiredView(source, R.id.tv_titleBar_right, "field 'tvTitleBarRight'");
    target.tvTitleBarRight = finder.castView(view, R.id.tv_titleBar_right, "field 'tvTitleBarRight'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mPtrClassicFrameLayout'");
    target.mPtrClassicFrameLayout = finder.castView(view, R.id.refresh_layout, "field 'mPtrClassicFrameLayout'");
    view = finder.findRequiredView(source, R.id.comment_lv, "field 'commentLv'");
    target.commentLv = finder.castView(view, R.id.comment_lv, "field 'commentLv'");
    view = finder.findRequiredView(source, R.id.course_buy_now_tv, "field 'courseBuyNowTv'");
    target.courseBuyNowTv = finder.castView(view, R.id.course_buy_now_tv, "field 'courseBuyNowTv'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields bind set and leaves the views themselves untouched.
    target.leftBackIv = null;
    target.topTitle = null;
    target.tvTitleBarRight = null;
    target.mPtrClassicFrameLayout = null;
    target.commentLv = null;
    target.courseBuyNowTv = null;
  }
}
