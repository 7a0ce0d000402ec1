/*
 * Shows the exam as one page per tests row, paged sideways in a ViewFlow. onCreate opens the
 * database, and loadExamViews builds every question view up front in _id order. ExamAdapter then
 * hands those same views to the flow, which adds them all as children and starts on page 0.
 * onDestroy walks those children to release each one, and only then closes the activity's database
 * handle.
 */
package com.dramenex.android.app.lsge.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.dramenex.android.app.lsge.R;
import com.dramenex.android.app.lsge.database.DbUtils;
import com.dramenex.android.app.lsge.flow.ViewFlow;
import com.dramenex.android.app.lsge.view.ExamView;

import java.util.ArrayList;

/**
 * 考试：tests表的每一行是一页试题
 */
@SuppressLint("NewApi")
public class ExamActivity extends Activity implements View.OnClickListener {

	private Button backButton;
	private SQLiteDatabase database;
	private ViewFlow viewFlow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lis_exam_layout);
		database = DbUtils.openDatabase("/data/data/com.dramenex.android.app.lsge/databases/listenge.db");
		backButton = (Button) findViewById(R.id.back_btn);
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		viewFlow.setAdapter(new ExamAdapter(loadExamViews()), 0);
		backButton.setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Applies the right-slide animation pair whenever the activity pauses, so finishing
		// through the back button slides the screen out.
		overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each question view holds its own player and database handle.
		for (int i = 0; i < viewFlow.getChildCount(); i++) {
			((ExamView) viewFlow.getChildAt(i)).release();
		}
		// This runs after every page is released, and it is the only close; the handle must stay
		// open from onCreate, where loadExamViews queries it, until this point.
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
	 * 为tests表的每一行生成一个试题视图
	 * 
	 * @return ArrayList<ExamView>
	 */
	private ArrayList<ExamView> loadExamViews() {
		ArrayList<ExamView> examViews = new ArrayList<ExamView>();
		// Ordering by _id makes page index follow row order. An empty tests table yields no views,
		// so the flow has no pages.
		Cursor cursor = database.rawQuery("select _id from tests order by _id", null);
		while (cursor.moveToNext()) {
			ExamView examView = new ExamView(this, R.layout.lis_exam_item);
			// Each view loads its question by the row's _id before the flow ever shows it.
			examView.loadQuestion(cursor.getInt(0));
			examViews.add(examView);
		}
		cursor.close();
		return examViews;
	}

	/**
	 * Serves the prebuilt views by position. getView ignores convertView and returns the same
	 * instance each time, which fits ViewFlow because it asks for each position once per
	 * setAdapter.
	 */
	class ExamAdapter extends BaseAdapter {

		private ArrayList<ExamView> examViews;

		ExamAdapter(ArrayList<ExamView> examViews) {
			this.examViews = examViews;
		}

		public int getCount() {
			return examViews.size();
		}

		public Object getItem(int position) {
			return examViews.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			return examViews.get(position);
		}
	}
}
