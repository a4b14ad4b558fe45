/*
 * Lets the user check alarms from a list passed in the starting intent and delete them. The
 * adapter holds the check state, and the all-check row toggles every item through the adapter and
 * swaps its own label. Delete first asks for confirmation with a two-button dialog, which reports
 * back through onClick. A left-button press runs a background task that removes the checked alarms
 * from the database. The task then sets RESULT_OK, resets the alarm manager from the database, and
 * finally drops the same items from the adapter.
 */
package net.garrafen.integralplanner.ui.act;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.garrafen.integral.R;
import net.garrafen.integralplanner.consts.Param;
import net.garrafen.integralplanner.db.dbservice.AlarmDBService;
import net.garrafen.integralplanner.retrofit.request.AlarmVO;
import net.garrafen.integralplanner.ui.adapter.AlarmDeleteAdapter;
import net.garrafen.integralplanner.ui.component.FontTextView;
import net.garrafen.integralplanner.ui.dialog.OnDialogClickListener;
import net.garrafen.integralplanner.ui.dialog.TwoBtnDialog;
import net.garrafen.integralplanner.utils.AsyncTaskLoadingBar;

public class AlarmDeleteActivity extends BaseTitleAppCompatActivity implements
        OnDialogClickListener {

    private RecyclerView rclAlarmList;
    private LinearLayout lnaAllCheck;
    private FontTextView txtAllCheck;
    private AlarmDeleteAdapter mAlarmDeleteAdapter;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();

            switch (viewId) {
                case R.id.lnaAllCheck:
                    onAllCheckClick(v);
                    break;

                case R.id.txtDelete:
                    onDeleteClick();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_delete);
        initViews();
    }

    private void initViews() {
        lnaAllCheck = findViewById(R.id.lnaAllCheck);
        txtAllCheck = findViewById(R.id.txtAllCheck);

        lnaAllCheck.setOnClickListener(mOnClickListener);
        findViewById(R.id.txtDelete).setOnClickListener(mOnClickListener);

        rclAlarmList = findViewById(R.id.rclAlarmList);
        ((SimpleItemAnimator) rclAlarmList.getItemAnimator()).setSupportsChangeAnimations(false);

        // Unchecked cast of the serialized list the caller puts under ALARM_VO_LIST. A missing
        // extra yields null, which is handed to the adapter as is.
        List<AlarmVO> alarmLists = (List<AlarmVO>) getIntent().getSerializableExtra(Param.Key.ALARM_VO_LIST);

        mAlarmDeleteAdapter = new AlarmDeleteAdapter(this, alarmLists);

        rclAlarmList.setLayoutManager(new LinearLayoutManager(this));
        rclAlarmList.setAdapter(mAlarmDeleteAdapter);
        rclAlarmList.setHasFixedSize(true);
    }

    /**
     * The row's selected state drives its look. The label shows the deselect text while selected
     * and the select-all text otherwise.
     */
    public void convertAllCheckUI(boolean isSelected) {
        lnaAllCheck.setSelected(isSelected);
        if (isSelected) {
            txtAllCheck.setText("선택해제");
        } else {
            txtAllCheck.setText("전체선택");
        }
    }

    private void onAllCheckClick(View view) {
        // The new state is the opposite of the row's current one: an unselected row turns every
        // item on, and a selected row turns every item off.
        boolean flag = !view.isSelected();
        convertAllCheckUI(flag);
        mAlarmDeleteAdapter.setAllIsCheck(flag);
    }

    private void onDeleteClick() {
        // With nothing checked, only a toast appears and no dialog opens.
        if (mAlarmDeleteAdapter.getCheckAlarmList().size() <= 0) {
            showToast("선택된 알람이 없습니다.");
            return;
        }

        Bundle bundle = new Bundle();
        // onClick acts only on REQ_CODE_DELETE_CONFIRM, the code placed here under "request_code".
        bundle.putInt("request_code", REQ_CODE_DELETE_CONFIRM);
        bundle.putString("dialog_message", "삭제 하시겠습니까?");

        TwoBtnDialog twoBtnDialog = new TwoBtnDialog();
        twoBtnDialog.setArguments(bundle);
        twoBtnDialog.show(this);
    }

    @Override
    public void onClick(int requestCode, int type) {
        if (requestCode == REQ_CODE_DELETE_CONFIRM) {
            // Only the left button deletes; any other button type does nothing.
            if (type == OnDialogClickListener.LEFT) {
                List<AlarmVO> checkAlarmList = mAlarmDeleteAdapter.getCheckAlarmList();
                new DeleteAlarmAsyncTask(this).execute(checkAlarmList);
            }
        }
    }

    /**
     * Request code that ties the confirm dialog to its onClick callback.
     */
    private final int REQ_CODE_DELETE_CONFIRM = 1;


    private class DeleteAlarmAsyncTask extends AsyncTaskLoadingBar<List<AlarmVO>,
            Void, ArrayList<AlarmVO>> {

        public DeleteAlarmAsyncTask(Activity activity) {
            super(activity);
        }

        @Override
        protected ArrayList<AlarmVO> doInBackground(List<AlarmVO>... args) {
            // The database delete runs off the main thread.
            AlarmDBService.getInstance(AlarmDeleteActivity.this)
                    .deleteAlarm(args[0]);

            // Returns the same list it was given, so onPostExecute removes exactly the deleted
            // items. The cast needs getCheckAlarmList to return an ArrayList.
            return (ArrayList<AlarmVO>) args[0];
        }

        @Override
        protected void onPostExecute(ArrayList<AlarmVO> alarmVOArrayList) {
            super.onPostExecute(alarmVOArrayList);
            // RESULT_OK tells the starting screen that alarms were deleted; AlarmListActivity
            // reloads its list when it sees it.
            setResult(RESULT_OK);

            //알람 삭제 시, 알람메니저 반영하는 부분
            AlarmDBService.getInstance(AlarmDeleteActivity.this).reSetAlarmManagerInfo();

            // The adapter drops the items only after the database and the alarm manager have been
            // updated.
            mAlarmDeleteAdapter.deleteAlarmList(alarmVOArrayList);
            showToast("삭제되었습니다.");
        }
    }
}
