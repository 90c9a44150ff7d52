/*
 * Holds one shared, lazily created object with a download-in-progress flag and a progress message
 * and an error message. Code that calls getSharedInstance gets the same object each time, so a
 * value set in one place is read everywhere else.
 */
package com.classic.music.tchaikovsky.tchaikovsky_music.appdata;

public class GlobalPool {

	static GlobalPool Instance = null;
	
	public boolean isDownloading() {
		return downloading;
	}

	public void setDownloading(boolean downloading) {
		this.downloading = downloading;
	}

	String ProgressMessage="Loading...", ErrorMessage="An error occurred!";
	/**
	 * The flag is false until setDownloading(true) is called, and the messages keep their defaults
	 * until they are set.
	 */
	boolean downloading=false;
	
	public static GlobalPool getSharedInstance()
	{
		if(Instance==null)
			Instance =new GlobalPool();
		
		return Instance;
	}

	public String getProgressMessage() {
		return ProgressMessage;
	}

	public void setProgressMessage(String progressMessage) {
		ProgressMessage = progressMessage;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		ErrorMessage = errorMessage;
	}
	
}
