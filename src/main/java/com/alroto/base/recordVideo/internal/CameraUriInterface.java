/*
 * Contract exposing an output location as a string through one getter.
 */
package com.alroto.base.recordVideo.internal;

public interface CameraUriInterface {
    String getOutputUri();
}
