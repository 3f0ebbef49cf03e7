/*
 * Empty marker event with no fields, signalling that a login happened.
 */
package com.alroto.base.event;

/**
 * 登录event
 */
public class LoginEvent {

    public LoginEvent() {
        // 空构造函数
    }
}
