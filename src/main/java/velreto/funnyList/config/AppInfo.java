/*
 * Holds, in static fields set once by init, what the article screens need from the host app: its
 * config (through the single instance), the article and recommend screens and the market link.
 * init must run before any getter, because until then getInstance, getArticleActivity and
 * getMarketUrl return null. init also points DatabaseHelper at the paths from the same config. The
 * about screen is always ViewPageActivity.
 */
package velreto.funnyList.config;

import velreto.common.registry.ActivityRegistry;
import velreto.config.AppConfig;
import velreto.database.DatabaseHelper;
import velreto.funnyList.ViewPageActivity;

/**
 * What the article screens need to know of the app that hosts them: its config, the article
 * screen, the recommend screen and the market link. init runs once, when the app starts.
 */
public final class AppInfo {
	/**
	 * Stays null until init runs, and getInstance returns whatever is held here.
	 */
	private static AppInfo instance = null;
	private static Class articleActivity = null;
	private static String marketUrl = null;

	private final AppConfig config;

	private AppInfo(AppConfig config) {
		this.config = config;
	}

	/**
	 * Keeps the app's settings and sets the database paths from the config. The recommend screen
	 * is the one the app registers with ActivityRegistry; getTargetClass answers that.
	 */
	public static void init(AppConfig config, Class recommendActivity,
			Class articleActivity, String marketUrl) {
		// A second call to init replaces every value.
		instance = new AppInfo(config);
		AppInfo.articleActivity = articleActivity;
		AppInfo.marketUrl = marketUrl;
		DatabaseHelper.initPaths(config);
	}

	public static AppInfo getInstance() {
		return instance;
	}

	/** The short name of the app, from its config. */
	public String getAppName() {
		return this.config.getShortName();
	}

	public static Class getArticleActivity() {
		return articleActivity;
	}

	/** The recommend (points) screen the app registered. */
	public static Class getTargetClass() {
		return ActivityRegistry.getRegistered();
	}

	public static Class getAboutActivity() {
		return ViewPageActivity.class;
	}

	public static String getMarketUrl() {
		return marketUrl;
	}
}
