/*
 * Lazy-loading base for course lists: sendRequest, empty here and meant for subclasses, runs when
 * setUserVisibleHint reports the fragment visible while it is already showing, or in
 * onActivityCreated if the visible hint was already set.
 */
package com.alroto.maintenanceengineer.fragment;

import android.os.Bundle;

import com.alroto.base.base.BaseFragment;

/**
 * 课程列表 Fragment 继承 懒加载方式加载数据
 */
public class BaseCourseFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void afterBindView(Bundle savedInstanceState) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && isVisible()) {
            sendRequest();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (getUserVisibleHint()) {
            sendRequest();
        }
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 可见时加载数据，由子类实现
     */
    protected void sendRequest() {
    }

}
