/*
 * Binds the user's collected courses into the same row layout the course list uses, with a poster,
 * a video marker, title, description and price. The reading count and its icon are hidden. Rows
 * are recycled through a ViewHolder kept in the row's tag. setData only swaps the list reference,
 * so the caller has to notify the adapter for the ListView to redraw, and a null list shows as
 * empty.
 */
package com.alroto.maintenanceengineer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alroto.base.util.PhotoImageLoader;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.bean.CollectListBean;

import java.util.List;

public class CollectAdapter extends BaseAdapter {
    private Context mContext;
    private List<CollectListBean.DataBean> datas;
    private PhotoImageLoader imageLoader;

    public CollectAdapter(Context context, List<CollectListBean.DataBean> listBeans) {
        mContext = context;
        datas = listBeans;
        // The same loader serves every row for the life of the adapter.
        imageLoader = new PhotoImageLoader(context, 0);
    }
    public void setData(List<CollectListBean.DataBean> listBeans){
        datas = listBeans;
    }
    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public CollectListBean.DataBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CollectListBean.DataBean data = datas.get(position);
        ViewHolder viewHolder;
        if(convertView==null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_course_item,null);
            viewHolder.courseIv = (ImageView) convertView.findViewById(R.id.course_iv);
            viewHolder.mediaIv = (ImageView) convertView.findViewById(R.id.course_is_video_iv);
            viewHolder.courseName = (TextView) convertView.findViewById(R.id.course_title_tv);
            viewHolder.courseDes = (TextView) convertView.findViewById(R.id.course_des_tv);
            viewHolder.price = (TextView) convertView.findViewById(R.id.price_tv);
            viewHolder.readNum = (TextView) convertView.findViewById(R.id.watch_num_tv);
            // iv_read is cached in addition to the views the course list uses, because this
            // adapter hides it.
            viewHolder.iv_read = (ImageView) convertView.findViewById(R.id.iv_read);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (!TextUtils.isEmpty(data.getPoster())) {
            imageLoader.displayImage(data.getPoster(), viewHolder.courseIv);
        }
        // Course types above 13 show the video marker, e.g. 14 shows it and 13 hides it.
        if (13 < data.getCourseType()) {
            viewHolder.mediaIv.setVisibility(View.VISIBLE);
        }else {
            viewHolder.mediaIv.setVisibility(View.GONE);
        }

        // The shared layout always shows the reading count, so it and its icon are hidden on every
        // bind. The count is still written below but stays invisible.
        viewHolder.readNum.setVisibility(View.GONE);
        viewHolder.iv_read.setVisibility(View.GONE);
        viewHolder.courseName.setText("" + data.getCourseTitle());
        viewHolder.courseDes.setText(""+data.getCourseDesc());
        // There is no purchased label here. A price below 0.0001 shows blank, and any other price
        // shows as "¥" plus the price, e.g. 9.9 becomes "¥9.9".
        viewHolder.price.setText( Double.valueOf(data.getPrice()) < 0.0001 ? "" : "¥"+data.getPrice());
        viewHolder.readNum.setText(""+data.getReadingNum());
        return convertView;
    }
    /**
     * Adds iv_read to the fields the course list's holder keeps.
     */
    private class ViewHolder{
        ImageView courseIv;
        ImageView mediaIv;
        ImageView iv_read;
        TextView courseName;
        TextView courseDes;
        TextView  price;
        TextView readNum;
    }
}
