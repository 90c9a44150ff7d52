/*
 * Runs the app's single screen: a ListView whose rows are chosen by the field shown and refilled
 * from SqliteDatabaseHelper by load(), plus a MediaPlayer driven by a play button, a seek bar and
 * a time label. Menu items and taps on composer rows change shown and reload the list. A tap on a
 * song's download button either enqueues a DownloadManager request or deletes the saved file. A
 * started download is recorded in the package's shared preferences and in GlobalPool's downloading
 * flag, which the download services and the cancel dialog later read and reset. The services reach
 * the activity through the instance registered with BaseApplication in start().
 */
package com.classic.music.tchaikovsky.tchaikovsky_music;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.classic.music.tchaikovsky.tchaikovsky_music.adapters.DetailsItem;
import com.classic.music.tchaikovsky.tchaikovsky_music.adapters.Item;
import com.classic.music.tchaikovsky.tchaikovsky_music.adapters.SongItem;
import com.classic.music.tchaikovsky.tchaikovsky_music.adapters.UniversalListAdapter;
import com.classic.music.tchaikovsky.tchaikovsky_music.adapters.composerItem;
import com.classic.music.tchaikovsky.tchaikovsky_music.appdata.GlobalPool;
import com.classic.music.tchaikovsky.tchaikovsky_music.helpers.OnLIstItemTapListener;
import com.classic.music.tchaikovsky.tchaikovsky_music.helpers.SqliteDatabaseHelper;
import com.classic.music.tchaikovsky.tchaikovsky_music.helpers.Utility;
import com.classic.music.tchaikovsky.tchaikovsky_music.pojos.Composer;
import com.classic.music.tchaikovsky.tchaikovsky_music.pojos.Song;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.SeekBarProgressChange;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The main screen: one list that shows the composers, a composer's details or songs, the playlist
 * or the downloads, with a player below it.
 */
@EActivity(R.layout.main)
@OptionsMenu(R.menu.main)
public class MainActivity extends Activity implements DownloadWatcherService.DataRefresher, OnLIstItemTapListener {

	/**
	 * AndroidAnnotations binds these from the layout before start() runs, so they are null in
	 * field initialisers and usable from start() on.
	 */
	@ViewById
	ListView list;
	@ViewById
	Button play;
	@ViewById
	SeekBar seek;
	@ViewById
	TextView time;

	// Download ID whose cancel dialog opens at launch; -1 for none.
	@Extra("ID")
	long cancelID = -1;

	/**
	 * Created once in start(); load() swaps its rows instead of building a new adapter.
	 */
	UniversalListAdapter adapter;
	// The list shown, named by the id of the menu item or composer button that opened it.
	int shown = R.id.menu_composers;
	/**
	 * Set by onTap from a composer row, and read by load() only while shown is composer_info or
	 * composer_songs.
	 */
	int composerID;

	/**
	 * Null until the first song row is tapped; after that the same instance is reset and reused
	 * until onDestroy releases it.
	 */
	MediaPlayer player;
	/**
	 * Created with the activity on the main thread, so progress runs on the main looper and may
	 * touch views.
	 */
	Handler handler = new Handler();
	/**
	 * Runs once a second for as long as it is posted, and reschedules itself even while paused;
	 * only rowTapped (just before reposting) and onDestroy remove it.
	 */
	Runnable progress = new Runnable() {
		@Override
		public void run() {
			// While the player is preparing or paused, the seek bar and label keep their last
			// values.
			if (player.isPlaying()) {
				int current = player.getCurrentPosition(), total = player.getDuration();
				seek.setProgress(Utility.getProgressPercentage(current, total));
				// For example, 1000 ms into a 181500 ms song the label reads 0:01 / 3:01.
				time.setText(Utility.milliSecondsToTimer(current) + " / " + Utility.milliSecondsToTimer(total));
			}
			handler.postDelayed(this, 1000);
		}
	};

	/**
	 * The adapter must be set before load() fills it, and the registration lets the download
	 * services reach this instance. cancelID differs from -1 only when the activity was started
	 * with the ID extra; in that case the cancel dialog opens at once.
	 */
	@AfterViews
	void start() {
		((BaseApplication) getApplication()).setAppMain(this);
		adapter = new UniversalListAdapter(this);
		list.setAdapter(adapter);
		load();
		if (cancelID != -1)
			showCancelDialog(cancelID);
	}

	@Override
	protected void onDestroy() {
		((BaseApplication) getApplication()).setAppMain(null);
		// The callback is removed before the player is released, because progress calls player
		// methods.
		handler.removeCallbacks(progress);
		if (player != null)
			player.release();
		super.onDestroy();
	}

	// Fills the list that is shown from the database.
	void load() {
		// A new helper per call works because every query method closes the database after
		// reading.
		SqliteDatabaseHelper db = new SqliteDatabaseHelper(this);
		ArrayList<Item> items = new ArrayList<Item>();
		// Each case label is the id of a menu item or composer button; any other value,
		// menu_composers included, lists all composers.
		switch (shown) {
		case R.id.composer_info:
			Composer c = db.getComposer(composerID);
			items.add(new DetailsItem(c.getName(), c.getDetails(), c.getImage()));
			break;
		case R.id.composer_songs:
			addSongs(items, 0, db.getComposerSong(composerID));
			break;
		case R.id.menu_playlist:
			addSongs(items, 0, db.getFavouriteSong());
			break;
		case R.id.menu_downloads:
			// Downloaded rows get mode 1. onTap treats the download button of any row that is not
			// SONG_LIST_ITEM as a delete, and that is how the downloads list removes files.
			addSongs(items, 1, db.getDownloadedSong());
			break;
		default:
			for (Composer composer : db.getAllComposer())
				items.add(new composerItem(composer, this));
		}
		// Clearing first means a reload replaces the rows instead of appending to them; an empty
		// query leaves an empty list.
		adapter.clear();
		adapter.addAll(items);
	}

	/**
	 * The activity serves as both the context and the tap listener of every song row.
	 */
	void addSongs(ArrayList<Item> items, int mode, ArrayList<Song> songs) {
		for (Song s : songs)
			items.add(new SongItem(mode, s, this, this));
	}

	@OptionsItem({ R.id.menu_composers, R.id.menu_playlist, R.id.menu_downloads })
	void showList(MenuItem item) {
		// The menu id becomes shown and matches a case in load(); composerID is left as it was.
		shown = item.getItemId();
		load();
	}

	@OptionsItem(R.id.menu_download_all)
	void downloadAll() {
		SqliteDatabaseHelper db = new SqliteDatabaseHelper(this);
		ArrayList<Song> songs = db.getnotDownloadedSong();
		if (songs.isEmpty()) {
			Toast.makeText(this, "All songs are downloaded", Toast.LENGTH_SHORT).show();
			return;
		}
		// The label counts songs already downloaded as well as those left. With 1 song downloaded
		// and 4 left, the first request is described as (2/5).
		int count = db.getDownloadedSong().size();
		Song s = songs.get(0);
		download(s, s.getName() + " (" + (count + 1) + "/" + (songs.size() + count) + ")", true);
	}

	/**
	 * Handles buttons inside rows; a tap on the row itself goes to rowTapped instead.
	 */
	@Override
	public void onTap(UniversalListAdapter.RowType type, View view, int ID) {
		if (type == UniversalListAdapter.RowType.COMPOSER_LIST_ITEM) {
			// The composer row's button id, composer_info or composer_songs, becomes shown.
			shown = view.getId();
			composerID = ID;
		} else if (view.getId() == R.id.song_download) {
			SqliteDatabaseHelper db = new SqliteDatabaseHelper(this);
			Song s = db.getSong(ID);
			// A row that is not yet downloaded starts a download and returns without reloading,
			// since the database has not changed yet.
			if (type == UniversalListAdapter.RowType.SONG_LIST_ITEM) {
				download(s, s.getName(), false);
				return;
			}
			// Any other row type deletes the saved file and clears the flag and location. It then
			// falls through to the reload, so the row leaves the downloads list.
			Utility.DeleteFile(s.getLocation());
			s.setDownloaded(false);
			s.setLocation(null);
			db.UpdateSong(s);
		}
		load();
	}

	// Enqueues the song's download, as DownloadWatcherService enqueues the next one.
	void download(Song s, String description, boolean all) {
		// The checks run in this order. The first one that fails shows its toast and nothing is
		// enqueued; the downloading flag keeps out a second request while one is running.
		if (!Utility.SDCardPresent()) {
			Toast.makeText(this, "No SD card is mounted", Toast.LENGTH_SHORT).show();
		} else if (!Utility.isOnline(this)) {
			Toast.makeText(this, "No network connection", Toast.LENGTH_SHORT).show();
		} else if (GlobalPool.getSharedInstance().isDownloading()) {
			Toast.makeText(this, "A download is already running", Toast.LENGTH_SHORT).show();
		} else {
			String folder = "/" + getString(R.string.app_name);
			String name = Utility.songNamePrefix + s.getID() + ".mp3";
			// The folder is made before the request; mkdir leaves an existing folder alone, and
			// its result is not checked.
			new File(Environment.getExternalStorageDirectory() + folder).mkdir();

			DownloadManager.Request req = new DownloadManager.Request(Uri.parse(s.getLink()));
			req.setTitle(getString(R.string.app_name));
			req.setDescription(description);
			// The file lands at the external storage root plus folder plus name, which is the same
			// string stored as song_path below.
			req.setDestinationInExternalPublicDir(folder, name);
			req.setVisibleInDownloadsUi(false);
			long downloadID = ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(req);

			// The flag and the preferences together describe the one running download: its ID, the
			// song, where the file will be, and whether download-all is chained. commit() writes
			// synchronously, so the values are in place before any completion broadcast is
			// handled.
			GlobalPool.getSharedInstance().setDownloading(true);
			getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit()
					.putLong("download_id", downloadID)
					.putInt("song_id", s.getID())
					.putString("song_path", Environment.getExternalStorageDirectory() + folder + "/" + name)
					.putBoolean("download_all", all).commit();
			Toast.makeText(this, s.getName() + " started downloading...", Toast.LENGTH_SHORT).show();
		}
	}

	@UiThread
	@Override
	public void RefreshDataSet() {
		load();
	}

	@UiThread
	@Override
	public void showCancelDialog(final long downloadID) {
		new AlertDialog.Builder(this).setMessage("Cancel the running download?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).remove(downloadID);
						getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit()
								.putLong("download_id", -1)
								.putBoolean("download_all", false).commit();
						GlobalPool.getSharedInstance().setDownloading(false);
					}
				}).setNegativeButton("No", null).show();
	}

	// A tap on a song row plays that song.
	@ItemClick(R.id.list)
	void rowTapped(Item item) {
		// Only song rows play; composer and details rows are ignored.
		if (!(item instanceof SongItem))
			return;
		try {
			// Reusing the player needs reset() to return it to the idle state, because
			// setDataSource is only allowed there.
			if (player == null)
				player = new MediaPlayer();
			else
				player.reset();
			// Utility chooses the song's data source, either its saved file or its link.
			player.setDataSource(Utility.getSongDataSource(((SongItem) item).getSong(), this));
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
					play.setText("Pause");
				}
			});
			// Preparation runs asynchronously, so playback and the Pause label start in
			// onPrepared, not here.
			player.prepareAsync();
			// Removing the callback first keeps a single progress loop however many songs are
			// tapped.
			handler.removeCallbacks(progress);
			handler.post(progress);
		} catch (IOException e) {
			// A failing setDataSource lands here, before the progress loop is touched.
			Toast.makeText(this, "Can't play this song", Toast.LENGTH_SHORT).show();
		}
	}

	@Click(R.id.play)
	void playPause() {
		// Does nothing until a song has been tapped.
		if (player == null)
			return;
		if (player.isPlaying()) {
			player.pause();
			play.setText("Play");
		} else {
			player.start();
			play.setText("Pause");
		}
	}

	@SeekBarProgressChange(R.id.seek)
	void seekTo(SeekBar bar, int progress, boolean fromUser) {
		// Only user drags seek. The progress runnable's own setProgress also fires this listener,
		// with fromUser false, and must not move the player back. progressToTimer turns the bar
		// position into a time within the song's duration.
		if (fromUser && player != null)
			player.seekTo(Utility.progressToTimer(progress, player.getDuration()));
	}
}
