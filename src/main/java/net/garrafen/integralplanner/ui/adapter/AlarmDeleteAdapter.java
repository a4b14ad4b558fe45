/*
 * Lists alarms with check marks for bulk deletion and keeps each record's check flag in step with
 * the selected state of its check view. Binding stores the position on the check view and the
 * check view on the row, so a tap on a row reaches both through tags. After each tap,
 * checkAllCheck reports to the owning AlarmDeleteActivity whether every alarm is now checked. The
 * activity can also set every flag at once, collect the checked records, and remove them from the
 * list by device id and pk.
 */
package net.garrafen.integralplanner.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.garrafen.integral.R;
import net.garrafen.integralplanner.consts.Bool;
import net.garrafen.integralplanner.helper.AlarmHelper;
import net.garrafen.integralplanner.retrofit.request.AlarmVO;
import net.garrafen.integralplanner.ui.act.AlarmDeleteActivity;
import net.garrafen.integralplanner.ui.component.FontTextView;

public class AlarmDeleteAdapter extends RecyclerView.Adapter<AlarmDeleteAdapter.RecViewHolder> {
    private AlarmDeleteActivity mActivity;
    private List<AlarmVO> mAlarmVOList;

    public AlarmDeleteAdapter(AlarmDeleteActivity activity, List<AlarmVO> mAlarmVOList) {
        this.mActivity = activity;
        this.mAlarmVOList = mAlarmVOList;
    }

    @Override
    public RecViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_alarm_delete_activity, viewGroup, false);
        return new RecViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecViewHolder holder, int position) {
        holder.bind(mAlarmVOList.get(position), position);

        holder.lnaAlarmRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's tag holds the check view, and the check view's tag holds the index, so
                // one tap reaches both.
                View checkView = (View) v.getTag();
                int position = (int) checkView.getTag();
                // The new state is the inverse of the view's current selection; an unchecked row
                // becomes checked, and the record's flag is set to match.
                boolean isCheck = !checkView.isSelected();

                checkView.setSelected(isCheck);
                mAlarmVOList.get(position).setIsCheck(isCheck);

                checkAllCheck();
            }
        });
    }

    /**
     * Stops at the first unchecked record. An empty list leaves isAllCheck true, so the activity
     * is told that everything is checked.
     */
    private void checkAllCheck() {
        boolean isAllCheck = true;
        for (AlarmVO alarmVO : mAlarmVOList) {
            if (alarmVO.getIsCheck() == false) {
                isAllCheck = false;
                break;
            }
        }
        mActivity.convertAllCheckUI(isAllCheck);
    }

    @Override
    public int getItemCount() {
        return mAlarmVOList.size();
    }

    public class RecViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout lnaAlarmRow;
        private FontTextView txtAlarmType;
        private LinearLayout lanAlarmInfoLayout;
        private FontTextView txtTime1;
        private FontTextView txtTime2;
        private FontTextView txtSubDescription;
        private View viewCheck;

        public RecViewHolder(View itemView) {
            super(itemView);
            lnaAlarmRow = itemView.findViewById(R.id.lnaAlarmRow);
            txtAlarmType = (FontTextView) itemView.findViewById(R.id.txtAlarmType);
            lanAlarmInfoLayout = itemView.findViewById(R.id.lanAlarmInfoLayout);
            txtTime1 = (FontTextView) itemView.findViewById(R.id.txtTime1);
            txtTime2 = (FontTextView) itemView.findViewById(R.id.txtTime2);
            txtSubDescription = (FontTextView) itemView.findViewById(R.id.txtSubDescription);
            viewCheck = itemView.findViewById(R.id.viewCheck);
        }

        private void bind(AlarmVO alarmVO, int position) {
            lnaAlarmRow.setTag(position);
            txtAlarmType.setText(AlarmHelper.getInstance().getAlarmTypeText(alarmVO.getType()));
            txtTime1.setText(alarmVO.getAlarmTime1());
            txtTime2.setText(alarmVO.getAlarmTime2());
            txtSubDescription.setText(alarmVO.getSubDescription());

            viewCheck.setSelected(alarmVO.getIsCheck());
            lanAlarmInfoLayout.setSelected(alarmVO.getIsOn() == Bool.TRUE);
            viewCheck.setTag(position);
            // Replaces the position tag set at the start of bind; the click listener casts the row
            // tag to View, so this assignment must come last.
            lnaAlarmRow.setTag(viewCheck);
        }
    }

    /* 전체 선택 */
    public void setAllIsCheck(boolean isCheck) {
        // Sets only the model flags; the full refresh then makes bind redraw every check view from
        // getIsCheck.
        for (AlarmVO alarmVO : mAlarmVOList) {
            alarmVO.setIsCheck(isCheck);
        }
        notifyDataSetChanged();
    }

    /* 체크된 알람 리스트 */
    public List<AlarmVO> getCheckAlarmList() {
        // Builds a new list that holds the same record objects, in display order.
        List<AlarmVO> list = new ArrayList<>();
        for (AlarmVO alarmVO : mAlarmVOList) {
            if (alarmVO.getIsCheck()) {
                list.add(alarmVO);
            }
        }
        return list;
    }

    /* 선택된 알람 삭제 */
    public void deleteAlarmList(List<AlarmVO> checkAlarmVOList) {
        // Walks backwards so that removing index i does not shift entries not yet visited; for
        // example, removing index 3 of 5 leaves indexes 0 to 2 where they were.
        for (int i = mAlarmVOList.size() - 1; i >= 0; i--) {
            AlarmVO checkAlarmVO = mAlarmVOList.get(i);
            for (AlarmVO alarmVO : checkAlarmVOList) {
                boolean isSame = checkAlarmVO.getDeviceId().equals(alarmVO.getDeviceId()) && checkAlarmVO.getPk() == alarmVO.getPk();
                if (isSame) {
                    mAlarmVOList.remove(i);
                }
            }
        }
        notifyDataSetChanged();
    }
}
