package com.dramenex.android.app.lsge.flow;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dramenex.android.app.lsge.R;
import com.dramenex.android.app.lsge.bean.Question;
import com.dramenex.android.app.lsge.bean.Score;
import com.dramenex.android.app.lsge.database.DbUtils;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Pager-style adapter: each item is one class (Question), shown as a nested list of its rows from
 * the words table where cid equals the class index. Also supplies page titles.
 */
public class WordClassAdapter extends BaseAdapter implements TitleProvider  {

    private LayoutInflater inflater;
    private WordListAdapter wordAdapter;
    private ArrayList<Question> classes;
    private Question currentClass;
    private Context context;
    private SQLiteDatabase database;
    /**
     * One player shared by every word row. Each playAudio call resets it, so a new clip replaces
     * whatever was playing.
     */
    private MediaPlayer player = null;
    public WordClassAdapter(Context context, ArrayList<Question> classes) {

        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both this adapter and WordListAdapter read and update this single handle.
        this.database = DbUtils.openDatabase("/data/data/com.dramenex.android.app.lsge/databases/listenge.db");
        this.classes = classes;
        player = new MediaPlayer();
    }

    /**
     * How many items are in the data set represented by this Adapter.
     *
     * @return Count of items.
     */
    @Override
    public int getCount() {
        return classes.size();
    }

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param position Position of the item whose data we want within the adapter's
     *                 data set.
     * @return The data at the specified position.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    /**
     * Get the row id associated with the specified position in the list.
     *
     * @param position The position of the item within the adapter's data set whose row id we want.
     * @return The id of the item at the specified position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Get a View that displays the data at the specified position in the data set. You can either
     * create a View manually or inflate it from an XML layout file. When the View is inflated, the
     * parent View (GridView, ListView...) will apply layout parameters defined in the cell's
     * layout file.
     *
     * @param position    The position of the item within the adapter's data set of the item whose view
     *                    we want.
     * @param convertView The old view to reuse, if possible. Note: You should check that this view
     *                    is non-null and of an appropriate type before using. If it is not possible to convert
     *                    this view to display the correct data, this method can create a new view.
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = inflater.inflate(R.layout.lis_class_view, null);
        }
        // currentClass is overwritten on every getView and getTitle call. It holds the last
        // position asked for, not necessarily the page on screen.
        currentClass = classes.get(position);
        // Re-queried on every bind, so rebuilt pages show the current favourite and studied flags
        // stored in the table.
        String sql = "select * from words where cid = " + currentClass.getId() ;
        Cursor cursor = database.rawQuery(sql, null);
        ArrayList<Score> words = DbUtils.cursorToScoreList(cursor);

        ListView listView = (ListView) v.findViewById(R.id.word_list);
        // A fresh inner adapter is built per bind and replaces any previous one on a reused view.
        wordAdapter = new WordListAdapter(context, words);
        listView.setAdapter(wordAdapter);
        wordAdapter.notifyDataSetChanged();

        return v;
    }

    /**
     * Inner (non-static) class so rows can use the outer database, player and context.
     */
    class WordListAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        ArrayList<Score> words;
        public WordListAdapter(Context context, ArrayList<Score> words) {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            inflater = LayoutInflater.from(context);
            this.words = words;
        }

        /**
         * How many items are in the data set represented by this Adapter.
         *
         * @return Count of items.
         */
        @Override
        public int getCount() {
            return words.size();
        }

        /**
         * Get the data item associated with the specified position in the data set.
         *
         * @param position Position of the item whose data we want within the adapter's
         *                 data set.
         * @return The data at the specified position.
         */
        @Override
        public Object getItem(int position) {
            return words.get(position);
        }

        /**
         * Get the row id associated with the specified position in the list.
         *
         * @param position The position of the item within the adapter's data set whose row id we want.
         * @return The id of the item at the specified position.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Plays assets/raw/<name>.mp3. For example, name "42" opens "raw/42.mp3". Callers pass the
         * word's id.
         */
        private void playAudio(String name) {
            try {

                // 重置播放器
                player.reset();
                // 读取指定的资源
                AssetFileDescriptor fileDescriptor = context.getAssets().openFd("raw/" + name + ".mp3");
                // 把指定的资源设置给播放器
                player.setDataSource(
                        fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),
                        fileDescriptor.getLength());
                // 释放
                fileDescriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            try {
                // 播放准备（同步）
                player.prepare();
                // 播放
                player.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        /**
         * Get a View that displays the data at the specified position in the data set. You can either
         * create a View manually or inflate it from an XML layout file. When the View is inflated, the
         * parent View (GridView, ListView...) will apply layout parameters defined in the cell's
         * layout file.
         *
         * @param position    The position of the item within the adapter's data set of the item whose view
         *                    we want.
         * @param convertView The old view to reuse, if possible. Note: You should check that this view
         *                    is non-null and of an appropriate type before using. If it is not possible to convert
         *                    this view to display the correct data, this method can create a new view.
         * @param parent      The parent that this view will eventually be attached to
         * @return A View corresponding to the data at the specified position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is not reused; every call builds a new row with its own holder and
            // listeners.
            final View itemView = inflater.inflate(R.layout.lis_word_item, parent, false);

            // 构造一个视图容器存储一行的子视图
            final ViewHolder holder = new ViewHolder();
            holder.chineseText = (TextView) itemView.findViewById(R.id.text_chin);
            holder.foreignText = (TextView) itemView.findViewById(R.id.text_foregin);
            holder.collectButton = (ImageButton) itemView.findViewById(R.id.collect_btn);
            holder.learnButton = (ImageButton) itemView.findViewById(R.id.learn_btn);
            holder.playButton = (ImageButton) itemView.findViewById(R.id.play_btn);
            holder.animView = (ImageView) itemView.findViewById(R.id.anim_speak);

            final Score word = words.get(position);
            holder.word = word;
            // The tag carries the bound word so the click handlers below can find it.
            itemView.setTag(holder);
            // Bind the data efficiently with the holder.
            // 高效的绑定数据
            holder.chineseText.setText(word.getChinese());
            holder.foreignText.setText(word.getOther());
            // Only the value 1 shows the pressed (favourite) image; any other value shows the
            // normal one.
            if (word.getFavorite() == 1 ) {
                holder.collectButton.setImageResource(R.drawable.btn_collect_press);
            } else {
                holder.collectButton.setImageResource(R.drawable.btn_collect_normal);
            }
            // Same rule for the studied flag: only 1 shows the pressed image.
            if (word.getStudied() == 1 ) {
                holder.learnButton.setImageResource(R.drawable.btn_learn_press);
            } else {
                holder.learnButton.setImageResource(R.drawable.btn_learn_normal);
            }
            // The whole row and the play button both play the same clip. Here the clicked view is
            // itemView itself, so its tag is the row holder.
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // 前面定义的视图容器
                    // holder依赖于一行的视图。
                    // 每一次一个点击发生，它的下一个引用将被获回来。
                    // 处理的点击事件，所以我们才能注意到是哪一个元素被选择了。
                    ViewHolder holders = (ViewHolder) view.getTag();
                    String name = String.valueOf(holders.word.getId());
                    playAudio(name);
                }
            });
            holder.playButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ViewHolder holders = (ViewHolder) itemView.getTag();
                    String name = String.valueOf(holders.word.getId());
                    playAudio(name);
                }
            });
            holder.collectButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // 前面定义的视图容器
                    // holder依赖于一行的视图。
                    // 每一次一个点击发生，它的下一个引用将被获回来。
                    // 处理的点击事件，所以我们才能注意到是哪一个元素被选择了。
                    ViewHolder holders = (ViewHolder) itemView.getTag();

                    // The row is re-read for the current state; holders.word takes the written
                    // value too, so a rebuilt row shows it.
                    String sql = "select * from words where _id = " + holders.word.getId();
                    Cursor cursor = database.rawQuery(sql, null);
                    Score newScore = DbUtils.cursorToScore(cursor);
                    // 根据收藏状态显示不同的图片
                    int collect = newScore.getFavorite();
                    int change = 1;
                    // Toggles the flag: 1 becomes 0, and any other value becomes 1. The image and
                    // toast change before the update is written.
                    if (collect == 1) {
                        holder.collectButton.setImageResource(R.drawable.btn_collect_normal);
                        Toast.makeText(context, "亲，取消收藏成功！", Toast.LENGTH_SHORT).show();
                        change = 0;
                    } else {
                        holder.collectButton.setImageResource(R.drawable.btn_collect_press);

                        Toast.makeText(context, "亲，添加收藏成功！", Toast.LENGTH_SHORT).show();
                    }

                    ContentValues values = new ContentValues();
                    values.put("iffavorite", change);
                    holders.word.setFavorite(change);

                    // Matches the _id of the row just re-read.
                    String whereClause = "_id = " + newScore.getId();
                    database.update("words", values, whereClause, null);
                }
            });

            holder.learnButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // 前面定义的视图容器
                    // holder依赖于一行的视图。
                    // 每一次一个点击发生，它的下一个引用将被获回来。
                    // 处理的点击事件，所以我们才能注意到是哪一个元素被选择了。
                    ViewHolder holders = (ViewHolder) itemView.getTag();

                    // Re-read for the same reason as the favourite toggle, so repeated clicks keep
                    // alternating.
                    String sql = "select * from words where _id = " + holders.word.getId();
                    Cursor cursor = database.rawQuery(sql, null);
                    Score newScore = DbUtils.cursorToScore(cursor);
                    // 根据学习状态显示不同的图片
                    int isStudy = newScore.getStudied();
                    int change = 1;
                    // 1 becomes 0, and any other value becomes 1, written to the ifstudy column.
                    if (isStudy == 1) {
                        holder.learnButton.setImageResource(R.drawable.btn_learn_normal);
                        Toast.makeText(context, "亲，标记为未学成功！", Toast.LENGTH_SHORT).show();
                        change = 0;
                    } else {
                        holder.learnButton.setImageResource(R.drawable.btn_learn_press);
                        Toast.makeText(context, "亲，标记为已学成功！", Toast.LENGTH_SHORT).show();
                    }

                    ContentValues values = new ContentValues();
                    values.put("ifstudy", change);
                    holders.word.setStudied(change);

                    String whereClause = "_id = " + newScore.getId();
                    database.update("words", values, whereClause, null);
                }
            });
            return itemView;
        }

        // 一行的视图容器
        protected class ViewHolder {
            public Score word;
            public TextView chineseText;
            public TextView foreignText;
            public ImageButton collectButton;
            public ImageButton learnButton;
            public ImageButton playButton;
            public ImageView animView;
        }
    }

    /**
     * Frees the player and the database handle once the category screen is gone.
     */
    public void release() {
        player.release();
        database.close();
    }

    /**
     * The title is the class title at that position. This call also overwrites currentClass.
     */
    @Override
    public String getTitle(int position) {
        currentClass = classes.get(position);
        return currentClass.getTitle();
    }
}
