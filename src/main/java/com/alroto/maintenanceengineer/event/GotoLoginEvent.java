/*
 * Carries a phone number string that is set once when built, only read afterwards, and never
 * validated.
 */
package com.alroto.maintenanceengineer.event;

public class GotoLoginEvent {
    private String phoneNum;

    public GotoLoginEvent(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getPhoneNum() {
        return phoneNum;
    }
}
