/*
 * Carries one songs row as SqliteDatabaseHelper.getSongs reads it. Only the downloaded flag, the
 * location and the favourite flag have setters, and UpdateSong writes exactly those three, so only
 * their changes reach the database.
 */
package com.classic.music.tchaikovsky.tchaikovsky_music.pojos;

// One row of the songs table.
public class Song {

	int ID, ComposerID;
	String Name, Link, Location;
	boolean Downloaded, Favourite, Multipart;

	/**
	 * multipart comes before downloaded here, matching the column order in SONG_COLUMNS.
	 */
	public Song(int id, int composerID, String name, String link, boolean multipart,
			boolean downloaded, String location, boolean favourite)
	{
		this.ID = id;
		this.ComposerID = composerID;
		this.Name = name;
		this.Link = link;
		this.Multipart = multipart;
		this.Downloaded = downloaded;
		this.Location = location;
		this.Favourite = favourite;
	}

	public int getID() {
		return ID;
	}

	public int getComposerID() {
		return ComposerID;
	}

	public String getName() {
		return Name;
	}

	public String getLink() {
		return Link;
	}

	public boolean isMultipart() {
		return Multipart;
	}

	/**
	 * Null when the song has no saved file, as after a delete in MainActivity.onTap.
	 */
	public String getLocation() {
		return Location;
	}

	public void setLocation(String location) {
		this.Location = location;
	}

	public boolean isDownloaded() {
		return Downloaded;
	}

	public void setDownloaded(boolean downloaded) {
		this.Downloaded = downloaded;
	}

	public boolean isFavourite() {
		return Favourite;
	}

	public void setFavorite(boolean favourite) {
		this.Favourite = favourite;
	}
}
