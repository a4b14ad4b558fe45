/*
 * Builds a TextWatcher that caps a FontEditText at a maximum count of user-perceived characters.
 * When an edit goes over the cap, it restores the text from before the edit and shows a toast
 * naming the limit.
 */
package net.garrafen.integralplanner.helper;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;

import java.text.BreakIterator;

import net.garrafen.integralplanner.ui.component.FontEditText;
import net.garrafen.integralplanner.utils.ToastManager;

public class EditTextHelper {

    private static EditTextHelper sInstance = null;

    private EditTextHelper() {
    }

    public static EditTextHelper getInstance() {
        if (sInstance == null) {
            synchronized (EditTextHelper.class) {
                if (sInstance == null) {
                    sInstance = new EditTextHelper();
                }
            }
        }
        return sInstance;
    }

    public TextWatcher getWordCountCheckTextWatcher(final Activity activity, final int maxWordCount, final FontEditText fontEditText) {
        TextWatcher textWatcher = new TextWatcher() {
            private String beforeText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Saved before every change so that onTextChanged can roll back to it.
                beforeText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                /**
                 * 글자수 제한보다 수가 높을 경우 이전 상태로 되돌린다.
                 */
                String text = s.toString();

                // 글자수 제한
                int graphemeLength = getGraphemeLength(text);
                if (maxWordCount < graphemeLength) {
                    // setText re-enters this watcher with the saved text and resets the cursor, so
                    // setSelection then puts the cursor back at the end.
                    fontEditText.setText(beforeText);
                    // 커서를 제일 뒤로 보낸다.
                    fontEditText.setSelection(fontEditText.getText().length());
                    ToastManager.getInstance(activity).show("최대 " + maxWordCount + "자까지 등록 가능합니다.");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            private int getGraphemeLength(String text) {
                int graphemeLength = 0;
                // Counts character boundaries rather than chars, so a surrogate-pair emoji counts
                // once: an 'a' followed by one such emoji has length 3 but counts as 2.
                BreakIterator boundary = BreakIterator.getCharacterInstance();
                boundary.setText(text);
                while (boundary.next() != BreakIterator.DONE) {
                    graphemeLength++;
                }
                return graphemeLength;
            }
        };
        return textWatcher;
    }
}
