/*
 * Holds the MainActivity that the download services call back into; it stays null until setAppMain
 * is called.
 */
package com.classic.music.tchaikovsky.tchaikovsky_music;

import android.app.Application;

public class BaseApplication extends Application {

	MainActivity AppMain;
	public MainActivity getAppMain() {
		return AppMain;
	}
	public void setAppMain(MainActivity mainActivity) {
		this.AppMain = mainActivity;
	}
	
}
