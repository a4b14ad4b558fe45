/*
 * Stand-in for SQLCipher for Android's SQLiteDatabaseHook (see net.sqlcipher.SQLException for why).
 * The app only passes it through to the helper.
 */
package net.sqlcipher.database;

public interface SQLiteDatabaseHook {
}
