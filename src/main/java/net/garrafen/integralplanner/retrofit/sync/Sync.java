/*
 * Holds an activity reference for subclasses, a fixed READ_COUNT of 100 and a private offset; it
 * declares no methods.
 */
package net.garrafen.integralplanner.retrofit.sync;

import android.app.Activity;

public class Sync {

    protected Activity activity;
    public final static int READ_COUNT = 100;
    private int offset;
}
