/*
 * Lists local videos grouped by date, each row holding a GridView of that date's videos through
 * its own VideoGridAdapter. Tapping an MP4 copies its fields into a new VideoInfo, opens
 * VideoPreviewActivity with it and isNative set to true, and finishes the current Activity. Any
 * other file gets a toast instead.
 */
package com.alroto.maintenanceengineer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.alroto.base.bean.VideoInfo;
import com.alroto.base.util.ToastUtil;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.activity.VideoPreviewActivity;
import com.alroto.maintenanceengineer.bean.VideoListItemBean;

import java.util.List;

/**
 * 视频选择列表
 */

public class VideoListAdapter extends BaseAdapter {

    private Context mContext;
    private List<VideoListItemBean> data;

    public VideoListAdapter(Context context, List<VideoListItemBean> list) {
        mContext = context;
        data = list;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public VideoListItemBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder holder;
        if (convertView == null) {
            holder = new MyHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.video_list_item, parent, false);
            holder.date = (TextView) convertView.findViewById(R.id.time_tv1);
            holder.gridView = (GridView) convertView.findViewById(R.id.video_grid);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        final VideoListItemBean itemBean = data.get(position);

        holder.date.setText(itemBean.getDate());

        // 视频GridView
        VideoGridAdapter gridAdapter = new VideoGridAdapter(mContext, itemBean.getVideoInfos());
        holder.gridView.setAdapter(gridAdapter);
        // Set again on each bind so the listener captures this row's itemBean. The inner position
        // is the index in the grid, not the list row.
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VideoInfo itemInfo = itemBean.getVideoInfos().get(position);
                // The four checks cover every letter case of the suffix "mp4": "a.Mp4" passes,
                // "a.mov" does not.
                if(itemInfo.getData().endsWith("mp4")||
                        itemInfo.getData().endsWith("Mp4")||
                        itemInfo.getData().endsWith("MP4")||
                        itemInfo.getData().endsWith("mP4")) {
                    Intent intent = new Intent(mContext, VideoPreviewActivity.class);
                    // A new VideoInfo carries the chosen fields as the "videoInfo" extra, which
                    // the preview screen reads.
                    VideoInfo videoInfo = new VideoInfo();
                    videoInfo.setData(itemInfo.getData());
                    videoInfo.setImgUrl(itemInfo.getImgUrl());
                    videoInfo.setSize(itemInfo.getSize());
                    videoInfo.setModifyTime(itemInfo.getModifyTime());
                    videoInfo.setVedioName(itemInfo.getVedioName());
                    videoInfo.setDuration(itemInfo.getDuration());
                    intent.putExtra("videoInfo", videoInfo);
                    intent.putExtra("isNative", true);
                    mContext.startActivity(intent);
                    ((Activity) mContext).finish();
                } else { // 控制上传为MP4格式视频
                    ToastUtil.show(mContext, "目前网站仅支持MP4格式的视频！");
                }
            }
        });

        return convertView;
    }

    class MyHolder {
        TextView date;
        GridView gridView;
    }

}
