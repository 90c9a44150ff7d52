/*
 * Replaces Robolectric's handling of DownloadManager.Request destinations so that the app's own
 * folder is accepted, and builds the path from the external storage root.
 */
package com.classic.music.tchaikovsky.tchaikovsky_music;

import android.app.DownloadManager;
import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

/**
 * DownloadManager.Request as Android treats this app, which targets SDK 22 (before scoped
 * storage): a download may go to a folder of its own on external storage. Robolectric's shadow
 * allows only the standard folders from SDK 29 on, whatever the target. Set in
 * robolectric.properties.
 */
@Implements(DownloadManager.Request.class)
public class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {

	@RealObject
	DownloadManager.Request request;

	@Implementation
	@Override
	protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
		// As Android's Environment builds it; Robolectric's drops the storage root for "/name".
		File dir = new File(Environment.getExternalStorageDirectory(), dirType);
		// The folder is made here so the recorded destination points into an existing directory.
		dir.mkdirs();
		// Records the destination file dir/subPath, which MainActivityTest compares with
		// song_path.
		setDestinationFromBase(dir, subPath);
		// The real request is returned so builder-style calls keep chaining.
		return request;
	}
}
