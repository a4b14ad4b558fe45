/*
 * Converts an object to a byte array with Java serialization and back, the form
 * AlarmHelper.setAlarm uses to put a SetAlarmTimeVO into an Intent bundle. Errors raised inside
 * the stream work are logged and turn into a null result.
 */
package net.garrafen.integralplanner.helper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

import net.garrafen.integralplanner.utils.CLog;

public class ByteHelper {
    private static ByteHelper sInstance = null;

    private ByteHelper() {
    }

    public static ByteHelper getInstance() {
        if (sInstance == null) {
            synchronized (ByteHelper.class) {
                if (sInstance == null) {
                    sInstance = new ByteHelper();
                }
            }
        }
        return sInstance;
    }

    public byte[] convertObjectToByteArray(Object object) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutput out = null;
        try {
            out = new ObjectOutputStream(bos);
            out.writeObject(object);
            // ObjectOutputStream buffers its block data, so it must be flushed before toByteArray,
            // or the bytes may be cut short.
            out.flush();
            byte[] yourBytes = bos.toByteArray();
            return yourBytes;
        } catch (Exception e) {
            CLog.e(e);
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                CLog.i(e);
            }
        }
        return null;
    }

    public Object convertByteArrayToObject(byte[] yourBytes) {
        // The stream is built outside the try, so a null array throws NullPointerException to the
        // caller instead of returning null.
        ByteArrayInputStream bis = new ByteArrayInputStream(yourBytes);
        ObjectInput in = null;
        try {
            in = new ObjectInputStream(bis);
            return in.readObject();
        } catch (Exception e) {
            CLog.e(e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                CLog.e(e);
            }
        }
        return null;
    }
}
