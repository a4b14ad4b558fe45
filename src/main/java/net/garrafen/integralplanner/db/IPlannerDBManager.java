/*
 * Process-wide singleton that supplies BaseDBManager its database: each operation asks
 * getWritableDatabase, which opens an encrypted handle through one shared open helper.
 */
package net.garrafen.integralplanner.db;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

public class IPlannerDBManager extends BaseDBManager {

    private IPlannerDBOpenHelper iPlannerDBOpenHelper;
    private static volatile IPlannerDBManager sInstance;

    private IPlannerDBManager(Context context) {
        iPlannerDBOpenHelper = new IPlannerDBOpenHelper(context);
    }

    public static IPlannerDBManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (IPlannerDBManager.class) {
                if (sInstance == null) {
                    // Keeping the application context avoids pinning an Activity; the volatile
                    // field and second null check stop racing threads creating two instances.
                    sInstance = new IPlannerDBManager(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    @Override
    protected SQLiteDatabase getWritableDatabase() {
        return iPlannerDBOpenHelper.getWritableDatabase("DB_PASSWORD_PLACEHOLDER");
    }
}
