/*
 * Main learning screen: it shows one randomly chosen sentence from the words table with its
 * favorite and studied flags, lets the user play its audio, toggle either flag or draw another,
 * and opens the other screens from buttons and from a category grid. The database handle and media
 * player are created in initViews, shared by every handler, and released in onDestroy, so they are
 * usable only between onCreate and onDestroy. currentWord holds the row on screen; the toggles use
 * only its id and re-read the flags from the database. The exam button goes through a delayed
 * Handler message that opens ExamActivity and then closes the progress dialog.
 */
package com.dramenex.android.app.lsge.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.dramenex.android.app.lsge.R;
import com.dramenex.android.app.lsge.bean.Score;
import com.dramenex.android.app.lsge.database.AppData;
import com.dramenex.android.app.lsge.database.DbUtils;

import java.io.IOException;

@SuppressLint({ "ShowToast", "NewApi" })
public class MainActivity extends Activity implements View.OnClickListener {

	// 更多菜单是否隐藏
	private boolean menuHidden = true;
	private View moreButton;
	private ImageView moreImage;
	private View moreMenu;
	private TextView chineseText;
	private TextView foreignText;
	private ImageButton playButton;
	private ImageButton collectButton;
	private Button markButton;
	private Button nextButton;
	private Button allLearnedButton;
	private GridView catalogGrid;
	private Button examButton;
	private Button soundButton;
	private Button aboutButton;
	private Button supportButton;
	// Set when the exam button is pressed and dismissed when handler receives message 0; null
	// until the first press.
	private ProgressDialog progressDialog;
	private SQLiteDatabase database;
	// Row on screen; after loading only its id is used, because the toggles write to the database
	// without updating this object.
	private Score currentWord;
	// Created in initViews, reused for every clip through reset() in playSound, and released in
	// onDestroy.
	private MediaPlayer mediaPlayer = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.lis_main_layout);
		initViews();

		// Ad setup failures are caught and only printed, so the screen still works without the ad.
		try {
			MobileAds.initialize(this, getString(R.string.appId));
			AdView mAdView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		// Opened before anything else because loadRandomWord, called below, queries it.
		database = DbUtils.openDatabase("/data/data/com.dramenex.android.app.lsge/databases/listenge.db");
		
		moreButton = findViewById(R.id.more);
		moreImage = (ImageView) findViewById(R.id.more_image);
		moreMenu = findViewById(R.id.moremenu);
		chineseText = (TextView) findViewById(R.id.text_chin);
		foreignText = (TextView) findViewById(R.id.text_foregin);
		playButton = (ImageButton) findViewById(R.id.play_btn);
		collectButton = (ImageButton) findViewById(R.id.collect_btn);
		markButton = (Button) findViewById(R.id.btn_markit);
		nextButton = (Button) findViewById(R.id.btn_nextsentence);
		allLearnedButton = (Button) findViewById(R.id.btn_alllearned);
		catalogGrid = (GridView) findViewById(R.id.grid_catelog);
		examButton = (Button) findViewById(R.id.exam_btn);
		soundButton = (Button) findViewById(R.id.sound_btn);
		aboutButton = (Button) findViewById(R.id.about_btn);
		supportButton = (Button) findViewById(R.id.support_btn);

		examButton.setOnClickListener(this);
		soundButton.setOnClickListener(this);
		aboutButton.setOnClickListener(this);
		supportButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		collectButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		markButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		allLearnedButton.setOnClickListener(this);

		// Must run after the views above are found, since loadRandomWord writes into chineseText,
		// foreignText, collectButton and markButton.
		currentWord = loadRandomWord();
		CategoryAdapter categoryAdapter = new CategoryAdapter(this);
		catalogGrid.setAdapter(categoryAdapter);
		mediaPlayer = new MediaPlayer();
	}

	/**
	 * 设置更多菜单是否隐藏
	 * 
	 * @param flag
	 */
	private void setMenuHidden(boolean flag) {
		// Keeps menuHidden in step with the menu's visibility, so the toggle in onClick always
		// flips to the opposite state; the arrow image changes with it.
		if (flag) {
			moreMenu.setVisibility(View.GONE);
			moreImage.setImageResource(R.drawable.login_more_up);
			menuHidden = true;
		} else {
			moreMenu.setVisibility(View.VISIBLE);
			moreImage.setImageResource(R.drawable.login_more);
			menuHidden = false;
		}
	}

	/**
	 * 随机加载句子，返回Score对象
	 * 
	 * @return Score
	 */
	private Score loadRandomWord() {
		// RANDOM() with limit 1 picks one row per call, so pressing next may show the same row
		// again.
		Cursor cursor = database.rawQuery("select * from words order by RANDOM() limit 1", null);
		Score word = DbUtils.cursorToScore(cursor);
		// 设置中英文
		chineseText.setText(word.getChinese());
		foreignText.setText(word.getOther());
		// A flag counts as set only when it equals 1; any other value shows the unset icon and
		// label.
		if (word.getFavorite() == 1) {
			collectButton.setImageResource(R.drawable.btn_collect_press);
		} else {
			collectButton.setImageResource(R.drawable.btn_collect_normal);
		}
		if (word.getStudied() == 1) {
			markButton.setText("标记未学");
		} else {
			markButton.setText("标记已学");
		}
		cursor.close();
		return word;
	}

	/**
	 * 收藏/取消
	 */
	@SuppressLint("ShowToast")
	private void toggleCollect() {
		// The flag is re-read from the row rather than taken from currentWord, whose copy goes
		// stale after the first toggle; e.g. stored favorite 1 gives the normal icon and writes 0,
		// and a second press then reads 0 and writes 1.
		String sql = "select * from words where _id = " + currentWord.getId();
		Cursor cursor = database.rawQuery(sql, null);
		Score word = DbUtils.cursorToScore(cursor);
		int result = 0;
		if (word.getFavorite() == 1) {
			collectButton.setImageResource(R.drawable.btn_collect_normal);
			Toast.makeText(this, "亲，取消收藏成功！", Toast.LENGTH_SHORT).show();
			result = 0;
		} else {
			collectButton.setImageResource(R.drawable.btn_collect_press);
			Toast.makeText(this, "亲，添加收藏成功！", Toast.LENGTH_SHORT).show();
			result = 1;
		}
		cursor.close();

		ContentValues values = new ContentValues();
		values.put("iffavorite", result);
		String where = "_id = " + currentWord.getId();
		database.update("words", values, where, null);
	}

	/**
	 * 已学/未学
	 */
	@SuppressLint("ShowToast")
	private void toggleLearned() {
		// Same pattern as toggleCollect on the ifstudy column: a stored 0 switches the label and
		// writes 1, a stored 1 writes 0.
		String sql = "select * from words where _id = " + currentWord.getId();
		Cursor cursor = database.rawQuery(sql, null);
		Score word = DbUtils.cursorToScore(cursor);
		int result = 0;
		if (word.getStudied() == 1) {
			markButton.setText("标记已学");
			Toast.makeText(this, "亲，标记为未学成功！", Toast.LENGTH_SHORT).show();
			result = 0;
		} else {
			markButton.setText("标记未学");
			Toast.makeText(this, "亲，标记为已学成功！", Toast.LENGTH_SHORT).show();
			result = 1;
		}
		cursor.close();

		ContentValues values = new ContentValues();
		values.put("ifstudy", result);
		String where = "_id = " + currentWord.getId();
		database.update("words", values, where, null);
	}

	/**
	 * 播放声音文件
	 * @param fileName
	 */
	private void playSound(String fileName) {
		try {
			// reset() returns the player to idle so a new data source can be set after an earlier
			// clip; e.g. file name 42 opens raw/42.mp3 from the assets.
			mediaPlayer.reset();
			//加载多媒体文件
			AssetManager assetManager = this.getAssets();
			AssetFileDescriptor assetFileDescriptor = assetManager.openFd("raw/" + fileName + ".mp3");
			mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(),assetFileDescriptor.getLength());
			assetFileDescriptor.close();
		} catch (IOException e) {
			e.printStackTrace();
			// Returning here skips prepare and start when the asset cannot be opened.
			return;
		}
		try {
			// prepare() is synchronous, so the clip is loaded on the UI thread before start().
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	// Created during activity construction on the UI thread, so its messages run there and may
	// touch views and start activities.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 结束进度条,并且进入测试页面
			Intent toSearch = new Intent();
			toSearch.setClass(MainActivity.this, ExamActivity.class);
			MainActivity.this.startActivity(toSearch);
			MainActivity.this.overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
			// Only message 0 is ever sent, by the exam button, so the dialog is dismissed right
			// after ExamActivity is started.
			if (msg.what == 0) {
				progressDialog.dismiss();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A pending exam opening would dismiss the dialog of a screen that is gone.
		handler.removeMessages(0);
		// After this, playSound and the toggles can no longer be used.
		mediaPlayer.release();
		database.close();
	}

	@Override
	@TargetApi(Build.VERSION_CODES.ECLAIR)
	public void onClick(View v) {
		// Used only by the SearchActivity and SoundActivity cases; the other cases build their own
		// intents.
		final Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.play_btn:
			playSound(String.valueOf(currentWord.getId()));
			break;
		case R.id.collect_btn:
			toggleCollect();
			break;
		case R.id.more:
			setMenuHidden(!menuHidden);
			break;
		case R.id.btn_markit:
			toggleLearned();
			break;
		case R.id.btn_nextsentence:
			currentWord = loadRandomWord();
			break;
		case R.id.btn_alllearned:
			final Bundle bundle = new Bundle();
			// from_type 0 makes SearchActivity list studied rows; the category grid sends 1 for
			// the favorites list.
			bundle.putInt("from_type", 0);
			intent.putExtras(bundle);
			intent.setClass(this, SearchActivity.class);
			this.startActivity(intent);
			this.overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
			break;
		case R.id.exam_btn:
			// The dialog stays up for about two seconds: the thread only posts message 0 with a
			// 2000 ms delay, and handleMessage opens the exam and closes it.
			progressDialog = ProgressDialog.show(MainActivity.this, null, "正在生成测试试卷！");
			new Thread(new Runnable() {
				@Override
				public void run() {
					handler.sendEmptyMessageDelayed(0, 2000);
				}
			}).start();
			break;
		case R.id.sound_btn:
			intent.setClass(this, SoundActivity.class);
			this.startActivity(intent);
			this.overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
			break;
		case R.id.about_btn:
			// Shares a text with the app name and its store page through a chooser.
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_TEXT, 
					"[" + getString(R.string.app_name) + "]! " + "Android版:https://play.google.com/store/apps/details?id=" + getPackageName());
			startActivity(Intent.createChooser(shareIntent, "分享"));
			this.overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
			break;
		case R.id.support_btn:
			Intent toGoogleplay = new Intent(Intent.ACTION_VIEW);
			toGoogleplay.setData(Uri.parse("market://details?id=com.dramenex.android.app.lsge"));
			// Without a market app the start throws ActivityNotFoundException, which is turned
			// into a toast.
			try {
				this.startActivity(toGoogleplay);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "亲，没有发现市场软件哦！", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	// Category grid: one cell per entry of AppData.bgIcons, labelled from AppData.categories at
	// the same index, so that array must be at least as long.
	class CategoryAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;

		CategoryAdapter(Context c) {
			context = c;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return AppData.bgIcons.length;
		}

		public Object getItem(int position) {
			// Items are just their positions; getView reads the AppData arrays directly.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new cell is inflated on every call without using convertView, so each cell's
			// holder and listener belong to that cell alone.
			final View itemView = inflater.inflate(R.layout.lis_grid_item, parent, false);
			CategoryHolder holder = new CategoryHolder();
			holder.icon = (ImageView) itemView.findViewById(R.id.image_icon);
			holder.nameText = (TextView) itemView.findViewById(R.id.text_name);
			holder.position = position;
			itemView.setTag(holder);
			holder.icon.setImageResource(AppData.bgIcons[position]);
			
			// Every cell that is bound replays the display animation.
			Animation animation_ImageView = AnimationUtils.loadAnimation(context, R.anim.view_image_display_show);			
			holder.icon.startAnimation(animation_ImageView);
			
			holder.nameText.setText(AppData.categories[position]);
			itemView.setOnClickListener(new View.OnClickListener() {
				@TargetApi(Build.VERSION_CODES.ECLAIR)
				@Override
				public void onClick(View v) {
					// 得到标签
					CategoryHolder holder = (CategoryHolder) v.getTag();
					final Intent intent = new Intent();
					final Bundle bundle = new Bundle();
					// Position 7 opens SearchActivity with from_type 1, the favorites list; every
					// other position opens ShowActivity with AppData.breakpoints at that position
					// as class_type, so breakpoints needs an entry for each of them.
					if (holder.position == 7) {
						bundle.putInt("from_type", 1);
						intent.putExtras(bundle);
						intent.setClass(MainActivity.this, SearchActivity.class);
						MainActivity.this.startActivity(intent);
						MainActivity.this.overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
					} else {
						bundle.putInt("class_type", AppData.breakpoints[holder.position]);
						intent.putExtras(bundle);
						intent.setClass(MainActivity.this, ShowActivity.class);
						MainActivity.this.startActivity(intent);
						MainActivity.this.overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
					}
				}
			});
			return itemView;
		}
	}

	// Tag of a grid cell; position is read back in the click listener to choose the target screen.
	protected class CategoryHolder {
		public ImageView icon;
		public TextView nameText;
		public int position;
	}
}
