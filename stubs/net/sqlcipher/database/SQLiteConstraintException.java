/*
 * Stand-in for SQLCipher for Android's SQLiteConstraintException (see net.sqlcipher.SQLException for
 * why): thrown where android.database.sqlite throws its own constraint exception.
 */
package net.sqlcipher.database;

import net.sqlcipher.SQLException;

public class SQLiteConstraintException extends SQLException {

    public SQLiteConstraintException(String message, Throwable cause) {
        super(message, cause);
    }
}
