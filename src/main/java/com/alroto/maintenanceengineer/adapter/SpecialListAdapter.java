/*
 * Feeds a ListView with free special-column rows, each showing a title, a description, a creation
 * time and a poster. getView inflates special_item only when no row can be reused, and keeps its
 * views in a ViewHolder tag. It fills the text fields and passes the poster to the shared
 * PhotoImageLoader. getTimeString turns the raw creation time into the displayed text.
 */
package com.alroto.maintenanceengineer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alroto.base.util.DateUtil;
import com.alroto.base.util.PhotoImageLoader;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.bean.FreeSpecialListBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SpecialListAdapter extends BaseAdapter{
    private List<FreeSpecialListBean.DataBean> mData;
    private Context mContext;
    private PhotoImageLoader imageLoader;

    public SpecialListAdapter(Context context, List<FreeSpecialListBean.DataBean> dataBeen) {
        mContext = context;
        mData = dataBeen;
        imageLoader = new PhotoImageLoader(context, 0, R.color.light_blue);
    }


    @Override
    public int getCount() {

        // A null list counts as empty.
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
        final FreeSpecialListBean.DataBean data = mData.get(i);
        ViewHolder holder = null;
        // Only a freshly inflated row runs findViewById; a reused row takes its holder from the
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.special_item, null);
            holder.titleTv = (TextView) convertView.findViewById(R.id.course_name_tv);
            holder.desTv = (TextView) convertView.findViewById(R.id.course_des_tv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.coursePoster=(ImageView)convertView.findViewById(R.id.course_poster_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.titleTv.setText(""+data.getTitle());
        holder.desTv.setText(""+data.getDiscr());
        holder.timeTv.setText(getTimeString(data.getCreateTime()));
        // There is no empty check here, so what an empty URL shows depends on the loader.
        imageLoader.displayImage(data.getPoster(), holder.coursePoster);
        return convertView;
    }

    /**
     * Parses createTime with DateUtil, then picks the pattern by whether the date falls in the
     * current week. In "EEEE aHH:mm", EEEE is the weekday name, a is the AM/PM marker and HH is a
     * 24-hour time. In an English locale, a Wednesday at 14:05 prints "Wednesday PM14:05". Older
     * dates put the year, month and day before the time.
     */
    private String getTimeString(String createTime) {
        String format;
        Date date = DateUtil.formatDateByString(createTime);
        if (DateUtil.isThisWeek(date))
            format = new SimpleDateFormat("EEEE aHH:mm").format(date);
        else
            format = new SimpleDateFormat("yyyy年MM月dd日 aHH:mm").format(date);
        return  format;
    }
    class ViewHolder {
        TextView titleTv;
        TextView desTv;
        TextView timeTv;
        ImageView coursePoster;
        }
}
