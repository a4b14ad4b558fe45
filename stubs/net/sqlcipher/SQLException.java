/*
 * Stand-in for SQLCipher for Android's net.sqlcipher.SQLException. SQLCipher's native library is
 * built for Android devices and cannot load on the JVM, so this small replacement hands every call
 * on to android.database.sqlite. The password encrypts nothing here.
 */
package net.sqlcipher;

public class SQLException extends RuntimeException {

    public SQLException(String message, Throwable cause) {
        super(message, cause);
    }
}
