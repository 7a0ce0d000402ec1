/*
 * Static lookup tables in two sets. Eight category entries share the same order across bgIcons,
 * categories and breakpoints. Twenty app entries share the same order across tuiIcons,
 * phraseTitles and appPackages, so one index selects matching values in each array of a set.
 */
package com.dramenex.android.app.lsge.database;

import com.dramenex.android.app.lsge.R;

public class AppData {
	public final static int[] bgIcons = { R.drawable.item_bg_a,
			R.drawable.item_bg_b, R.drawable.item_bg_c, R.drawable.item_bg_d,
			R.drawable.item_bg_e, R.drawable.item_bg_f, R.drawable.item_bg_g,
			R.drawable.item_bg_h };

	public final static String[] categories = { "敬语", "交通", "住宿", "就餐",
			"购物", "旅游", "其他", "收藏" };
	/**
	 * The first seven values rise from 1 to 1028; the eighth, at the position of 收藏, is 0.
	 */
	public final static int[] breakpoints = { 1, 52, 398, 537, 725, 921, 1028,
			0 };

	public final static int[] tuiIcons = { R.drawable.item_tui_a,
			R.drawable.item_tui_b, R.drawable.item_tui_c, R.drawable.item_tui_d,
			R.drawable.item_tui_e, R.drawable.item_tui_f, R.drawable.item_tui_g,
			R.drawable.item_tui_h, R.drawable.item_tui_i, R.drawable.item_tui_j,
			R.drawable.item_tui_k, R.drawable.item_tui_l, R.drawable.item_tui_m,
			R.drawable.item_tui_n, R.drawable.item_tui_o, R.drawable.item_tui_p,
			R.drawable.item_tui_q, R.drawable.item_tui_r, R.drawable.item_tui_s,
			R.drawable.item_tui_t };
	public final static String[] phraseTitles = { "日常英语口语", "日常西班牙口语",
			"日常法语口语", "日常德语口语", "日常意大利口语", "日常日语口语", "日常韩语口语", "古诗词鉴赏",
			"宋词三百首", "唐诗三百首", "元曲三百首", "节日祝福短信", "成语词典", "英汉词典", "新华字典",
			"无忧记事本", "文件管理", "英汉词典II", "知途手电筒", "科学计算器" };
	/**
	 * Entry i sits at the same position as phraseTitles[i] and tuiIcons[i]. The fourth entry is
	 * this app's own package, and the names use two different prefix orders.
	 */
	public final static String[] appPackages = { "com.dramenex.android.app.lsen",
			"com.dramenex.android.app.lses", "com.dramenex.android.app.lsfr",
			"com.dramenex.android.app.lsge", "com.dramenex.android.app.lsit",
			"com.dramenex.android.app.lsja", "com.dramenex.android.app.lsko",
			"com.android.dramenex.app.gushi", "com.android.dramenex.app.lyrics",
			"com.android.dramenex.app.poem", "com.android.dramenex.app.tune",
			"com.dramenex.android.app.wish", "com.android.dramenex.app.idiom",
			"com.android.dramenex.app.translator",
			"com.android.dramenex.app.chdir", "com.android.dramenex.app.wuyou",
			"com.android.dramenex.app.myfile",
			"com.android.dramenex.app.direct", "com.android.dramenex.app.light",
			"com.android.dramenex.app.cal" };
}
