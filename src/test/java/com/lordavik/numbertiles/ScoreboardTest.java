/*
 * Checks the scoreboard screens. The menu's score button starts a tab activity whose three tabs
 * each launch tabActivity with an intent, and tabActivity fills a title and a grid of cells from
 * the saved high scores. cell finds views by the name textViewScore plus rank plus column, so rank
 * 9, column 2 is textViewScore92. Preferences are seeded before each activity is built, because
 * the tables read them on creation.
 */
package com.lordavik.numbertiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TabHost;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost.ShadowTabSpec;

@RunWith(RobolectricTestRunner.class)
public class ScoreboardTest {

	private static String cell(Activity table, int rank, int column) {
		int id = table.getResources().getIdentifier("textViewScore" + rank + column, "id", table.getPackageName());
		return ((TextView) table.findViewById(id)).getText().toString();
	}

	private static String title(Activity table) {
		return ((TextView) table.findViewById(R.id.textViewScoreTitle)).getText().toString();
	}

	@Test
	public void threeTabsShowTheTablesOfEachType() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("timeN00", 12).putInt("moveE09", 75).putInt("infinityN01", 4).commit();
		Activity menu = StartApp.launch().get();
		menu.findViewById(R.id.ImageButtonScore).performClick();
		TabHost tabs = Robolectric.buildActivity(AndroidTabLayoutActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup().get().getTabHost();
		// Each row gives the tab tag, the title, and the three cells of the checked rank: the rank
		// number plus one, the normal-mode score and the equation-mode score, with "-" where none
		// is saved. For example, moveE09 = 75 shows at rank 9 as "10", "-", "75".
		String[][] expected = { { "Timed", "Timed Scoreboard", "1", "12", "-" },
				{ "moves", "Moves Scoreboard", "10", "-", "75" }, { "infinity", "Infinity Scoreboard", "2", "4", "-" } };
		// These rows are the ranks of the seeded keys timeN00, moveE09 and infinityN01.
		int[] rows = { 0, 9, 1 };
		for (int tab = 0; tab < 3; tab++) {
			ShadowTabSpec spec = shadowOf(shadowOf(tabs).getSpecByTag(expected[tab][0]));
			assertNotNull(spec.getIndicatorIcon());
			Intent content = spec.getContentAsIntent();
			Activity table = Robolectric.buildActivity(tabActivity.class, content).setup().get();
			assertEquals(expected[tab][1], title(table));
			for (int column = 0; column < 3; column++)
				assertEquals(expected[tab][2 + column], cell(table, rows[tab], column));
		}
	}

	@Test
	public void emptyOrMissingScoresShowADashAndNoExtrasShowTheTimedTable() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("moveN00", 0).commit();
		Activity moves = Robolectric.buildActivity(tabActivity.class,
				new Intent().putExtra("type", "1")).setup().get();
		assertEquals("-", cell(moves, 0, 1));
		assertEquals("-", cell(moves, 0, 2));
		// With no extras the activity falls back to the timed scoreboard.
		Activity plain = Robolectric.buildActivity(tabActivity.class).setup().get();
		assertEquals("Timed Scoreboard", title(plain));
		assertEquals("-", cell(plain, 5, 1));
	}
}
