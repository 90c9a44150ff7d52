/*
 * Forwards each received broadcast to DownloadClickService by making the same intent explicit, so
 * its action and extras reach the service, then logs receipt.
 */
package com.classic.music.tchaikovsky.tchaikovsky_music;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class DownloadClickReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent data) {
		
		ComponentName comp = new ComponentName(context.getPackageName(), DownloadClickService.class.getName());
		data.setComponent(comp);
	    context.startService(data);
	    
	    Log.d("LOG", "Received");
		
	}

}
