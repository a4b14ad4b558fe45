/*
 * Stand-in for SimonVT's TimePicker (net.simonvt.timepicker), which no registry serves. The
 * platform's android.widget.TimePicker does the work: setCurrentHour/setCurrentMinute and
 * getCurrentHour/getCurrentMinute are its own.
 */
package net.simonvt.timepicker;

import android.content.Context;
import android.util.AttributeSet;

public class TimePicker extends android.widget.TimePicker {

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
