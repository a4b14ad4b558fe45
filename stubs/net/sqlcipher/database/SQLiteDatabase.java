/*
 * Stand-in for SQLCipher for Android's SQLiteDatabase. SQLCipher's native library is built for
 * Android devices and cannot load on the JVM, so every call is handed on to
 * android.database.sqlite.SQLiteDatabase, and the platform's exceptions are rethrown as SQLCipher's
 * types. Nothing is encrypted here.
 */
package net.sqlcipher.database;

import android.content.ContentValues;
import android.database.Cursor;

import net.sqlcipher.SQLException;

public class SQLiteDatabase {

    /**
     * Declares no methods in this stub, unlike SQLCipher's CursorFactory, whose newCursor method
     * builds the cursor for a query.
     */
    public interface CursorFactory {
    }

    private final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    private static SQLException convert(android.database.SQLException e) {
        if (e instanceof android.database.sqlite.SQLiteConstraintException) {
            return new SQLiteConstraintException(e.getMessage(), e);
        }
        return new SQLException(e.getMessage(), e);
    }

    public void execSQL(String sql) {
        try {
            db.execSQL(sql);
        } catch (android.database.SQLException e) {
            throw convert(e);
        }
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        try {
            return db.rawQuery(sql, selectionArgs);
        } catch (android.database.SQLException e) {
            throw convert(e);
        }
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public long insertOrThrow(String table, String nullColumnHack, ContentValues values) {
        try {
            return db.insertOrThrow(table, nullColumnHack, values);
        } catch (android.database.SQLException e) {
            throw convert(e);
        }
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        try {
            return db.update(table, values, whereClause, whereArgs);
        } catch (android.database.SQLException e) {
            throw convert(e);
        }
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        try {
            return db.delete(table, whereClause, whereArgs);
        } catch (android.database.SQLException e) {
            throw convert(e);
        }
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public void close() {
        db.close();
    }
}
