/*
 * Sorts VideoInfo items by descending modify time, comparing rhs's value against lhs's so the
 * natural order is reversed.
 */
package com.alroto.base.util;

import com.alroto.base.bean.VideoInfo;

import java.util.Comparator;

public class SortComparator implements Comparator<VideoInfo> {

    @Override
    public int compare(VideoInfo lhs, VideoInfo rhs) {
        return rhs.getModifyTime().compareTo(lhs.getModifyTime());
    }

}
