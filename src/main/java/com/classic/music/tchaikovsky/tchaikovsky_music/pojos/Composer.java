/*
 * Carries one composer's id, name, text details and image bytes, filled from a composers row by
 * SqliteDatabaseHelper and read by MainActivity's details row.
 */
package com.classic.music.tchaikovsky.tchaikovsky_music.pojos;

// One row of the composers table.
public class Composer {

	int ID;
	String Name, Details;
	byte[] Image;

	public Composer(int id, String name, String details, byte[] image)
	{
		this.ID = id;
		this.Name = name;
		this.Details = details;
		this.Image = image;
	}

	public int getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public String getDetails() {
		return Details;
	}

	public byte[] getImage() {
		return Image;
	}
}
