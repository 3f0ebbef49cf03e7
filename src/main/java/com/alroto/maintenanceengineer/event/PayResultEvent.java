/*
 * Reports one of two outcomes, SUCCEED or FAILED, through a public field that receivers may
 * overwrite.
 */
package com.alroto.maintenanceengineer.event;

public class PayResultEvent {
    public PayResultEvent(Result result) {
        this.result = result;
    }

    public enum Result {
        SUCCEED, FAILED
    }

    public Result result;
}
