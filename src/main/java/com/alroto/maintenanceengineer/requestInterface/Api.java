/*
 * Builds a fresh Retrofit client on every call and returns a generated RequestInterface proxy from
 * it.
 */
package com.alroto.maintenanceengineer.requestInterface;

import com.alroto.base.util.RetrofitUtil;

import retrofit2.Retrofit;

public class Api {
    public static RequestInterface request() {
        Retrofit retrofit = new RetrofitUtil().build();
        return retrofit.create(RequestInterface.class);
    }
}
