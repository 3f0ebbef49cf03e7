/*
 * Feeds a ListView with special-course rows, each showing a poster, a title, two descriptions and
 * a price line. getView inflates special_course_item only when no row can be reused, and keeps its
 * views in a ViewHolder stored as the row's tag. It then fills those views from the item at that
 * position. setData swaps the backing list, but rows redraw only once notifyDataSetChanged is
 * called.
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
import com.alroto.maintenanceengineer.bean.SpecialCourseListBean;

import java.util.List;

public class SpecialCourseListAdapter extends BaseAdapter {
    private List<SpecialCourseListBean.DataBean> mData;
    private Context mContext;
    private PhotoImageLoader imageLoader;


    public SpecialCourseListAdapter(Context context, List<SpecialCourseListBean.DataBean> dtBeens) {

        mContext = context;
        mData = dtBeens;
        imageLoader = new PhotoImageLoader(mContext, 0);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public SpecialCourseListBean.DataBean getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public void setData(List<SpecialCourseListBean.DataBean> dataBeen) {
        mData = dataBeen;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // The item is read first, so position must be below getCount.
        final SpecialCourseListBean.DataBean data = mData.get(position);
        ViewHolder holder = null;
        // Only a freshly inflated row runs findViewById; a reused row takes its holder back from
        // the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.special_course_item, null);
            holder.course_iv = (ImageView) convertView.findViewById(R.id.course_poster_iv);
            holder.course_title_tv = (TextView) convertView.findViewById(R.id.course_title_tv);
            holder.course_des_tv = (TextView) convertView.findViewById(R.id.course_des_tv);
            holder.course_des1_tv = (TextView) convertView.findViewById(R.id.course_des1_tv);
            holder.priceTv = (TextView) convertView.findViewById(R.id.course_price_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The poster load is skipped when the URL is empty or the layout has no poster view.
        if (!TextUtils.isEmpty(data.getPoster()))
            if (holder.course_iv != null)
                imageLoader.displayImage(data.getPoster(), holder.course_iv);
        // Both branches set colour and text, so a reused row never keeps the other subscription
        // state.
        if (data.isIsSubscribe()){//已经订阅
            holder.priceTv.setTextColor(mContext.getResources().getColor(R.color.home_watch_num_color));
            holder.priceTv.setText(R.string.subscribed);
        }else
        {//没有订阅
            holder.priceTv.setTextColor(mContext.getResources().getColor(R.color.home_orange_color));
            // A price of 99 with a course count of 12 gives "¥99/12期".
            holder.priceTv.setText("¥"+data.getPrice()+"/"+data.getCourseCount()+"期");
        }
        // Prefixing an empty string turns the value into text, so a null name shows as the word
        // null.
        holder.course_title_tv.setText(""+data.getName());
        holder.course_des_tv.setText(""+data.getDescription());
        holder.course_des1_tv.setText(""+data.getUpdateCycleDesc());

        return convertView;
    }

    private class ViewHolder {
        TextView course_des1_tv;
        // 课程封面
        private ImageView course_iv;

        TextView course_title_tv;

        TextView course_des_tv;

        TextView priceTv;



    }
}
