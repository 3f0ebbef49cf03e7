/*
 * Fills a list with free special items, each row showing a title, a description and a poster
 * loaded through PhotoImageLoader. The list is fixed at construction. Rows reuse their views
 * through a ViewHolder stored in the view tag, so findViewById runs only when a row view is first
 * inflated.
 */
package com.alroto.maintenanceengineer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alroto.base.util.PhotoImageLoader;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.bean.FreeSpecialListBean;

import java.util.List;

public class FreeSpecialListAdapter extends BaseAdapter{

    private Context mContext;
    private List<FreeSpecialListBean.DataBean> mData;
    private PhotoImageLoader imageLoader;

    public FreeSpecialListAdapter(Context context, List<FreeSpecialListBean.DataBean> dataBeans) {
        this.mContext = context;
        this.mData = dataBeans;
        this.imageLoader = new PhotoImageLoader(context, 0, R.color.light_blue);
    }


    @Override
    public int getCount() {
        // A null list yields an empty list view rather than an exception.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public FreeSpecialListBean.DataBean getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // getItem and getView index straight into the list, so positions must come from within
        // getCount.
        FreeSpecialListBean.DataBean dataBean = mData.get(i);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.free_special_item,null);
            viewHolder.titleTv = (TextView) convertView.findViewById(R.id.course_name_tv);
            viewHolder.desTv = (TextView) convertView.findViewById(R.id.course_des_tv);
            viewHolder.coursePoster = (ImageView) convertView.findViewById(R.id.course_poster_iv);
            viewHolder.readCourseLayout = (RelativeLayout) convertView.findViewById(R.id.read_course_layout);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Concatenating with an empty string shows a null title or description as the text "null".
        viewHolder.titleTv.setText(dataBean.getTitle() +"");
        viewHolder.desTv.setText(dataBean.getDiscr() +"");
        // The poster is requested on every bind, including for recycled rows, so each reused image
        // view is pointed at the current item's poster.
        imageLoader.displayImage(dataBean.getPoster(), viewHolder.coursePoster);
        return convertView;
    }

    class ViewHolder{
        TextView   titleTv,desTv;
        ImageView  coursePoster;
        RelativeLayout readCourseLayout;
    }
}
