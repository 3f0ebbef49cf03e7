/*
 * Carries the suggested course titles in its Data list, one DataBean per title. The field names
 * are capitalised to match the keys of the answer they are read from.
 */
package com.alroto.maintenanceengineer.bean;

import com.alroto.base.baseInterface.BaseBean;

import java.util.List;

/**
 * @desc 搜索联想的课程标题
 */

public class CourseTitleBean extends BaseBean {

    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {
        private String Title;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }
    }
}
