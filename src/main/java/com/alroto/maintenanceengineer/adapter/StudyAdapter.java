/*
 * Feeds a ListView with study-course rows through the home_course_item layout. getView inflates
 * that layout only when no row can be reused, and keeps the views in a ViewHolder tag. It then
 * loads the poster, shows or hides a video marker by course type and sets the title and
 * description. Price, read count and read icon are left blank. setData replaces the list, but rows
 * redraw only once notifyDataSetChanged is called.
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
import com.alroto.maintenanceengineer.bean.StudyListBean;

import java.util.List;

public class StudyAdapter extends BaseAdapter {
    private Context mContext;
    private List<StudyListBean.DataBean> datas;
    private PhotoImageLoader imageLoader;


    public StudyAdapter(Context context, List<StudyListBean.DataBean> dts) {
        mContext = context;
        datas = dts;
        imageLoader = new PhotoImageLoader(context, 0);
    }

    public void setData(List<StudyListBean.DataBean> data) {
        datas = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public StudyListBean.DataBean getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final StudyListBean.DataBean data = datas.get(position);
        ViewHolder holder = null;
        // Inflation and all seven findViewById lookups happen only when no row is available to
        // reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_course_item, null);
            holder.courseIv = (ImageView) convertView.findViewById(R.id.course_iv);
            holder.mediaIv = (ImageView) convertView.findViewById(R.id.course_is_video_iv);
            holder.iv_read = (ImageView) convertView.findViewById(R.id.iv_read);

            holder.courseName = (TextView) convertView.findViewById(R.id.course_title_tv);
            holder.courseDes = (TextView) convertView.findViewById(R.id.course_des_tv);
            holder.price = (TextView) convertView.findViewById(R.id.price_tv);
            holder.readNum = (TextView) convertView.findViewById(R.id.watch_num_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Poster loading is skipped when the course has no poster URL.
        if (!TextUtils.isEmpty(data.getPoster()))
            imageLoader.displayImage(data.getPoster(), holder.courseIv);
        // 课程类型大于13时显示视频标记
        if (data.getCourseType() > 13){
            // A courseType of 14 shows the marker, and 13 or less hides it. Setting GONE in the
            // other branch keeps a reused row from showing a stale marker.
            holder.mediaIv.setVisibility(View.VISIBLE);
        }
        else
            holder.mediaIv.setVisibility(View.GONE);
        holder.courseName.setText(""+data.getCourseTitle());
        holder.courseDes.setText(data.getCourseDesc());
        // These are cleared or hidden on every bind, so the layout's own values never show in this
        // list.
        holder.price.setText("");
        holder.readNum.setText("");
        holder.iv_read.setVisibility(View.GONE);
        return convertView;
    }

    private class ViewHolder {
        // 课程封面和背景
        private ImageView courseIv,mediaIv,iv_read;
        //课程名字或标题  或者文章专栏标题
        TextView courseName;
        //课程或单期知识的时长 或 文章专栏的更新情况
        TextView courseDes;

        TextView price;
        //学习量  或文章专栏的浏览量
        TextView readNum;
    }
}
