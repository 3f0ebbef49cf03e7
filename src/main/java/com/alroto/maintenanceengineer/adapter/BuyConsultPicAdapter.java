/*
 * Shows the pictures picked for a purchase consultation in a RecyclerView, loading each local file
 * path as a thumbnail, with an empty entry drawn as the add-picture slot. The caller owns picList
 * and both click listeners. Each holder gets the listeners once when it is created. On every bind
 * the current path goes into the tag of both image views, so the shared listeners can tell which
 * picture was tapped or deleted. picList is kept by reference, not copied, so the caller's changes
 * reach the screen once it notifies the adapter.
 */
package com.alroto.maintenanceengineer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alroto.base.util.LoaderNativeImage;
import com.alroto.maintenanceengineer.R;

import java.util.List;

/**
 * 购买咨询  上传图片适配器
 */
public class BuyConsultPicAdapter extends RecyclerView.Adapter<BuyConsultPicAdapter.MyViewHolder> {

    private Context mContext;
    private List<String> picList;
    /**
     * Built once from the constructor's context and reused for every bind.
     */
    private LoaderNativeImage thumbnailImageLoader;
    private View.OnClickListener deletePicListener;
    private View.OnClickListener picClickListener;

    public BuyConsultPicAdapter(Context context, List<String> picList,
                                View.OnClickListener deletePicListener,
                                View.OnClickListener picClickListener) {
        this.picList = picList;
        this.deletePicListener = deletePicListener;
        this.picClickListener = picClickListener;
        mContext = context;
        thumbnailImageLoader = new LoaderNativeImage(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent is passed with attachToRoot false, so the item's layout params are resolved
        // against the RecyclerView while the RecyclerView adds the view itself.
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_buy_consult_pic, viewGroup, false));
        // Listeners are the same for every position, so they are attached once per holder here
        // rather than on every bind; the per-position data comes from the tags set in
        // onBindViewHolder.
        holder.iv_thumbnail.setOnClickListener(picClickListener);
        holder.del_iv.setOnClickListener(deletePicListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String path = picList.get(position);
        // A null or empty path shows the add-image placeholder instead of a thumbnail, so an empty
        // entry in picList works as the add slot.
        // The listeners read the path from the tags; the add cell has none and no delete icon.
        if (TextUtils.isEmpty(path)) {
            holder.iv_thumbnail.setImageResource(R.mipmap.ic_add_img);
            holder.iv_thumbnail.setTag(null);
            holder.del_iv.setTag(null);
            holder.del_iv.setVisibility(View.GONE);
        } else {
            thumbnailImageLoader.displayImage("file://" + path, holder.iv_thumbnail);
            holder.iv_thumbnail.setTag(path);
            holder.del_iv.setTag(path);
            holder.del_iv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // The count includes the empty add slot whenever the caller has put one in the list.
        return picList.size();
    }

    /**
     * Caches the thumbnail and delete icon, found once by id when the row is inflated.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_thumbnail;
        ImageView del_iv;

        public MyViewHolder(View view) {
            super(view);
            iv_thumbnail = (ImageView) view.findViewById(R.id.iv_thumbnail);
            del_iv = (ImageView) view.findViewById(R.id.del_iv);
        }
    }
}
