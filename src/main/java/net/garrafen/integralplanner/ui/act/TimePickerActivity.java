/*
 * Lets the user pick a time and hands it back as an activity result. The starting intent's HOUR
 * and MINUTE extras preset the picker. OK returns the picker's values under the same keys with
 * RESULT_OK and finishes, while Cancel goes through onBackPressed and returns no data.
 */
package net.garrafen.integralplanner.ui.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.garrafen.integral.R;
import net.simonvt.timepicker.TimePicker;

public class TimePickerActivity extends Activity {

    /**
     * These keys are used both to read the incoming intent and to build the result intent.
     */
    public static final String HOUR = "hour";
    public static final String MINUTE = "minute";

    private TimePicker mTimePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timepicker);

        initViews();

        initValues(getIntent());

        registerListener();
    }

    private void initViews() {
        mTimePicker = (TimePicker) findViewById(R.id.timePicker);
    }

    /**
     * -1 marks an absent extra, so a missing hour or minute leaves the picker's own default;
     * initViews must run first because this uses mTimePicker.
     */
    private void initValues(Intent intent) {
        int hour = intent.getIntExtra(HOUR, -1);
        if (hour != -1) {
            mTimePicker.setCurrentHour(hour);
        }

        int minute = intent.getIntExtra(MINUTE, -1);
        if (minute != -1) {
            mTimePicker.setCurrentMinute(minute);
        }
    }

    private void registerListener() {
        findViewById(R.id.txtCancel).setOnClickListener(mOnClickListener);
        findViewById(R.id.txtOk).setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txtCancel:
                    onCancelClick();
                    break;
                case R.id.txtOk:
                    onOkClick();
                    break;
            }
        }
    };

    /**
     * Leaves by the back path, which finishes without calling setResult, so no time is returned.
     */
    private void onCancelClick() {
        onBackPressed();
    }

    private void onOkClick() {
        Intent intent = new Intent();

        // The values are read at click time, so whatever the picker shows at that moment is
        // returned.
        intent.putExtra(HOUR, mTimePicker.getCurrentHour());
        intent.putExtra(MINUTE, mTimePicker.getCurrentMinute());

        setResult(RESULT_OK, intent);

        finish();
    }
}
