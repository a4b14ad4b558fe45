/*
 * Declares two Retrofit form POST calls that each send mem_key, enc_key and alarm_flg as
 * URL-encoded fields. Their paths have no leading slash, so they resolve under the client's base
 * URL. Each returns a Call that the caller must execute, and the client's converter parses the
 * response into BaseResVO or AlarmTodayCountVO.
 */
package net.garrafen.integralplanner.retrofit;

import net.garrafen.integralplanner.retrofit.response.AlarmTodayCountVO;
import net.garrafen.integralplanner.retrofit.response.BaseResVO;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AlarmAPI {

    /**
     * 주간 플래너 알림 > 기상/취침 시간 등록
     */
    @FormUrlEncoded
    @POST("studyplan/mystd_time_record.asp")
    Call<BaseResVO> requestWakupOrSleepTimeReg(
            @Field("mem_key") String memKey,
            @Field("enc_key") String encKey,
            @Field("alarm_flg") int alarmFlg
    );

    /**
     * 주간 플래너 알림 > 오늘 알림 건수 요청
     */
    @FormUrlEncoded
    @POST("studyplan/mystd_time_today_cnt.asp")
    Call<AlarmTodayCountVO> requestAlarmTodayCount(
            @Field("mem_key") String memKey,
            @Field("enc_key") String encKey,
            @Field("alarm_flg") int alarmFlg
    );

}
