/*
 * Copies the app's database file out of its private database folder into the shared Download
 * folder, using a channel-to-channel transfer for each name in a fixed list. A lazily created
 * singleton gives callers one shared instance, and the helper keeps no state, so calls need no
 * particular order.
 */
package net.garrafen.integralplanner.helper;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

import net.garrafen.integralplanner.utils.CLog;

public class FileHelper {

    private static FileHelper sInstance = null;

    private FileHelper() {
        // do nothing
    }

    public static FileHelper getInstance() {
        // The outer check skips the lock once the instance exists, and the inner check stops two
        // threads that both saw null from each creating one.
        if (null == sInstance) {
            synchronized (FileHelper.class) {
                if (null == sInstance) {
                    sInstance = new FileHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * db 파일을 외부 Download 폴더로 복사
     */
    public void copyDBFile(Context context) {
        // Only one name is listed; any name added here is copied in turn, and a failure on one is
        // logged before the loop moves on to the next.
        String[] dbNames = {
                "IPlanner.db"
        };
        for (String dbName : dbNames) {
            String oldPath = context.getDatabasePath(dbName).getAbsolutePath();           //원본 db 파일 경로
            // The copy keeps the same file name, and FileOutputStream truncates an existing file,
            // so each call replaces the previous copy.
            String newPath = "/sdcard/Download/" + dbName;                                //복사할 경로, 외부 Download 폴더

            FileChannel src = null;
            FileChannel dst = null;
            FileInputStream fis = null;
            FileOutputStream fos = null;
            try {
                fis = new FileInputStream(oldPath);
                fos = new FileOutputStream(newPath);
                src = fis.getChannel();
                dst = fos.getChannel();
                src.transferTo(0, src.size(), dst);
            } catch (Exception e) {
                CLog.e(e.toString(), e);
            } finally {
                try {
                    // Each handle is null-checked because the exception may have been thrown
                    // before that handle was opened.
                    if (null != dst) dst.close();
                    if (null != src) src.close();
                    if (null != fis) fis.close();
                    if (null != fos) fos.close();
                } catch (Exception e) {
                    CLog.e(e.toString(), e);
                }
            }
        }
    }
}
