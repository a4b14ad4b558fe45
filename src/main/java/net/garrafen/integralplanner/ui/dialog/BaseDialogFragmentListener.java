package net.garrafen.integralplanner.ui.dialog;

import android.app.FragmentManager;

/**
 * 통합 다이얼로그
 */
public interface BaseDialogFragmentListener {
    /** show */
    void show(FragmentManager manager, String tag);
    /** dismiss */
    void dismissAllowingStateLoss();
}
