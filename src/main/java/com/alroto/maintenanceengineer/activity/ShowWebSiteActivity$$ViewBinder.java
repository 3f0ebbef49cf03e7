/*
 * Connects the four @Bind view fields of ShowWebSiteActivity to their views. bind looks up each id
 * in the given source and stores the cast view in the matching field. unbind sets the same fields
 * back to null, so the activity no longer refers to those views.
 */
package com.alroto.maintenanceengineer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alroto.maintenanceengineer.R;

public class ShowWebSiteActivity$$ViewBinder<T extends ShowWebSiteActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with an error quoting the field description if the id is missing or the
    // view is of a different type. Since the error propagates, the fields after the failing one
    // stay unset.
    view = finder.findRequiredView(source, R.id.left_back_iv, "field 'leftBackIv'");
    target.leftBackIv = finder.castView(view, R.id.left_back_iv, "field 'leftBackIv'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
    target.topTitle = finder.castView(view, R.id.top_title, "field 'topTitle'");
    view = finder.findRequiredView(source, R.id.tip1_tv, "field 'tip1Tv'");
    target.tip1Tv = finder.castView(view, R.id.tip1_tv, "field 'tip1Tv'");
    view = finder.findRequiredView(source, R.id.tip2_tv, "field 'tip2Tv'");
    target.tip2Tv = finder.castView(view, R.id.tip2_tv, "field 'tip2Tv'");
  }

  @Override
  public void unbind(T target) {
    target.leftBackIv = null;
    target.topTitle = null;
    target.tip1Tv = null;
    target.tip2Tv = null;
  }
}
