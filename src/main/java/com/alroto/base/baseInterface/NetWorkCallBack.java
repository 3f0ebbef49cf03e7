/*
 * Network result callback; the action integer tells the caller's requests apart.
 */
package com.alroto.base.baseInterface;

public interface NetWorkCallBack {
    void callBack(String response, int action);

    void callError(Throwable ex, int action);

}
