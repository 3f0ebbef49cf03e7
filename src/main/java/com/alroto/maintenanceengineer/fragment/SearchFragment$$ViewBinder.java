/*
 * Binds SearchFragment's ten views to its fields through Butter Knife: bind looks each one up by
 * id in the source and casts it to the field's type, and unbind sets the same ten fields back to
 * null. Every lookup is required, so a layout lacking any of these ids fails when bind runs, with
 * the quoted field name in the report.
 */
package com.alroto.maintenanceengineer.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.alroto.maintenanceengineer.R;

public class SearchFragment$$ViewBinder<T extends com.alroto.maintenanceengineer.fragment.SearchFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
        target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
        view = finder.findRequiredView(source, R.id.iv_search_clear, "field 'ivSearchClear'");
        target.ivSearchClear = finder.castView(view, R.id.iv_search_clear, "field 'ivSearchClear'");
        view = finder.findRequiredView(source, R.id.tv_search_cancel, "field 'tvSearchCancel'");
        target.tvSearchCancel = finder.castView(view, R.id.tv_search_cancel, "field 'tvSearchCancel'");
        // rootView and topView are measured by SearchFragment's layout listener to size the
        // suggestion dropdown, so both ids must stay in the layout.
        view = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
        target.rootView = finder.castView(view, R.id.rootView, "field 'rootView'");
        view = finder.findRequiredView(source, R.id.top, "field 'topView'");
        target.topView = finder.castView(view, R.id.top, "field 'topView'");
        view = finder.findRequiredView(source, R.id.fl_result, "field 'flResult'");
        target.flResult = finder.castView(view, R.id.fl_result, "field 'flResult'");
        view = finder.findRequiredView(source, R.id.ptr_classic_layout, "field 'mPtrClassicFrameLayout'");
        target.mPtrClassicFrameLayout = finder.castView(view, R.id.ptr_classic_layout, "field 'mPtrClassicFrameLayout'");
        view = finder.findRequiredView(source, R.id.lv_result, "field 'lvResult'");
        target.lvResult = finder.castView(view, R.id.lv_result, "field 'lvResult'");
        // courseTopTitle is made visible by each search.
        view = finder.findRequiredView(source, R.id.course_top_title, "field 'courseTopTitle'");
        target.courseTopTitle = finder.castView(view, R.id.course_top_title, "field 'courseTopTitle'");
        view = finder.findRequiredView(source, R.id.no_data_tv, "field 'noDataTv'");
        target.noDataTv = finder.castView(view, R.id.no_data_tv, "field 'noDataTv'");
    }

    @Override
    public void unbind(T target) {
        // Clears the fields in the same order bind set them, so the fragment drops every view
        // reference.
        target.etSearch = null;
        target.ivSearchClear = null;
        target.tvSearchCancel = null;
        target.rootView = null;
        target.topView = null;
        target.flResult = null;
        target.mPtrClassicFrameLayout = null;
        target.lvResult = null;
        target.courseTopTitle = null;
        target.noDataTv = null;
    }
}
