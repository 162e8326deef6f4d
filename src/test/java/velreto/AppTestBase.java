/*
 * Base class for Robolectric tests. Before each test it points external storage at
 * DatabaseHelper's root, marks it mounted, empties that root and the database folder, drops the
 * AudioPlayer singleton and starts LocalServer, which is stopped after the test. Helper methods
 * open screens from launcher entries, pump the main looper, wait on conditions and catch
 * System.exit.
 */
package velreto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.LocalServer;
import velreto.database.DatabaseHelper;
import velreto.download.AudioPlayer;

/**
 * Common ground of the app's tests: the app runs from its manifest with MApplication, external
 * storage is mounted, storage and databases are fresh, and the local server replacement answers
 * every URL through the JVM's HTTP proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * A new server for each test, started in setUpApp and stopped in tearDownApp.
	 */
	protected LocalServer server;

	@Before
	public void setUpApp() {
		// The app's classes fix their folders when first loaded; later tests keep that storage root.
		File root = new File(DatabaseHelper.externalRootPath);
		// Created so the folder exists even on a first run, before anything has written there.
		root.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(root.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Only the contents are removed, so the root itself stays for the shadow to point at.
		deleteContents(root);
		deleteContents(new File(DatabaseHelper.dbDirPath));
		// the player is a singleton, which would outlive the test in the same JVM
		AudioPlayer.instance = null;
		server = LocalServer.start();
	}

	@After
	public void tearDownApp() {
		server.stop();
	}

	protected static void deleteContents(File dir) {
		// listFiles gives null for a plain file or a missing folder, which ends the recursion.
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			// Children go first, so each folder is empty by the time it is deleted.
			deleteContents(f);
			f.delete();
		}
	}

	/** The phone's date daysBack days ago, as the daily article lists are named. */
	protected static String day(int daysBack) {
		Calendar c = Calendar.getInstance();
		// Calendar rolls over month and year ends, so daysBack 1 on the first day of a month gives
		// the last day of the month before.
		c.add(Calendar.DAY_OF_YEAR, -daysBack);
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(c.getTime());
	}

	/** The daily article list that the server replacement ships. */
	protected static String shippedDay() throws Exception {
		// The relative path resolves against the working directory, so tests must run from the
		// folder that holds stubs.
		return new String(Files.readAllBytes(Paths.get("stubs/data/funnylist/day.json")), StandardCharsets.UTF_8);
	}

	/** The phone launcher's entries, as the manifest lists them. */
	protected static List<Intent> launcherEntries() {
		// setPackage keeps the query to this app's own activities.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<Intent> entries = new ArrayList<Intent>();
		for (ResolveInfo entry : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
			// Copies the MAIN/LAUNCHER intent and names the resolved activity in it, as a launcher
			// would.
			entries.add(new Intent(main).setClassName(entry.activityInfo.packageName, entry.activityInfo.name));
		}
		return entries;
	}

	/** Opens a screen from its launcher entry, as a user does. */
	protected static <T extends Activity> T launch(Class<T> type) {
		for (Intent entry : launcherEntries()) {
			if (entry.getComponent().getClassName().equals(type.getName())) {
				return Robolectric.buildActivity(type, entry).setup().get();
			}
		}
		// Reached only when the manifest has no launcher entry for that class.
		throw new AssertionError(type.getName() + " has no launcher entry");
	}

	/**
	 * Starts the activity from an intent that names only its class, for screens without a launcher
	 * entry.
	 */
	protected static <T extends Activity> T open(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	/** Runs the main looper until the condition holds, letting background threads work. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// The ten-second limit counts from the first call.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Pumping the main looper delivers what background threads have posted, such as
			// handler messages.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in time");
			}
			// The short sleep lets those threads run before the next check.
			Thread.sleep(20);
		}
	}

	/** Runs an action that ends the process with System.exit, stopping the exit itself. */
	@SuppressWarnings("removal")
	protected static void expectExit(Runnable action) {
		SecurityManager previous = System.getSecurityManager();
		// The replacement manager turns System.exit into ExitCalled and allows every other check,
		// so the test keeps running.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new ExitCalled();
			}

			@Override
			public void checkPermission(java.security.Permission perm) {
			}
		});
		try {
			action.run();
			// Idling also runs posted work, which may be what calls exit.
			idle();
			// Reached only when neither the action nor the idle looper called exit. This
			// AssertionError is not caught below.
			throw new AssertionError("System.exit was not called");
		} catch (ExitCalled expected) {
		} finally {
			// Restores the previous manager even when the AssertionError escapes.
			System.setSecurityManager(previous);
		}
	}

	/**
	 * A SecurityException subclass, so checkExit can throw it, and a type of its own, so the catch
	 * takes only this exit signal.
	 */
	private static final class ExitCalled extends SecurityException {
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idles so that work posted by the click has run by the time the call returns.
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
