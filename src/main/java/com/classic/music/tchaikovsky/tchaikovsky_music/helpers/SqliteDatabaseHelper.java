/*
 * Keeps the composer and song catalogue in SQLite and maps its rows to Composer and Song objects.
 * Every read goes through getComposers or getSongs, which open the database, copy the cursor into
 * a list and close the helper again. UpdateSong is the only writer and likewise closes after
 * writing, so callers create a helper per use.
 */
package com.classic.music.tchaikovsky.tchaikovsky_music.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.classic.music.tchaikovsky.tchaikovsky_music.pojos.Composer;
import com.classic.music.tchaikovsky.tchaikovsky_music.pojos.Song;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * The app's catalogue of composers and songs. It is created from assets/catalogue.sql on the
 * first open and kept afterwards, so favourites and downloads survive a restart.
 */
public class SqliteDatabaseHelper extends SQLiteOpenHelper {

	static final String DB_NAME = "catalogue.db";
	static final String CATALOGUE = "catalogue.sql";
	/**
	 * The order here is the index order getSongs reads: 4 multipart, 5 downloaded, 6 location, 7
	 * favourite.
	 */
	static final String SONG_COLUMNS = "id, composer_id, name, link, multipart, downloaded, location, favourite";

	Context context;

	public SqliteDatabaseHelper(Context context) {
		// The version is fixed at 1, so onUpgrade is not reached and an installed catalogue keeps
		// its first schema.
		super(context, DB_NAME, null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			InputStream in = context.getAssets().open(CATALOGUE);
			// Statements are split where a semicolon is followed by optional whitespace and a
			// newline. Each statement in the script must therefore end its line with a semicolon;
			// a semicolon followed by other text on the same line does not split.
			Scanner statements = new Scanner(in, "UTF-8").useDelimiter(";\\s*\n");
			while (statements.hasNext()) {
				db.execSQL(statements.next());
			}
			in.close();
		} catch (IOException e) {
			// An unreadable script is rethrown unchecked, so the open fails instead of returning
			// normally.
			throw new IllegalStateException("Can't read " + CATALOGUE, e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Opens the catalogue, creating it on the first launch.
	 */
	public void openDatabase() {
		// The first open runs onCreate; closing straight away leaves only the created database
		// file behind.
		getWritableDatabase();
		close();
	}

	public Song getSong(int id) {
		ArrayList<Song> songs = getSongs("id = ?", String.valueOf(id));
		// An unknown id yields null, not an exception.
		return songs.isEmpty() ? null : songs.get(0);
	}

	public ArrayList<Song> getComposerSong(int composerID) {
		return getSongs("composer_id = ?", String.valueOf(composerID));
	}

	public ArrayList<Song> getFavouriteSong() {
		return getSongs("favourite = 1");
	}

	public ArrayList<Song> getDownloadedSong() {
		return getSongs("downloaded = 1");
	}

	/**
	 * Songs that download-all still has to fetch; multipart songs can't be downloaded.
	 */
	public ArrayList<Song> getnotDownloadedSong() {
		return getSongs("downloaded = 0 AND multipart = 0");
	}

	/**
	 * Saves the song's downloaded flag, location and favourite flag.
	 * 
	 * @return true if the row was written.
	 */
	public boolean UpdateSong(Song s) {
		ContentValues values = new ContentValues();
		// Booleans are stored as 1 and 0 to match the == 1 tests when reading; the row's other
		// columns are left as they are.
		values.put("downloaded", s.isDownloaded() ? 1 : 0);
		values.put("location", s.getLocation());
		values.put("favourite", s.isFavourite() ? 1 : 0);
		int rows = getWritableDatabase().update("songs", values, "id = ?",
				new String[] { String.valueOf(s.getID()) });
		close();
		// False when no row has the song's id.
		return rows > 0;
	}

	public Composer getComposer(int id) {
		ArrayList<Composer> composers = getComposers("id = ?", String.valueOf(id));
		return composers.isEmpty() ? null : composers.get(0);
	}

	public ArrayList<Composer> getAllComposer() {
		return getComposers(null);
	}

	/**
	 * args fill the ? placeholders of where. A null where selects every composer, and rows always
	 * come in id order.
	 */
	ArrayList<Composer> getComposers(String where, String... args) {
		ArrayList<Composer> composers = new ArrayList<Composer>();
		Cursor c = getReadableDatabase().rawQuery(
				"SELECT id, name, details, image FROM composers"
						+ (where == null ? "" : " WHERE " + where) + " ORDER BY id", args);
		while (c.moveToNext()) {
			composers.add(new Composer(c.getInt(0), c.getString(1), c.getString(2), c.getBlob(3)));
		}
		c.close();
		close();
		return composers;
	}

	/**
	 * Unlike in getComposers, where cannot be null here; every caller passes a condition.
	 */
	ArrayList<Song> getSongs(String where, String... args) {
		ArrayList<Song> songs = new ArrayList<Song>();
		Cursor c = getReadableDatabase().rawQuery(
				"SELECT " + SONG_COLUMNS + " FROM songs WHERE " + where + " ORDER BY id", args);
		while (c.moveToNext()) {
			// Any stored value other than 1 reads as false.
			songs.add(new Song(c.getInt(0), c.getInt(1), c.getString(2), c.getString(3),
					c.getInt(4) == 1, c.getInt(5) == 1, c.getString(6), c.getInt(7) == 1));
		}
		c.close();
		close();
		return songs;
	}
}
