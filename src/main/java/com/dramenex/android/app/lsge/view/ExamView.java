/*
 * Shows one listening-exam question as a compound view. loadQuestion reads a test row and its word
 * from the shared SQLite database. It then fills four radio buttons with the correct meaning plus
 * up to three other meanings from the same course, in shuffled order, and the play button plays
 * the word from an asset mp3. The first option click marks the choice right or wrong, shows the
 * explanation on a miss and writes the score back to the tests row; after that every click,
 * including play, is ignored. loadQuestion must run before any click.
 */
package com.dramenex.android.app.lsge.view;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dramenex.android.app.lsge.R;
import com.dramenex.android.app.lsge.bean.Word;
import com.dramenex.android.app.lsge.database.DbUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * 考试页面
 */
public class ExamView extends LinearLayout implements View.OnClickListener{

    private int index;
    /**
     * Opened when the view is constructed, so each ExamView holds its own handle until release
     * closes it.
     */
    private SQLiteDatabase database = DbUtils.openDatabase("/data/data/com.dramenex.android.app.lsge/databases/listenge.db");
    private TextView questionText;
    private ImageButton playButton;
    private RadioButton optionA;
    private RadioButton optionB;
    private RadioButton optionC;
    private RadioButton optionD;
    private LinearLayout reminderLayout;
    private TextView resultText;
    /**
     * Null until loadQuestion runs; onClick and saveResult dereference it, so a question must be
     * loaded first.
     */
    private Word question;
    private Context context;
    /**
     * Set by the first option click and never cleared in this class, so each view accepts one
     * answer.
     */
    private boolean answered = false;
    /**
     * 1 for a correct choice, 0 otherwise; saved as the test's result.
     */
    private int score = 0;
    /**
     * One player reused for every replay: playAudio resets it and release frees it.
     */
    private MediaPlayer player = null;

    public ExamView(Context context, int resId) {
        // resId is not used; the view is built from the fixed exam layout with no attributes.
        this(context, null);
    }

    public ExamView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with attachToRoot true adds the layout's children to this LinearLayout, which
        // lets initViews find them with findViewById.
        LayoutInflater.from(context).inflate(R.layout.lis_exam_item, this, true);
        this.context = context;
        player = new MediaPlayer();

        initViews();
    }

    private void initViews() {

        questionText = (TextView) findViewById(R.id.question_txt);

        playButton = (ImageButton) findViewById(R.id.play_btn);

        optionA = (RadioButton) findViewById(R.id.radioButtonA);
        optionB = (RadioButton) findViewById(R.id.radioButtonB);
        optionC = (RadioButton) findViewById(R.id.radioButtonC);
        optionD = (RadioButton) findViewById(R.id.radioButtonD);

        reminderLayout = (LinearLayout) findViewById(R.id.reminder_layout);
        resultText = (TextView) findViewById(R.id.result_txt);

        // This view is the listener for all five buttons, and onClick tells them apart by id.
        optionA.setOnClickListener(this);
        optionB.setOnClickListener(this);
        optionC.setOnClickListener(this);
        optionD.setOnClickListener(this);

        playButton.setOnClickListener(this);
    }

    public void setIndex(int index) {
        // Only stores the id; loadQuestion overwrites it with its own argument.
        this.index = index;
    }

    public Word loadQuestion(int index){
        String[] options ={"","","",""};

        this.index = index;

        // index is the _id of the tests row; the record supplies the prompt text, the correct
        // meaning, the word id and the course id.
        String questionSql = "select * from tests where _id = "+this.index;
        question = DbUtils.cursorToRecord(database.rawQuery(questionSql, null));
        questionText.setText(question.getOther());

        // Picks three random distractors from the same course, excluding the answer word itself; a
        // course with fewer than four words yields fewer rows, leaving those option slots as empty
        // strings.
        String optionSql = "select * from words where cid = "+question.getCourseId()+" and _id != "+question.getWordId()+" order by RANDOM() limit 3";
        ArrayList<Word> wrongWords = DbUtils.cursorToRecordList(database.rawQuery(optionSql, null));

        for(int i=0;i< wrongWords.size();i++){
            options[i] = wrongWords.get(i).getChinese();
        }
        // Slot 3 always holds the correct meaning; the shuffle decides which button shows it.
        options[3] = question.getChinese();

        // order maps buttons to slots; for example, order {2,3,0,1} puts the correct answer (slot
        // 3) on button B.
        int[] order = getRandom();

        optionA.setText(options[order[0]]);
        optionB.setText(options[order[1]]);
        optionC.setText(options[order[2]]);
        optionD.setText(options[order[3]]);

        return question;
    }

    private void playAudio(String filename) {
        try {
            // reset returns the player to its idle state, so a new data source can be set even
            // after an earlier playback.
            player.reset();
            // Sound files are named after the word id; for example, word 42 plays raw/42.mp3 from
            // the assets.
            AssetFileDescriptor afd = context.getAssets().openFd("raw/"+filename+".mp3");
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The player keeps its own reference to the data, so the descriptor can be closed once
            // setDataSource returns.
            afd.close();
        } catch (IOException e) {
            e.printStackTrace();
            // With no data source set, prepare cannot succeed, so playback is skipped.
            return;
        }

        try {
            // prepare blocks until the file is ready, then start plays it from the beginning.
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Frees the player and the database handle once the exam screen is gone.
     */
    public void release() {
        player.release();
        database.close();
    }

    public void setText(String text){
        questionText.setText(text);
    }

    //洗牌
    private int[] getRandom(){
        int[] order = {0,1,2,3};

        // Each position is swapped with a random one at or after it, so every order is equally
        // likely. Swaps only move values around, so the array stays a permutation of 0..3.
        for(int i=0;i<order.length;i++){
            // loc falls in i..3; at i = 2, for example, nextInt(2) gives 0 or 1, so loc is 2 or 3.
            int loc = i + new Random().nextInt(order.length - i);
            int tmp = order[i];
            order[i] = order[loc];
            order[loc] = tmp;
        }
        return order;
    }

    private void saveResult(){
        ContentValues values = new ContentValues();
        // Marks the test as finished and stores 1 or 0; the row is matched by the record's row id
        // rather than by the loaded index.
        values.put("iffinish", 1);
        values.put("result", score);
        String whereClause="_id = "+question.getRowId();
        database.update("tests", values, whereClause, null);
    }

    @Override
    public void onClick(View v) {
        // Once answered, both option clicks and play clicks return here, so the stored result
        // cannot change.
        if(answered){
            return;
        }

        switch (v.getId()){
            case R.id.play_btn:
                // Replays the current word's audio; this does not count as an answer.
                playAudio(String.valueOf(question.getWordId()));
                break;
            case R.id.radioButtonA:
                // The chosen button's text is compared with the correct meaning, and a match
                // switches its icon to the right mark.
                if(question.getChinese().equals(optionA.getText())){
                    optionA.setButtonDrawable(R.drawable.btn_radio_y);
                    score = 1;
                }else{
                    // On a wrong pick, the hidden explanation area becomes visible with the
                    // correct meaning and the prompt text.
                    reminderLayout.setVisibility(View.VISIBLE);
                    resultText.setText("题目详解:\n\n"+question.getChinese()+"\n"+question.getOther());
                    optionA.setButtonDrawable(R.drawable.btn_radio_n);
                    score = 0;
                }
                answered = true;
                // The result is written at once, one update per answered question.
                saveResult();

                break;
            case R.id.radioButtonB:
                // Same handling as option A, applied to button B; C and D follow the same pattern.
                if(question.getChinese().equals(optionB.getText())){
                    optionB.setButtonDrawable(R.drawable.btn_radio_y);
                    score = 1;
                }else{
                    reminderLayout.setVisibility(View.VISIBLE);
                    resultText.setText("题目详解:\n\n"+question.getChinese()+"\n"+question.getOther());
                    optionB.setButtonDrawable(R.drawable.btn_radio_n);
                    score = 0;
                }
                answered = true;
                saveResult();
                break;
            case R.id.radioButtonC:
                if(question.getChinese().equals(optionC.getText())){
                    optionC.setButtonDrawable(R.drawable.btn_radio_y);
                    score = 1;
                }else{
                    reminderLayout.setVisibility(View.VISIBLE);
                    resultText.setText("题目详解:\n\n"+question.getChinese()+"\n"+question.getOther());
                    optionC.setButtonDrawable(R.drawable.btn_radio_n);
                    score = 0;
                }
                answered = true;
                saveResult();
                break;
            case R.id.radioButtonD:
                if(question.getChinese().equals(optionD.getText())){
                    optionD.setButtonDrawable(R.drawable.btn_radio_y);
                    score = 1;
                }else{
                    reminderLayout.setVisibility(View.VISIBLE);
                    resultText.setText("题目详解:\n\n"+question.getChinese()+"\n"+question.getOther());
                    optionD.setButtonDrawable(R.drawable.btn_radio_n);
                    score = 0;
                }
                answered = true;
                saveResult();
                break;
        }
    }
}
