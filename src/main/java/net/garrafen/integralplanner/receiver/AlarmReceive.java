/*
 * Handles broadcasts by their action. An action equal to this receiver's own class name opens the
 * alarm result screen. Boot completion and time, time zone or locale changes each reset stored
 * alarms through AlarmDBService.updateResetAlarm. For the alarm action, a SetAlarmTimeVO arrives
 * as a byte array inside a bundle, is rebuilt by ByteHelper and passed to
 * AlarmResultScreenActivity as an extra. A null action or any other action does nothing.
 */
package net.garrafen.integralplanner.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.garrafen.integralplanner.consts.Param;
import net.garrafen.integralplanner.db.dbservice.AlarmDBService;
import net.garrafen.integralplanner.helper.ByteHelper;
import net.garrafen.integralplanner.ui.act.AlarmResultScreenActivity;
import net.garrafen.integralplanner.utils.MyLogger;
import net.garrafen.integralplanner.vo.SetAlarmTimeVO;

/**
 * 주간 플래너 알림
 */
public class AlarmReceive extends BroadcastReceiver {
	private static final String TAG = AlarmReceive.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		String intentAction = intent.getAction();
		if(intentAction == null) {
			return;
		}

		MyLogger.e(TAG, "onReceive()", "intentAction : " + intentAction);

		if (intentAction.equals(AlarmReceive.class.getName())) { //Alarm결과처리화면 시작
			Bundle bundle = intent.getBundleExtra(Param.Key.BUNDLE);
			byte[] byteArray = bundle.getByteArray(Param.Key.SET_ALARM_TIME_VO);
			SetAlarmTimeVO setAlarmTimeVO = (SetAlarmTimeVO) ByteHelper.getInstance().convertByteArrayToObject(byteArray);

			Intent intent2 = new Intent(context, AlarmResultScreenActivity.class);
			// A receiver's context is not an Activity, so NEW_TASK is required to start one.
			// CLEAR_TOP with SINGLE_TOP lets an existing top instance get the intent through
			// onNewIntent instead of a second screen being stacked.
			intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			intent2.putExtra(Param.Key.ALARM_VO, setAlarmTimeVO);
			context.startActivity(intent2);
		} else if (intentAction.equals(Intent.ACTION_BOOT_COMPLETED)) {
			AlarmDBService.getInstance(context).updateResetAlarm();
		} else if (intentAction.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
			AlarmDBService.getInstance(context).updateResetAlarm();
		} else if (intentAction.equals(Intent.ACTION_TIME_CHANGED)) {
			AlarmDBService.getInstance(context).updateResetAlarm();
		} else if (intentAction.equals(Intent.ACTION_LOCALE_CHANGED)) {
			AlarmDBService.getInstance(context).updateResetAlarm();
		}
	}
}
