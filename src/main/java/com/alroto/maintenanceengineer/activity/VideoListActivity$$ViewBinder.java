/*
 * Wires VideoListActivity's list, back icon, title and record button fields to their layout views
 * by id. unbind releases them by nulling the same four fields.
 */
package com.alroto.maintenanceengineer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alroto.maintenanceengineer.R;

public class VideoListActivity$$ViewBinder<T extends com.alroto.maintenanceengineer.activity.VideoListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, and the cast target comes from the field's type, so a layout that
    // lacks one of these ids fails here, at bind time.
    view = finder.findRequiredView(source, R.id.video_lv, "field 'videoLv'");
    target.videoLv = finder.castView(view, R.id.video_lv, "field 'videoLv'");
    view = finder.findRequiredView(source, R.id.left_back_iv, "field 'leftBackIv'");
    target.leftBackIv = finder.castView(view, R.id.left_back_iv, "field 'leftBackIv'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
    target.topTitle = finder.castView(view, R.id.top_title, "field 'topTitle'");
    view = finder.findRequiredView(source, R.id.recordBtn, "field 'recordBtn'");
    target.recordBtn = finder.castView(view, R.id.recordBtn, "field 'recordBtn'");
  }

  @Override public void unbind(T target) {
    target.videoLv = null;
    target.leftBackIv = null;
    target.topTitle = null;
    target.recordBtn = null;
  }
}
