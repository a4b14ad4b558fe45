/*
 * Shows a title-less loading dialog from a fixed layout, added through a fragment transaction that
 * tolerates state loss. The Activity and Fragment overloads use the class simple name as the tag
 * and skip showing while the host activity is finishing.
 */
package net.garrafen.integralplanner.ui.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.garrafen.integral.R;
import net.garrafen.integralplanner.utils.CLog;

/**
 * 로딩 다이얼로그
 */
public class CircularProgressDialog extends DialogFragment implements BaseDialogFragmentListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set in onCreate so that the style is in place before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_circular_progress, container);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // commitAllowingStateLoss lets this run after the host has saved its state; any other
            // failure is logged, and the dialog is then not shown.
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        } catch (Exception e) {
            CLog.e(e);
        }
    }

    public void show(Activity activity) {
        if(!activity.isFinishing()) {
            show(activity.getFragmentManager(), getClass().getSimpleName());
        }
    }

    public void show(Fragment fragment) {
        if(!fragment.getActivity().isFinishing()) {
            // Registers the calling fragment as the target with request code -1 before showing.
            setTargetFragment(fragment, -1);
            show(fragment.getFragmentManager(), getClass().getSimpleName());
        }
    }
}
