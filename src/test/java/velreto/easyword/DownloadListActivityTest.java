/*
 * Tests the per-lesson audio download list opened from the CET-4 lesson chooser. Checking a lesson
 * without audio reserves a free download at once, so the shown remaining count drops before
 * anything is fetched; the download button then fetches the checked lessons one after another, and
 * each row's footer shows whether its audio is present. The stored "OpenMp3Download" count changes
 * only for lessons actually downloaded. The row helpers read ListView children, which exist only
 * for rows that are laid out, hence the idle() after opening and after each tap.
 */
package velreto.easyword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import velreto.AppTestBase;
import velreto.download.DownloadThread;
import velreto.funnyList.RecommendActivity;
import velreto.oral.R;

public class DownloadListActivityTest extends AppTestBase {
	/**
	 * CET-4 is category 3; each lesson's audio is a subdirectory named by its lesson number.
	 */
	private static final String LESSONS = DownloadThread.easywordDir + "3/";

	@Test
	public void checkedLessonAudioIsDownloadedWithinFreeCount() throws Exception {
		EasyWordActivityTest.installBook("cet4all.db");
		DownloadListActivity list = openList();
		// No stored value reads as 5 free downloads.
		assertEquals("5", remaining(list));
		assertEquals("未下载", state(list, 0));
		tap(list, 0);
		assertEquals("4", remaining(list));
		assertTrue(row(list, 0, R.id.itemCheckBox, CheckBox.class).isChecked());

		list.findViewById(R.id.downloadSelectedButton).performClick();
		final Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		waitFor(() -> !progress.isShowing());
		assertEquals("第1课发音文件下载完成", ShadowToast.getTextOfLatestToast());
		// Lesson 1's 60 word files are unpacked, and no 1.mp4 is left beside them.
		assertEquals(60, new File(LESSONS + "1").list().length);
		assertFalse(new File(LESSONS + "1.mp4").exists());
		// The row's footer and check box are only redrawn after idle().
		idle();
		assertEquals("有了", state(list, 0));
		assertFalse(row(list, 0, R.id.itemCheckBox, CheckBox.class).isChecked());
		// The stored count drops only once, for the one lesson downloaded.
		assertEquals(4, settings().getInt("OpenMp3Download", 5));
	}

	@Test
	public void usedUpFreeCountRefusesAndPointsToRecommend() throws Exception {
		EasyWordActivityTest.installBook("cet4all.db");
		settings().edit().putInt("OpenMp3Download", 0).commit();
		DownloadListActivity list = openList();
		// With no downloads left, the tap is refused with a toast and the row stays unchecked.
		tap(list, 0);
		assertEquals("您的剩余下载次数只有0次，要下载更多请开通“更多自由”", ShadowToast.getTextOfLatestToast());
		assertFalse(row(list, 0, R.id.itemCheckBox, CheckBox.class).isChecked());
		ShadowToast.reset();
		((CheckBox) list.findViewById(R.id.selectAllBox)).setChecked(true);
		idle();
		assertFalse(row(list, 1, R.id.itemCheckBox, CheckBox.class).isChecked());
		assertEquals(1, ShadowToast.shownToastCount());

		click(list, R.id.moreFreeButton);
		assertEquals(RecommendActivity.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void freeCountIsTakenOnlyForNewlyDownloadedLesson() throws Exception {
		SelectCorseActivityTest.makeBook("cet4all.db", 301);
		// An existing lesson directory is enough for the row to show "有了".
		new File(LESSONS + "1").mkdirs();
		DownloadListActivity list = openList();
		assertEquals("有了", state(list, 0));
		tap(list, 0);
		tap(list, 1);
		tap(list, 2);
		// Lesson 1 already has audio, so only lessons 2 and 3 reserve a download: 5 becomes 3.
		assertEquals("3", remaining(list));
		click(list, R.id.downloadSelectedButton);
		// lesson 3 is not on the server: the queue ends with the failure
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下载失败"));
		idle();
		assertEquals("有了", state(list, 1));
		assertEquals("未下载", state(list, 2));
		// After the queue, only lesson 2 was fetched, so the stored count is 4 and lesson 3's
		// reservation is not kept.
		assertEquals(4, settings().getInt("OpenMp3Download", 5));

		// lessons 3 to 5 are not on the server either: the third failure in a row ends the queue
		tap(list, 3);
		tap(list, 4);
		click(list, R.id.downloadSelectedButton);
		final Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> !progress.isShowing());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("下载失败"));
		assertEquals("未下载", state(list, 3));
	}

	private DownloadListActivity openList() {
		SelectCorseActivity select = Robolectric.buildActivity(SelectCorseActivity.class,
				new Intent().putExtra("velreto.easyword.wordCategory", 3)).setup().get();
		click(select, R.id.sc_btnDownloadSound);
		Intent intent = shadowOf(select).getNextStartedActivity();
		DownloadListActivity list = Robolectric.buildActivity(DownloadListActivity.class, intent).setup().get();
		// idle() lets the list lay out its rows before the helpers read them.
		idle();
		return list;
	}

	private static void tap(DownloadListActivity activity, int position) {
		ListView list = activity.findViewById(R.id.lessonList);
		// getChildAt returns null for a row that is not laid out, so positions must be on screen.
		list.performItemClick(list.getChildAt(position), position, 0);
		idle();
	}

	private static <T> T row(DownloadListActivity activity, int position, int id, Class<T> type) {
		ListView list = activity.findViewById(R.id.lessonList);
		return type.cast(list.getChildAt(position).findViewById(id));
	}

	private static String state(DownloadListActivity activity, int position) {
		return row(activity, position, R.id.itemFooter, TextView.class).getText().toString();
	}

	private static String remaining(DownloadListActivity activity) {
		return ((TextView) activity.findViewById(R.id.remainingText)).getText().toString();
	}

	private static SharedPreferences settings() {
		// The same "setting" preferences file the screens read and write.
		return RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE);
	}
}
