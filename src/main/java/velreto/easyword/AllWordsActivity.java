/*
 * Shows the words of one category one at a time, in lessons of 60 ids, and lets the user step
 * forward and back, mark words as known, edit an explanation, save a word to another list, play
 * per-word audio and download a lesson's audio archive. onCreate picks the starting word from the
 * intent extras and a saved position. moveWordBy and movePrevious then replace currentWord through
 * WordDatabase and keep lesson, lessonStartIndex and lessonEndIndex in step, and showWord renders
 * it. playAudio builds its path from category, lesson and the word id, so those fields must match
 * currentWord before it runs. onDestroy stores the position that onCreate reads back.
 */
package velreto.easyword;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import velreto.crypto.TextCipher;
import velreto.database.WordDatabase;
import velreto.download.AudioPlayer;
import velreto.download.DensityUtils;
import velreto.download.DownloadThread;
import velreto.download.NetworkUtil;
import velreto.oral.R;
import velreto.toast.Toaster;

import java.io.File;

public class AllWordsActivity extends DictBaseActivity implements
        View.OnClickListener {
    /**
     * Category from the intent; it is passed to every WordDatabase call and names the audio folder
     * under DownloadThread.easywordDir.
     */
    int category;
    int lesson;
    /**
     * First id of the current lesson; it is set together with lessonEndIndex, which lies 60 above
     * it.
     */
    int lessonStartIndex;
    private int lessonEndIndex;
    WordEntry currentWord;
    /**
     * True while an AutoPlayThread has been started from here; the know and reset buttons do
     * nothing then, and a second press of the auto play button sets it back to false.
     */
    boolean autoPlaying = false;
    private Button playButton = null, nextButton = null;
    Button downloadButton = null;
    private Button lastButton = null;
    Button autoPlayButton = null;
    private Button knowButton = null, resetButton = null, hideButton = null;
    CheckBox autoSoundCheck = null;
    private TextView wordView = null;
    private EditText  exampleView = null;
    private RadioButton durationRadio1 = null, durationRadio2 = null,
            durationRadio3 = null;
    private EditText explainView = null;
    private Button editExplainButton = null, addWordButton = null, settingButton = null;
    /**
     * Toggled by the edit button: true while explainView is enabled for typing, false once the
     * text has been handed to the database.
     */
    private boolean editingExplain = false;
    boolean repeatSound = false;
    private boolean showEditButton = true, showResetButton = true,
            showKnowButton = true;
    private boolean textHidden = false;
    /**
     * Word count of the category, read once in onCreate; moveWordBy wraps to id 1 past it and
     * movePrevious wraps to it from id 1.
     */
    private int wordTotal = 0;
    WordDatabase database = null;
    SharedPreferences prefs = null;
    SharedPreferences.Editor prefsEditor = null;
    PlayControlHandler playHandler = null;
    private LessonAudioDownloadHandler downloadHandler = null;
    ProgressDialog progressDialog = null;
    /**
     * Registered for call state in onCreate and unregistered in onDestroy.
     */
    PhoneStateListener phoneListener = new CallStateListener(this);
    /**
     * Next and last clicks within 330 ms of the previous accepted one are dropped, e.g. an
     * accepted click at 1000 ms makes a click at 1200 ms do nothing, while one at 1400 ms moves.
     */
    private long lastClickTime = 0;
    private final long clickInterval = 330;
   
    @Override
    public final int getLayoutId() {
        return R.layout.allwords;
    }

    /**
     * Every touch goes to gestureDetector first; when it consumes the event the views never
     * receive it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector.onTouchEvent(ev))
            return true;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.aw_last: {
            if ((System.currentTimeMillis() - lastClickTime) < clickInterval)
                return;
            lastClickTime = System.currentTimeMillis();
            previousWithAudio();
        }
            break;
        case R.id.aw_addNewWord: {
            try {
                // Only the word and sound fields go through TextCipher.decrypt; explain and
                // phonetic are stored as they are. A failure says so.
                database.saveCetWord(this, TextCipher.decrypt(currentWord.getWord(), "YOUR_CIPHER_KEY"), currentWord.getPhonetic(), currentWord.getExplain(), TextCipher.decrypt(currentWord.getExample(), "YOUR_CIPHER_KEY"), 1);
                Toaster.showResource(this, R.string.ld_success_add_new_word, Toaster.durationLong);
            }
            catch (Exception e) {
                e.printStackTrace();
                Toaster.showResource(this, R.string.allwords_saveFail, Toaster.durationLong);
            }
        }
            break;
        case R.id.aw_downloadMp3: {
            if (!NetworkUtil.isNetworkAvailable(this)) {
                Toaster.showResource(this, R.string.networkFail,
                        Toaster.durationLong);
                return;
            }
            SharedPreferences prefs = getSharedPreferences("setting",
                    Context.MODE_PRIVATE);
            // The "OpenMp3Download" count in the "setting" preferences defaults to 5; at zero or
            // below a dialog is shown and no download starts.
            int remaining = prefs.getInt("OpenMp3Download", 5);
            if (remaining <= 0) {
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setMessage(R.string.r_notOpenMp3Download);
                alert.setNegativeButton(R.string.cancle,
                        new DismissClickListener(this));
                alert.setPositiveButton(R.string.goto_recommend,
                        new RecommendClickListener(this));
                alert.create().show();
                return;
            }
            // The dialog is shown before the thread starts, and cancel dismisses it through
            // DismissClickListener.
            progressDialog = new ProgressDialog(this);
            progressDialog.setButton("cancel", new DismissClickListener(this));
            progressDialog.setTitle("正在下载 本课60个单词的 真人发音包(共260K)...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            progressDialog.show();
            // One archive per lesson, named by lesson number and saved under the category folder.
            // For example, category 2, lesson 3 gives "3.mp4" in easywordDir + "2/".
            // downloadHandler receives the thread's results.
            final String fileName = lesson + ".mp4";
            String urlPath = "http://203.0.113.10/resources/" + category
                    + "/" + fileName;
            DownloadThread downloadThread = new DownloadThread(this,
                    downloadHandler, urlPath, fileName);
            downloadThread.setSavePath(DownloadThread.easywordDir + category
                    + "/");
            downloadThread.start();
        }
            break;
        case R.id.aw_next: {
            if ((System.currentTimeMillis() - lastClickTime) < clickInterval)
                return;
            lastClickTime = System.currentTimeMillis();
            nextWithAudio();
        }
            break;
        case R.id.aw_play: {
            playAudio();
        }
            break;
        case R.id.aw_IKonw: {
            if (autoPlaying) {
                return;
            }
            // Index 0 is the category total and index 1 the known count; a word is marked only
            // while known is more than two below the total, e.g. total 60 with 57 known marks it,
            // with 58 known it does not; the local count is raised so the message matches.
            int[] array = database.getMarkCounts(this, category);
            if (array[1] < array[0] - 2) {
                database.markWord(this, currentWord.getId(), category);
                array[1]++;
            }
            Toaster.showText(this, "已会这个单词, 它下次不再出现. \n本词库共 " + array[0]
                    + " 个单词，您已会 " + array[1] + " 个, 加油!",
                    Toaster.durationLong);
            // moveWordBy skips marked entries, so the next word shown is an unmarked one.
            if (moveWordBy(1) && autoSoundCheck.isChecked()) {
                playAudio();
            }
        }
            break;

        case R.id.aw_clearIKnow: {
            if (autoPlaying) {
                return;
            }
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage("Reset后将清除所有单词的'会了'标记");
            alert.setNegativeButton(R.string.cancle, new DismissClickListener(
                    this));
            alert.setPositiveButton(R.string.ok, new ResetClickListener(this));
            alert.create().show();
        }
            break;
        case R.id.aw_autoPlay: {
            if (autoPlaying) {
                autoPlayButton.setText(getString(R.string.allwords_autoPlay));
                enableControls();
                autoPlaying = false;
                return;
            }
            // 1800 ms is used when no duration radio button is checked.
            long duration = 1800l;
            if (durationRadio1.isChecked()) {
                duration = 1800l;
            }
            else if (durationRadio2.isChecked()) {
                duration = 2600l;
            }
            else if (durationRadio3.isChecked()) {
                duration = 6000l;
            }
            autoPlayButton.setText(getString(R.string.allwords_autoPlay));
            playButton.setEnabled(false);
            nextButton.setEnabled(false);
            lastButton.setEnabled(false);
            downloadButton.setEnabled(false);
            autoPlayButton.setText(R.string.allwords_stop);
            // autoPlaying is set before start() so it is already true when the thread begins.
            AutoPlayThread autoThread = new AutoPlayThread(this, duration);
            autoPlaying = true;
            autoThread.start();
        }
            break;
        case R.id.aw_edit_explain: {
            // The first press unlocks the explanation for typing, the second locks it and saves.
            if (!editingExplain) {
                editingExplain = true;
                explainView.setEnabled(true);
                editExplainButton.setText(R.string.allwords_saveExplain);
            }
            else {
                editingExplain = false;
                explainView.setEnabled(false);
                editExplainButton.setText(R.string.allwords_editExplain);
                String s = explainView.getText().toString().trim();
                // Text of one character or less after trimming is not saved, yet the editor still
                // closes and the keyboard is hidden.
                if (s.length() > 1) {
                    if (database.updateExplain(this, category, currentWord
                            .getId(), s))
                        Toaster.showResource(this,
                                R.string.allwords_saveSuccess,
                                Toaster.durationLong);
                    else
                        Toaster.showResource(this, R.string.allwords_saveFail,
                                Toaster.durationLong);
                }
                // Hides the soft keyboard that editing the explanation opened.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(explainView.getWindowToken(), 0);
            }
        }
            break;
        case R.id.aw_hide: {
            // Only the example and explanation are hidden; the word itself stays visible for
            // self-testing.
            textHidden = !textHidden;
            if (textHidden) {
                exampleView.setVisibility(View.INVISIBLE);
                explainView.setVisibility(View.INVISIBLE);
                return;
            }
            exampleView.setVisibility(View.VISIBLE);
            explainView.setVisibility(View.VISIBLE);
        }
            break;
        case R.id.aw_setting: {
            // Auto play state is reset before leaving; onResume rereads the default preferences
            // when this screen comes back.
            enableControls();
            autoPlaying = false;
            startActivity(new Intent(this, SettingWordsUI.class));
        }
            break;

        }
    }

    /**
     * Steps i ids at a time and skips every entry whose getMark() is 1. Returns false when no
     * word is found, and currentWord then stays on the word it was.
     */
    final boolean moveWordBy(int i) {
        if (null == currentWord)
            return false;
        // Kept so a failed search can put currentWord back and the screen does not change.
        WordEntry from = currentWord;
        // A step past wordTotal restarts at id 1 in lesson 1, e.g. wordTotal 300 and id 300 with i
        // of 1 gives 301 and wraps; if id 1 is marked the search keeps stepping by i from there.
        if (currentWord.getId() + i > wordTotal) {
            currentWord = database.getBookWordById(this, 1, category);
            lesson = 1;
            showLesson(lesson);
            if (currentWord != null && currentWord.getMark() == 1)
                do
                    currentWord = database.getBookWordById(this, currentWord.getId() + i, category);
                while (currentWord != null && currentWord.getMark() == 1);
        }
        else {
            do
                currentWord = database.getBookWordById(this, currentWord.getId() + i, category);
            while (currentWord != null && currentWord.getMark() == 1);
        }
        if (null != currentWord) {
            // The lesson is the one the word is in, and the window is that lesson's bounds. For
            // example, reaching id 130 with lessonEndIndex 121 gives lesson 3 and a window of 121
            // to 181.
            if (currentWord.getId() >= lessonEndIndex) {
                lesson = (currentWord.getId() - 1) / 60 + 1;
                lessonStartIndex = firstIndexOfLesson(lesson);
                lessonEndIndex = lessonStartIndex + 60;

                // Same title and download button update as showLesson, for the newly reached
                // lesson.
                setTitle(" 第 " + lesson + " 课");
                if (hasAudio(lesson)) {
                    downloadButton
                            .setBackgroundResource(R.drawable.button2);
                    downloadButton.setText(R.string.allwords_redownloadMp3);
                }
                else {
                    downloadButton.setBackgroundResource(R.drawable.button);
                    downloadButton.setText(R.string.allwords_downloadMp3);
                }
            }
            showWord();
            return true;
        }
        currentWord = from;
        return false;
    }
    /**
     * Lesson n starts at id (n - 1) * 60 + 1, e.g. lesson 2 starts at 61.
     */
    private static int firstIndexOfLesson(int index) {
        return (index - 1) * 60 + 1;
    }

    /**
     * Moves index forward until getWordById returns null or an entry whose getMark() is not 1.
     */
    final void showWordFrom(int index) {
        for (; (currentWord = database.getWordById(this, category, index)) != null
                && currentWord.getMark() == 1; index++) {
            currentWord = database.getBookWordById(this, currentWord.getId() + 1, category);
        }
        // showWord displays whatever the loop left in currentWord.
        showWord();
    }

    /**
     * Backward counterpart of moveWordBy with a fixed step of one; from id 1 it wraps to the last
     * word and its lesson, e.g. wordTotal 130 gives lesson (129) / 60 + 1 = 3.
     */
    private boolean movePrevious() {
        if (null == currentWord)
            return false;
        WordEntry from = currentWord;

        if (currentWord.getId() <= 1) {
            currentWord = database.getBookWordById(this, wordTotal, category);
            lesson = (wordTotal - 1) / 60 + 1;
            showLesson(lesson);
            if (currentWord != null && currentWord.getMark() == 1)
            {
            	do
                currentWord = database.getBookWordById(this, currentWord.getId() - 1, category);
                while (currentWord != null && currentWord.getMark() == 1);
            }
        }
        else {
            do
                currentWord = database.getBookWordById(this, currentWord.getId() - 1, category);
            while (currentWord != null && currentWord.getMark() == 1);
        }

        // No unmarked word was found, so the previous word stays current and nothing is redrawn.
        if (null == currentWord) {
            currentWord = from;
            return false;
        }
        // The lesson follows the word back, over known lessons too.
        if (currentWord.getId() < firstIndexOfLesson(lesson)) {
            lesson = (currentWord.getId() - 1) / 60 + 1;
            showLesson(lesson);
        }
        showWord();
        return true;
    }

    /**
     * The word and example are decrypted for display, with the phonetic in brackets ahead of the
     * example; a decrypt failure is printed, and views set before it keep their new text while
     * later ones keep the old.
     */
    final void showWord() {
        try {
            wordView.setText(TextCipher.decrypt(currentWord.getWord(), "YOUR_CIPHER_KEY"));
            exampleView.setText("[ " + currentWord.getPhonetic() + " ]\n"
                    + TextCipher.decrypt(currentWord.getExample(), "YOUR_CIPHER_KEY"));
            explainView.setText(currentWord.getExplain());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recomputes the lesson window and title, and shows the redownload look on the download button
     * when the lesson's audio folder exists.
     */
    private void showLesson(int lesson) {
        lessonStartIndex = firstIndexOfLesson(lesson);
        lessonEndIndex = lessonStartIndex + 60;

        setTitle(" 第 " + lesson + " 课");
        if (hasAudio(lesson)) {
            downloadButton.setBackgroundResource(R.drawable.button2);
            downloadButton.setText(R.string.allwords_redownloadMp3);
        }
        else {
            downloadButton.setBackgroundResource(R.drawable.button);
            downloadButton.setText(R.string.allwords_downloadMp3);
        }
    }

    /**
     * Plays the new word only when a move happened and automatic sound is checked.
     */
    final void previousWithAudio() {
        if (movePrevious() && autoSoundCheck.isChecked())
            playAudio();
    }

    final void nextWithAudio() {
        if (moveWordBy(1) && autoSoundCheck.isChecked())
            playAudio();
    }

    /**
     * The path is category, lesson and word id, e.g. category 2, lesson 3, id 130 gives
     * easywordDir + "2/3/130"; a .hak file is played directly, an .mp3 is first renamed to .hak so
     * later calls take the first branch, and with neither file nothing plays.
     */
    final void playAudio() {
        String path = DownloadThread.easywordDir + category + "/" + lesson
                + "/" + currentWord.getId();
        if (new File(path + ".hak").exists()) {
            AudioPlayer.getInstance().playFile(path + ".hak");
            return;
        }
        File file = new File(path + ".mp3");
        if (file.exists()) {
            file.renameTo(new File(path + ".hak"));
            AudioPlayer.getInstance().playFile(path + ".hak");
        }
    }

    /**
     * The download button is re-enabled only when the current lesson has no audio folder yet.
     */
    final void enableControls() {
        playButton.setEnabled(true);
        nextButton.setEnabled(true);
        lastButton.setEnabled(true);
        if (!hasAudio(lesson))
            downloadButton.setEnabled(true);

        autoPlayButton.setText(R.string.allwords_autoPlay);
    }

    /**
     * Only the existence of the lesson's folder is checked, not the files inside it.
     */
    public final boolean hasAudio(int lesson) {
        return new File(DownloadThread.easywordDir + category + "/" + lesson)
                .exists();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        playButton = (Button) findViewById(R.id.aw_play);
        nextButton = (Button) findViewById(R.id.aw_next);
        downloadButton = (Button) findViewById(R.id.aw_downloadMp3);
        lastButton = (Button) findViewById(R.id.aw_last);
        knowButton = (Button) findViewById(R.id.aw_IKonw);
        resetButton = (Button) findViewById(R.id.aw_clearIKnow);
        autoPlayButton = (Button) findViewById(R.id.aw_autoPlay);
        hideButton = (Button) findViewById(R.id.aw_hide);
        addWordButton = (Button)findViewById(R.id.aw_addNewWord);
        settingButton = (Button)findViewById(R.id.aw_setting);
        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        lastButton.setOnClickListener(this);
        knowButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        autoPlayButton.setOnClickListener(this);
        hideButton.setOnClickListener(this);
        addWordButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        wordView = (TextView) findViewById(R.id.aw_word);
        exampleView = (EditText) findViewById(R.id.aw_example);
        exampleView.setTypeface(Typeface.createFromAsset(getAssets(),
                "font/ew.ttf"));
        explainView = (EditText) findViewById(R.id.aw_explain);
        editExplainButton = (Button) findViewById(R.id.aw_edit_explain);
        editExplainButton.setOnClickListener(this);
        autoSoundCheck = (CheckBox) findViewById(R.id.aw_autoSound);
        durationRadio1 = (RadioButton) findViewById(R.id.aw_duratiion1);
        durationRadio2 = (RadioButton) findViewById(R.id.aw_duratiion2);
        durationRadio3 = (RadioButton) findViewById(R.id.aw_duratiion3);
        Intent intent = getIntent();
        // Category and lesson both default to 1 when the intent lacks them.
        category = intent.getIntExtra("velreto.easyword.wordCategory",
                1);
        lesson = intent.getIntExtra("velreto.easyword.lesson", 1);
        lessonStartIndex = (lesson - 1) * 60 + 1;
        lessonEndIndex = lessonStartIndex + 60;
        prefs = getSharedPreferences("allwords_Setting", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // A word id saved by onDestroy under "category_lesson" replaces the lesson's first id as
        // the starting point.
        lessonStartIndex = prefs.getInt(category + "_" + lesson,
                lessonStartIndex);
        boolean exit = true;
        database = new WordDatabase();
        // Three tries in turn: the next word from the saved or computed start, the next word from
        // id 1, then id 1 fetched directly.
        currentWord = database.getNextWord(this, category, lessonStartIndex);
        if (currentWord == null)
            currentWord = database.getNextWord(this, category, 1);
        if (currentWord == null)
            currentWord = database.getBookWordById(this, 1, category);
        if (null == currentWord)
        	exit = false;
        else {
            // The lesson is recomputed from the word found, e.g. id 130 gives (129) / 60 + 1 = 3
            // and a window of 121 to 181.
            lesson = (currentWord.getId()-1) / 60+1;
            lessonStartIndex = firstIndexOfLesson(lesson);
            lessonEndIndex = lessonStartIndex + 60;
            showWord();
        }
        // With no word at all the user is told the lesson setting is wrong and the activity is
        // finished.
        if (!exit) {
            Toaster.showText(this, "课程设置有错，请尝试设置其它课程，或者Reset词库！",
                    Toaster.durationLong);
            finish();
        }
        wordTotal = database.countWords(this, category);
        playHandler = new PlayControlHandler(this);
        setTitle(" 第 " + lesson + " 课");
        if (hasAudio(lesson)) {
            downloadButton.setBackgroundResource(R.drawable.button2);
            downloadButton.setText(R.string.allwords_redownloadMp3);
        }
        downloadHandler = new LessonAudioDownloadHandler(this);
        // Screens taller than 1000 px get a 220 dp example area, those over 830 px get 190 dp,
        // smaller ones keep the layout's height.
        int scrHeight = getWindowManager().getDefaultDisplay().getHeight();
        if (scrHeight > 1000)
            exampleView.setMinHeight(DensityUtils.dpToPx(this, 220));
        else if (scrHeight > 830)
            exampleView.setMinHeight(DensityUtils.dpToPx(this, 190));
        TelephonyManager telManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        telManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }
    /**
     * Saves the lesson under "category_currentLesson" and the current word id under
     * "category_lesson", the key onCreate reads, then closes the database and stops the call
     * listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        autoPlaying = false;
        prefsEditor.putInt(category + "_currentLesson", lesson);
        if (currentWord != null)
            prefsEditor.putInt(category + "_" + lesson, currentWord.getId());
        prefsEditor.commit();
        database.closeAll();
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
    }
    
    /**
     * Volume keys change the music stream, showing the volume UI and a feedback sound; every other
     * key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_VOLUME_UP:
            ((AudioManager) getSystemService(AUDIO_SERVICE)).adjustStreamVolume(
                    AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            handled = true;
            break;
        case KeyEvent.KEYCODE_VOLUME_DOWN:
            ((AudioManager) getSystemService(AUDIO_SERVICE)).adjustStreamVolume(
                    AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            handled = true;
            break;
        default:
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
    @Override
    protected void onPause() {
        super.onPause();
        com.b.a.a.a(this);
    }
    /**
     * Settings are reread on each resume, so changes made in SettingWordsUI apply on return; the
     * edit, know and reset buttons use GONE so a hidden button takes no space.
     */
    @Override
    protected void onResume() {
        super.onResume();
        com.b.a.a.b(this);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        repeatSound = prefs.getBoolean(getString(R.string.setting_words_repeat_sound), false);
        showEditButton = prefs.getBoolean(getString(R.string.setting_words_show_edit_btn), true);
        if (!showEditButton && editExplainButton != null) {
            editExplainButton.setVisibility(View.GONE);
        }
        else
            editExplainButton.setVisibility(View.VISIBLE);
        showKnowButton = prefs.getBoolean(getString(R.string.setting_words_show_ikonw_btn), true);
        if (!showKnowButton && knowButton != null) {
            knowButton.setVisibility(View.GONE);
        }
        else
            knowButton.setVisibility(View.VISIBLE);
        showResetButton = prefs.getBoolean(getString(R.string.setting_words_show_reset_btn), true);
        if (!showResetButton && resetButton != null) {
            resetButton.setVisibility(View.GONE);
        }
        else
            resetButton.setVisibility(View.VISIBLE);
    }
    
    /**
     * Fed by dispatchTouchEvent, with SwipeGestureListener deciding which touches it consumes.
     */
    private GestureDetector gestureDetector = new GestureDetector(new SwipeGestureListener(this));
    
}
