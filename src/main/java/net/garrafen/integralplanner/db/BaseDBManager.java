package net.garrafen.integralplanner.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.garrafen.integralplanner.utils.CLog;
import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteConstraintException;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * @class public class BaseDBManager
 * @brief DB 관련 클래스
 * SQLCipher(net.sqlcipher.database.SQLiteDatabase)를 사용하고 있음.
 */
public abstract class BaseDBManager {

    /**
     * Every operation gets its database handle from here, once per call, so implementations must
     * be able to hand out a usable handle again after an earlier one was closed.
     */
    protected abstract SQLiteDatabase getWritableDatabase();

    /**
     * SELECT 이외의 SQL에 대하여 사용한다.
     * (INSERT, UPDATE, DELETE)
     *
     * @param sql
     */
    public void execSQLEx(String sql) {
        CLog.i("db  execSQLEx().sql : " + sql);

        SQLiteDatabase db = getWritableDatabase();

        // Runs outside any transaction. An exception from the statement propagates to the caller
        // after the handle is closed.
        try {
            db.execSQL(sql);
        } finally {
            db.close();
        }
    }

    /**
     * SELECT 이외의 SQL에 대하여 사용한다.
     * (INSERT, UPDATE, DELETE)
     *
     * @param sqlList
     * @return true: 성공, false: 실패
     */
    public boolean execSQLEx(List<String> sqlList) {
        SQLiteDatabase db = getWritableDatabase();
        boolean result = false;

        try {
            db.beginTransaction();

            for (int i = 0; i < sqlList.size(); i++) {
                CLog.i("db  execSQLEx(List).sql : " + sqlList.get(i));
                db.execSQL(sqlList.get(i));
            }

            // Reached only if every statement ran, so endTransaction commits all of them or rolls
            // all of them back. A failure is logged and returned as false instead of thrown. An
            // empty list commits nothing and returns true.
            db.setTransactionSuccessful();
            result = true;
        } catch (Exception e) {
            CLog.e(e);
        } finally {
            db.endTransaction();
        }

        // Closed only after endTransaction, so the transaction is finished before the handle goes
        // away.
        db.close();
        return result;
    }

    /**
     * 추가 sql 없이 select하는데 사용함.
     *
     * @param sql
     * @param listener
     * @return
     */
    @SuppressWarnings("unchecked")
    public Object select(String sql, OnDBSelectListener listener) {
        List<String> sqlList = new ArrayList<String>();
        // An empty list means no setup statements run before the query.
        return selectAndAttachDB(sql, sqlList, listener);
    }

    /**
     * 테이블을 추가하기 위해 sql을 수행하고 select하는데 사용함.
     *
     * @param sql
     * @param sqlList
     * @param listener
     * @return
     */
    @SuppressWarnings("unchecked")
    public Object selectAndAttachDB(String sql, List<String> sqlList, OnDBSelectListener listener) {
        CLog.i("db  selectAndAttachDB().sql : " + sql);

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = null;
        Object object;

        try {
            // 테이블 추가를 위해 sql 문 돌린다.
            for (int i = 0; i < sqlList.size(); i++) {
                // Setup statements run on the same handle before the query, so anything they create
                // is visible to it. Any exception propagates before the query runs, after the
                // handle is closed.
                db.execSQL(sqlList.get(i));
            }

            // select
            cursor = db.rawQuery(sql, null);
            // The listener must copy out everything it needs while it runs, because the cursor is
            // closed right after it returns. A returned or stored cursor cannot be read.
            object = listener.onSelect(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }

        return object;
    }

    /**
     * contentValues를 로그용 문자열로 변환하는 기능...
     *
     * @param contentValues
     * @return
     */
    private String getContentValuesToString(ContentValues contentValues) {
        StringBuilder sb = new StringBuilder();

        for (Map.Entry<String, Object> entry : contentValues.valueSet()) {
            // Used only for logging, and the result always ends with ", ". For values a=1 and b=2
            // it gives "a : 1, b : 2, ", in valueSet order.
            sb.append(entry.getKey() + " : " + entry.getValue() + ", ");
        }

        return sb.toString();
    }

    /**
     * ContentValues... contentValues를 이용해서 sql문 실행하는 기능...
     *
     * @param sqlParamVO
     * @return
     */
    public long execInsertSQL(SQLParamVO sqlParamVO) {

        CLog.i("db  execInsertSQL() - tableName : " + sqlParamVO.getTableName() + ", params - " + getContentValuesToString(sqlParamVO.getContentValues()));

        SQLiteDatabase db = getWritableDatabase();
        // Returns the new row ID. A failed insert throws to the caller instead of returning -1.
        return db.insertOrThrow(sqlParamVO.getTableName(), null, sqlParamVO.getContentValues());
    }

    /**
     * ContentValues... contentValues를 이용해서 sql문 실행하는 기능...
     * List<SQLParamVO> 를 사용하며, 성공시 true, 실패시 false를 리턴한다.
     *
     * @param sqlParamVOList
     * @return
     */
    public boolean execInsertSQLEx(List<SQLParamVO> sqlParamVOList) {
        SQLiteDatabase db = getWritableDatabase();
        boolean result = false;

        try {
            db.beginTransaction();

            // A failure on any element rolls back the inserts already made for this list.
            for (SQLParamVO sqlParamVO : sqlParamVOList) {

                CLog.i("db  execInsertSQLEx() - tableName : " + sqlParamVO.getTableName() + " params : " + getContentValuesToString(sqlParamVO.getContentValues()));

                db.insertOrThrow(sqlParamVO.getTableName(), null, sqlParamVO.getContentValues());
            }

            db.setTransactionSuccessful();
            result = true;
        } catch (Exception e) {
            CLog.e(e);
        } finally {
            db.endTransaction();
        }

        db.close();
        return result;
    }

    /**
     * ContentValues... insert or update 기능 contentValues를 이용해서 sql문 실행하는 기능...
     *
     * @param sqlParamVO
     */
    public void execInsertOrUpdateSQL(SQLParamVO sqlParamVO) {
        SQLiteDatabase db = getWritableDatabase();

        CLog.i("db  execInsertOrUpdateSQL() - tableName : " + sqlParamVO.getTableName() + " params : " + getContentValuesToString(sqlParamVO.getContentValues()));

        try {
            db.insertOrThrow(sqlParamVO.getTableName(), null, sqlParamVO.getContentValues());
        } catch (SQLException ex) {
            // primary key duplicate... update sql...
            CLog.i("db  execInsertOrUpdateSQL() - SQLiteConstraintException is update");

            // Any SQLException from the insert falls back to an update. No bind arguments are
            // passed, so getWhere must be complete SQL with literal values. If no row matches,
            // nothing is written.
            db.update(sqlParamVO.getTableName(), sqlParamVO.getContentValues(), sqlParamVO.getWhere(), null);
        }

        db.close();
    }

    /**
     * ContentValues... insert or update 기능 contentValues를 이용해서 sql문 실행하는 기능...
     * List<SQLParamVO> 를 사용하며, 성공시 true, 실패시 false를 리턴한다.
     *
     * @param sqlParamVOList
     * @return
     */
    public boolean execInsertOrUpdateSQLEx(List<SQLParamVO> sqlParamVOList) {
        SQLiteDatabase db = getWritableDatabase();
        boolean result = false;

        try {
            db.beginTransaction();

            for (SQLParamVO sqlParamVO : sqlParamVOList) {

                CLog.i("db  execInsertOrUpdateSQLEx() - tableName : " + sqlParamVO.getTableName() + " params : " + getContentValuesToString(sqlParamVO.getContentValues()));

                try {
                    // Only a constraint violation falls back to update. Any other error reaches
                    // the outer catch and rolls back the whole batch.
                    db.insertOrThrow(sqlParamVO.getTableName(), null, sqlParamVO.getContentValues());
                } catch (SQLiteConstraintException ex) {
                    // primary key duplicate... update sql...
                    CLog.i("db  execInsertOrUpdateSQLEx() - SQLiteConstraintException is update");

                    db.update(sqlParamVO.getTableName(), sqlParamVO.getContentValues(), sqlParamVO.getWhere(), null);
                }
            }

            db.setTransactionSuccessful();
            result = true;
        } catch (Exception e) {
            CLog.e(e);
        } finally {
            db.endTransaction();
        }

        db.close();

        return result;
    }

    /**
     * ContentValues... contentValues를 이용해서 sql문 실행하는 기능...
     *
     * @param sqlParamVO
     * @return
     */
    public long execUpdateSQL(SQLParamVO sqlParamVO) {

        CLog.i("db  execUpdateSQL() - tableName : " + sqlParamVO.getTableName() + ", where : " + sqlParamVO.getWhere() + ", params - " + getContentValuesToString(sqlParamVO.getContentValues()));

        SQLiteDatabase db = getWritableDatabase();
        // Returns the number of rows changed. A null where clause updates every row in the table.
        return db.update(sqlParamVO.getTableName(), sqlParamVO.getContentValues(), sqlParamVO.getWhere(), null);
    }

    /**
     * ContentValues... contentValues를 이용해서 sql문 실행하는 기능...
     * List<SQLParamVO> 를 사용하며, 성공시 true, 실패시 false를 리턴한다.
     *
     * @param sqlParamVOList
     * @return
     */
    public boolean execUpdateSQLEx(List<SQLParamVO> sqlParamVOList) {
        SQLiteDatabase db = getWritableDatabase();
        boolean result = false;

        try {
            db.beginTransaction();

            // An update that matches zero rows is not an error, so the batch still commits and
            // returns true.
            for (SQLParamVO sqlParamVO : sqlParamVOList) {

                CLog.i("db  execUpdateSQLEx() - tableName : " + sqlParamVO.getTableName() + ", where : " + sqlParamVO.getWhere() + ", params - " + getContentValuesToString(sqlParamVO.getContentValues()));

                db.update(sqlParamVO.getTableName(), sqlParamVO.getContentValues(), sqlParamVO.getWhere(), null);
            }

            db.setTransactionSuccessful();
            result = true;
        } catch (Exception e) {
            CLog.e(e);
        } finally {
            db.endTransaction();
        }

        db.close();

        return result;
    }

    /**
     * delete 기능 sql문 실행하는 기능...
     *
     * @param sqlParamVO
     */
    public int execDeleteSQL(SQLParamVO sqlParamVO) {
        CLog.i("db  execDeleteSQL() - tableName : " + sqlParamVO.getTableName() + ", where : " + sqlParamVO.getWhere());

        SQLiteDatabase db = getWritableDatabase();
        // Returns the number of rows deleted. A null where clause deletes every row.
        return db.delete(sqlParamVO.getTableName(), sqlParamVO.getWhere(), null);
    }

    /**
     * delete 기능 sql문 실행하는 기능...
     * List<SQLParamVO> 를 사용하며, 성공시 true, 실패시 false를 리턴한다.
     *
     * @param sqlParamVOList
     * @return
     */
    public boolean execDeleteSQLEx(List<SQLParamVO> sqlParamVOList) {
        SQLiteDatabase db = getWritableDatabase();
        boolean result = false;

        try {
            db.beginTransaction();

            for (SQLParamVO sqlParamVO : sqlParamVOList) {

                CLog.i("db  execDeleteSQL() - tableName : " + sqlParamVO.getTableName() + ", where : " + sqlParamVO.getWhere());

                db.delete(sqlParamVO.getTableName(), sqlParamVO.getWhere(), null);
            }

            db.setTransactionSuccessful();
            result = true;
        } catch (Exception e) {
            CLog.e(e);
        } finally {
            db.endTransaction();
        }

        db.close();
        return result;
    }
}
