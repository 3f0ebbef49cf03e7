/*
 * Action sheet anchored to the bottom of the screen for one course from a list; which options it
 * shows depends on the course's auditing value. An option either opens an edit screen or calls the
 * server through Retrofit: cancelAudit changes the audit state using a numeric type, and delCourse
 * deletes the course. Both post a RefreshCourseListEvent on EventBus after a success, so a
 * subscriber can reload the list. Submitting and deleting first ask for confirmation through
 * DialogUtil and send only from its ensure button, while take-down and revoke send at once.
 */
package com.alroto.maintenanceengineer.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alroto.base.baseInterface.BaseBean;
import com.alroto.base.constant.Constants;
import com.alroto.base.util.LogUtil;
import com.alroto.base.util.RetrofitUtil;
import com.alroto.base.util.ToastUtil;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.activity.EditCourseActivity;
import com.alroto.maintenanceengineer.activity.EditVideoCourseActivity;
import com.alroto.maintenanceengineer.bean.CourseListBean;
import com.alroto.maintenanceengineer.event.RefreshCourseListEvent;
import com.alroto.maintenanceengineer.requestInterface.RequestInterface;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CourseManagerMoreDialog extends Dialog implements View.OnClickListener {
    private Context context;
    /**
     * The course this sheet acts on; its id goes with each request, and its auditing value and
     * course type decide which options show and which edit screen opens.
     */
    private CourseListBean.DataBean dataBean;
    public CourseManagerMoreDialog(@NonNull Context context, CourseListBean.DataBean dataBean) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.dataBean = dataBean;
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_item_course_more, null);
        setContentView(dialogView);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        onWindowAttributesChanged(params);
        setCanceledOnTouchOutside(true);
        LinearLayout ll_item_draft = (LinearLayout) dialogView.findViewById(R.id.ll_item_draft);
        TextView tv_item_title = (TextView) dialogView.findViewById(R.id.tv_item_title);
        TextView tv_item_cancel = (TextView) dialogView.findViewById(R.id.tv_item_cancel);
        TextView tv_item_aud = (TextView) dialogView.findViewById(R.id.tv_item_aud);
        TextView tv_item_edit = (TextView) dialogView.findViewById(R.id.tv_item_edit);
        TextView tv_item_del = (TextView) dialogView.findViewById(R.id.tv_item_del);
        TextView tv_item_off = (TextView) dialogView.findViewById(R.id.tv_item_off);
        TextView tv_item_course_cancel = (TextView) dialogView.findViewById(R.id.tv_item_course_cancel);
        // Concatenation with an empty string turns the title into text, so a null title displays
        // as the word null.
        tv_item_title.setText(""+dataBean.getCourseTitle());
        tv_item_cancel.setOnClickListener(this);
        tv_item_aud.setOnClickListener(this);
        tv_item_edit.setOnClickListener(this);
        tv_item_del.setOnClickListener(this);
        tv_item_off.setOnClickListener(this);
        tv_item_course_cancel.setOnClickListener(this);
        // Auditing 1 (pending review) shows only the revoke option and 2 (listed) shows only
        // take-down. Any other value shows the draft row and hides both of those options.
        switch (dataBean.getAuditing()){
            case 1://待审核
                ll_item_draft.setVisibility(View.GONE);
                tv_item_off.setVisibility(View.GONE);
                tv_item_course_cancel.setVisibility(View.VISIBLE);
                break;
            case 2://已上架
                ll_item_draft.setVisibility(View.GONE);
                tv_item_off.setVisibility(View.VISIBLE);
                tv_item_course_cancel.setVisibility(View.GONE);
                break;
            default:
                ll_item_draft.setVisibility(View.VISIBLE);
                tv_item_off.setVisibility(View.GONE);
                tv_item_course_cancel.setVisibility(View.GONE);
                break;
        }
    }
    //撤消审核
    private void cancelAudit(String id, final int type){
        // Runs asynchronously with the given type. Type 0 comes from revoke, 4 from take-down and
        // 1 from the submit confirmation, and the success toast is picked from those three values.
        // Any other type gets no toast but still posts the refresh event. A failure code toasts
        // the server's message, and a network failure is only logged.
        Retrofit retrofit = new RetrofitUtil().build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<BaseBean> beanCall = requestInterface.cancelAuditRequest(id,type);
        beanCall.enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                // Retrofit gives a null body for unsuccessful responses, and then neither a toast
                // nor an event follows.
                BaseBean baseBean = response.body();
                if(baseBean != null){
                    if(baseBean.getResultCode() == Constants.SUCCESS_CODE){
                        if(type == 0) {
                            ToastUtil.show(context, "撤消审核成功");
                        }else if(4 == type){
                            ToastUtil.show(context, "下架成功");
                        }else if(1 == type){
                            ToastUtil.show(context, "提交审核成功");
                        }
                        // Posted on every success so the list screen can refresh; the event
                        // carries no data.
                        EventBus.getDefault().post(new RefreshCourseListEvent());
                    }else{
                        ToastUtil.show(context, "" + baseBean.getResultMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                LogUtil.e("error",t.getMessage());
            }
        });
    }
    //删除课程
    private void delCourse(String id){
        // Only a success result code shows the toast and posts the refresh event; other codes, a
        // null body and network failures all end without any feedback.
        Retrofit retrofit = new RetrofitUtil().build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<BaseBean> beanCall = requestInterface.delCourseRequest(id);
        beanCall.enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                BaseBean baseBean = response.body();
                if(baseBean != null){
                    if(baseBean.getResultCode() == Constants.SUCCESS_CODE){
                        ToastUtil.show(context,"课程删除成功！");
                        EventBus.getDefault().post(new RefreshCourseListEvent());
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {

            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_item_cancel://取消
                dismiss();
                break;
            case R.id.tv_item_aud://提交审核
                // getAlertDialog returns the same Dialog that showToLoginDialog displays, so the
                // button listeners below can close it.
                DialogUtil dialogUtil = new DialogUtil(context);
                final Dialog dialog = dialogUtil.getAlertDialog();
                String str = context.getString(R.string.course_submit_tip);
                SpannableString ss = new SpannableString(str);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.red_color)); //需要变色的区域
                ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(context.getResources().getColor(R.color.red_color));
                // Each span colours one character, so the characters at indices 4 and 6 of the tip
                // turn red. The course_submit_tip string must be at least seven characters long,
                // or setSpan throws.
                ss.setSpan(colorSpan, 4, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(colorSpan1, 6, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                dialogUtil.showToLoginDialog(ss, context.getString(R.string.course_cancel), context.getString(R.string.course_ensure),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Type 1 asks the server to put the course up for review, and it is
                            // sent only after the user confirms.
                            cancelAudit(dataBean.getId(),1);
                        }
                    });
                // This sheet closes at once while the separate confirmation dialog stays up; its
                // listeners still reach dataBean and context through this object.
                dismiss();
                break;
            case R.id.tv_item_edit://编辑
                // Course types above 13 open the video editor with isDraft set. For example, type
                // 14 goes there, while type 13 opens EditCourseActivity with only the id.
                if(13 < dataBean.getCourseType()){
                    Intent intent = new Intent(context, EditVideoCourseActivity.class);
                    intent.putExtra("id", dataBean.getId());
                    intent.putExtra("isDraft", true);
                    context.startActivity(intent);
                }else {
                    Intent intent = new Intent(context, EditCourseActivity.class);
                    intent.putExtra("id", dataBean.getId());
                    context.startActivity(intent);
                }
                dismiss();
                break;
            case R.id.tv_item_del://删除
                DialogUtil dialogUtil1 = new DialogUtil(context);
                final Dialog dialog1 = dialogUtil1.getAlertDialog();
                // Deletion follows the same confirm-then-request pattern, with a plain string tip.
                dialogUtil1.showToLoginDialog(context.getString(R.string.course_del_tip),context.getString(R.string.course_cancel), context.getString(R.string.course_ensure),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog1.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog1.dismiss();
                                delCourse(dataBean.getId());
                            }
                        });
                dismiss();
                break;
            case R.id.tv_item_off://下架
                // Take-down (type 4) and revoke (type 0) are sent without a confirmation step.
                cancelAudit(dataBean.getId(),4);
                dismiss();
                break;
            case R.id.tv_item_course_cancel://撤消审核
                cancelAudit(dataBean.getId(),0);
                dismiss();
                break;
            default:
                dismiss();
                break;
        }
    }
}
