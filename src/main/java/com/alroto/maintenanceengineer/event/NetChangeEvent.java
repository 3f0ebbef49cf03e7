/*
 * Wraps an int network type fixed at construction; no mapping of its values exists here.
 */
package com.alroto.maintenanceengineer.event;

public class NetChangeEvent {

    private int netType;

    public NetChangeEvent(int netType) {
        this.netType = netType;
    }

    public int getNetType() {
        return netType;
    }
}
