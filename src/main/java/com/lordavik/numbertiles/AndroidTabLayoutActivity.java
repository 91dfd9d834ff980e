/*
 * Sets up a portrait-locked screen with three icon-only tabs, each hosting the same tabActivity
 * class. The tabs differ only in the "type" string extra ("0", "1" or "2") put on each launching
 * intent, so that extra alone tells the three hosted screens apart.
 */
package com.lordavik.numbertiles;

import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

public class AndroidTabLayoutActivity extends TabActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		TabHost tabHost = getTabHost();

		// Tab for Timed
		TabSpec timedSpec = tabHost.newTabSpec("Timed");
		// The empty label leaves the tab showing only its drawable icon.
		timedSpec.setIndicator("", getResources().getDrawable(R.drawable.time));
		Intent timedIntent = new Intent(this, tabActivity.class);
		// The mode is stored as a String, not an int, so it must be read back as a String extra.
		timedIntent.putExtra("type", "0");
		timedSpec.setContent(timedIntent);

		// Tab for Moves
		TabSpec movesSpec = tabHost.newTabSpec("moves");
		// setting Title and Icon for the Tab
		movesSpec.setIndicator("", getResources().getDrawable(R.drawable.moves));
		Intent movesIntent = new Intent(this, tabActivity.class);
		movesIntent.putExtra("type", "1");
		movesSpec.setContent(movesIntent);

		// Tab for Infinity
		TabSpec infinitySpec = tabHost.newTabSpec("infinity");
		infinitySpec.setIndicator("", getResources().getDrawable(R.drawable.infinity));
		Intent infinityIntent = new Intent(this, tabActivity.class);
		infinityIntent.putExtra("type", "2");
		infinitySpec.setContent(infinityIntent);

		// Adding all TabSpec to TabHost
		tabHost.addTab(timedSpec);
		// Tabs appear in the order they are added, and the first one added, timed, starts
		// selected.
		tabHost.addTab(movesSpec);
		tabHost.addTab(infinitySpec);
	}
}
