/*
 * Wraps one String result, stored and returned unchanged through its accessors, null until set.
 */
package com.alroto.maintenanceengineer.bean;

import com.alroto.base.baseInterface.BaseBean;

public class RegisterBean extends BaseBean {
    private String Data;

    public void setData(String data) {
        Data = data;
    }

    public String getData() {
        return Data;
    }
}
