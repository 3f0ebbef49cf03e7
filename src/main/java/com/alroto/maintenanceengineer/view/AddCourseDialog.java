/*
 * Shows a dialog anchored to the bottom of the screen with three course-creation choices (video,
 * picture and web page), each tied to a click listener passed in by the caller. The static
 * showAddCourseDialog builds the three listeners that start the matching activities and shows the
 * dialog. The dialog's own onClick sends a tap on a row to that row's listener and then dismisses.
 * Before the video page opens, checkVideoNum counts the current account's rows in the local upload
 * table through LitePal.
 */
package com.alroto.maintenanceengineer.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.alroto.base.constant.Constants;
import com.alroto.base.db.UploadTable;
import com.alroto.base.util.ToastUtil;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.activity.PickOrTakeImageNewActivity;
import com.alroto.maintenanceengineer.activity.ShowWebSiteActivity;
import com.alroto.maintenanceengineer.activity.VideoListActivity;

import java.util.List;

import org.litepal.crud.DataSupport;

public class AddCourseDialog extends Dialog implements View.OnClickListener {
    private View.OnClickListener picListener;
    private View.OnClickListener videoListener;
    private View.OnClickListener webListener;
    private Context context;

    /**
     * The listeners are passed in constructor order: video first, then picture, then web.
     */
    public static void showAddCourseDialog(@NonNull final Context mContext){
        new AddCourseDialog(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The video page opens only while the account has fewer than five upload rows;
                // otherwise a toast is shown and no activity starts.
                if(AddCourseDialog.checkVideoNum()){
                    Intent intent = new Intent(mContext, VideoListActivity.class);
                    mContext.startActivity(intent);
                }else{
                    ToastUtil.show(mContext,"您有上传中的课程！");
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker always receives a limit of nine under pic_max, whatever was chosen
                // before.
                int surplus_pics = 9;
                Intent intent = new Intent(mContext, PickOrTakeImageNewActivity.class);
                intent.putExtra("pic_max", surplus_pics);
                intent.putExtra("isMain", true);
                mContext.startActivity(intent);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ShowWebSiteActivity.class);
                mContext.startActivity(intent);
            }
        }).show();
    }
    public AddCourseDialog(@NonNull Context context, View.OnClickListener videoListener,
                           View.OnClickListener picListener, View.OnClickListener webListener){
        super(context,R.style.MyDialogStyle);
        this.context = context;
        this.videoListener = videoListener;
        this.picListener = picListener;
        this.webListener = webListener;
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_add_course,null);
        setContentView(dialogView);
        // Full width, content height and bottom gravity make the dialog sit along the bottom edge;
        // onWindowAttributesChanged applies the edited params to the window.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        onWindowAttributesChanged(params);
        setCanceledOnTouchOutside(true);
        LinearLayout ll_course_video = (LinearLayout) dialogView.findViewById(R.id.ll_course_video);
        LinearLayout ll_course_pic = (LinearLayout) dialogView.findViewById(R.id.ll_course_pic);
        LinearLayout ll_course_web = (LinearLayout) dialogView.findViewById(R.id.ll_course_web);
        ll_course_video.setOnClickListener(this);
        ll_course_pic.setOnClickListener(this);
        ll_course_web.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The stored listener runs before dismiss, so its activity is started while the dialog is
        // still showing.
        switch (view.getId()){
            case R.id.ll_course_video:
                videoListener.onClick(view);
                dismiss();
                break;
            case R.id.ll_course_pic:
                picListener.onClick(view);
                dismiss();
                break;
            case R.id.ll_course_web:
                webListener.onClick(view);
                dismiss();
                break;
        }
    }
    /**
     * Finds every UploadTable row whose accountId equals Constants.accountId. A null result or
     * four rows gives true; five or more rows gives false.
     */
    private static boolean checkVideoNum(){
        List<UploadTable> data = DataSupport.where("accountId = ?",Constants.accountId).find(UploadTable.class);
        if(data == null || data.size()<5){
            return true;
        }else{
            return false;
        }
    }
}
