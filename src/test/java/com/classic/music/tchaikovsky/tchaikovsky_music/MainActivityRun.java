/*
 * Gives each test a fresh MainActivity_ on a device that reports Wi-Fi and mobile connected and
 * external storage mounted. The fields are built per test instance from Robolectric's application,
 * so the test's db, prefs and dm are the same ones the activity uses. The helpers drain the main
 * looper before reading the list, because reloads and @UiThread calls land there. They address
 * rows by child index, which covers only rows that are laid out.
 */
package com.classic.music.tchaikovsky.tchaikovsky_music;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.classic.music.tchaikovsky.tchaikovsky_music.appdata.GlobalPool;
import com.classic.music.tchaikovsky.tchaikovsky_music.helpers.SqliteDatabaseHelper;
import com.classic.music.tchaikovsky.tchaikovsky_music.pojos.Song;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

// What the tests of the main screen and of the download broadcasts share: an online device with
// an SD card, MainActivity_ started as Splash starts it, and ways to work its list.
public abstract class MainActivityRun {

	Application app = RuntimeEnvironment.getApplication();
	SqliteDatabaseHelper db = new SqliteDatabaseHelper(app);
	SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
	DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
	ActivityController<MainActivity_> controller;
	MainActivity main;

	// Robolectric's networks have no type name, which Utility.isOnline reads.
	void online() {
		for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE }) {
			// Builds a connected, available NetworkInfo for each type, which ConnectivityManager
			// is then told to return.
			NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
			ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
			shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(type, info);
		}
	}

	@Before
	public void startMain() {
		online();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// GlobalPool is a singleton that outlives a test, so a downloading flag left by an earlier
		// test is cleared here.
		GlobalPool.getSharedInstance().setDownloading(false);
		// Starts from MainActivity_'s plain intent, which has no ID extra, so cancelID stays -1
		// and no dialog opens.
		controller = Robolectric.buildActivity(MainActivity_.class, MainActivity_.intent(app).get()).setup();
		main = controller.get();
	}

	ListView list() {
		// Drained first so pending reloads and layout finish before rows are read.
		ShadowLooper.idleMainLooper();
		return main.list;
	}

	void click(int row, int id) {
		list().getChildAt(row).findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	void menu(int id) {
		shadowOf(main).clickMenuItem(id);
	}

	String name(int row) {
		return ((TextView) list().getChildAt(row).findViewById(R.id.song_name)).getText().toString();
	}

	Song downloaded(int id, boolean fileExists) throws Exception {
		// fileExists false gives a song that is marked downloaded but whose file is missing.
		File f = new File(app.getFilesDir(), "song" + id + ".mp3");
		if (fileExists)
			f.createNewFile();
		Song s = db.getSong(id);
		s.setDownloaded(true);
		s.setLocation(f.getPath());
		// The change is stored, so the activity sees it on its next load.
		db.UpdateSong(s);
		return s;
	}

	ShadowDownloadManager.ShadowRequest request(long id) {
		// The shadow exposes the request's title, description and destination for the assertions.
		return Shadow.extract(shadowOf(dm).getRequest(id));
	}
}
