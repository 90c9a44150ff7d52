/*
 * Adapts a list of Item rows to a ListView by letting each item report its view type and build or
 * refill its own view.
 */
package com.classic.music.tchaikovsky.tchaikovsky_music.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

// List adapter over Item rows; each row type has a view type of its own, so a recycled view is
// handed only to an item of the same type.
public class UniversalListAdapter extends ArrayAdapter<Item> {

	// Row types; their ordinals are the view types.
	public enum RowType {
		COMPOSER_LIST_ITEM, SONG_LIST_ITEM, DOWNLOADED_LIST_ITEM, DETAILS_LIST_ITEM
	}

	LayoutInflater inflater;

	public UniversalListAdapter(Context context) {
		// ArrayAdapter never inflates resource 0, because getView is overridden and hands the work
		// to the item.
		super(context, 0);
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getViewTypeCount() {
		// Grows with the enum, so every value an item returns from getViewType must stay below
		// this count.
		return RowType.values().length;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).getViewType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is either null or a view of the same type, which the item may refill instead
		// of inflating a new one.
		return getItem(position).getView(inflater, convertView);
	}
}
