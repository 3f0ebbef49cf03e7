/*
 * Binds course entries into ListView rows showing a poster, a video marker, title, description, a
 * price or purchased label, and the reading count. Rows are recycled: a new row is inflated and
 * its views are cached in a ViewHolder stored as the row's tag, and a reused row gets its holder
 * back from that tag. The list is held by reference. setData only swaps the reference, so the
 * caller has to notify the adapter before the ListView redraws.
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
import com.alroto.maintenanceengineer.bean.CourseListBean;

import java.util.List;

public class CategoryCourseAdapter extends BaseAdapter {
    private Context mContext;
    private List<CourseListBean.DataBean> datas;
    private PhotoImageLoader imageLoader;

    public CategoryCourseAdapter(Context context, List<CourseListBean.DataBean> listBeans) {
        mContext = context;
        datas = listBeans;
        imageLoader = new PhotoImageLoader(context, 0);
    }
    public void setData(List<CourseListBean.DataBean> listBeans){
        datas = listBeans;
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so a null from the constructor or setData shows no rows and
        // getItem or getView are not asked for any position.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public CourseListBean.DataBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseListBean.DataBean data = datas.get(position);
        ViewHolder viewHolder;
        if(convertView==null){
            viewHolder = new ViewHolder();
            // Inflating with a null root means the layout_* attributes on the item's root view are
            // not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_course_item,null);
            viewHolder.courseIv = (ImageView) convertView.findViewById(R.id.course_iv);
            viewHolder.mediaIv = (ImageView) convertView.findViewById(R.id.course_is_video_iv);
            viewHolder.courseName = (TextView) convertView.findViewById(R.id.course_title_tv);
            viewHolder.courseDes = (TextView) convertView.findViewById(R.id.course_des_tv);
            viewHolder.price = (TextView) convertView.findViewById(R.id.price_tv);
            viewHolder.readNum = (TextView) convertView.findViewById(R.id.watch_num_tv);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null or empty poster skips the image load.
        if (!TextUtils.isEmpty(data.getPoster())) {
            imageLoader.displayImage(data.getPoster(), viewHolder.courseIv);
        }
        // Course types above 13 show the video marker: type 14 shows it, and 13 or below hides it.
        if (13 < data.getCourseType()) {
            viewHolder.mediaIv.setVisibility(View.VISIBLE);
        }else {
            viewHolder.mediaIv.setVisibility(View.GONE);
        }
        // A purchased course shows the fixed purchased label in the watch-count color in place of
        // a price.
        if(data.isIsPurchased()){
            viewHolder.price.setTextColor( mContext.getResources().getColor(R.color.home_watch_num_color));
            viewHolder.price.setText( "已购");
        }else{
            viewHolder.price.setTextColor(mContext.getResources().getColor(R.color.home_orange_color));
            viewHolder.price.setText("¥" + data.getPrice());
            // The price is read as a double, and anything below 0.0001 counts as free and shows
            // blank text: price 0 gives "", and 9.9 gives "¥9.9".
            viewHolder.price.setText( Double.valueOf(data.getPrice()) < 0.0001 ? "" : "¥"+data.getPrice());
        }
        // Concatenating with "" turns every value into a CharSequence, so a null shows as the text
        // "null" and a number is never taken as a resource id by setText.
        viewHolder.courseName.setText(""+data.getCourseTitle());
        viewHolder.courseDes.setText(""+data.getCourseDesc());
        viewHolder.readNum.setText(""+data.getReadingNum());
        return convertView;
    }
    /**
     * Holds the six row views found once on inflation so that recycled rows skip findViewById.
     */
    private class ViewHolder{
        ImageView courseIv;
        ImageView mediaIv;
        TextView courseName;
        TextView courseDes;
        TextView  price;
        TextView readNum;
    }
}
