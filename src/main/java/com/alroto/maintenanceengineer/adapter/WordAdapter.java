/*
 * Creates one Filter together with the adapter and returns it from every getFilter call. Its
 * results carry only a count, and publishing them just refreshes the adapter. The drop-down
 * therefore always shows the adapter's current list as it stands.
 */
package com.alroto.maintenanceengineer.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.List;

/**
 * 即时搜索下拉适配器
 * The suggestions come from the server already matched to the keyword (and need not start with
 * it), so the filter lets every item through and the drop-down shows the list as it is, in order.
 */
public class WordAdapter extends ArrayAdapter<String> {

    private final Filter mFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Only count is filled in. values stays null because publishResults never reads it and
            // only redraws the current list.
            results.count = getCount();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            notifyDataSetChanged();
        }
    };

    /**
     * @param resource row layout whose root is a TextView
     * @param objects  held by reference, like ArrayAdapter does
     */
    public WordAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }
}
