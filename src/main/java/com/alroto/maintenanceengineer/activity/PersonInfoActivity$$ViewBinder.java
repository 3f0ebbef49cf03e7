/*
 * Binds the profile screen's views to PersonInfoActivity: bind looks up each view by resource ID
 * in the source, stores it in the activity's matching field and attaches click handlers, while
 * unbind clears those fields again. Every lookup is required, so a layout lacking any of these IDs
 * makes bind fail instead of leaving a field null. Clicks go through DebouncingOnClickListener, so
 * a quick burst of taps runs the activity method once.
 */
package com.alroto.maintenanceengineer.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alroto.maintenanceengineer.R;

public class PersonInfoActivity$$ViewBinder<T extends com.alroto.maintenanceengineer.activity.PersonInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names both the field and the method that use this view; it only
    // appears in the error raised when the ID is missing.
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
    view = finder.findRequiredView(source, R.id.tv_titleBar_right, "field 'tv_titleBar_right' and method 'saveInfo'");
    target.tv_titleBar_right = finder.castView(view, R.id.tv_titleBar_right, "field 'tv_titleBar_right'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveInfo();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sex_value, "field 'tv_sex_value'");
    target.tv_sex_value = finder.castView(view, R.id.tv_sex_value, "field 'tv_sex_value'");
    view = finder.findRequiredView(source, R.id.tv_birth_value, "field 'tv_birth_value'");
    target.tv_birth_value = finder.castView(view, R.id.tv_birth_value, "field 'tv_birth_value'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.et_person_nick, "field 'et_person_nick'");
    target.et_person_nick = finder.castView(view, R.id.et_person_nick, "field 'et_person_nick'");
    view = finder.findRequiredView(source, R.id.rl_birth, "field 'rl_birth' and method 'showBirthPick'");
    target.rl_birth = finder.castView(view, R.id.rl_birth, "field 'rl_birth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showBirthPick();
      }
    });
    // The sex and head rows are only click targets with no field on the activity, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.rl_sex, "method 'showSex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSex();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_head, "method 'showImages'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showImages();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.leftBackIv = null;
    target.topTitle = null;
    target.tv_titleBar_right = null;
    target.tv_sex_value = null;
    target.tv_birth_value = null;
    target.iv_head = null;
    target.et_person_nick = null;
    target.rl_birth = null;
  }
}
