/*
 * Connects FeedBackActivity's annotated fields to the views in its layout and attaches its two
 * click handlers. bind looks up each id in source through finder and casts the view into the
 * matching field. For the back icon and the submit button it also installs a
 * DebouncingOnClickListener that calls back() or clickTitleRight(). unbind clears the same eleven
 * fields so the activity stops holding the views.
 */
package com.alroto.maintenanceengineer.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alroto.maintenanceengineer.R;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for each lookup, so the listener set right after a cast goes on the same
    // widget that was just stored in the field.
    View view;
    // findRequiredView throws when the id is absent from the layout; the string names the field
    // and method for that failure message.
    view = finder.findRequiredView(source, R.id.left_back_iv, "field 'leftBackIv' and method 'back'");
    target.leftBackIv = finder.castView(view, R.id.left_back_iv, "field 'leftBackIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
    target.topTitle = finder.castView(view, R.id.top_title, "field 'topTitle'");
    view = finder.findRequiredView(source, R.id.tv_titleBar_right, "field 'tvTitleBarRight'");
    target.tvTitleBarRight = finder.castView(view, R.id.tv_titleBar_right, "field 'tvTitleBarRight'");
    view = finder.findRequiredView(source, R.id.et_feedback, "field 'etFeedback'");
    target.etFeedback = finder.castView(view, R.id.et_feedback, "field 'etFeedback'");
    view = finder.findRequiredView(source, R.id.tv_total_words, "field 'tvTotalWords'");
    target.tvTotalWords = finder.castView(view, R.id.tv_total_words, "field 'tvTotalWords'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.ll_add_image_hint, "field 'llAddImageHint'");
    target.llAddImageHint = finder.castView(view, R.id.ll_add_image_hint, "field 'llAddImageHint'");
    view = finder.findRequiredView(source, R.id.et_email_address, "field 'etEmailAddress'");
    target.etEmailAddress = finder.castView(view, R.id.et_email_address, "field 'etEmailAddress'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'clickTitleRight'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    // The submit tap goes through the debouncing wrapper, which ignores further taps until its
    // pending click has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTitleRight();
      }
    });
    view = finder.findRequiredView(source, R.id.service_mailbox_tv, "field 'serviceMailboxTv'");
    target.serviceMailboxTv = finder.castView(view, R.id.service_mailbox_tv, "field 'serviceMailboxTv'");
    view = finder.findRequiredView(source, R.id.service_call_tv, "field 'serviceCallTv'");
    target.serviceCallTv = finder.castView(view, R.id.service_call_tv, "field 'serviceCallTv'");
  }

  @Override
  public void unbind(T target) {
    target.leftBackIv = null;
    target.topTitle = null;
    target.tvTitleBarRight = null;
    target.etFeedback = null;
    target.tvTotalWords = null;
    target.recyclerView = null;
    target.llAddImageHint = null;
    target.etEmailAddress = null;
    target.btnSubmit = null;
    target.serviceMailboxTv = null;
    target.serviceCallTv = null;
  }
}
