/*
 * An adapter's getView calls get with its convertView, fills the children it finds through
 * getView(id), and returns getConvertView(). A recycled row brings its holder and that holder's
 * cache back with it. Each cache belongs to one row, so ids must name views inside that row's
 * layout.
 */
package com.alroto.maintenanceengineer.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row holder for CommonAdapter: inflates the row once, keeps itself in the row's tag and caches
 * the child views it has looked up.
 */
public class ViewHolder {

    /**
     * Keyed by view id. A lookup that finds nothing stores null, so that id is searched again on
     * the next call.
     */
    private final SparseArray<View> mViews = new SparseArray<>();

    private final View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /**
     * Returns the holder of a recycled row, or inflates layoutId into a new row.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // Relies on every recycled row having been made by this class. A row with another tag
        // fails the cast, and a row with no tag yields null.
        return (ViewHolder) convertView.getTag();
    }

    /**
     * Like the plain form; a newly inflated row also gets the view holderId sized to
     * screenHeight * ratio pixels high. A recycled row keeps the height it was given then.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position,
                                 int holderId, int screenHeight, float ratio) {
        ViewHolder holder = get(context, convertView, parent, layoutId, position);
        if (convertView == null) {
            View view = holder.getView(holderId);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Example: screenHeight 1920 and ratio 0.25f give a height of 480 pixels. The cast
            // drops any fraction.
            params.height = (int) (screenHeight * ratio);
            view.setLayoutParams(params);
        }
        return holder;
    }

    /**
     * Finds a child of the row by id; later calls for the same id are answered from the cache.
     */
    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public View getConvertView() {
        return mConvertView;
    }
}
