/*
 * Drives the alarm ring flow end to end: a test adds an alarm through the list screens, moves the
 * clock a few seconds before its time, lets it ring and checks the ring screen, the local planner
 * server and the exam block screens. A fresh PlannerServer is started before each test and its
 * base URL is handed to the app through the planner.base.url system property, then cleared
 * afterwards, so recorded wake-ups and bedtimes never leak between tests. Helpers build the common
 * steps: logging in through AppPreference, recording another student's alarm on the server, and
 * adding alarms that ring within seconds.
 */
package net.garrafen.integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.view.View;

import net.garrafen.integralplanner.db.dbservice.AlarmDBService;
import net.garrafen.integralplanner.preference.AppPreference;
import net.garrafen.integralplanner.retrofit.request.AlarmVO;
import net.garrafen.integralplanner.ui.act.AlarmListActivity;
import net.garrafen.integralplanner.ui.act.AlarmResultScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

import plannerserver.PlannerServer;

/** When an alarm rings: the alarm screen, the planner server and the exam block screens. */
public class AlarmRingTest extends AppTestBase {

    /**
     * Ordered Sunday first so that Calendar.DAY_OF_WEEK minus one indexes it directly.
     */
    private static final int[] WEEKDAY_VIEWS = {R.id.txtSun, R.id.txtMon, R.id.txtTues, R.id.txtWednes, R.id.txtThurs, R.id.txtFri, R.id.txtSat};

    private PlannerServer server;

    @Before
    public void startServer() throws Exception {
        // Created anew for each test by JUnit's @Before, so server.records() starts empty in every
        // test.
        server = new PlannerServer(0);
        System.setProperty("planner.base.url", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so that a later test without this class's setup does not point the app at a
        // stopped server.
        System.clearProperty("planner.base.url");
    }

    private static int today() {
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; on a Wednesday it is 4,
        // index 3, which picks R.id.txtWednes.
        return WEEKDAY_VIEWS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Saving a login id, member key and encryption key is what turns the user from a guest into a
     * member, whose confirmed wake-ups and bedtimes are then sent to the server.
     */
    private void login(String memKey) {
        AppPreference preference = AppPreference.getInstance(app);
        preference.saveLoginId("alice");
        preference.saveMemKey(memKey);
        preference.saveEncKey("enc");
    }

    /** Another student's device records its wake-up or bedtime. */
    private void recordOnServer(String memKey, int alarmFlg) throws Exception {
        // Posts the same form fields the app sends, mem_key, enc_key and alarm_flg, so the
        // server's count includes students other than the one logged in.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "studyplan/mystd_time_record.asp").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("mem_key=" + memKey + "&enc_key=e&alarm_flg=" + alarmFlg).getBytes(StandardCharsets.UTF_8));
        }
        // Checking the status also forces the request to complete before the next step runs.
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    /** Adds a wake-up or bedtime alarm for today that rings within seconds. */
    private void addWeeklyRingingSoon(AlarmListActivity list, int button, int hour, int minute) throws Exception {
        Activity screen = tapAndOpen(list, button);
        pickTime(screen, hour, minute);
        // Puts the clock three seconds before the alarm minute: 6:30 gives clockAt(6, 29, 57) and
        // 23:00 gives clockAt(22, 59, 57), since a zero minute borrows from the hour and (0 + 59)
        // % 60 is 59.
        clockAt(minute == 0 ? hour - 1 : hour, (minute + 59) % 60, 57);
        // Only today's weekday is selected, so the next ring falls within seconds instead of on a
        // later day.
        tap(screen, today(), R.id.txtRegisterOrModify);
        answer(list, screen);
    }

    /** Adds a basic alarm at 7:30 with the given choices tapped, the clock seconds before it. */
    private AlarmListActivity addBasicAlarmRingingSoon(String title, int... choices) throws Exception {
        AlarmListActivity list = openAlarmList();
        Activity screen = tapAndOpen(list, R.id.txtDefaultAlarm);
        type(screen, R.id.edtText, title);
        pickTime(screen, 7, 30);
        // Three seconds before 7:30, so the alarm registered below becomes the very next ring.
        clockAt(7, 29, 57);
        tap(screen, choices);
        tap(screen, R.id.txtRegisterOrModify);
        answer(list, screen);
        return list;
    }

    /**
     * Taps the left button of the two-button dialog, which these screens use as the confirming
     * choice, then lets the main looper run the result.
     */
    private static void confirmDialog(Activity screen) {
        ((DialogFragment) screen.getFragmentManager().findFragmentByTag("TwoBtnDialog")).getDialog().findViewById(R.id.txtLeft).performClick();
        idle();
    }

    /**
     * java.util.Timer names its thread "Timer-" followed by a counter unless given a name, so this
     * counts the live threads of such timers.
     */
    private static long timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.getName().startsWith("Timer-")).count();
    }

    /**
     * Reads the class of the next activity the given one started, which the tests use to check
     * where a screen leads after it closes.
     */
    private static String startedClass(Activity activity) {
        return nextStarted(activity).getComponent().getClassName();
    }

    @Test
    public void aBasicAlarmRingsRepeatsAndIsSwitchedOffOnConfirm() throws Exception {
        // Five minutes between repeats and two repeats, so after the first ring another ring is
        // still pending.
        AlarmListActivity list = addBasicAlarmRingingSoon("영어", R.id.txtAfterMin_5, R.id.txtRepeatCount_2);
        long time = nextRing();

        AlarmResultScreenActivity ring = ring(true);
        assertEquals("영어", text(ring, R.id.txtTypeTitle));
        // The date is formatted from the ring time itself, so the assertion holds whatever day the
        // test runs.
        assertEquals(new SimpleDateFormat("yyyy년 M월 d일").format(time), text(ring, R.id.txtDate));
        assertEquals("오전", text(ring, R.id.txtTimeAmOrPm));
        assertEquals("7:30", text(ring, R.id.txtTimeHourAndMinute));
        // The snooze interval of five minutes becomes 5 * 60000 = 300000 ms after the ring that
        // just sounded.
        assertEquals(Long.valueOf(time + 5 * 60000), nextRing());

        tap(ring, R.id.txtConfirm);
        // Confirming switches the alarm off in the list and removes its pending repeat, even
        // though one of the two repeats was still left.
        assertFalse(rows(list).get(0).findViewById(R.id.viewToggle).isSelected());
        assertNull(nextRing());
        assertEquals(AlarmListActivity.class.getName(), startedClass(ring));
    }

    @Test
    public void aFlashAlarmBlinksTheTorchWhileItRings() throws Exception {
        ShadowCameraManager camera = Shadows.shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE));
        // Without a registered camera the shadow CameraManager has no torch to switch, so the
        // blinking could not be observed.
        camera.addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        addBasicAlarmRingingSoon("단어 암기", R.id.txtFlash);
        ring(true);

        StringBuilder torch = new StringBuilder();
        // Samples the torch once per simulated second for four seconds; the expected "on off on
        // off " means the torch changes state every second while ringing.
        for (int second = 0; second < 4; second++) {
            torch.append(camera.getTorchMode("0") ? "on " : "off ");
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals("on off on off ", torch.toString());
    }

    @Test
    public void aWakeUpAlarmShowsTheServersCountAndRecordsTheWakeUp() throws Exception {
        login("mem-alice");
        // Bob is recorded twice and Dave with flag 2, so the expected count of two students shows
        // that a repeated student counts once and only the wake-up flag 1 is counted.
        recordOnServer("mem-bob", 1);
        recordOnServer("mem-carol", 1);
        recordOnServer("mem-bob", 1);
        recordOnServer("mem-dave", 2);
        AlarmListActivity list = openAlarmList();
        addWeeklyRingingSoon(list, R.id.txtWakeUpAlarm, 6, 30);

        AlarmResultScreenActivity ring = ring(true);
        assertEquals("기상", text(ring, R.id.txtTypeTitle));
        waitUntil(() -> text(ring, R.id.txtMessage).equals("2명의 학생이 공부를 시작했습니다.\n오늘도 열공하세요 :-D"));

        tap(ring, R.id.txtConfirm);
        // Four records came from recordOnServer, so the fifth is the one the app sent when Alice
        // confirmed.
        waitUntil(() -> server.records().size() == 5);
        PlannerServer.Record record = server.records().get(4);
        assertEquals("mem-alice", record.memKey);
        assertEquals(1, record.alarmFlg);
        // Unlike a basic alarm, a weekly wake-up alarm stays switched on after it is confirmed.
        assertTrue(rows(list).get(0).findViewById(R.id.viewToggle).isSelected());
    }

    @Test
    public void withoutTheServerTheCountIsAQuestionMarkAndAGuestRecordsNothing() throws Exception {
        // No login here, so the user is a guest.
        AlarmListActivity list = openAlarmList();
        addWeeklyRingingSoon(list, R.id.txtWakeUpAlarm, 6, 30);
        AlarmResultScreenActivity ring = ring(true);
        waitUntil(() -> text(ring, R.id.txtMessage).startsWith("0명"));
        tap(ring, R.id.txtConfirm);
        // Waits for any background request to arrive before asserting that a guest confirmation
        // sent nothing.
        Thread.sleep(300);
        assertEquals(0, server.records().size());

        // With the server gone the count request fails and the message shows a question mark
        // instead of a number.
        server.stop();
        AlarmResultScreenActivity again = ring(false);
        Thread.sleep(300);
        idle();
        assertTrue(text(again, R.id.txtMessage).startsWith("?명의 학생이"));
    }

    @Test
    public void aBedtimeAlarmShowsTheNicknameAndRecordsTheBedtime() throws Exception {
        login("mem-alice");
        // The nickname saved here appears in the bedtime message right before the word for
        // student.
        AppPreference.getInstance(app).saveNickName("별님");
        AlarmListActivity list = openAlarmList();
        addWeeklyRingingSoon(list, R.id.txtSleepAlarm, 23, 0);

        AlarmResultScreenActivity ring = ring(true);
        assertEquals("취침", text(ring, R.id.txtTypeTitle));
        assertEquals("이제는 자야 할 시간이예요!\n별님학생 오늘도 수고했어요 :-)", text(ring, R.id.txtMessage));
        tap(ring, R.id.txtConfirm);
        waitUntil(() -> server.records().size() == 1);
        // The bedtime record carries flag 2, while wake-up records carry 1.
        assertEquals(2, server.records().get(0).alarmFlg);
    }

    @Test
    public void aMockTestRingsOpensItsBlockScreenWhichMovesOnAndEnds() throws Exception {
        AlarmListActivity list = openAlarmList();
        Activity mode = tapAndOpen(list, R.id.txtMockTestModeAlarm);
        pickTime(mode, 9, 0);
        tap(mode, R.id.txtRow3, R.id.txtRow1);
        // Three seconds before 8:55, five minutes ahead of the 9:00 start, matching the
        // five-minute notice on the ring screen.
        clockAt(8, 54, 57);
        pickDate(mode, Calendar.getInstance());
        tap(mode, R.id.txtRegisterOrModify);
        answer(list, mode);
        AlarmVO stored = AlarmDBService.getInstance(app).selectAlarmVOList().get(0);

        AlarmResultScreenActivity ring = ring(true);
        assertEquals("모의고사모드", text(ring, R.id.txtTypeTitle));
        assertEquals("5분 후 모의고사 모드가 시작됩니다.", text(ring, R.id.txtMessage));
        // Ringing stores the running mode so the block screen knows which alarm's timetable to
        // follow.
        assertEquals(stored.getPk(), AppPreference.getInstance(app).loadCurrentRunningModeAlarmInfo().getPk());
        tap(ring, R.id.txtConfirm);

        Activity block = open(nextStarted(ring));
        // Taken before tapping next start, so the later wait can check the thread count did not
        // grow.
        long timers = timerThreads();
        assertEquals("모의고사 모드", text(block, R.id.txtTypeTitle));
        assertEquals("영어 70 국어 80", text(block, R.id.txtSubject1) + " " + text(block, R.id.txtTestTime1) + " " + text(block, R.id.txtSubject2) + " " + text(block, R.id.txtTestTime2));
        // Only two subjects were chosen, so the third row stays hidden.
        assertEquals(View.GONE, block.findViewById(R.id.lnaRowLayout3).getVisibility());
        assertEquals("영어 시험시작 5분 전", text(block, R.id.txtMessage));

        tap(block, R.id.txtNextStart);
        confirmDialog(block);
        assertEquals("영어 시험종료 70분 전", text(block, R.id.txtMessage));
        assertTrue(block.findViewById(R.id.lnaRowLayout1).isSelected());
        // Tapping next start at 8:55 moved the exam to begin then: 8:55 + 70 = 10:05, a
        // five-minute break gives 10:10, and 10:10 + 80 = 11:30.
        assertEquals("1@08:55 3@08:55 5@10:05 3@10:10 6@11:30", timetable(stored));
        waitUntil(() -> timerThreads() <= timers); // the minute timer was replaced, not doubled

        tap(block, R.id.txtEndTest);
        confirmDialog(block);
        // Ending the exam switches the alarm off in the database, clears its pending ring and
        // resets the running mode type to -1.
        assertEquals(0, AlarmDBService.getInstance(app).selectAlarmVOList().get(0).getIsOn());
        assertNull(nextRing());
        assertEquals(-1, AppPreference.getInstance(app).loadCurrentRunningModeAlarmInfo().getType());
        assertEquals(AlarmListActivity.class.getName(), startedClass(block));
    }

    @Test
    public void theEndAlarmOfMyMockTestSwitchesTheModeOff() throws Exception {
        AlarmListActivity list = openAlarmList();
        Activity mode = tapAndOpen(list, R.id.txtMyMockTestModeAlarm);
        type(mode, R.id.edtExamName, "단원평가");
        type(mode, R.id.edtSubject1, "국어");
        type(mode, R.id.edtTestTime1, "1");
        pickTime(mode, 9, 0);
        clockAt(8, 54, 57);
        pickDate(mode, Calendar.getInstance());
        tap(mode, R.id.txtRegisterOrModify);
        answer(list, mode);

        AlarmResultScreenActivity opening = ring(true);
        assertEquals("내모의고사모드", text(opening, R.id.txtMyMockTestModeTypeTitle));
        tap(opening, R.id.txtConfirm);
        Activity block = open(nextStarted(opening));
        tap(block, R.id.txtNextStart); // the only subject starts now, its end is next
        confirmDialog(block);

        // The end alarm rings on its own after the one-minute subject, and the mode is already
        // switched off when its screen shows.
        AlarmResultScreenActivity end = ring(false);
        assertEquals("시험종료", text(end, R.id.txtTypeTitle));
        assertEquals("내모의고사 학습시간을 등록하고 싶다면\n학습계획에서 추가해주세요.", text(end, R.id.txtMessage));
        assertFalse(rows(list).get(0).findViewById(R.id.viewToggle).isSelected());
        assertNull(nextRing());
        tap(end, R.id.txtConfirm);
        assertEquals(AlarmListActivity.class.getName(), startedClass(end));
    }

    @Test
    public void theRealExamBlockScreenEndsTheExam() throws Exception {
        AlarmListActivity list = openAlarmList();
        Activity mode = tapAndOpen(list, R.id.txtRealModeAlarm);
        clockAt(8, 34, 57);
        pickDate(mode, Calendar.getInstance());
        tap(mode, R.id.txtRegisterOrModify);
        answer(list, mode);

        AlarmResultScreenActivity ring = ring(true);
        assertEquals("실전모드", text(ring, R.id.txtTypeTitle));
        tap(ring, R.id.txtConfirm);
        Activity block = open(nextStarted(ring));
        assertEquals("국어 시험시작 5분 전", text(block, R.id.txtMessage));

        tap(block, R.id.txtEndTest);
        confirmDialog(block);
        assertEquals(0, AlarmDBService.getInstance(app).selectAlarmVOList().get(0).getIsOn());
        assertNull(nextRing());
        assertEquals(AlarmListActivity.class.getName(), startedClass(block));
    }

    @Test
    public void leftAloneTheAlarmScreenMovesOnWithoutTheServerCall() throws Exception {
        login("mem-alice");
        AlarmListActivity list = openAlarmList();
        addWeeklyRingingSoon(list, R.id.txtWakeUpAlarm, 6, 30);
        AlarmResultScreenActivity ring = ring(true);

        // After 30 simulated seconds without a tap the ring screen closes and opens the alarm
        // list.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(ring.isFinishing());
        assertEquals(AlarmListActivity.class.getName(), startedClass(ring));
        Thread.sleep(300);
        assertEquals(0, server.records().size());
    }
}
