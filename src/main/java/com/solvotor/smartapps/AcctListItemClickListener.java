/*
 * Forwards every list item click, with its parent, view, position and id unchanged, to the owner's
 * selectMenuItem.
 */
package com.solvotor.smartapps;

import android.view.View;
import android.widget.AdapterView;

class AcctListItemClickListener implements AdapterView.OnItemClickListener {

	final AcctListActvity owner;
	
	AcctListItemClickListener(AcctListActvity owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		owner.selectMenuItem(parent, view, position, id);		
	}
	
}
