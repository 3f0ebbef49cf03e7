/*
 * Common response fields that subclasses extend with their own data, where a ResultCode of 0 marks
 * success. Only getters are declared, so nothing in this class sets the fields.
 */
package com.alroto.base.baseInterface;

/**
 * 接口返回的基础数据：ResultCode为0表示成功，ResultMessage为提示信息。
 * 不声明Data，各子类自行声明不同类型的Data。
 */
public class BaseBean {

    private int ResultCode;
    private String ResultMessage;

    public int getResultCode() {
        return ResultCode;
    }

    public String getResultMessage() {
        return ResultMessage;
    }
}
