/*
 * Checks SqliteDatabaseHelper against the catalogue it creates. The tests cover the composer, its
 * six songs and the multipart flag, whether UpdateSong's changes reach a second helper, and the
 * downloaded and not-downloaded queries. ids reduces song lists to ordered ids so assertions
 * compare both membership and order.
 */
package com.classic.music.tchaikovsky.tchaikovsky_music.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.classic.music.tchaikovsky.tchaikovsky_music.pojos.Song;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SqliteDatabaseHelperTest {

	/**
	 * JUnit builds a new test instance for each test method, so every test gets its own helper.
	 */
	SqliteDatabaseHelper db = new SqliteDatabaseHelper(RuntimeEnvironment.getApplication());

	static List<Integer> ids(ArrayList<Song> songs) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Song s : songs)
			ids.add(s.getID());
		return ids;
	}

	@Test
	public void openDatabaseCreatesTheCatalogue() {
		db.openDatabase();
		assertEquals("Pyotr Ilyich Tchaikovsky", db.getComposer(1).getName());
		assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6), ids(db.getComposerSong(1)));
		assertTrue(db.getSong(4).isMultipart());
	}

	@Test
	public void updateSongPersistsAcrossANewHelper() {
		db.openDatabase();
		Song s = db.getSong(2);
		s.setDownloaded(true);
		s.setLocation("/sdcard/song.mp3");
		s.setFavorite(true);
		assertTrue(db.UpdateSong(s));

		// A second helper on the same application reads back what the first one wrote, so these
		// checks show the update reached storage and not only the Song object.
		SqliteDatabaseHelper again = new SqliteDatabaseHelper(RuntimeEnvironment.getApplication());
		again.openDatabase();
		Song saved = again.getSong(2);
		assertTrue(saved.isDownloaded());
		assertEquals("/sdcard/song.mp3", saved.getLocation());
		assertEquals(Arrays.asList(2), ids(again.getFavouriteSong()));
		// Id 99 is not in the catalogue, so UpdateSong is expected to report false.
		assertFalse(again.UpdateSong(new Song(99, 1, "None", "", false, false, null, false)));
	}

	@Test
	public void notDownloadedLeavesOutDownloadedAndMultipartSongs() {
		Song s = db.getSong(1);
		s.setDownloaded(true);
		db.UpdateSong(s);
		// Song 1 is now downloaded, and song 4 is multipart, so of ids 1 to 6 only 2, 3, 5 and 6
		// remain.
		assertEquals(Arrays.asList(2, 3, 5, 6), ids(db.getnotDownloadedSong()));
		assertEquals(Arrays.asList(1), ids(db.getDownloadedSong()));
	}
}
