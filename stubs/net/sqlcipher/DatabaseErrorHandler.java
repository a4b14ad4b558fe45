/*
 * Stand-in for SQLCipher for Android's net.sqlcipher.DatabaseErrorHandler (see SQLException in this
 * folder for why). The app only passes it through to the helper.
 */
package net.sqlcipher;

public interface DatabaseErrorHandler {
}
