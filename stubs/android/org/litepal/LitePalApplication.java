// Stand-in for LitePal's LitePalApplication (org.litepal, an Android ORM library that no registry
// here serves). It only keeps the application context so that Connector can open the database.
package org.litepal;

import android.app.Application;
import android.content.Context;

/**
 * No static initialize(Context) here, unlike the library; only onCreate sets the context.
 */
public class LitePalApplication extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("LitePalApplication has not been created yet");
        }
        return sContext;
    }
}
