/*
 * Builds one list row that shows a detail text and a picture, with the picture decoded from bytes
 * once when the item is created. The adapter asks getViewType which kind of row this is, then
 * getView reuses or inflates the layout and fills it; Name is kept only for getName and is never
 * shown.
 */
package com.classic.music.tchaikovsky.tchaikovsky_music.adapters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.classic.music.tchaikovsky.tchaikovsky_music.R;

public class DetailsItem implements Item {

	String Name, Details ;
	Bitmap Image;
	
	/**
	 * Constructor
	 */
	public DetailsItem(String nm,String d,byte[] image) 
	{
		this.Name=nm;
		this.Details=d;
		// Decoding happens here rather than in getView, so it runs once per item and not on every
		// bind; a null array throws NullPointerException, and bytes that cannot be decoded give a
		// null bitmap, which leaves the picture empty.
		this.Image=BitmapFactory.decodeByteArray(image, 0, image.length);
	}

	/**
	 * Returns name of the item.
	 */
	public String getName() 
	{
		return Name;
	}

	/**
	 * Returns row type. It's DETAILS_LIST_ITEM in this case.
	 */
	public int getViewType() {
		// The enum ordinal is the adapter's view type, so reordering RowType changes this value.
		return UniversalListAdapter.RowType.DETAILS_LIST_ITEM.ordinal();
	}

	/**
	 * Returns view for this item.
	 */
	public View getView(LayoutInflater inflater, View convertView) 
	{
		View view;
		// A reused convertView must come from a composer_details row; another layout would lack
		// details_text and details_pic, and text or pic would be null.
		if (convertView==null) 
		{
			view = inflater.inflate(R.layout.composer_details, null);
		}
		else
		{
			view = convertView;
		}
		
		if(view != null)
		{
			TextView text=(TextView)view.findViewById(R.id.details_text);
			ImageView pic=(ImageView)view.findViewById(R.id.details_pic);
			
			text.setText(Details);
			pic.setImageBitmap(Image);
		}
		
		return view;
	}

}
