/*
 * Keeps posts in a local SQLite database across four tables: latest stories, bookmarked posts with
 * their content, an overall post count, and per-category post counts keyed by category id. Data
 * moves in and out as Cache objects, copied into ContentValues for inserts and updates and rebuilt
 * from cursor columns by position on reads, so column order in onCreate fixes the indexes the
 * readers use. Most methods open the database for one operation and close it before returning.
 * onUpgrade drops every table, so stored posts and counts do not survive a version change.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper{

    /**
     * Raising this makes the framework call onUpgrade on existing installs, which drops and
     * recreates all tables.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "purple_newlovetimes";

    /**
     * Column order is id, post_id, title, thumbnail, slug, author name, author slug, date, so
     * readers take fields from indexes 1 to 7.
     */
    private static final String TABLE_LATEST_STORIES = "nlt_posts";

    /**
     * Same columns as latest stories plus post_content at index 7, which moves post_date to index
     * 8.
     */
    private static final String TABLE_BOOKMARKS = "nlt_bookmarked_posts";

    /**
     * Columns are id then totalnumberofposts, so the count is read from index 1.
     */
    private static final String TABLE_TOTAL_POSTS_COUNT = "nlt_total_posts_count";

    /**
     * Columns are id, categ_id, totalnumberofposts, so the count is read from index 2.
     */
    private static final String TABLE_CATEGORY_POSTS_COUNT = "nlt_total_posts_count_in_a_category";

    private static final String KEY_ID = "id";

    private static final String KEY_POST_ID = "post_id";

    private static final String KEY_POST_TITLE = "post_title";

    private static final String KEY_POST_THUMBNAIL = "post_thumbnail";

    private static final String KEY_POST_SLUG = "post_slug";

    private static final String KEY_POST_AUTHOR_NAME = "post_author_name";

    private static final String KEY_POST_AUTHOR_SLUG = "post_author_slug";

    private static final String KEY_POST_CONTENT = "post_content";

    private static final String KEY_POST_DATE = "post_date";

    private static final String KEY_TOTAL_NUMBER_OF_POSTS = "totalnumberofposts";

    private static final String KEY_CATEG_ID = "categ_id";

    /**
     * Only records the name and version; the file is opened, and created if needed, on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    /**
     * Runs only when the database file does not exist yet; all four tables must be created here
     * because no other method creates them.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // post_id and the other fields are TEXT, so lookups compare ids as strings.
        String CREATE_LATEST_STORIES_TABLE = "CREATE TABLE " + TABLE_LATEST_STORIES + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_POST_ID
                + " TEXT," + KEY_POST_TITLE + " TEXT," + KEY_POST_THUMBNAIL + " TEXT," + KEY_POST_SLUG
                + " TEXT," + KEY_POST_AUTHOR_NAME + " TEXT," + KEY_POST_AUTHOR_SLUG + " TEXT," + KEY_POST_DATE + " TEXT" +")";

        db.execSQL(CREATE_LATEST_STORIES_TABLE);

        String CREATE_TOTAL_POSTS_COUNT_TABLE = "CREATE TABLE " + TABLE_TOTAL_POSTS_COUNT + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_TOTAL_NUMBER_OF_POSTS + " INTEGER" + ")";

        db.execSQL(CREATE_TOTAL_POSTS_COUNT_TABLE);

        String CREATE_BOOKMARKS_TABLE = "CREATE TABLE " + TABLE_BOOKMARKS + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_POST_ID
                + " TEXT," + KEY_POST_TITLE + " TEXT," + KEY_POST_THUMBNAIL + " TEXT," + KEY_POST_SLUG
                + " TEXT," + KEY_POST_AUTHOR_NAME + " TEXT," + KEY_POST_AUTHOR_SLUG + " TEXT," + KEY_POST_CONTENT + " TEXT," + KEY_POST_DATE + " TEXT" +")";

        db.execSQL(CREATE_BOOKMARKS_TABLE);

        String CREATE_TOTAL_POSTS_COUNT_IN_A_CATEGORY_TABLE = "CREATE TABLE " + TABLE_CATEGORY_POSTS_COUNT
                + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_CATEG_ID + " TEXT," + KEY_TOTAL_NUMBER_OF_POSTS + " INTEGER" + ")";

        db.execSQL(CREATE_TOTAL_POSTS_COUNT_IN_A_CATEGORY_TABLE);

    }

    /**
     * Runs when DATABASE_VERSION is above the stored version; no rows are carried over, the schema
     * is simply rebuilt through onCreate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LATEST_STORIES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TOTAL_POSTS_COUNT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BOOKMARKS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORY_POSTS_COUNT);

        // Create tables again
        onCreate(db);
    }

    /**
     * Adds a row even when the category already has one; updateCategoryPostCountbyId changes
     * existing rows instead, and getCategoryPostsCountbyId reports how many rows a category has.
     */
    public void insertTotalPostsCountinAcategory(Cache cache){
        //Get the Data Repository in write mode
        SQLiteDatabase db = this.getWritableDatabase();
        //Creates a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        // For example, new Cache("7", 25) gives categ_id "7" and totalnumberofposts 25.
        values.put(KEY_CATEG_ID, cache.getPostId());
        values.put(KEY_TOTAL_NUMBER_OF_POSTS, cache.getTotalPostsCount());

        //Inserting Rows
        db.insert(TABLE_CATEGORY_POSTS_COUNT, null, values);
        db.close();
    }

    // Adding cached posts
    public void addCache(Cache cache) {

        //Get the Data Repository in write mode
        SQLiteDatabase db = this.getWritableDatabase();
        //Creates a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        // The table has no content column, so getPostContent is not read here; null fields are
        // stored as SQL NULL.
        values.put(KEY_POST_ID, cache.getPostId());
        values.put(KEY_POST_TITLE, cache.getPostTitle());
        values.put(KEY_POST_THUMBNAIL, cache.getPostThumbnail());
        values.put(KEY_POST_SLUG, cache.getPostSlug());
        values.put(KEY_POST_AUTHOR_NAME, cache.getPostAuthorName());
        values.put(KEY_POST_AUTHOR_SLUG, cache.getPostAuthorSlug());
        values.put(KEY_POST_DATE, cache.getPostDate());

        //Inserting Rows
        db.insert(TABLE_LATEST_STORIES, null, values);
        db.close();
    }

    // Adding bookmarked posts
    public void addBookmarks(Cache cache){

        //Get the Data Repository in write mode
        SQLiteDatabase db = this.getWritableDatabase();
        //Creates a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        // Unlike addCache, content is stored; there is no uniqueness check, so bookmarking a post
        // twice gives two rows.
        values.put(KEY_POST_ID, cache.getPostId());
        values.put(KEY_POST_TITLE, cache.getPostTitle());
        values.put(KEY_POST_THUMBNAIL, cache.getPostThumbnail());
        values.put(KEY_POST_SLUG, cache.getPostSlug());
        values.put(KEY_POST_AUTHOR_NAME, cache.getPostAuthorName());
        values.put(KEY_POST_AUTHOR_SLUG, cache.getPostAuthorSlug());
        values.put(KEY_POST_CONTENT, cache.getPostContent());
        values.put(KEY_POST_DATE, cache.getPostDate());

        //Inserting Rows
        db.insert(TABLE_BOOKMARKS, null, values);
        db.close();
    }

    public void insertTotalPostsCount(Cache cache){
        //Get the Data Repository in write mode
        SQLiteDatabase db = this.getWritableDatabase();
        //Creates a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        // Appends a row rather than replacing one; getTotalNumberOfPosts returns the last row read
        // and deleteTotalNumberOfPosts clears the table.
        values.put(KEY_TOTAL_NUMBER_OF_POSTS, cache.getTotalPostsCount());

        //Inserting Rows
        db.insert(TABLE_TOTAL_POSTS_COUNT, null, values);
        db.close();
    }

    //Getting a single cached post
    Cache getCachedPosts(int id) {
        // Looks up by post_id, not by row id; the int becomes text, e.g. 42 becomes "42", to match
        // the TEXT column, rows are sorted by post_date as text and only the first is used.
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_LATEST_STORIES, new String[]{KEY_ID, KEY_POST_ID, KEY_POST_TITLE,
                KEY_POST_THUMBNAIL, KEY_POST_SLUG, KEY_POST_AUTHOR_NAME, KEY_POST_AUTHOR_SLUG, KEY_POST_DATE}, KEY_POST_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, KEY_POST_DATE);

        // null when no row has this post_id
        Cache cache = null;
        if (cursor != null && cursor.moveToFirst()) {
            // Index 0, the row id, is skipped, so the returned Cache has id 0; indexes 1 to 7 feed
            // the seven-argument constructor in column order.
            cache = new Cache(cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7));
        }

        cursor.close();
        db.close();

        return cache;

    }

    /**
     * Returns the count stored for a category id, or 0 when no row matches; if several rows share
     * the id, each loop pass overwrites the value and the last row read wins.
     */
    public int getTotalNumberOfPostsinACategory(String id){
        Cache cache = new Cache();
        // A null id matches no row
        if (id == null) {
            // Returns the fresh Cache's default of 0 without opening the database.
            return cache.getTotalPostsCount();
        }
        String selectQuery = "SELECT * FROM " + TABLE_CATEGORY_POSTS_COUNT + " WHERE " + KEY_CATEG_ID + "=?";
        // Opened only after the null check, so a null id never reaches the query.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{id});

        if (cursor.moveToFirst()) {
            do {

                // Index 2 is totalnumberofposts in the category table.
                cache.setTotalPostsCount(cursor.getInt(2));

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return cache.getTotalPostsCount();
    }

    public String getBookmarkedPostContent(String id) {
        SQLiteDatabase db = this.getReadableDatabase();

        // Only the first matching bookmark's content is used.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_BOOKMARKS + " WHERE " + KEY_POST_ID + "=?", new String[]{id});

        // Empty when no bookmark has this post_id, as for a bookmark saved without content
        String bookmarked_post_content = "";
        if (cursor != null && cursor.moveToFirst()) {
            // Index 7 is post_content in the bookmarks table, one column before post_date.
            bookmarked_post_content = cursor.getString(7);
        }

        cursor.close();
        db.close();

        return bookmarked_post_content;
    }

    /**
     * Reads every row of the overall count table and returns the value from the last one, or 0
     * when the table is empty.
     */
    public int getTotalNumberOfPosts(){
        Cache cache = new Cache();
        String selectQuery = "SELECT  * FROM " + TABLE_TOTAL_POSTS_COUNT;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {

                // Index 1 is totalnumberofposts in this two-column table.
                cache.setTotalPostsCount(cursor.getInt(1));

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return cache.getTotalPostsCount();
    }

    /**
     * Each pass stores the cursor's full row count, so the result is the number of bookmarks, e.g.
     * 3 rows give 3; an empty table skips the loop and returns 0.
     */
    public int getTotalNumberOfBookmarkedPosts(){
        Cache cache = new Cache();
        String selectQuery = "SELECT  * FROM " + TABLE_BOOKMARKS;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {

                cache.setTotalPostsCount(cursor.getCount());

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return cache.getTotalPostsCount();
    }

    /**
     * Counts rows for the category rather than reading a stored value; 0 means the category has no
     * row, in which case updateCategoryPostCountbyId would change nothing.
     */
    public int getCategoryPostsCountbyId(String id) {
        // A null id matches no row
        if (id == null) {
            return 0;
        }
        String selectQuery = "SELECT * FROM " + TABLE_CATEGORY_POSTS_COUNT + " WHERE "  + KEY_CATEG_ID + "=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{id});

        int count = cursor.getCount();

        cursor.close();
        db.close();
        return count;

    }

    // Getting All Cached Posts
    public List<Cache> getAllCachedPosts() {
        // One Cache is built per row in table order without setting the row id, so each returned
        // Cache has id 0.
        List<Cache> cacheList = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_LATEST_STORIES;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Cache cache = new Cache();
                cache.setPostId(cursor.getString(1));
                cache.setPostTitle(cursor.getString(2));
                cache.setPostThumbnail(cursor.getString(3));
                cache.setPostSlug(cursor.getString(4));
                cache.setPostAuthorName(cursor.getString(5));
                cache.setPostAuthorSlug(cursor.getString(6));
                cache.setPostDate(cursor.getString(7));

                cacheList.add(cache);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return cacheList;

    }

    // Getting All Bookmarked Posts
    public List<Cache> getAllBookmarkedPosts() {
        // Mirrors getAllCachedPosts but also reads content at index 7 and takes the date from
        // index 8.
        List<Cache> cacheList = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_BOOKMARKS;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Cache cache = new Cache();
                cache.setPostId(cursor.getString(1));
                cache.setPostTitle(cursor.getString(2));
                cache.setPostThumbnail(cursor.getString(3));
                cache.setPostSlug(cursor.getString(4));
                cache.setPostAuthorName(cursor.getString(5));
                cache.setPostAuthorSlug(cursor.getString(6));
                cache.setPostContent(cursor.getString(7));
                cache.setPostDate(cursor.getString(8));

                cacheList.add(cache);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return cacheList;

    }

    // Updating single cached_post
    public int updateCache(Cache cache) {
        // The row is matched by its autoincrement id, which starts at 1, so the Cache must carry a
        // real id from setId; with id 0 nothing is updated and 0 is returned.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_POST_ID, cache.getPostId());
        values.put(KEY_POST_TITLE, cache.getPostTitle());
        values.put(KEY_POST_THUMBNAIL, cache.getPostThumbnail());
        values.put(KEY_POST_SLUG, cache.getPostSlug());
        values.put(KEY_POST_AUTHOR_NAME, cache.getPostAuthorName());
        values.put(KEY_POST_AUTHOR_SLUG, cache.getPostAuthorSlug());
        values.put(KEY_POST_DATE, cache.getPostDate());

        // updating row
        int updated = db.update(TABLE_LATEST_STORIES, values,"id = ?",new String[]{String.valueOf(cache.getId())});
        db.close();
        return updated;

    }

    /**
     * Rewrites the count, and the same id back into categ_id, on every row of that category;
     * returns how many rows changed, 0 when the category has none.
     */
    public int updateCategoryPostCountbyId(String id, int totalPosts){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_CATEG_ID, id);
        values.put(KEY_TOTAL_NUMBER_OF_POSTS, totalPosts);

        int updated = db.update(TABLE_CATEGORY_POSTS_COUNT, values, "categ_id = ?", new String[]{id});
        db.close();
        return updated;

    }

    // Deleting single cached posts
    public void deleteSinglecachedPost(Cache cache) {
        // Deletes by row id, so the Cache needs a real id from setId; id 0 matches no row.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_LATEST_STORIES, "id = ?",
                new String[] { String.valueOf(cache.getId()) });
        db.close();

    }

    // Delete bookmarked post
    public void deleteBookmarkedPostsByPostId(String post_id){
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every bookmark row with this post_id, duplicates included.
        db.delete(TABLE_BOOKMARKS, "post_id = ?", new String[]{post_id});
        db.close();

    }

    // Deleting ALL Cached posts
    public void deleteAllcachedPosts() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Passing no where clause empties the whole latest-stories table; bookmarks and both count
        // tables stay intact.
        db.delete(TABLE_LATEST_STORIES, null, null);
        db.close();

    }

    // Getting cached_posts Count
    public int getCachedPostsCount() {
        // Counts rows by loading the whole table and reading the cursor's row count.
        String countQuery = "SELECT  * FROM " + TABLE_LATEST_STORIES;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();

        cursor.close();
        return count;

    }

    //Deleting Total Posts Count
    public void deleteTotalNumberOfPosts() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Afterwards getTotalNumberOfPosts returns 0 until insertTotalPostsCount adds a row.
        db.delete(TABLE_TOTAL_POSTS_COUNT, null, null);
        db.close();

    }

    //Deleting Total Posts Count in a category
    public void deleteTotalNumberOfPostsinACategory() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Clears the counts of every category, not one; afterwards getCategoryPostsCountbyId
        // returns 0 for any id.
        db.delete(TABLE_CATEGORY_POSTS_COUNT, null, null);
        db.close();

    }
}
