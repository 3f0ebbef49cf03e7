/*
 * Each entry pairs a numeric Code with the Text shown for it, and the entries sit in the Data list
 * of the answer. Code has a getter but no setter, whereas Text has both.
 */
package com.alroto.maintenanceengineer.bean;

import com.alroto.base.baseInterface.BaseBean;

import java.util.List;

/**
 * @desc 枚举列表（课程分类 CourseCategory、职称 DoctorTitle 等）
 */

public class EumsBean extends BaseBean {

    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * One enum entry: its numeric code and display text. Callers skip code -100.
     */
    public static class DataBean {
        private int Code;
        private String Text;

        public int getCode() {
            return Code;
        }

        public String getText() {
            return Text;
        }

        public void setText(String Text) {
            this.Text = Text;
        }
    }
}
