/*
 * Wires MainActivity's Butter Knife fields to the views in its layout. bind finds each of the
 * seven ids in source and stores the cast view in the field of the same name, and unbind clears
 * those same fields. bind has to run after the layout is set and before any field is read.
 */
package com.alroto.maintenanceengineer.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alroto.maintenanceengineer.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when an id is absent, so a layout
    // that lacks any of these views stops binding with an error instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.add_course_iv, "field 'addCourseIv'");
    target.addCourseIv = finder.castView(view, R.id.add_course_iv, "field 'addCourseIv'");
    view = finder.findRequiredView(source, R.id.course_iv, "field 'courseIv'");
    target.courseIv = finder.castView(view, R.id.course_iv, "field 'courseIv'");
    view = finder.findRequiredView(source, R.id.course_tv, "field 'courseTv'");
    target.courseTv = finder.castView(view, R.id.course_tv, "field 'courseTv'");
    view = finder.findRequiredView(source, R.id.my_iv, "field 'myIv'");
    target.myIv = finder.castView(view, R.id.my_iv, "field 'myIv'");
    view = finder.findRequiredView(source, R.id.my_tv, "field 'myTv'");
    target.myTv = finder.castView(view, R.id.my_tv, "field 'myTv'");
    view = finder.findRequiredView(source, R.id.anim_layout, "field 'animLayout'");
    target.animLayout = finder.castView(view, R.id.anim_layout, "field 'animLayout'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
  }

  @Override public void unbind(T target) {
    // Clearing every field that bind set means the activity no longer refers to the views it
    // bound.
    target.addCourseIv = null;
    target.courseIv = null;
    target.courseTv = null;
    target.myIv = null;
    target.myTv = null;
    target.animLayout = null;
    target.container = null;
  }
}
