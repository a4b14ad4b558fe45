/*
 * Shared form logic for the alarm mode screens. Once the layout is set, it finds the date,
 * notice-kind, lead-time and action views, seeds defaults for a new alarm or asks the subclass to
 * load the stored one, and routes taps to pickers and selection helpers. Subclasses supply
 * loading, saving and the change check. The register button and the back key both consult
 * isRecordMissing first, so nothing is saved or compared before an edited record has loaded.
 * Leaving with changes shows a confirm dialog, whose answer comes back through onClick.
 */
package net.garrafen.integralplanner.ui.act;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import net.garrafen.integral.R;
import net.garrafen.integralplanner.consts.AlarmNoticeType;
import net.garrafen.integralplanner.consts.AlarmScreenType;
import net.garrafen.integralplanner.consts.Param;
import net.garrafen.integralplanner.helper.ActivityHelper;
import net.garrafen.integralplanner.helper.AlarmHelper;
import net.garrafen.integralplanner.helper.DateHelper;
import net.garrafen.integralplanner.retrofit.request.AlarmVO;
import net.garrafen.integralplanner.ui.component.FontTextView;
import net.garrafen.integralplanner.ui.dialog.OnDialogClickListener;
import net.garrafen.integralplanner.ui.dialog.TwoBtnDialog;
import net.garrafen.integralplanner.vo.IDate;
import net.garrafen.integralplanner.vo.ITime;

public abstract class BaseModeActivity extends BaseTitleAppCompatActivity implements OnDialogClickListener {

	private int REQUEST_CODE_SELECTED_TIME_PICKER = 1;

	protected LinearLayout lnaDate;
	protected FontTextView txtDate;

	protected FontTextView txtSound;
	protected FontTextView txtVibration;
	protected FontTextView txtFlash;

	protected FontTextView txtMinAgoArray[];
	protected FontTextView txtRegisterOrModify;

	protected FontTextView txtTime;
	protected FontTextView txtBreakTimeMinArray[];

	protected int mScreenType;
	protected AlarmVO mAlarmVO;

	/**
	 * One listener serves all the views, and a register tap reaches the subclass only once an
	 * edited record is present.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

				case R.id.lnaDate:
					onDateClick();
					break;

				case R.id.txtTime:
					onTimeClick();
					break;

				case R.id.txtBreakTimeMin_5:
				case R.id.txtBreakTimeMin_10:
				case R.id.txtBreakTimeMin_15:
				case R.id.txtBreakTimeMin_20:
					AlarmHelper.getInstance().selectedView(v, txtBreakTimeMinArray);
					break;

				case R.id.txtSound:
					AlarmHelper.getInstance().selectedNoticeType(txtSound, txtVibration, txtFlash);
					break;
				case R.id.txtVibration:
					AlarmHelper.getInstance().selectedNoticeType(txtVibration, txtSound, txtFlash);
					break;
				case R.id.txtFlash:
					AlarmHelper.getInstance().selectedNoticeType(txtFlash, txtSound, txtVibration);
					break;

				case R.id.txtMinAgo_5:
				case R.id.txtMinAgo_10:
				case R.id.txtMinAgo_15:
				case R.id.txtMinAgo_20:
					AlarmHelper.getInstance().selectedView(v, txtMinAgoArray);
					break;

				case R.id.txtRegisterOrModify:
					if (isRecordMissing()) {
						break;
					}
					onInsertOrUpdateAlarmInfoClick();
					break;
				case R.id.txtCancel:
					onBackPressed();
					break;
			}
		}
	};

	/**
	 * Runs after the superclass chain has set the layout, drawer and title bar, so the view
	 * lookups in initModeViews can find their targets.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);

		initModeViews();
	}

	protected void initModeViews() {

		mScreenType = getIntent().getIntExtra("type", -1);

		lnaDate = (LinearLayout)findViewById(R.id.lnaDate);
		lnaDate.setOnClickListener(mOnClickListener);
		txtDate = (FontTextView)findViewById(R.id.txtDate);

		txtSound = (FontTextView) findViewById(R.id.txtSound);
		txtSound.setOnClickListener(mOnClickListener);

		txtVibration = (FontTextView) findViewById(R.id.txtVibration);
		txtVibration.setOnClickListener(mOnClickListener);

		txtFlash = (FontTextView) findViewById(R.id.txtFlash);
		txtFlash.setOnClickListener(mOnClickListener);


		int txtMinAgoIds[] = new int[] { R.id.txtMinAgo_5, R.id.txtMinAgo_10, R.id.txtMinAgo_15, R.id.txtMinAgo_20};
		txtMinAgoArray = new FontTextView[txtMinAgoIds.length];
		// Tags hold the lead time in minutes, boxed as Integer; subclasses read the minutes back
		// from the selected view's tag.
		int minAgoTag[] = new int [] {5, 10, 15, 20};
		for (int i = 0; i < txtMinAgoArray.length; i++) {
			txtMinAgoArray[i] = (FontTextView)findViewById(txtMinAgoIds[i]);
			txtMinAgoArray[i].setTag(minAgoTag[i]);
			txtMinAgoArray[i].setOnClickListener(mOnClickListener);
		}


		txtRegisterOrModify = (FontTextView)findViewById(R.id.txtRegisterOrModify);
		txtRegisterOrModify.setOnClickListener(mOnClickListener);

		findViewById(R.id.txtCancel).setOnClickListener(mOnClickListener);


		// Time and break-time views are set up only on the two mock test screens. Elsewhere
		// txtTime and txtBreakTimeMinArray stay null, so initModifiedTime, initModifiedBreakTime
		// and onTimeClick apply only there.
		if (this instanceof AlarmMockTestModeActivity || this instanceof AlarmMyMockTestModeActivity) {

			txtTime = (FontTextView)findViewById(R.id.txtTime);
			txtTime.setOnClickListener(mOnClickListener);

			int txtBreakTimeMinIds[] = new int[] { R.id.txtBreakTimeMin_5, R.id.txtBreakTimeMin_10, R.id.txtBreakTimeMin_15, R.id.txtBreakTimeMin_20};
			txtBreakTimeMinArray = new FontTextView[txtBreakTimeMinIds.length];
			int tag[] = new int [] {5, 10, 15, 20};
			for (int i = 0; i < txtBreakTimeMinArray.length; i++) {
				txtBreakTimeMinArray[i] = (FontTextView)findViewById(txtBreakTimeMinIds[i]);
				txtBreakTimeMinArray[i].setTag(tag[i]);
				txtBreakTimeMinArray[i].setOnClickListener(mOnClickListener);
			}
		}


		if (mScreenType == AlarmScreenType.INSERT) {

			// The helper returns the time at index 0 and the date at index 1, as the casts show.
			Object[] objects = DateHelper.getInstance().getIDateAndITime(30);
			IDate date = (IDate)objects[1];

			AlarmHelper.getInstance().setDate(date, txtDate);

			if (this instanceof AlarmMockTestModeActivity || this instanceof AlarmMyMockTestModeActivity) {
				AlarmHelper.getInstance().setTime((ITime) objects[0], txtTime);
				txtBreakTimeMinArray[0].setSelected(true);
			}

			// New alarms start with sound and the first lead time (5 minutes) selected; the mock
			// test screens also get the first break time.
			txtSound.setSelected(true);
			txtMinAgoArray[0].setSelected(true);

		} else if (mScreenType == AlarmScreenType.UPDATE) {

			txtRegisterOrModify.setText("완료");
			// The record passed in by the caller only identifies what to load; the subclass loads
			// it and fills the form.
			selectModeInfo((AlarmVO) getIntent().getSerializableExtra(Param.Key.ALARM_VO));
		}
	}

	protected void initModifiedDate(String strYearMonthDay) {
		IDate date = new IDate(strYearMonthDay, "-");
		AlarmHelper.getInstance().setDate(date, txtDate);
	}

	protected void initModifiedTime(String strHourMinite) {
		ITime time = new ITime(strHourMinite, ":");
		AlarmHelper.getInstance().setTime(time, txtTime);
	}

	/**
	 * Selects the view whose tag equals the stored minutes, so a value outside 5, 10, 15 and 20
	 * selects nothing.
	 */
	protected void initModifiedBreakTime(int breakTimeMinite) {
		for (int i = 0; i < txtBreakTimeMinArray.length; i++) {
			if (breakTimeMinite == (int) txtBreakTimeMinArray[i].getTag()) {
				txtBreakTimeMinArray[i].setSelected(true);
			}
		}
	}

	/**
	 * Only adds selections and never clears any, so it relies on the edit path leaving all three
	 * notice views unselected beforehand.
	 */
	protected void initModifiedNoticeType(int noticeType) {

		// Cases fall through to select every notice kind the type combines
		switch (noticeType) {

			case AlarmNoticeType.SOUND_AND_VIBRATION_AND_FLASH:
				txtFlash.setSelected(true);
			case AlarmNoticeType.SOUND_AND_VIBRATION:
				txtVibration.setSelected(true);
			case AlarmNoticeType.SOUND:
				txtSound.setSelected(true);
				break;

			case AlarmNoticeType.VIBRATION_AND_FLASH:
				txtFlash.setSelected(true);
			case AlarmNoticeType.VIBRATION:
				txtVibration.setSelected(true);
				break;

			case AlarmNoticeType.SOUND_AND_FLASH:
				txtSound.setSelected(true);
			case AlarmNoticeType.FLASH:
				txtFlash.setSelected(true);
				break;
		}
	}

	public abstract void selectModeInfo(AlarmVO alarmVO); // 완료화면에서 DB 정보를 읽어온다.

	public abstract void onInsertOrUpdateAlarmInfoClick(); // 등록, 완료 화면에서 등록 버튼 클릭 이벤트

	/**
	 * Same matching as initModifiedBreakTime, but against the lead-time tags.
	 */
	protected void initModifiedBeforeTime(int beforeTime) {
		for (int i = 0; i < txtMinAgoArray.length; i++) {
			if (beforeTime == (int) txtMinAgoArray[i].getTag()) {
				txtMinAgoArray[i].setSelected(true);
			}
		}
	}

	/**
	 * The picker opens on the IDate held in txtDate's tag, and its month is zero-based both in and
	 * out.
	 */
	private void onDateClick() {

		IDate date = (IDate) txtDate.getTag();
		DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				IDate date = new IDate(year, month, dayOfMonth);
				AlarmHelper.getInstance().setDate(date, txtDate);
			}
		}, date.getYear(), date.getMonth(), date.getDay());

		datePickerDialog.show();
	}

	/**
	 * Time is picked in TimePickerActivity: the current time goes out as hour and minute extras,
	 * and the chosen one returns through onActivityResult.
	 */
	private void onTimeClick() {

		ITime time = (ITime) txtTime.getTag();

		Intent intent = new Intent(this, TimePickerActivity.class);
		intent.putExtra("hour", time.getHour());
		intent.putExtra("minute", time.getMinute());
		ActivityHelper.getInstance().startActivityForResult(this, intent, REQUEST_CODE_SELECTED_TIME_PICKER);
	}

	private void onTimePickerActivityResult(int resultCode, Intent data) {

		// Only a RESULT_OK answer changes the shown time; a cancel keeps the old one.
		if (RESULT_OK == resultCode) {
			int hour = data.getIntExtra("hour", -1);
			int minute = data.getIntExtra("minute", -1);
			ITime time = new ITime(hour, minute);
			AlarmHelper.getInstance().setTime(time, txtTime);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_CODE_SELECTED_TIME_PICKER) {
			onTimePickerActivityResult(resultCode, data);
		}
	}

	private int REQ_CODE_BACK_PRESSED = 1;

	/**
	 * Answer from the leave-without-saving dialog. The left button closes the screen with
	 * finish(), which skips onBackPressed and so skips the change check; any other answer keeps
	 * the screen.
	 */
	@Override
	public void onClick(int requestCode, int result) {

		if (REQ_CODE_BACK_PRESSED == requestCode && result == OnDialogClickListener.LEFT) {

			finish();
		}
	}

	/**
	 * An edit screen whose record has not loaded, or was not found, has nothing to update and no
	 * baseline to compare against.
	 */
	private boolean isRecordMissing() {
		return mScreenType == AlarmScreenType.UPDATE && mAlarmVO == null;
	}

	protected abstract boolean isModifiedValue();

	/**
	 * isRecordMissing is checked first so that isModifiedValue never runs without a loaded record
	 * and baseline. When there are changes, the dialog replaces the default back step, and its
	 * left button finishes the screen.
	 */
	@Override
	public void onBackPressed() {

		if (!isRecordMissing() && isModifiedValue()) {


			Bundle bundle = new Bundle();
			bundle.putInt("request_code", REQ_CODE_BACK_PRESSED);
			bundle.putString("dialog_message", "지금까지 수정한 내용은\n저장되지 않습니다.\n알람 목록으로 이동하시겠습니까?");

			TwoBtnDialog twoBtnDialog = new TwoBtnDialog();
			twoBtnDialog.setArguments(bundle);
			twoBtnDialog.show(this);
			return;
		}


		// Falls through to the base class, which closes an open drawer first.
		super.onBackPressed();
	}
}
