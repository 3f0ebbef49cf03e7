/*
 * Backs a list of orders. getView inflates order_item once per recycled row, caches its views in a
 * ViewHolder stored as the row's tag, and fills it from the order info and the first product of
 * each entry. getOrderState turns the order status into a coloured label and chooses which of the
 * pay, close and delete buttons appear. Pay opens MyPayFragment through gotoPay. Close and delete
 * send asynchronous requests through Api.request() and, on success, post a RefreshOrderEvent on
 * the default EventBus so subscribers can reload the list.
 */
package com.alroto.maintenanceengineer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alroto.base.baseInterface.BaseBean;
import com.alroto.base.constant.Constants;
import com.alroto.base.util.ImageUtils;
import com.alroto.base.util.ToastUtil;
import com.alroto.maintenanceengineer.MyCallBack;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.bean.OrderBean;
import com.alroto.maintenanceengineer.event.RefreshOrderEvent;
import com.alroto.maintenanceengineer.requestInterface.Api;
import com.alroto.maintenanceengineer.wxapi.MyPayFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderAdapter extends BaseAdapter{

    private Context mContext;

    /**
     * Held by reference and may be null; getCount reports a null list as empty.
     */
    private List<OrderBean.DataBean> dataBeans;

    public OrderAdapter(Context context, List<OrderBean.DataBean> dataBeans){
        mContext = context;
        this.dataBeans = dataBeans;
    }

    /**
     * Swaps the backing list without notifying the list view, so the caller must follow with
     * notifyDataSetChanged for the rows to change.
     */
    public void setData(List<OrderBean.DataBean> dataBeans){
        this.dataBeans = dataBeans;
    }

    @Override
    public int getCount() {
        return dataBeans == null?0:dataBeans.size();
    }

    @Override
    public OrderBean.DataBean getItem(int position) {
        return dataBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final OrderBean.DataBean dataBean = dataBeans.get(position);
        ViewHolder viewHolder;
        // A new row is inflated only when the list has no recycled view to offer; a recycled view
        // already carries its ViewHolder in the tag set below.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_item,null);
            viewHolder.timeTv = (TextView) convertView.findViewById(R.id.order_time_tv);
            viewHolder.noTv = (TextView) convertView.findViewById(R.id.order_no_tv);
            viewHolder.stateTv = (TextView) convertView.findViewById(R.id.order_state_tv);

            viewHolder.posterIv = (ImageView) convertView.findViewById(R.id.course_poster_iv);
            viewHolder.titleTv = (TextView) convertView.findViewById(R.id.course_title_tv);
            viewHolder.priceTv = (TextView) convertView.findViewById(R.id.course_price_tv);


            viewHolder.price0Tv = (TextView) convertView.findViewById(R.id.order_price0_tv);
            viewHolder.orderPriceTv = (TextView) convertView.findViewById(R.id.order_price_tv);

            viewHolder.toBePaidLayout = (RelativeLayout) convertView.findViewById(R.id.to_be_paid_layout);

            viewHolder.payImmediateBtn = convertView.findViewById(R.id.pay_immediate_btn);
            viewHolder.closeOrderBtn = convertView.findViewById(R.id.close_order_btn);
            viewHolder.deleteBtn = convertView.findViewById(R.id.delete_btn);

            viewHolder.courseVideoIv = convertView.findViewById(R.id.course_is_video_iv);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if(dataBean.getOrderInfo() != null){
            // Drops the last three characters of the creation time, so a value ending in 12:30:45
            // shows as 12:30. The length check keeps the substring end at one or more.
            if(!TextUtils.isEmpty(dataBean.getOrderInfo().getCreatedTime()) && dataBean.getOrderInfo().getCreatedTime().length() > 3){
                String time = dataBean.getOrderInfo().getCreatedTime().substring(0,dataBean.getOrderInfo().getCreatedTime().length() - 3);
                viewHolder.timeTv.setText(""+time);
            }

            // Order type 0 shows the video marker, the same type that gotoPay treats as a lecturer
            // course.
            viewHolder.courseVideoIv.setVisibility(dataBean.getOrderInfo().getOrderType()== 0?View.VISIBLE:View.GONE);


            viewHolder.noTv.setText(mContext.getString(R.string.order_NO) + dataBean.getOrderInfo().getOrderNo());

            // Both price views show payMoney, whereas gotoPay hands orderMoney to the payment
            // page.
            viewHolder.orderPriceTv.setText("¥"+ dataBean.getOrderInfo().getPayMoney());
            viewHolder.price0Tv.setText("¥"+ dataBean.getOrderInfo().getPayMoney());

            getOrderState(dataBean,viewHolder);


        }

        // Only the first product of the order is shown, even when the order holds several.
        if(dataBean.getProductList() != null && dataBean.getProductList().size() > 0){
            ImageUtils.showImg(mContext,viewHolder.posterIv,dataBean.getProductList().get(0).getPoster());
            viewHolder.titleTv.setText(dataBean.getProductList().get(0).getPTitle());
            viewHolder.priceTv.setText("¥" + dataBean.getProductList().get(0).getPPrice());
        }


        // Listeners are set on every bind, so a recycled row drops the handlers of its previous
        // item; each one captures the dataBean for the current position.
        viewHolder.payImmediateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoPay(dataBean);
            }
        });
        viewHolder.closeOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeOrder(dataBean.getOrderInfo().getID());
            }
        });
        viewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteOrder(dataBean.getOrderInfo().getID());
            }
        });
        return convertView;
    }

    /**
     * Maps the status to label text, colour and button visibility: 1 (to be paid) shows pay and
     * close, 2 (success) shows no button, and 3 (closed) shows only delete. Any other value leaves
     * the label empty and the buttons as they were.
     */
    private void getOrderState(OrderBean.DataBean dataBean,ViewHolder viewHolder){
        String state = "";
        switch (dataBean.getOrderInfo().getOrderStatus()){
            case 1:
                viewHolder.stateTv.setTextColor(mContext.getResources().getColor(R.color.home_orange_color));
                state = mContext.getString(R.string.to_be_paid);
                viewHolder.payImmediateBtn.setVisibility(View.VISIBLE);
                viewHolder.closeOrderBtn.setVisibility(View.VISIBLE);
                viewHolder.deleteBtn.setVisibility(View.GONE);
                break;
            case 2:
                viewHolder.stateTv.setTextColor(mContext.getResources().getColor(R.color.gray_color1));
                state = mContext.getString(R.string.transaction_success);
                viewHolder.payImmediateBtn.setVisibility(View.GONE);
                viewHolder.closeOrderBtn.setVisibility(View.GONE);
                viewHolder.deleteBtn.setVisibility(View.GONE);
                break;
            case 3:
                viewHolder.stateTv.setTextColor(mContext.getResources().getColor(R.color.gray_color1));
                state = mContext.getString(R.string.transaction_closed);
                viewHolder.payImmediateBtn.setVisibility(View.GONE);
                viewHolder.closeOrderBtn.setVisibility(View.GONE);
                viewHolder.deleteBtn.setVisibility(View.VISIBLE);
                break;
        }
        viewHolder.stateTv.setText(state);
    }

    class ViewHolder{
        TextView timeTv,noTv,stateTv;

        ImageView posterIv;
        TextView titleTv,priceTv;

        RelativeLayout toBePaidLayout;
        TextView price0Tv,orderPriceTv;

        View payImmediateBtn,closeOrderBtn,deleteBtn;

        View courseVideoIv;
    }

    /**
     * Collects the payment page arguments from the order info and its first product. For order
     * type 0, the name is the teacher's name with a fixed suffix, the description is the
     * pay_notice1 string and the type flag becomes 1. For any other type, the name is a fixed
     * string and the description comes from the product's JSON. The amount passed is orderMoney as
     * a string.
     */
    private void gotoPay(OrderBean.DataBean dataBean){
        OrderBean.DataBean.OrderInfoBean orderInfo = dataBean.getOrderInfo();
        OrderBean.DataBean.ProductListBean productListBean = dataBean.getProductList().get(0);
        String orderName;
        String orderDes = "";
        int type = 0;
        if(orderInfo.getOrderType() == 0){
            orderName = (dataBean.getProductList().get(0).getTeacherName()) + "讲师";
            orderDes = mContext.getString(R.string.pay_notice1);
            type = 1;
        }else {
            orderName = "康健专题";
            try {
                // If the product JSON does not parse, the trace is printed and orderDes stays
                // empty, yet the payment page still opens; a JSON object lacking Description also
                // yields an empty string from optString.
                JSONObject jsonObject = new JSONObject(productListBean.getProductInfoJson());
                orderDes = jsonObject.optString("Description");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        MyPayFragment.jumpThisPage(mContext,
                ""+orderInfo.getOrderMoney(),
                productListBean.getID(),orderInfo.getOrderNo(),
                productListBean.getPoster(),
                productListBean.getPTitle(),
                orderName,orderDes,true,
                productListBean.getUpdateCycleDesc(),type);

    }
    /**
     * Called with the order's ID. The request runs asynchronously, and success needs a non-null
     * body whose result code equals Constants.SUCCESS_CODE. An HTTP error reply has a null body in
     * Retrofit and so lands in the failure toast, just like a network failure handled by
     * onFailure.
     */
    private void closeOrder(String orderNo){
        Call<BaseBean> baseBeanCall = Api.request().closeOrder(orderNo);
        baseBeanCall.enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                BaseBean baseBean = response.body();
                if(baseBean != null&& baseBean.getResultCode() == Constants.SUCCESS_CODE){
                    ToastUtil.show(mContext,"取消订单成功！");
                    // Posting the event, rather than editing dataBeans here, leaves the reload to
                    // whoever subscribes to RefreshOrderEvent.
                    EventBus.getDefault().post(new RefreshOrderEvent());
                }else{
                    ToastUtil.show(mContext,"取消订单失败，请稍后再试！");
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                ToastUtil.show(mContext,"取消订单失败，请稍后再试！");
            }
        });
    }


    /**
     * Like closeOrder, this is called with the order's ID, but the toasts and error handling are
     * left to MyCallBack, which is given mContext; the override only adds the refresh event after
     * super.requestSuccess.
     */
    private void deleteOrder(String orderNo){
        Call<BaseBean> baseBeanCall = Api.request().deletedOrder(orderNo);
        baseBeanCall.enqueue(new MyCallBack<BaseBean>(mContext){
            @Override
            public void requestSuccess(Call<BaseBean> call, Response<BaseBean> response) {
                super.requestSuccess(call, response);
                EventBus.getDefault().post(new RefreshOrderEvent());
            }
        });
    }
}
