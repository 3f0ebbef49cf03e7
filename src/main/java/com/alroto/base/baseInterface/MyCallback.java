/*
 * Callback interface that reports a single boolean outcome through action.
 */
package com.alroto.base.baseInterface;

/**
 * 回掉接口
 *
 */
public interface MyCallback {
    void action(boolean state);
}
