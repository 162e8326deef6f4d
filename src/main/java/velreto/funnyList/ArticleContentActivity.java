/*
 * Reader screen that shows one joke or idiom article at a time from the article table, looked up
 * by currentArticleId. onCreate binds the views and loads font size and read mode. onResume shows
 * the row for the current id, and the previous and next buttons move the id by one and reload.
 * Titles show the id modulo 10000, content is decrypted with TextCipher, and the author is
 * appended. onPause saves the id per article type so the next visit starts there.
 */
package velreto.funnyList;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.b.a.a;

import velreto.crypto.TextCipher;
import velreto.database.WordDatabase;
import velreto.download.NetworkUtil;
import velreto.funnyList.options.DisplayOptions;
import velreto.oral.R;

/**
 * @Description: 按照从数据库中查找到的当前文章id显示笑话/成语
 */
public class ArticleContentActivity extends Activity implements View.OnClickListener {
	/**
	 * Font size in dip, loaded from WordDatabase. It is matched against DisplayOptions.fontSizes
	 * by its integer value.
	 */
	float fontSize;
	/**
	 * A value of 0, 1 or 2 picks the background and text colour in applyReadMode. Any other value
	 * leaves the layout's defaults.
	 */
	int readMode;
	private TextView fontSizeView = null;
	private TextView readModeView = null;
	private TextView collectView = null;
	private TextView shareView = null;
	TextView titleView = null, contentView = null; // 笑话的标题、内容
	private Button lastButton = null, nextButton = null;
	private TextView backView = null;
	WordDatabase dataHelper = null;
	/*
	 * 处理fling手势
	 */
	GestureDetector gestureDetector = new GestureDetector(
			new ArticleFlingListener(this));
    /**
     * 当前显示的文章id
     */
    private long currentArticleId;
    /**
     * Read from the intent and defaulting to 1. It is the key under which the reading position and
     * collections are saved.
     */
    private int articleType;
    
    /**
     * 显示下一段内容
     */
    final void showNextArticle() {
		// 每读30篇检查一次荣誉值，未去广告时需消耗荣誉值
		if (currentArticleId % 10000 % 30 == 0) {
			if (dataHelper.getRemoveAdLevel(this) == 0) {
				if (dataHelper.getHonour(this)
						- 2
						- 4 < 0) {
					/*
					 * 提示：没有足够的荣誉阅读下个笑话或成语
					 */
					AlertDialog.Builder builder = new AlertDialog.Builder(
							this);
					builder.setMessage(R.string.ac_notEnoughHonour);
					builder.setNegativeButton(
							R.string.cancle,
							new ArticleDismissListener(this));
					builder.setPositiveButton(
							R.string.goto_recommend,
							new OpenRecommendListener(this));
					AlertDialog alert = builder.create();
					alert.show();
					// Returning before the increment keeps the current article on screen.
					return;
				} else {
					dataHelper.consumeHonour(this,
							4);
				}
			}
		}
		// The id moves first so that the query targets the next article. It is moved back below if
		// no row exists.
		currentArticleId++;
		SQLiteDatabase database = dataHelper.getDatabase();
		Cursor cursor = database
				.rawQuery("SELECT articleId,title,content,articleType,author FROM article WHERE articleId = "
						+ currentArticleId, null);

		if (cursor != null) {
			// No row means the end of the table. The id is restored so onPause saves the last
			// readable article, and the user is offered an update.
			if (cursor.getCount() == 0) { // 已经读完
				currentArticleId--;
				AlertDialog.Builder msgBuilder = new AlertDialog.Builder(this);
				msgBuilder.setMessage(R.string.ac_theEnd);
				// 取消
				msgBuilder.setNegativeButton(R.string.cancle,
						new ArticleCloseListener(this));
				// 下载新内容
				msgBuilder.setPositiveButton(
						R.string.btn_update,
						new OpenUpdateListener(this));
				msgBuilder.create().show();
				cursor.close();
			} else if (cursor.moveToFirst()) {
				try {
					setTitle(currentArticleId % 10000
							+ " : "
							+ cursor.getString(cursor
									.getColumnIndex("title")));
					titleView.setText(cursor.getString(cursor
							.getColumnIndex("title")));
					// The content column is stored encrypted, and carriage returns are stripped
					// from the final text. If decryption throws, the id has already advanced while
					// the views still show the previous article.
					String content = TextCipher.decrypt(
							cursor.getString(cursor
									.getColumnIndex("content")),
							"13431099");
					// 正文后附上文章作者名字
					contentView.setText((content
							+ "\n\n----"
							+ cursor.getString(cursor
									.getColumnIndex("author")))
							.replaceAll("\r", ""));
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 显示上一段内容
	 */
	final void showLastArticle() {
		// Mirrors showNextArticle without the honour check, so going back never costs honour. No
		// row means the first article has been reached: the id is restored and a toast is shown.
		currentArticleId--;
		SQLiteDatabase database = dataHelper.getDatabase();
		Cursor cursor = database
				.rawQuery("SELECT articleId,title,content,articleType,author FROM article WHERE articleId = "
						+ currentArticleId, null);

		if (cursor != null) {
			if (cursor.getCount() == 0) { // 已经是第一段
				currentArticleId++;
				Toast.makeText(this, R.string.ac_theFirst,
						Toast.LENGTH_SHORT).show();
				cursor.close();
			} else if (cursor.moveToFirst()) {
				try {
					setTitle(currentArticleId % 10000
							+ " : "
							+ cursor.getString(cursor
									.getColumnIndex("title")));
					titleView.setText(cursor.getString(cursor
							.getColumnIndex("title")));
					String content = TextCipher.decrypt(
							cursor.getString(cursor
									.getColumnIndex("content")),
							"13431099");
					// 正文后附上文章作者名字
					contentView.setText((content
							+ "\n\n----"
							+ cursor.getString(cursor
									.getColumnIndex("author")))
							.replaceAll("\r", ""));
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Must run after titleView and contentView are bound, which onCreate does before calling it.
	 */
	public void applyReadMode() {
		if (readMode == 0) {
			findViewById(R.id.ac_relativeLayout).setBackgroundResource(
					R.drawable.bg2);
			titleView.setTextColor(0xFF202020);
			contentView.setTextColor(0xFF202020);
		} else if (readMode == 1) {
			findViewById(R.id.ac_relativeLayout).setBackgroundResource(
					R.drawable.bg3);
			titleView.setTextColor(0xFF101010);
			contentView.setTextColor(0xFF101010);
		} else if (readMode == 2) {
			findViewById(R.id.ac_relativeLayout).setBackgroundResource(
					R.drawable.bg4);
			titleView.setTextColor(0xFF808080);
			contentView.setTextColor(0xFF808080);
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ac_fontSize:
			AlertDialog.Builder builderSelectFontSize = new AlertDialog.Builder(
					ArticleContentActivity.this);
			builderSelectFontSize.setTitle(R.string.ac_selectFontSize);
			// Stays -1, meaning nothing preselected, when the saved size is not in the list. Each
			// fontSizes entry must parse as an integer, or Integer.valueOf throws.
			int selectedId = -1;
			int fs = (int) fontSize;
			for (int i = 0; i < DisplayOptions.fontSizes.length; i++) {
				if (fs == Integer.valueOf(DisplayOptions.fontSizes[i])) {
					selectedId = i;
					break;
				}
			}
			builderSelectFontSize.setSingleChoiceItems(
					DisplayOptions.fontSizes, selectedId,
					new FontSizeListener(this));
			AlertDialog dialogSelectFontSize = builderSelectFontSize
					.create();
			dialogSelectFontSize.show();
			break;
		case R.id.ac_readMode:
			AlertDialog.Builder builderReadMode = new AlertDialog.Builder(
					ArticleContentActivity.this);
			builderReadMode.setTitle(R.string.ac_selectReadMode);
			builderReadMode
					.setSingleChoiceItems(
							DisplayOptions.readModes,
							readMode,
							new ArticleStyleListener(
									this));
			AlertDialog dialogReadMode = builderReadMode
					.create();
			dialogReadMode.show();
			break;
		case R.id.ac_collectArticle:
			// An empty title means no article has been shown, so nothing is collected.
			if (titleView.getText().length() != 0) {
				dataHelper.addCollection(
						this, articleType,
						currentArticleId,
						titleView.getText()
								.toString());
				Toast.makeText(
						ArticleContentActivity.this,
						R.string.ac_collectSuccess,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ac_shareArticle:
			// 将当前文章发送给别人
			if (titleView.getText().length() != 0) {
				// The title becomes the subject and the displayed text, including the appended
				// author line, becomes the body.
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT,
						titleView.getText());
				sendIntent.putExtra(Intent.EXTRA_TEXT,
						contentView.getText());
				startActivity(Intent.createChooser(sendIntent,
						"请选择分享笑话的方式"));
			}
			break;
		case R.id.ac_lastArticle:
			showLastArticle();
			break;
		case R.id.ac_back:
			finish();
			break;
		case R.id.ac_nextArticle:
			showNextArticle();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.article_content);
		fontSizeView = (TextView) findViewById(R.id.ac_fontSize);
		readModeView = (TextView) findViewById(R.id.ac_readMode);
		collectView = (TextView) findViewById(R.id.ac_collectArticle);
		shareView = (TextView) findViewById(R.id.ac_shareArticle);
		titleView = (TextView) findViewById(R.id.ac_title);
		contentView = (TextView) findViewById(R.id.ac_content);
		lastButton = (Button) findViewById(R.id.ac_lastArticle);
		nextButton = (Button) findViewById(R.id.ac_nextArticle);
		backView = (TextView) findViewById(R.id.ac_back);
		fontSizeView.setOnClickListener(this);
		readModeView.setOnClickListener(this);
		collectView.setOnClickListener(this);
		shareView.setOnClickListener(this);
		titleView.setOnClickListener(this);
		contentView.setOnClickListener(this);
		lastButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		backView.setOnClickListener(this);
		// The database opened through WordDatabase is released by closeAll in onDestroy.
		dataHelper = new WordDatabase();
		fontSize = dataHelper
				.getFontSize(this);
		readMode = dataHelper
				.getReadMode(this);
		applyReadMode();
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
		contentView.setTypeface(Typeface.createFromAsset(getAssets(),
				"font/ew.ttf"));
		
		Intent intent = getIntent();
		// When the caller passes no extras, type 1 and id 1 are used.
		articleType = intent.getIntExtra(
				"velreto.funnyList.articleType",
				1);
		currentArticleId = intent.getLongExtra(
				"velreto.funnyList.articleId",
				1L);

		Toast.makeText(ArticleContentActivity.this, R.string.ac_fling,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dataHelper.closeAll();
	}

	@Override
	protected void onPause() {
		super.onPause();
		a.a(this);
		// The paging methods restore the id after a miss, so the saved id always points to the
		// last row that was found.
		dataHelper.setCurrentIndex(
				this, articleType,
				currentArticleId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		a.b(this);
		contentView
				.setOnTouchListener(new ArticleTouchListener(this));
		String showSQL = null;
		showSQL = "SELECT articleId,title,content,articleType,author FROM article WHERE articleId = "
				+ currentArticleId;
		// Unlike the paging methods, the title number here comes from the row's own articleId. If
		// no row exists, the views keep whatever they already held.
		Cursor cursor = dataHelper.getDatabase().rawQuery(showSQL,
				null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					try {
						setTitle(cursor.getLong(cursor
								.getColumnIndex("articleId"))
								% 10000
								+ " : "
								+ cursor.getString(cursor
										.getColumnIndex("title")));
						titleView.setText(cursor.getString(cursor
								.getColumnIndex("title")));
						String content = TextCipher.decrypt(
								cursor.getString(cursor
										.getColumnIndex("content")),
								"13431099");
						// 正文后附上文章作者名字
						contentView
								.setText((content
										+ "\n\n----"
										+ cursor.getString(cursor
												.getColumnIndex("author")))
												.replaceAll("\r", ""));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			cursor.close();
		}
		if (!NetworkUtil.isNetworkAvailable(this)) {
		}
	}

	public boolean onTouchEvent(MotionEvent e) {
		// Touches on the activity go to gestureDetector, whose ArticleFlingListener handles
		// flings. The return value says whether the event was consumed.
		return gestureDetector.onTouchEvent(e);
	}
}
