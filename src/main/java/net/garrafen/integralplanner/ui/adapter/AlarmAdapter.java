/*
 * Shows alarm records in a RecyclerView and handles two kinds of tap on each row: the toggle turns
 * an alarm on or off, and the row opens an editing screen chosen by alarm type. Binding stores
 * each row's position in view tags, and the click listeners read those tags back to look up the
 * current list entry by index. A toggle starts a background task that asks AlarmDBService to
 * invert the alarm, which returns a millisecond value or a negative error code. Only on success
 * does the in-memory record flip its on/off flag and get marked for an update sync. For the three
 * mode types, a row matching the alarm saved in preferences as currently running opens a block
 * screen instead of the editor.
 */
package net.garrafen.integralplanner.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import net.garrafen.integral.R;
import net.garrafen.integralplanner.consts.AlarmType;
import net.garrafen.integralplanner.consts.Bool;
import net.garrafen.integralplanner.consts.DBSyncType;
import net.garrafen.integralplanner.consts.Param;
import net.garrafen.integralplanner.db.dbservice.AlarmDBService;
import net.garrafen.integralplanner.helper.ActivityHelper;
import net.garrafen.integralplanner.helper.AlarmHelper;
import net.garrafen.integralplanner.preference.AppPreference;
import net.garrafen.integralplanner.retrofit.request.AlarmVO;
import net.garrafen.integralplanner.ui.act.AlarmDefaultActivity;
import net.garrafen.integralplanner.ui.act.AlarmMockTestModeActivity;
import net.garrafen.integralplanner.ui.act.AlarmMyMockTestModeActivity;
import net.garrafen.integralplanner.ui.act.AlarmRealModeActivity;
import net.garrafen.integralplanner.ui.component.FontTextView;
import net.garrafen.integralplanner.utils.AsyncTaskLoadingBar;
import net.garrafen.integralplanner.utils.ToastManager;

public class AlarmAdapter extends RecyclerView.Adapter<AlarmAdapter.RecViewHolder> {
    /**
     * Negative sentinels that updateAlarmInReverse may return; onPostExecute compares mAlarmMillis
     * against them, shows an error toast and leaves the row unchanged.
     */
    public static final long ERROR_OVERLAP_ALARM = -2L;
    public static final long ERROR_PAST_TIME = -3L;
    private Activity mActivity;
    /**
     * Held by reference: addAlarmVO, convertAlarmOff and the toggle task change it in place, and
     * getList returns this same instance.
     */
    private List<AlarmVO> mAlarmVOList;

    public AlarmAdapter(Activity activity, List<AlarmVO> mAlarmVOList) {
        this.mActivity = activity;
        this.mAlarmVOList = mAlarmVOList;
    }

    /**
     * Swaps in the caller's list reference and redraws every row, which rebinds every position
     * tag.
     */
    public void setList(List<AlarmVO> list) {
        mAlarmVOList = list;
        notifyDataSetChanged();
    }

    /**
     * Index 0 puts the new alarm first and moves every other row down one, so a full refresh is
     * needed to rebind the position tags the click listeners read.
     */
    public void addAlarmVO(AlarmVO alarmVO){
        mAlarmVOList.add(0, alarmVO);
        notifyDataSetChanged();
    }

    @Override
    public RecViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_alarm_list_activity, viewGroup,false);
        return new RecViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecViewHolder holder, int position) {
        // bind writes the position into the row and toggle tags, and both listeners below read the
        // index from those tags.
        holder.bind(mAlarmVOList.get(position), position);

        holder.txtToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                // The index is the task's only parameter; doInBackground and onPostExecute both
                // look the record up with it.
                new UpdateAlarmOnOffAsyncTask(mActivity).execute(position);
            }
        });

        holder.lnaAlarmRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int)v.getTag();
                AlarmVO alarmVO = mAlarmVOList.get(position);

                // DEFAULT, WAKE_UP and SLEEP open the default screen directly, and the three mode
                // types first check for a running alarm. Any other type falls through and nothing
                // opens.
                switch (alarmVO.getType()) {
                    case AlarmType.DEFAULT:
                    case AlarmType.WAKE_UP:
                    case AlarmType.SLEEP:
                        startAlarmActivity(AlarmDefaultActivity.class, alarmVO);
                        break;
                    case AlarmType.MOCK_TEST_MODE:
                        startAlarmActivityOrStartBlockActivity(AlarmMockTestModeActivity.class, alarmVO);
                        break;
                    case AlarmType.REAL_MODE:
                        startAlarmActivityOrStartBlockActivity(AlarmRealModeActivity.class, alarmVO);
                        break;
                    case AlarmType.MY_MOCK_TEST_MODE:
                        startAlarmActivityOrStartBlockActivity(AlarmMyMockTestModeActivity.class, alarmVO);
                        break;
                }
            }
        });
    }

    /**
     * A match needs both device id and pk to be equal, and each match is set to Bool.FALSE and
     * refreshes the list. The given alarm's device id is dereferenced, so it must be non-null.
     */
    public void convertAlarmOff(AlarmVO alarmVO) {
        for (AlarmVO vo : mAlarmVOList) {
            if (alarmVO.getDeviceId().equals(vo.getDeviceId()) && vo.getPk() == alarmVO.getPk()) {
                vo.setIsOn(Bool.FALSE);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Sends the alarm type and the record as extras. Starting for a result means the outcome
     * returns to mActivity's onActivityResult under request code 2.
     */
    private void startAlarmActivity(Class c, AlarmVO alarmVO){
        Intent intent = new Intent(mActivity, c);
        intent.putExtra(Param.Key.ALARM_TYPE, alarmVO.getType());
        intent.putExtra("type", 2);
        intent.putExtra(Param.Key.ALARM_VO, alarmVO);
        mActivity.startActivityForResult(intent, 2);
    }

    private void startAlarmActivityOrStartBlockActivity(Class c, AlarmVO alarmVO){
        // The loaded value is dereferenced on the next line without a null check, so this call
        // must return an object.
        AlarmVO runningAlarmVO = AppPreference.getInstance(mActivity).loadCurrentRunningModeAlarmInfo();
        // Uses the same identity rule as convertAlarmOff: pk and device id must both match.
        boolean isSame = alarmVO.getPk() == runningAlarmVO.getPk() && alarmVO.getDeviceId().equals(runningAlarmVO.getDeviceId());
        if(isSame){
            ActivityHelper.getInstance().startBlockActivity(mActivity, runningAlarmVO);
        }else{
            startAlarmActivity(c, alarmVO);
        }
    }

    @Override
    public int getItemCount() {
        return mAlarmVOList.size();
    }

    /**
     * Returns the live backing list, so edits made by the caller change what the adapter shows
     * once the list is next redrawn.
     */
    public List<AlarmVO> getList(){
        return mAlarmVOList;
    }

    public class RecViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout lnaAlarmRow;
        private FontTextView txtAlarmType;
        private LinearLayout lanAlarmInfoLayout;
        private FontTextView txtTime1;
        private FontTextView txtTime2;
        private FontTextView txtSubDescription;
        private View txtToggle;

        public RecViewHolder(View itemView) {
            super(itemView);
            lnaAlarmRow = itemView.findViewById(R.id.lnaAlarmRow);
            txtAlarmType = (FontTextView) itemView.findViewById(R.id.txtAlarmType);
            lanAlarmInfoLayout = itemView.findViewById(R.id.lanAlarmInfoLayout);
            txtTime1 = (FontTextView) itemView.findViewById(R.id.txtTime1);
            txtTime2 = (FontTextView) itemView.findViewById(R.id.txtTime2);
            txtSubDescription = (FontTextView) itemView.findViewById(R.id.txtSubDescription);
            txtToggle = itemView.findViewById(R.id.viewToggle);
        }

        /**
         * The toggle and info layout are selected only when isOn equals Bool.TRUE, so any other
         * stored value is drawn as off.
         */
        private void bind(AlarmVO alarmVO, int position){
            lnaAlarmRow.setTag(position);
            txtAlarmType.setText(AlarmHelper.getInstance().getAlarmTypeText(alarmVO.getType()));
            txtTime1.setText(alarmVO.getAlarmTime1());
            txtTime2.setText(alarmVO.getAlarmTime2());
            txtSubDescription.setText(alarmVO.getSubDescription());

            boolean isOn = alarmVO.getIsOn() == Bool.TRUE;
            txtToggle.setSelected(isOn);
            lanAlarmInfoLayout.setSelected(isOn);
            txtToggle.setTag(position);
        }
    }

    // 백그라운드 작업
    private class UpdateAlarmOnOffAsyncTask extends AsyncTaskLoadingBar<Integer, Void, Integer> {
        /**
         * Carries the updateAlarmInReverse result from doInBackground to onPostExecute. Either
         * error sentinel stops the UI update, -1 flips the flag without a toast, and any other
         * value flips it and shows a registration message.
         */
        private long mAlarmMillis;

        public UpdateAlarmOnOffAsyncTask(Activity activity) {
            super(activity);
        }

        @Override
        protected Integer doInBackground(Integer... integers) {
            // Runs off the main thread and reads the shared list at the index passed from the
            // toggle's tag.
            AlarmVO alarmVO = mAlarmVOList.get(integers[0]);
            mAlarmMillis = AlarmDBService.getInstance(mActivity).updateAlarmInReverse(alarmVO);
            // Returns the index unchanged so onPostExecute can fetch the same entry.
            return integers[0];
        }

        @Override
        protected void onPostExecute(Integer position) {
            super.onPostExecute(position);
            AlarmVO alarmVO = mAlarmVOList.get(position);

            if (mAlarmMillis == ERROR_OVERLAP_ALARM) {
                AlarmHelper.getInstance().showOverlapAlarmToast(mActivity, alarmVO.getType());
                return;
            }

            if (mAlarmMillis == ERROR_PAST_TIME) {
                ToastManager.getInstance(mActivity).show("이후 시간으로 변경해 주세요");
                return;
            }

            // Inverts the local flag instead of reading it back from the database; for example,
            // TRUE becomes FALSE. The record is also marked with DBSyncType.UPDATE.
            int isOn = alarmVO.getIsOn() == Bool.TRUE ? Bool.FALSE : Bool.TRUE;
            alarmVO.setSyncType(DBSyncType.UPDATE);
            alarmVO.setIsOn(isOn);
            notifyDataSetChanged();

            // A result of -1 leaves the flag flipped but shows no toast; any other non-error value
            // is turned into a message by getRegAlarmMessage.
            if (mAlarmMillis != -1L) {
                ToastManager.getInstance(mActivity).show(AlarmHelper.getInstance().getRegAlarmMessage(mAlarmMillis));
            }
        }
    }
}
