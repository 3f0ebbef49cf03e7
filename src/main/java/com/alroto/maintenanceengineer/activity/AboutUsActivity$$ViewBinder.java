/*
 * Connects AboutUsActivity's four view fields to the views with matching ids and releases them
 * again. bind finds each required view in source through the finder, whose description string
 * names the field if lookup or cast fails, then casts it and stores it in the target's
 * package-visible field. unbind sets the same fields back to null.
 */
package com.alroto.maintenanceengineer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alroto.maintenanceengineer.R;

public class AboutUsActivity$$ViewBinder<T extends AboutUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_back_iv, "field 'leftBackIv'");
    target.leftBackIv = finder.castView(view, R.id.left_back_iv, "field 'leftBackIv'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
    target.topTitle = finder.castView(view, R.id.top_title, "field 'topTitle'");
    view = finder.findRequiredView(source, R.id.version_num_tv, "field 'versionNumTv'");
    target.versionNumTv = finder.castView(view, R.id.version_num_tv, "field 'versionNumTv'");
    view = finder.findRequiredView(source, R.id.website_tv, "field 'websiteTv'");
    target.websiteTv = finder.castView(view, R.id.website_tv, "field 'websiteTv'");
  }

  /**
   * After this the activity must not use these fields, as all four are null.
   */
  @Override public void unbind(T target) {
    target.leftBackIv = null;
    target.topTitle = null;
    target.versionNumTv = null;
    target.websiteTv = null;
  }
}
