/*
 * Walks through the alarm list and the screens it opens as a user would, checking what is shown,
 * what AlarmDBService stores and when the next alarm is set to ring. The tests cover the list's
 * layout and order, its reaction to broadcasts, adding each kind of alarm, refusals answered by
 * toasts without saving, editing, toggling, deleting and the overlay permission prompt. Screens
 * are opened by tapping, filled with helpers for typing and picking dates and times, and closed
 * results are passed back to the list with answer before its rows are read again.
 */
package net.garrafen.integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.provider.Settings;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import net.garrafen.integralplanner.db.dbservice.AlarmDBService;
import net.garrafen.integralplanner.retrofit.request.AlarmVO;
import net.garrafen.integralplanner.ui.act.AlarmListActivity;
import net.garrafen.integralplanner.ui.act.AlarmMockTestModeActivity;
import net.garrafen.integralplanner.ui.act.AlarmMyMockTestModeActivity;
import net.garrafen.integralplanner.ui.act.AlarmRealModeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowSettings;

import java.util.Calendar;
import java.util.List;

/** The alarm list and the screens it opens, as a user taps through them. */
public class AlarmScreensTest extends AppTestBase {

    @Test
    public void theListShowsTheUsersAlarmsNewestFirstAndFollowsBroadcasts() throws Exception {
        AlarmListActivity list = openAlarmList();
        // at a phone's size the title bar keeps its height and the add buttons lie below it, on screen
        View window = list.getWindow().getDecorView();
        // Lays the window out at exactly 720 by 1280 pixels so the positions below can be checked
        // against a phone-sized screen.
        window.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 720, 1280);
        View bar = list.findViewById(R.id.titleBarView);
        // The bar is 56 dp; at a density of 2.0 that is 112 pixels.
        assertEquals(Math.round(56 * list.getResources().getDisplayMetrics().density), bar.getHeight());
        int[] barAt = new int[2];
        bar.getLocationInWindow(barAt);
        for (int id : new int[]{R.id.txtDefaultAlarm, R.id.txtMyMockTestModeAlarm}) {
            View button = list.findViewById(id);
            int[] buttonAt = new int[2];
            button.getLocationInWindow(buttonAt);
            // Each add button must begin at or below the bar's bottom edge and end within the
            // 1280-pixel height.
            assertTrue(buttonAt[1] >= barAt[1] + bar.getHeight() && buttonAt[1] + button.getHeight() <= 1280);
        }
        addWeekly(list, R.id.txtWakeUpAlarm, 6, 30, R.id.txtTues);
        addWeekly(list, R.id.txtSleepAlarm, 23, 0, R.id.txtSun);

        AlarmListActivity reopened = openAlarmList();
        List<View> rows = rows(reopened);
        assertEquals(2, rows.size());
        // The bedtime alarm was added last but is listed first, so rows run newest first; each row
        // reads title, AM or PM, time and days.
        assertEquals("취침|오후|11 : 00|일", rowText(rows.get(0)));
        assertEquals("기상|오전|06 : 30|화", rowText(rows.get(1)));

        AlarmVO bedtime = AlarmDBService.getInstance(app).selectAlarmVOList().get(0);
        // The alarm-off broadcast carries the alarm itself under the alarm_vo extra.
        Intent off = new Intent("net.garrafen.integralplanner.alarmoff").putExtra("alarm_vo", bedtime);
        installApp("com.example.other"); // another app's broadcast does not reach the list
        // Sent from another package's context, so the list must ignore it and keep the toggle on.
        app.createPackageContext("com.example.other", 0).sendBroadcast(off);
        idle();
        assertTrue(rows(reopened).get(0).findViewById(R.id.viewToggle).isSelected());
        app.sendBroadcast(off);
        idle();
        assertFalse(rows(reopened).get(0).findViewById(R.id.viewToggle).isSelected());

        // The change is made straight in the database, and the reload broadcast is what makes the
        // list show the flipped toggle of the older wake-up row.
        AlarmDBService.getInstance(app).updateAlarmInReverse(AlarmDBService.getInstance(app).selectAlarmVOList().get(1));
        app.sendBroadcast(new Intent("net.garrafen.integralplanner.alarmreload"));
        idle();
        assertFalse(rows(reopened).get(1).findViewById(R.id.viewToggle).isSelected());
    }

    @Test
    public void addBasicWakeUpAndBedtimeAlarms() throws Exception {
        AlarmListActivity list = openAlarmList();
        Activity screen = tapAndOpen(list, R.id.txtDefaultAlarm);
        assertEquals("기본 알람", text(screen, R.id.edtText));
        type(screen, R.id.edtText, "영어");
        pickTime(screen, 7, 30);
        // Vibration, a five-minute snooze and two repeats, then register.
        tap(screen, R.id.txtVibration, R.id.txtAfterMin_5, R.id.txtRepeatCount_2, R.id.txtRegisterOrModify);
        assertTrue(toast().endsWith("후에 알람이 울립니다."));
        assertTrue(screen.isFinishing());
        answer(list, screen);
        assertEquals("기본|오전|07 : 30|영어", rowText(rows(list).get(0)));
        // With only this alarm stored, the next ring is the coming 7:30.
        assertEquals(Long.valueOf(nextTime(7, 30)), nextRing());

        addWeekly(list, R.id.txtWakeUpAlarm, 5, 10, R.id.txtMon, R.id.txtThurs);
        addWeekly(list, R.id.txtSleepAlarm, 1, 30, R.id.txtFri);
        assertEquals("취침|오전|01 : 30|금", rowText(rows(list).get(0)));
        assertEquals("기상|오전|05 : 10|월 목", rowText(rows(list).get(1)));
        // Friday's 1:30 bedtime is computed on Saturday, since 1:30 after midnight ends the Friday
        // night; the next ring is the earliest of the three alarms.
        long earliest = Math.min(nextTime(7, 30), Math.min(nextTime(5, 10, Calendar.MONDAY, Calendar.THURSDAY), nextTime(1, 30, Calendar.SATURDAY)));
        assertEquals(Long.valueOf(earliest), nextRing());
        assertEquals(3, AlarmDBService.getInstance(app).selectAlarmVOList().size());
    }

    @Test
    public void harmlessMistakesAreAnsweredWithoutSaving() throws Exception {
        AlarmListActivity list = openAlarmList();
        Activity basic = tapAndOpen(list, R.id.txtDefaultAlarm);
        // An empty title is refused before any other check.
        type(basic, R.id.edtText, "");
        tap(basic, R.id.txtRegisterOrModify);
        assertEquals("알람명을 입력해주세요.", toast());

        Activity wakeUp = tapAndOpen(list, R.id.txtWakeUpAlarm);
        tap(wakeUp, R.id.txtRegisterOrModify);
        assertEquals("주기를 설정해주세요.", toast());
        // Noon is outside the wake-up window of 5:00 to 11:59, so the time snaps back to 05:00.
        pickTime(wakeUp, 12, 0);
        assertEquals("[기상시간] 오전 5:00 ~ 오전 11:59", toast());
        assertEquals("오전 05:00", text(wakeUp, R.id.txtTime));

        Activity bedtime = tapAndOpen(list, R.id.txtSleepAlarm);
        pickTime(bedtime, 15, 0);
        assertEquals("[취침시간] 오후 9:00 ~ 오전 02:59", toast());

        // A wake-up alarm on all seven days leaves no free weekday for a second one.
        addWeekly(list, R.id.txtWakeUpAlarm, 6, 0, R.id.txtSun, R.id.txtMon, R.id.txtTues, R.id.txtWednes, R.id.txtThurs, R.id.txtFri, R.id.txtSat);
        Activity second = tapAndOpen(list, R.id.txtWakeUpAlarm);
        // Days already taken by a wake-up alarm are disabled on a new wake-up screen.
        assertFalse(second.findViewById(R.id.txtMon).isEnabled());
        tap(second, R.id.txtRegisterOrModify);
        assertEquals("해당 요일에 기상 알람이\n등록되어 있습니다.", toast());

        for (Activity screen : new Activity[]{basic, wakeUp, bedtime, second}) {
            assertFalse(screen.isFinishing());
        }
        // Every refusal kept its screen open and only the seven-day alarm was stored.
        assertEquals(1, AlarmDBService.getInstance(app).selectAlarmVOList().size());
    }

    @Test
    public void editAnAlarmFromItsRow() throws Exception {
        AlarmListActivity list = openAlarmList();
        addWeekly(list, R.id.txtWakeUpAlarm, 6, 30, R.id.txtTues);
        Activity edit = tapAndOpen(list, rows(list).get(0));
        assertEquals("기상", text(edit, R.id.edtText));
        assertTrue(edit.findViewById(R.id.txtTues).isSelected());
        // An existing alarm opens its screen in edit mode, shown by the register button's label.
        assertEquals("완료", text(edit, R.id.txtRegisterOrModify));

        type(edit, R.id.edtText, "일찍");
        pickTime(edit, 5, 45);
        tap(edit, R.id.txtRegisterOrModify);
        answer(list, edit);
        assertEquals("기상|오전|05 : 45|화", rowText(rows(list).get(0)));
        List<AlarmVO> stored = AlarmDBService.getInstance(app).selectAlarmVOList();
        assertEquals(1, stored.size());
        // The new title is stored in the alarm's default details, while the row still reads the
        // wake-up type title and the edit keeps one alarm rather than adding one.
        assertEquals("일찍", AlarmDBService.getInstance(app).selectDefaultAlarm(stored.get(0).getDeviceId(), stored.get(0).getPk()).getType2().getTitle());
        assertEquals(Long.valueOf(nextTime(5, 45, Calendar.TUESDAY)), nextRing());
    }

    @Test
    public void mockTestModeStoresItsTimetable() throws Exception {
        AlarmListActivity list = openAlarmList();
        Activity mode = tapAndOpen(list, R.id.txtMockTestModeAlarm);
        Calendar day = tomorrow();
        pickDate(mode, day);
        pickTime(mode, 9, 0);
        tap(mode, R.id.txtRegisterOrModify);
        assertEquals("영역을 선택해 주세요", toast());
        // Rows 3 then 1, a ten-minute break and a notice ten minutes before the start.
        tap(mode, R.id.txtRow3, R.id.txtRow1, R.id.txtBreakTimeMin_10, R.id.txtMinAgo_10);
        // Row 1 shows 2 because it was the second row tapped.
        assertEquals("2", text(mode, R.id.txtRow1));
        tap(mode, R.id.txtRegisterOrModify);
        answer(list, mode);

        AlarmVO stored = AlarmDBService.getInstance(app).selectAlarmVOList().get(0);
        // The stored order lists zero-based rows in tap order: row 3 is index 2 and row 1 is index
        // 0.
        assertEquals("2,0", AlarmDBService.getInstance(app).selectMockTestModeReg(stored.getDeviceId(), stored.getPk()).getType4().getSelectedOrder());
        // From the 9:00 start: 10 minutes before gives 08:50, 9:00 + 70 = 10:10, a ten-minute
        // break gives 10:20, and 10:20 + 80 = 11:40.
        assertEquals("1@08:50 3@09:00 5@10:10 3@10:20 6@11:40", timetable(stored));
        assertEquals(Long.valueOf(at(day, 8, 50)), nextRing());

        Activity overlap = tapAndOpen(list, R.id.txtMockTestModeAlarm);
        pickDate(overlap, day);
        pickTime(overlap, 10, 0);
        // A 10:00 start on the same day falls inside the first exam, so it is refused.
        tap(overlap, R.id.txtRow2, R.id.txtRegisterOrModify);
        assertEquals("해당 시간에 시험이\n등록되어 있습니다.", toast());

        Activity past = tapAndOpen(list, R.id.txtMockTestModeAlarm);
        pickDate(past, Calendar.getInstance());
        pickTime(past, 0, 0);
        // Midnight today has already passed, so it is refused too and the count stays at one.
        tap(past, R.id.txtRow2, R.id.txtRegisterOrModify);
        assertEquals("현재시간 이후만 설정 가능합니다.", toast());
        assertEquals(1, AlarmDBService.getInstance(app).selectAlarmVOList().size());
    }

    @Test
    public void realExamModeStoresTheFixedTimetable() throws Exception {
        AlarmListActivity list = openAlarmList();
        Activity mode = tapAndOpen(list, R.id.txtRealModeAlarm);
        Calendar day = tomorrow();
        pickDate(mode, day);
        // Both extra notices are switched on, so the fixed timetable starts at 08:20 instead of
        // with the first exam notice.
        tap(mode, R.id.lnaPreliminary, R.id.lnaEndAgoAlarm, R.id.txtRegisterOrModify);
        answer(list, mode);

        AlarmVO stored = AlarmDBService.getInstance(app).selectAlarmVOList().get(0);
        assertEquals("실전모드", rowText(rows(list).get(0)).split("\\|")[0]);
        String timetable = timetable(stored);
        // Only the start and end of the timetable are checked, which is why the message argument
        // prints the whole string on failure.
        assertTrue(timetable, timetable.startsWith("1@08:20 2@08:25 3@08:40 4@09:55 5@10:00 2@10:20 3@10:30"));
        assertTrue(timetable, timetable.endsWith("3@17:00 4@17:35 6@17:40"));
        assertEquals(Long.valueOf(at(day, 8, 20)), nextRing());
    }

    @Test
    public void myMockTestStoresItsSubjects() throws Exception {
        AlarmListActivity list = openAlarmList();
        Activity mode = tapAndOpen(list, R.id.txtMyMockTestModeAlarm);
        Calendar day = tomorrow();
        pickDate(mode, day);
        pickTime(mode, 14, 0);
        tap(mode, R.id.txtRegisterOrModify);
        // Registering with no exam name is refused first.
        assertEquals("\uc2dc\ud5d8\uba85\uc744 \uc785\ub825\ud574 \uc8fc\uc138\uc694", toast());
        type(mode, R.id.edtExamName, "6월 모의");
        // Filling the second subject while the first is empty is refused in the next step.
        type(mode, R.id.edtSubject2, "수학");
        type(mode, R.id.edtTestTime2, "100");
        tap(mode, R.id.txtRegisterOrModify);
        assertEquals("'\uc601\uc5ed/\ubaa8\uc758\uace0\uc0ac' \ub97c \uc21c\uc11c\ub300\ub85c \uc785\ub825\ud574 \uc8fc\uc138\uc694.", toast());
        type(mode, R.id.edtSubject1, "국어");
        // 1000 minutes is refused as soon as it is typed, and registering then asks for a time
        // again.
        type(mode, R.id.edtTestTime1, "1000");
        assertEquals("1\ubd84 ~ 999\ubd84 \uc0ac\uc774\ub85c \uc785\ub825 \uac00\ub2a5\ud569\ub2c8\ub2e4.", toast());
        tap(mode, R.id.txtRegisterOrModify);
        assertEquals("\uc2dc\uac04(\ubd84)\uc744 \uc785\ub825\ud574 \uc8fc\uc138\uc694.", toast());
        type(mode, R.id.edtTestTime1, "80");
        // deleting the leading 1 of 100 would leave 00; typing over the selected 100 gives 95
        Editable time2 = ((EditText) mode.findViewById(R.id.edtTestTime2)).getText();
        time2.delete(0, 1);
        assertEquals("100", time2.toString());
        time2.replace(0, 3, "95");
        assertEquals("95", time2.toString());
        tap(mode, R.id.txtRegisterOrModify);
        answer(list, mode);

        AlarmVO stored = AlarmDBService.getInstance(app).selectAlarmVOList().get(0);
        assertEquals("6월 모의", AlarmDBService.getInstance(app).selectMyMockTestModeReg(stored.getDeviceId(), stored.getPk()).getType6().getTestName());
        // From the 14:00 start: 5 minutes before gives 13:55, 14:00 + 80 = 15:20, a five-minute
        // break gives 15:25, and 15:25 + 95 = 17:00.
        assertEquals("1@13:55 3@14:00 5@15:20 3@15:25 6@17:00", timetable(stored));
        assertEquals(Long.valueOf(at(day, 13, 55)), nextRing());
    }

    @Test
    public void anEditScreenWhoseAlarmIsGoneSavesNothingAndClosesWithoutAsking() throws Exception {
        // An alarm key that is not in the database, as when a row's alarm was deleted elsewhere.
        AlarmVO gone = new AlarmVO(); // deleted after its row was drawn
        gone.setDeviceId("device");
        gone.setPk(7L);
        for (Class<?> screen : new Class<?>[]{AlarmMockTestModeActivity.class, AlarmRealModeActivity.class, AlarmMyMockTestModeActivity.class}) {
            // Each of the three mode screens is opened directly with the edit extras instead of
            // from a list row.
            Activity edit = open(new Intent(app, screen).putExtra("type", 2).putExtra("alarm_vo", gone));
            tap(edit, R.id.txtRegisterOrModify);
            // Registering finds no alarm to update, so the screen stays open and nothing is saved.
            assertFalse(edit.isFinishing());
            tap(edit, R.id.txtCancel);
            // Cancel closes the screen at once, with no confirmation dialog.
            assertTrue(edit.isFinishing());
        }
        assertEquals(0, AlarmDBService.getInstance(app).selectAlarmVOList().size());
    }

    @Test
    public void theToggleSwitchesAnAlarmOffAndOn() throws Exception {
        AlarmListActivity list = openAlarmList();
        addWeekly(list, R.id.txtWakeUpAlarm, 6, 30, R.id.txtTues);
        View toggle = rows(list).get(0).findViewById(R.id.viewToggle);
        assertTrue(toggle.isSelected());

        // Switching off removes the pending ring as well as clearing the toggle.
        toggle.performClick();
        idle();
        assertFalse(rows(list).get(0).findViewById(R.id.viewToggle).isSelected());
        assertNull(nextRing());

        rows(list).get(0).findViewById(R.id.viewToggle).performClick();
        idle();
        assertTrue(rows(list).get(0).findViewById(R.id.viewToggle).isSelected());
        // Switching back on announces the time left, as registering does.
        assertTrue(toast().endsWith("후에 알람이 울립니다."));
        assertEquals(Long.valueOf(nextTime(6, 30, Calendar.TUESDAY)), nextRing());

        // while it is off another wake-up alarm takes Tuesday; switching it on again is refused
        rows(list).get(0).findViewById(R.id.viewToggle).performClick();
        idle();
        addWeekly(list, R.id.txtWakeUpAlarm, 7, 0, R.id.txtTues);
        // The new wake-up alarm is listed first, so the switched-off original is now row 1.
        rows(list).get(1).findViewById(R.id.viewToggle).performClick();
        idle();
        assertEquals("해당 요일에 기상 알람이\n등록되어 있습니다.", toast());
        assertFalse(rows(list).get(1).findViewById(R.id.viewToggle).isSelected());
        // The refused alarm stays off, and the next ring is the new 7:00 alarm.
        assertEquals(Long.valueOf(nextTime(7, 0, Calendar.TUESDAY)), nextRing());
    }

    @Test
    public void deleteCheckedAlarms() throws Exception {
        AlarmListActivity list = openAlarmList();
        addWeekly(list, R.id.txtWakeUpAlarm, 6, 30, R.id.txtTues);
        addWeekly(list, R.id.txtSleepAlarm, 23, 0, R.id.txtSun);
        Activity delete = tapAndOpen(list, R.id.txtLeftButton);
        tap(delete, R.id.txtDelete);
        assertEquals("선택된 알람이 없습니다.", toast());

        // In the delete screen rows are also newest first, so row 0 is the bedtime alarm.
        rows(delete).get(0).performClick(); // the bedtime alarm
        idle();
        assertTrue(rows(delete).get(0).findViewById(R.id.viewCheck).isSelected());
        tap(delete, R.id.txtDelete);
        DialogFragment confirm = (DialogFragment) delete.getFragmentManager().findFragmentByTag("TwoBtnDialog");
        confirm.getDialog().findViewById(R.id.txtLeft).performClick();
        idle();
        assertEquals("삭제되었습니다.", toast());
        answer(list, delete);
        assertEquals(1, rows(list).size());
        // Only the Tuesday wake-up is left, so it sets the next ring.
        assertEquals(Long.valueOf(nextTime(6, 30, Calendar.TUESDAY)), nextRing());

        delete = tapAndOpen(list, R.id.txtLeftButton);
        tap(delete, R.id.lnaAllCheck);
        // With every row checked, the select-all label turns into the clear-selection label.
        assertEquals("선택해제", text(delete, R.id.txtAllCheck));
        tap(delete, R.id.txtDelete);
        ((DialogFragment) delete.getFragmentManager().findFragmentByTag("TwoBtnDialog")).getDialog().findViewById(R.id.txtLeft).performClick();
        idle();
        answer(list, delete);
        assertEquals(0, rows(list).size());
        // With every alarm deleted no ring is pending.
        assertNull(nextRing());
    }

    @Test
    public void theListOffersTheOverlayPermission() {
        // Overlays are reported as not allowed, so opening the list prompts for the permission.
        ShadowSettings.setCanDrawOverlays(false);
        AlarmListActivity list = launch(AlarmListActivity.class, null).get();
        idle();
        DialogFragment dialog = (DialogFragment) list.getFragmentManager().findFragmentByTag("TwoBtnDialog");
        dialog.getDialog().findViewById(R.id.txtRight).performClick();
        idle();
        // Declining with the right button leaves a toast that alarms will not work.
        assertEquals(list.getString(R.string.message_alarm_will_not_worked), toast());

        list = launch(AlarmListActivity.class, null).get();
        idle();
        dialog = (DialogFragment) list.getFragmentManager().findFragmentByTag("TwoBtnDialog");
        dialog.getDialog().findViewById(R.id.txtLeft).performClick();
        idle();
        // Accepting with the left button opens the system screen for the overlay permission.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextStarted(list).getAction());
    }
}
