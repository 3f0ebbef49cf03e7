/*
 * Binds each bitmap of the shared list to one recycled row. The row shows the frame as its image
 * and marks the selection only through the image view's background colour. Selection is kept in
 * selectIndex alone: callers read it with getSelectIndex and move it with setSelectIndex, and the
 * new highlight appears when the list is next redrawn.
 */
package com.alroto.maintenanceengineer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alroto.maintenanceengineer.R;

import java.util.ArrayList;

/**
 * 视频封面候选帧横向列表适配器
 * The selected frame gets a coloured frame around it. The selection starts at 0, the frame the
 * preview shows first.
 */
public class HorizontalListViewAdapter extends BaseAdapter {

    private static final int SELECTED_COLOR = Color.parseColor("#FF8C1A");

    private Context mContext;
    private ArrayList<Bitmap> bitmaps;
    private int selectIndex = 0;

    public HorizontalListViewAdapter(Context context, ArrayList<Bitmap> bitmaps) {
        mContext = context;
        // Held by reference: the activity recycles and clears this same list.
        this.bitmaps = bitmaps;
    }

    @Override
    public int getCount() {
        return bitmaps.size();
    }

    @Override
    public Bitmap getItem(int position) {
        return bitmaps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, and a reused convertView still carries the previous position's bitmap
        // and background, which is why both are set again below for every position.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_horizontal_list_view, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.horizontal_list_frame_iv);
        // A frame that could not be extracted is null and shows as empty.
        imageView.setImageBitmap(bitmaps.get(position));
        // Example: with selectIndex 2, rows 0, 1 and 3 get TRANSPARENT and row 2 gets
        // SELECTED_COLOR.
        imageView.setBackgroundColor(position == selectIndex ? SELECTED_COLOR : Color.TRANSPARENT);
        return convertView;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * Callers call notifyDataSetChanged afterwards to redraw the highlight.
     */
    public void setSelectIndex(int selectIndex) {
        // There is no range check: an index outside 0..getCount()-1 simply leaves no row
        // highlighted.
        this.selectIndex = selectIndex;
    }
}
