package com.classic.music.tchaikovsky.tchaikovsky_music;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.classic.music.tchaikovsky.tchaikovsky_music.appdata.GlobalPool;
import com.classic.music.tchaikovsky.tchaikovsky_music.helpers.SqliteDatabaseHelper;
import com.classic.music.tchaikovsky.tchaikovsky_music.helpers.Utility;
import com.classic.music.tchaikovsky.tchaikovsky_music.pojos.Song;

import java.io.File;
import java.util.ArrayList;

/**
 * Handles each completion broadcast on a worker thread. It acts only on the download whose ID
 * matches "download_id", and in download-all mode queues the next undownloaded song.
 */
public class DownloadWatcherService extends IntentService {

	public DownloadWatcherService() {
		super("Download_Service");
	}

	/**
	 * Created when the service is constructed on the main thread, so posted toasts run there
	 * rather than on the worker thread.
	 */
	Handler mHandler = new Handler();

	/**
	 * Callbacks the services call on MainActivity: a data reload after a song is marked
	 * downloaded, and a cancel dialog for the tracked download ID.
	 */
	public static interface DataRefresher {
		public void RefreshDataSet();

		public void showCancelDialog(long downloadID);
	}

	@Override
	protected void onHandleIntent(Intent data) {

		long downloadID = data.getLongExtra("extra_download_id", -1);

		long savedDownloadId = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getLong("download_id", -1);

		// -1 means "none" on both sides; broadcasts for any other download are ignored.
		if (downloadID != -1 && downloadID == savedDownloadId) {

			// Cleared before the work below, so a repeated broadcast for the same ID no longer
			// matches.
			getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
					.edit().putLong("download_id", -1).commit();

			int songId = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getInt("song_id", -1);
			final String songPath = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("song_path", null);

			String msg = "";
			boolean status = false;
			DownloadManager dManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
			Cursor cur = dManager.query(new DownloadManager.Query()
					.setFilterById(downloadID));

			// With a null or empty cursor, msg stays empty and status stays false, which ends
			// download-all below.
			if (cur != null) {

				if (cur.moveToFirst())
				switch (cur.getInt(cur
						.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
				case DownloadManager.STATUS_FAILED:
					msg = " Download failed!";
					GlobalPool.getSharedInstance().setDownloading(false);
					break;

				case DownloadManager.STATUS_PAUSED:
					msg = " Download paused!";
					break;

				case DownloadManager.STATUS_PENDING:
					msg = " Download pending!";
					break;

				case DownloadManager.STATUS_RUNNING:
					msg = " Download in progress!";
					break;

				case DownloadManager.STATUS_SUCCESSFUL:
					msg = " Downloaded Successfully!";
					status = true;
					break;

				default:
					msg = " Download is nowhere in sight";
					break;
				}
				cur.close();
			}

			// show a toast per song downloaded
			SqliteDatabaseHelper db = new SqliteDatabaseHelper(
					getApplicationContext());
			final Song s = db.getSong(songId);

			final String toastText = s.getName() + msg;
			// The toast is shown only while a MainActivity is set.
			if (((BaseApplication) getApplication()).getAppMain() != null) {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), toastText,
								Toast.LENGTH_SHORT).show();

					}
				});
			}

			if (status) {
				// set as downloaded in db
				s.setDownloaded(true);
				s.setLocation(songPath);
				Log.d("DOWNLOAD", "Downloaded to:" + songPath);
				new SqliteDatabaseHelper(getApplicationContext())
						.UpdateSong(s);
				// This download is over; download-all sets the flag again for the next song.
				GlobalPool.getSharedInstance().setDownloading(false);

				if (((BaseApplication) getApplication()).getAppMain() != null) {
					((BaseApplication) getApplication()).getAppMain()
							.RefreshDataSet();
				}

				// check to see if download all pending
				if (getSharedPreferences(getPackageName(),
						Context.MODE_PRIVATE).getBoolean("download_all", false)) {
					// start the next file

					Context context = getApplicationContext();
					ArrayList<Song> notDownloaded = new SqliteDatabaseHelper(context)
							.getnotDownloadedSong();

					// Start downloading the first song not yet downloaded
					if (notDownloaded.size() > 0) {

						// count is the number already downloaded. With 3 done and 7 left, the
						// description reads "(4/10)".
						int count = new SqliteDatabaseHelper(context)
								.getDownloadedSong().size();

						Song nextSong = notDownloaded.get(0);

						Toast.makeText(
								context,
								nextSong.getName() + " started downloading...",
								Toast.LENGTH_SHORT).show();

						new SqliteDatabaseHelper(context)
								.getComposer(nextSong.getComposerID());

						DownloadManager.Request req = new DownloadManager.Request(
								Uri.parse(nextSong.getLink()));
						req.setTitle(getResources().getString(R.string.app_name));
						req.setDescription(nextSong.getName() + " (" + (count + 1) + "/" + (notDownloaded.size() + count) + ")");
						
						// check if directory exists, if not create it
						String path = Environment
								.getExternalStorageDirectory()
								+ "/"
								+ getResources().getString(R.string.app_name);
						// mkdir creates only the last directory level.
						File dir = new File(path);
						if (!dir.exists()) {
							dir.mkdir();
						}

						// append song name to path
						path += "/" + Utility.songNamePrefix
								+ nextSong.getID() + ".mp3";

						// Save Location
						req.setDestinationInExternalPublicDir("/"
								+ getResources()
										.getString(R.string.app_name),
								Utility.songNamePrefix
										+ nextSong.getID()
										+ ".mp3");
						
						req.setVisibleInDownloadsUi(false);

						// Enqueue the Request and Save the download ID
						// in
						// sharedPreferences
						long nextDownloadID = dManager.enqueue(req);
						// The download_id, song_id and song_path written below are what the next
						// completion broadcast matches and records. path points to the same file
						// as the request destination.
						GlobalPool.getSharedInstance().setDownloading(true);
						// Put the Download ID and Song ID in Shared
						// preference

						getSharedPreferences(getPackageName(),
								Context.MODE_PRIVATE).edit()
								.putLong("download_id", nextDownloadID)
								.commit();
						getSharedPreferences(getPackageName(),
								Context.MODE_PRIVATE).edit()
								.putInt("song_id", nextSong.getID())
								.commit();
						// Store the file path in shared pref
						getSharedPreferences(getPackageName(),
								Context.MODE_PRIVATE).edit()
								.putString("song_path", path)
								.commit();

						// Set Download All is started
						getSharedPreferences(getPackageName(),
								Context.MODE_PRIVATE).edit()
								.putBoolean("download_all", true)
								.commit();

					} else {
						// No songs left, so download-all ends.
						GlobalPool.getSharedInstance().setDownloading(false);
						// Set Download All is done
						getSharedPreferences(getPackageName(),
								Context.MODE_PRIVATE).edit()
								.putBoolean("download_all", false)
								.commit();
					}

				}

			} else {
				// Any outcome other than success, including a null or empty cursor, stops the
				// download-all chain.
				GlobalPool.getSharedInstance().setDownloading(false);
				getSharedPreferences(getPackageName(),
						Context.MODE_PRIVATE).edit()
						.putBoolean("download_all", false).commit();
			}

		}

	}
}
