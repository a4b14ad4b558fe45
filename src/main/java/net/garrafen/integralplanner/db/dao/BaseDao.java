/*
 * Gives the DAOs a shared database manager and application context, and builds the statement that
 * moves a table's next-pk counter in tbl_pk_info one step forward.
 */
package net.garrafen.integralplanner.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;

import net.garrafen.integralplanner.db.IPlannerDBManager;
import net.garrafen.integralplanner.db.SQLParamVO;
import net.garrafen.integralplanner.db.dbservice.CommonDBService;

public class BaseDao {

    protected IPlannerDBManager iPlannerDBManager;
    protected CommonDBService commonDBService;
    protected Context mContext;

    public BaseDao(Context context){
        mContext = context;
        iPlannerDBManager = IPlannerDBManager.getInstance(mContext);
    }

    /**
     * Reads the table's current counter through commonDBService, which a subclass must assign
     * before calling this, and returns an update for tbl_pk_info holding that value plus one,
     * matched by the escaped table name; a stored 5 yields pi_next_pk 6.
     */
    protected SQLParamVO getTableVersionSQLParamVO(String tableNameParam){
        long nextPK = commonDBService.selectTableNextVer(tableNameParam);

        ContentValues cv = new ContentValues();
        cv.put("pi_table_nm", tableNameParam);
        cv.put("pi_next_pk", (nextPK + 1));
        String where = "pi_table_nm" + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(tableNameParam));
        SQLParamVO paramVo = new SQLParamVO("tbl_pk_info", cv, where);
        return paramVo;
    }
}
