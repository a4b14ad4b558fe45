/*
 * Abstract SQLCipher open helper with no behavior of its own: each constructor passes its
 * arguments unchanged to the matching SQLiteOpenHelper constructor, and subclasses supply the
 * schema callbacks.
 */
package net.garrafen.integralplanner.db;

import android.content.Context;

import net.sqlcipher.DatabaseErrorHandler;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * @class public abstract class BaseSQLiteOpenHelper extends SQLiteOpenHelper
 * @brief SQLite
 * 하위클래스에서 상속받도록
 */
public abstract class BaseSQLiteOpenHelper extends SQLiteOpenHelper {

    public BaseSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public BaseSQLiteOpenHelper(Context context, String name,
                                SQLiteDatabase.CursorFactory factory, int version,
                                SQLiteDatabaseHook hook) {
        // SQLCipher calls the hook before and after it applies the key whenever the database is
        // opened.
        super(context, name, factory, version, hook);
    }

    public BaseSQLiteOpenHelper(Context context, String name,
                                SQLiteDatabase.CursorFactory factory, int version,
                                SQLiteDatabaseHook hook,
                                DatabaseErrorHandler DatabaseErrorHandler) {
        // SQLCipher consults this handler when it finds the database file corrupt.
        super(context, name, factory, version, hook, DatabaseErrorHandler);
    }
}
