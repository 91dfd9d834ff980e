package com.lordavik.numbertiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import com.google.android.gms.ads.AdView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ActivityController<?> controller;
	private MainActivity activity;

	private void start() throws Exception {
		controller = StartApp.launch();
		activity = (MainActivity) controller.get();
	}

	private int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	@Test
	public void startsOnTheMenuWithEmptyHighScores() throws Exception {
		start();
		assertEquals(View.VISIBLE, visibility(R.id.LinearLayoutMenu));
		for (int id : new int[] { R.id.ImageButtonTimed, R.id.ImageButtonMoves, R.id.ImageButtonInfinity,
				R.id.ImageButtonScore, R.id.ImageButtonMoreApp, R.id.ImageButtonLikeThis })
			assertTrue(activity.findViewById(id).isShown());
		for (int id : new int[] { R.id.LinearLayoutGame, R.id.LinearLayoutSelectMode, R.id.LinearLayoutGameResult })
			assertEquals(View.GONE, visibility(id));
		ViewGroup adSlot = activity.findViewById(R.id.relativeLayoutforAdd);
		assertTrue(adSlot.getChildAt(0) instanceof AdView);
		SharedPreferences saved = PreferenceManager.getDefaultSharedPreferences(activity);
		for (String prefix : new String[] { "timeN", "moveN", "infinityN", "timeE", "moveE", "infinityE" })
			for (int rank = 0; rank < 10; rank++)
				assertEquals(0, saved.getInt(prefix + "0" + rank, -1));
		assertEquals(60, saved.getAll().size());
	}
}
