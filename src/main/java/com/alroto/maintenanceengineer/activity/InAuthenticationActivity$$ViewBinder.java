/*
 * Connects InAuthenticationActivity's four view fields to its layout. bind finds each id with
 * findRequiredView, which fails naming the quoted field when the id is missing, and casts the view
 * with castView to the field's type. unbind sets the same fields back to null.
 */
package com.alroto.maintenanceengineer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alroto.maintenanceengineer.R;

public class InAuthenticationActivity$$ViewBinder<T extends InAuthenticationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_back_iv, "field 'leftBackIv'");
    target.leftBackIv = finder.castView(view, R.id.left_back_iv, "field 'leftBackIv'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
    target.topTitle = finder.castView(view, R.id.top_title, "field 'topTitle'");
    view = finder.findRequiredView(source, R.id.tv_titleBar_right, "field 'tvTitleBarRight'");
    target.tvTitleBarRight = finder.castView(view, R.id.tv_titleBar_right, "field 'tvTitleBarRight'");
    view = finder.findRequiredView(source, R.id.rewrite_btn, "field 'rewriteBtn'");
    target.rewriteBtn = finder.castView(view, R.id.rewrite_btn, "field 'rewriteBtn'");
  }

  /**
   * Any field bound above must be cleared here too, so the two lists stay in step.
   */
  @Override public void unbind(T target) {
    target.leftBackIv = null;
    target.topTitle = null;
    target.tvTitleBarRight = null;
    target.rewriteBtn = null;
  }
}
