/*
 * Picks the load-more footer text: failed and not completed asks for a retry, completed and not
 * failed says all data is loaded, and both true or both false keep the loading text.
 */
package com.alroto.maintenanceengineer.view.refreshloadview;

/**
 * 显示加载更多视图控制
 *
 */
public class LoadMoreViewControl {
    public static String loadMoreText(boolean loadFailed, boolean loadCompleted) {
        String text = "正在加载更多...";
        if (loadFailed && !loadCompleted) {
            text = "加载失败，点击重试！";
        } else if (!loadFailed && loadCompleted) {
            text = "已经加载完全部数据";
        }
        return text;
    }
}
