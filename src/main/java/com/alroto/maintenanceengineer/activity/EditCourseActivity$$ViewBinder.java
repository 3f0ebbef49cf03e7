/*
 * Connects the layout's views to the fields of EditCourseActivity and detaches them again. bind
 * looks up each view by resource ID in the given source and assigns it, cast to the field's type,
 * to the target. unbind sets the same eighteen fields back to null. bind has to run after the
 * layout exists, because every lookup needs its view to be present.
 */
package com.alroto.maintenanceengineer.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.alroto.maintenanceengineer.R;


/**
 * The type parameter lets this binder fill in a subclass of EditCourseActivity as well, since it
 * only touches fields that the activity declares.
 */
public class EditCourseActivity$$ViewBinder<T extends EditCourseActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.left_back_iv, "field 'leftBackIv'");
        target.leftBackIv = finder.castView(view, R.id.left_back_iv, "field 'leftBackIv'");
        view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
        target.topTitle = finder.castView(view, R.id.top_title, "field 'topTitle'");
        view = finder.findRequiredView(source, R.id.tv_titleBar_right, "field 'tvTitleBarRight'");
        target.tvTitleBarRight = finder.castView(view, R.id.tv_titleBar_right, "field 'tvTitleBarRight'");
        // The description string names the Java field, not the resource ID, so an error points at
        // mPtrClassicFrameLayout even though the layout ID is refresh_layout.
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mPtrClassicFrameLayout'");
        target.mPtrClassicFrameLayout = finder.castView(view, R.id.refresh_layout, "field 'mPtrClassicFrameLayout'");
        view = finder.findRequiredView(source, R.id.comment_lv, "field 'commentLv'");
        target.commentLv = finder.castView(view, R.id.comment_lv, "field 'commentLv'");
        view = finder.findRequiredView(source, R.id.editor, "field 'mEditor'");
        target.mEditor = finder.castView(view, R.id.editor, "field 'mEditor'");
        view = finder.findRequiredView(source, R.id.action_undo, "field 'actionUndo'");
        target.actionUndo = finder.castView(view, R.id.action_undo, "field 'actionUndo'");
        view = finder.findRequiredView(source, R.id.action_redo, "field 'actionRedo'");
        target.actionRedo = finder.castView(view, R.id.action_redo, "field 'actionRedo'");
        view = finder.findRequiredView(source, R.id.action_bold, "field 'actionBold'");
        target.actionBold = finder.castView(view, R.id.action_bold, "field 'actionBold'");
        // This ID has a different suffix from the field name, and its view is cast to ImageView to
        // match the field's declared type, not ImageButton like the other buttons.
        view = finder.findRequiredView(source, R.id.action_italic_btn, "field 'actionItalic'");
        target.actionItalic = finder.castView(view, R.id.action_italic_btn, "field 'actionItalic'");
        view = finder.findRequiredView(source, R.id.action_heading1, "field 'actionHeading1'");
        target.actionHeading1 = finder.castView(view, R.id.action_heading1, "field 'actionHeading1'");
        view = finder.findRequiredView(source, R.id.action_heading2, "field 'actionHeading2'");
        target.actionHeading2 = finder.castView(view, R.id.action_heading2, "field 'actionHeading2'");
        view = finder.findRequiredView(source, R.id.action_heading3, "field 'actionHeading3'");
        target.actionHeading3 = finder.castView(view, R.id.action_heading3, "field 'actionHeading3'");
        view = finder.findRequiredView(source, R.id.action_heading4, "field 'actionHeading4'");
        target.actionHeading4 = finder.castView(view, R.id.action_heading4, "field 'actionHeading4'");
        view = finder.findRequiredView(source, R.id.action_insert_image, "field 'actionInsertImage'");
        target.actionInsertImage = finder.castView(view, R.id.action_insert_image, "field 'actionInsertImage'");
        view = finder.findRequiredView(source, R.id.action_insert_line, "field 'actionInsertLine'");
        target.actionInsertLine = finder.castView(view, R.id.action_insert_line, "field 'actionInsertLine'");
        view = finder.findRequiredView(source, R.id.action_hide_soft, "field 'actionHideSoft'");
        target.actionHideSoft = finder.castView(view, R.id.action_hide_soft, "field 'actionHideSoft'");
        // The last binding is the scroll container around the formatting buttons, which the
        // activity shows and hides as one unit.
        view = finder.findRequiredView(source, R.id.action_layout, "field 'actionLayout'");
        target.actionLayout = finder.castView(view, R.id.action_layout, "field 'actionLayout'");
    }

    @Override
    public void unbind(T target) {
        target.leftBackIv = null;
        target.topTitle = null;
        target.tvTitleBarRight = null;
        target.mPtrClassicFrameLayout = null;
        target.commentLv = null;
        target.mEditor = null;
        target.actionUndo = null;
        target.actionRedo = null;
        target.actionBold = null;
        target.actionItalic = null;
        target.actionHeading1 = null;
        target.actionHeading2 = null;
        target.actionHeading3 = null;
        target.actionHeading4 = null;
        target.actionInsertImage = null;
        target.actionInsertLine = null;
        target.actionHideSoft = null;
        target.actionLayout = null;
    }
}
