/*
 * Empty FragmentActivity base for screens that need no shared behaviour.
 */
package net.garrafen.integralplanner.ui.act;

import android.support.v4.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity {
}
