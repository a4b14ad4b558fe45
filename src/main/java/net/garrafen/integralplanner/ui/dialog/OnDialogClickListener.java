/*
 * The callback used by the button dialogs: which is ONE, LEFT or RIGHT, and requestCode is the
 * dialog's own code.
 */
package net.garrafen.integralplanner.ui.dialog;

/**
 * 다이얼로그 클릭 리스너
 */
public interface OnDialogClickListener {
    int ONE = 0;
    int LEFT = 1;
    int RIGHT = 2;

    void onClick(int requestCode, int which);
}
