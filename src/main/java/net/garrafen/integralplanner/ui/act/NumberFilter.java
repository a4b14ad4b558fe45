package net.garrafen.integralplanner.ui.act;

import android.text.InputFilter;
import android.text.Spanned;

import net.garrafen.integralplanner.utils.CLog;

/**
 * EditText 에 1~999 범위의 숫자만 입력하도록 필터링 해줌
 */

class NumberFilter implements InputFilter {
    private AlarmMyMockTestModeActivity mActivity = null; // 토스트 표시를 위해

    public NumberFilter(AlarmMyMockTestModeActivity activity) {
        mActivity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The text the edit would leave: source replaces dest's dstart..dend. Text that is not a
        // number, overflows int, or falls outside 1 to 999 ends up here. A toast is shown and
        // returning the replaced part of dest leaves the text as it was. Emptying the field is
        // allowed.
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
        try {
            // 범위 안의 숫자면 입력을 그대로 허용
            if (result.isEmpty() || isInRange(1, Integer.valueOf(result), 999)) {
                return null;
            }

        } catch (Exception e) {
            CLog.e(e);
        }

        mActivity.showTestTimeErrorToast();
        return dest.subSequence(dstart, dend);
    }

    private boolean isInRange(int a, int b, int c) {
        return a <= b && b <= c;
    }
}
