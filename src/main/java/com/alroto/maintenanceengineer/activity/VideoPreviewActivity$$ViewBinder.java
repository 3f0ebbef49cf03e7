/*
 * Looks up each of the preview screen's eight annotated views by resource id and assigns it to the
 * activity, cast to that field's type. unbind clears the same eight fields back to null.
 * findRequiredView fails when an id is missing from the inflated layout, and the string passed
 * with each call names the field in that failure's message.
 */
package com.alroto.maintenanceengineer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alroto.maintenanceengineer.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class VideoPreviewActivity$$ViewBinder<T extends VideoPreviewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through source, so this must run after the activity has set its content
   * view. The pairs follow the order in which the fields are declared.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.jc_player_container, "field 'jcPlayer'");
    target.jcPlayer = finder.castView(view, R.id.jc_player_container, "field 'jcPlayer'");
    view = finder.findRequiredView(source, R.id.top_back_iv, "field 'topBackIv'");
    target.topBackIv = finder.castView(view, R.id.top_back_iv, "field 'topBackIv'");
    view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
    target.delete = finder.castView(view, R.id.delete, "field 'delete'");
    view = finder.findRequiredView(source, R.id.video, "field 'video'");
    target.video = finder.castView(view, R.id.video, "field 'video'");
    view = finder.findRequiredView(source, R.id.save, "field 'save'");
    target.save = finder.castView(view, R.id.save, "field 'save'");
    view = finder.findRequiredView(source, R.id.save1, "field 'save1'");
    target.save1 = finder.castView(view, R.id.save1, "field 'save1'");
    view = finder.findRequiredView(source, R.id.controlsFrame, "field 'controlsFrame'");
    target.controlsFrame = finder.castView(view, R.id.controlsFrame, "field 'controlsFrame'");
    view = finder.findRequiredView(source, R.id.record_select_layout, "field 'recordSelectLayout'");
    target.recordSelectLayout = finder.castView(view, R.id.record_select_layout, "field 'recordSelectLayout'");
  }

  /**
   * Nulls every bound field so the activity keeps no view references. The views themselves are not
   * touched.
   */
  @Override public void unbind(T target) {
    target.jcPlayer = null;
    target.topBackIv = null;
    target.delete = null;
    target.video = null;
    target.save = null;
    target.save1 = null;
    target.controlsFrame = null;
    target.recordSelectLayout = null;
  }
}
