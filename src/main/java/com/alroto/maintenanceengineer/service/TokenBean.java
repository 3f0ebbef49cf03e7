/*
 * Holds just the Token string read from the answer's capitalised Token key. A missing key leaves
 * it null.
 */
package com.alroto.maintenanceengineer.service;

/**
 * Answer to the big-file upload token request: only the token of the new upload session. Not a
 * BaseBean; callers only test it for null.
 */
public class TokenBean {

    private String Token;

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }
}
