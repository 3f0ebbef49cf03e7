/*
 * Wires the settings screen's six views into fields of a SettingActivity, or a subclass, and
 * clears them again. bind finds each id in source and casts it to the field's declared type, and
 * unbind nulls the same fields. bind has to run before the activity reads these fields.
 */
package com.alroto.maintenanceengineer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alroto.maintenanceengineer.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView makes a missing id fail with an error naming the field in the quoted text.
   * The single local view is reused for every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.clean_cache_layout, "field 'cleanCacheLayout'");
    target.cleanCacheLayout = finder.castView(view, R.id.clean_cache_layout, "field 'cleanCacheLayout'");
    view = finder.findRequiredView(source, R.id.cache_tv, "field 'cacheTv'");
    target.cacheTv = finder.castView(view, R.id.cache_tv, "field 'cacheTv'");
    view = finder.findRequiredView(source, R.id.about_us_layout, "field 'aboutUsLayout'");
    target.aboutUsLayout = finder.castView(view, R.id.about_us_layout, "field 'aboutUsLayout'");
    view = finder.findRequiredView(source, R.id.left_back_iv, "field 'leftBackIv'");
    target.leftBackIv = finder.castView(view, R.id.left_back_iv, "field 'leftBackIv'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
    target.topTitle = finder.castView(view, R.id.top_title, "field 'topTitle'");
    view = finder.findRequiredView(source, R.id.logout_btn, "field 'logoutBtn'");
    target.logoutBtn = finder.castView(view, R.id.logout_btn, "field 'logoutBtn'");
  }

  /**
   * Nulls exactly the six fields that bind filled.
   */
  @Override public void unbind(T target) {
    target.cleanCacheLayout = null;
    target.cacheTv = null;
    target.aboutUsLayout = null;
    target.leftBackIv = null;
    target.topTitle = null;
    target.logoutBtn = null;
  }
}
