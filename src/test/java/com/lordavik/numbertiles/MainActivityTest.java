/*
 * Drives the launcher activity under Robolectric through its menu, mode panel, three game types,
 * result panel and back handling. It checks view visibility, label texts, toasts, started intents
 * and the high-score preferences. Each test calls start for a fresh activity, sometimes after
 * seeding preferences with store so the activity reads them on creation, and then plays through
 * the click helpers. answerTile works out the shown number or equation and finds the matching
 * tile, so tap can press a right or wrong tile without knowing the game's random choices.
 * passSeconds advances the main looper so the game's timers fire on demand.
 */
package com.lordavik.numbertiles;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * TILES and TILE_TEXTS pair by index: the tile at TILES[i] shows the number in TILE_TEXTS[i],
	 * which answerTile and tap rely on.
	 */
	private static final int[] TILES = { R.id.layoutOption1, R.id.layoutOption2, R.id.layoutOption3 };
	private static final int[] TILE_TEXTS = { R.id.textViewOption1, R.id.textViewOption2, R.id.textViewOption3 };
	/**
	 * Matches only two two-digit operands around one operator, such as "12*03"; a plain number
	 * fails the match and valueOf parses it directly.
	 */
	private static final Pattern EQUATION = Pattern.compile("(\\d\\d)([-+*/])(\\d\\d)");

	private ActivityController<?> controller;
	private MainActivity activity;

	/**
	 * Must run before any helper that touches activity; calling it again replaces both fields with
	 * a newly launched activity, which rereads the saved preferences.
	 */
	private void start() throws Exception {
		controller = StartApp.launch();
		activity = (MainActivity) controller.get();
	}

	private static SharedPreferences saved() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Stores a high-score table as a former run of the app would have left it. */
	private static void store(String prefix, int... scores) {
		SharedPreferences.Editor editor = saved().edit().putInt("timeN00", saved().getInt("timeN00", 0));
		// Keys are the prefix, then "0", then the rank 0 to 9, e.g. "moveN03"; ranks past the
		// given scores are written as 0, so store("moveN", 50, 70) leaves ranks 2 to 9 at 0.
		for (int rank = 0; rank < 10; rank++)
			editor.putInt(prefix + "0" + rank, rank < scores.length ? scores[rank] : 0);
		// commit writes synchronously, so the values exist before start launches the activity that
		// reads them.
		editor.commit();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private boolean shown(int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private void play(int typeButton, int modeButton) {
		click(typeButton);
		click(modeButton);
		click(R.id.ImageButtonStart);
	}

	private static void passSeconds(int seconds) {
		// Runs main-looper tasks that fall due within the given span of simulated time;
		// passSeconds(0) runs only the tasks already due, such as the first clock update.
		ShadowLooper.idleMainLooper(seconds, SECONDS);
	}

	/** The value the player reads off the number shown, a plain number or an equation. */
	private static int valueOf(String shown) {
		Matcher m = EQUATION.matcher(shown);
		if (!m.matches())
			return Integer.parseInt(shown);
		int a = Integer.parseInt(m.group(1)), b = Integer.parseInt(m.group(3));
		switch (m.group(2)) {
		case "+":
			return a + b;
		case "-":
			return a - b;
		case "*":
			return a * b;
		default:
			// Division must be exact, so "12/05" fails the test rather than truncating; "15/03"
			// returns 5.
			assertEquals(shown, 0, a % b);
			return a / b;
		}
	}

	/** The index of the one tile that holds the shown value. */
	private int answerTile() {
		int value = valueOf(text(R.id.textViewDisplayNumber)), answer = -1;
		// Checks all three tiles instead of stopping at the first match, so a duplicated value
		// fails with "two tiles hold" and a missing one with "no tile holds".
		for (int i = 0; i < 3; i++)
			if (Integer.parseInt(text(TILE_TEXTS[i])) == value) {
				assertEquals("two tiles hold " + value, -1, answer);
				answer = i;
			}
		assertTrue("no tile holds " + value, answer >= 0);
		return answer;
	}

	private void tap(boolean right) {
		int answer = answerTile();
		// A wrong tap presses the next tile, wrapping 2 to 0; answerTile has already shown that
		// this tile holds a different value.
		click(TILES[right ? answer : (answer + 1) % 3]);
	}

	@Test
	public void startsOnTheMenuWithEmptyHighScores() throws Exception {
		start();
		assertTrue(shown(R.id.LinearLayoutMenu));
		for (int id : new int[] { R.id.ImageButtonTimed, R.id.ImageButtonMoves, R.id.ImageButtonInfinity,
				R.id.ImageButtonScore, R.id.ImageButtonMoreApp, R.id.ImageButtonLikeThis })
			assertTrue(activity.findViewById(id).isShown());
		for (int id : new int[] { R.id.LinearLayoutGame, R.id.LinearLayoutSelectMode, R.id.LinearLayoutGameResult })
			assertFalse(shown(id));
		ViewGroup adSlot = activity.findViewById(R.id.relativeLayoutforAdd);
		assertTrue(adSlot.getChildAt(0) instanceof AdView);
		for (String prefix : new String[] { "timeN", "moveN", "infinityN", "timeE", "moveE", "infinityE" })
			for (int rank = 0; rank < 10; rank++)
				assertEquals(0, saved().getInt(prefix + "0" + rank, -1));
		// Six prefixes times ten ranks gives 60 keys, so the size check also shows that the first
		// start writes no other preference.
		assertEquals(60, saved().getAll().size());
	}

	@Test
	public void gameTypeOpensTheModePanelWhoseStartNeedsAMode() throws Exception {
		start();
		click(R.id.ImageButtonMoves);
		assertTrue(shown(R.id.LinearLayoutSelectMode));
		assertFalse(shown(R.id.LinearLayoutMenu));
		assertTrue(activity.findViewById(R.id.radioButtonNormalMode).isShown());
		assertTrue(activity.findViewById(R.id.radioButtonEquationMode).isShown());
		// No radio button is selected yet, so Start only toasts and the panel stays up.
		click(R.id.ImageButtonStart);
		assertEquals(" Please select a option. ", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(R.id.LinearLayoutSelectMode));
		assertFalse(shown(R.id.LinearLayoutGame));
	}

	@Test
	public void timedGameCountsRightTapsUntilTheTimeIsOver() throws Exception {
		// A full table of 5s, so a score of 1 does not rank and the result keeps the plain
		// time-over comment.
		store("timeN", 5, 5, 5, 5, 5, 5, 5, 5, 5, 5);
		start();
		play(R.id.ImageButtonTimed, R.id.radioButtonNormalMode);
		// Lets the first clock update run so the label reads 30 before any tap.
		passSeconds(0);
		assertEquals("Time: 30", text(R.id.textViewTime));
		assertEquals("Move: 0", text(R.id.textViewScore));
		int answer = answerTile();
		tap(true);
		// The sound depends on the tile pressed: tile 0 plays mp1, tile 1 mp2 and tile 2 mp3.
		assertTrue(new MediaPlayer[] { activity.mp1, activity.mp2, activity.mp3 }[answer].isPlaying());
		assertEquals("Move: 1", text(R.id.textViewScore));
		assertTrue(shown(R.id.LinearLayoutGame));
		passSeconds(10);
		assertEquals("Time: 20", text(R.id.textViewTime));
		assertTrue(text(R.id.textViewDisplayNumber).matches("\\d\\d"));
		// 10 plus 21 gives 31 simulated seconds, past the 30-second limit.
		passSeconds(21);
		assertTrue(shown(R.id.LinearLayoutGameResult));
		assertEquals("Your time is over.", text(R.id.TextViewResultComment));
		assertEquals("Your Score: 1", text(R.id.TextViewResultScore));
	}

	@Test
	public void movesGameTimesThirtyRightTaps() throws Exception {
		// The moves table ranks lower times first, and 60 is worse than every stored 1 to 10, so
		// the run does not rank and the plain completion comment shows.
		store("moveN", 1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
		start();
		play(R.id.ImageButtonMoves, R.id.radioButtonNormalMode);
		assertEquals("Move: 30", text(R.id.textViewScore));
		for (int move = 1; move <= 30; move++) {
			// Two simulated seconds before each of the 30 taps give a recorded time of 60, while
			// the move counter counts down from 30.
			passSeconds(2);
			tap(true);
			if (move == 1) {
				assertEquals("Time: 2", text(R.id.textViewTime));
				assertEquals("Move: 29", text(R.id.textViewScore));
			}
		}
		assertEquals("You have done your moves.", text(R.id.TextViewResultComment));
		assertEquals("Your Score: 60", text(R.id.TextViewResultScore));

		click(R.id.ImageButtonRetry);
		// Retry restarts the same moves game; with no taps, an hour of simulated time reaches the
		// limit and the run ends uncompleted.
		passSeconds(3600);
		assertEquals("Hah! You cross time limitation.", text(R.id.TextViewResultComment));
		assertEquals("Can not complete task.", text(R.id.TextViewResultScore));
	}

	@Test
	public void infinityGameHasNoClockAndEndsOnAWrongTap() throws Exception {
		start();
		play(R.id.ImageButtonInfinity, R.id.radioButtonNormalMode);
		assertFalse(shown(R.id.textViewTime));
		tap(true);
		// Ten idle minutes leave an infinity game running, because it has no clock.
		passSeconds(600);
		assertTrue(shown(R.id.LinearLayoutGame));
		assertEquals("Move: 1", text(R.id.textViewScore));
		tap(false);
		assertTrue(shown(R.id.LinearLayoutGameResult));
		assertEquals("Your Score: 1", text(R.id.TextViewResultScore));
	}

	@Test
	public void equationModeShowsEachFormWhoseValueIsTheOneAnswerTile() throws Exception {
		start();
		play(R.id.ImageButtonInfinity, R.id.radioButtonEquationMode);
		Set<String> forms = new HashSet<>();
		// Each of 200 rounds must show a valid equation with exactly one answer tile, and all four
		// operators must appear across the rounds.
		for (int round = 0; round < 200; round++) {
			Matcher m = EQUATION.matcher(text(R.id.textViewDisplayNumber));
			assertTrue(text(R.id.textViewDisplayNumber), m.matches());
			forms.add(m.group(2));
			tap(true);
			assertTrue(shown(R.id.LinearLayoutGame));
		}
		assertEquals(4, forms.size());
	}

	@Test
	public void rankingResultIsSavedAndReadBackOnANewStart() throws Exception {
		start();
		play(R.id.ImageButtonTimed, R.id.radioButtonEquationMode);
		tap(true);
		tap(true);
		// Two right taps and then the time runs out; the equation table is empty, so a score of 2
		// takes position 1.
		passSeconds(31);
		assertEquals("Congrats. New high score.\nPosition: 1", text(R.id.TextViewResultComment));
		assertEquals(2, saved().getInt("timeE00", 0));
		start();
		// The first index of highScores is the mode (1 for equation), the second the game type (0
		// for timed) and the third the rank, so this reads the timeE00 value.
		assertEquals(2, activity.highScores[1][0][0]);
	}

	@Test
	public void timedAndInfinityRankHigherScoresFirst() throws Exception {
		// A descending table; nine right taps before the wrong one score 9.
		store("infinityN", 10, 9, 8, 7, 6, 5, 4, 3, 2, 1);
		start();
		play(R.id.ImageButtonInfinity, R.id.radioButtonNormalMode);
		for (int move = 0; move < 9; move++)
			tap(true);
		tap(false);
		// An equal score goes below the stored one; the rows below shift down and rank 10 drops.
		assertEquals("Congrats. New high score.\nPosition: 3", text(R.id.TextViewResultComment));
		int[] table = { 10, 9, 9, 8, 7, 6, 5, 4, 3, 2 };
		for (int rank = 0; rank < 10; rank++) {
			assertEquals(table[rank], activity.highScores[0][2][rank]);
			assertEquals(table[rank], saved().getInt("infinityN0" + rank, 0));
		}
		// 0 never enters an empty table.
		click(R.id.ImageButtonHome);
		// A timed game with no taps scores 0 when the clock expires.
		play(R.id.ImageButtonTimed, R.id.radioButtonNormalMode);
		passSeconds(31);
		assertEquals("Your time is over.", text(R.id.TextViewResultComment));
		assertEquals(0, saved().getInt("timeN00", -1));
	}

	@Test
	public void movesRankLowerTimesFirstAndOnlyACompletedRunOnce() throws Exception {
		// Times 50 and 70 at ranks 0 and 1, with every other rank 0 for empty.
		store("moveN", 50, 70);
		start();
		play(R.id.ImageButtonMoves, R.id.radioButtonNormalMode);
		// A wrong tap ends the moves run uncompleted, and nothing is written at rank 2.
		tap(false);
		assertEquals("Can not complete task.", text(R.id.TextViewResultScore));
		assertEquals(0, saved().getInt("moveN02", -1));
		click(R.id.ImageButtonRetry);
		for (int move = 0; move < 30; move++) {
			passSeconds(2);
			tap(true);
		}
		assertEquals("Congrats. New high score.\nPosition: 2", text(R.id.TextViewResultComment));
		assertEquals("Your Score: 60", text(R.id.TextViewResultScore));
		// The moves clock stops with the last move: the hour limit ranks nothing more.
		passSeconds(3600);
		assertEquals("Congrats. New high score.\nPosition: 2", text(R.id.TextViewResultComment));
		assertEquals("Your Score: 60", text(R.id.TextViewResultScore));
		// 60 falls between 50 and 70 and pushes 70 down to rank 2, while rank 3 stays empty at 0.
		int[] table = { 50, 60, 70, 0 };
		for (int rank = 0; rank < 4; rank++)
			assertEquals(table[rank], saved().getInt("moveN0" + rank, -1));
	}

	@Test
	public void resultPanelRetriesTheSameGameOrGoesHome() throws Exception {
		start();
		play(R.id.ImageButtonTimed, R.id.radioButtonNormalMode);
		tap(false);
		assertEquals("Hah! You pressed wrong.", text(R.id.TextViewResultComment));
		click(R.id.ImageButtonRetry);
		// Lets the restarted clock post its first label.
		passSeconds(0);
		assertTrue(shown(R.id.LinearLayoutGame));
		assertEquals("Time: 30", text(R.id.textViewTime));
		tap(false);
		click(R.id.ImageButtonHome);
		assertTrue(shown(R.id.LinearLayoutMenu));
		assertFalse(shown(R.id.LinearLayoutGameResult));
	}

	@Test
	public void backReturnsToTheMenuAndTwiceLeaves() throws Exception {
		start();
		click(R.id.ImageButtonInfinity);
		// Back on the mode panel returns to the menu without asking to exit.
		activity.onBackPressed();
		assertTrue(shown(R.id.LinearLayoutMenu));
		activity.onBackPressed();
		assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
		// After two seconds the earlier press no longer counts, so the next press only warns again
		// and the one right after it finishes the activity.
		passSeconds(2);
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void moreAppsAndLikeUsOpenTheStore() throws Exception {
		start();
		click(R.id.ImageButtonMoreApp);
		assertEquals(" More interesting app. ", ShadowToast.getTextOfLatestToast());
		// Each click starts a view intent, and getNextStartedActivity hands them back in order.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals("https://play.google.com/store/search?q=pub%3Aexampledev", next.getDataString());
		click(R.id.ImageButtonLikeThis);
		assertEquals(" Please rate this app. ", ShadowToast.getTextOfLatestToast());
		assertEquals("http://play.google.com/store/apps/details?id=com.exampledev.numbertiles",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void shareMenuItemOpensTheStoreSearch() throws Exception {
		start();
		// RoboMenu lets the test build and query the options menu without a real action bar.
		Menu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.menu_share)));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals("https://play.google.com/store/search?q=pub%3Aexampledev", next.getDataString());
	}

	@Test
	public void adBannerIsPlacedInItsSlotAndFollowsTheActivity() throws Exception {
		start();
		AdView ad = (AdView) ((ViewGroup) activity.findViewById(R.id.relativeLayoutforAdd)).getChildAt(0);
		assertEquals(activity.getString(R.string.ad_unit_id), ad.getAdUnitId());
		assertEquals(AdSize.BANNER, ad.getAdSize());
		// The banner height is 50 dp at the display density, which shows that it was given its
		// size, loaded and laid out.
		assertEquals((int) (50 * activity.getResources().getDisplayMetrics().density), ad.getHeight());
		// Runs the activity through the rest of its lifecycle, so its banner pause, resume and
		// destroy calls must complete without throwing.
		controller.pause().resume().pause().stop().destroy();
	}
}
