/*
 * Shows course search results in three row layouts (draft, in audit and published), chosen from
 * each course's auditing status through getItemViewType so that recycled rows always match their
 * layout. getView inflates the layout for the type, caches the views in a ViewHolder tag, binds
 * poster, title and description, and then wires the type's action buttons. Each action first asks
 * for confirmation in a DialogUtil dialog. Confirming calls delCourse or cancelAudit, which build
 * a fresh Retrofit client, send the request asynchronously and, on success, post
 * RefreshCourseListEvent on the default EventBus. mContext has to be an Activity, since getView
 * casts it to reach the layout inflater.
 */
package com.alroto.maintenanceengineer.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alroto.base.baseInterface.BaseBean;
import com.alroto.base.constant.Constants;
import com.alroto.base.util.RetrofitUtil;
import com.alroto.base.util.ToastUtil;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.bean.CourseListBean;
import com.alroto.maintenanceengineer.event.RefreshCourseListEvent;
import com.alroto.maintenanceengineer.requestInterface.RequestInterface;
import com.alroto.maintenanceengineer.view.DialogUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SearchListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference and may be null, in which case getCount reports no rows.
     */
    private List<CourseListBean.DataBean> mData;

    public SearchListAdapter(Context context, List<CourseListBean.DataBean> data){
        mContext = context;
        mData = data;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the cases in getView. getItemViewType gives 0, 1 or 2: auditing 3 and 4
        // (taken off the shelf) show as drafts, as in CourseListAdapter.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        int auditing = mData.get(position).getAuditing();
        // Statuses 0, 1 and 2 pass through unchanged, so the view type equals the status: for
        // example, auditing 1 gives type 1 and the course_in_audit_item layout.
        return auditing == 3 || auditing == 4 ? 0 : auditing;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public CourseListBean.DataBean getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0; rows are identified only by position.
        return 0;
    }

    /**
     * Replaces the list without notifying the list view; the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void setData(List<CourseListBean.DataBean> data){
        mData = data;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final CourseListBean.DataBean dataBean = mData.get(i);
        // The type is computed once and drives both the layout choice and the listener switch
        // below. Because the list only recycles a view into a row of the same type, the tagged
        // ViewHolder always has the type-specific fields this switch uses.
        int type = getItemViewType(i);
        ViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new ViewHolder();
            switch (type) {
                case 0:
                    // The cast throws ClassCastException unless the adapter was built with an
                    // Activity context.
                    convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.course_draft_item, null);
                    viewHolder.course_submit_tv = (TextView) convertView.findViewById(R.id.course_submit_tv);
                    viewHolder.course_edit_tv = (TextView) convertView.findViewById(R.id.course_edit_tv);
                    viewHolder.course_del_tv = (TextView) convertView.findViewById(R.id.course_del_tv);
                    break;
                case 1:
                    convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.course_in_audit_item, null);
                    viewHolder.course_cancel_audit_tv = (TextView) convertView.findViewById(R.id.course_cancel_audit_tv);
                    break;
                case 2:
                    convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.course_published_item, null);
                    viewHolder.course_off_sheft_tv = (TextView) convertView.findViewById(R.id.course_off_sheft_tv);
                    break;
            }
            // These lookups run for every type after the layout-specific ones; course_iv is
            // checked for null when binding, so a layout without it simply loads no poster.
            viewHolder.course_iv = (ImageView) convertView.findViewById(R.id.course_iv);
            viewHolder.course_title_tv = (TextView) convertView.findViewById(R.id.course_title_tv);
            viewHolder.course_des_tv = (TextView) convertView.findViewById(R.id.course_des_tv);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Picasso is called only for a non-empty poster URL and an existing image view.
        if(!TextUtils.isEmpty(dataBean.getPoster()) && viewHolder.course_iv != null){
            Picasso.with(mContext).load(dataBean.getPoster()).into(viewHolder.course_iv);
        }

        // The empty-string prefix turns each value into a String for setText.
        viewHolder.course_title_tv.setText("" + dataBean.getCourseTitle());
        viewHolder.course_des_tv.setText(""+dataBean.getCourseDesc());

        // Draft rows offer submit (status 1) and delete, in-audit rows offer withdraw (status 0),
        // and published rows offer take-down (status 4); the status numbers are passed to
        // cancelAudit.
        switch (type){
            case 0:
                viewHolder.course_submit_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is fetched before it is shown so both button listeners can
                        // close it; each confirm path dismisses first and then starts the request.
                        final DialogUtil dialogUtil = new DialogUtil(mContext);
                        final Dialog dialog = dialogUtil.getAlertDialog();
                        String content = mContext.getString(R.string.course_submit_tip);
                        SpannableString ss = new SpannableString(content);
                        // Colours one character at index 4 and one at index 6 of course_submit_tip
                        // red, the end index being exclusive. The positions are tied to that
                        // string's text; if it has fewer than seven characters, setSpan throws
                        // IndexOutOfBoundsException.
                        ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red_color)),4,5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red_color)),6,7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        dialogUtil.showToLoginDialog(ss, mContext.getString(R.string.course_cancel), mContext.getString(R.string.course_ensure)
                                , new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        // Status 1 submits the draft for review; cancelAudit shows
                                        // the matching toast for 1.
                                        cancelAudit(dataBean.getId(),1);
                                    }
                                });
                    }
                });

                viewHolder.course_edit_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });

                viewHolder.course_del_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final DialogUtil dialogUtil = new DialogUtil(mContext);
                        final Dialog dialog = dialogUtil.getAlertDialog();
                        dialogUtil.showToLoginDialog(mContext.getString(R.string.course_del_tip), mContext.getString(R.string.course_cancel), mContext.getString(R.string.course_ensure)
                                , new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        // Deletion goes through delCourse rather than cancelAudit,
                                        // and only after the user confirms.
                                        delCourse(dataBean.getId() );
                                    }
                                });
                    }
                });
                break;
            case 1:
                viewHolder.course_cancel_audit_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final DialogUtil dialogUtil = new DialogUtil(mContext);
                        final Dialog dialog = dialogUtil.getAlertDialog();
                        dialogUtil.showToLoginDialog(mContext.getString(R.string.course_cancel_audit_tip), mContext.getString(R.string.course_cancel), mContext.getString(R.string.course_ensure)
                                , new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        // Status 0 withdraws the course from review.
                                        cancelAudit(dataBean.getId(),0);
                                    }
                                });
                    }
                });
                break;
            case 2:

                viewHolder.course_off_sheft_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final DialogUtil dialogUtil = new DialogUtil(mContext);
                        final Dialog dialog = dialogUtil.getAlertDialog();
                        dialogUtil.showToLoginDialog(mContext.getString(R.string.course_draft_tip), mContext.getString(R.string.course_cancel), mContext.getString(R.string.course_ensure)
                                , new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        // Status 4 takes the course off the shelf; getItemViewType
                                        // shows auditing 4 with the draft layout.
                                        cancelAudit(dataBean.getId(),4);
                                    }
                                });
                    }
                });
                break;
        }


        return convertView;
    }

    /**
     * Builds a new Retrofit client for each call. Only a non-null body with Constants.SUCCESS_CODE
     * toasts and posts the refresh; an error code, an HTTP error or a network failure leaves the
     * screen silent.
     */
    private void delCourse(String id){
        RetrofitUtil retrofitUtil = new RetrofitUtil();
        Retrofit retrofit = retrofitUtil.build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<BaseBean> beanCall = requestInterface.delCourseRequest(id);
        beanCall.enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                BaseBean baseBean = response.body();
                if(baseBean != null && baseBean.getResultCode() == Constants.SUCCESS_CODE){
                    ToastUtil.show(mContext,"课程删除成功！");
                    EventBus.getDefault().post(new RefreshCourseListEvent());
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {

            }
        });
    }


    /**
     * status is final so the anonymous callback can read it to pick the success toast: 0 for
     * withdraw, 4 for take-down, 1 for submit. Any other status still posts the refresh but shows
     * no toast. A non-success result code shows the server's result message, while a null body or
     * a network failure shows nothing.
     */
    private void cancelAudit(String id, final int status){
        RetrofitUtil retrofitUtil = new RetrofitUtil();
        Retrofit retrofit = retrofitUtil.build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<BaseBean> beanCall = requestInterface.cancelAuditRequest(id,status);
        beanCall.enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                BaseBean baseBean = response.body();
                if(baseBean != null){
                    if(baseBean.getResultCode() == Constants.SUCCESS_CODE){
                        if(status == 0)
                            ToastUtil.show(mContext,"撤消审核成功");
                        else if(4 == status)
                            ToastUtil.show(mContext,"下架成功");
                        else if(1 == status)
                            ToastUtil.show(mContext,"提交审核成功");
                        EventBus.getDefault().post(new RefreshCourseListEvent());
                    }else{
                        ToastUtil.show(mContext,""+baseBean.getResultMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {

            }
        });
    }


    /**
     * Only the fields for the inflated layout are filled and the others stay null, which is why
     * getView touches the type-specific ones only inside a switch on the same type.
     */
    private class ViewHolder{

        ImageView course_iv;
        TextView course_title_tv,course_des_tv;
        TextView course_submit_tv,course_edit_tv,course_del_tv;
        TextView course_cancel_audit_tv;
        TextView course_off_sheft_tv;
    }
}
