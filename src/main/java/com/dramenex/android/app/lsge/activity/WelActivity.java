/*
 * Splash screen: on creation it copies the bundled listenge.db asset into the app's databases
 * directory unless the file is already there. After 2500 ms it starts MainActivity, finishes
 * itself and applies the left-slide transition.
 */
package com.dramenex.android.app.lsge.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.dramenex.android.app.lsge.R;
import com.dramenex.android.app.lsge.database.DbUtils;

public class WelActivity extends Activity {

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lis_wel_layout);
		// Runs on the UI thread before the delayed start is scheduled, so the copy ends before
		// MainActivity opens.
		DbUtils.copyDatabase(this, "listenge.db",
				"/data/data/com.dramenex.android.app.lsge/databases/listenge.db");
		try {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					startActivity(new Intent(WelActivity.this, MainActivity.class));
					// Finishing removes the splash from the back stack, so Back does not return to
					// it.
					finish();
					overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
				}
			}, 2500);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
