/*
 * Listener notified of a network change as an integer code.
 */
package com.alroto.base.baseInterface;

public interface NetEvent {
    void onNetChange(int netMobile);
}
