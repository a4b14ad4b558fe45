/*
 * Shows and hides the on-screen keyboard and moves input focus, using the activity's
 * InputMethodManager and the focus state of views. Hiding needs a focused view to supply a window
 * token, and showing first focuses the target view so the input method attaches to it. It is a
 * lazily created, stateless singleton.
 */
package net.garrafen.integralplanner.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyboardHelper {

    private static SoftKeyboardHelper sInstance = null;

    private SoftKeyboardHelper() {
        // do nothing
    }

    public static SoftKeyboardHelper getInstance() {
        if (null == sInstance) {
            synchronized (SoftKeyboardHelper.class) {
                if (null == sInstance) {
                    sInstance = new SoftKeyboardHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * 소프트 키보드 숨기기
     */
    public void hideSoftKeyboard(Activity activity) {
        // With no focused view there is no window token to pass, so the call does nothing.
        if (activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * 소프트 키보드 보이기
     */
    public void showSoftKeyboard(Activity activity, View editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is taken before showSoftInput so the keyboard opens for this view; flag 0 asks for
        // no extra options.
        editText.requestFocus();
        imm.showSoftInput(editText, 0);
    }

    /**
     * 커서 강제 이동
     */
    public void requestFocus(View editText) {
        // Clearing focus first makes the view go through a fresh focus change even if it already
        // had focus; focusable-in-touch-mode lets it take focus while the user is touching the
        // screen.
        editText.clearFocus();
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }
}
