/*
 * Wraps one int id that is fixed at construction and only read afterwards.
 */
package com.alroto.maintenanceengineer.event;

public class AddVideoEvent {

    private int id;

    public AddVideoEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
