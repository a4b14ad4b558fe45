/*
 * Holds the context shared by the database service singletons.
 */
package net.garrafen.integralplanner.db.dbservice;

import android.content.Context;

public class BaseDBService {

    protected Context mContext;

    public BaseDBService(Context context) {
        this.mContext = context;
    }


}
