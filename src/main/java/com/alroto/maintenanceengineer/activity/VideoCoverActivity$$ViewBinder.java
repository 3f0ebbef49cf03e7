/*
 * Wires VideoCoverActivity's five view fields to the views in its inflated layout, and later
 * clears them. bind looks up each id through the ButterKnife finder, casts the view and stores it
 * in the matching field. unbind sets those same fields to null so the activity no longer holds the
 * views.
 */
package com.alroto.maintenanceengineer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alroto.base.view.HorizontalListView;
import com.alroto.maintenanceengineer.R;

public class VideoCoverActivity$$ViewBinder<T extends com.alroto.maintenanceengineer.activity.VideoCoverActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the quoted field
    // name labels that error.
    view = finder.findRequiredView(source, R.id.left_back_iv, "field 'leftBackIv'");
    target.leftBackIv = finder.castView(view, R.id.left_back_iv, "field 'leftBackIv'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
    target.topTitle = finder.castView(view, R.id.top_title, "field 'topTitle'");
    view = finder.findRequiredView(source, R.id.image_preview, "field 'imagePreview'");
    target.imagePreview = finder.castView(view, R.id.image_preview, "field 'imagePreview'");
    view = finder.findRequiredView(source, R.id.img_lv, "field 'imgLv'");
    target.imgLv = finder.castView(view, R.id.img_lv, "field 'imgLv'");
    view = finder.findRequiredView(source, R.id.ensure_btn, "field 'ensureBtn'");
    target.ensureBtn = finder.castView(view, R.id.ensure_btn, "field 'ensureBtn'");
  }

  /**
   * Only the activity's references are cleared here; the views themselves are left as they are.
   */
  @Override public void unbind(T target) {
    target.leftBackIv = null;
    target.topTitle = null;
    target.imagePreview = null;
    target.imgLv = null;
    target.ensureBtn = null;
  }
}
