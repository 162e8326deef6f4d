/*
 * Prepares the app's bundled SQLite files on the device. For each named file it works out where
 * the file belongs, copies or unpacks it from the APK assets on first use, and builds empty
 * schemas when that copy fails. Static state set by initPaths (directories, per-file location
 * flags and full paths) is read by most methods, so initPaths must run before prepareDatabase,
 * createTables or isDictReady. Each helper instance is bound to one file name. prepareDatabase
 * checks for that file, creates a marker directory and copies the asset, and the other instance
 * methods support that flow.
 */
package velreto.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import velreto.config.AppConfig;
import velreto.download.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Set from AppConfig in initPaths and used there only to build dbDirPath.
	 */
	public static String packageName;

	/** 存放app每部分的顶级目录 */
	public static final String externalRootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	/** 存放app，每部分的数据目录 */
	public static final String appDirPath = externalRootPath + "velreto/";
	/** 手机内部存储数据库目录 */
	public static String dbDirPath;

	/**
	 * Location flags: true places a file under dbDirPath (the internal databases directory), false
	 * under appDirPath on external storage. They are assigned only in initPaths and read when the
	 * paths are built and by isDbInDataDir.
	 */
	public static boolean funnylistInDataDir;
	public static boolean cetwordsInDataDir;
	public static boolean cet4InDataDir;
	public static boolean cet6InDataDir;
	public static boolean yanInDataDir;
	public static boolean dictInDataDir;
	public static boolean heightInDataDir;
	public static boolean middleInDataDir;
	public static boolean oralInDataDir;

	/**
	 * Full file paths derived in initPaths from the flags above. They stay null until initPaths
	 * runs, and createTables opens files through them.
	 */
	public static String funnylistPath;
	public static String cetwordsPath;
	public static String cet4Path;
	public static String cet6Path;
	public static String yanPath;
	public static String dictPath;
	public static String heightPath;
	public static String middlePath;
	public static String oralPath;

	/**
	 * Used only to open files from the APK assets in copyAsset.
	 */
	private final Context context;

	private SQLiteDatabase database;
	private String dbName;
	/**
	 * Appended to a file name to form a marker directory inside dbDirPath, e.g. "cet4all.db23".
	 * Changing this value makes prepareDatabase recopy cet4all.db, cet6all.db and yanall.db on the
	 * next run, since their existing markers no longer match.
	 */
	String suffix = "23";

	/**
	 * The name is both the helper's database name (version 1, no cursor factory) and the file name
	 * that prepareDatabase checks and copyAsset looks up in the assets.
	 */
	public DatabaseHelper(Context context, String databaseName) {
		super(context, databaseName, null, 1);
		dbName = databaseName;
		this.context = context;
	}

	/**
	 * Must run before any path or flag is read. Environment.getDataDirectory() is normally
	 * "/data", so for a package "a.b" dbDirPath becomes "/data/data/a.b/databases/".
	 */
	public static void initPaths(AppConfig config) {
		packageName = config.getPackageName();
		dbDirPath = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" + packageName + "/databases/";

		funnylistInDataDir = true;
		cetwordsInDataDir = true;
		cet4InDataDir = false;
		cet6InDataDir = false;
		yanInDataDir = false;
		dictInDataDir = true;
		heightInDataDir = false;
		middleInDataDir = false;
		oralInDataDir = true;

		funnylistPath = (funnylistInDataDir ? dbDirPath : appDirPath) + "funnylist.db";
		cetwordsPath = (cetwordsInDataDir ? dbDirPath : appDirPath) + "cetwords.db";
		cet4Path = (cet4InDataDir ? dbDirPath : appDirPath) + "cet4all.db";
		cet6Path = (cet6InDataDir ? dbDirPath : appDirPath) + "cet6all.db";
		yanPath = (yanInDataDir ? dbDirPath : appDirPath) + "yanall.db";

		// The dictionary path is built from appDirPath directly, which matches where
		// prepareDatabase looks for it and where copyAsset unpacks it.
		dictPath = appDirPath + "dict.mp4";
		heightPath = (heightInDataDir ? dbDirPath : appDirPath) + "height.mp4";
		middlePath = (middleInDataDir ? dbDirPath : appDirPath) + "middle.mp4";
		oralPath = (oralInDataDir ? dbDirPath : appDirPath) + "oral.db";
	}

	/**
	 * Maps a known file name to its location flag. Names outside the nine listed, and any lookup
	 * made before initPaths, give false. Example: after initPaths, "oral.db" gives true and
	 * "cet4all.db" gives false. A null name throws NullPointerException.
	 */
	public static boolean isDbInDataDir(String dbName) {
		return dbName.equals("funnylist.db") ? funnylistInDataDir : dbName.equals("cetwords.db") ? cetwordsInDataDir : dbName
				.equals("cet4all.db") ? cet4InDataDir : dbName.equals("cet6all.db") ? cet6InDataDir : dbName
				.equals("yanall.db") ? yanInDataDir : dbName.equals("height.mp4") ? heightInDataDir : dbName
				.equals("middle.mp4") ? middleInDataDir : dbName.equals("dict.mp4") ? dictInDataDir : dbName
				.equals("oral.db") ? oralInDataDir : false;
	}

	/**
	 * Joins directory and name by plain concatenation, so databasePath must end with a slash, as
	 * dbDirPath and appDirPath do.
	 */
	private static boolean fileExists(String dbName, String databasePath) {
		return new java.io.File(databasePath + dbName).exists();
	}

	/**
	 * Schema builder used when an asset copy fails. It opens the file through the static path, so
	 * it depends on initPaths, and any name other than the five handled does nothing. CREATE TABLE
	 * IF NOT EXISTS keeps existing tables and their rows.
	 */
	private static void createTables(String dbName) {
		if (dbName.equals("cetwords.db")) {
			SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(cetwordsPath, null);
			database.execSQL("CREATE TABLE IF NOT EXISTS cet4words" + "(" + "id int primary key," + "word varchar(40),"
					+ "sound" + " varchar(40)," + "explain" + " text," + "example" + " text," + "mark" + " int" + ")");

			database.execSQL("CREATE TABLE IF NOT EXISTS cet6words" + "(" + "id int primary key," + "word varchar(40),"
					+ "sound" + " varchar(40)," + "explain" + " text," + "example" + " text," + "mark" + " int" + ")");

			database.execSQL("CREATE TABLE IF NOT EXISTS new_words" + "(" + "id int primary key," + "word varchar(40),"
					+ "sound" + " varchar(40)," + "explain" + " text," + "example" + " text," + "difficulty int" + ")");

			database.execSQL("CREATE TABLE IF NOT EXISTS records" + "(" + "id int primary key," + "cet4wordsID int,"
					+ "cet6wordsID int" + ")");

			database.close();
		} else if (dbName.equals("cet4all.db")) {
			SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(cet4Path, null);
			database.execSQL("CREATE TABLE IF NOT EXISTS words" + "(" + "id int primary key," + "word varchar(40),"
					+ "sound" + " varchar(40)," + "explain" + " text," + "example" + " text," + "mark" + " int" + ")");
			database.close();
		} else if (dbName.equals("cet6all.db")) {
			SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(cet6Path, null);
			database.execSQL("CREATE TABLE IF NOT EXISTS words" + "(" + "id int primary key," + "word varchar(40),"
					+ "sound" + " varchar(40)," + "explain" + " text," + "example" + " text," + "mark" + " int" + ")");
			database.close();
		} else if (dbName.equals("yanall.db")) {
			SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(yanPath, null);
			database.execSQL("CREATE TABLE IF NOT EXISTS words" + "(" + "id int primary key," + "word varchar(40),"
					+ "sound" + " varchar(40)," + "explain" + " text," + "example" + " text," + "mark" + " int" + ")");
			database.close();
		} else if (dbName.equals("funnylist.db")) {
			SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(funnylistPath, null);
			database.execSQL("CREATE TABLE IF NOT EXISTS article" + "(" + "articleId INT64 primary key,"
					+ "title varchar(40)," + "content" + " text," + "articleType int," + "author varchar(40)" + ")");

			database.execSQL("CREATE TABLE IF NOT EXISTS articleType" + "(" + "articleType int primary key,"
					+ "descript" + " text," + "startIndex INT64," + "articleCount INT64," + "currentIndex INT64" + ")");

			database.execSQL("CREATE TABLE IF NOT EXISTS collection" + "(" + "articleId INT64 primary key,"
					+ "articleType int," + "title varchar(40)" + ")");

			database.execSQL("CREATE TABLE IF NOT EXISTS records" + "(" + "articleType int primary key,"
					+ "currentIndex INT64" + ")");

			database.execSQL("CREATE TABLE IF NOT EXISTS settings" + "(" + "fontSize float," + "readMode int,"
					+ "honour int," + "dbVersion int," + "removeAdLevel int," + "clickAdTimes int,"
					+ "runSoftwareTimes int" + ")");

			// Seeds one row per article type. Each type's range starts at the type times 10000
			// plus 1, e.g. type 11 gives 110001, with currentIndex starting equal to startIndex
			// and articleCount at 0. insert reports a duplicate key by returning -1 rather than
			// throwing, so on an already seeded file the old rows stay.
			ContentValues contentValues = new ContentValues();
			contentValues.put("articleType", 1);
			contentValues.put("descript", "搞笑短信1");
			contentValues.put("startIndex", 10001);
			contentValues.put("articleCount", 0);
			contentValues.put("currentIndex", 10001);
			database.insert("articleType", null, contentValues);

			contentValues = new ContentValues();
			contentValues.put("articleType", 2);
			contentValues.put("descript", "18禁不禁");
			contentValues.put("startIndex", 20001);
			contentValues.put("articleCount", 0);
			contentValues.put("currentIndex", 20001);
			database.insert("articleType", null, contentValues);

			contentValues = new ContentValues();
			contentValues.put("articleType", 3);
			contentValues.put("descript", "搞笑短信2");
			contentValues.put("startIndex", 30001);
			contentValues.put("articleCount", 0);
			contentValues.put("currentIndex", 30001);
			database.insert("articleType", null, contentValues);

			contentValues = new ContentValues();
			contentValues.put("articleType", 10);
			contentValues.put("descript", "心情助手");
			contentValues.put("startIndex", 100001);
			contentValues.put("articleCount", 0);
			contentValues.put("currentIndex", 100001);
			database.insert("articleType", null, contentValues);

			contentValues = new ContentValues();
			contentValues.put("articleType", 11);
			contentValues.put("descript", "韩寒精选");
			contentValues.put("startIndex", 110001);
			contentValues.put("articleCount", 0);
			contentValues.put("currentIndex", 110001);
			database.insert("articleType", null, contentValues);

			contentValues = new ContentValues();
			contentValues.put("articleType", 12);
			contentValues.put("descript", "无忧生活");
			contentValues.put("startIndex", 120001);
			contentValues.put("articleCount", 0);
			contentValues.put("currentIndex", 120001);
			database.insert("articleType", null, contentValues);

			contentValues = new ContentValues();
			contentValues.put("articleType", 13);
			contentValues.put("descript", "爱情心理学");
			contentValues.put("startIndex", 130001);
			contentValues.put("articleCount", 0);
			contentValues.put("currentIndex", 130001);
			database.insert("articleType", null, contentValues);

			contentValues = new ContentValues();
			contentValues.put("articleType", 14);
			contentValues.put("descript", "学习笔记");
			contentValues.put("startIndex", 140001);
			contentValues.put("articleCount", 0);
			contentValues.put("currentIndex", 140001);
			database.insert("articleType", null, contentValues);

			// Gives every type a records row whose currentIndex equals the startIndex seeded for
			// it in articleType.
			contentValues = new ContentValues();
			contentValues.put("articleType", 1);
			contentValues.put("currentIndex", 10001);
			database.insert("records", null, contentValues);

			contentValues = new ContentValues();
			contentValues.put("articleType", 2);
			contentValues.put("currentIndex", 20001);
			database.insert("records", null, contentValues);

			contentValues = new ContentValues();
			contentValues.put("articleType", 3);
			contentValues.put("currentIndex", 30001);
			database.insert("records", null, contentValues);

			contentValues = new ContentValues();
			contentValues.put("articleType", 10);
			contentValues.put("currentIndex", 100001);
			database.insert("records", null, contentValues);

			contentValues = new ContentValues();
			contentValues.put("articleType", 11);
			contentValues.put("currentIndex", 110001);
			database.insert("records", null, contentValues);

			contentValues = new ContentValues();
			contentValues.put("articleType", 12);
			contentValues.put("currentIndex", 120001);
			database.insert("records", null, contentValues);

			contentValues = new ContentValues();
			contentValues.put("articleType", 13);
			contentValues.put("currentIndex", 130001);
			database.insert("records", null, contentValues);

			contentValues = new ContentValues();
			contentValues.put("articleType", 14);
			contentValues.put("currentIndex", 140001);
			database.insert("records", null, contentValues);

			database.execSQL("CREATE TABLE IF NOT EXISTS settings" + "(" + "fontSize float," + "readMode int,"
					+ "honour int," + "dbVersion int," + "removeAdLevel int," + "clickAdTimes int,"
					+ "runSoftwareTimes int" + ")");

			// A single default settings row: font size 18.0, read mode 1, dbVersion -1, and all ad
			// and run counters at zero.
			contentValues = new ContentValues();
			contentValues.put("fontSize", 18d);
			contentValues.put("readMode", 1);
			contentValues.put("honour", 42);
			contentValues.put("dbVersion", -1);
			contentValues.put("removeAdLevel", 0);
			contentValues.put("clickAdTimes", 0);
			contentValues.put("runSoftwareTimes", 0);
			database.insert("settings", null, contentValues);
			database.close();
		}
	}

	/**
	 * Must be called after initPaths. dict.mp4 is looked for under appDirPath, every other name
	 * under dbDirPath.
	 */
	public final void prepareDatabase() throws IOException {
		boolean dbExists = (dbName.equals("dict.mp4") ? fileExists(dbName, appDirPath) : fileExists(dbName, dbDirPath));

		if (!dbExists) {
			// Opening the helper's database creates the file, and the databases directory if
			// missing. The empty onCreate adds no tables, and closing it at once leaves the file
			// free for the copy to overwrite.
			getReadableDatabase().close();
			try {
                // The marker directory is made before the copy, so a later run finds it even when
                // this run falls back to createTables.
                makeDirs(dbName);
				copyAsset(dbName); // 从assets中拷贝数据库
				System.out.println("copyDataBase()");
			} catch (IOException e) {
				// Any IOException from the copy, including a missing asset, leads here. Names that
				// createTables does not handle are left as the empty file just opened.
				createTables(dbName); // 拷贝失败时创建数据库和表
			}
		} else if (dbName.equals("cet4all.db") || dbName.equals("cet6all.db") || dbName.equals("yanall.db")) {
			// Only the three word lists are checked again when the file is present. A missing
			// marker directory, e.g. after suffix changes, triggers a fresh copy over the existing
			// file.
			boolean clear = !fileExists(dbName + suffix, dbDirPath);// 标记目录不存在时重新拷贝
			if (clear) {
                makeDirs(dbName);
				getReadableDatabase().close();
				try {
					copyAsset(dbName);
					System.out.println("copyDataBase()");
				} catch (IOException e) {
					createTables(dbName);
				}
			}
		}
	}

    /**
     * mkdirs returns false without throwing when the directory exists or cannot be made. The
     * result is ignored, so a failure shows only as another recopy on the next run.
     */
    private void makeDirs(String dbName) {
        java.io.File f = new File(dbDirPath + dbName + suffix);
        f.mkdirs();
    }

    /**
     * Picks the asset to copy. The three word lists come from an asset named with a trailing "z"
     * and are passed to FileUtil.unzip after copying. dict.mp4 is assembled from two parts. Any
     * other name is copied unchanged into dbDirPath.
     */
    private void copyAsset(String dbName) throws IOException {
        String path = "";
        boolean compressed = true;
        if ("cet4all.db".equals(dbName)) {
            path = dbName + "z";
        }
        else if ("cet6all.db".equals(dbName)) {
            path = dbName + "z";
        }
        else if ("yanall.db".equals(dbName)) {
            path = dbName + "z";
        }
        else if ("dict.mp4".equals(dbName)) {
            // The dictionary asset comes in two parts. Both are written in order to one file under
            // appDirPath, which is then passed to FileUtil.unzip with appDirPath and deleted.
            path = appDirPath + "dict.dbz";
            InputStream myInput = context.getAssets().open("dict.dbz1");
            InputStream myInput2 = context.getAssets().open("dict.dbz2");
            OutputStream myOutput = new FileOutputStream(new File(path));

            // A 10 KiB buffer (10240 bytes); each pass writes only the number of bytes the read
            // returned.
            byte[] buffer = new byte[1024 * 10];
            int length;
            while ((length = myInput.read(buffer)) != -1) {
                myOutput.write(buffer, 0, length);
            }
            while ((length = myInput2.read(buffer)) != -1) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
            myOutput.close();
            myInput.close();
            myInput2.close();
            FileUtil.unzip(path, appDirPath);//解压.dbz文件
            File oldPath = new File(path);
            oldPath.delete();//删除.dbz文件
            return;
        }
        else {
            compressed = false;
            path = dbName;
        }

        // E.g. for "cet4all.db" this opens asset "cet4all.dbz", writes dbDirPath + "cet4all.dbz",
        // then passes that file to FileUtil.unzip with dbDirPath.
        InputStream myInput = context.getAssets().open(path);
        path = dbDirPath + path;
        OutputStream myOutput = new FileOutputStream(path);
        byte[] buffer = new byte[1024 * 10];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
        if (compressed) {
            FileUtil.unzip(path, dbDirPath);//解压.dbz文件
        }
    }

	/**
	 * Closes the database field when it is set, then lets SQLiteOpenHelper close the connection it
	 * opened.
	 */
	@Override
	public final synchronized void close() {
		if (database != null)
			database.close();
		super.close();
	}

	/**
	 * Left empty: tables come from the copied assets or from createTables, not from the helper's
	 * creation callback.
	 */
	@Override
	public final void onCreate(SQLiteDatabase database) {	}

	/**
	 * Empty, and with the version fixed at 1 the helper has no upgrade to run.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase database, int old, int newV) {	}

	/**
	 * False before initPaths, while dictPath is null. True only once dict.mp4 exists under
	 * appDirPath.
	 */
	public static boolean isDictReady() {
		return dictPath != null && dictPath.length() > 0 && new File(dictPath).exists();
	}
}
