/*
 * An empty base that joins DialogFragment to BaseDialogFragmentListener, whose two methods
 * DialogFragment already provides.
 */
package net.garrafen.integralplanner.ui.dialog;

import android.app.DialogFragment;

public class BaseDialogFragment extends DialogFragment implements BaseDialogFragmentListener {

}
