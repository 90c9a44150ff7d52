package com.classic.music.tchaikovsky.tchaikovsky_music.adapters;

import android.view.LayoutInflater;
import android.view.View;

//Interface for items of UniversalListAdapter
public interface Item {
	
	// Returns row type.
	public int getViewType();

	// Returns view associated with this Item class.
	// Uses inflater to inflate an layout if convertView is null and returns inflated view.
	// If convertView is not null then it is reused and returned.
	public View getView(LayoutInflater inflater, View convertView);

}
