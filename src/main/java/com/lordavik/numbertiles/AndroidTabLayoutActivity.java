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
		// The screen is locked to portrait.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		TabHost tabHost = getTabHost();

		// Tab for Timed
		TabSpec timedspec = tabHost.newTabSpec("Timed");
		// The label is empty so each tab shows only its icon.
		timedspec.setIndicator("", getResources().getDrawable(R.drawable.time));
		// All three tabs launch the same tabActivity; only the "type" extra differs, passed as a
		// string ("0" timed, "1" moves, "2" infinity), so the receiver must read it with
		// getStringExtra.
		Intent timedIntent = new Intent(this, tabActivity.class);
		timedIntent.putExtra("type", "0");
		timedspec.setContent(timedIntent);

		// Tab for Moves
		TabSpec photospec = tabHost.newTabSpec("moves");
		// setting Title and Icon for the Tab
		photospec.setIndicator("", getResources().getDrawable(R.drawable.moves));
		Intent photosIntent = new Intent(this, tabActivity.class);
		photosIntent.putExtra("type", "1");
		photospec.setContent(photosIntent);

		// Tab for Inifinty
		TabSpec songspec = tabHost.newTabSpec("infinity");
		songspec.setIndicator("", getResources().getDrawable(R.drawable.infinity));
		Intent songsIntent = new Intent(this, tabActivity.class);
		songsIntent.putExtra("type", "2");
		songspec.setContent(songsIntent);

		// Adding all TabSpec to TabHost
		tabHost.addTab(timedspec);
		tabHost.addTab(photospec);
		tabHost.addTab(songspec);
	}
}
