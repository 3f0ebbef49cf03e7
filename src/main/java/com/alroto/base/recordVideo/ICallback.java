/*
 * Callback receiving an operation's outcome as an exception argument.
 */
package com.alroto.base.recordVideo;

public interface ICallback {
    void done(Exception e);
}
