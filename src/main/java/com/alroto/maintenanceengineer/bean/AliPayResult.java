/*
 * Carries a single string, Data, on top of whatever BaseBean provides; getData returns null until
 * setData has stored a value.
 */
package com.alroto.maintenanceengineer.bean;

import com.alroto.base.baseInterface.BaseBean;

/**
 * @desc 支付宝支付接口
 */

public class AliPayResult extends BaseBean {
    /**
     * 支付宝下单参数串
     */

    private String Data;

    public String getData() {
        return Data;
    }

    public void setData(String Data) {
        this.Data = Data;
    }
}
