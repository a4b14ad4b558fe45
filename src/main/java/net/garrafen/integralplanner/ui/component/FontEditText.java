/*
 * Applies a custom font to an editable text field from the fontType XML attribute by loading
 * fonts/<fontType>.ttf from the app assets. Every constructor ends in init, which first drops the
 * font padding and then reads the attribute.
 */
package net.garrafen.integralplanner.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.AttributeSet;

import net.garrafen.integral.R;

/**
 * 커스텀 폰트가 적용된 EditText
 */
public class FontEditText extends AppCompatEditText {
    public FontEditText(Context context) {
        super(context);
        init(context, null);
    }

    public FontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FontEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Removes the extra top and bottom space that the font metrics would otherwise add around
        // the text.
        setIncludeFontPadding(false);
        changeFont(context, attrs);
    }

    /**
     * 폰트 바꾸기
     */
    private void changeFont(Context context, AttributeSet attrs) {
        // With null attrs, as passed by the one-argument constructor, the array holds only
        // defaults, so fontType comes back null.
        final TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.TextFont);
        // An empty or missing value skips the font change.
        String fontType = arr.getString(R.styleable.TextFont_fontType);
        if (!TextUtils.isEmpty(fontType)) {
            Typeface typeface = getTypeface(fontType);
            setTypeface(typeface);
        }
        arr.recycle();
    }

    /**
     * Protected, so a subclass can change the lookup; a fontType of "bold" becomes fonts/bold.ttf,
     * and the font is loaded from assets again on each call.
     */
    protected Typeface getTypeface(String fontType) {
        String font = String.format("fonts/%s.ttf", fontType);
        return Typeface.createFromAsset(getResources().getAssets(), font);
    }
}
