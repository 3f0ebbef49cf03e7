/*
 * Wraps a single special in Data. Because its DataBean subclasses SpecialCourseListBean.DataBean
 * and adds nothing, any code that accepts a list item also accepts the detail.
 */
package com.alroto.maintenanceengineer.bean;

import com.alroto.base.baseInterface.BaseBean;

/**
 * @desc 专题详情
 */

public class SpecialDetailBean extends BaseBean {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * A single special has the same fields as an item of the special list.
     */
    public static class DataBean extends SpecialCourseListBean.DataBean {
    }
}
