/*
 * Edit screen for a real-mode alarm. It seeds or loads the exam day, the lead time, the notice
 * kinds and two extra toggles, then saves them as an AlarmVO whose type5 part is a RealModeVO. The
 * base class's setContentView chain calls initModeViews once the layout exists. On the edit path
 * it then calls selectModeInfo, whose background load fills the views and sets the baseline in
 * initModifiedUI. mDefaultRealModeVO is that baseline, and isModifiedValue compares the views
 * against it when leaving. Saving runs checkTime, builds the VO from the views, and writes it off
 * the main thread before handing it back to the caller and closing.
 */
package net.garrafen.integralplanner.ui.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Calendar;

import net.garrafen.integral.R;
import net.garrafen.integralplanner.consts.AlarmScreenType;
import net.garrafen.integralplanner.consts.AlarmType;
import net.garrafen.integralplanner.consts.Bool;
import net.garrafen.integralplanner.consts.DBSyncType;
import net.garrafen.integralplanner.consts.Param;
import net.garrafen.integralplanner.db.dbservice.AlarmDBService;
import net.garrafen.integralplanner.helper.ActivityHelper;
import net.garrafen.integralplanner.helper.AlarmHelper;
import net.garrafen.integralplanner.helper.DateHelper;
import net.garrafen.integralplanner.retrofit.request.AlarmVO;
import net.garrafen.integralplanner.retrofit.request.RealModeVO;
import net.garrafen.integralplanner.ui.component.FontTextView;
import net.garrafen.integralplanner.utils.AsyncTaskLoadingBar;
import net.garrafen.integralplanner.vo.IDate;

public class AlarmRealModeActivity extends BaseModeActivity {


	public static final String[] SUBJECT_ARRAY = new String[] {"국어", "수학", "영어", "한국사", "탐구 1", "탐구 2", "제2외국어/한문" };
	public static final int START_HOUR = 8;
	public static final int START_MINUTE = 40;
	public static final int END_MINUTES_AGO = 5;

	private LinearLayout lnaEndAgoAlarm;
	private LinearLayout lnaPreliminary;

	private RealModeVO mDefaultRealModeVO;

	/**
	 * Both option rows act as on/off toggles. Their selected state is the stored value, and
	 * checkTime, getRealModeVO and isModifiedValue read it.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.lnaEndAgoAlarm:
				case R.id.lnaPreliminary:
					v.setSelected(!v.isSelected());
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Setting the layout is what starts view setup, through the setContentView overrides down
		// the class chain.
		setContentView(R.layout.activity_alarm_real_mode);
	}

	@Override
	protected void initModeViews() {
		// The base setup runs first and already puts a default date on txtDate for new alarms; the
		// lines below then replace it with the exam day.
		super.initModeViews();

		lnaEndAgoAlarm = (LinearLayout)findViewById(R.id.lnaEndAgoAlarm);
		lnaEndAgoAlarm.setOnClickListener(mOnClickListener);

		lnaPreliminary = (LinearLayout)findViewById(R.id.lnaPreliminary);
		lnaPreliminary.setOnClickListener(mOnClickListener);

		// Before the start hour the exam day is today, otherwise tomorrow
		int dayOfMonth = DateHelper.getInstance().isOverHour(START_HOUR) ? 0 : 1;
		IDate date = DateHelper.getInstance().getIDate(dayOfMonth);
		AlarmHelper.getInstance().setDate(date, txtDate);

		// A new alarm has no stored record, so the baseline carries only the shown exam day. It
		// uses the same format as getRealModeVO, so the two strings compare equal until the user
		// picks another date.
		if (mScreenType == AlarmScreenType.INSERT) {
			mDefaultRealModeVO = new RealModeVO();
			mDefaultRealModeVO.setExamDay(String.format("%d-%02d-%02d", date.getYear(), date.getMonth() + 1, date.getDay()));
		}
	}

	@Override
	public void selectModeInfo(AlarmVO alarmVO) {
		new SelectAlarmInfoAsyncTask(this).execute(alarmVO);
	}

	/**
	 * Runs after the stored record arrives. A null result leaves the views as they are and the
	 * baseline unset, and isRecordMissing in the base class then treats the screen as having
	 * nothing to edit.
	 */
	private void initModifiedUI() {
		if (mAlarmVO == null) {
			return;
		}

		RealModeVO realModeVO = mAlarmVO.getType5();
		// The loaded record becomes the baseline, so leaving without changes asks nothing.
		mDefaultRealModeVO = realModeVO;
		initModifiedDate(realModeVO.getExamDay());
		initModifiedNoticeType(realModeVO.getNoticeType());
		initModifiedBeforeTime(realModeVO.getBeforeTime());

		lnaEndAgoAlarm.setSelected(realModeVO.getIsEndAgoAlarm() == Bool.TRUE);
		lnaPreliminary.setSelected(realModeVO.getIsPreAlarm() == Bool.TRUE);
	}

	/**
	 * Rebuilds the reminder moment on the chosen day and requires it to lie in the future. The
	 * start is 8:25 when the preliminary row is selected and 8:40 otherwise, and the selected lead
	 * time is then subtracted: with 10 minutes and preliminary on, the alarm would ring at 8:15.
	 * If no lead time is selected, the start itself is tested.
	 */
	private boolean checkTime() {
		IDate date = (IDate)txtDate.getTag();
		int startHour = START_HOUR;
		int startMinute = lnaPreliminary.isSelected() ? 25 : 40;

		Calendar calendar = Calendar.getInstance();
		// The IDate month goes in unchanged, so it is zero-based here, which is why the formatted
		// strings add 1.
		calendar.set(date.getYear(), date.getMonth(), date.getDay(), startHour, startMinute, 0);
		// Without this, the leftover milliseconds of the current time would carry into the
		// comparison.
		calendar.set(Calendar.MILLISECOND, 0);

		for (FontTextView txtMinAgo : txtMinAgoArray) {
			if (txtMinAgo.isSelected()) {
				// Tags hold the minutes set in initModeViews (5, 10, 15 or 20); negating them
				// moves the time earlier.
				int minAgo = -Integer.valueOf(txtMinAgo.getTag().toString());
				calendar.add(Calendar.MINUTE, minAgo);
				break;
			}
		}

		long currentTime = System.currentTimeMillis();
		return calendar.getTimeInMillis() > currentTime;
	}

	/**
	 * Reads the form into a fresh RealModeVO. When no lead-time view is selected, the before time
	 * keeps whatever value RealModeVO starts with.
	 */
	private RealModeVO getRealModeVO(int noticeType) {
		RealModeVO realModeVO = new RealModeVO();
		realModeVO.setNoticeType(noticeType);

		for (FontTextView txtMinAgo : txtMinAgoArray) {
			if (txtMinAgo.isSelected()) {
				int beforeMinute = Integer.valueOf(txtMinAgo.getTag().toString());
				realModeVO.setBeforeTime(beforeMinute);
				break;
			}
		}


		IDate date = (IDate) txtDate.getTag();
		// The exam day is stored as year-month-day with a two-digit month and day, so month index
		// 2 and day 5 give ...-03-05. isModifiedValue and initModifiedDate rely on this same
		// shape.
		String examDay = String.format("%d-%02d-%02d", date.getYear(), date.getMonth() + 1, date.getDay());
		realModeVO.setExamDay(examDay);

		realModeVO.setIsEndAgoAlarm(lnaEndAgoAlarm.isSelected() ? Bool.TRUE : Bool.FALSE);
		realModeVO.setIsPreAlarm(lnaPreliminary.isSelected() ? Bool.TRUE : Bool.FALSE);

		return realModeVO;
	}


	@Override
	public void onInsertOrUpdateAlarmInfoClick() {

		// Checked before anything is built, so a past time leaves the form untouched and nothing
		// is written.
		if (!checkTime()) {
			showToast("현재시간 이후만 설정 가능합니다.");
			return;
		}
		boolean isSound = txtSound.isSelected();
		boolean isVibe = txtVibration.isSelected();
		boolean isFlash = txtFlash.isSelected();

		// Make new AlarmVO
		AlarmVO alarmVO = new AlarmVO();
		alarmVO.setIsOn(Bool.TRUE);
		alarmVO.setType(AlarmType.REAL_MODE);

		// The same notice-type code goes on both the AlarmVO and its RealModeVO.
		int noticeType = AlarmHelper.getInstance().getAlarmNoticeType(isSound, isVibe, isFlash);
		alarmVO.setNoticeType(noticeType);

		RealModeVO realModeVO = getRealModeVO(noticeType);
		alarmVO.setType5(realModeVO);

		// New records get pk -1 and an empty device id, while edits copy both from the loaded
		// record, which the base click handler requires to be present. Any other screen type
		// leaves the sync type, pk and device id unset.
		if (AlarmScreenType.INSERT == mScreenType) {

			alarmVO.setSyncType(DBSyncType.INSERT);
			alarmVO.setDeviceId("");
			alarmVO.setPk(-1L);

		} else if (AlarmScreenType.UPDATE == mScreenType ) {

			alarmVO.setSyncType(DBSyncType.UPDATE);
			alarmVO.setDeviceId(mAlarmVO.getDeviceId());
			alarmVO.setPk(mAlarmVO.getPk());
		}

		new InsertOrUpdateRealModeAlarm(this).execute(alarmVO);
	}

	/**
	 * Compares the form with the baseline field by field and stops at the first difference, in
	 * this order: exam day, the two toggles, notice type, then lead time, where no selection
	 * counts as 0.
	 */
	@Override
	protected boolean isModifiedValue() {

		IDate date = (IDate) txtDate.getTag();
		String examDay = String.format("%d-%02d-%02d", date.getYear(), date.getMonth() + 1, date.getDay());
		if (!mDefaultRealModeVO.getExamDay().equals(examDay)) {
			return true;
		}

		if (mDefaultRealModeVO.getIsEndAgoAlarm() != (lnaEndAgoAlarm.isSelected() ? Bool.TRUE : Bool.FALSE)) {
			return true;
		}

		if (mDefaultRealModeVO.getIsPreAlarm() != (lnaPreliminary.isSelected() ? Bool.TRUE : Bool.FALSE)) {
			return true;
		}

		boolean isSound = txtSound.isSelected();
		boolean isVibe = txtVibration.isSelected();
		boolean isFlash = txtFlash.isSelected();
		int noticeType = AlarmHelper.getInstance().getAlarmNoticeType(isSound, isVibe, isFlash);
		if (mDefaultRealModeVO.getNoticeType() != noticeType) {
			return true;
		}

		int beforeTime = 0;
		for (FontTextView txtMinAgo : txtMinAgoArray) {
			if (txtMinAgo.isSelected()) {
				beforeTime = Integer.valueOf(txtMinAgo.getTag().toString());
				break;
			}
		}
		if (mDefaultRealModeVO.getBeforeTime() != beforeTime) {
			return true;
		}

		return false;
	}


	/**
	 * Saves off the main thread behind the loading bar and reports the outcome on the main thread.
	 */
	private class InsertOrUpdateRealModeAlarm extends AsyncTaskLoadingBar<AlarmVO, Void, AlarmVO> {

		public InsertOrUpdateRealModeAlarm(Activity activity) {
			super(activity);
		}

		@Override
		protected AlarmVO doInBackground(AlarmVO... params) {
			AlarmDBService alarmDBService = AlarmDBService.getInstance(mActivity);

			// A null result is how the DB service reports a refused save, and
			// reSetAlarmManagerInfo runs only when something was written.
			AlarmVO alarmVO = alarmDBService.insertOrUpdateRealModeAlarm(params[0]);
			if (alarmVO != null) {
				alarmDBService.reSetAlarmManagerInfo();
			}

			return alarmVO;
		}

		@Override
		protected void onPostExecute(AlarmVO alarmVO) {
			super.onPostExecute(alarmVO);

			if (alarmVO == null) {

				// A refused save keeps the screen open so the user can change the time.
				AlarmHelper.getInstance().showOverlapAlarmToast(AlarmRealModeActivity.this, 4);

			} else {

				AlarmRealModeActivity.this.showToast(AlarmHelper.getInstance().getRegAlarmMessage(alarmVO.getSetAlarmMillis()));

				// The saved record goes back to the caller under ALARM_VO with RESULT_OK before
				// the screen closes.
				Intent intent = new Intent();
				intent.putExtra(Param.Key.ALARM_VO, alarmVO);
				setResult(RESULT_OK, intent);

				ActivityHelper.getInstance().finishActivity(mActivity);
			}

		}
	}

	/**
	 * Loads the stored record for the edit screen by device id and pk. The result, which may be
	 * null, replaces mAlarmVO before initModifiedUI runs.
	 */
	private class SelectAlarmInfoAsyncTask extends AsyncTaskLoadingBar<AlarmVO, Void, AlarmVO> {

		public SelectAlarmInfoAsyncTask(Activity activity) {
			super(activity);
		}

		@Override
		protected AlarmVO doInBackground(AlarmVO... params) {
			AlarmVO alarmVO = params[0];

			AlarmDBService alarmDBService = AlarmDBService.getInstance(mActivity);
			AlarmVO result = alarmDBService.selectRealModeReg(alarmVO.getDeviceId(), alarmVO.getPk());
			return result;
		}

		@Override
		protected void onPostExecute(AlarmVO alarmVO) {
			super.onPostExecute(alarmVO);

			mAlarmVO = alarmVO;

			initModifiedUI();
		}
	}
}
