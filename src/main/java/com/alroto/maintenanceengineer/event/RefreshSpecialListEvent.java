/*
 * Carries an optional string id; the no-argument constructor leaves it null, so receivers must
 * check for null.
 */
package com.alroto.maintenanceengineer.event;

public class RefreshSpecialListEvent {

    public String id;

    public RefreshSpecialListEvent() {

    }

    public RefreshSpecialListEvent(String id) {
        this.id = id;
    }
}
