package com.classic.music.tchaikovsky.tchaikovsky_music.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import com.classic.music.tchaikovsky.tchaikovsky_music.pojos.Song;

import java.io.File;

public class Utility {

	public static String songNamePrefix = "classic_song_";
	public static String GooglePlayKey = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
	public static String upgradeProductID = "upgrade";
	
	public Utility()
	{
		
		
	}
	
	/**
	 * Method to get time in proper format like minutes:seconds
	 * @param milliseconds
	 * @return string description of the time in the format mintues:seconds.
	 */
	public static String milliSecondsToTimer(long milliseconds){
		String finalTimerString = "";
		String secondsString = "";
 
		// Convert total duration into time
		   int hours = (int)( milliseconds / (1000*60*60));
		   // Minutes within the hour and seconds within the minute. For example, 125,000 ms gives
		   // 0 h, 2 min and 5 s, shown as "2:05".
		   int minutes = (int)(milliseconds % (1000*60*60) / (1000*60));
		   int seconds = (int) ((milliseconds % (1000*60*60) % (1000*60) / 1000));
		   // Add hours if there
		   if(hours > 0){
			   finalTimerString = hours + ":" + (minutes < 10 ? "0" : "");
		   }
 
		   // Prepending 0 to seconds if it is one digit
		   if(seconds < 10){ 
			   secondsString = "0" + seconds;
		   }else{
			   secondsString = "" + seconds;}
 
		   finalTimerString = finalTimerString + minutes + ":" + secondsString;
 
		   // return timer string
		   return finalTimerString;
	  }
	
	/**
	 * Method to get percentage progress.
	 * 
	 * @param currentDuration
	 * @param totalDuration
	 * @return percentage of the progress(0-100)
	 */
	  public static int getProgressPercentage(long currentDuration, long totalDuration)
	  {
		  Double percentage = (double) 0;
		   
		  // Both times are truncated to whole seconds first. For example, 90,500 of 181,000 ms
		  // gives 90/181, about 49.7, returned as 49. A total under 1000 ms makes totalSeconds 0,
		  // so the double division yields NaN or Infinity instead of throwing.
		  long currentSeconds = (int) (currentDuration / 1000);
		  long totalSeconds = (int) (totalDuration / 1000);
		   
		  // calculating percentage
		  percentage =(((double)currentSeconds)/totalSeconds)*100;
		   
		  // return percentage
		  return percentage.intValue();
	  }
	  
	  /**
	 * Method to get progress when user is sliding the player
	 * 
	 * @param progress
	 * @param totalDuration
	 * @return current duration in milliseconds
	 */
	public static int progressToTimer(int progress, int totalDuration)
	{
		  int currentDuration = 0;
		  // Works in whole seconds, so the result is always a multiple of 1000. For example,
		  // progress 50 of 181,500 ms gives 181 s, then 90 s, returned as 90,000.
		  totalDuration = totalDuration / 1000;
		  
		  currentDuration = (int) ((((double)progress) / 100) * totalDuration);
		   
		  // return current duration in milliseconds
		  return currentDuration * 1000;
	}
	
	/**
	 * Method to get Data source of a song
	 * 
	 * @param s
	 *            : Song object
	 * @param context
	 *            : Context of the Activity
	 * @return String representing path / url of a song
	 */
	public static String getSongDataSource(Song s, Context context) 
	{
		String location = null;
		if (s.isDownloaded())
		{
			if (s.getLocation() != null) 
			{
				Log.d("Location",s.getLocation());
				File f = new File(s.getLocation());

				if (f.exists()) 
				{
					location = s.getLocation();
				} 
				else 
				{
					// The recorded file is gone, so clear the download state, save it, and use the
					// link instead. A downloaded song with no location uses the link without this
					// reset.
					s.setDownloaded(false);
					s.setLocation(null);
					SqliteDatabaseHelper hlp = new SqliteDatabaseHelper(context);
					hlp.UpdateSong(s);
					location = s.getLink();
				}
			} 
			else 
			{
				Log.d("Location",s.getLink());
				location = s.getLink();
			}
		} 
		else 
		{
			Log.d("Location",s.getLink());
			location = s.getLink();
		}

		return location;
	}

	/**
	 * Method to check if sdcard is present or not.
	 * 
	 * @return true if external storage is mounted and writable.
	 */
	public static boolean SDCardPresent() 
	{
		String state = Environment.getExternalStorageState();

		boolean mExternalStorageAvailable = false;
		boolean mExternalStorageWriteable = false;
		if (Environment.MEDIA_MOUNTED.equals(state)) 
		{
			// We can read and write the media
			mExternalStorageAvailable = mExternalStorageWriteable = true;
		} 
		else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) 
		{
			// We can only read the media
			mExternalStorageAvailable = true;
			mExternalStorageWriteable = false;
		} 
		else 
		{
			// Media is neither readable nor writable
			mExternalStorageAvailable = mExternalStorageWriteable = false;
		}

		// Only MEDIA_MOUNTED counts; a read-only card returns false.
		return (mExternalStorageAvailable && mExternalStorageWriteable);
	}

	/**
	 * Checks if the device has wifi or mobile network connected and available.
	 * 
	 * @param context
	 *            : Context of the Activity
	 * @return : Boolean. If network available then true otherwise false.
	 */
	public static boolean isOnline(Context context) {

		// get Connectivity Manager object to check connection
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		boolean connected = false;

		if (cm != null) {
			NetworkInfo[] netInfo = cm.getAllNetworkInfo();
			for (NetworkInfo ni : netInfo) {
				// Only WIFI or MOBILE networks count, and one must be both connected and
				// available. A null ConnectivityManager gives false.
				if (ni.getTypeName().equalsIgnoreCase("WIFI")
						|| ni.getTypeName().equalsIgnoreCase("MOBILE"))
					if (ni.isConnected() && ni.isAvailable())
						connected = true;
			}
			return connected;
		} else {
			return connected;
		}
	}

	/**
	 * Method to delete a file.
	 * 
	 * @param path
	 * @return true if the file was deleted.
	 */
	public static boolean DeleteFile(String path)
	{
		File f = new File(path);
		return f.delete();
	}	  
}
