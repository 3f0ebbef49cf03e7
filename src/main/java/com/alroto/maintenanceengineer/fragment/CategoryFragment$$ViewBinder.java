/*
 * Attaches CategoryFragment's search field and three HotSearchLayout category containers to views
 * looked up by id in the source, then nulls them on unbind; CategoryFragment's null checks on
 * these fields depend on that clearing.
 */
package com.alroto.maintenanceengineer.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.alroto.maintenanceengineer.R;

public class CategoryFragment$$ViewBinder<T extends CategoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent from the
    // source, and castView converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.home_search_et, "field 'homeSearchEt'");
    target.homeSearchEt = finder.castView(view, R.id.home_search_et, "field 'homeSearchEt'");
    view = finder.findRequiredView(source, R.id.course_category_healthy_layout, "field 'courseCategoryHealthyLayout'");
    target.courseCategoryHealthyLayout = finder.castView(view, R.id.course_category_healthy_layout, "field 'courseCategoryHealthyLayout'");
    view = finder.findRequiredView(source, R.id.course_category_medicine_layout, "field 'courseCategoryMedicineLayout'");
    target.courseCategoryMedicineLayout = finder.castView(view, R.id.course_category_medicine_layout, "field 'courseCategoryMedicineLayout'");
    view = finder.findRequiredView(source, R.id.course_category_nursing_layout, "field 'courseCategoryNursingLayout'");
    target.courseCategoryNursingLayout = finder.castView(view, R.id.course_category_nursing_layout, "field 'courseCategoryNursingLayout'");
  }

  /**
   * Called through ButterKnife.unbind in CategoryFragment's onDestroyView.
   */
  @Override public void unbind(T target) {
    target.homeSearchEt = null;
    target.courseCategoryHealthyLayout = null;
    target.courseCategoryMedicineLayout = null;
    target.courseCategoryNursingLayout = null;
  }
}
