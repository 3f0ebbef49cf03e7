/*
 * Binds OrderFragment's three views to its fields through Butter Knife: bind finds each required
 * view by id in the source and casts it to the field's type, and unbind sets the same fields back
 * to null so the fragment stops holding them.
 */
package com.alroto.maintenanceengineer.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.alroto.maintenanceengineer.R;

public class OrderFragment$$ViewBinder<T extends com.alroto.maintenanceengineer.fragment.OrderFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field name is what a failed lookup or cast reports, so it must match the
        // target field.
        view = finder.findRequiredView(source, R.id.course_lv, "field 'courseLv'");
        target.courseLv = finder.castView(view, R.id.course_lv, "field 'courseLv'");
        view = finder.findRequiredView(source, R.id.ptr_classic_layout, "field 'mPtrClassicFrameLayout'");
        target.mPtrClassicFrameLayout = finder.castView(view, R.id.ptr_classic_layout, "field 'mPtrClassicFrameLayout'");
        view = finder.findRequiredView(source, R.id.no_data_tv, "field 'noDataTv'");
        target.noDataTv = finder.castView(view, R.id.no_data_tv, "field 'noDataTv'");
    }

    @Override
    public void unbind(T target) {
        target.courseLv = null;
        target.mPtrClassicFrameLayout = null;
        target.noDataTv = null;
    }
}
