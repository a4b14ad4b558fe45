/*
 * Shows a fired alarm over the lock screen, plays its sound, vibration or flashlight, and updates
 * the stored alarm once it has been shown. The alarm arrives as a serialized SetAlarmTimeVO in the
 * intent, both at creation and through onNewIntent, and updateUI drives everything from there. It
 * restarts a 30-second auto-advance timer and fills the date, time, title and message. It then
 * either reschedules a default, wake-up or sleep alarm's repeat, or records or ends a mode alarm,
 * with the database work in AsyncTasks that chain into checkAlarmOff and an alarm-off broadcast.
 * Pressing confirm and the timer running out both leave through
 * startNextActivityAndFinishActivity, which picks the next screen from the alarm type.
 */
package net.garrafen.integralplanner.ui.act;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import java.io.IOException;

import net.garrafen.integral.R;
import net.garrafen.integralplanner.consts.WakeUpOrSleepType;
import net.garrafen.integralplanner.consts.AlarmNoticeType;
import net.garrafen.integralplanner.consts.AlarmSettingType;
import net.garrafen.integralplanner.consts.Const;
import net.garrafen.integralplanner.consts.AlarmType;
import net.garrafen.integralplanner.consts.Param;
import net.garrafen.integralplanner.db.dbservice.AlarmDBService;
import net.garrafen.integralplanner.helper.ActivityHelper;
import net.garrafen.integralplanner.helper.AlarmHelper;
import net.garrafen.integralplanner.helper.DateHelper;
import net.garrafen.integralplanner.preference.AppPreference;
import net.garrafen.integralplanner.retrofit.AlarmAPI;
import net.garrafen.integralplanner.retrofit.RetroHttpClient;
import net.garrafen.integralplanner.retrofit.request.AlarmVO;
import net.garrafen.integralplanner.retrofit.response.AlarmTodayCountVO;
import net.garrafen.integralplanner.retrofit.response.BaseResVO;
import net.garrafen.integralplanner.ui.component.FontTextView;
import net.garrafen.integralplanner.utils.AsyncTaskLoadingBar;
import net.garrafen.integralplanner.utils.CLog;
import net.garrafen.integralplanner.utils.FlashlightManager;
import net.garrafen.integralplanner.utils.MyLogger;
import net.garrafen.integralplanner.vo.SetAlarmTimeVO;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 
 * 알람 발생 시 잠금화면 위에 띄우는 알람 결과 화면 액티비티
 * 
 */
public class AlarmResultScreenActivity extends BaseFragmentActivity {
	private static final String TAG = AlarmResultScreenActivity.class.getSimpleName();

	//---------------------------------------------------------------------------
	// UI
	//---------------------------------------------------------------------------
	private FontTextView txtTypeTitle, // 알람 타입별 타이틀 텍스트
	txtMyMockTestModeTypeTitle,
	txtDate, // yyyy년 MM월 dd일 날짜정보
	txtTimeAmOrPm, // 시간 오전 오후 구분 텍스트
	txtTimeHourAndMinute, // HH:mm 시간정보
	txtMessage; // 알람만료 메세지

	//---------------------------------------------------------------------------
	// Values
	//---------------------------------------------------------------------------
	private static final String SCREEN_DATE_PATTERN = "yyyy-MM-dd-HH-mm";
	/**
	 * Flags sent to the wake-up/sleep registration request when the user confirms a wake-up or
	 * sleep alarm.
	 */
	private final int WAKUP_ALARM_FLAG = WakeUpOrSleepType.WAKE_UP, SLEEP_ALARM_FLAG = WakeUpOrSleepType.SLEEP;
	private final long REQUEST_WAKEUP_ERROR = -1L;
	/**
	 * Set true only when updateDefaultAlarmInfo finds a repeat slot still in the future;
	 * SelectDefaultAlarmInfoAsyncTask reads it and does not switch such an alarm off. updateUI and
	 * the confirm click reset it to false.
	 */
	private boolean mIsExistRepeatInfo;
	/**
	 * The alarm currently on screen; each updateUI call replaces it, and the click handler, the
	 * auto-advance timer and checkAlarmOff read it later.
	 */
	private SetAlarmTimeVO mSetAlarmTimeVO;
	/**
	 * Both stay null until the first sound or vibration, which is why the stop methods check for
	 * null before using them.
	 */
	private MediaPlayer mMediaPlayer = null;
	private Vibrator mVibrator = null;
	private FlashlightManager mFlashlightManager;
	/**
	 * Handler and runnable for the 30-second auto-advance; both are non-null only while a timeout
	 * is pending, and cancelDelayFinishActivity clears them together.
	 */
	private Handler mFinishActivityHandler;
	private Runnable mFinishActivityRunnable;
	/**
	 * -1 matches no case in checkAlarmNotice, so onResume plays nothing until an alarm has set
	 * this field.
	 */
	private int mAlarmNoticeType = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyLogger.e(TAG, "onCreate()");
		setContentView(R.layout.activity_alarm_result_screen);
		// 화면 켜짐 유지, 키잠금 해제, 잠금화면 위에 표시, 화면 켜기
		getWindow().addFlags(
			WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
				// 키잠금화면위에 실행
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
				// 화면켜
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		// Views must be bound before initValues, because it calls updateUI, which writes to them;
		// the listener is registered last and reads the alarm stored by updateUI.
		initViews();
		initValues();
		registerListener();
	}

	private void initViews() {
		txtTypeTitle = (FontTextView) findViewById(R.id.txtTypeTitle);
		txtMyMockTestModeTypeTitle = (FontTextView) findViewById(R.id.txtMyMockTestModeTypeTitle);
		txtDate = (FontTextView) findViewById(R.id.txtDate);
		txtTimeAmOrPm = (FontTextView) findViewById(R.id.txtTimeAmOrPm);
		txtTimeHourAndMinute = (FontTextView) findViewById(R.id.txtTimeHourAndMinute);
		txtMessage = (FontTextView) findViewById(R.id.txtMessage);
	}

	/**
	 * The flashlight manager is created before updateUI because updateCommonUI first calls
	 * stopAllAlarmNotice, which uses it even when no flash was requested.
	 */
	private void initValues() {
		// 플래시라이트 설정
		mFlashlightManager = new FlashlightManager(AlarmResultScreenActivity.this);
		// 알람 정보
		SetAlarmTimeVO vo;
		vo = (SetAlarmTimeVO) getIntent().getSerializableExtra(Param.Key.ALARM_VO);
		updateUI(vo);
	}

	//---------------------------------------------------------------------------
	// 알람 정보 Update
	//---------------------------------------------------------------------------
	/**
	 * 기본 알람정보 업데이트
	 * 기본/기상/취침 알람의 반복 정보(EtcTwo, "남은횟수:간격(분)")를 확인해
	 * 다음 알람 시간과 남은 반복 횟수를 갱신한다. */
	private void updateDefaultAlarmInfo(SetAlarmTimeVO setAlarmTimeVO) {
		CLog.i("native " + AlarmResultScreenActivity.class.getSimpleName() + ".updateDefaultAlarmInfo()" +
			" - pk : " + setAlarmTimeVO.getAlarmFk() +
			", SetMillis : " + setAlarmTimeVO.getSetMillis() +
			", AlarmType : " + setAlarmTimeVO.getAlarmType() +
			", EtcTwo : " + setAlarmTimeVO.getEtcTwo());
		// EtcTwo holds "remaining count:interval minutes". Example: "3:5" with set time T and the
		// clock at T+7 min: the first candidate T+5 is not after now+3 s, so it moves to T+10; on
		// the second pass T+10 is later, the loop stops with tempReUpdateCount 2, and EtcTwo
		// becomes "1:5" with setMillis T+10.
		String reUpdateStr = setAlarmTimeVO.getEtcTwo();
		if (!TextUtils.isEmpty(reUpdateStr)) {
			boolean isPlus = false;
			String[] strArr = reUpdateStr.split(":");
			int totalCount = Integer.parseInt(strArr[0]);
			int plusMinute = Integer.parseInt(strArr[1]);
			long plusMillis = plusMinute * Const.MINUTE;
			long setMillis = setAlarmTimeVO.getSetMillis();
			setMillis += plusMillis;
			int tempReUpdateCount = 0;
			long nowMillis = System.currentTimeMillis();
			// The 3-second margin counts a slot due within 3 seconds as already passed, so any
			// stored next repeat lies more than 3 seconds ahead.
			nowMillis += 3000;
			// Each pass uses up one repeat; if all totalCount candidates fall before the margin,
			// isPlus stays false and nothing is rescheduled.
			for (int i = 1; i <= totalCount; i++) {
				tempReUpdateCount++;
				if (setMillis > nowMillis) {
					isPlus = true;
					mIsExistRepeatInfo = true;
					break;
				} else {
					setMillis += plusMillis;
				}
			}
			if (isPlus) {
				int reUpdateCount = totalCount - tempReUpdateCount;
				// When the found slot used the last repeat, EtcTwo is emptied, so the next firing
				// of this alarm takes the no-repeat branch.
				if (reUpdateCount > 0) {
					reUpdateStr = String.valueOf(reUpdateCount) + ":" + plusMinute;
				} else {
					reUpdateStr = "";
				}
				setAlarmTimeVO.setEtcTwo(reUpdateStr);
				setAlarmTimeVO.setSetMillis(setMillis);
				new UpdateAlarmMillisAsyncTask().execute(setAlarmTimeVO);
			} else {
				// The task is started on every branch of this method, with a null VO when nothing
				// is rescheduled; its onPostExecute is what calls checkAlarmOff for these alarm
				// types.
				new UpdateAlarmMillisAsyncTask().execute((SetAlarmTimeVO) null);
			}
		} else {
			new UpdateAlarmMillisAsyncTask().execute((SetAlarmTimeVO) null);
		}
	}

	/** 모드 알람(모의고사, 실전, 내모의고사) 정보 처리
	 * 시험종료(EtcOne 6) 알람이면 모드 알람을 끄고, 아니면 실행 중인 모드 알람 정보를 저장한다. */
	private void updateModeAlarmInfo(SetAlarmTimeVO setAlarmTimeVO) {
		CLog.i("native " + getClass().getSimpleName() + ".updateModeAlarmInfo()" +
			" - pk : " + setAlarmTimeVO.getAlarmFk() +
			", SetMillis : " + setAlarmTimeVO.getSetMillis() +
			", AlarmType : " + setAlarmTimeVO.getAlarmType() +
			", EtcOne : " + setAlarmTimeVO.getEtcOne() +
			", EtcTwo : " + setAlarmTimeVO.getEtcTwo());
		// 처리 로직
		if (Integer.valueOf(setAlarmTimeVO.getEtcOne()) == AlarmSettingType.MODE_END) {
			// Ending the mode clears the saved running-mode record to -1, "" and -1 before the
			// alarm row is switched off in the background.
			AppPreference.getInstance(AlarmResultScreenActivity.this).saveCurrentRunningModeAlarmInfo(-1L, "", -1);
			new UpdateModeAlarmOffAsyncTask(AlarmResultScreenActivity.this).execute(setAlarmTimeVO);
		} else {
			// Any other mode step stores this alarm's key, device id and type as the running mode;
			// reSetAlarmManagerInfo here runs on the calling main thread, unlike the copies inside
			// the off tasks.
			AppPreference.getInstance(AlarmResultScreenActivity.this).saveCurrentRunningModeAlarmInfo(setAlarmTimeVO.getAlarmFk(), setAlarmTimeVO.getDeviceId(), setAlarmTimeVO.getAlarmType());
			// 현재실행중인 알람에 대한 정보 알람매니저 다시 저장하기위해
			AlarmDBService.getInstance(AlarmResultScreenActivity.this).reSetAlarmManagerInfo();
		}
	}

	//---------------------------------------------------------------------------
	// 화면 업데이트
	//---------------------------------------------------------------------------
	/** 화면정보 업데이트
	 * @param setAlarmTimeVO */
	private void updateCommonUI(SetAlarmTimeVO setAlarmTimeVO) {
		// 혹시 이전알람이 아직 꺼지지 않았을 때를 대비해 알람음, 진동, 플래시 중지
		stopAllAlarmNotice();
		// 날짜
		String strDate = DateHelper.getInstance().convertDate(SCREEN_DATE_PATTERN,
			setAlarmTimeVO.getSetMillis());
		// SCREEN_DATE_PATTERN yields five dash-separated fields: year, month, day, 24-hour hour
		// and minute. Parsing each through Integer drops leading zeros, so month "03" prints as 3.
		String[] splStrDate = strDate.split("-");
		txtDate.setText(String.format("%d년 %d월 %d일",
			Integer.valueOf(splStrDate[0]), // yyyy
			Integer.valueOf(splStrDate[1]), // MM
			Integer.valueOf(splStrDate[2])) // dd
		);
		// 시간
		Object[] strTimeArr = DateHelper.getInstance().convertTime(
			Integer.parseInt(splStrDate[3]), Integer.parseInt(splStrDate[4]));
		txtTimeAmOrPm.setText((String) strTimeArr[0]); // AM / PM
		// The third element from convertTime is zero-padded to two digits, so a minute of 7 prints
		// as 07.
		String strTimeHourAndMinute = strTimeArr[1] + ":" + String.format("%02d", strTimeArr[2]);
		txtTimeHourAndMinute.setText(strTimeHourAndMinute);
		// 알람음(진동) 출력
		mAlarmNoticeType = setAlarmTimeVO.getNoticeType();
		// The notice type is kept in a field so onResume and onStop can act on it later.
		checkAlarmNotice();
	}

	/** 알람 nofitication 종류를 확인하고 실행한다. */
	private void checkAlarmNotice() {
		// Each play method stops its own output first, so calling this again (onResume right after
		// onCreate) restarts the output rather than doubling it. Unknown values, including the
		// initial -1, do nothing.
		switch (mAlarmNoticeType) {
			// 소리
			case AlarmNoticeType.SOUND:
				playSound();
				break;
			// 진동
			case AlarmNoticeType.VIBRATION:
				playVibration();
				break;
			// 진동 + 소리
			case AlarmNoticeType.SOUND_AND_VIBRATION:
				playVibration();
				playSound();
				break;
			// 플래시
			case AlarmNoticeType.FLASH:
				playFlash();
				break;
			// 소리 + 플래시
			case AlarmNoticeType.SOUND_AND_FLASH:
				playSound();
				playFlash();
				break;
			// 플래시 + 진동
			case AlarmNoticeType.VIBRATION_AND_FLASH:
				playFlash();
				playVibration();
				break;
			// 플래시 + 진동 + 소리
			case AlarmNoticeType.SOUND_AND_VIBRATION_AND_FLASH:
				playFlash();
				playVibration();
				playSound();
				break;
		}
	}

	/** 모든 알람을 멈춘다. */
	private void stopAllAlarmNotice() {
		stopSound();
		stopVibration();
		stopFlash();
	}

	private void playFlash() {
		stopFlash();
		mFlashlightManager.startRepeatFlashlight();
	}

	private void stopFlash() {
		mFlashlightManager.stopRepeatFlashlight();
	}

	/** 진동 Method */
	private void playVibration() {
		MyLogger.e(TAG, "playVibration()");
		stopVibration();
		// 안드로이드의 진동서비스를 사용하는 객체 구하기.
		mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// 진동 서비스를 얻지 못하면 실행하지 않음
		if (mVibrator == null) return;
		// 옵션으로 넣는 long 형 진동패턴 배열. 짝수 인덱스는 진동안하는 시간,
		// 홀수 인덱스는 진동하는 시간이다.
		long[] pattern = {
			0, 250, 250, 250
		};
		// 반복 시작 인덱스 0 : 패턴 처음부터 계속 반복
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// With repeat index 0, the final 250 ms buzz runs straight into the first buzz of the
			// next loop, since index 0 is a 0 ms pause. After the first cycle the rhythm is
			// therefore 500 ms on, 250 ms off until stopVibration cancels it.
			mVibrator.vibrate(VibrationEffect.createWaveform(pattern, 0));
		} else {
			mVibrator.vibrate(pattern, 0);
		}
	}

	/** 진동 중지 */
	private void stopVibration() {
		// The vibrator is only fetched in playVibration, so this is a no-op before the first
		// vibration.
		if (mVibrator != null && mVibrator.hasVibrator()) {
			mVibrator.cancel();
		}
	}

	/** 기본 알람음 Method */
	private void playSound() {
		// Releasing the old player first keeps only one looping player alive; STREAM_MUSIC means
		// the media volume controls loudness.
		stopSound();
		mMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.happy_ukulele);
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mMediaPlayer.setLooping(true);
		mMediaPlayer.start();
	}

	/** 기본 알람음 중지 Method */
	private void stopSound() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	/**
	 * Only one of the two title views is visible at a time; the second one is used only for
	 * my-mock-test mode alarms.
	 */
	private void setDefaultTitleText(String text) {
		txtTypeTitle.setVisibility(View.VISIBLE);
		txtMyMockTestModeTypeTitle.setVisibility(View.GONE);

		txtTypeTitle.setText(text);
	}

	private void setMyMockTestModeTitleText(String text) {
		txtTypeTitle.setVisibility(View.GONE);
		txtMyMockTestModeTypeTitle.setVisibility(View.VISIBLE);

		txtMyMockTestModeTypeTitle.setText(text);
	}

	private void updateDefaultUI(SetAlarmTimeVO setAlarmTimeVO) {
		// For a default alarm, EtcOne carries the title text itself, not a setting code.
		setDefaultTitleText(setAlarmTimeVO.getEtcOne());
	}

	private void updateWakeUpUI() {
		setDefaultTitleText("기상");

		setWakeUpText(-1);
	}

	/**
	 * A negative count shows "?", which is the value used before the count request answers and on
	 * any failure. Otherwise digits are grouped, so 12345 shows as 12,345 inside the colored span.
	 */
	private void setWakeUpText(long tempCount) {
		String tempString = tempCount >= 0
			? String.format("%,d", tempCount)
			: "?";

		String wakeUpText =
			"<font color='#007af3'>" + tempString + "</font>명의 학생이 공부를 시작했습니다.<br/>오늘도 열공하세요 :-D";
		txtMessage.setText(Html.fromHtml(wakeUpText));
	}

	private void updateModeUI(String modeName, SetAlarmTimeVO setAlarmTimeVO) {
		if (setAlarmTimeVO.getAlarmType() == AlarmType.MY_MOCK_TEST_MODE) {
			setMyMockTestModeTitleText(modeName + "모드");
		} else {
			setDefaultTitleText(modeName + "모드");
		}

		// For mode alarms EtcOne is a setting code, and EtcTwo's meaning depends on it: a minute
		// count for BEFORE, a test name for ON_TIME, SUBJECT_END and END_AGO, and "minutes:test
		// name" for PRELIMINARY.
		if (Integer.valueOf(setAlarmTimeVO.getEtcOne()) == AlarmSettingType.BEFORE) {
			// near 상태
			int interval = Integer.valueOf(setAlarmTimeVO.getEtcTwo());
			txtMessage.setText(interval + "분 후 " + modeName + " 모드가 시작됩니다.");
		} else if (Integer.valueOf(setAlarmTimeVO.getEtcOne()) == AlarmSettingType.ON_TIME) {
			// on 상태
			String testName = setAlarmTimeVO.getEtcTwo();
			txtMessage.setText(testName + " 시험이 시작되었습니다.");
		} else if (Integer.valueOf(setAlarmTimeVO.getEtcOne()) == AlarmSettingType.SUBJECT_END) {
			// off 상태
			String testName = setAlarmTimeVO.getEtcTwo();
			txtMessage.setText(testName + " 시험이 종료되었습니다.");
		} else if (Integer.valueOf(setAlarmTimeVO.getEtcOne()) == AlarmSettingType.MODE_END) {
			// off 상태
			setDefaultTitleText("시험종료");
			// MODE_END replaces the mode title set above with the end-of-exam title.
			txtMessage.setText(
				modeName + " 학습시간을 등록하고 싶다면\n학습계획에서 추가해주세요."
			);
		} else if (Integer.valueOf(setAlarmTimeVO.getEtcOne()) == AlarmSettingType.PRELIMINARY) {
			// near 상태
			String[] splEtcTwo = setAlarmTimeVO.getEtcTwo().split(":");
			// Example: EtcTwo "10:Math" gives "10분 후 Math 시험이 시작됩니다.".
			int minutesUntilAround = Integer.valueOf(splEtcTwo[0]);
			String testName = splEtcTwo[1];
			txtMessage.setText(minutesUntilAround + "분 후 " + testName + " 시험이 시작됩니다.");
		} else if (Integer.valueOf(setAlarmTimeVO.getEtcOne()) == AlarmSettingType.END_AGO) {
			// 시험 종료 5분 전 상태
			String testName = setAlarmTimeVO.getEtcTwo();
			txtMessage.setText(testName + " 시험 종료 시간이 5분 남았습니다.");
		}
	}

	private void updateSleepUI() {
		setDefaultTitleText("취침");
		String nickName = AppPreference.getInstance(this).loadNickName();
		String tempName = "";
		// 만약 로긴 비로그인 상태 이면 이름은 안붙임
		if(!AppPreference.getInstance(this).loadLoginId().equals(Const.DEF_LOGIN_USER_ID)){
			// The nickname is added only when the stored login id differs from the default
			// non-logged-in id.
			tempName = nickName + "학생 ";
		}
		String sleepText = "이제는 자야 할 시간이예요!\n"+tempName+"오늘도 수고했어요 :-)";
		txtMessage.setText(sleepText);
	}

	private void updateUI(SetAlarmTimeVO setAlarmTimeVO) {
		// The auto-advance timer restarts first, so a new alarm arriving through onNewIntent gets
		// its own full 30 seconds.
		startDelayFinishActivity();
		mIsExistRepeatInfo = false;
		mSetAlarmTimeVO = setAlarmTimeVO;
		updateCommonUI(setAlarmTimeVO);
		// The first switch only fills the screen and the second updates stored data; a type
		// outside both lists gets only the common date, time and notice.
		switch (setAlarmTimeVO.getAlarmType()) {
			case AlarmType.DEFAULT:
				updateDefaultUI(setAlarmTimeVO);
				break;
			case AlarmType.WAKE_UP:
				updateWakeUpUI();
				break;
			case AlarmType.SLEEP:
				updateSleepUI();
				break;
			case AlarmType.MOCK_TEST_MODE:
				updateModeUI("모의고사", setAlarmTimeVO);
				break;
			case AlarmType.REAL_MODE:
				updateModeUI("실전", setAlarmTimeVO);
				break;
			case AlarmType.MY_MOCK_TEST_MODE:
				updateModeUI("내모의고사", setAlarmTimeVO);
				break;
		}
		switch (setAlarmTimeVO.getAlarmType()) {
			case AlarmType.DEFAULT:
			case AlarmType.SLEEP:
				updateDefaultAlarmInfo(setAlarmTimeVO);
				break;
			case AlarmType.WAKE_UP:
				// The count request is asynchronous; the message keeps the "?" set by
				// updateWakeUpUI until its callback replaces it.
				requestWakeupCount();
				updateDefaultAlarmInfo(setAlarmTimeVO);
				break;
			case AlarmType.MOCK_TEST_MODE:
			case AlarmType.REAL_MODE:
			case AlarmType.MY_MOCK_TEST_MODE:
				updateModeAlarmInfo(setAlarmTimeVO);
				break;
		}
	}

	private void requestWakeupCount() {
		final AppPreference appPref = AppPreference.getInstance(AlarmResultScreenActivity.this);
		Call<AlarmTodayCountVO> call = new RetroHttpClient<AlarmAPI>()
			.getClient(AlarmAPI.class).requestAlarmTodayCount(appPref.loadMemKey(),
				appPref.loadEncKey(), 1);
		CLog.i("net req " + getClass().getSimpleName() + ".requestWakeupCount()" +
			" - mem_key : " + appPref.loadMemKey() + ", alarm_flg :" + 1);
		call.enqueue(new Callback<AlarmTodayCountVO>() {

			@Override
			public void onResponse(Call<AlarmTodayCountVO> call, Response<AlarmTodayCountVO> response) {
				// A 0 response code means success, and the count is read from the first element of
				// the data list; every failure path falls back to "?".
				if (response.isSuccessful()) {
					AlarmTodayCountVO alarmTodayCountVO = response.body();
					if (alarmTodayCountVO.getResponseCode() == 0) {
						CLog.i("net res requestWakeupCount() SUCCESS"
							+ ", count : " + alarmTodayCountVO.getADataArrayList().get(0).getTodayCount());
						setWakeUpText(alarmTodayCountVO.getADataArrayList().get(0).getTodayCount());
					} else {
						CLog.e(alarmTodayCountVO.getResponseMessage());
						setWakeUpText(-1);
					}
				} else {
					try {
						CLog.e(response.errorBody().string());
					} catch (IOException e) {
						CLog.e(e);
					}
					setWakeUpText(-1);
				}
			}

			@Override
			public void onFailure(Call<AlarmTodayCountVO> call, Throwable t) {
				CLog.e(t);
				setWakeUpText(-1);
			}
		});
	}

	/**
	 * Called only from the confirm click, with the wake-up or sleep flag; it returns without
	 * sending anything when the stored login id is the default one.
	 */
	private void requestWakupOrSleepTimeReg(int type) {
		final AppPreference appPref = AppPreference.getInstance(AlarmResultScreenActivity.this);
		// 비로그인 상태 이면 리턴
		if(appPref.loadLoginId().equals(Const.DEF_LOGIN_USER_ID)){
			return;
		}
		// The outcome of this request is only logged; nothing on screen or in storage depends on
		// it.
		Call<BaseResVO> call = new RetroHttpClient<AlarmAPI>()
			.getClient(AlarmAPI.class).requestWakupOrSleepTimeReg(appPref.loadMemKey(),
				appPref.loadEncKey(), type);
		CLog.i("net req " + getClass().getSimpleName() + ".requestWakupOrSleepTimeReg()" +
			" - mem_key : " + appPref.loadMemKey() + ", alarm_flg :" + 1);
		call.enqueue(new Callback<BaseResVO>() {

			@Override
			public void onResponse(Call<BaseResVO> call, Response<BaseResVO> response) {
				if (response.isSuccessful()) {
					BaseResVO resVO = response.body();
					if (resVO.getResponseCode() == 0) {
						CLog.i("net res requestWakupOrSleepTimeReg() SUCCESS");
					} else {
						CLog.e(resVO.getResponseMessage());
					}
				} else {
					try {
						CLog.e(response.errorBody().string());
					} catch (IOException e) {
						CLog.e(e);
					}
				}
			}

			@Override
			public void onFailure(Call<BaseResVO> call, Throwable t) {
				CLog.e(t);
			}
		});
	}

	//---------------------------------------------------------------------------
	// Method
	//---------------------------------------------------------------------------
	/** Listener 등록 */
	private void registerListener() {
		//  확인 버튼
		findViewById(R.id.txtConfirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only wake-up and sleep alarms report the confirmation to the server; every type
				// then cancels the timeout and leaves.
				switch (mSetAlarmTimeVO.getAlarmType()) {
					case AlarmType.WAKE_UP:
						requestWakupOrSleepTimeReg(WAKUP_ALARM_FLAG);
						break;
					case AlarmType.SLEEP:
						requestWakupOrSleepTimeReg(SLEEP_ALARM_FLAG);
						break;
				}
				cancelDelayFinishActivity();
				// Clearing the flag before checkAlarmOff makes the off decision on confirm rest
				// only on selectIsRepeatAlarm. The timeout path skips this whole block, including
				// the server report.
				mIsExistRepeatInfo = false;
				checkAlarmOff();
				startNextActivityAndFinishActivity();
			}
		});
	}

	private void startNextActivityAndFinishActivity() {
		// The mode-type checks must stay before Integer.valueOf: for a default alarm EtcOne is
		// title text, and parsing it would throw NumberFormatException. Running mode steps go to
		// the block screen; ended modes and all other alarms go to the alarm list.
		if ((mSetAlarmTimeVO.getAlarmType() == AlarmType.MY_MOCK_TEST_MODE ||
			mSetAlarmTimeVO.getAlarmType() == AlarmType.REAL_MODE ||
			mSetAlarmTimeVO.getAlarmType() == AlarmType.MOCK_TEST_MODE) &&
			Integer.valueOf(mSetAlarmTimeVO.getEtcOne()) != AlarmSettingType.MODE_END) {
			ActivityHelper.getInstance().startBlockActivityAndFinishActivity(this);
		} else {
			ActivityHelper.getInstance().startAlarmListActivityAndFinishActivity(this);
		}
	}

	/** 
	 * 기본/기상/취침 알람이면 반복 알람 여부를 확인해
	 * 반복이 없으면 알람을 off 처리한다.
	 */
	private void checkAlarmOff() {
		// updateModeAlarmInfo handles mode alarms, so only these three types check for an off
		// here. The task receives the VO that is current when it starts.
		switch (mSetAlarmTimeVO.getAlarmType()) {
			case AlarmType.DEFAULT:
			case AlarmType.WAKE_UP:
			case AlarmType.SLEEP:
				new SelectDefaultAlarmInfoAsyncTask(AlarmResultScreenActivity.this).execute(mSetAlarmTimeVO);
				break;
		}
	}

	private void cancelDelayFinishActivity() {
		if (mFinishActivityHandler != null) {
			mFinishActivityHandler.removeCallbacks(mFinishActivityRunnable);
			// Nulling both marks that no timeout is pending, so a second cancel does nothing.
			mFinishActivityRunnable = null;
			mFinishActivityHandler = null;
		}
	}

	private void startDelayFinishActivity() {
		cancelDelayFinishActivity();
		// The Handler binds to the calling thread's looper; updateUI is called from onCreate and
		// onNewIntent on the main thread, so the runnable also runs there.
		mFinishActivityHandler = new Handler();
		mFinishActivityRunnable = new Runnable() {
			@Override
			public void run() {
				startNextActivityAndFinishActivity();
			}
		};
		mFinishActivityHandler.postDelayed(mFinishActivityRunnable, 30 * Const.SECOND);
	}

	//---------------------------------------------------------------------------
	// Extends Method
	//---------------------------------------------------------------------------
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The running activity receives the new alarm here and redoes the whole updateUI flow,
		// replacing mSetAlarmTimeVO and the pending timeout.
		updateUI((SetAlarmTimeVO) intent.getSerializableExtra(Param.Key.ALARM_VO));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts the notice that onPause stopped, using the type saved by updateCommonUI.
		checkAlarmNotice();
	}

	@Override
	protected void onPause() {
		// The alarm falls silent whenever the activity pauses; onResume plays it again.
		super.onPause();
		// 알람 끄기
		stopAllAlarmNotice();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 플래시를 사용하는 알람이면 플래시 끄기
		if (mAlarmNoticeType == AlarmNoticeType.FLASH || mAlarmNoticeType == AlarmNoticeType.SOUND_AND_FLASH ||
			mAlarmNoticeType == AlarmNoticeType.VIBRATION_AND_FLASH || mAlarmNoticeType == AlarmNoticeType.SOUND_AND_VIBRATION_AND_FLASH) {
			// Only notice types that include flash turn the light off here, on a separate thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						mFlashlightManager.turnOffFlashlight();
					} catch (Exception e) {
					}
				}
			}).start();
		}
	}

	//---------------------------------------------------------------------------
	// Inner Class
	//---------------------------------------------------------------------------
	/** 반복 알람이 아니고 남은 반복 정보도 없으면 alarm_fk 알람정보를 off 해줌   */
	private class SelectDefaultAlarmInfoAsyncTask extends AsyncTaskLoadingBar<SetAlarmTimeVO, Void, Boolean> {
		/**
		 * Keeps the VO passed to execute, so the off task targets this alarm even if the
		 * activity's field changes before completion.
		 */
		private SetAlarmTimeVO mSetAlarmTimeVO;

		public SelectDefaultAlarmInfoAsyncTask(Activity mActivity) {
			super(mActivity);
		}

		@Override
		protected Boolean doInBackground(SetAlarmTimeVO... arg0) {
			mSetAlarmTimeVO = arg0[0];
			return AlarmDBService.getInstance(mActivity).selectIsRepeatAlarm(mSetAlarmTimeVO);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The alarm is switched off only when the database reports no repeat and no future
			// repeat slot was found; the flag is read from the activity when the task finishes,
			// not when it starts.
			if (!result && !mIsExistRepeatInfo) {
				new UpdateDefaultAlarmOffAsyncTask(mActivity).execute(mSetAlarmTimeVO);
			}
		}

	}

	private class UpdateDefaultAlarmOffAsyncTask extends AsyncTaskLoadingBar<SetAlarmTimeVO, Void, Void> {
		private SetAlarmTimeVO mSetAlarmTimeVO;

		public UpdateDefaultAlarmOffAsyncTask(Activity mActivity) {
			super(mActivity);
		}

		@Override
		protected Void doInBackground(SetAlarmTimeVO... arg0) {
			SetAlarmTimeVO setAlarmTimeVO = arg0[0];
			mSetAlarmTimeVO = setAlarmTimeVO;
			AlarmVO alarmVO = new AlarmVO();
			alarmVO.setDeviceId(setAlarmTimeVO.getDeviceId());
			alarmVO.setPk(setAlarmTimeVO.getAlarmFk());
			AlarmDBService alarmDBService = AlarmDBService.getInstance(mActivity);
			alarmDBService.updateDefaultAlarmOff(alarmVO);
			alarmDBService.reSetAlarmManagerInfo(); // 현재실행중인 알람에 대한 정보
			// 알람매니저 다시 저장하기위해
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The broadcast names the alarm this task switched off, even if another alarm has
			// reached the screen meanwhile.
			AlarmHelper.getInstance().sendAlarmOffBroadCast(mActivity, mSetAlarmTimeVO.getDeviceId(), mSetAlarmTimeVO.getAlarmFk());
		}
	}

	private class UpdateAlarmMillisAsyncTask extends AsyncTask<SetAlarmTimeVO, Void, Void> {
		@Override
		protected Void doInBackground(SetAlarmTimeVO... arg0) {
			SetAlarmTimeVO setAlarmTimeVO = arg0[0];
			// Receives null when updateDefaultAlarmInfo found no future repeat slot.
			AlarmDBService.getInstance(AlarmResultScreenActivity.this).updateAlarmMillisAndEtcTwo(setAlarmTimeVO);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Default, wake-up and sleep alarms reach checkAlarmOff here after the stored time is
			// updated, without waiting for confirm.
			checkAlarmOff();
		}
	}

	/** mode 알람정보 Off, 내부에서 알람 매니저
	 * 등록 */
	private class UpdateModeAlarmOffAsyncTask extends AsyncTaskLoadingBar<SetAlarmTimeVO, Void, SetAlarmTimeVO> {
		public UpdateModeAlarmOffAsyncTask(Activity mActivity) {
			super(mActivity);
		}

		@Override
		protected SetAlarmTimeVO doInBackground(SetAlarmTimeVO... arg0) {
			SetAlarmTimeVO setAlarmTimeVO = arg0[0];
			AlarmVO alarmVO = new AlarmVO();
			alarmVO.setDeviceId(setAlarmTimeVO.getDeviceId());
			alarmVO.setPk(setAlarmTimeVO.getAlarmFk());
			AlarmDBService alarmDBService = AlarmDBService.getInstance(mActivity);
			alarmDBService.updateMockTestModeAlarmOff(alarmVO);
			alarmDBService.reSetAlarmManagerInfo();
			// Returned so onPostExecute broadcasts the alarm-off for the same alarm.
			return setAlarmTimeVO;
		}

		@Override
		protected void onPostExecute(SetAlarmTimeVO setAlarmTimeVO) {
			super.onPostExecute(setAlarmTimeVO);
			AlarmHelper.getInstance().sendAlarmOffBroadCast(mActivity, setAlarmTimeVO.getDeviceId(), setAlarmTimeVO.getAlarmFk());
		}
	}
}
