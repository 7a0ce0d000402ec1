/*
 * List screen of the words table filtered by one flag: the from_type extra picks the ifstudy
 * column when 0 and iffavorite otherwise, and every row with that column equal to 1 is loaded once
 * in initViews. Each row can play its audio and toggle its favorite and studied flags, which
 * writes the row and updates the row's Score. The list itself is not requeried, so a row whose
 * flag is cleared stays shown until the screen is reopened. The database and player live from
 * initViews to onDestroy.
 */
package com.dramenex.android.app.lsge.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.dramenex.android.app.lsge.R;
import com.dramenex.android.app.lsge.bean.Score;
import com.dramenex.android.app.lsge.database.DbUtils;

import java.io.IOException;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class SearchActivity extends Activity implements View.OnClickListener {

	private Button backButton;
	private TextView introText;
	private ListView wordList;
	private MediaPlayer mediaPlayer = null;
	private SQLiteDatabase database;
	private WordAdapter adapter;

	/**
	 * 0-->已学内容  其他--已收藏的内容
	 */
	private int fromType = 0; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.lis_search_layout);
		// Read before initViews because it picks the filter column and the heading; a missing
		// extra gives 0.
		fromType = this.getIntent().getIntExtra("from_type", 0);
		initViews();
		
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
        // Sets the right-moving transition for leaving this screen, pairing with the left-moving
        // one MainActivity uses to open it.
        overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases what initViews created; the row listeners depend on both until then.
		mediaPlayer.release();
		database.close();
	}

	private void initViews() {
		database = DbUtils.openDatabase("/data/data/com.dramenex.android.app.lsge/databases/listenge.db");
		mediaPlayer = new MediaPlayer();
		
		introText = (TextView) findViewById(R.id.tv_intro);
		backButton = (Button) findViewById(R.id.back_btn);
		wordList = (ListView) findViewById(R.id.lis_list);

		String fieldName = null;
		if (fromType == 0) {
			introText.setText("所有已学内容");
			fieldName = "ifstudy";
		} else {
			introText.setText("我的收藏夹");
			fieldName = "iffavorite";
		}

		backButton.setOnClickListener(this);

		// e.g. fromType 1 builds: select * from words where iffavorite = 1.
		String sql = "select * from words where " + fieldName + " = " + 1;
		Cursor cursor = database.rawQuery(sql, null);
		// The whole result is loaded at once; the adapter keeps this list and its Score objects.
		ArrayList<Score> words = DbUtils.cursorToScoreList(cursor);
		adapter = new WordAdapter(this, words);
		wordList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_btn:
			finish();
			break;
		}
	}

	@SuppressLint("ShowToast")
	class WordAdapter extends BaseAdapter {

		ArrayList<Score> words;
		private LayoutInflater inflater;

		public WordAdapter(Context c, ArrayList<Score> list) {
			inflater = LayoutInflater.from(c);
			words = list;
		}

		public int getCount() {
			// Rows come from the list loaded in initViews; none are added or removed while the
			// screen is open.
			return words.size();
		}

		public Object getItem(int position) {
			return words.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * 播放声音文件
		 * @param fileName
		 */
		private void playSound(String fileName) {
			try {
				// Same routine as in MainActivity, on this activity's player: reset, open
				// raw/<id>.mp3 from the assets, prepare and start; an asset that cannot be opened
				// returns before prepare.
				mediaPlayer.reset();
				// 加载多媒体文件
				AssetManager assetManager = SearchActivity.this.getAssets();
				AssetFileDescriptor assetFileDescriptor = assetManager.openFd("raw/" + fileName + ".mp3");
				mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
				assetFileDescriptor.close();
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}

			try {
				mediaPlayer.prepare();
				mediaPlayer.start();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// A fresh row is inflated per call; its holder becomes the row's tag so the listeners
			// below can reach the row's Score.
			final View itemView = inflater.inflate(R.layout.lis_word_item, parent, false);
			WordHolder holder = new WordHolder();
			holder.chineseText = (TextView) itemView.findViewById(R.id.text_chin);
			holder.foreignText = (TextView) itemView.findViewById(R.id.text_foregin);
			holder.collectButton = (ImageButton) itemView.findViewById(R.id.collect_btn);
			holder.learnButton = (ImageButton) itemView.findViewById(R.id.learn_btn);
			holder.playButton = (ImageButton) itemView.findViewById(R.id.play_btn);
			holder.speakImage = (ImageView) itemView.findViewById(R.id.anim_speak);

			// position indexes the list given to the constructor, so it stays below getCount.
			Score word = words.get(position);
			holder.word = word;
			itemView.setTag(holder);
			// 设置中英文
			holder.chineseText.setText(word.getChinese());
			holder.foreignText.setText(word.getOther());
			// 设置收藏与否图标
			if (word.getFavorite() == 1) {
				holder.collectButton.setImageResource(R.drawable.btn_collect_press);
			} else {
				holder.collectButton.setImageResource(R.drawable.btn_collect_normal);
			}
			// 设置学习与否图标
			if (word.getStudied() == 1) {
				holder.learnButton.setImageResource(R.drawable.btn_learn_press);
			} else {
				holder.learnButton.setImageResource(R.drawable.btn_learn_normal);
			}
			// 绑定点击列表播放
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// v is the row itself here, which carries the tag.
					WordHolder tmp = (WordHolder) v.getTag();
					playSound(String.valueOf(tmp.word.getId()));
				}
			});
			// 绑定点击播放事件
			holder.playButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// v is the play button, which has no tag, so the tag is read from itemView
					// instead.
					WordHolder tmp = (WordHolder) itemView.getTag();
					playSound(String.valueOf(tmp.word.getId()));
				}
			});
			// 绑定点击收藏事件
			holder.collectButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					WordHolder tmp = (WordHolder) itemView.getTag();
					String sql = "select * from words where _id = " + tmp.word.getId();
					Cursor cursor = database.rawQuery(sql, null);
					
					int collect = tmp.word.getFavorite();
					// The new state comes from the freshly read row. tmp.word takes the written
					// value too, so a rebuilt row shows it.
					Score temp = DbUtils.cursorToScore(cursor);
					// e.g. stored favorite 1 gives collect 0 and the normal icon; stored 0 gives
					// collect 1 and the pressed icon.
					if (temp.getFavorite() == 1) {
						collect = 0;
						holder.collectButton.setImageResource(R.drawable.btn_collect_normal);
						Toast.makeText(SearchActivity.this, "亲，取消收藏成功！", Toast.LENGTH_SHORT).show();
					} else {
						collect = 1;
						holder.collectButton.setImageResource(R.drawable.btn_collect_press);
						Toast.makeText(SearchActivity.this, "亲，添加收藏成功！", Toast.LENGTH_SHORT).show();
					}
					ContentValues values = new ContentValues();
					values.put("iffavorite", collect);
					tmp.word.setFavorite(collect);
					// Keyed by the id read back from the query, which matches tmp.word's id.
					String where = "_id = " + temp.getId();
					database.update("words", values, where, null);
				}
			});
			// 绑定学习事件
			holder.learnButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					WordHolder tmp = (WordHolder) itemView.getTag();
					String sql = "select * from words where _id = " + tmp.word.getId();
					Cursor cursor = database.rawQuery(sql, null);
					
					// Same pattern as the favorite toggle, on ifstudy: the stored value decides,
					// tmp.word receives the new value and the row is updated.
					int studied = tmp.word.getStudied();
					Score temp = DbUtils.cursorToScore(cursor);
					if (temp.getStudied() == 1) {
						studied = 0;
						holder.learnButton.setImageResource(R.drawable.btn_learn_normal);
						Toast.makeText(SearchActivity.this, "亲，标记为未学成功！", Toast.LENGTH_SHORT).show();
					} else {
						studied = 1;
						holder.learnButton.setImageResource(R.drawable.btn_learn_press);
						Toast.makeText(SearchActivity.this, "亲，标记为已学成功！", Toast.LENGTH_SHORT).show();
					}
					ContentValues values = new ContentValues();
					values.put("ifstudy", studied);
					tmp.word.setStudied(studied);
					String where = "_id = " + temp.getId();
					database.update("words", values, where, null);
				}
			});
			return itemView;
		}
	}

	/**
	 * Set as the row's tag. word is the row's Score, which the toggles keep up to date.
	 */
	protected class WordHolder {
		public TextView chineseText;
		public TextView foreignText;
		public ImageButton collectButton;
		public ImageButton learnButton;
		public ImageButton playButton;
		public ImageView speakImage;
		public Score word;
	}
}
