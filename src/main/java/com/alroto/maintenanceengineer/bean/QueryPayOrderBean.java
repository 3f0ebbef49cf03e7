/*
 * Wraps a single public boolean result, which defaults to false when unset.
 */
package com.alroto.maintenanceengineer.bean;

import com.alroto.base.baseInterface.BaseBean;

public class QueryPayOrderBean extends BaseBean {
    public boolean Data;
}
