/*
 * Connects each view the activity's layout declares to its matching field of
 * EditVideoCourseActivity and later clears those fields again. bind looks up each view by its
 * resource id in the source and casts it to the field's declared type. unbind sets each of the
 * same sixteen fields back to null. The two methods must stay in step: a field added to bind but
 * not to unbind keeps holding its view after unbinding.
 */
package com.alroto.maintenanceengineer.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alroto.maintenanceengineer.R;

/**
 * Generic over subclasses of the activity, so one binder also serves any subtype that inherits
 * these fields.
 */
public class EditVideoCourseActivity$$ViewBinder<T extends EditVideoCourseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused scratch variable: each lookup overwrites it before the cast into the next field.
    View view;
    // findRequiredView throws if the id is absent from the source, using the quoted description in
    // the message; castView then fails if the view is not of the field's type, for example a
    // TextView bound to an ImageView field.
    view = finder.findRequiredView(source, R.id.left_back_iv, "field 'leftBackIv'");
    target.leftBackIv = finder.castView(view, R.id.left_back_iv, "field 'leftBackIv'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
    target.topTitle = finder.castView(view, R.id.top_title, "field 'topTitle'");
    view = finder.findRequiredView(source, R.id.video_cover_iv, "field 'videoCoverIv'");
    target.videoCoverIv = finder.castView(view, R.id.video_cover_iv, "field 'videoCoverIv'");
    view = finder.findRequiredView(source, R.id.load_local_img_tv, "field 'loadLocalImgTv'");
    target.loadLocalImgTv = finder.castView(view, R.id.load_local_img_tv, "field 'loadLocalImgTv'");
    view = finder.findRequiredView(source, R.id.load_from_video_tv, "field 'loadFromVideoTv'");
    target.loadFromVideoTv = finder.castView(view, R.id.load_from_video_tv, "field 'loadFromVideoTv'");
    view = finder.findRequiredView(source, R.id.video_title_et, "field 'videoTitleEt'");
    target.videoTitleEt = finder.castView(view, R.id.video_title_et, "field 'videoTitleEt'");
    view = finder.findRequiredView(source, R.id.video_des_et, "field 'videoDesEt'");
    target.videoDesEt = finder.castView(view, R.id.video_des_et, "field 'videoDesEt'");
    view = finder.findRequiredView(source, R.id.video_category_layout, "field 'videoCategoryLayout'");
    target.videoCategoryLayout = finder.castView(view, R.id.video_category_layout, "field 'videoCategoryLayout'");
    view = finder.findRequiredView(source, R.id.video_category_tv, "field 'videoCategoryTv'");
    target.videoCategoryTv = finder.castView(view, R.id.video_category_tv, "field 'videoCategoryTv'");
    view = finder.findRequiredView(source, R.id.next_step_btn, "field 'nextStepBtn'");
    target.nextStepBtn = finder.castView(view, R.id.next_step_btn, "field 'nextStepBtn'");
    // viewHolder is declared as a plain View, so the looked-up view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.viewHolder, "field 'viewHolder'");
    target.viewHolder = view;
    // The id is myRadioGroup but the field is radioGroup; the description string names the field,
    // not the id.
    view = finder.findRequiredView(source, R.id.myRadioGroup, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.myRadioGroup, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.rb_free_course, "field 'rb_free_course'");
    target.rb_free_course = finder.castView(view, R.id.rb_free_course, "field 'rb_free_course'");
    view = finder.findRequiredView(source, R.id.rb_pay_course, "field 'rb_pay_course'");
    target.rb_pay_course = finder.castView(view, R.id.rb_pay_course, "field 'rb_pay_course'");
    view = finder.findRequiredView(source, R.id.video_cost_layout, "field 'video_cost_layout'");
    target.video_cost_layout = finder.castView(view, R.id.video_cost_layout, "field 'video_cost_layout'");
    view = finder.findRequiredView(source, R.id.video_cost_et, "field 'video_cost_et'");
    target.video_cost_et = finder.castView(view, R.id.video_cost_et, "field 'video_cost_et'");
  }

  @Override
  public void unbind(T target) {
    // Nulls every field that bind filled, so the activity holds no view references after
    // unbinding; code that runs later must expect these fields to be null.
    target.leftBackIv = null;
    target.topTitle = null;
    target.videoCoverIv = null;
    target.loadLocalImgTv = null;
    target.loadFromVideoTv = null;
    target.videoTitleEt = null;
    target.videoDesEt = null;
    target.videoCategoryLayout = null;
    target.videoCategoryTv = null;
    target.nextStepBtn = null;
    target.viewHolder = null;
    target.radioGroup = null;
    target.rb_free_course = null;
    target.rb_pay_course = null;
    target.video_cost_layout = null;
    target.video_cost_et = null;
  }
}
