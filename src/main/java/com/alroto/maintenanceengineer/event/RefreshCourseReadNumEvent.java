/*
 * Carries an optional string id; the no-argument constructor leaves it null, so receivers must
 * check for null.
 */
package com.alroto.maintenanceengineer.event;

public class RefreshCourseReadNumEvent {

    public String id;

    public RefreshCourseReadNumEvent(String id) {
        this.id = id;
    }

    public RefreshCourseReadNumEvent() {

    }
}
