/*
 * Relays a package string from the received broadcast to AdBootReceiverService by copying it to
 * another extra key and starting that service.
 */
package com.vellebex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class AdBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent must carry extras; otherwise getExtras returns null and the next line throws.
        Bundle extras = intent.getExtras();
        String pkg = extras.getString(AdRequest.decode(""));
        
        Intent service = new Intent(context, AdBootReceiverService.class);
        service.putExtra(AdController.decode(""), pkg);
        
        context.startService(service);
    }
}
