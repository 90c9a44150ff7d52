/*
 * Handles a click on the running download by reading the saved download id; if one is set, it asks
 * the registered MainActivity to show its cancel dialog, or launches MainActivity_ carrying the
 * id.
 */
package com.classic.music.tchaikovsky.tchaikovsky_music;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public class DownloadClickService extends IntentService {

	public DownloadClickService() {
		super("DOWNLOAD_CLICKED");
	}

	@Override
	protected void onHandleIntent(Intent data) {

		long savedDownloadId = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getLong("download_id", -1);
		
		// A stored -1 means no download is in progress, so the click is ignored.
		if (savedDownloadId != -1) {
			
			if(((BaseApplication)getApplication()).getAppMain() != null){
				
				((BaseApplication)getApplication()).getAppMain().showCancelDialog(savedDownloadId);
				
			}
			else
			{
				Intent i = MainActivity_.intent(getApplicationContext()).get();
				i.putExtra("ID", savedDownloadId);
				// NEW_TASK is required to start an activity from a service context.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				
			}

		}
		
		
	}
}
