/*
 * Shows a ten-row high-score table for one of three game modes chosen by a "type" extra. It binds
 * the row views by generated IDs, then fills two score columns per row from default shared
 * preferences, showing "-" for missing or non-positive values.
 */
package com.lordavik.numbertiles;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

public class tabActivity extends Activity {

	TextView tvTableName;
	TextView[][] tvScore = new TextView[10][3];
	SharedPreferences appData;
	/**
	 * Mode index from 0 to 2, which picks both the title and the key column; it stays 0 when no
	 * extras arrive.
	 */
	int type; 
	String appdataHighscoreKey[][]={ {"timeN","moveN","infinityN"},{"timeE","moveE","infinityE"}};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tab_layout);
		tvTableName = findViewById(R.id.textViewScoreTitle);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		appData = PreferenceManager.getDefaultSharedPreferences(this);
		if(extras !=null)
		{
		  // The extra must be a numeric string such as "1".
		  type=Integer.valueOf((String) extras.get("type"));
		}		
		String[]st_type = {"Timed Scoreboard","Moves Scoreboard","Infinity Scoreboard"};
				tvTableName.setText(st_type[type]);
		
		for (int i=0;i<10;i++ )
		{
			for (int j=0;j<3;j++)
			{
		
		// For example, row 3 and column 2 look up "textViewScore32".
		int tvid=getResources().getIdentifier("textViewScore"+i+j, "id",getPackageName());
		tvScore[i][j]=findViewById(tvid);
		}
		}
		for(int i=0;i<10;i++){
			
			tvScore[i][0].setText(String.valueOf(i+1));
			for(int j=0;j<2;j++){
			
				// For example, type 1, j 0 and row 4 give "moveN04". Column 0 holds the rank, so
				// scores go into columns 1 and 2.
				int scorePoints=checkIntData(appdataHighscoreKey[j][type]+stringValue(i));
				if(scorePoints>0){
					tvScore[i][j+1].setText(String.valueOf(scorePoints));
				} else {
					tvScore[i][j+1].setText("-");
				}
			}
		}
	}
	
	int checkIntData(String key){
		// Keys that are not stored read as 0, which shows as "-".
		return(appData.getInt(key,0));
	}
	
	// Pads single-digit ranks with a leading zero for the preference key
	String stringValue(int n){
		if(n<=9) return('0'+Integer.toString(n));
		else return(Integer.toString(n));
	}
}
