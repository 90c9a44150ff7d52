package com.classic.music.tchaikovsky.tchaikovsky_music.helpers;

import android.view.View;

import com.classic.music.tchaikovsky.tchaikovsky_music.adapters.UniversalListAdapter;

// CallBack interface for the lists.
public interface OnLIstItemTapListener {
	
	/**
	 * Call Back method to get call back on tap on the list item.
	 * 
	 * @param type
	 *            : Row type of the item.
	 * @param view
	 *            : View that called this method.
	 * @param ID
	 *            : Song ID or composer ID according to the type.
	 */
	abstract public void onTap(UniversalListAdapter.RowType type, View view, int ID);

}
