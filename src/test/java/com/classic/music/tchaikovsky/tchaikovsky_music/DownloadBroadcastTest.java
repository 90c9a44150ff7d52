/*
 * Tests what happens after DownloadManager reports on a download that MainActivity started. Each
 * test begins with download-all already run: JUnit runs MainActivityRun's @Before first, which
 * starts the activity, and then startDownloadAll picks the menu item, so one request is queued and
 * the preferences describe it. Broadcasts go through the app's registered receivers. The service
 * they start is checked and run by hand, and the main looper is drained so the activity's
 * @UiThread callbacks take effect before the assertions.
 */
package com.classic.music.tchaikovsky.tchaikovsky_music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.Intent;

import com.classic.music.tchaikovsky.tchaikovsky_music.appdata.GlobalPool;
import com.classic.music.tchaikovsky.tchaikovsky_music.helpers.SqliteDatabaseHelper;
import com.classic.music.tchaikovsky.tchaikovsky_music.pojos.Song;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DownloadBroadcastTest extends MainActivityRun {

	@Before
	public void startDownloadAll() {
		menu(R.id.menu_download_all);
	}

	// Sends the broadcast as DownloadManager does and runs the service that its receiver starts.
	<T extends IntentService> void broadcast(String action, long downloadID, Class<T> service) {
		app.sendBroadcast(new Intent(action).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadID));
		// Lets the receiver run and start its service before the started-service queue is read.
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(app).getNextStartedService();
		// Fails if the broadcast started a different service.
		assertEquals(service.getName(), started.getComponent().getClassName());
		// Robolectric does not run started services itself, so the intent is handled here
		// synchronously.
		Robolectric.buildIntentService(service, started).create().handleIntent();
		// Drains the @UiThread calls the service made on the activity.
		ShadowLooper.idleMainLooper();
	}

	void complete(long downloadID, int status) {
		// The status must be set on the queued request before the broadcast, because the service
		// reads it from DownloadManager.
		shadowOf(shadowOf(dm).getRequest(downloadID)).setStatus(status);
		broadcast(DownloadManager.ACTION_DOWNLOAD_COMPLETE, downloadID, DownloadWatcherService.class);
	}

	@Test
	public void completionSavesTheSongAndStartsTheNext() {
		long first = prefs.getLong("download_id", -1);
		String path = prefs.getString("song_path", null);
		menu(R.id.menu_downloads);
		// menu_downloads is chosen first so the reload after completion can be checked as a
		// one-row downloads list.
		complete(first, DownloadManager.STATUS_SUCCESSFUL);

		Song s = new SqliteDatabaseHelper(app).getSong(1);
		assertTrue(s.isDownloaded());
		assertEquals(path, s.getLocation());
		assertEquals(2, prefs.getInt("song_id", -1));
		long next = prefs.getLong("download_id", -1);
		// Once song 1 of 5 completes, count is 1 and four songs remain, so the next request is
		// labelled (2/5).
		assertEquals("The Nutcracker: Waltz of the Flowers (2/5)", request(next).getDescription());
		assertTrue(prefs.getString("song_path", "").endsWith("classic_song_2.mp3"));
		assertEquals(1, main.list.getAdapter().getCount());
	}

	@Test
	public void aSingleDownloadsCompletionLetsTheNextOneStart() {
		// With download_all off, the completion is a single download: no second request, and the
		// flag is freed.
		prefs.edit().putBoolean("download_all", false).commit();
		complete(prefs.getLong("download_id", -1), DownloadManager.STATUS_SUCCESSFUL);
		assertEquals(1, shadowOf(dm).getRequestCount());
		assertFalse(GlobalPool.getSharedInstance().isDownloading());
	}

	@Test
	public void aFailedDownloadEndsTheChainAndAnotherIDChangesNothing() {
		long id = prefs.getLong("download_id", -1);
		// A broadcast for an ID other than the tracked one leaves the preferences untouched.
		broadcast(DownloadManager.ACTION_DOWNLOAD_COMPLETE, id + 100, DownloadWatcherService.class);
		assertEquals(id, prefs.getLong("download_id", -1));
		assertTrue(prefs.getBoolean("download_all", false));

		complete(id, DownloadManager.STATUS_FAILED);
		assertFalse(prefs.getBoolean("download_all", true));
		assertFalse(GlobalPool.getSharedInstance().isDownloading());
		assertFalse(new SqliteDatabaseHelper(app).getSong(1).isDownloaded());
	}

	@Test
	public void aRemovedDownloadEndsTheChain() {
		long id = prefs.getLong("download_id", -1);
		// After removal, DownloadManager no longer knows the request; the service ends the chain
		// just as it does for a failure.
		dm.remove(id);
		broadcast(DownloadManager.ACTION_DOWNLOAD_COMPLETE, id, DownloadWatcherService.class);
		assertFalse(prefs.getBoolean("download_all", true));
		assertFalse(GlobalPool.getSharedInstance().isDownloading());
		assertFalse(new SqliteDatabaseHelper(app).getSong(1).isDownloaded());
	}

	@Test
	public void clickWithMainActivityOpensItsCancelDialog() {
		// ID 0 is passed because the click handling works from the tracked download_id, not from
		// the broadcast's ID.
		broadcast(DownloadManager.ACTION_NOTIFICATION_CLICKED, 0, DownloadClickService.class);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void clickWithoutMainActivityStartsItWithTheID() {
		long id = prefs.getLong("download_id", -1);
		// Destroying the activity clears BaseApplication's reference, so the service has no
		// activity to call and starts one instead.
		controller.destroy();
		broadcast(DownloadManager.ACTION_NOTIFICATION_CLICKED, 0, DownloadClickService.class);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(id, started.getLongExtra("ID", -1));
		// The new activity's start() sees the ID extra and opens the dialog.
		Robolectric.buildActivity(MainActivity_.class, started).setup();
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// With no download tracked, a click does nothing.
		prefs.edit().putLong("download_id", -1).commit();
		ShadowAlertDialog.reset();
		broadcast(DownloadManager.ACTION_NOTIFICATION_CLICKED, 0, DownloadClickService.class);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
