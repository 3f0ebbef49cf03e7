/*
 * Shows a full-width comment box pinned to the bottom of the screen as a dialog. onCreateView
 * inflates the layout and wires the send button, and onStart styles the window and raises the
 * keyboard. A send tap trims the text, shows a toast when nothing is left, and otherwise passes
 * the text to the listener.
 */
package com.alroto.maintenanceengineer.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.alroto.base.util.ToastUtil;
import com.alroto.maintenanceengineer.R;

/**
 * 底部评论输入框：输入内容后点“发送”，内容为空时只提示，否则通过 OnSendClickListener 交给调用方提交
 */
public class InputDialog extends DialogFragment {

    /**
     * Assigned in onCreateView, so it is null until the view exists, and clearComment checks for
     * that.
     */
    private EditText commentEt;
    private OnSendClickListener onSendClickListener;

    public interface OnSendClickListener {
        void OnClick(String comment);
    }

    /**
     * 可以在 show() 之后设置，点击发送时才读取
     */
    public void setOnSendClickListener(OnSendClickListener listener) {
        this.onSendClickListener = listener;
    }

    /** 清空输入内容 */
    public void clearComment() {
        if (commentEt != null) {
            commentEt.setText("");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme, so only the title area is removed.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_input, container, false);
        commentEt = (EditText) view.findViewById(R.id.input_comment_et);
        view.findViewById(R.id.input_send_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input, such as three spaces, count as empty, and
                // the text that is sent never has leading or trailing blanks.
                String comment = commentEt.getText().toString().trim();
                if (comment.isEmpty()) {
                    ToastUtil.show(getActivity(), "评论内容不能为空");
                    return;
                }
                // With no listener the tap does nothing and the typed text stays in the box.
                if (onSendClickListener != null) {
                    onSendClickListener.OnClick(comment);
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog() is null when the fragment is shown as an embedded view rather than as a
        // dialog, and the window setup is skipped in that case.
        if (dialog != null && dialog.getWindow() != null) {
            // 贴在屏幕底部、占满宽度，并弹出软键盘
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // ADJUST_RESIZE shrinks the window so the input box stays above the keyboard.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        commentEt.requestFocus();
    }
}
