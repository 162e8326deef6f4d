/*
 * Provides the app's data access over nine bundled SQLite files, each held in its own handle field
 * that openDatabase fills lazily after DatabaseHelper prepares the file. Accessors check their
 * handle and reopen it when it is null or closed, so calls need no set-up step and still work
 * after closeAll; getDatabase alone returns a handle without opening it. funnylist.db carries
 * settings, reading records, articles and collections, while cetwords.db carries the cet4words and
 * cet6words tables plus new_words. Category IDs 3 to 7 resolve through getDatabaseByBook to
 * per-book files that each hold a words table. dict.mp4 serves lookups, suggestions and
 * explanation search, and oral.db serves oral8000 lessons, with results returned as WordEntry,
 * OralItem, string maps in raw lists, arrays or primitives that fall back to defaults when nothing
 * matches.
 */
package velreto.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import velreto.crypto.TextCipher;
import velreto.easyword.WordEntry;
import velreto.oral.OralItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件名：WordDatabase.java
 *
 * 功能描述：单词数据库的访问以及其他数据库的访问
 */
public final class WordDatabase
{

    /**
     * Each handle starts null and is only ever assigned inside openDatabase; a null or closed
     * handle tells the next caller to reopen it. This one backs the settings, records, article,
     * collection and articleType tables.
     */
    private SQLiteDatabase funnylistDb = null;

    /**
     * Shared by categories 1 and 2 through the cet4words and cet6words tables, by their position
     * columns in records, and by the new_words vocabulary list.
     */
    private SQLiteDatabase cetWordsDb = null;

    /**
     * This handle and the next two are what getDatabaseByBook returns for categories 3, 4 and 5 in
     * that order.
     */
    private SQLiteDatabase cet4Db = null;

    private SQLiteDatabase cet6Db = null;

    private SQLiteDatabase yanDb = null;

    /**
     * Used by findWord, suggestWords and searchExplain; no category ID maps to it.
     */
    private SQLiteDatabase dictDb = null;

    /**
     * This handle backs category 7 and the next one backs category 6.
     */
    private SQLiteDatabase heightDb = null;

    private SQLiteDatabase middleDb = null;

    /**
     * Holds the oral8000 table read by getOralBook and updated by markMp3Downloaded.
     */
    private SQLiteDatabase oralDb = null;

    /**
     * Compares dbName against nine fixed names, and a branch runs only when the name matches and
     * its handle is null or closed. An already-open or unknown name therefore opens nothing yet
     * still returns true. The result is false only when an IOException escapes prepareDatabase,
     * and the handle then keeps its previous value. Within this class only findWord looks at the
     * result.
     */
    private boolean openDatabase(Context context, String dbName)
    {
        boolean opened = false;
        try
        {
            if (dbName.equals("funnylist.db") && (funnylistDb == null || !funnylistDb.isOpen()))
            {
                // When DatabaseHelper.isDbInDataDir reports true for the name, a fresh helper runs
                // prepareDatabase before the open. The open itself always uses DatabaseHelper's
                // fixed path field for that name, not dbName.
                if (DatabaseHelper.isDbInDataDir(dbName))
                {
                    new DatabaseHelper(context, dbName).prepareDatabase();
                }
                // OPEN_READWRITE is needed because later methods update, insert and delete through
                // these handles. Without the create flag, SQLiteDatabase.openDatabase expects the
                // file to exist already at that path.
                funnylistDb = SQLiteDatabase.openDatabase(DatabaseHelper.funnylistPath, null, SQLiteDatabase.OPEN_READWRITE);
            }
            else if (dbName.equals("cetwords.db") && (cetWordsDb == null || !cetWordsDb.isOpen()))
            {
                if (DatabaseHelper.isDbInDataDir(dbName))
                {
                    new DatabaseHelper(context, dbName).prepareDatabase();
                }
                cetWordsDb = SQLiteDatabase.openDatabase(DatabaseHelper.cetwordsPath, null, SQLiteDatabase.OPEN_READWRITE);
            }
            else if (dbName.equals("cet4all.db") && (cet4Db == null || !cet4Db.isOpen()))
            {
                if (DatabaseHelper.isDbInDataDir(dbName))
                {
                    new DatabaseHelper(context, dbName).prepareDatabase();
                }
                cet4Db = SQLiteDatabase.openDatabase(DatabaseHelper.cet4Path, null, SQLiteDatabase.OPEN_READWRITE);
            }
            else if (dbName.equals("cet6all.db") && (cet6Db == null || !cet6Db.isOpen()))
            {
                if (DatabaseHelper.isDbInDataDir(dbName))
                {
                    new DatabaseHelper(context, dbName).prepareDatabase();
                }
                cet6Db = SQLiteDatabase.openDatabase(DatabaseHelper.cet6Path, null, SQLiteDatabase.OPEN_READWRITE);
            }
            else if (dbName.equals("yanall.db") && (yanDb == null || !yanDb.isOpen()))
            {
                if (DatabaseHelper.isDbInDataDir(dbName))
                {
                    new DatabaseHelper(context, dbName).prepareDatabase();
                }
                yanDb = SQLiteDatabase.openDatabase(DatabaseHelper.yanPath, null, SQLiteDatabase.OPEN_READWRITE);
            }
            else if (dbName.equals("dict.mp4") && (dictDb == null || !dictDb.isOpen()))
            {
                if (DatabaseHelper.isDbInDataDir(dbName))
                {
                    new DatabaseHelper(context, dbName).prepareDatabase();
                }
                dictDb = SQLiteDatabase.openDatabase(DatabaseHelper.dictPath, null, SQLiteDatabase.OPEN_READWRITE);
            }
            else if (dbName.equals("height.mp4") && (heightDb == null || !heightDb.isOpen()))
            {
                if (DatabaseHelper.isDbInDataDir(dbName))
                {
                    new DatabaseHelper(context, dbName).prepareDatabase();
                }
                heightDb = SQLiteDatabase.openDatabase(DatabaseHelper.heightPath, null, SQLiteDatabase.OPEN_READWRITE);
            }
            else if (dbName.equals("middle.mp4") && (middleDb == null || !middleDb.isOpen()))
            {
                if (DatabaseHelper.isDbInDataDir(dbName))
                {
                    new DatabaseHelper(context, dbName).prepareDatabase();
                }
                middleDb = SQLiteDatabase.openDatabase(DatabaseHelper.middlePath, null, SQLiteDatabase.OPEN_READWRITE);
            }
            else if (dbName.equals("oral.db") && (oralDb == null || !oralDb.isOpen()))
            {
                if (DatabaseHelper.isDbInDataDir(dbName))
                {
                    new DatabaseHelper(context, dbName).prepareDatabase();
                }
                oralDb = SQLiteDatabase.openDatabase(DatabaseHelper.oralPath, null, SQLiteDatabase.OPEN_READWRITE);
            }
            // Reached after any branch or none, so true means only that no IOException occurred.
            opened = true;
        }
        catch (IOException e)
        {
            // Only IOException is caught here; unchecked exceptions from
            // SQLiteDatabase.openDatabase propagate to the caller.
            e.printStackTrace();
        }
        return opened;
    }

    /**
     * 根据课程ID返回相关数据库
     *
     * @param category
     * @return
     */
    private SQLiteDatabase getDatabaseByBook(Context ctx, int category)
    {
        // Only category IDs 3 to 7 map to a database here; every other ID, including 1 and 2,
        // yields null. Categories 1 and 2 are the cet4words and cet6words tables in cetwords.db,
        // which callers handle themselves.
        SQLiteDatabase database = null;
        if (category == 3)
        {
            // openDatabase's result is not checked. If no open happens, the field keeps its value,
            // null or a closed handle, and that value is what gets returned.
            if (cet4Db == null || !cet4Db.isOpen())
            {
                openDatabase(ctx, "cet4all.db");
            }
            database = cet4Db;
        }
        else if (category == 4)
        {
            if (cet6Db == null || !cet6Db.isOpen())
            {
                openDatabase(ctx, "cet6all.db");
            }
            database = cet6Db;
        }
        else if (category == 5)
        {
            if (yanDb == null || !yanDb.isOpen())
            {
                openDatabase(ctx, "yanall.db");
            }
            database = yanDb;
        }
        else if (category == 7)
        {
            if (heightDb == null || !heightDb.isOpen())
            {
                openDatabase(ctx, "height.mp4");
            }
            database = heightDb;
        }
        else if (category == 6)
        {
            if (middleDb == null || !middleDb.isOpen())
            {
                openDatabase(ctx, "middle.mp4");
            }
            database = middleDb;
        }

        return database;
    }

    /**
     * 获得用户设置字体
     *
     * @param ctx
     * @return
     */
    public final float getFontSize(Context ctx)
    {
        // 18.0f is returned when settings has no rows. The query has no WHERE clause, so only the
        // first row's value is read; the setters update every row, which keeps any rows in step.
        float fontsize = 18.0f;
        if (funnylistDb == null || !funnylistDb.isOpen())
        {
            openDatabase(ctx, "funnylist.db");
        }
        Cursor cursor = funnylistDb.rawQuery("SELECT fontSize FROM settings", null);
        if (cursor != null)
        {
            if (cursor.getCount() > 0)
            {
                if (cursor.moveToFirst())
                {
                    fontsize = cursor.getFloat(cursor.getColumnIndex("fontSize"));
                }
            }
            if (!cursor.isClosed())
            {
                cursor.close();
            }
        }
        return fontsize;
    }

    /**
     * 获得当前阅读索引
     *
     * @param ctx
     * @param category
     * @return
     */
    public final long getCurrentIndex(Context ctx, int category, long def)
    {
        if (funnylistDb == null || !funnylistDb.isOpen())
        {
            openDatabase(ctx, "funnylist.db");
        }
        // The category is inlined as an integer literal and matched against articleType. With no
        // matching row def comes back unchanged, which setCurrentIndex relies on when it passes
        // its new index as def.
        Cursor cursor = funnylistDb.rawQuery("SELECT articleType,currentIndex FROM records WHERE articleType = " + category, null);
        if (cursor != null)
        {
            if (cursor.getCount() > 0)
            {
                if (cursor.moveToFirst())
                {
                    def = cursor.getLong(cursor.getColumnIndex("currentIndex"));
                }
            }
            if (!cursor.isClosed())
            {
                cursor.close();
            }
        }
        return def;
    }

    /**
     * Returns the settings handle as it stands without opening it. It is null before any other
     * method has opened funnylist.db, and closed after closeAll.
     */
    public final SQLiteDatabase getDatabase()
    {
        return funnylistDb;
    }

    /**
     * 根据开始ID取下一个单词
     *
     * @param category
     * @param from
     * @return
     */
    public final WordEntry getNextWord(Context ctx, int category, int from)
    {
        WordEntry wordEntry = null;
        SQLiteDatabase database = getDatabaseByBook(ctx, category);
        if (database != null)
        {
            // Returns the first unread (mark 0) row whose id is at least from, or null if there is
            // none or the category is unmapped.
            Cursor cursor = database.rawQuery("SELECT * FROM words where id>=? and mark=? limit 1", new String[] { "" + from, "0" });
            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {
                    if (cursor.moveToFirst())
                    {
                        wordEntry = new WordEntry();
                        // Columns are read by name, so the column order of SELECT * does not
                        // matter; the sound column fills the phonetic field.
                        wordEntry.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        wordEntry.setWord(cursor.getString(cursor.getColumnIndex("word")));
                        wordEntry.setExplain(cursor.getString(cursor.getColumnIndex("explain")));
                        wordEntry.setExample(cursor.getString(cursor.getColumnIndex("example")));
                        wordEntry.setPhonetic(cursor.getString(cursor.getColumnIndex("sound")));
                        // Because the query requires mark 0, the mark copied here is always 0.
                        wordEntry.setMark(cursor.getInt(cursor.getColumnIndex("mark")));
                    }
                }

                if (!cursor.isClosed())
                {
                    cursor.close();
                }
            }
        }
        return wordEntry;
    }

    /**
     * 获得四六级生词
     *
     * @return
     */
    public final WordEntry getCetWord(Context ctx, String word)
    {
        WordEntry wordEntry = null;

        if (cetWordsDb == null || !cetWordsDb.isOpen())
        {
            openDatabase(ctx, "cetwords.db");
        }

        // Columns are read by position in the SELECT list: 0 id, 1 explain, 2 example, 3
        // difficulty, 4 sound, so reordering that list means changing the indexes too.
        // String.valueOf turns a null word into the text "null", which is then searched for.
        Cursor cursor = cetWordsDb.rawQuery("SELECT id,explain,example,difficulty,sound FROM new_words WHERE word=?", new String[] { String.valueOf(word) });
        // If the word appears more than once only the first row is used; the else branch closes a
        // cursor that came back empty.
        if (cursor != null && cursor.getCount() > 0)
        {
            if (cursor.moveToFirst())
            {
                wordEntry = new WordEntry();
                // The word field is set from the argument, not from a column.
                wordEntry.setWord(word);
                wordEntry.setId(cursor.getInt(0));
                wordEntry.setExplain(cursor.getString(1));
                wordEntry.setExample(cursor.getString(2));
                wordEntry.setDifficulty(cursor.getInt(3));
                wordEntry.setPhonetic(cursor.getString(4));
            }
            if (!cursor.isClosed())
            {
                cursor.close();
            }
        }
        else if (cursor != null)
        {
            cursor.close();
        }

        return wordEntry;
    }

    /**
     * 获得某课程的单词列表
     *
     * @param category 课程ID
     * @return
     */
    public final List getWordList(Context ctx, int category, int start, int end)
    {
        List wordList = null;
        SQLiteDatabase database = getDatabaseByBook(ctx, category);
        if (database != null)
        {
            // The id range is inclusive at both ends. An unmapped category returns null, while a
            // mapped category with no rows returns an empty list.
            Cursor cursor = database.rawQuery("SELECT word,explain,id FROM words where id>=" + start + " and id<=" + end, null);
            wordList = new ArrayList();
            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {
                    if (cursor.moveToFirst())
                    {
                        try
                        {
                            do
                            {
                                Map map = new HashMap();
                                // The word column passes through TextCipher.decrypt with a fixed
                                // key before it is stored. Any exception from decrypt or the
                                // cursor ends the loop early and keeps the entries already added;
                                // a failure on the fifth row, for example, returns four maps.
                                map.put("word", TextCipher.decrypt(cursor.getString(0), "KEY_HERE"));
                                map.put("explain", cursor.getString(1));
                                // Every map value is a String, id included, because it is read
                                // with getString.
                                map.put("id", cursor.getString(2));
                                wordList.add(map);
                            } while (cursor.moveToNext());
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }

                if (!cursor.isClosed())
                {
                    cursor.close();
                }
            }
        }

        return wordList;
    }

    /**
     * 设置字体大小
     *
     * @param ctx
     * @param fontsize
     */
    public final void setFontSize(Context ctx, float fontsize)
    {
        if (funnylistDb == null || !funnylistDb.isOpen())
        {
            openDatabase(ctx, "funnylist.db");
        }
        ContentValues values = new ContentValues();
        values.put("fontSize", fontsize);
        // A null where clause updates every row of settings. If the table is empty nothing is
        // written and no row is inserted, so getFontSize keeps returning its 18.0f default. The
        // other settings setters behave the same way.
        funnylistDb.update("settings", values, null, null);
    }

    /**
     * 设置阅读模式
     *
     * @param ctx
     * @param readMode
     */
    public final void setReadMode(Context ctx, int readMode)
    {
        if (funnylistDb == null || !funnylistDb.isOpen())
        {
            openDatabase(ctx, "funnylist.db");
        }
        ContentValues values = new ContentValues();
        values.put("readMode", readMode);
        funnylistDb.update("settings", values, null, null);
    }

    /**
     * 添加一篇文章到收藏
     *
     * @param ctx
     * @param articletype
     * @param articleId
     * @param title
     */
    public final void addCollection(Context ctx, int articletype, long articleId, String title)
    {
        if (funnylistDb == null || !funnylistDb.isOpen())
        {
            openDatabase(ctx, "funnylist.db");
        }
        // The duplicate check uses articleId alone, so an id already collected under any
        // articleType blocks the insert.
        Cursor cursor = funnylistDb.rawQuery("SELECT articleId FROM collection WHERE articleId=" + articleId, null);
        if (cursor != null)
        {
            int count = cursor.getCount();
            // The cursor is closed as soon as the count is read; the isClosed test below then
            // skips a second close.
            cursor.close();
            if (count > 0)
            {
                if (!cursor.isClosed())
                {
                    cursor.close();
                }
                return;
            }
        }

        ContentValues values = new ContentValues();
        values.put("articleId", articleId);
        values.put("articleType", articletype);
        values.put("title", title);
        // SQLiteDatabase.insert returns -1 on failure instead of throwing, and that result is
        // dropped here.
        funnylistDb.insert("collection", null, values);
    }

    /**
     * 删除一个文章收藏
     *
     * @param ctx
     * @param articleId
     */
    public final void removeCollection(Context ctx, long articleId)
    {
        if (funnylistDb == null || !funnylistDb.isOpen())
        {
            openDatabase(ctx, "funnylist.db");
        }
        // Removes every collection row with this articleId whatever its articleType, which matches
        // the type-blind check in addCollection.
        String sql = "delete from collection where articleId=" + articleId;
        funnylistDb.execSQL(sql);
    }

    /**
     * 添加文章到数据库
     *
     * @param articleId
     * @param title
     * @param text
     * @param articleType
     * @param author
     */
    public final void addArticle(Context ctx, long articleId, String title, String text, int articleType, String author)
    {
        if (funnylistDb == null || !funnylistDb.isOpen())
        {
            openDatabase(ctx, "funnylist.db");
        }
        ContentValues value = new ContentValues();
        value.put("articleId", articleId);
        value.put("title", title);
        value.put("content", text);
        value.put("articleType", articleType);
        value.put("author", author);
        // Unlike addCollection, this method looks for no existing row before the insert;
        // countArticles counts every row inserted for a type.
        funnylistDb.insert("article", null, value);
    }

    /**
     * 保存四六级生词,已存在则更新
     *
     * @param word
     */
    public final void saveCetWord(Context ctx, String word, String ukSound, String ukExplain, String example, int difficulty)
    {
        if (cetWordsDb == null || !cetWordsDb.isOpen())
        {
            openDatabase(ctx, "cetwords.db");
        }
        // The word is looked up first so that saving an existing word overwrites its sound,
        // explain, example and difficulty instead of adding a second row. The update's where
        // clause touches every row with that word.
        Cursor cursor = cetWordsDb.rawQuery("SELECT word FROM new_words WHERE word=?", new String[] { String.valueOf(word) });
        if (cursor != null && cursor.getCount() > 0)
        {
            ContentValues values = new ContentValues();
            values.put("word", word);
            values.put("sound", ukSound);
            values.put("explain", ukExplain);
            values.put("example", example);
            values.put("difficulty", difficulty);
            cetWordsDb.update("new_words", values, "word=?", new String[] { String.valueOf(word) });
            if (!cursor.isClosed())
            {
                cursor.close();
            }
        }
        else
        {
            ContentValues values = new ContentValues();
            values.put("word", word);
            values.put("sound", ukSound);
            values.put("explain", ukExplain);
            values.put("example", example);
            values.put("difficulty", difficulty);
            // Reached both when the cursor is empty and when it is null; the null check guards
            // only the close.
            cetWordsDb.insert("new_words", null, values);
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }

    /**
     * 更新课程单词的解释(四六级词库1、2不支持)
     *
     * @param category
     * @param wordId
     * @param ukExplain
     * @return
     */
    public final boolean updateExplain(Context ctx, int category, int wordId, String ukExplain)
    {
        // Categories 1 and 2 are rejected up front because getDatabaseByBook has no mapping for
        // them. For categories it does map, true means only that execSQL returned. A wordId with no
        // row still counts as success.
        if (category == 1 || category == 2)
        {
            return false;
        }
        try
        {
            SQLiteDatabase database = getDatabaseByBook(ctx, category);
            if (database != null)
            {
                // The explanation is bound as an argument, so quotes in it need no escaping.
                // String.valueOf stores a null explanation as the text "null", and wordId is
                // inlined as an integer literal.
                database.execSQL("update words set explain = ? where id = " + wordId, new Object[] { String.valueOf(ukExplain) });
            }
            else
            {
                return false;
            }
        }
        catch (SQLException e)
        {
            // android.database.SQLException is the parent of SQLiteException, so SQLite errors
            // from execSQL turn into false.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 获取阅读模式
     *
     * @param ctx
     * @return
     */
    public final int getReadMode(Context ctx)
    {
        // 0 is returned when settings has no rows.
        int readmode = 0;
        if (funnylistDb == null || !funnylistDb.isOpen())
        {
            openDatabase(ctx, "funnylist.db");
        }

        Cursor cursor = funnylistDb.rawQuery("SELECT readMode FROM settings", null);
        if (cursor != null)
        {
            if (cursor.getCount() > 0)
            {
                if (cursor.moveToFirst())
                {
                    readmode = cursor.getInt(cursor.getColumnIndex("readMode"));
                }
            }

            if (cursor != null)
            {
                cursor.close();
            }
        }

        return readmode;
    }

    /**
     * Does the same lookup as getBookWordById for categories 3 to 7, but categories 1 and 2 return
     * null here because getDatabaseByBook does not map them. The id field is taken from the
     * argument rather than from the row.
     */
    public final WordEntry getWordById(Context ctx, int category, int id)
    {
        WordEntry wordEntry = null;
        SQLiteDatabase database = getDatabaseByBook(ctx, category);
        if (database != null)
        {
            Cursor cursor = database.rawQuery("SELECT * FROM words where id=" + id, null);
            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {
                    if (cursor.moveToFirst())
                    {
                        wordEntry = new WordEntry();
                        wordEntry.setId(id);
                        wordEntry.setWord(cursor.getString(cursor.getColumnIndex("word")));
                        wordEntry.setExplain(cursor.getString(cursor.getColumnIndex("explain")));
                        wordEntry.setExample(cursor.getString(cursor.getColumnIndex("example")));
                        wordEntry.setPhonetic(cursor.getString(cursor.getColumnIndex("sound")));
                        wordEntry.setMark(cursor.getInt(cursor.getColumnIndex("mark")));
                    }
                }

                if (!cursor.isClosed())
                {
                    cursor.close();
                }
            }
        }
        return wordEntry;
    }

    /**
     * 获取我喜爱的文章收藏信息(不含内容)
     *
     * @param ctx
     * @return
     */
    public final List getCollections(Context ctx, int category)
    {
        if (funnylistDb == null || !funnylistDb.isOpen())
        {
            openDatabase(ctx, "funnylist.db");
        }
        // The list is never null and is empty when nothing matches.
        List collections = new ArrayList();
        Cursor cursor = funnylistDb.rawQuery("SELECT articleId,articleType,title FROM collection WHERE articleType =" + category, null);
        if (cursor != null)
        {
            if (cursor.getCount() > 0)
            {
                if (cursor.moveToFirst())
                {
                    do
                    {
                        Map map = new HashMap();
                        map.put("articleId", String.valueOf(cursor.getLong(0)));
                        map.put("articleType", String.valueOf(cursor.getInt(1)));
                        // String.valueOf turns a null title into the text "null", so all three
                        // values are Strings.
                        map.put("title", String.valueOf(cursor.getString(2)));
                        collections.add(map);
                    } while (cursor.moveToNext());
                }
            }

            cursor.close();

        }

        return collections;
    }

    /**
     * 关闭所有数据库
     */
    public final void closeAll()
    {
        // Only open handles are closed, and the fields are left as they are; the next accessor
        // sees isOpen false and reopens through openDatabase.
        if (funnylistDb != null && funnylistDb.isOpen())
        {
            funnylistDb.close();
        }
        if (cetWordsDb != null && cetWordsDb.isOpen())
        {
            cetWordsDb.close();
        }
        if (cet4Db != null && cet4Db.isOpen())
        {
            cet4Db.close();
        }
        if (cet6Db != null && cet6Db.isOpen())
        {
            cet6Db.close();
        }
        if (yanDb != null && yanDb.isOpen())
        {
            yanDb.close();
        }
        if (dictDb != null && dictDb.isOpen())
        {
            dictDb.close();
        }
        if (heightDb != null && heightDb.isOpen())
        {
            heightDb.close();
        }
        if (middleDb != null && middleDb.isOpen())
        {
            middleDb.close();
        }
        if (oralDb != null && oralDb.isOpen())
        {
            oralDb.close();
        }
    }

    /**
     * 保存当前阅读索引
     *
     * @param ctx
     * @param category
     * @param index
     */
    public final void setCurrentIndex(Context ctx, int category, long index)
    {
        if (funnylistDb == null || !funnylistDb.isOpen())
        {
            openDatabase(ctx, "funnylist.db");
        }
        // Reads the stored index with index itself as the default, so only forward moves are
        // written. Example: with 40 stored, index 35 gives 35 >= 40 false and nothing is written,
        // while index 50 stores 50. With no records row for the category, prevIndex equals index
        // and the update runs but matches no row, so no row is created.
        long prevIndex = getCurrentIndex(ctx, category, index);
        if (index >= prevIndex)
        {
            ContentValues values = new ContentValues();
            values.put("currentIndex", index);
            String where = "articleType=?";
            String[] whereValue = { String.valueOf(category) };
            funnylistDb.update("records", values, where, whereValue);
        }
    }

    /**
     * 删除四六级生词中的单词
     *
     * @param ctx
     * @param word
     */
    public final void removeCetWord(Context ctx, String word)
    {
        if (cetWordsDb == null || !cetWordsDb.isOpen())
        {
            openDatabase(ctx, "cetwords.db");
        }
        // The word is bound, and every new_words row with that word is deleted; a word that is not
        // there deletes nothing.
        String sql = "delete from new_words where word=?";
        cetWordsDb.execSQL(sql, new Object[] { String.valueOf(word) });
    }

    /**
     * 根据id和课程获取单词
     *
     * @param ctx
     * @param id
     * @param category
     * @return
     */
    public final WordEntry getBookWordById(Context ctx, int id, int category)
    {
        WordEntry wordEntry = null;
        Cursor cursor = null;
        // Categories 1 and 2 read their own tables in cetwords.db; other categories go through
        // getDatabaseByBook, and an unmapped category returns null.
        if (category == 1)
        {
            if (cetWordsDb == null || !cetWordsDb.isOpen())
            {
                openDatabase(ctx, "cetwords.db");
            }
            // cet4words and cet6words are read with the same column names as the per-book words
            // tables, so the single reader below serves every category.
            cursor = cetWordsDb.rawQuery("SELECT * FROM cet4words where id=" + id, null);
        }
        else if (category == 2)
        {
            if (cetWordsDb == null || !cetWordsDb.isOpen())
            {
                openDatabase(ctx, "cetwords.db");
            }
            cursor = cetWordsDb.rawQuery("SELECT * FROM cet6words where id=" + id, null);
        }
        else
        {
            SQLiteDatabase database = getDatabaseByBook(ctx, category);
            if (database != null)
            {
                cursor = database.rawQuery("SELECT * FROM words where id=" + id, null);
            }
        }
        if (cursor != null)
        {
            if (cursor.getCount() > 0)
            {
                if (cursor.moveToFirst())
                {
                    wordEntry = new WordEntry();
                    // The id comes from the argument, not from the row.
                    wordEntry.setId(id);
                    wordEntry.setWord(cursor.getString(cursor.getColumnIndex("word")));
                    wordEntry.setExplain(cursor.getString(cursor.getColumnIndex("explain")));
                    wordEntry.setExample(cursor.getString(cursor.getColumnIndex("example")));
                    wordEntry.setPhonetic(cursor.getString(cursor.getColumnIndex("sound")));
                    wordEntry.setMark(cursor.getInt(cursor.getColumnIndex("mark")));
                }
            }

            if (!cursor.isClosed())
            {
                cursor.close();
            }
        }

        return wordEntry;
    }

    /**
     * 取得文章类别描述
     *
     * @param ctx
     * @return
     */
    public final List getArticleTypes(Context ctx)
    {
        if (funnylistDb == null || !funnylistDb.isOpen())
        {
            openDatabase(ctx, "funnylist.db");
        }
        List descriptions = new ArrayList();

        Cursor cursor = funnylistDb.rawQuery("SELECT articleType,descript FROM articleType", null);
        if (cursor != null)
        {
            if (cursor.getCount() > 0)
            {
                if (cursor.moveToFirst())
                {
                    do
                    {
                        Map map = new HashMap();
                        map.put("articleType", String.valueOf(cursor.getInt(cursor.getColumnIndex("articleType"))));
                        map.put("descript", cursor.getString(cursor.getColumnIndex("descript")));
                        // For each type a second query counts its rows in collection, not in
                        // article, so articleCount is the number of collected items of that type,
                        // stored as a String like every other map value.
                        Cursor cs = funnylistDb.rawQuery("SELECT * FROM collection WHERE articleType=" + cursor.getInt(cursor.getColumnIndex("articleType")), null);
                        map.put("articleCount", String.valueOf(cs.getCount()));
                        descriptions.add(map);
                        cs.close();
                    } while (cursor.moveToNext());
                }
            }

            cursor.close();

        }

        return descriptions;
    }

    /**
     * 设置荣誉值
     *
     * @param ctx
     * @param honour
     */
    public final void setHonour(Context ctx, int honour)
    {
        if (funnylistDb == null || !funnylistDb.isOpen())
        {
            openDatabase(ctx, "funnylist.db");
        }
        ContentValues values = new ContentValues();
        values.put("honour", honour);
        funnylistDb.update("settings", values, null, null);
    }

    /**
     * 建议文字给用户
     *
     * @param prefixWord
     * @return
     */
    public final String[] suggestWords(Context ctx, String prefixWord)
    {
        String[] suggests = null;
        if (dictDb == null || !dictDb.isOpen())
        {
            openDatabase(ctx, "dict.mp4");
        }
        // The prefix is bound with % appended, so any % or _ inside it still acts as a LIKE
        // wildcard, and SQLite's LIKE ignores ASCII case by default. LIMIT 24 caps the array
        // length.
        Cursor cursor = dictDb.rawQuery("SELECT word,explain FROM words WHERE word LIKE ? LIMIT 24", new String[] { prefixWord + "%" });
        if (cursor != null)
        {
            // The array is sized from the row count, so no match gives a zero-length array; null
            // comes back only if rawQuery returns null.
            suggests = new String[cursor.getCount()];
            if (suggests.length > 0)
            {
                if (cursor.moveToFirst())
                {
                    int cur = 0;
                    do
                    {
                        // The cut width grows with the word length: up to 5 characters gives 19, 6
                        // to 9 gives 21, 10 to 12 gives 23, and longer words keep 28.
                        int WIDTH_CHARS = 28;

                        if (cursor.getString(0).length() <= 5)
                        {
                            WIDTH_CHARS = 19;
                        }
                        else if (cursor.getString(0).length() <= 9)
                        {
                            WIDTH_CHARS = 21;
                        }
                        else if (cursor.getString(0).length() <= 12)
                        {
                            WIDTH_CHARS = 23;
                        }

                        // Example: the word apple with explain "n. fruit\r\nround" builds "apple
                        // .n. fruit round", which is 22 characters. Width 19 cuts it to "apple
                        // .n. fruit ro", and "..." follows. The ellipsis is added even when the
                        // text was short enough to keep whole.
                        StringBuilder word = new StringBuilder(cursor.getString(0)).append("  .").append(cursor.getString(1).replace("\r", "").replace("\n", " "));
                        int endIndex = word.length() <= WIDTH_CHARS ? word.length() : WIDTH_CHARS;
                        word = new StringBuilder(word.substring(0, endIndex)).append("...");
                        suggests[cur++] = word.toString();
                    } while (cursor.moveToNext());
                }
            }
            if (!cursor.isClosed())
            {
                cursor.close();
            }
        }

        return suggests;
    }

    /**
     * 获得荣誉值
     *
     * @param ctx
     * @return
     */
    public final int getHonour(Context ctx)
    {
        // 2 is returned when settings has no rows.
        int honour = 2;
        if (funnylistDb == null || !funnylistDb.isOpen())
        {
            openDatabase(ctx, "funnylist.db");
        }
        Cursor cursor = funnylistDb.rawQuery("SELECT honour FROM settings", null);
        if (cursor != null)
        {
            if (cursor.getCount() > 0)
            {
                if (cursor.moveToFirst())
                {
                    honour = cursor.getInt(cursor.getColumnIndex("honour"));
                }
            }
            if (!cursor.isClosed())
            {
                cursor.close();
            }
        }

        return honour;
    }

    /**
     * 在dict.mp4中查询单词
     *
     * @param ctx
     * @param word
     * @return
     */
    public final WordEntry findWord(Context ctx, String word)
    {
        WordEntry wordEntry = null;
        // && binds tighter than ||, so openDatabase runs only when the handle is null or closed,
        // and the lookup goes ahead only if that open returns true and the field is set. An
        // IOException during the open makes the method return null.
        if (dictDb != null && dictDb.isOpen() || openDatabase(ctx, "dict.mp4") && dictDb != null)
        {
            // The word must match exactly, only the first row is used, and example, id and mark
            // are left unset on the entry.
            Cursor cursor = dictDb.rawQuery("SELECT * FROM words where word=?", new String[] { String.valueOf(word) });
            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {
                    if (cursor.moveToFirst())
                    {
                        wordEntry = new WordEntry();
                        wordEntry.setWord(cursor.getString(cursor.getColumnIndex("word")));
                        wordEntry.setPhonetic(cursor.getString(cursor.getColumnIndex("sound")));
                        // Carriage returns are removed and each newline becomes two spaces, so
                        // "a\r\nb" becomes "a  b".
                        wordEntry.setExplain(cursor.getString(cursor.getColumnIndex("explain")).replace("\r", "").replace("\n", "  "));
                    }
                }
                if (!cursor.isClosed())
                {
                    cursor.close();
                }
            }
        }
        return wordEntry;
    }

    /**
     * 标记阅读过的单词.
     *
     * @param ctx
     * @param id     单词ID
     * @param category 课程
     */
    public final void markWord(Context ctx, int id, int category)
    {
        // The values and the where clause are shared by all three branches. Mark 1 is what
        // getMarkCounts counts, and getNextWord passes over it because it selects mark 0.
        ContentValues values = new ContentValues();
        values.put("mark", 1);
        String where = "id=?";
        String[] whereValues = { String.valueOf(id) };
        if (category == 1)
        {
            if (cetWordsDb == null || !cetWordsDb.isOpen())
            {
                openDatabase(ctx, "cetwords.db");
            }
            cetWordsDb.update("cet4words", values, where, whereValues);
        }
        else if (category == 2)
        {
            if (cetWordsDb == null || !cetWordsDb.isOpen())
            {
                openDatabase(ctx, "cetwords.db");
            }
            cetWordsDb.update("cet6words", values, where, whereValues);
        }
        else
        {
            // Any category other than 1 and 2 goes through getDatabaseByBook; an unmapped category
            // is silently ignored.
            SQLiteDatabase database = getDatabaseByBook(ctx, category);
            if (database != null)
            {
                database.update("words", values, where, whereValues);
            }
        }
    }

    /**
     * 消耗荣誉值,查看单词。扣减后荣誉值低于2则不扣减
     *
     * @param ctx
     * @param amount
     * @return
     */
    public final boolean consumeHonour(Context ctx, int amount)
    {
        if (funnylistDb == null || !funnylistDb.isOpen())
        {
            openDatabase(ctx, "funnylist.db");
        }
        boolean result = false;
        Cursor cursor = funnylistDb.rawQuery("SELECT honour FROM settings", null);
        if (cursor != null)
        {
            if (cursor.getCount() > 0)
            {
                if (cursor.moveToFirst())
                {
                    int honour = cursor.getInt(cursor.getColumnIndex("honour"));
                    // The deduction must leave at least 2. Example: honour 10 and amount 8 give
                    // 10-2-8 = 0, so 2 is stored and true returned; amount 9 gives -1, so nothing
                    // changes and false is returned. A settings table with no rows also returns
                    // false.
                    if (honour - 2 - amount >= 0)
                    {
                        result = true;
                        ContentValues values = new ContentValues();
                        values.put("honour", honour - amount);
                        // The null where clause writes the new value to every settings row.
                        funnylistDb.update("settings", values, null, null);
                    }
                }
            }

            cursor.close();

        }

        return result;
    }

    /**
     * 获取数据库版本号
     *
     * @param ctx
     * @return
     */
    public final int getDbVersion(Context ctx)
    {
        if (funnylistDb == null || !funnylistDb.isOpen())
        {
            openDatabase(ctx, "funnylist.db");
        }

        // 1 is returned when settings has no rows; the value is read by position 0 from the
        // single-column query.
        int version = 1;
        Cursor cursor = funnylistDb.rawQuery("SELECT dbVersion FROM settings", null);
        if (cursor != null)
        {
            if (cursor.getCount() > 0)
            {
                if (cursor.moveToFirst())
                {
                    version = cursor.getInt(0);
                }
            }
            if (!cursor.isClosed())
            {
                cursor.close();
            }
        }

        return version;
    }

    /**
     * 在数据库词典中查询释义含有指定内容的单词.
     *
     * @param ctx
     * @param searchText
     * @return
     */
    public final String searchExplain(Context ctx, String searchText)
    {
        StringBuilder builder = new StringBuilder();
        if (dictDb == null || !dictDb.isOpen())
        {
            openDatabase(ctx, "dict.mp4");
        }
        // searchText is bound between % signs, so it matches anywhere in the explanation, and any
        // % or _ inside it act as wildcards. LIMIT 100 caps the rows.
        Cursor cursor = dictDb.rawQuery("SELECT word,sound,explain FROM words where explain like ? LIMIT 100", new String[] { "%" + searchText + "%" });
        if (cursor != null)
        {
            if (cursor.getCount() > 0)
            {
                if (cursor.moveToFirst())
                {
                    do
                    {
                        // Each hit is written as the word, a space and a tab, the cleaned
                        // explanation, then a blank line. With no hits the result is the empty
                        // string, never null.
                        builder.append(cursor.getString(cursor.getColumnIndex("word")));
                        builder.append(" \t");
                        builder.append(cursor.getString(cursor.getColumnIndex("explain")).replace("\r", "").replace("\n", "  "));
                        builder.append("\n\n");
                    } while (cursor.moveToNext());
                }
            }

            if (!cursor.isClosed())
            {
                cursor.close();
            }
        }

        return builder.toString();
    }

    /**
     * 设置数据库版本
     *
     * @param ctx
     * @param version
     */
    public final void setDbVersion(Context ctx, int version)
    {
        if (funnylistDb == null || !funnylistDb.isOpen())
        {
            openDatabase(ctx, "funnylist.db");
        }
        ContentValues values = new ContentValues();
        values.put("dbVersion", version);
        // Written to every settings row, while getDbVersion reads back only the first.
        funnylistDb.update("settings", values, null, null);
    }

    /**
     * 获取移除广告等级
     *
     * @param ctx
     * @return
     */
    public final int getRemoveAdLevel(Context ctx)
    {
        if (funnylistDb == null || !funnylistDb.isOpen())
        {
            openDatabase(ctx, "funnylist.db");
        }
        Cursor cursor = funnylistDb.rawQuery("SELECT removeAdLevel FROM settings", null);
        // 0 is returned when settings has no rows.
        int level = 0;
        if (cursor != null)
        {
            if (cursor.getCount() > 0)
            {
                if (cursor.moveToFirst())
                {
                    level = cursor.getInt(0);
                }
            }
            if (!cursor.isClosed())
            {
                cursor.close();
            }
        }
        return level;
    }

    /**
     * 统计文章篇数
     *
     * @param ctx
     * @param articleType
     * @return
     */
    public final long countArticles(Context ctx, int articleType)
    {
        long count = 0;
        if (funnylistDb == null || !funnylistDb.isOpen())
        {
            openDatabase(ctx, "funnylist.db");
        }
        // count() always yields one row, so an unused type gives 0; count(articleId) leaves out
        // rows whose articleId is NULL.
        Cursor cursor = funnylistDb.rawQuery("SELECT count(articleId) from article WHERE articleType = " + articleType, null);
        if (cursor != null)
        {
            if (cursor.getCount() > 0)
            {
                if (cursor.moveToFirst())
                {
                    count = cursor.getLong(0);
                }
            }

            if (!cursor.isClosed())
            {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * 删除某类文章
     *
     * @param ctx
     * @param articleType
     */
    public final void deleteArticles(Context ctx, int articleType)
    {
        if (funnylistDb == null || !funnylistDb.isOpen())
        {
            openDatabase(ctx, "funnylist.db");
        }
        // Only article rows are deleted; collection rows of that type stay, so the counts from
        // getArticleTypes are unchanged.
        funnylistDb.delete("article", "articleType = ?", new String[] { String.valueOf(articleType) });
    }

    /**
     * 将移除广告等级设为2
     *
     * @param ctx
     */
    public final void setRemoveAdLevel(Context ctx)
    {
        if (funnylistDb == null || !funnylistDb.isOpen())
        {
            openDatabase(ctx, "funnylist.db");
        }
        ContentValues values = new ContentValues();
        // The level is always set to 2; no parameter allows any other value.
        values.put("removeAdLevel", 2);
        funnylistDb.update("settings", values, null, null);
    }

    /**
     * 重新记忆单词(将单词标记MARK还原为0),lessonNo=1，四级，=2，六级
     *
     * @param ctx
     */
    public final void resetMarks(Context ctx, int category)
    {
        // Only rows with mark 1 are set back to 0; rows already at 0 are left untouched.
        ContentValues values = new ContentValues();
        ContentValues rdv = new ContentValues();
        values.put("mark", 0);
        String where = "mark=?";
        String[] whereValues = new String[] { String.valueOf(1) };
        if (category == 1)
        {
            if (cetWordsDb == null || !cetWordsDb.isOpen())
            {
                openDatabase(ctx, "cetwords.db");
            }
            cetWordsDb.update("cet4words", values, where, whereValues);
            // Categories 1 and 2 also set their records position column back to 1, and this update
            // touches every row of records. Other categories only clear their marks.
            rdv.put("cet4wordsID", 1);
            cetWordsDb.update("records", rdv, null, null);
        }
        else if (category == 2)
        {
            if (cetWordsDb == null || !cetWordsDb.isOpen())
            {
                openDatabase(ctx, "cetwords.db");
            }
            cetWordsDb.update("cet6words", values, where, whereValues);
            rdv.put("cet6wordsID", 1);
            cetWordsDb.update("records", rdv, null, null);
        }
        else
        {
            SQLiteDatabase database = getDatabaseByBook(ctx, category);
            if (database != null)
            {
                // An unmapped category changes nothing and reports nothing.
                database.update("words", values, where, whereValues);
            }
        }
    }

    /**
     * 获得所有生词
     *
     * @param ctx
     * @return
     */
    public final List getNewWords(Context ctx)
    {
        if (cetWordsDb == null || !cetWordsDb.isOpen())
        {
            openDatabase(ctx, "cetwords.db");
        }
        List wordList = null;
        // Every row is returned with no ORDER BY, and the list is non-null even when the table is
        // empty.
        Cursor cursor = cetWordsDb.rawQuery("SELECT word,explain FROM new_words", null);
        wordList = new ArrayList();
        if (cursor != null)
        {
            if (cursor.getCount() > 0)
            {
                if (cursor.moveToFirst())
                {
                    do
                    {
                        Map map = new HashMap();
                        map.put("word", cursor.getString(0));
                        map.put("explain", cursor.getString(1));
                        wordList.add(map);
                    } while (cursor.moveToNext());
                }
            }

            if (!cursor.isClosed())
            {
                cursor.close();
            }
        }
        return wordList;
    }

    /**
     * 课程单词数.1代表四级,2代表六级
     *
     * @param ctx
     * @param bookId
     * @return
     */
    public final int countWords(Context ctx, int bookId)
    {
        int count = 0;
        Cursor cursor = null;
        if (bookId == 1)
        {
            if (cetWordsDb == null || !cetWordsDb.isOpen())
            {
                openDatabase(ctx, "cetwords.db");
            }
            // The count aggregate always returns one row, so an empty table gives 0.
            cursor = cetWordsDb.rawQuery("SELECT count(id) FROM cet4words", null);
        }
        else if (bookId == 2)
        {
            if (cetWordsDb == null || !cetWordsDb.isOpen())
            {
                openDatabase(ctx, "cetwords.db");
            }
            cursor = cetWordsDb.rawQuery("SELECT count(id) FROM cet6words", null);
        }
        else
        {
            SQLiteDatabase database = getDatabaseByBook(ctx, bookId);
            if (database != null)
            {
                // count(id) leaves out rows whose id is NULL.
                cursor = database.rawQuery("SELECT count(id) FROM words", null);
            }
            else
            { // 课程ID错误
                return count;
            }
        }
        if (cursor != null)
        {
            if (cursor.getCount() > 0)
            {
                if (cursor.moveToFirst())
                {
                    count = cursor.getInt(0);
                }
            }

            if (!cursor.isClosed())
            {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * 统计单词标记数
     *
     * @param ctx
     * @param category
     * @return
     */
    public final int[] getMarkCounts(Context ctx, int category)
    {
        Cursor cursor = null;
        int[] data = new int[2];
        // data[0] is the total and data[1] the marked count. An unmapped category returns {0, 0}.
        data[0] = countWords(ctx, category);
        if (category == 1)
        {
            if (cetWordsDb == null || !cetWordsDb.isOpen())
            {
                openDatabase(ctx, "cetwords.db");
            }
            // Marked rows are those with mark 1, the value markWord writes and resetMarks clears.
            // Example: a book of 100 words with 30 marked returns {100, 30}.
            cursor = cetWordsDb.rawQuery("SELECT count(id) FROM cet4words where mark=1", null);
        }
        else if (category == 2)
        {
            if (cetWordsDb == null || !cetWordsDb.isOpen())
            {
                openDatabase(ctx, "cetwords.db");
            }
            cursor = cetWordsDb.rawQuery("SELECT count(id) FROM cet6words where mark=1", null);
        }
        else
        {
            SQLiteDatabase database = getDatabaseByBook(ctx, category);
            if (database != null)
            {
                cursor = database.rawQuery("SELECT count(id) FROM words where mark=1", null);
            }
            else
            {// 无此词库
                return data;
            }
        }

        if (cursor != null)
        {
            if (cursor.getCount() > 0)
            {
                if (cursor.moveToFirst())
                {
                    data[1] = cursor.getInt(0);
                }
            }

            if (!cursor.isClosed())
            {
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 根据bookID获取口语课文
     *
     * @param ctx
     * @return
     */
    public final OralItem getOralBook(Context ctx, int bookId)
    {
        if (oralDb == null || !oralDb.isOpen())
        {
            openDatabase(ctx, "oral.db");
        }

        OralItem item = new OralItem();
        // This fallback text is set before the query so a caller always gets some text. When no
        // row has the bookId, the item keeps it, and order, title, file name and the other fields
        // stay unset.
        item.setText("数据库异常，本程序在您的手机无法正常运行，请尝试升级手机的Android系统版本，再使用本软件");

        // bookId is inlined as an integer literal, columns are read by name, and only the first
        // matching row is used.
        Cursor cursor = oralDb.rawQuery("SELECT * FROM oral8000 WHERE bookID = " + bookId, null);
        if (cursor != null)
        {
            if (cursor.getCount() > 0)
            {
                if (cursor.moveToFirst())
                {
                    item.setOrder(bookId);
                    item.setText(cursor.getString(cursor.getColumnIndex("textAll")));
                    item.setTitle(cursor.getString(cursor.getColumnIndex("titleCN")));
                    item.setFileName(cursor.getString(cursor.getColumnIndex("mp3Name")));
                    item.setLrcFile(cursor.getString(cursor.getColumnIndex("lrc")));
                    item.setSize(cursor.getString(cursor.getColumnIndex("mp3Size")));
                    // mp3Downstate is the flag that markMp3Downloaded sets to 1.
                    item.setState(cursor.getInt(cursor.getColumnIndex("mp3Downstate")));
                    item.setLocation(cursor.getInt(cursor.getColumnIndex("location")));
                }
            }

            if (cursor != null)
            {
                cursor.close();
            }
        }
        return item;
    }

    /**
     * 标记MP3已下载
     */
    public final void markMp3Downloaded(Context ctx, int bookId)
    {
        if (oralDb == null || !oralDb.isOpen())
        {
            openDatabase(ctx, "oral.db");
        }
        ContentValues values = new ContentValues();
        values.put("mp3Downstate", 1);
        String where = "bookID=?";
        String[] whereValues = new String[] { String.valueOf(bookId) };
        // Sets the flag on every oral8000 row with that bookID; when there is no such row nothing
        // is inserted.
        oralDb.update("oral8000", values, where, whereValues);
    }

}
