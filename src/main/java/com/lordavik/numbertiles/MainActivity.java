/*
 * Runs a number-matching tile game in one Android activity: a target number, or an arithmetic
 * expression equal to it, is shown above three options, and tapping the matching option advances
 * while tapping another ends the round. Screens are layouts switched between menu, mode selection,
 * game and result, and every tap goes through onClick, which ignores input while canTouch is
 * false. Each play method resets the score, sets its playing flag and then calls setScore,
 * setNumber and setOption in that order, because setNumber may change targetNumber before the
 * options are drawn. Timed play ends on a countdown, moves play measures the time taken for a
 * fixed number of correct presses, and infinity play runs until a wrong press. gameEnd ranks the
 * result into a ten-entry table per number mode and play type, held in highScores and mirrored to
 * the default SharedPreferences.
 */
package com.lordavik.numbertiles;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Random;
import java.util.Timer;

public class MainActivity extends Activity implements View.OnClickListener,
		Animation.AnimationListener {

	LinearLayout layoutGame, layoutGameResult, layoutMenu, layoutRetry,
			layoutStart, layoutSelectMode;
	RelativeLayout layoutMain;
	TextView tvScore, tvDisplayNumber, tvResultComment, tvResultScore, tvTime;
	/**
	 * Index i here pairs with option[i], so slot i of the screen shows option[i].
	 */
	TextView[] tvOption = new TextView[3];
	LinearLayout layoutOption1, layoutOption2, layoutOption3;
	ImageButton ibStart, ibInfinity, ibMoves, ibTimed, ibRetry, ibHome,
			ibScore, ibMoreApp, ibLikeUs;
	Animation animFadeIn, animFadeOut;
	MediaPlayer mp1, mp2, mp3;
	RadioButton rbNormal, rbEquation;

	int[] option = new int[3];
	int rightOption;
	int targetNumber;
	int currentScore;
	int type;
	/**
	 * Gates onClick: play methods clear it and setOption sets it again once all three options are
	 * filled, so taps are ignored while a round is being rebuilt.
	 */
	boolean canTouch;
	/**
	 * At most one of these is set by a play method; retry, setScore and gameEnd read them to tell
	 * which game is running, and showMenu clears all three.
	 */
	boolean playingInfinity, playingMoves, playingTimed;
	boolean equationMode;
	SharedPreferences appData;
	/**
	 * Row is the number mode (0 normal, 1 equation) and column the play type (0 timed, 1 moves, 2
	 * infinity); a two-digit position is appended, so the fourth equation moves entry is stored as
	 * "moveE03".
	 */
	String[][] appdataHighscoreKey = {
			{ "timeN", "moveN", "infinityN" },
			{ "timeE", "moveE", "infinityE" } };
	/**
	 * Indexed [mode][type][position], matching appdataHighscoreKey; position 0 is the best entry.
	 */
	int[][][] highScores = new int[2][3][10];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		appData = PreferenceManager.getDefaultSharedPreferences(this);
		layoutMain = findViewById(R.id.mainLayout);
		tvScore = findViewById(R.id.textViewScore);
		tvDisplayNumber = findViewById(R.id.textViewDisplayNumber);
		layoutOption1 = findViewById(R.id.layoutOption1);
		layoutOption2 = findViewById(R.id.layoutOption2);
		layoutOption3 = findViewById(R.id.layoutOption3);

		layoutOption1.setOnClickListener(this);
		layoutOption2.setOnClickListener(this);
		layoutOption3.setOnClickListener(this);

		layoutGame = findViewById(R.id.LinearLayoutGame);
		layoutGameResult = findViewById(R.id.LinearLayoutGameResult);
		layoutMenu = findViewById(R.id.LinearLayoutMenu);
		layoutRetry = findViewById(R.id.LinearLayoutRetry);
		layoutSelectMode = findViewById(R.id.LinearLayoutSelectMode);

		layoutStart = findViewById(R.id.LinearLayoutStart);
		layoutStart.setOnClickListener(this);
		ibStart = findViewById(R.id.ImageButtonStart);
		ibStart.setOnClickListener(this);
		ibMoves = findViewById(R.id.ImageButtonMoves);
		ibMoves.setOnClickListener(this);
		ibInfinity = findViewById(R.id.ImageButtonInfinity);
		ibInfinity.setOnClickListener(this);
		ibTimed = findViewById(R.id.ImageButtonTimed);
		ibTimed.setOnClickListener(this);
		ibRetry = findViewById(R.id.ImageButtonRetry);
		ibRetry.setOnClickListener(this);
		ibHome = findViewById(R.id.ImageButtonHome);
		ibHome.setOnClickListener(this);

		ibScore = findViewById(R.id.ImageButtonScore);
		ibScore.setOnClickListener(this);

		ibMoreApp = findViewById(R.id.ImageButtonMoreApp);
		ibMoreApp.setOnClickListener(this);

		ibLikeUs = findViewById(R.id.ImageButtonLikeThis);
		ibLikeUs.setOnClickListener(this);
		tvTime = findViewById(R.id.textViewTime);

		tvResultComment = findViewById(R.id.TextViewResultComment);
		tvResultScore = findViewById(R.id.TextViewResultScore);

		tvOption[0] = findViewById(R.id.textViewOption1);
		tvOption[1] = findViewById(R.id.textViewOption2);
		tvOption[2] = findViewById(R.id.textViewOption3);

		rbNormal = findViewById(R.id.radioButtonNormalMode);
		rbNormal.setOnClickListener(this);

		rbEquation = findViewById(R.id.radioButtonEquationMode);
		rbEquation.setOnClickListener(this);

		animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fade_in);
		animFadeOut = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fade_out);
		animFadeIn.setAnimationListener(this);
		animFadeOut.setAnimationListener(this);
		mp1 = MediaPlayer.create(this, R.raw.sound1);
		mp2 = MediaPlayer.create(this, R.raw.sound2);
		mp3 = MediaPlayer.create(this, R.raw.sound3);

		// Presence of the first timed normal key stands for a stored table; if it exists all 60
		// entries are read, otherwise all 60 are written as zero so later reads and shifts find
		// every key.
		if (appData.contains(appdataHighscoreKey[0][0] + stringValue(0))) {
			for (int j = 0; j < 2; j++)
				for (int i = 0; i < 3; i++) {
					for (int k = 0; k < 10; k++) {
						highScores[j][i][k] = checkIntData(appdataHighscoreKey[j][i]
								+ stringValue(k));
					}
				}
		} else {
			for (int j = 0; j < 2; j++)
				for (int i = 0; i < 3; i++) {
					for (int k = 0; k < 10; k++) {
						saveIntegerData(appdataHighscoreKey[j][i]
								+ stringValue(k), 0);
					}
				}
		}
		showMenu();
		loadAd();
	}

	/**
	 * Persists one table entry using the same key scheme as onCreate, for example mode 1, type 2,
	 * position 0 gives "infinityE00".
	 */
	void saveScore(int mode, int type, int posi, int score) {
		saveIntegerData(appdataHighscoreKey[mode][type] + stringValue(posi),
				score);
	}

	@Override
	public void onClick(View buttonClicked) {
		// Every button, including menu ones, goes through this guard, so while canTouch is false
		// nothing on any screen reacts.
		if (canTouch)
		{
			switch (buttonClicked.getId()) {
			// The sound played matches the slot pressed; a wrong slot plays nothing and ends the
			// game.
			case R.id.layoutOption1:
				if (targetNumber == option[0]) {
					playSound(1);
					pressed(true);
				} else
					pressed(false);
				break;
			case R.id.layoutOption2:
				if (targetNumber == option[1]) {
					playSound(2);
					pressed(true);
				} else
					pressed(false);
				break;
			case R.id.layoutOption3:
				if (targetNumber == option[2]) {
					playSound(3);
					pressed(true);
				} else
					pressed(false);
				break;
			case R.id.ImageButtonTimed:
				showMode(0);
				break;
			case R.id.ImageButtonMoves:
				showMode(1);
				break;
			case R.id.ImageButtonInfinity:
				showMode(2);
				break;
			case R.id.ImageButtonScore:
				showScoreboard();
				break;
			case R.id.ImageButtonMoreApp:
				Toast.makeText(this, " More interesting app. ",
						Toast.LENGTH_SHORT).show();
				goURL("https://play.google.com/store/search?q=pub%3Aexampledev");
				break;
			case R.id.ImageButtonLikeThis:
				Toast.makeText(this, " Please rate this app. ",
						Toast.LENGTH_SHORT).show();
				goURL("http://play.google.com/store/apps/details?id=com.exampledev.numbertiles");
				break;
			case R.id.ImageButtonHome:
				showMenu();
				break;
			// Replays whichever game the playing flags name; after showMenu cleared them, retry
			// falls back to the menu.
			case R.id.ImageButtonRetry:
				if (playingInfinity)
					playInfinity();
				else if (playingMoves)
					playMoves();
				else if (playingTimed)
					playTimed();
				else
					showMenu();
				break;
			// Equation text gets the smaller size because it holds an expression such as "25+15"
			// rather than two digits.
			case R.id.ImageButtonStart:
				if (rbEquation.isChecked()) {
					equationMode = true;
					tvDisplayNumber.setTextSize(60);
					playMode();
				} else if (rbNormal.isChecked()) {
					tvDisplayNumber.setTextSize(120);
					equationMode = false;
					playMode();
				} else
					Toast.makeText(this, " Please select a option. ",
							Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	void playSound(int no) {
		if (no == 1)
			mp1.start();
		else if (no == 2)
			mp2.start();
		else
			mp3.start();
	}

	/**
	 * Cancelling both timers here stops a running countdown from later calling gameEnd over the
	 * menu; cancelling a timer that is not running has no effect.
	 */
	void showMenu() {
		canTouch = true;
		playingInfinity = false;
		playingMoves = false;
		playingTimed = false;

		layoutMenu.setVisibility(View.VISIBLE);
		layoutGame.setVisibility(View.GONE);
		layoutGameResult.setVisibility(View.GONE);
		layoutSelectMode.setVisibility(View.GONE);

		timedTimer.cancel();
		movesTimer.cancel();
	}

	/**
	 * Stores the chosen play type for playMode, which runs only after Start is pressed on the mode
	 * screen.
	 */
	void showMode(int t) {
		type = t;

		layoutMenu.setVisibility(View.GONE);
		layoutGame.setVisibility(View.GONE);
		layoutGameResult.setVisibility(View.GONE);
		layoutSelectMode.setVisibility(View.VISIBLE);
	}

	void playMode() {
		layoutSelectMode.setVisibility(View.GONE);
		if (type == 0)
			playTimed();
		else if (type == 1)
			playMoves();
		else if (type == 2)
			playInfinity();
	}

	/**
	 * gameEnd runs before the timers are cancelled, so in moves mode it reads the elapsed time as
	 * of the last tick.
	 */
	void pressed(boolean result) {
		if (result)
			nextStage();
		else {
			gameEnd("Hah! You pressed wrong.");
			timedTimer.cancel();
			movesTimer.cancel();
		}
	}

	void playInfinity() {
		currentScore = 0;
		canTouch = false;

		layoutMenu.setVisibility(View.GONE);
		layoutGame.setVisibility(View.VISIBLE);
		layoutGameResult.setVisibility(View.GONE);
		tvTime.setVisibility(View.GONE);

		playingInfinity = true;
		playingMoves = false;
		playingTimed = false;

		setScore();
		setNumber();
		setOption();
	}

	void playTimed() {
		currentScore = 0;
		canTouch = false;

		layoutMenu.setVisibility(View.GONE);
		layoutGame.setVisibility(View.VISIBLE);
		layoutGameResult.setVisibility(View.GONE);
		tvTime.setVisibility(View.VISIBLE);

		playingInfinity = false;
		playingMoves = false;
		playingTimed = true;

		setScore();
		setNumber();
		setOption();

		// The timer object is shared and restarted here, so a retry begins a fresh 30-second
		// countdown.
		countDownRunning = true;
		timedTimer.start();
	}

	void playMoves() {
		currentScore = 0;
		canTouch = false;

		layoutMenu.setVisibility(View.GONE);
		layoutGame.setVisibility(View.VISIBLE);
		layoutGameResult.setVisibility(View.GONE);
		tvTime.setVisibility(View.VISIBLE);

		playingInfinity = false;
		playingMoves = true;
		playingTimed = false;

		setScore();
		setNumber();
		setOption();

		countDownRunning = true;
		movesTimer.start();
	}

	void nextStage() {
		currentScore++;
		// When the last required move is made, gameEnd shows the result screen and hides the game
		// layout; the steps below still prepare a new round on that hidden layout.
		if (playingMoves && currentScore == numberOfMoves) {
			gameEnd("You have done your moves.");
			movesTimer.cancel();
		}
		canTouch = false;
		setScore();
		setNumber();
		setOption();
		tvDisplayNumber.startAnimation(animFadeIn);
		tvOption[0].startAnimation(animFadeIn);
		tvOption[1].startAnimation(animFadeIn);
		tvOption[2].startAnimation(animFadeIn);
	}

	void setNumber() {

		// Target lies in 0..99 because getRandom is inclusive of its bound.
		targetNumber = getRandom(99);
		if (equationMode)
			setEquation();
		else
			tvDisplayNumber.setText(stringValue(targetNumber));
	}

	/**
	 * Scratch factor list shared by the multiplication and division cases; each call overwrites it
	 * from index 0.
	 */
	int divisor[] = new int[100];

	void setEquation() {
		int cnt, sq, j;
		// getRandom(3) gives 0..3, so each of the four cases below can be chosen.
		int operation = getRandom(3);
		switch (operation) {
		case 0:// addition
			// j is in 0..target, so both addends are non-negative: target 40 with j 15 shows
			// "25+15".
			j = getRandom(targetNumber);
			tvDisplayNumber.setText(stringValue(targetNumber - j) + "+"
					+ stringValue(j));
			break;
		case 1:// subtraction
			// j is kept at most 99 minus target so the minuend stays within two digits: target 90
			// gives j in 0..9, for example "95-05".
			j = getRandom(99 - targetNumber);
			tvDisplayNumber.setText(stringValue(targetNumber + j) + "-"
					+ stringValue(j));
			break;
		case 2:// multiplication
			// Factors are collected in pairs up to the square root: for 12, i=2 adds 2 and 6 and
			// i=3 adds 3 and 4, so cnt is 4.
			cnt = 0;
			sq = (int) Math.sqrt(targetNumber);
			for (int i = 2; i <= sq; i++) {
				if (targetNumber % i == 0) {
					divisor[cnt++] = i;
					divisor[cnt++] = targetNumber / i;
				}
			}
			// The target itself is appended after the pairs so the pick below can also yield
			// "01*target", which is the only choice for primes: 7 shows "01*07".
			divisor[cnt] = targetNumber;
			// Picks from 0..cnt inclusive, which includes the appended target; for 12 with j=1 the
			// divisor is 6 and the text is "02*06".
			j = getRandom(cnt);
			// zero cannot be divided by itself, so show it as 01*00
			int factor = (divisor[j] == 0) ? 1 : targetNumber / divisor[j];
			tvDisplayNumber.setText(stringValue(factor) + "*"
					+ stringValue(divisor[j]));
			break;
		case 3:// division
			cnt = 0;
			sq = (int) Math.sqrt(targetNumber);
			// sq was taken before this shift, so the factor search runs only up to the square root
			// of the unshifted value: 12 gives sq 3, becomes 62, and only 2 is found, adding 2 and
			// 31.
			if(targetNumber<30)
				targetNumber += 50;
			for (int i = 2; i <= sq; i++) {
				if (targetNumber % i == 0) {
					divisor[cnt++] = i;
					divisor[cnt++] = targetNumber / i;
				}
			}
			if (cnt == 0) {// no divisor found, fall back to subtraction
				j = getRandom(99 - targetNumber);
				tvDisplayNumber.setText(stringValue(targetNumber + j) + "-"
						+ stringValue(j));
			} else {
				// Picks only among found divisors; for 62, j is 0 or 1, showing "62/02" with
				// answer 31 or "62/31" with answer 2.
				j = getRandom(cnt - 1);
				tvDisplayNumber.setText(stringValue(targetNumber) + "/"
						+ stringValue(divisor[j]));
				// The answer becomes the quotient, which is why setOption must run after
				// setNumber.
				targetNumber = targetNumber / divisor[j];
			}

			break;
		}
	}

	/**
	 * Pads single values to two digits: 7 becomes "07", 42 stays "42".
	 */
	String stringValue(int num) {
		return (num <= 9) ? "" + '0' + Integer.toString(num) : Integer
				.toString(num);
	}

	void setOption() {
		// Right slot is 0..2; the other slots draw fresh values in 0..99 until they differ from
		// the target, though they can match each other.
		rightOption = getRandom(2);
		for (int i = 0; i < 3; i++) {
			if (i == rightOption) {
				option[i] = targetNumber;
			} else {
				do {
					option[i] = getRandom(99);
				} while (option[i] == targetNumber);
			}
			tvOption[i].setText(stringValue(option[i]));
		}
		canTouch = true;
	}

	/**
	 * Moves play counts down the remaining moves from numberOfMoves, the other modes count up
	 * correct presses.
	 */
	void setScore() {
		if (playingMoves)
			tvScore.setText("Move: "
					+ Integer.toString(numberOfMoves - currentScore));
		else
			tvScore.setText("Move: " + Integer.toString(currentScore));
	}

	/**
	 * Shows the result screen and, for a finished game, inserts the score into the matching table,
	 * shifting lower entries down one place and saving each moved entry.
	 */
	void gameEnd(String becauseOf) {
		layoutGame.setVisibility(View.GONE);
		layoutGameResult.setVisibility(View.VISIBLE);
		if (layoutRetry.getVisibility() == View.GONE)
			layoutRetry.setVisibility(View.VISIBLE);

		tvResultComment.setText(becauseOf);

		// modeIndex and typeIndex select the table row exactly as appdataHighscoreKey does.
		int modeIndex = equationMode ? 1 : 0;
		int typeIndex;
		if (playingTimed)
			typeIndex = 0;
		else if (playingMoves) {
			typeIndex = 1;
			// Fewer than numberOfMoves correct presses means a wrong press or the one-hour limit
			// ended the game, so no score is ranked.
			if (currentScore < numberOfMoves)
				tvResultScore.setText("Can not complete task.");
			else {
				// In moves play the score is the elapsed whole seconds, so lower is better and a
				// zero entry counts as an empty slot: with [10, 12, 0, …] a time of 11 goes to
				// position 2, giving [10, 11, 12, 0, …].
				currentScore = timeInLastMove / 1000;
				int k;
				for (k = 0; k < 10; k++) {
					if (currentScore < highScores[modeIndex][typeIndex][k]
							|| highScores[modeIndex][typeIndex][k] == 0) {
						tvResultComment
								.setText("Congrats. New high score.\nPosition: "
										+ String.valueOf(k + 1));
						for (int l = 9; l > k; l--) {
							highScores[modeIndex][typeIndex][l] = highScores[modeIndex][typeIndex][l - 1];
							saveScore(modeIndex, typeIndex, l,
									highScores[modeIndex][typeIndex][l]);
						}
						highScores[modeIndex][typeIndex][k] = currentScore;
						saveScore(modeIndex, typeIndex, k,
								highScores[modeIndex][typeIndex][k]);
						break;
					}
				}
				tvResultScore.setText("Your Score: " + currentScore);
			}
			// Returns here so the higher-is-better ranking below never sees a moves result.
			return;
		} else
			typeIndex = 2;

		// Timed and infinity scores rank by strictly greater value: with [10, 8, 5, 0, …] a score
		// of 7 takes position 3 and 5 moves down; a tie with an entry goes below it.
		for (int k = 0; k < 10; k++) {
			if (currentScore > highScores[modeIndex][typeIndex][k]) {
				tvResultComment
						.setText("Congrats. New high score.\nPosition: "
								+ String.valueOf(k + 1));
				for (int l = 9; l > k; l--) {
					highScores[modeIndex][typeIndex][l] = highScores[modeIndex][typeIndex][l - 1];
					saveScore(modeIndex, typeIndex, l,
							highScores[modeIndex][typeIndex][l]);
				}
				highScores[modeIndex][typeIndex][k] = currentScore;
				saveScore(modeIndex, typeIndex, k,
						highScores[modeIndex][typeIndex][k]);
				break;
			}
		}
		tvResultScore.setText("Your Score: " + currentScore);
	}

	void showScoreboard() {
		Intent intent = new Intent(this, AndroidTabLayoutActivity.class);
		startActivity(intent);
	}

	/**
	 * Returns a value from 0 to n inclusive; n must be non-negative or nextInt throws.
	 */
	int getRandom(int n) {
		Random rand = new Random();
		return rand.nextInt(n + 1);
	}

	private AdView mAdView;

	/**
	 * Creates the banner and adds it to its container; onPause, onResume and onDestroy use
	 * mAdView, so this must run in onCreate before them.
	 */
	void loadAd() {
		mAdView = new AdView(this);
		mAdView.setAdUnitId(getResources().getString(R.string.ad_unit_id));
		mAdView.setAdSize(AdSize.BANNER);

		RelativeLayout layout = findViewById(R.id.relativeLayoutforAdd);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layout.addView(mAdView, params);

		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_share:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setData(Uri
					.parse("https://play.google.com/store/search?q=pub%3Aexampledev"));
			startActivity(intent);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/*
	 * used for closing app on double press back
	 */
	private boolean doubleBackToExitPressedOnce = false;

	@Override
	public void onBackPressed() {
		if (doubleBackToExitPressedOnce) {
			super.onBackPressed();
		} else {
			// From any screen other than the menu, back returns to the menu; only on the menu does
			// it start the exit check.
			if (layoutMenu.getVisibility() == View.GONE) {
				showMenu();
			} else {
				this.doubleBackToExitPressedOnce = true;
				Toast.makeText(this, "Please click BACK again to exit",
						Toast.LENGTH_SHORT).show();
				// Clears the flag after 2000 ms, so the second back press must come within that
				// window to leave the activity.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						doubleBackToExitPressedOnce = false;

					}
				}, 2000);
			}
		}
	}

	@Override
	protected void onPause() {
		mAdView.pause();
		super.onPause();
	}

	/** Called when returning to the activity */
	@Override
	protected void onResume() {
		super.onResume();
		mAdView.resume();
		// Resets the exit check so a press before pausing does not count toward exiting after
		// returning.
		doubleBackToExitPressedOnce = false;
	}

	/** Called before the activity is destroyed */
	@Override
	protected void onDestroy() {
		// Cancelling the timers first keeps their callbacks from calling gameEnd on a destroyed
		// activity; the media players and banner are then released.
		timedTimer.cancel();
		movesTimer.cancel();
		mp1.release();
		mp2.release();
		mp3.release();
		mAdView.destroy();
		super.onDestroy();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The listener is shared by both animations, so the identity check decides whether the
		// game views are hidden or shown.
		if (animation == animFadeOut) {
			tvScore.setVisibility(View.GONE);
			tvDisplayNumber.setVisibility(View.GONE);
			tvOption[0].setVisibility(View.GONE);
			tvOption[1].setVisibility(View.GONE);
			tvOption[2].setVisibility(View.GONE);
		}

		if (animation == animFadeIn) {
			tvScore.setVisibility(View.VISIBLE);
			tvDisplayNumber.setVisibility(View.VISIBLE);
			tvOption[0].setVisibility(View.VISIBLE);
			tvOption[1].setVisibility(View.VISIBLE);
			tvOption[2].setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	/**
	 * Opens the link in whatever app handles browsable view intents; startActivity throws if none
	 * is installed.
	 */
	void goURL(String url) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.setData(Uri.parse(url));
		startActivity(intent);
	}

	private CountDownTimer myTimer;
	/**
	 * Seconds are shown by integer division, so 30500 ms reads as 30 at the start.
	 */
	final int timedTimeLimit = 30500;

	public class CounterClassTimed extends CountDownTimer {
		public CounterClassTimed(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {

			countDownRunning = false;
			// Resets the display to the full limit so the next timed game starts showing 30.
			tvTime.setText("Time: " + String.valueOf(timedTimeLimit / 1000));
			gameEnd("Your time is over.");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tvTime.setText("Time: " + String.valueOf(millisUntilFinished / 1000));
		}
	}

	/**
	 * Both timers are created once, with the activity. Each play method restarts one of them,
	 * showMenu, a wrong press and onDestroy cancel both, and the last move stops the moves timer.
	 */
	CounterClassTimed timedTimer = new CounterClassTimed(timedTimeLimit, 1000);
	boolean countDownRunning;
	private static Timer timer;
	final int numberOfMoves = 30;

	public class CounterClassMoves extends CountDownTimer {
		public CounterClassMoves(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {

			countDownRunning = false;

			gameEnd("Hah! You cross time limitation.");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Elapsed time is the limit minus the remaining time, updated once a second; gameEnd
			// turns it into the moves score.
			timeInLastMove = (int) (movesTimeLimit - millisUntilFinished);
			tvTime.setText("Time: " + String.valueOf(timeInLastMove / 1000));
		}
	}

	/**
	 * One hour in milliseconds; reaching it ends a moves game as not completed.
	 */
	final int movesTimeLimit = 3600000;

	CounterClassMoves movesTimer = new CounterClassMoves(movesTimeLimit, 1000);
	int timeInLastMove;

	/**
	 * commit writes synchronously, so each call blocks until the entry is stored.
	 */
	void saveIntegerData(String key, int value) {
		SharedPreferences.Editor editor = appData.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * Missing keys read as 0, which the ranking treats as an empty slot.
	 */
	int checkIntData(String key) {
		return appData.getInt(key, 0);
	}
}
