/*
 * Binds every view field of an AuditingActivity to the view with the matching resource id when
 * bind runs, and clears those same fields when unbind runs. bind looks up each view in the given
 * source through the ButterKnife Finder, then casts it to the type of the field it is stored in.
 * The quoted description names the field, so a failure message points at the field whose view is
 * missing or has the wrong type. unbind sets the same nineteen fields back to null, so the
 * activity stops holding views after it is unbound; the two methods must cover the same set of
 * fields.
 */
package com.alroto.maintenanceengineer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alroto.maintenanceengineer.R;

/**
 * The type bound lets one binder serve AuditingActivity and any subclass; it writes the target's
 * fields directly, so those fields must not be private.
 */
public class AuditingActivity$$ViewBinder<T extends AuditingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One scratch reference is reused for every lookup; only the cast result is kept on the
        // target.
        View view;
        // Each view is looked up as required first and cast second, so a missing id fails at the
        // lookup step, before any cast.
        view = finder.findRequiredView(source, R.id.left_back_iv, "field 'leftBackIv'");
        target.leftBackIv = finder.castView(view, R.id.left_back_iv, "field 'leftBackIv'");
        view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
        target.topTitle = finder.castView(view, R.id.top_title, "field 'topTitle'");
        // The auditing_portrait_tv1 id goes into auditingPortraitTv, which the activity declares
        // as an ImageView; castView returns the type of the field being assigned.
        view = finder.findRequiredView(source, R.id.auditing_portrait_tv1, "field 'auditingPortraitTv'");
        target.auditingPortraitTv = finder.castView(view, R.id.auditing_portrait_tv1, "field 'auditingPortraitTv'");
        view = finder.findRequiredView(source, R.id.auditing_portrait_layout, "field 'auditingPortraitLayout'");
        target.auditingPortraitLayout = finder.castView(view, R.id.auditing_portrait_layout, "field 'auditingPortraitLayout'");
        view = finder.findRequiredView(source, R.id.auditing_name_tv, "field 'auditingNameTv'");
        target.auditingNameTv = finder.castView(view, R.id.auditing_name_tv, "field 'auditingNameTv'");
        view = finder.findRequiredView(source, R.id.auditing_name_layout, "field 'auditingNameLayout'");
        target.auditingNameLayout = finder.castView(view, R.id.auditing_name_layout, "field 'auditingNameLayout'");
        view = finder.findRequiredView(source, R.id.auditing_sex_tv, "field 'auditingSexTv'");
        target.auditingSexTv = finder.castView(view, R.id.auditing_sex_tv, "field 'auditingSexTv'");
        view = finder.findRequiredView(source, R.id.auditing_sex_layout, "field 'auditingSexLayout'");
        target.auditingSexLayout = finder.castView(view, R.id.auditing_sex_layout, "field 'auditingSexLayout'");
        view = finder.findRequiredView(source, R.id.auditing_hospital_tv, "field 'auditingHospitalTv'");
        target.auditingHospitalTv = finder.castView(view, R.id.auditing_hospital_tv, "field 'auditingHospitalTv'");
        view = finder.findRequiredView(source, R.id.auditing_hospital_layout, "field 'auditingHospitalLayout'");
        target.auditingHospitalLayout = finder.castView(view, R.id.auditing_hospital_layout, "field 'auditingHospitalLayout'");
        view = finder.findRequiredView(source, R.id.auditing_department_tv, "field 'auditingDepartmentTv'");
        target.auditingDepartmentTv = finder.castView(view, R.id.auditing_department_tv, "field 'auditingDepartmentTv'");
        view = finder.findRequiredView(source, R.id.auditing_department_layout, "field 'auditingDepartmentLayout'");
        target.auditingDepartmentLayout = finder.castView(view, R.id.auditing_department_layout, "field 'auditingDepartmentLayout'");
        view = finder.findRequiredView(source, R.id.auditing_title_tv, "field 'auditingTitleTv'");
        target.auditingTitleTv = finder.castView(view, R.id.auditing_title_tv, "field 'auditingTitleTv'");
        view = finder.findRequiredView(source, R.id.auditing_title_layout, "field 'auditingTitleLayout'");
        target.auditingTitleLayout = finder.castView(view, R.id.auditing_title_layout, "field 'auditingTitleLayout'");
        view = finder.findRequiredView(source, R.id.auditing_ID_NO_tv, "field 'auditingIDNOTv'");
        target.auditingIDNOTv = finder.castView(view, R.id.auditing_ID_NO_tv, "field 'auditingIDNOTv'");
        view = finder.findRequiredView(source, R.id.auditing_ID_NO_layout, "field 'auditingIDNOLayout'");
        target.auditingIDNOLayout = finder.castView(view, R.id.auditing_ID_NO_layout, "field 'auditingIDNOLayout'");
        view = finder.findRequiredView(source, R.id.auditing_good_courses_tv, "field 'auditingGoodCoursesTv'");
        target.auditingGoodCoursesTv = finder.castView(view, R.id.auditing_good_courses_tv, "field 'auditingGoodCoursesTv'");
        view = finder.findRequiredView(source, R.id.auditing_good_courses_layout, "field 'auditingGoodCoursesLayout'");
        target.auditingGoodCoursesLayout = finder.castView(view, R.id.auditing_good_courses_layout, "field 'auditingGoodCoursesLayout'");
        // The submit control is stored as a TextView, which is the type the activity declares for
        // it.
        view = finder.findRequiredView(source, R.id.goto_submit_btn, "field 'gotoSubmitBtn'");
        target.gotoSubmitBtn = finder.castView(view, R.id.goto_submit_btn, "field 'gotoSubmitBtn'");
    }

    @Override
    public void unbind(T target) {
        // Views are cleared in the same order they were bound; every field that bind set is
        // covered here.
        target.leftBackIv = null;
        target.topTitle = null;
        target.auditingPortraitTv = null;
        target.auditingPortraitLayout = null;
        target.auditingNameTv = null;
        target.auditingNameLayout = null;
        target.auditingSexTv = null;
        target.auditingSexLayout = null;
        target.auditingHospitalTv = null;
        target.auditingHospitalLayout = null;
        target.auditingDepartmentTv = null;
        target.auditingDepartmentLayout = null;
        target.auditingTitleTv = null;
        target.auditingTitleLayout = null;
        target.auditingIDNOTv = null;
        target.auditingIDNOLayout = null;
        target.auditingGoodCoursesTv = null;
        target.auditingGoodCoursesLayout = null;
        target.gotoSubmitBtn = null;
    }
}
