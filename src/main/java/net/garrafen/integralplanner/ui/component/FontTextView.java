/*
 * Gives a read-only text view the same font handling as FontEditText: the fontType XML attribute
 * names a file under fonts/ in the assets, and the font padding is dropped before the font is
 * applied. Callers can also use convertFontType to switch the font after construction.
 */
package net.garrafen.integralplanner.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import net.garrafen.integral.R;

/**
 * 커스텀 폰트가 적용된 TextView
 */
public class FontTextView  extends AppCompatTextView {
    public FontTextView(Context context) {
        super(context);
        init(context, null);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setIncludeFontPadding(false);
        changeFont(context, attrs);
    }

    /**
     * 폰트 바꾸기
     */
    private void changeFont(Context context, AttributeSet attrs) {
        // Null attrs from the one-argument constructor yield only defaults, so no font is set.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextFont);
        String fontType = a.getString(R.styleable.TextFont_fontType);
        if (!TextUtils.isEmpty(fontType)) {
            convertFontType(fontType);
        }
        a.recycle();
    }

    /**
     * Takes the bare font name without folder or extension, so "title" loads fonts/title.ttf.
     */
    public void convertFontType(String fontType) {
        Typeface typeface = getTypeface(fontType);
        setTypeface(typeface);
    }

    private Typeface getTypeface(String fontType) {
        String font = String.format("fonts/%s.ttf", fontType);
        return Typeface.createFromAsset(getResources().getAssets(), font);
    }
}
