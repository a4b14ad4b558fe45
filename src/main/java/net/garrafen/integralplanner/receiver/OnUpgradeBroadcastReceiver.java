/*
 * Resets stored alarms through AlarmDBService.updateResetAlarm each time a broadcast arrives. On
 * API level 11 or lower it first compares the scheme-specific part of the intent's data URI with
 * this app's package name, and returns without doing anything if they differ.
 */
package net.garrafen.integralplanner.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import net.garrafen.integralplanner.db.dbservice.AlarmDBService;
import net.garrafen.integralplanner.utils.CLog;

public class OnUpgradeBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        CLog.i("native " + OnUpgradeBroadcastReceiver.class.getSimpleName());

        if (Build.VERSION.SDK_INT <= 11) {
            if (!context.getPackageName().equals(intent.getData().getSchemeSpecificPart())) return;
        }
        AlarmDBService.getInstance(context).updateResetAlarm();
    }

}
