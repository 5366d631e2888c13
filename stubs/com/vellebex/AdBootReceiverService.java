/*
 * Stand-in for the ad SDK's boot service (com.vellebex); its code can't be had here. It does no
 * work: each start stops it again at once.
 */
package com.vellebex;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AdBootReceiverService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
