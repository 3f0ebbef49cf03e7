/*
 * Adds nothing to CategoryFragmentAdapter, so the same paging holds and titles must cover every
 * fragment in the list.
 */
package com.alroto.maintenanceengineer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 订单列表页签适配器，与分类页签相同：titles[i] 是第 i 页的标题
 */
public class OrderFragmentAdapter extends CategoryFragmentAdapter {

    public OrderFragmentAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm, fragments, titles);
    }
}
