/*
 * Category screen: it reads the class rows whose cid equals the class_type extra and pages them in
 * a ViewFlow through WordClassAdapter, with a TitleFlowIndicator taking its titles from the same
 * adapter. The database is opened in onCreate before the query and closed in onDestroy after the
 * adapter is released.
 */
package com.dramenex.android.app.lsge.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.dramenex.android.app.lsge.R;
import com.dramenex.android.app.lsge.bean.Question;
import com.dramenex.android.app.lsge.database.DbUtils;
import com.dramenex.android.app.lsge.flow.TitleFlowIndicator;
import com.dramenex.android.app.lsge.flow.ViewFlow;
import com.dramenex.android.app.lsge.flow.WordClassAdapter;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class ShowActivity extends Activity implements View.OnClickListener {

	private Button backButton;
	private SQLiteDatabase database;
	private ViewFlow viewFlow;
	private WordClassAdapter classAdapter;
	private int classType = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle(R.string.async_title);
		setContentView(R.layout.lis_show_layout);
		// Defaults to 1 when the extra is absent; MainActivity passes an AppData.breakpoints
		// entry.
		classType = this.getIntent().getIntExtra("class_type", 1);
		database = DbUtils.openDatabase("/data/data/com.dramenex.android.app.lsge/databases/listenge.db");
		backButton = (Button) findViewById(R.id.back_btn);
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		// The database must already be open here, since loadCategories queries it.
		classAdapter = new WordClassAdapter(this, loadCategories());
		viewFlow.setAdapter(classAdapter, 3);
		TitleFlowIndicator titleIndicator = (TitleFlowIndicator) findViewById(R.id.viewflowindic);
		titleIndicator.setTitleProvider(classAdapter);
		// The indicator gets its titles from the adapter before it is attached to the flow.
		viewFlow.setFlowIndicator(titleIndicator);
		backButton.setOnClickListener(this);
		
		try {
            MobileAds.initialize(this, getString(R.string.appId));
            AdView mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter is released before the database its rows came from is closed.
		classAdapter.release();
		database.close();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_btn:
			finish();
			break;
		}
	}

	/**
	 * 读取分类
	 * 
	 * @return ArrayList<Question>
	 */
	private ArrayList<Question> loadCategories() {
		// e.g. class_type 3 builds: select * from class where cid = 3.
		String sql = "select * from class where cid = " + classType;
		Cursor cursor = database.rawQuery(sql, null);
		ArrayList<Question> classes = DbUtils.cursorToQuestionList(cursor);
		cursor.close();
		return classes;
	}
}
