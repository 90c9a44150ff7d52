/*
 * Drives MainActivity through its list buttons, menu items and player controls. It checks the
 * results in the database, the preferences, DownloadManager's queue, the toasts and the shown
 * rows. The tests rely on the catalogue's first composer: it has six songs, song 1 is the first
 * row of its song list and song 2 the second. Playback uses ShadowMediaPlayer, which only prepares
 * data sources registered beforehand with a MediaInfo.
 */
package com.classic.music.tchaikovsky.tchaikovsky_music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.classic.music.tchaikovsky.tchaikovsky_music.appdata.GlobalPool;
import com.classic.music.tchaikovsky.tchaikovsky_music.helpers.Utility;
import com.classic.music.tchaikovsky.tchaikovsky_music.pojos.Song;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends MainActivityRun {

	@Test
	public void composerRowShowsInfoAndSongs() {
		// Row 0 is the first composer; its info button shows one details row with text and an
		// image.
		click(0, R.id.composer_info);
		assertEquals(1, list().getChildCount());
		assertTrue(((TextView) list().getChildAt(0).findViewById(R.id.details_text)).getText().toString().contains("Romantic"));
		assertNotNull(((ImageView) list().getChildAt(0).findViewById(R.id.details_pic)).getDrawable());

		// menu_composers returns to the composer list so that the same row's songs button can be
		// clicked.
		menu(R.id.menu_composers);
		click(0, R.id.composer_songs);
		assertEquals(6, list().getChildCount());
		assertEquals("Swan Lake: Scene", name(0));
	}

	@Test
	public void downloadButtonEnqueuesTheSong() {
		click(0, R.id.composer_songs);
		click(0, R.id.song_download);
		assertEquals(1, shadowOf(dm).getRequestCount());
		long id = prefs.getLong("download_id", -1);
		assertEquals("Swan Lake: Scene", request(id).getDescription());
		assertEquals(app.getString(R.string.app_name), request(id).getTitle());
		assertEquals(1, prefs.getInt("song_id", -1));
		// The path is the external storage root, the app-name folder, and classic_song_ plus the
		// song ID.
		assertTrue(prefs.getString("song_path", "").endsWith("/Tchaikovsky Music/classic_song_1.mp3"));
		assertEquals(prefs.getString("song_path", ""), request(id).getDestination().getPath());
		assertFalse(prefs.getBoolean("download_all", true));
		assertTrue(GlobalPool.getSharedInstance().isDownloading());

		// A second download is refused while the first runs.
		click(1, R.id.song_download);
		assertEquals(1, shadowOf(dm).getRequestCount());
		assertEquals("A download is already running", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void downloadAllStartsTheChainUntilNothingIsLeft() throws Exception {
		// With song 1 already downloaded, getnotDownloadedSong starts at song 2, and the label
		// counts 1 + 1 of 4 + 1.
		downloaded(1, true);
		menu(R.id.menu_download_all);
		long id = prefs.getLong("download_id", -1);
		assertEquals("The Nutcracker: Waltz of the Flowers (2/5)", request(id).getDescription());
		assertTrue(prefs.getBoolean("download_all", false));

		// The flag is cleared by hand because this test sends no completion broadcast.
		GlobalPool.getSharedInstance().setDownloading(false);
		for (int song : new int[] { 2, 3, 5, 6 })
			downloaded(song, true);
		menu(R.id.menu_download_all);
		// Still only the request from the first pick: nothing is left to fetch, so only the toast
		// appears.
		assertEquals(1, shadowOf(dm).getRequestCount());
		assertEquals("All songs are downloaded", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deleteInDownloadsRemovesTheFile() throws Exception {
		// Song 3 is the only downloaded song, so it is row 0 of the downloads list.
		Song s = downloaded(3, true);
		menu(R.id.menu_downloads);
		assertEquals("1812 Overture", name(0));
		// In the downloads list the download button deletes; the reload then leaves the list
		// empty.
		click(0, R.id.song_download);
		assertFalse(new File(s.getLocation()).exists());
		assertFalse(db.getSong(3).isDownloaded());
		assertNull(db.getSong(3).getLocation());
		assertEquals(0, list().getChildCount());
	}

	@Test
	public void playlistFollowsTheFavouriteCheckBox() {
		click(0, R.id.composer_songs);
		// Ticking row 1's favourite box stores its favourite flag, so the playlist then shows that
		// song.
		click(1, R.id.song_fav);
		menu(R.id.menu_playlist);
		assertEquals("The Nutcracker: Waltz of the Flowers", name(0));
		click(0, R.id.song_fav);
		assertEquals(0, list().getChildCount());
		assertTrue(db.getFavouriteSong().isEmpty());
	}

	@Test
	public void cancelDialogRemovesTheDownload() {
		click(0, R.id.composer_songs);
		click(0, R.id.song_download);
		long id = prefs.getLong("download_id", -1);

		// Called directly, as a service would call it, and the looper is drained so the @UiThread
		// dialog shows.
		main.showCancelDialog(id);
		ShadowLooper.idleMainLooper();
		// No leaves the request queued.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, shadowOf(dm).getRequestCount());

		main.showCancelDialog(id);
		ShadowLooper.idleMainLooper();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, shadowOf(dm).getRequestCount());
		assertEquals(-1, prefs.getLong("download_id", 0));
		assertFalse(prefs.getBoolean("download_all", true));
		assertFalse(GlobalPool.getSharedInstance().isDownloading());
	}

	// Taps row 'row' of the composer's songs and returns what the player was given.
	DataSource tapSong(int row, String expected) {
		// Registers a 181500 ms duration for the data source the player is expected to receive, so
		// that preparation succeeds.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(expected), new ShadowMediaPlayer.MediaInfo(181500, 0));
		menu(R.id.menu_composers);
		click(0, R.id.composer_songs);
		// performItemClick reaches rowTapped, not onTap.
		shadowOf(list()).performItemClick(row);
		ShadowLooper.idleMainLooper();
		// The tap created the player, so it is not null here.
		return shadowOf(main.player).getDataSource();
	}

	@Test
	public void tapOnASongPlaysItsLinkOrItsFile() throws Exception {
		Song local = downloaded(2, true);
		// Song 1 has no file and plays from its link; song 2 is downloaded with its file present
		// and plays from the file.
		assertEquals(DataSource.toDataSource(db.getSong(1).getLink()), tapSong(0, db.getSong(1).getLink()));
		assertEquals(DataSource.toDataSource(local.getLocation()), tapSong(1, local.getLocation()));
		assertTrue(main.player.isPlaying());
	}

	@Test
	public void aVanishedFilePlaysTheLinkAndIsNoLongerDownloaded() throws Exception {
		// Song 2 is marked downloaded but has no file.
		downloaded(2, false);
		assertEquals(DataSource.toDataSource(db.getSong(2).getLink()), tapSong(1, db.getSong(2).getLink()));
		// Playing a song whose file is gone also clears its downloaded flag.
		assertFalse(db.getSong(2).isDownloaded());
	}

	@Test
	public void seekBarAndTimeFollowThePlayer() {
		tapSong(0, db.getSong(1).getLink());
		// One second of main-looper time lets the progress loop run once after playback began.
		shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// 181500 ms is 3 minutes and 1.5 seconds, shown as 3:01.
		assertEquals("0:01 / 3:01", main.time.getText().toString());
		// One second out of 181500 ms shows as 0 on the bar.
		assertEquals(0, main.seek.getProgress());

		// fromUser true is what makes seekTo move the player.
		shadowOf(main.seek).getOnSeekBarChangeListener().onProgressChanged(main.seek, 50, true);
		ShadowLooper.idleMainLooper();
		assertEquals(Utility.progressToTimer(50, 181500), main.player.getCurrentPosition());
		shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// After the next tick the bar follows the new position.
		assertEquals(Utility.getProgressPercentage(main.player.getCurrentPosition(), 181500), main.seek.getProgress());
	}
}
