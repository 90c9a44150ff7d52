/*
 * Shows a splash screen, then moves on to MainActivity_. On each start it resets the rate count,
 * stores the GOOGLE setting and opens the song database. With no network connected it waits two
 * seconds; otherwise it loads an interstitial ad and moves on once the ad fails to load or is
 * closed.
 */
package com.classic.music.tchaikovsky.tchaikovsky_music;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.classic.music.tchaikovsky.tchaikovsky_music.helpers.SqliteDatabaseHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Splash extends Activity {

	
	Context context;
	/** Duration of wait **/
    private final int SPLASH_DISPLAY_LENGHT = 2000;
    private static final int AMAZON = 0;
    private static final int GOOGLE = 1;
    private InterstitialAd interstitial;
    AdRequest interstitialadRequest;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		
		context = this;
		
		// Resets the stored rate count to zero in the userRate file on every launch.
		PreferenceDataCollector.writeInteger(context, PreferenceDataCollector.RATECOUNT, 0, "userRate");
		/**
		 * Change the variable here for building APK in GOOGLE OR AMAZON
		 */
		PreferenceDataCollector.writeInteger(context, PreferenceDataCollector.GoogleOrAmazon, GOOGLE, "SETTING");
		new SqliteDatabaseHelper(context).openDatabase();
		
		// When offline, no ad is requested, and the timer alone leads to the main screen.
		if(!isOnline())
		{
	        /**
	         * New Handler to start the main activity and close this Splash-Screen after some seconds.
	         */
	        new Handler().postDelayed(new Runnable(){
	            @Override
	            public void run() {
	            	gotoNextActivity();
	            }
	        }, SPLASH_DISPLAY_LENGHT);
		}
		else
		{
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
			
			interstitialadRequest = new AdRequest.Builder().addTestDevice(device_id).build();

			
			interstitial.loadAd(interstitialadRequest);
			
			// A loaded ad is shown at once; a failed load and a closed ad both call
			// gotoNextActivity, so either path leaves the splash.
			interstitial.setAdListener(new AdListener() {
				
				@Override
				public void onAdLoaded() {

					// Call displayInterstitial() function
					displayInterstitial();
				}
				
				@Override
				public void onAdFailedToLoad(int errorCode) {

					gotoNextActivity();
				}
				
				@Override
				public void onAdClosed() {

					gotoNextActivity();
				}
			});
		}
	}
	
	public void displayInterstitial() {
		
		// Showing is guarded by isLoaded, so a call with no ready ad does nothing.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
		
		
	}
	
	private void gotoNextActivity()
	{
		// Records AD as 1 in the SETTING file before starting the main screen; finish removes the
		// splash from the back stack.
		PreferenceDataCollector.writeInteger(Splash.this, PreferenceDataCollector.AD, 1, "SETTING");
		MainActivity_.intent(context).start();
		finish();
	}
	
	/**
	 * Returns true as soon as any network reports CONNECTED; a missing ConnectivityManager or
	 * network list counts as offline.
	 */
	private boolean isOnline() {
	    ConnectivityManager cm =
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    if(cm != null)
	    {
	    	NetworkInfo[] netInfo = cm.getAllNetworkInfo(); 
	    	
	    	if(netInfo != null)
	    	{
	    		int length = netInfo.length;
	    		for(int i=0;i<length;i++)
	    		{
	    			if(netInfo[i].getState()== NetworkInfo.State.CONNECTED)
	    			{
	    				return true;
	    			}
	    		}
	    		
	    	}

	    }
	    return false;
	}
}
