/*
 * Binds every view field of CourseManageActivity from its layout and clears them again, using the
 * ButterKnife Finder. bind looks up each id in source, casts the view to the field's declared type
 * and assigns it to target, so the activity's fields are usable only after bind has run. unbind
 * sets the same twenty fields back to null, and any later use of them fails with a
 * NullPointerException. The quoted field description passed with each lookup only feeds
 * ButterKnife's error messages when an id is missing or has the wrong type.
 */
package com.alroto.maintenanceengineer.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alroto.maintenanceengineer.R;

/**
 * Parameterised on T so the same binder can fill a subclass of CourseManageActivity. It reads and
 * writes the target's fields directly, so those fields must stay visible within this package.
 */
public class CourseManageActivity$$ViewBinder<T extends CourseManageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup, and each pair of lines overwrites it before
    // casting.
    View view;
    // findRequiredView throws instead of returning null when the id is absent from source. A
    // layout without left_back_iv therefore stops binding here rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.left_back_iv, "field 'leftBackIv'");
    target.leftBackIv = finder.castView(view, R.id.left_back_iv, "field 'leftBackIv'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
    target.topTitle = finder.castView(view, R.id.top_title, "field 'topTitle'");
    view = finder.findRequiredView(source, R.id.iv_titleBar_right, "field 'iv_titleBar_right'");
    target.iv_titleBar_right = finder.castView(view, R.id.iv_titleBar_right, "field 'iv_titleBar_right'");
    view = finder.findRequiredView(source, R.id.rb_course_all_list, "field 'rbCourseAllList'");
    target.rbCourseAllList = finder.castView(view, R.id.rb_course_all_list, "field 'rbCourseAllList'");
    view = finder.findRequiredView(source, R.id.all_list_layout, "field 'allListLayout'");
    target.allListLayout = finder.castView(view, R.id.all_list_layout, "field 'allListLayout'");
    view = finder.findRequiredView(source, R.id.rb_course_published_list, "field 'rbCoursePublishedList'");
    target.rbCoursePublishedList = finder.castView(view, R.id.rb_course_published_list, "field 'rbCoursePublishedList'");
    view = finder.findRequiredView(source, R.id.published_layout, "field 'publishedLayout'");
    target.publishedLayout = finder.castView(view, R.id.published_layout, "field 'publishedLayout'");
    view = finder.findRequiredView(source, R.id.rb_course_in_audit_list, "field 'rbCourseInAuditList'");
    target.rbCourseInAuditList = finder.castView(view, R.id.rb_course_in_audit_list, "field 'rbCourseInAuditList'");
    view = finder.findRequiredView(source, R.id.in_audit_layout, "field 'inAuditLayout'");
    target.inAuditLayout = finder.castView(view, R.id.in_audit_layout, "field 'inAuditLayout'");
    view = finder.findRequiredView(source, R.id.rb_course_draft_list, "field 'rbCourseDraftList'");
    target.rbCourseDraftList = finder.castView(view, R.id.rb_course_draft_list, "field 'rbCourseDraftList'");
    view = finder.findRequiredView(source, R.id.draft_layout, "field 'draftLayout'");
    target.draftLayout = finder.castView(view, R.id.draft_layout, "field 'draftLayout'");
    view = finder.findRequiredView(source, R.id.rb_course_upload_list, "field 'rbCourseUploadList'");
    target.rbCourseUploadList = finder.castView(view, R.id.rb_course_upload_list, "field 'rbCourseUploadList'");
    view = finder.findRequiredView(source, R.id.upload_layout, "field 'uploadLayout'");
    target.uploadLayout = finder.castView(view, R.id.upload_layout, "field 'uploadLayout'");
    // The five underline views are declared as plain View, so the found view is stored without a
    // cast. If a field type were narrowed, a castView call would be needed here as it is for the
    // other fields.
    view = finder.findRequiredView(source, R.id.top_line1, "field 'topLine1'");
    target.topLine1 = view;
    view = finder.findRequiredView(source, R.id.top_line2, "field 'topLine2'");
    target.topLine2 = view;
    view = finder.findRequiredView(source, R.id.top_line3, "field 'topLine3'");
    target.topLine3 = view;
    view = finder.findRequiredView(source, R.id.top_line4, "field 'topLine4'");
    target.topLine4 = view;
    view = finder.findRequiredView(source, R.id.top_line5, "field 'topLine5'");
    target.topLine5 = view;
    // castView checks the found view against ViewPager, the declared type of courseVP. A layout
    // that puts a different widget under course_vp fails here with an error naming 'courseVP'.
    view = finder.findRequiredView(source, R.id.course_vp, "field 'courseVP'");
    target.courseVP = finder.castView(view, R.id.course_vp, "field 'courseVP'");
    view = finder.findRequiredView(source, R.id.iv_add_course, "field 'iv_add_course'");
    target.iv_add_course = finder.castView(view, R.id.iv_add_course, "field 'iv_add_course'");
  }

  /**
   * Undoes bind field by field. It must cover exactly the fields bind sets, so a field added to
   * one method needs adding to the other as well.
   */
  @Override
  public void unbind(T target) {
    target.leftBackIv = null;
    target.topTitle = null;
    target.iv_titleBar_right = null;
    target.rbCourseAllList = null;
    target.allListLayout = null;
    target.rbCoursePublishedList = null;
    target.publishedLayout = null;
    target.rbCourseInAuditList = null;
    target.inAuditLayout = null;
    target.rbCourseDraftList = null;
    target.draftLayout = null;
    target.rbCourseUploadList = null;
    target.uploadLayout = null;
    target.topLine1 = null;
    target.topLine2 = null;
    target.topLine3 = null;
    target.topLine4 = null;
    target.topLine5 = null;
    target.courseVP = null;
    target.iv_add_course = null;
  }
}
