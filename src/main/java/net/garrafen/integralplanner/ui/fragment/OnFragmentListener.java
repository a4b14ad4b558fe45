/*
 * Declares one back-press query that fragments answer with a boolean.
 */
package net.garrafen.integralplanner.ui.fragment;

public interface OnFragmentListener {
    boolean onFragmentBackPress();
}
