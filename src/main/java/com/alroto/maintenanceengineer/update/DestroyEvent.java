/*
 * Empty event posted on the default EventBus right after the APK installer is launched.
 */
package com.alroto.maintenanceengineer.update;

public class DestroyEvent {
}
