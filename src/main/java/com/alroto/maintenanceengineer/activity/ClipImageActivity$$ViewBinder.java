/*
 * Binds ClipImageActivity's title bar and crop views. bind looks up each view by id in the source,
 * casts it into the matching field of the target, and puts a debounced click listener on the
 * right-hand title button that calls imageCallBack. unbind sets the same five fields back to null
 * but leaves the click listener on the view.
 */
package com.alroto.maintenanceengineer.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alroto.maintenanceengineer.R;

public class ClipImageActivity$$ViewBinder<T extends ClipImageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_title, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, R.id.top_title, "field 'mTitleText'");
    view = finder.findRequiredView(source, R.id.left_back_iv, "field 'll_titleBar_left'");
    target.ll_titleBar_left = finder.castView(view, R.id.left_back_iv, "field 'll_titleBar_left'");
    view = finder.findRequiredView(source, R.id.clip_zoomImageView, "field 'clipZoomImageView'");
    target.clipZoomImageView = finder.castView(view, R.id.clip_zoomImageView, "field 'clipZoomImageView'");
    view = finder.findRequiredView(source, R.id.clip_imageBorderView, "field 'clipImageBorderView'");
    target.clipImageBorderView = finder.castView(view, R.id.clip_imageBorderView, "field 'clipImageBorderView'");
    // The description names both the field and the method because this one view serves both.
    // findRequiredView fails if the id is absent, before any listener is set.
    view = finder.findRequiredView(source, R.id.tv_titleBar_right, "field 'tv_titleBar_right' and method 'imageCallBack'");
    target.tv_titleBar_right = finder.castView(view, R.id.tv_titleBar_right, "field 'tv_titleBar_right'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // does not run imageCallBack twice and clip the image twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.imageCallBack();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTitleText = null;
    target.ll_titleBar_left = null;
    target.clipZoomImageView = null;
    target.clipImageBorderView = null;
    target.tv_titleBar_right = null;
  }
}
