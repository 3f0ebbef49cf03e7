/*
 * Wires MainActivityNew's Butter Knife fields to its layout. bind finds each of the seven views by
 * id in source and casts it into the field of the same name, and unbind sets all seven back to
 * null. If any id is missing from the layout, binding fails at that lookup.
 */
package com.alroto.maintenanceengineer.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alroto.maintenanceengineer.R;

public class MainActivityNew$$ViewBinder<T extends MainActivityNew> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error raised when the id is not found, and
    // castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.home_iv, "field 'homeIv'");
    target.homeIv = finder.castView(view, R.id.home_iv, "field 'homeIv'");
    view = finder.findRequiredView(source, R.id.home_tv, "field 'homeTv'");
    target.homeTv = finder.castView(view, R.id.home_tv, "field 'homeTv'");
    view = finder.findRequiredView(source, R.id.category_iv, "field 'categoryIv'");
    target.categoryIv = finder.castView(view, R.id.category_iv, "field 'categoryIv'");
    view = finder.findRequiredView(source, R.id.category_tv, "field 'categoryTv'");
    target.categoryTv = finder.castView(view, R.id.category_tv, "field 'categoryTv'");
    view = finder.findRequiredView(source, R.id.my_iv, "field 'myIv'");
    target.myIv = finder.castView(view, R.id.my_iv, "field 'myIv'");
    view = finder.findRequiredView(source, R.id.my_tv, "field 'myTv'");
    target.myTv = finder.castView(view, R.id.my_tv, "field 'myTv'");
  }

  @Override public void unbind(T target) {
    // Each field set in bind is cleared here, so the activity no longer refers to its views.
    target.container = null;
    target.homeIv = null;
    target.homeTv = null;
    target.categoryIv = null;
    target.categoryTv = null;
    target.myIv = null;
    target.myTv = null;
  }
}
