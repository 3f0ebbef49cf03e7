/*
 * Holds one styled Dialog that shows a two-button confirmation built from the goto_register_dialog
 * layout. The Dialog is created once, in the constructor. Each showToLoginDialog call inflates a
 * fresh view, sets the tip and both button captions, attaches the caller's listeners, installs the
 * view and shows the dialog. The buttons do not close the dialog by themselves, so callers get it
 * with getAlertDialog and dismiss it inside their listeners.
 */
package com.alroto.maintenanceengineer.view;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alroto.maintenanceengineer.R;

public class DialogUtil {
    private Dialog alertDialog;
    private Context mContext;
    public DialogUtil(Context context) {
        this.mContext = context;
        alertDialog = new Dialog(context, R.style.MyDialogStyle);
    }

    /**
     * Calling this again on the same instance replaces the content of the same dialog instead of
     * opening a second one.
     */
    public void showToLoginDialog(String content,String cancelTxt,String ensureTxt,View.OnClickListener cancelListener, View.OnClickListener ensureListener) {
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.goto_register_dialog, null);
        TextView tipTv = (TextView) dialogView.findViewById(R.id.tip_tv);
        TextView fillItAgainBtn = (TextView) dialogView.findViewById(R.id.fill_it_again_btn);
        TextView gotoLoginBtn = (TextView) dialogView.findViewById(R.id.goto_register_btn);
        tipTv.setText(content);

        fillItAgainBtn.setText(cancelTxt);
        gotoLoginBtn.setText(ensureTxt);

        fillItAgainBtn.setOnClickListener(cancelListener);
        gotoLoginBtn.setOnClickListener(ensureListener);
        alertDialog.setContentView(dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Touching outside does not close it, so the dialog ends through the listeners or a back
        // press.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }
    /**
     * Same as the String overload, but the SpannableString keeps its spans, such as coloured
     * characters, on the tip view.
     */
    public void showToLoginDialog(SpannableString content, String cancelTxt, String ensureTxt, View.OnClickListener cancelListener, View.OnClickListener ensureListener) {
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.goto_register_dialog, null);
        TextView tipTv = (TextView) dialogView.findViewById(R.id.tip_tv);
        TextView fillItAgainBtn = (TextView) dialogView.findViewById(R.id.fill_it_again_btn);
        TextView gotoLoginBtn = (TextView) dialogView.findViewById(R.id.goto_register_btn);
        tipTv.setText(content);

        fillItAgainBtn.setText(cancelTxt);
        gotoLoginBtn.setText(ensureTxt);

        fillItAgainBtn.setOnClickListener(cancelListener);
        gotoLoginBtn.setOnClickListener(ensureListener);
        alertDialog.setContentView(dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }
    public Dialog getAlertDialog(){
        return alertDialog;
    }
}
