/*
 * A service that refuses binding: onBind returns null, so binding clients never get an IBinder.
 */
package net.garrafen.integralplanner.receiver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DummyService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
