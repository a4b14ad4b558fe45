/*
 * Screen for creating or editing a mock-test alarm, where the user taps up to seven rows to set
 * their order and picks date, start time, break time, notice type and minutes-before.
 * initModeViews wires the rows and, on the insert screen, seeds a baseline VO from the date and
 * time tags; for an existing alarm, selectModeInfo loads it in the background and initModifiedUI
 * restores the UI and the baseline. mSelectedOrderList records the tap order and is saved as a
 * comma-separated list of row indices. onInsertOrUpdateAlarmInfoClick validates, builds an AlarmVO
 * and saves it in the background before returning the result to the caller, while isModifiedValue
 * compares the current UI against the baseline.
 */
package net.garrafen.integralplanner.ui.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.garrafen.integral.R;
import net.garrafen.integralplanner.consts.AlarmScreenType;
import net.garrafen.integralplanner.consts.AlarmType;
import net.garrafen.integralplanner.consts.Bool;
import net.garrafen.integralplanner.consts.DBSyncType;
import net.garrafen.integralplanner.consts.Param;
import net.garrafen.integralplanner.db.dbservice.AlarmDBService;
import net.garrafen.integralplanner.helper.ActivityHelper;
import net.garrafen.integralplanner.helper.AlarmHelper;
import net.garrafen.integralplanner.retrofit.request.AlarmVO;
import net.garrafen.integralplanner.retrofit.request.MockTestModeVO;
import net.garrafen.integralplanner.ui.component.FontTextView;
import net.garrafen.integralplanner.utils.AsyncTaskLoadingBar;
import net.garrafen.integralplanner.vo.IDate;
import net.garrafen.integralplanner.vo.ITime;

public class AlarmMockTestModeActivity extends BaseModeActivity {

    /**
     * Parallel to txtRowArray and indexed by row 0 to 6; a layout's selected state marks its row
     * as chosen.
     */
    private LinearLayout lnaRowArray[];
    /**
     * Each row's text shows its 1-based position in mSelectedOrderList, or is empty when the row
     * is not chosen.
     */
    private FontTextView txtRowArray[];
    /**
     * Row indices in the order the user chose them; position i is displayed as number i + 1.
     */
    private List<Integer> mSelectedOrderList;
    /**
     * Baseline for isModifiedValue: on insert only the exam day and start time are set here, on
     * update it is the loaded type-4 object.
     */
    private MockTestModeVO mDefaultMockTestModeVO;
    
    @Override
    protected void onCreate(final Bundle b) {

        super.onCreate(b);
        
        this.setContentView(R.layout.activity_alarm_mock_test_mode);
    }

    @Override
    protected void initModeViews() {
        
        super.initModeViews();
        
        mSelectedOrderList = new ArrayList<Integer>();
        
        int[] lnaId = new int[7];
        lnaId[0] = R.id.lnaRowLayout1;
        lnaId[1] = R.id.lnaRowLayout2;
        lnaId[2] = R.id.lnaRowLayout3;
        lnaId[3] = R.id.lnaRowLayout4;
        lnaId[4] = R.id.lnaRowLayout5;
        lnaId[5] = R.id.lnaRowLayout6;
        lnaId[6] = R.id.lnaRowLayout7;
        
        int[] txtId = new int[7];
        txtId[0] = R.id.txtRow1;
        txtId[1] = R.id.txtRow2;
        txtId[2] = R.id.txtRow3;
        txtId[3] = R.id.txtRow4;
        txtId[4] = R.id.txtRow5;
        txtId[5] = R.id.txtRow6;
        txtId[6] = R.id.txtRow7;
        
        lnaRowArray = new LinearLayout[7];
        txtRowArray = new FontTextView[7];
        
        // Each tag equals its array index, so the click handler can map a tapped view back to its
        // row.
        int[] arrTag = new int[7];
        arrTag[0] = 0;
        arrTag[1] = 1;
        arrTag[2] = 2;
        arrTag[3] = 3;
        arrTag[4] = 4;
        arrTag[5] = 5;
        arrTag[6] = 6;
        
        for(int i = 0; i < 7; i++){
            lnaRowArray[i] = (LinearLayout)this.findViewById(lnaId[i]);
            txtRowArray[i] = (FontTextView)this.findViewById(txtId[i]);
            txtRowArray[i].setTag(arrTag[i]);
            txtRowArray[i].setOnClickListener(mOnClickListener);
        }
        // insert screen
        if(AlarmScreenType.INSERT == mScreenType){
            mDefaultMockTestModeVO = new MockTestModeVO();
            
            ITime time = (ITime)txtTime.getTag();
            mDefaultMockTestModeVO.setStartTime(String.format("%02d:%02d", time.getHour(), time.getMinute()));
            
            IDate date = (IDate)txtDate.getTag();
            mDefaultMockTestModeVO.setExamDay(String.format("%d-%02d-%02d", date.getYear(), date.getMonth() + 1, date.getDay()));
        }
    }

    @Override
    public void selectModeInfo(AlarmVO vo) {

        // Loading runs off the UI thread; the rows and fields are only filled in onPostExecute via
        // initModifiedUI.
        new SelectAlarmInfoAsyncTask(this).execute(vo);
    }

    /**
     * Rebuilds the order from saved row indices, e.g. ["2","0"] marks row 2 as 1 and row 0 as 2
     * and adds both to the list in that order.
     */
    private void initSelectedOrder(final String[] selectedOrder){
        
        int len = selectedOrder.length;
        int row;
        for(int i = 0; i < len; i++){
            row = Integer.valueOf(selectedOrder[i]);
            lnaRowArray[row].setSelected(true);
            txtRowArray[row].setText(String.valueOf(i + 1));
            mSelectedOrderList.add(row);
        }
    }
    
    /**
     * Does nothing if the load returned null, leaving the screen unfilled.
     */
    private void initModifiedUI(){
        
        if(null == mAlarmVO){
            return;
        }
        
        MockTestModeVO vo = mAlarmVO.getType4();
       
        // Makes the stored values the baseline, so isModifiedValue reports false until the user
        // changes something.
        mDefaultMockTestModeVO = vo;
        
        initSelectedOrder(vo.getSelectedOrder().split(","));
        initModifiedDate(vo.getExamDay());
        initModifiedTime(vo.getStartTime());
        initModifiedBreakTime(vo.getBreakTime());
        initModifiedNoticeType(vo.getNoticeType());
        initModifiedBeforeTime(vo.getBeforeTime());
    }
    
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {

            switch (v.getId()) {
            case R.id.txtRow1:
            case R.id.txtRow2:
            case R.id.txtRow3:
            case R.id.txtRow4:
            case R.id.txtRow5:
            case R.id.txtRow6:
            case R.id.txtRow7:
                // The tag set in initModeViews holds the row index, e.g. tag 3 for txtRow4.
                selectedRow(Integer.valueOf(v.getTag().toString()));
                break;
            default:
                break;
            }
        }
    };

    /**
     * Toggles a row: selecting appends it and labels it with the new list size; deselecting
     * removes it and renumbers the rest. Example: order [3,1,5], deselect 1 gives [3,5], so row 3
     * shows 1 and row 5 shows 2.
     */
    private void selectedRow(final int row){
        
        boolean isCheck = !lnaRowArray[row].isSelected();
        
        lnaRowArray[row].setSelected(isCheck);
        
        if(!isCheck){
            for(int i = 0; i < mSelectedOrderList.size(); i++){
                // The Integer is unboxed against the int row, so this compares values.
                if(mSelectedOrderList.get(i) == row){
                    // remove(int) removes by position i, not by the value row, which is why the
                    // index is searched for first.
                    mSelectedOrderList.remove(i);
                    break;
                }
            }
            txtRowArray[row].setText("");
            
            int orderNum = 0;
            for(int i = 0; i < mSelectedOrderList.size(); i++){
                orderNum = mSelectedOrderList.get(i);
                txtRowArray[orderNum].setText(String.valueOf(i + 1));
            }
            
        }else{
            mSelectedOrderList.add(row);
            txtRowArray[row].setText(String.valueOf(mSelectedOrderList.size()));
        }
    }

    /**
     * True only when the chosen date and time minus the selected minutes-before lies strictly
     * after now. Example: start 09:00 with 10 minutes before gives 08:50, which is compared with
     * the current time.
     */
    private boolean checkTime(){
        
        IDate date = (IDate)txtDate.getTag();
        ITime time = (ITime)txtTime.getTag();
        
        long setTime = System.currentTimeMillis();
        Calendar cal = Calendar.getInstance();
        cal.set(date.getYear(), date.getMonth(), date.getDay(), time.getHour(), time.getMinute(), 0);
        
        // Stays 0 when no minutes-before option is selected, so the start time itself is checked.
        int beforeMin = 0;
        
        for(FontTextView txtView : txtMinAgoArray){
            if(txtView.isSelected()){
                beforeMin = Integer.valueOf(txtView.getTag().toString());
                break;
            }
        }
        cal.add(Calendar.MINUTE, -beforeMin);
        
        return (cal.getTimeInMillis() > setTime);
    }
    
    /**
     * Builds the type-4 payload from the current UI; break time and minutes-before stay unset when
     * no option is selected.
     */
    private MockTestModeVO getMockTestModeVO(final int noticeType){
        
        MockTestModeVO vo = new MockTestModeVO();
        vo.setNoticeType(noticeType);
        
        for(FontTextView txtView : txtBreakTimeMinArray){
            if(txtView.isSelected()){
                vo.setBreakTime(Integer.valueOf(txtView.getTag().toString()));
                break;
            }
        }
        
        for(FontTextView txtView : txtMinAgoArray){
            if(txtView.isSelected()){
                vo.setBeforeTime(Integer.valueOf(txtView.getTag().toString()));
                break;
            }
        }
       
        ITime time = (ITime)txtTime.getTag();
        vo.setStartTime(String.format("%02d:%02d", time.getHour(), time.getMinute()));
        
        IDate date = (IDate)txtDate.getTag();
        vo.setExamDay(String.format("%d-%02d-%02d", date.getYear(), date.getMonth() + 1, date.getDay()));
        
        vo.setSelectedOrder(getSelectedOrderString());
        
        return vo;
    }
    
    /**
     * Joins the row indices with commas and no trailing comma, e.g. [4,0,2] gives "4,0,2"; an
     * empty list gives "".
     */
    private String getSelectedOrderString(){
        
        StringBuilder sb = new StringBuilder();
        
        for(int i = 0; i < mSelectedOrderList.size(); i++){
            
            if(i != (mSelectedOrderList.size() - 1)){
                sb.append(String.valueOf(mSelectedOrderList.get(i)) + ",");
            }else{
                sb.append(mSelectedOrderList.get(i));
            }
        }
        
        return sb.toString();
    }
    
    @Override
    public void onInsertOrUpdateAlarmInfoClick() {

        // The time check runs before the row check, so a past time is reported even when no rows
        // are chosen.
        if(!checkTime()){
            showToast("현재시간 이후만 설정 가능합니다.");
            return;
        }
        if(mSelectedOrderList.size() <= 0){
            showToast("영역을 선택해 주세요");
            return;
        }
        AlarmVO vo = new AlarmVO();
        vo.setIsOn(Bool.TRUE);
        vo.setType(AlarmType.MOCK_TEST_MODE);
        // The same notice type is stored on both the alarm and its type-4 payload.
        int noticeType = AlarmHelper.getInstance().getAlarmNoticeType(txtSound.isSelected(), txtVibration.isSelected(), txtFlash.isSelected());
        vo.setNoticeType(noticeType);
        vo.setType4(getMockTestModeVO(noticeType));
        // Insert sends pk -1 and an empty device id; update reuses the loaded alarm's device id
        // and pk so the same record is written.
        if(AlarmScreenType.INSERT == mScreenType){
            vo.setSyncType(DBSyncType.INSERT);
            vo.setDeviceId("");
            vo.setPk(-1L);
        }else if(AlarmScreenType.UPDATE == mScreenType){
            vo.setSyncType(DBSyncType.UPDATE);
            vo.setDeviceId(mAlarmVO.getDeviceId());
            vo.setPk(mAlarmVO.getPk());
        }
        new InsertOrUpdateMockTestModeAlarm(this).execute(vo);
    }
    
    
    /**
     * Returns true at the first field that differs from the baseline; unselected break and
     * minutes-before options count as 0.
     */
    @Override
    protected boolean isModifiedValue() {

        IDate date = (IDate)txtDate.getTag();
        String selDate = String.format("%d-%02d-%02d", date.getYear(), date.getMonth() + 1, date.getDay());
        
        if(!mDefaultMockTestModeVO.getExamDay().equals(selDate)){
            return true;
        }
        
        // Order matters here: the same rows chosen in a different order count as a change.
        if(!mDefaultMockTestModeVO.getSelectedOrder().equals(getSelectedOrderString())){
            return true;
        }
        
        ITime time = (ITime)txtTime.getTag();
        String selTime = String.format("%02d:%02d", time.getHour(), time.getMinute());
        if(!mDefaultMockTestModeVO.getStartTime().equals(selTime)){
            return true;
        }
        
        int breakTime = 0;
        for(FontTextView txtView : txtBreakTimeMinArray){
            if(txtView.isSelected()){
                breakTime = Integer.valueOf(txtView.getTag().toString());
                break;
            }
        }
        if(mDefaultMockTestModeVO.getBreakTime() != breakTime){
            return true;
        }
        
        int noticeType = AlarmHelper.getInstance().getAlarmNoticeType(txtSound.isSelected(), txtVibration.isSelected(), txtFlash.isSelected());
    
        if(mDefaultMockTestModeVO.getNoticeType() != noticeType){
            return true;
        }
        
        int beforeTime = 0;
        for(FontTextView txtView : txtMinAgoArray){
            if(txtView.isSelected()){
                beforeTime = Integer.valueOf(txtView.getTag().toString());
                break;
            }
        }
        if(mDefaultMockTestModeVO.getBeforeTime() != beforeTime){
            return true;
        }
        return false;
    }
    
    /**
     * Fetches the full mock-test alarm by the device id and pk of the alarm passed to
     * selectModeInfo.
     */
    private class SelectAlarmInfoAsyncTask extends AsyncTaskLoadingBar<AlarmVO, Void, AlarmVO>{

        public SelectAlarmInfoAsyncTask(final Activity act) {

            super(act);
        }

        @Override
        protected AlarmVO doInBackground(final AlarmVO... params) {

            AlarmVO vo = params[0];
            AlarmDBService service = AlarmDBService.getInstance(mActivity);
            return service.selectMockTestModeReg(vo.getDeviceId(), vo.getPk());
        }

        @Override
        protected void onPostExecute(final AlarmVO vo) {

            super.onPostExecute(vo);
            mAlarmVO = vo;
            initModifiedUI();
        }
    }
    
    /**
     * Saves the alarm, and on success resets the alarm manager info before returning.
     */
    private class InsertOrUpdateMockTestModeAlarm extends AsyncTaskLoadingBar<AlarmVO, Void, AlarmVO>{

        public InsertOrUpdateMockTestModeAlarm(final Activity act) {

            super(act);
        }

        @Override
        protected AlarmVO doInBackground(final AlarmVO... params) {

            AlarmDBService dbService = AlarmDBService.getInstance(mActivity);
            AlarmVO vo = dbService.insertOrUpdateMockTestModeAlarm(params[0]);
            
            // A null result from the DB service skips the reset and is handled in onPostExecute.
            if(null != vo){
                dbService.reSetAlarmManagerInfo();
            }
            return vo;
        }

        @Override
        protected void onPostExecute(final AlarmVO vo) {

            super.onPostExecute(vo);
            // A null result means the save was rejected, and the overlap toast is shown instead of
            // closing the screen.
            if(null == vo){
                AlarmHelper.getInstance().showOverlapAlarmToast(AlarmMockTestModeActivity.this, 4);
            }else{
                showToast(AlarmHelper.getInstance().getRegAlarmMessage(vo.getSetAlarmMillis()));
                // Returns the saved alarm to the caller with RESULT_OK, then closes this screen.
                Intent intent = new Intent();
                intent.putExtra(Param.Key.ALARM_VO, vo);
                setResult(Activity.RESULT_OK, intent);
                ActivityHelper.getInstance().finishActivity(mActivity);
            }
        }
    }
}
