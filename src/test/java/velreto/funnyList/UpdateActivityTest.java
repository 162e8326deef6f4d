/*
 * Runs the update screen against the stub server. The first update downloads package 0, adds its
 * articles and reports it. A second visit finds no further package. A package whose JSON breaks
 * off is reported as a download error, and nothing of it is stored. A second test removes the
 * active network and expects the screen to offer the points screen instead. Helpers open the
 * screen from the menu and read single article columns straight from the article table by id.
 */
package velreto.funnyList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import velreto.AppTestBase;
import velreto.database.DatabaseHelper;
import velreto.database.WordDatabase;
import velreto.oral.R;

public class UpdateActivityTest extends AppTestBase {
	@Test
	public void menuUpdateShowsInfoStoresPackageAndKeepsVersion() throws Exception {
		UpdateActivity update = openFromMenu();
		click(update, R.id.update_button);
		waitFor(() -> info(update).startsWith(update.getString(R.string.updateFinished)));
		assertTrue(info(update).contains("Update package 0"));
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		WordDatabase db = new WordDatabase();
		// The stored database version stays 0 even after package 0 has been applied.
		assertEquals(0, db.getDbVersion(update));
		// Every listed type is expected to hold 4 articles once package 0 is in.
		for (int type : new int[] { 1, 2, 3, 10, 11, 12, 13, 14 }) {
			assertEquals(4, db.countArticles(update, type));
		}
		db.closeAll();
		// the package's ids follow the shipped articles of each type
		assertEquals("早起", title(10003));
		assertEquals("学习笔记", author(140004));

		// The next visit asks for package 1, which the server does not have.
		UpdateActivity again = openFromMenu();
		click(again, R.id.update_button);
		waitFor(() -> info(again).equals(again.getString(R.string.noUpdatePackage)));

		// a package that breaks off is told as a failure, and nothing of it is kept
		File data = Files.createTempDirectory("stub-data").toFile();
		File updates = new File(data, "funnylist/update");
		updates.mkdirs();
		Files.copy(Paths.get("stubs/data/funnylist/update/info.txt"), new File(updates, "info.txt").toPath());
		Files.write(new File(updates, "1.json").toPath(), ("[{\"articleType\":\"1\",\"title\":\"t\",\"content\":\"c\",\"author\":\"a\"},"
				+ "{\"articleType\":\"1\"}]").getBytes());
		// The server is restarted with stub.data pointing at the new folder, and the restarted
		// instance replaces the shared server field. The property is cleared in finally, so later
		// starts do not see it.
		server.stop();
		System.setProperty("stub.data", data.getPath());
		try {
			server = stubserver.LocalServer.start();
		} finally {
			System.clearProperty("stub.data");
		}
		UpdateActivity broken = openFromMenu();
		click(broken, R.id.update_button);
		waitFor(() -> info(broken).equals(broken.getString(R.string.downloadError)));
		db = new WordDatabase();
		// The version and the count of type 1 are unchanged, so even the broken package's first,
		// complete entry was not kept.
		assertEquals(0, db.getDbVersion(broken));
		assertEquals(4, db.countArticles(broken, 1));
		db.closeAll();
	}

	@Test
	public void withoutNetworkTheButtonOffersThePointsScreen() throws Exception {
		UpdateActivity update = openFromMenu();
		ConnectivityManager cm = (ConnectivityManager) update.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the button is expected to show a dialog whose positive button
		// leads to RecommendActivity.
		shadowOf(cm).setActiveNetworkInfo(null);
		click(update, R.id.update_button);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(RecommendActivity.class.getName(),
				shadowOf(update).getNextStartedActivity().getComponent().getClassName());
	}

	/** Opens the update screen from the menu's button, after its info has come. */
	private static UpdateActivity openFromMenu() throws Exception {
		MainActivity main = open(MainActivity.class);
		click(main, R.id.button_update);
		Intent intent = shadowOf(main).getNextStartedActivity();
		UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
		// Returns only once the info text is non-empty, so callers never compare against a view
		// that has not been filled yet.
		waitFor(() -> info(update).length() > 0);
		return update;
	}

	private static String info(UpdateActivity update) {
		return ((TextView) update.findViewById(R.id.update_info)).getText().toString();
	}

	private static String title(long id) {
		return column("title", id);
	}

	private static String author(long id) {
		return column("author", id);
	}

	private static String column(String name, long id) {
		// Opens the funny-list database read-only and closes the cursor and the database in
		// finally. A missing row gives null. The column name is joined into the SQL, so only the
		// fixed names from title and author go in; the id is bound as a parameter.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DatabaseHelper.funnylistPath, null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("SELECT " + name + " FROM article WHERE articleId = ?", new String[] { String.valueOf(id) });
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
			db.close();
		}
	}
}
