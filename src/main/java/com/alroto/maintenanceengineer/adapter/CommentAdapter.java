/*
 * Renders comments on top of CommonAdapter with the item_comment layout: avatar, author, body,
 * time, a like checkbox, a reply count and the nested replies. Tapping the like box or the reply
 * count calls the server through Retrofit, and only when Constants.accountId differs from the
 * comment's author. A like response updates the bound Reply.DataBean and its checkbox in place. A
 * posted reply is only reported through ReplySuccessListener and is not added to the list by the
 * adapter. The context is cast to Activity and FragmentActivity, so it has to be a
 * FragmentActivity.
 */
package com.alroto.maintenanceengineer.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.Space;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alroto.base.baseInterface.BaseBean;
import com.alroto.base.constant.Constants;
import com.alroto.base.util.CommonUtil;
import com.alroto.base.util.PhotoImageLoader;
import com.alroto.base.util.RetrofitUtil;
import com.alroto.base.util.ToastUtil;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.bean.Reply;
import com.alroto.maintenanceengineer.requestInterface.RequestInterface;
import com.alroto.maintenanceengineer.view.InputDialog;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CommentAdapter extends CommonAdapter {
    private PhotoImageLoader photoImageLoader ;
    private Context context ;
    /**
     * Called once for each reply request that gets a server response.
     */
    private ReplySuccessListener listen;

    public CommentAdapter(Context context, List datas,ReplySuccessListener listen) {
        super(context, datas,R.layout.item_comment );
        this.context = context ;
        this.listen = listen;
        // The default portrait is the placeholder the loader uses for the avatar.
        photoImageLoader = new PhotoImageLoader(context,90, R.mipmap.portrait_default_new);
    }

    @Override
    public void convert(ViewHolder holder, int position, Object item) {
        ImageView portrait =(ImageView) holder.getView(R.id.portrait);
        TextView name = (TextView) holder.getView(R.id.name);
        TextView content = (TextView) holder.getView(R.id.content);
        TextView time = (TextView) holder.getView(R.id.time);
        TextView comment = (TextView) holder.getView(R.id.comment);
        LinearLayout ll_comment =(LinearLayout) holder.getView(R.id.ll_comment);
        final CheckBox cb_like = (CheckBox) holder.getView(R.id.cb_like);
        // Items have to be Reply.DataBean. Any other type fails this cast when the row is bound.
        final Reply.DataBean reply = (Reply.DataBean) item ;
        photoImageLoader.displayImage(reply.getPhotoPath(),portrait);
        name.setText(reply.getNickName());
        content.setText(reply.getBody());
        time.setText(reply.getCreatedTime());
        // The comment label is followed by the number of second-level replies, or 0 when that list
        // is null: three nested replies give the label plus "3".
        comment.setText(( (Activity) context).getString(R.string.comment)+( reply.getSecondCourseReply()==null?0:reply.getSecondCourseReply().size()+""));
        cb_like.setText(""+reply.getStarNum());
        cb_like.setChecked(reply.isIsSetStar());
        cb_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Likes are sent only for comments written by another account.
                if(!Constants.accountId.equals(reply.getAuthorId())){
                    // A CheckBox toggles itself before onClick, so isChecked is the new wanted
                    // state: checked calls addCollect and unchecked calls cancelDianZan, both with
                    // relation type "10".
                    Call<BaseBean> call = sendRequest("10",reply.getId(),Constants.accountId,cb_like.isChecked());
                    call.enqueue(new Callback<BaseBean>() {
                        @Override
                        public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                            // On a response the count moves one step away from the old state and
                            // the flag flips. For example, starNum 5 with isIsSetStar false
                            // becomes 6 with true.
                            if(reply.isIsSetStar()){
                                reply.setStarNum(reply.getStarNum()-1);
                            }else{
                                reply.setStarNum(reply.getStarNum()+1);
                            }
                            // The checkbox takes the negated old flag before the field is flipped
                            // on the next line, so the box and the bean end up agreeing.
                            cb_like.setChecked(!reply.isIsSetStar());
                            reply.setIsSetStar(reply.isIsSetStar()?false:true);
                            cb_like.setText(""+reply.getStarNum());
                        }
                        @Override
                        public void onFailure(Call<BaseBean> call, Throwable t) {

                        }
                    });
                }
            }
        });
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!Constants.accountId.equals(reply.getAuthorId())){
                    // A new dialog is made and shown on every tap. Its send listener posts the
                    // typed text as a reply to this comment.
                    final InputDialog inputDialog = new InputDialog();
                    FragmentActivity activity  =(FragmentActivity)context;
                    inputDialog.show(activity.getSupportFragmentManager(), "");
                    inputDialog.setOnSendClickListener(new InputDialog.OnSendClickListener() {
                        @Override
                        public void OnClick(String comment) {
                            Retrofit retrofit = new RetrofitUtil().build();
                            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
                            // The comment id fills both of the first two arguments, followed by
                            // the course id, the typed text and the current account.
                            Call<BaseBean> baseBeanCall = requestInterface.addReply(reply.getId(), reply.getId(), reply.getCourseId(), comment, Constants.accountId);
                            baseBeanCall.enqueue(new Callback<BaseBean>() {
                                @Override
                                public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                                    // The caller is told first, then the dialog is cleared and
                                    // closed. On failure the dialog stays open with its text and a
                                    // toast shows the error message.
                                    listen.replySuccess();
                                    inputDialog.clearComment();
                                    inputDialog.dismiss();
                                }
                                @Override
                                public void onFailure(Call<BaseBean> call, Throwable t) {
                                    ToastUtil.show(context,"回复出错:"+t.getMessage());
                                }
                            });
                        }
                    });
                }
            }
        });
        // Recycled rows still hold the nested views of their previous comment, so the container is
        // emptied and rebuilt on every bind, or hidden when there are no nested replies.
        if( reply.getSecondCourseReply() != null && reply.getSecondCourseReply().size()>0){
            ll_comment.setVisibility(View.VISIBLE);
            ll_comment.removeAllViews();
            // lp sizes the 5dp gap placed between nested lines, and layoutParams gives each line
            // the full width.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtil.dip2px(context,5));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            List<Reply.DataBean.SecondCourseReplyBean> secondReplyList = reply.getSecondCourseReply();
            for(int i = 0;i<secondReplyList.size();i++){
                Reply.DataBean.SecondCourseReplyBean bean = secondReplyList.get(i);
                TextView textView = new TextView(context);
                textView.setTextColor(Color.parseColor("#666666"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                // Every nested line starts with the parent comment's author, drawn in a darker
                // color than the rest.
                String userName = reply.getNickName();
                // With a nickname on the nested reply, the line reads author+"回复"+nickname+":
                // "+body, both names darkened: author "A", nickname "B", body "hi" give "A回复B:
                // hi".
                if(!TextUtils.isEmpty(bean.getNickName())){
                    String repName = bean.getNickName();
                    SpannableStringBuilder style1 = new SpannableStringBuilder(userName+"回复");
                    SpannableStringBuilder style2 =new SpannableStringBuilder(repName+": "+bean.getBody());
                    style1.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),0 , userName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    style2.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),0 , repName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    textView.setText(style1.append(style2));
                }else{
                    // Without a nickname the line is author+"："+body, with the author part
                    // darkened.
                    SpannableStringBuilder style = new SpannableStringBuilder(userName+"："+bean.getBody());
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),0 , userName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    textView.setText(style);
                }
                ll_comment.addView(textView,layoutParams);
                // Spacers go between lines only, so n replies get n-1 gaps.
                if(i!=secondReplyList.size()-1){
                    Space space = new Space(context);
                    space.setLayoutParams(lp);
                    ll_comment.addView(space);
                }
            }
        }else{
            ll_comment.setVisibility(View.GONE);
        }
    }
    /**
     * Builds a new Retrofit client on each call. isCollect picks the add or cancel endpoint, and
     * the Call is returned not yet enqueued so that the caller attaches its own callback.
     */
    private Call<BaseBean> sendRequest(String RelationType, String RelationId, String AccountId, boolean isCollect){
        Retrofit retrofit = new RetrofitUtil().build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<BaseBean> baseBeanCall ;
        if(isCollect){
            baseBeanCall = requestInterface.addCollect(RelationType,RelationId, AccountId);
        }else{
            baseBeanCall = requestInterface.cancelDianZan(RelationType,RelationId, AccountId);
        }
        return baseBeanCall;
    }
    /**
     * Implemented by the caller to learn that a reply was posted.
     */
    public interface ReplySuccessListener{
        void replySuccess();
    }
}
