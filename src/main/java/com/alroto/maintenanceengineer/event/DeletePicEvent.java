/*
 * Carries a single path string, set once in the constructor; no setter exists to change it.
 */
package com.alroto.maintenanceengineer.event;

public class DeletePicEvent {

    private String path;

    public DeletePicEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
