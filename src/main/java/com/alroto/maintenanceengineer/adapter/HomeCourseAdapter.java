/*
 * Shows home-page courses as one list that mixes category header rows and course rows, telling
 * them apart by each record's title flag. Headers inflate a category layout and show a name picked
 * from the record's type. Course rows inflate a course layout with a poster, video marker, title,
 * description, price or purchased state, and reading count. Both kinds share one ViewHolder class,
 * but each fills only the fields for its own layout.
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
import com.alroto.maintenanceengineer.bean.HomeCourseBean;

import java.util.List;

public class HomeCourseAdapter extends BaseAdapter {

    private Context mContext;
    private PhotoImageLoader imageLoader;
    private List<HomeCourseBean.DataBean.NursingCourseListBean> datas;

    public HomeCourseAdapter(Context context, List<HomeCourseBean.DataBean.NursingCourseListBean> courseListBeen) {
        this.mContext = context;
        this.datas = courseListBeen;
        this.imageLoader = new PhotoImageLoader(context, 0);
    }

    /**
     * Title records map to view type 0 and courses to type 1; getViewTypeCount returns 2, so
     * ListView keeps separate recycling pools and never hands a header view to a course row.
     */
    @Override
    public int getItemViewType(int position) {
        return datas.get(position).isIsTitle() ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public HomeCourseBean.DataBean.NursingCourseListBean getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        final HomeCourseBean.DataBean.NursingCourseListBean data = datas.get(i);
        int type = getItemViewType(i);
        // Because recycling stays within one view type, a reused view's holder always has the
        // fields this type needs, while the other type's fields stay null.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            if (type == 0) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.home_course_category_item,null);
                viewHolder.categoryName = (TextView) convertView.findViewById(R.id.home_category_name_tv);
                viewHolder.moreTv = (TextView) convertView.findViewById(R.id.home_category_more_tv);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.home_course_item, null);
                viewHolder.courseIv = (ImageView) convertView.findViewById(R.id.course_iv);
                viewHolder.mediaIv = (ImageView) convertView.findViewById(R.id.course_is_video_iv);
                viewHolder.courseName = (TextView) convertView.findViewById(R.id.course_title_tv);
                viewHolder.courseDes = (TextView) convertView.findViewById(R.id.course_des_tv);
                viewHolder.price = (TextView) convertView.findViewById(R.id.price_tv);
                viewHolder.readNum = (TextView) convertView.findViewById(R.id.watch_num_tv);
            }
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (type == 0 ) {
            // Types 1, 2 and 3 select the medicine, nursing and healthy category strings; any
            // other type leaves the header name empty.
            String name = "";
            if (1 == data.getType()) {
                name = mContext.getString(R.string.home_category_medicine_course);
            } else if (2 == data.getType()) {
                name = mContext.getString(R.string.home_category_nursing_course);
            } else if (3 == data.getType()) {
                name = mContext.getString(R.string.home_category_healthy_course);
            }
            viewHolder.categoryName.setText(name);
            viewHolder.moreTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            // With an empty poster the image call is skipped, so no load is requested.
            if (!TextUtils.isEmpty(data.getPoster())) {
                imageLoader.displayImage(data.getPoster(), viewHolder.courseIv);
            }
            viewHolder.courseIv.setScaleType(ImageView.ScaleType.FIT_XY);
            // Only course types above 13 show the video marker; types 13 and below hide it with
            // GONE, so it takes no space.
            if (13 < data.getCourseType()) {
                viewHolder.mediaIv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mediaIv.setVisibility(View.GONE);
            }
            viewHolder.courseName.setText(data.getCourseTitle() + "");
            viewHolder.courseDes.setText(data.getCourseDesc() + "");
            // Purchased courses show the purchased label in the watch-count color instead of a
            // price.
            if (data.isIsPurchased()) {
                viewHolder.price.setTextColor(mContext.getResources().getColor(R.color.home_watch_num_color));
                viewHolder.price.setText("已购");
            } else {
                viewHolder.price.setTextColor(mContext.getResources().getColor(R.color.home_orange_color));
                // Unpurchased courses show the price in orange with a yuan sign, so a price of 9.9
                // gives "¥9.9"; a price under 0.0001 counts as free and shows empty text.
                viewHolder.price.setText(Double.valueOf(data.getPrice()) < 0.0001 ? "" : "¥" + data.getPrice());
            }
            // Concatenation hands setText a string whatever type the reading count has.
            viewHolder.readNum.setText(data.getReadingNum() + "");
        }
        return convertView;
    }

    private class ViewHolder {
        TextView categoryName, moreTv;
        ImageView courseIv, mediaIv;
        TextView courseName, courseDes, price, readNum;
    }
}
