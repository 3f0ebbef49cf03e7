/*
 * Generic BaseAdapter base that leaves only convert to subclasses. getView gets a new or recycled
 * ViewHolder for layoutId, hands it to convert together with the item, then passes the row through
 * the process hook. The screen size is read once in the constructor and is used only by the
 * ratio-sized holder lookup. A null list counts as empty.
 */
package com.alroto.maintenanceengineer.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {

    protected LayoutInflater mInflater;

    protected List<T> mDatas;

    private int layoutId;

    protected int mScreenWidth;

    protected int mScreenHeight;

    /**
     * 0f means no ratio. Together with mHolderId at -1, it selects the plain holder lookup.
     */
    protected float mItemRatio = 0f;

    protected int mHolderId = -1;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        mInflater = LayoutInflater.from(context);

        mDatas = datas;

        this.layoutId = layoutId;

        int[] screenSize = getScreenSize(context);
        mScreenHeight = screenSize[1];
        mScreenWidth = screenSize[0];
    }

    /**
     * Setting a nonzero ratio and a holder id other than -1 makes getView use the lookup that
     * scales with the screen height.
     */
    public CommonAdapter(Context context, List<T> datas, int layoutId, float itemHeightRatio, int holderId) {
        this(context, datas, layoutId);

        mItemRatio = itemHeightRatio;

        mHolderId = holderId;
    }

    /**
     * Returns the pixel size of the default display, width first, e.g. a 1080x1920 screen gives
     * {1080, 1920}.
     */
    public static int[] getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Item height is scaled by the screen height only when both ratio and holder id are set
        final ViewHolder holder = (mHolderId == -1 || mItemRatio == 0f) ?
                ViewHolder.get(parent.getContext(), convertView, parent, layoutId, position) :
                ViewHolder.get(parent.getContext(), convertView, parent, layoutId, position, mHolderId, mScreenHeight, mItemRatio);
        // Subclasses fill the holder's views here, and the row returned below is whatever the
        // holder wraps.
        convert(holder, position, getItem(position));

        return process(holder.getConvertView());
    }

    /**
     * Hook that returns the row unchanged. Subclasses override it to alter or wrap the finished
     * row.
     */
    protected View process(View view) {
        return view;
    }

    public abstract void convert(ViewHolder holder, int position, T item);

}
