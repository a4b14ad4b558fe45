/*
 * Maps a JSON response whose "aData" array holds objects with a "today_cnt" number. It adds this
 * to the result code and message that BaseResVO reads. Unknown JSON fields are skipped at both
 * levels.
 */
package net.garrafen.integralplanner.retrofit.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AlarmTodayCountVO extends BaseResVO {

    /**
     * Stays null when the response has no "aData" key, because only the annotated setter fills it.
     */
    private ArrayList<AData> mADataArrayList;

    public ArrayList<AData> getADataArrayList() {
        return mADataArrayList;
    }

    @JsonProperty("aData")
    public void setADataArrayList(ArrayList<AData> arrayList) {
        this.mADataArrayList = arrayList;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AData {
        private long todayCount;

        public long getTodayCount() {
            return todayCount;
        }

        /**
         * A missing "today_cnt" key leaves the count at 0.
         */
        @JsonProperty("today_cnt")
        public void setTodayCount(long todayCount) {
            this.todayCount = todayCount;
        }
    }
}
