/*
 * Registers a one-shot alarm and two weekly alarms through the alarm list's screens and lets the
 * one-shot's time pass. It then sends five system broadcasts in turn, cancelling every scheduled
 * alarm before each one. After each broadcast the next scheduled ring must be the earlier weekly
 * time, and the database must hold exactly the two weekly rings in ascending order. The saved
 * alarm list is checked once all broadcasts are done.
 */
package net.garrafen.integral;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import net.garrafen.integralplanner.db.IPlannerDBManager;
import net.garrafen.integralplanner.db.dbservice.AlarmDBService;
import net.garrafen.integralplanner.retrofit.request.AlarmVO;
import net.garrafen.integralplanner.ui.act.AlarmListActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Alarms come back after a reboot, a clock, zone or locale change and an app update. */
public class ResetAlarmsTest extends AppTestBase {

    @SuppressWarnings("unchecked")
    private List<Long> weeklyRings() {
        // Only rows with repeat type 3 are read, sorted ascending, so index 0 is the earliest
        // ring; with no such rows the list is empty.
        return (List<Long>) IPlannerDBManager.getInstance(app).select(
                "select sat_set_millis from tbl_set_alarm_time where sat_repeat_type = 3 order by sat_set_millis;",
                cursor -> {
                    List<Long> rings = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        rings.add(cursor.getLong(0));
                    }
                    return rings;
                });
    }

    @Test
    public void everySystemBroadcastReschedulesTheWeeklyAlarmsAndEndsPastOneShots() throws Exception {
        AlarmListActivity list = openAlarmList();
        Activity basic = tapAndOpen(list, R.id.txtDefaultAlarm);
        pickTime(basic, 7, 30);
        // The clock sits two seconds before the picked 7:30, so the one-shot falls due almost at
        // once and the later wait for it stays short.
        clockAt(7, 29, 58);
        tap(basic, R.id.txtRegisterOrModify);
        answer(list, basic);
        long oneShot = nextRing();
        addWeekly(list, R.id.txtWakeUpAlarm, 6, 30, R.id.txtTues);
        addWeekly(list, R.id.txtSleepAlarm, 23, 0, R.id.txtSun, R.id.txtWednes);
        waitUntil(() -> System.currentTimeMillis() > oneShot); // the phone was off when it was due

        long wakeUp = nextTime(6, 30, Calendar.TUESDAY);
        long bedtime = nextTime(23, 0, Calendar.SUNDAY, Calendar.WEDNESDAY);
        String[] actions = {Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_TIMEZONE_CHANGED, Intent.ACTION_TIME_CHANGED,
                Intent.ACTION_LOCALE_CHANGED, Intent.ACTION_MY_PACKAGE_REPLACED};
        for (String action : actions) {
            // Every pending alarm is cleared first, so the check after each broadcast passes only
            // if that broadcast's handling scheduled a ring again.
            alarmManager().getScheduledAlarms().forEach(alarm -> app.getSystemService(android.app.AlarmManager.class).cancel(alarm.operation));
            app.sendBroadcast(new Intent(action));
            idle();
            // The past one-shot must not come back: the next ring is whichever weekly time is
            // sooner, e.g. Tuesday 6:30 when that comes before the next Sunday or Wednesday 23:00.
            assertEquals(action, Math.min(wakeUp, bedtime), (long) nextRing());
            List<Long> rings = weeklyRings();
            assertEquals(action, 2, rings.size());
            assertEquals(action, Math.min(wakeUp, bedtime), (long) rings.get(0));
            assertEquals(action, Math.max(wakeUp, bedtime), (long) rings.get(1));
        }
        List<AlarmVO> alarms = AlarmDBService.getInstance(app).selectAlarmVOList();
        assertEquals(1, alarms.get(2).getType());
        assertEquals(0, alarms.get(2).getIsOn());
        assertEquals(1, alarms.get(0).getIsOn());
    }
}
