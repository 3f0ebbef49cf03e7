/*
 * Binds each VideoInfo of the list to one grid cell and reuses recycled cells. All cells load
 * their thumbnails through one PhotoImageLoader created with the adapter. The list is held by
 * reference, so changes to it appear once the adapter is told its data changed.
 */
package com.alroto.maintenanceengineer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alroto.base.bean.VideoInfo;
import com.alroto.base.util.PhotoImageLoader;
import com.alroto.maintenanceengineer.R;

import java.util.ArrayList;

/**
 * 视频选择：同一月份的视频缩略图网格
 * Item clicks are handled by VideoListAdapter.
 */
public class VideoGridAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<VideoInfo> videoInfos;
    private PhotoImageLoader imageLoader;

    public VideoGridAdapter(Context context, ArrayList<VideoInfo> videoInfos) {
        mContext = context;
        this.videoInfos = videoInfos;
        imageLoader = new PhotoImageLoader(context, 0);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells. getItem and getView do not
        // guard against null; they are reached only when the count is positive.
        return videoInfos == null ? 0 : videoInfos.size();
    }

    @Override
    public VideoInfo getItem(int position) {
        return videoInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_video_grid, parent, false);
        }
        ImageView thumbIv = (ImageView) convertView.findViewById(R.id.video_grid_thumb_iv);
        VideoInfo info = videoInfos.get(position);
        // The in-memory thumbnail is preferred; without one the thumbnail file (ImgUrl) is loaded.
        if (info.getThumImage() != null) {
            thumbIv.setImageBitmap(info.getThumImage());
        } else {
            imageLoader.displayImage(TextUtils.isEmpty(info.getImgUrl()) ? null : "file://" + info.getImgUrl(), thumbIv);
        }
        return convertView;
    }
}
