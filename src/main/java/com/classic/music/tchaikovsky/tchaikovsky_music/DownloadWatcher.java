/*
 * Relays each received broadcast, with its extras, to DownloadWatcherService, which checks the
 * download id against the saved one and records the finished song.
 */
package com.classic.music.tchaikovsky.tchaikovsky_music;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class DownloadWatcher extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent data) {
		
		ComponentName comp = new ComponentName(context.getPackageName(), DownloadWatcherService.class.getName());
		// Hand the broadcast over to the service.
		data.setComponent(comp);
	    context.startService(data);
	}

}
