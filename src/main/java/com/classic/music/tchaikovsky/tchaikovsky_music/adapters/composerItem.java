package com.classic.music.tchaikovsky.tchaikovsky_music.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.classic.music.tchaikovsky.tchaikovsky_music.R;
import com.classic.music.tchaikovsky.tchaikovsky_music.helpers.OnLIstItemTapListener;
import com.classic.music.tchaikovsky.tchaikovsky_music.pojos.Composer;

// Class to create composer item to be shown in a UniversalListAdapter
public class composerItem implements Item {

	/**
	 * getView binds only click handlers; nothing in the row is filled from the composer.
	 */
	Composer composer;
	OnLIstItemTapListener callback;

	/**
	 * Constructor
	 */
	public composerItem(Composer comp, OnLIstItemTapListener callback) 
	{
		this.composer = comp;
		this.callback = callback;

	}

	/**
	 * Return row type. It's always COMPOSER_LIST_ITEM in this case.
	 * 
	 */
	public int getViewType() 
	{
		return UniversalListAdapter.RowType.COMPOSER_LIST_ITEM.ordinal();
	}

	/**
	 * Get view for this item. It will always have RowType.COMPOSER_LIST_ITEM
	 * row type.
	 */
	public View getView(LayoutInflater inflater, View convertView) 
	{
		View view;
		if (convertView==null) 
		{
			view = inflater.inflate(R.layout.composer_list_item, null);
		}
		else
		{
			view = convertView;
		}
		
		if(view != null)
		{
			// Set click handlers on the view.
			final ImageButton info = (ImageButton) view.findViewById(R.id.composer_info);
			final ImageButton songs = (ImageButton) view.findViewById(R.id.composer_songs);
			
			// Listeners are set on every call, so a recycled row reports this item's composer and
			// not the one it was first built for.
			info.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Both buttons send COMPOSER_LIST_ITEM and the composer ID; the callback tells
					// info from songs by the view passed.
					callback.onTap(UniversalListAdapter.RowType.COMPOSER_LIST_ITEM, info , composer.getID());
				}
			});
			
			songs.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					callback.onTap(UniversalListAdapter.RowType.COMPOSER_LIST_ITEM, songs , composer.getID());
				}
			});
		}

		return view;
	}

}
