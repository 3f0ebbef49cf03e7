// Stand-in for LitePal's Connector (org.litepal, an Android ORM library that no registry here
// serves). Opens one SQLite database file of the application; tables are created by DataSupport
// on first use of a model class.
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;

public class Connector {

    private static final String DB_NAME = "litepal.db";
    private static SQLiteOpenHelper sHelper;
    private static Context sContext;

    public static synchronized SQLiteDatabase getDatabase() {
        Context context = LitePalApplication.getContext();
        // a new application (a fresh install, as each Robolectric test is) opens its own file
        if (sHelper == null || sContext != context) {
            sContext = context;
            // Name and version are fixed and onCreate is empty here, unlike LitePal, which reads
            // litepal.xml and creates the mapped tables.
            sHelper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return sHelper.getWritableDatabase();
    }
}
