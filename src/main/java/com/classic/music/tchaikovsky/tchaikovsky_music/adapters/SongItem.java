/*
 * Builds one song row whose download button and favourite checkbox reflect the Song's flags. The
 * mode picks both the row type and how the download button looks: mode 0 is the song list, and any
 * other value is the downloaded list. A change to the favourite checkbox is saved through
 * SqliteDatabaseHelper before the callback hears of it, and a tap on the download button goes
 * straight to the callback with the row type, the button and the song ID.
 */
package com.classic.music.tchaikovsky.tchaikovsky_music.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.classic.music.tchaikovsky.tchaikovsky_music.R;
import com.classic.music.tchaikovsky.tchaikovsky_music.helpers.OnLIstItemTapListener;
import com.classic.music.tchaikovsky.tchaikovsky_music.helpers.SqliteDatabaseHelper;
import com.classic.music.tchaikovsky.tchaikovsky_music.pojos.Song;

//Class to create and edit song item to be shown in a UniversalListAdapter.
public class SongItem implements Item {
	
	/**
	 * 0 gives SONG_LIST_ITEM; any other value, such as 1 or -1, gives DOWNLOADED_LIST_ITEM.
	 */
	int mode=0;
	Song song;
	Context context;
	OnLIstItemTapListener callback;

	/**
	 * Constructor.
	 * 
	 * @param mode
	 *            : Mode to decide row types (SONG_LIST_ITEM, DOWNLOADED_LIST_ITEM)
	 * @param song
	 *            : Song object
	 * @param callback
	 *            : Call back for interactions.
	 * @param context
	 *            : Context from where this object has been created.
	 */
	public SongItem(int mode, Song song, OnLIstItemTapListener callback, Context context)
	{
		//If mode = 0 then SONG_LIST_ITEM otherwise DOWNLOADED_LIST_ITEM
		
		this.mode=mode;
		this.song=song;
		this.callback = callback;
		this.context = context;
	}

	/**
	 * Row Type for this object. RowType.SONG_LIST_ITEM or RowType.DOWNLOADED_LIST_ITEM depending on mode.
	 */
	public int getViewType() {
		return (((mode==0)?UniversalListAdapter.RowType.SONG_LIST_ITEM:UniversalListAdapter.RowType.DOWNLOADED_LIST_ITEM)).ordinal();
	}

	/**
	 * Returns view for this item.
	 */
	public View getView(LayoutInflater inflater, View convertView) 
	{	
		View view;
		// Both modes share the item_myplaylist_composer layout, so a reused view has its text,
		// icon, checkbox state and both listeners reset below.
		if (convertView==null) 
		{
			view = inflater.inflate(R.layout.item_myplaylist_composer, null);
		}
		else
		{
			view = convertView;
		}
		
		if(view != null)
		{
			// get the views
			TextView Name = (TextView) view.findViewById(R.id.song_name);
			final CheckBox Fav = (CheckBox) view.findViewById(R.id.song_fav);
			final ImageButton Download = (ImageButton) view.findViewById(R.id.song_download);
			
			Name.setText(song.getName());
			// In mode 0 the button is enabled only for a song that is neither downloaded nor
			// multipart. A downloaded song gets a disabled button with the dnld_en icon, and a
			// multipart song that is not downloaded gets the dnld_dis icon.
			if(this.mode==0)
			{
				Download.setImageResource(R.drawable.int_btn_download);
				if(!song.isDownloaded() && !song.isMultipart())
				{
					Download.setEnabled(true);
					Download.setImageResource(R.drawable.int_btn_download);
				}
				else
				{
					Download.setEnabled(false);
					if(song.isDownloaded())
						Download.setImageResource(R.drawable.dnld_en);
					else
						Download.setImageResource(R.drawable.dnld_dis);
				}
			}
			else
			{
				// In the downloaded list the same button shows the delete icon, and taps report
				// DOWNLOADED_LIST_ITEM.
				Download.setImageResource(R.drawable.deletesong_selector);
			}
			
			// A multipart song cannot be favourited, but its checkbox still shows the stored
			// favourite state.
			if(song.isMultipart())
			{
				Fav.setEnabled(false);
			}
			else
			{
				Fav.setEnabled(true);
			}
			// A recycled checkbox still holds the previous row's listener, so without this line
			// setChecked would fire it and save the wrong song.
			Fav.setOnCheckedChangeListener(null);
			Fav.setChecked(song.isFavourite());
			Fav.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					
					// The in-memory song changes before the save, so when UpdateSong returns false
					// the object keeps the new flag but no toast or callback follows.
					song.setFavorite(isChecked);
					SqliteDatabaseHelper hlp = new SqliteDatabaseHelper(context);
					if(hlp.UpdateSong(song))
					{
						if(isChecked)
						{
							Toast.makeText(context, "Song added to playlist", Toast.LENGTH_SHORT).show();
						}else
						{
							Toast.makeText(context, "Song removed from playlist", Toast.LENGTH_SHORT).show();
						}
						
						// The callback fires only after a successful save, so a listener that
						// reloads data sees the new state.
						if(mode==0)
							callback.onTap(UniversalListAdapter.RowType.SONG_LIST_ITEM, Fav, song.getID());
						else
							callback.onTap(UniversalListAdapter.RowType.DOWNLOADED_LIST_ITEM, Fav, song.getID());
					}

				}
			});
			
			// The listener is replaced on every bind, so a reused button always reports the song
			// now bound to it.
			Download.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if(mode==0)
						callback.onTap(UniversalListAdapter.RowType.SONG_LIST_ITEM, Download, song.getID());
					else
						callback.onTap(UniversalListAdapter.RowType.DOWNLOADED_LIST_ITEM, Download, song.getID());
				}
			});
			
		}
		
		return view;
	}

	/**
	 * Returns song object of this item
	 */
	public Song getSong()
	{
		// The same object the row changes through setFavorite, not a copy.
		return this.song;
	}
}
