/*
 * On every broadcast, works out one network type code from the active network, so no state is kept
 * between broadcasts. It posts the code as a NetChangeEvent on the default EventBus first. It then
 * calls the single listener held in the static BaseFragment.netEvent, but only when that field is
 * set.
 */
package com.alroto.maintenanceengineer.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alroto.base.base.BaseFragment;
import com.alroto.maintenanceengineer.event.NetChangeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络变化广播（清单中注册 android.net.conn.CONNECTIVITY_CHANGE）：
 * 把当前网络类型（-1 无网络，ConnectivityManager.TYPE_MOBILE 或 TYPE_WIFI）发给看视频的页面（NetChangeEvent）
 * 和最近创建的 Fragment（BaseFragment.netEvent，上传列表据此暂停并提示）
 */
public class NetChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int netType = getNetType(context);
        EventBus.getDefault().post(new NetChangeEvent(netType));
        if (BaseFragment.netEvent != null) {
            BaseFragment.netEvent.onNetChange(netType);
        }
    }

    private static int getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return ConnectivityManager.TYPE_WIFI;
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return ConnectivityManager.TYPE_MOBILE;
            }
        }
        // This return is also reached when the device is connected over a type other than Wi-Fi or
        // mobile, so such a network is reported as no network.
        return -1;
    }
}
