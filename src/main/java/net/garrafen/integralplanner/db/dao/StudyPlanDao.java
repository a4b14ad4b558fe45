/*
 * Stores, lists and deletes study plan categories in tbl_study_plan_category, where a row is
 * identified by device id plus a per-table pk. A new category draws its pk from the tbl_pk_info
 * counter: BaseDao builds the counter update, CommonDBService writes it and refreshes its cache,
 * and only then is the category row written through the shared manager. Reads filter by user id
 * and come back ordered by spc_order.
 */
package net.garrafen.integralplanner.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.ArrayList;
import java.util.List;

import net.garrafen.integralplanner.consts.DBSyncType;
import net.garrafen.integralplanner.db.OnDBSelectListener;
import net.garrafen.integralplanner.db.SQLParamVO;
import net.garrafen.integralplanner.db.dbservice.CommonDBService;
import net.garrafen.integralplanner.retrofit.request.CategoryVO;

/**
 * 공부계획(카테고리)   Dao
 */
public class StudyPlanDao  extends BaseDao {

    private static StudyPlanDao sInstance;

    public static StudyPlanDao getInstance(Context context){
        if(sInstance == null){
            synchronized (StudyPlanDao.class){
                if(sInstance == null){
                    sInstance = new StudyPlanDao(context.getApplicationContext());
                }
            }
        }

        return sInstance;
    }

    private StudyPlanDao(Context context) {
        super(context);
        // BaseDao reads the counters through commonDBService, so it has to be set here before
        // insertOrUpdateCategory is called.
        commonDBService = CommonDBService.getInstance(mContext);
    }

    /**
     * 신규 카테고리면 pk를 만들고, 카테고리를 삽입 또는 업데이트한다.
     */
    public void insertOrUpdateCategory(String userIdParam, CategoryVO categoryVO){
        /*
        tbl_pk_info의 pi_next_pk값을 증가시키고 그 값으로 삽입한다.
         */
        if (categoryVO.getSyncType() == DBSyncType.INSERT) {
            String tableNameParam = "tbl_study_plan_category";
            SQLParamVO tblPkInfoSqlParamVO = this.getTableVersionSQLParamVO(tableNameParam);   //다음 pk를 구해오는 쿼리문 생성
            ContentValues tblPkInfoCv = tblPkInfoSqlParamVO.getContentValues();
            // The values hold the stored counter plus one, so with a stored 5 nextPK is 6.
            long nextPK = tblPkInfoCv.getAsLong("pi_next_pk");

            // Writing the advanced counter before the row means the next insert reads 6 and gets a
            // different pk.
            commonDBService.updateTableVersion(tblPkInfoSqlParamVO);
            // Takes back the one added above, so the category gets the value that was stored, 5 in
            // this example.
            categoryVO.setPk(nextPK-1);
        }

        ContentValues cv = new ContentValues();
        cv.put("spc_device_id", categoryVO.getDeviceId());

        // For an update, the pk already on the object is kept and used to find the row.
        cv.put("spc_pk", categoryVO.getPk());
        cv.put("spc_user_id", userIdParam);
        cv.put("spc_sync_type", categoryVO.getSyncType());
        cv.put("spc_order", categoryVO.getOrder());
        cv.put("spc_is_default", categoryVO.getIsDefault());
        cv.put("spc_name", categoryVO.getName());
        cv.put("spc_color", categoryVO.getColor());

        long currentTime = System.currentTimeMillis();
        // Registration time is only put for inserts, so an update sends no spc_reg_millis value;
        // the modify time is put on every call.
        if (categoryVO.getSyncType() == DBSyncType.INSERT) {
            cv.put("spc_reg_millis", currentTime);
        }
        cv.put("spc_modify_millis", currentTime);

        StringBuilder whereStringBuilder = new StringBuilder();
        // Device id is quoted and escaped while the numeric pk is appended as is; together they
        // pick out one category.
        whereStringBuilder.append("spc_device_id" + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(categoryVO.getDeviceId())) + " ")
                .append(" and ")
                .append("spc_pk" + "=" + categoryVO.getPk());

        SQLParamVO sqlParamVO = new SQLParamVO("tbl_study_plan_category", cv, whereStringBuilder.toString());
        iPlannerDBManager.execInsertOrUpdateSQL(sqlParamVO);
    }
    
    public List<CategoryVO> selectCategory(String userIdParam){  //db에 저장돼있는 카테고리 리스트 전부 불러옴
        String sql = "select " + "spc_device_id" + ", "
                + "spc_pk" + ", "
                + "spc_order" + ", "
                + "spc_is_default" + ", "
                + "spc_name" + ", "
                + "spc_color"
                + " from " + "tbl_study_plan_category"
                + " where spc_user_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(userIdParam)) + " "
                + " order by " + "spc_order" + " asc;";

        // The listener maps every row into a CategoryVO and returns an empty list when nothing
        // matches; user id, sync type and timestamps are not loaded.
        List<CategoryVO> categoryList = (List<CategoryVO>) iPlannerDBManager.select(sql, new OnDBSelectListener() {
            @Override
            public Object onSelect(Cursor cursor) {
                List<CategoryVO> categoryList = new ArrayList<>();
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        CategoryVO category = new CategoryVO();
                        category.setDeviceId(cursor.getString(cursor.getColumnIndex("spc_device_id")));
                        category.setPk(cursor.getLong(cursor.getColumnIndex("spc_pk")));
                        category.setOrder(cursor.getInt(cursor.getColumnIndex("spc_order")));
                        category.setIsDefault(cursor.getInt(cursor.getColumnIndex("spc_is_default")));
                        category.setName(cursor.getString(cursor.getColumnIndex("spc_name")));
                        category.setColor(cursor.getString(cursor.getColumnIndex("spc_color")));
                        categoryList.add(category);
                    } while (cursor.moveToNext());
                }

                return categoryList;
            }
        });

        return categoryList;
    }
    
    public void deleteCategory(String deviceIdParam, long PkParam){
        StringBuilder whereStringBuilder = new StringBuilder();
        whereStringBuilder.append("spc_device_id" + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(deviceIdParam)) + " ")
                .append(" and ")
                .append("spc_pk" + "=" + PkParam);

        // A delete needs no values, only the same device-and-pk condition that
        // insertOrUpdateCategory uses.
        SQLParamVO sqlParamVO = new SQLParamVO("tbl_study_plan_category", null, whereStringBuilder.toString());
        iPlannerDBManager.execDeleteSQL(sqlParamVO);
    }
}
