/*
 * Connects CenterFragment's view fields and its header click handler to the views of an inflated
 * layout, and later disconnects them. bind looks up each required id in source, casts the view to
 * the field's declared type and stores it on the target, then attaches a debouncing listener to
 * the header row that calls clickHead. unbind sets every field it filled back to null. The
 * fragment's network callbacks test for that null before touching views. The binder reads and
 * writes package-private members, so it must stay in the fragment's package.
 */
package com.alroto.maintenanceengineer.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alroto.maintenanceengineer.R;

/**
 * The bound T lets one binder serve CenterFragment or any subclass, because it only touches
 * members declared in CenterFragment.
 */
public class CenterFragment$$ViewBinder<T extends com.alroto.maintenanceengineer.fragment.CenterFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is resolved with findRequiredView, so a layout that lacks any of these ids makes
   * binding fail, rather than leaving a field null. The error quotes the description string, for
   * example "field 'leftBackIv'". castView then checks the found view against the field type, and
   * an id placed on a view of another class fails the same way.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; its value only matters between a find and the
    // assignment that follows it.
    View view;
    view = finder.findRequiredView(source, R.id.left_back_iv, "field 'leftBackIv'");
    target.leftBackIv = finder.castView(view, R.id.left_back_iv, "field 'leftBackIv'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
    target.topTitle = finder.castView(view, R.id.top_title, "field 'topTitle'");
    view = finder.findRequiredView(source, R.id.feedback_layout, "field 'feedbackLayout'");
    target.feedbackLayout = finder.castView(view, R.id.feedback_layout, "field 'feedbackLayout'");
    view = finder.findRequiredView(source, R.id.setting_layout, "field 'settingLayout'");
    target.settingLayout = finder.castView(view, R.id.setting_layout, "field 'settingLayout'");
    view = finder.findRequiredView(source, R.id.portrait_iv, "field 'portraitIv'");
    target.portraitIv = finder.castView(view, R.id.portrait_iv, "field 'portraitIv'");
    view = finder.findRequiredView(source, R.id.apply_teacher_iv, "field 'applyTeacherIv'");
    target.applyTeacherIv = finder.castView(view, R.id.apply_teacher_iv, "field 'applyTeacherIv'");
    view = finder.findRequiredView(source, R.id.apply_teacher_arrow, "field 'applyTeacherArrow'");
    target.applyTeacherArrow = finder.castView(view, R.id.apply_teacher_arrow, "field 'applyTeacherArrow'");
    view = finder.findRequiredView(source, R.id.apply_teacher_layout, "field 'applyTeacherLayout'");
    target.applyTeacherLayout = finder.castView(view, R.id.apply_teacher_layout, "field 'applyTeacherLayout'");
    view = finder.findRequiredView(source, R.id.my_order_iv, "field 'myOrderIv'");
    target.myOrderIv = finder.castView(view, R.id.my_order_iv, "field 'myOrderIv'");
    view = finder.findRequiredView(source, R.id.my_order_arrow, "field 'myOrderArrow'");
    target.myOrderArrow = finder.castView(view, R.id.my_order_arrow, "field 'myOrderArrow'");
    view = finder.findRequiredView(source, R.id.my_order_layout, "field 'myOrderLayout'");
    target.myOrderLayout = finder.castView(view, R.id.my_order_layout, "field 'myOrderLayout'");
    view = finder.findRequiredView(source, R.id.authentication_iv, "field 'authenticationIv'");
    target.authenticationIv = finder.castView(view, R.id.authentication_iv, "field 'authenticationIv'");
    view = finder.findRequiredView(source, R.id.authentication_arrow, "field 'authenticationArrow'");
    target.authenticationArrow = finder.castView(view, R.id.authentication_arrow, "field 'authenticationArrow'");
    view = finder.findRequiredView(source, R.id.authentication_layout, "field 'authenticationLayout'");
    target.authenticationLayout = finder.castView(view, R.id.authentication_layout, "field 'authenticationLayout'");
    view = finder.findRequiredView(source, R.id.course_manage_iv, "field 'courseManageIv'");
    target.courseManageIv = finder.castView(view, R.id.course_manage_iv, "field 'courseManageIv'");
    view = finder.findRequiredView(source, R.id.course_manage_arrow, "field 'courseManageArrow'");
    target.courseManageArrow = finder.castView(view, R.id.course_manage_arrow, "field 'courseManageArrow'");
    view = finder.findRequiredView(source, R.id.course_manage_layout, "field 'courseManageLayout'");
    target.courseManageLayout = finder.castView(view, R.id.course_manage_layout, "field 'courseManageLayout'");
    view = finder.findRequiredView(source, R.id.my_study_iv, "field 'myStudyIv'");
    target.myStudyIv = finder.castView(view, R.id.my_study_iv, "field 'myStudyIv'");
    view = finder.findRequiredView(source, R.id.my_study_arrow, "field 'myStudyArrow'");
    target.myStudyArrow = finder.castView(view, R.id.my_study_arrow, "field 'myStudyArrow'");
    view = finder.findRequiredView(source, R.id.my_study_layout, "field 'myStudyLayout'");
    target.myStudyLayout = finder.castView(view, R.id.my_study_layout, "field 'myStudyLayout'");
    view = finder.findRequiredView(source, R.id.collect_iv, "field 'collectIv'");
    target.collectIv = finder.castView(view, R.id.collect_iv, "field 'collectIv'");
    view = finder.findRequiredView(source, R.id.collect_arrow, "field 'collectArrow'");
    target.collectArrow = finder.castView(view, R.id.collect_arrow, "field 'collectArrow'");
    view = finder.findRequiredView(source, R.id.my_collect_layout, "field 'myCollectLayout'");
    target.myCollectLayout = finder.castView(view, R.id.my_collect_layout, "field 'myCollectLayout'");
    view = finder.findRequiredView(source, R.id.feedback_iv, "field 'feedbackIv'");
    target.feedbackIv = finder.castView(view, R.id.feedback_iv, "field 'feedbackIv'");
    view = finder.findRequiredView(source, R.id.feedback_arrow, "field 'feedbackArrow'");
    target.feedbackArrow = finder.castView(view, R.id.feedback_arrow, "field 'feedbackArrow'");
    view = finder.findRequiredView(source, R.id.setting_iv, "field 'settingIv'");
    target.settingIv = finder.castView(view, R.id.setting_iv, "field 'settingIv'");
    view = finder.findRequiredView(source, R.id.setting_arrow, "field 'settingArrow'");
    target.settingArrow = finder.castView(view, R.id.setting_arrow, "field 'settingArrow'");
    // The field name differs from the id here, and the description string uses the field name so
    // that a failure points at the Java member.
    view = finder.findRequiredView(source, R.id.tv_center_name, "field 'name'");
    target.name = finder.castView(view, R.id.tv_center_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.tv_center_explain, "field 'tv_center_explain'");
    target.tv_center_explain = finder.castView(view, R.id.tv_center_explain, "field 'tv_center_explain'");
    // The four line fields are declared as plain View, so the found view is stored directly
    // without a cast.
    view = finder.findRequiredView(source, R.id.center_line1, "field 'line1'");
    target.line1 = view;
    view = finder.findRequiredView(source, R.id.center_line2, "field 'line2'");
    target.line2 = view;
    view = finder.findRequiredView(source, R.id.center_line3, "field 'line3'");
    target.line3 = view;
    view = finder.findRequiredView(source, R.id.center_line4, "field 'line4'");
    target.line4 = view;
    view = finder.findRequiredView(source, R.id.tv_center_reg, "field 'tv_center_reg'");
    target.tv_center_reg = finder.castView(view, R.id.tv_center_reg, "field 'tv_center_reg'");
    view = finder.findRequiredView(source, R.id.tv_center_act, "field 'tv_center_act'");
    target.tv_center_act = finder.castView(view, R.id.tv_center_act, "field 'tv_center_act'");
    view = finder.findRequiredView(source, R.id.tv_center_au, "field 'tv_center_au'");
    target.tv_center_au = finder.castView(view, R.id.tv_center_au, "field 'tv_center_au'");
    // The header row has no field. It is looked up only to attach the click handler, yet it must
    // still exist in the layout or binding fails.
    view = finder.findRequiredView(source, R.id.rl_center_head, "method 'clickHead'");
    // The debouncing listener ignores a tap that arrives before it has re-enabled itself after the
    // previous one. A quick double tap on the header therefore calls clickHead once and starts one
    // teacher-info request, not two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // clickHead is package-private, which is why this binder can call it directly.
          target.clickHead();
        }
      });
  }

  /**
   * Clears exactly the fields bind assigned, in the same order. The header's click listener stays
   * on its view and goes away with the view hierarchy. Once portraitIv is null, the fragment's
   * pending Retrofit callbacks return early instead of writing to views that are no longer shown.
   */
  @Override
  public void unbind(T target) {
    target.leftBackIv = null;
    target.topTitle = null;
    target.feedbackLayout = null;
    target.settingLayout = null;
    target.portraitIv = null;
    target.applyTeacherIv = null;
    target.applyTeacherArrow = null;
    target.applyTeacherLayout = null;
    target.myOrderIv = null;
    target.myOrderArrow = null;
    target.myOrderLayout = null;
    target.authenticationIv = null;
    target.authenticationArrow = null;
    target.authenticationLayout = null;
    target.courseManageIv = null;
    target.courseManageArrow = null;
    target.courseManageLayout = null;
    target.myStudyIv = null;
    target.myStudyArrow = null;
    target.myStudyLayout = null;
    target.collectIv = null;
    target.collectArrow = null;
    target.myCollectLayout = null;
    target.feedbackIv = null;
    target.feedbackArrow = null;
    target.settingIv = null;
    target.settingArrow = null;
    target.name = null;
    target.tv_center_explain = null;
    target.line1 = null;
    target.line2 = null;
    target.line3 = null;
    target.line4 = null;
    target.tv_center_reg = null;
    target.tv_center_act = null;
    target.tv_center_au = null;
  }
}
