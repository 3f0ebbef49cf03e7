/*
 * Holds no state, so every instance is interchangeable and only its class matters.
 */
package com.alroto.maintenanceengineer.event;

public class RefreshMyCollectdList {
}
