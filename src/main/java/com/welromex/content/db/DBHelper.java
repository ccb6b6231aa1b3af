/*
 * Keeps a local SQLite copy of app content: shops, staff, galleries and their pictures,
 * introduction screens, graphical items and HTML snippets keyed by code. It also stores the user's
 * reservations and saved carts. onCreate builds nine tables, and onUpgrade drops and rebuilds all
 * of them, so any version change empties every table. Each public method asks the helper for the
 * database, runs one statement or query, and in most cases closes it again, so no cursor or
 * transaction is held between calls. Objects are written through ContentValues built from model
 * getters and read back from SELECT * rows by column position, which ties every reader to the
 * column order declared in onCreate. The NotIds methods delete each row whose id is absent from a
 * given list, cutting a table down to that set.
 */
package com.welromex.content.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.welromex.content.object.Gallery;
import com.welromex.content.object.GraphicalStuff;
import com.welromex.content.object.Introduction;
import com.welromex.content.object.MyCart;
import com.welromex.content.object.Picture;
import com.welromex.content.object.Reservation;
import com.welromex.content.object.Shop;
import com.welromex.content.object.Staff;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class to interact with all Content related tables in database
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * File name handed to SQLiteOpenHelper; the database file is created under this name in the
     * app's private database directory.
     */
    public static final String DATABASE_NAME = "NailSpa.db";

    // Table that keeps my cart.
    private static final String MY_CART_TABLE_NAME = "my_cart";
    /**
     * No cart writer puts this column, so SQLite assigns it as the rowid, and insertMyCart returns
     * that assigned value.
     */
    private static final String MY_CART_COLUMN_ID = "id";
    private static final String MY_CART_COLUMN_DATE_TIME = "date_time";
    private static final String MY_CART_COLUMN_JSON = "json";

    /**
     * Shop rows. getShopFromCursor reads columns 0 to 27 in the order declared in onCreate, so a
     * new column must go at the end or every index after it shifts.
     */
    private static final String SHOPS_TABLE_NAME = "shops";
    private static final String SHOPS_COLUMN_ID = "id";
    private static final String SHOPS_COLUMN_APP_ID = "app_id";
    private static final String SHOPS_COLUMN_NAME = "name";
    private static final String SHOPS_COLUMN_ADDRESS = "address";
    /**
     * Latitude and longitude are kept as text columns and handed back to Shop as strings, with no
     * numeric parsing here.
     */
    private static final String SHOPS_COLUMN_LAT = "latitude";
    private static final String SHOPS_COLUMN_LONG = "longitude";
    private static final String SHOPS_COLUMN_PHONE = "phone";
    private static final String SHOPS_COLUMN_EMAIL = "email";
    private static final String SHOPS_COLUMN_PICTURE_URL = "picture";
    private static final String SHOPS_COLUMN_TIME_ZONE = "timezone";
    private static final String SHOPS_COLUMN_MONDAY_FROM = "working_hour_monday_from";
    private static final String SHOPS_COLUMN_MONDAY_TO = "working_hour_monday_to";
    private static final String SHOPS_COLUMN_TUESDAY_FROM = "working_hour_tuesday_from";
    private static final String SHOPS_COLUMN_TUESDAY_TO = "working_hour_tuesday_to";
    private static final String SHOPS_COLUMN_WEDNESDAY_FROM = "working_hour_wednesday_from";
    private static final String SHOPS_COLUMN_WEDNESDAY_TO = "working_hour_wednesday_to";
    private static final String SHOPS_COLUMN_THURSDAY_FROM = "working_hour_thursday_from";
    private static final String SHOPS_COLUMN_THURSDAY_TO = "working_hour_thursday_to";
    private static final String SHOPS_COLUMN_FRIDAY_FROM = "working_hour_friday_from";
    private static final String SHOPS_COLUMN_FRIDAY_TO = "working_hour_friday_to";
    private static final String SHOPS_COLUMN_SATURDAY_FROM = "working_hour_saturday_from";
    private static final String SHOPS_COLUMN_SATURDAY_TO = "working_hour_saturday_to";
    private static final String SHOPS_COLUMN_SUNDAY_FROM = "working_hour_sunday_from";
    private static final String SHOPS_COLUMN_SUNDAY_TO = "working_hour_sunday_to";
    private static final String SHOPS_COLUMN_DESCRIPTION = "description";
    private static final String SHOPS_COLUMN_MODIFIED = "modified";
    private static final String SHOPS_COLUMN_CREATED = "created";
    private static final String SHOPS_COLUMN_LOGO = "logo";


    /**
     * Reservation rows. user_id is the column that every read and delete in this class filters on,
     * so rows are scoped per user.
     */
    private static final String RESERVATION_TABLE_NAME = "reservation";
    private static final String RESERVATION_COLUMN_ID = "id";
    private static final String RESERVATION_COLUMN_USER_ID = "user_id";
    private static final String RESERVATION_COLUMN_PARENT_ID = "parentId";
    private static final String RESERVATION_COLUMN_SUBJECT = "subject";
    private static final String RESERVATION_COLUMN_MESSAGE = "message";
    private static final String RESERVATION_COLUMN_OWNER_ID = "ownerId";
    private static final String RESERVATION_COLUMN_ASSIGNER = "assigner";
    private static final String RESERVATION_COLUMN_DATE = "reserve_date";
    private static final String RESERVATION_COLUMN_FROM_TIME = "from_time";
    private static final String RESERVATION_COLUMN_TO_TIME = "to_time";
    private static final String RESERVATION_COLUMN_STAFF_ID = "staff_id";
    private static final String RESERVATION_COLUMN_TYPE_ID = "type_id";//save type of reservation


    /**
     * Staff rows, read by position at indexes 0 to 4 in getStaff and getAllStaffs.
     */
    private static final String STAFF_TABLE_NAME = "staff";
    private static final String STAFF_COLUMN_ID = "id";
    private static final String STAFF_COLUMN_NAME = "name";
    private static final String STAFF_COLUMN_PICTURE = "picture";
    private static final String STAFF_COLUMN_WORKING_HOUR = "working_hour";
    private static final String STAFF_COLUMN_MODIFIED = "modified";

    /**
     * Each picture belongs to a gallery through id_gallery, and deletePictureNotIds trims pictures
     * one gallery at a time.
     */
    private static final String PICTURES_TABLE_NAME = "pictures";
    private static final String PICTURES_COLUMN_ID = "id";
    private static final String PICTURES_COLUMN_GALLERY_ID = "id_gallery";
    private static final String PICTURES_COLUMN_PICTURE_NAME = "picture_name";
    private static final String PICTURES_COLUMN_PICTURE_CAPTION = "picture_caption";
    private static final String PICTURES_COLUMN_PICTURE_TITLE = "picture_title";
    private static final String PICTURES_COLUMN_PICTURE_ALT = "picture_alt";
    private static final String PICTURES_COLUMN_ACTIVE = "active";
    private static final String PICTURES_COLUMN_MODIFIED = "modified";
    private static final String PICTURES_COLUMN_URL = "url";
    /**
     * Introduction rows. is_start marks the rows returned when getAllIntroductions is called with
     * isFirst false.
     */
    private static final String INTRODUCTION_TABLE_NAME = "introductions";
    private static final String INTRODUCTION_COLUMN_ID = "id";
    private static final String INTRODUCTION_COLUMN_APP_ID = "app_id";
    private static final String INTRODUCTION_COLUMN_PICTURE = "picture";
    private static final String INTRODUCTION_COLUMN_SLOGAN1 = "slogan_1";
    private static final String INTRODUCTION_COLUMN_SLOGAN2 = "slogan_2";
    private static final String INTRODUCTION_COLUMN_ORDINAL = "ordinal";
    private static final String INTRODUCTION_COLUMN_IS_START = "is_start";
    private static final String INTRODUCTION_COLUMN_MODIFIED = "modified";
    private static final String INTRODUCTION_COLUMN_CREATED = "created";
    /**
     * Graphical items. code is the lookup key for getUrlPictureGraphical, while the other methods
     * find rows by the numeric id.
     */
    private static final String GRAPHICAL_STUFF_TABLE_NAME = "graphical_stuff";
    private static final String GRAPHICAL_STUFF_COLUMN_ID = "id";
    private static final String GRAPHICAL_STUFF_COLUMN_APP_ID = "app_id";
    private static final String GRAPHICAL_STUFF_COLUMN_CODE = "code";
    private static final String GRAPHICAL_STUFF_COLUMN_PICTURE = "picture";
    private static final String GRAPHICAL_STUFF_COLUMN_ACTIVE = "is_active";
    private static final String GRAPHICAL_STUFF_COLUMN_MODIFIED = "modified";
    private static final String GRAPHICAL_STUFF_COLUMN_NAME = "menu_name";
    private static final String GRAPHICAL_STUFF_COLUMN_ORDER = "ordinal";
    private static final String GRAPHICAL_STUFF_COLUMN_TYPE = "type";
    private static final String GRAPHICAL_STUFF_COLUMN_DESCRIPTION = "description";

    /**
     * HTML snippets keyed by a text code rather than a numeric id. Because code is the primary
     * key, each code holds at most one content.
     */
    private static final String HTML_TABLE_NAME = "content_html";
    private static final String HTML_COLUMN_CODE = "code";
    private static final String HTML_COLUMN_CONTENT = "content";

    /**
     * Gallery rows. getMainGallery looks for the row whose is_main is 1.
     */
    private static final String GALLERIES_TABLE_NAME = "galleries";
    private static final String GALLERIES_COLUMN_ID = "id";
    private static final String GALLERIES_COLUMN_NAME = "name";
    private static final String GALLERIES_COLUMN_DESCRIPTION = "description";
    private static final String GALLERIES_COLUMN_ACTIVE = "active";
    private static final String GALLERIES_COLUMN_MODIFIED = "modified";
    private static final String GALLERIES_COLUMN_STYLE = "style";
    private static final String GALLERIES_COLUMN_IS_MAIN = "is_main";
    private static final String GALLERIES_COLUMN_PICTURE = "picture";


    public DBHelper(Context context) {
        // A null cursor factory means the default cursor is used. Version 21 is compared with the
        // version stored in the file: a higher number runs onUpgrade, which wipes every table, and
        // a lower one makes SQLiteOpenHelper's default onDowngrade throw.
        super(context, DATABASE_NAME, null, 21);
    }

    /**
     * Runs when the file has no tables yet, and again from onUpgrade after the drops. IF NOT
     * EXISTS turns each statement into a no-op for a table that already exists. The column order
     * in each statement is the index order the readers below depend on, since they select with *
     * and read by position.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // MY_CART_TABLE_NAME
        String sqlQuery = "CREATE TABLE IF NOT EXISTS " + MY_CART_TABLE_NAME + " ( " +
                MY_CART_COLUMN_ID + " INTEGER PRIMARY KEY, " +
                MY_CART_COLUMN_DATE_TIME + " NCHAR(64), " +
                MY_CART_COLUMN_JSON + " TEXT" +
                ")";
        // my_cart.id is INTEGER PRIMARY KEY, so it aliases the rowid and SQLite fills it when an
        // insert leaves it out.
        db.execSQL(sqlQuery);


        // SHOPS_TABLE_NAME
        sqlQuery = "CREATE TABLE IF NOT EXISTS " + SHOPS_TABLE_NAME + " ( " +
                SHOPS_COLUMN_ID + " INTEGER PRIMARY KEY, " +
                SHOPS_COLUMN_APP_ID + " NCHAR(64), " +
                SHOPS_COLUMN_NAME + " NCHAR(128), " +
                SHOPS_COLUMN_ADDRESS + " TEXT, " +
                SHOPS_COLUMN_LAT + " NCHAR(64), " +
                SHOPS_COLUMN_LONG + " NCHAR(64), " +
                SHOPS_COLUMN_PHONE + " NCHAR(32), " +
                SHOPS_COLUMN_EMAIL + " NCHAR(128), " +
                SHOPS_COLUMN_PICTURE_URL + " TEXT, " +
                SHOPS_COLUMN_TIME_ZONE + " INTEGER, " +
                SHOPS_COLUMN_MONDAY_FROM + " NCHAR(32), " +
                SHOPS_COLUMN_MONDAY_TO + " NCHAR(32), " +
                SHOPS_COLUMN_TUESDAY_FROM + " NCHAR(32), " +
                SHOPS_COLUMN_TUESDAY_TO + " NCHAR(32), " +
                SHOPS_COLUMN_WEDNESDAY_FROM + " NCHAR(32), " +
                SHOPS_COLUMN_WEDNESDAY_TO + " NCHAR(32), " +
                SHOPS_COLUMN_THURSDAY_FROM + " NCHAR(32), " +
                SHOPS_COLUMN_THURSDAY_TO + " NCHAR(32), " +
                SHOPS_COLUMN_FRIDAY_FROM + " NCHAR(32), " +
                SHOPS_COLUMN_FRIDAY_TO + " NCHAR(32), " +
                SHOPS_COLUMN_SATURDAY_FROM + " NCHAR(32), " +
                SHOPS_COLUMN_SATURDAY_TO + " NCHAR(32), " +
                SHOPS_COLUMN_SUNDAY_FROM + " NCHAR(32), " +
                SHOPS_COLUMN_SUNDAY_TO + " NCHAR(32), " +
                SHOPS_COLUMN_DESCRIPTION + " TEXT, " +
                SHOPS_COLUMN_MODIFIED + " NCHAR(20), " +
                SHOPS_COLUMN_CREATED + "  NCHAR(20), " +
                SHOPS_COLUMN_LOGO + "  TEXT" +
                ")";
        // The table has 28 columns, read at indexes 0 to 27. Each weekday has a from column and a
        // to column holding whatever text the Shop getters supply.
        db.execSQL(sqlQuery);

        // RESERVATION_TABLE_NAME
        sqlQuery = "CREATE TABLE IF NOT EXISTS " + RESERVATION_TABLE_NAME + " ( " +
                RESERVATION_COLUMN_ID + " INTEGER PRIMARY KEY, " +
                RESERVATION_COLUMN_USER_ID + " INTEGER, " +
                RESERVATION_COLUMN_PARENT_ID + " INTEGER, " +
                RESERVATION_COLUMN_SUBJECT + " TEXT, " +
                RESERVATION_COLUMN_MESSAGE + " TEXT, " +
                RESERVATION_COLUMN_OWNER_ID + " INTEGER, " +
                RESERVATION_COLUMN_ASSIGNER + " TEXT, " +
                RESERVATION_COLUMN_DATE + " NCHAR(10), " +
                RESERVATION_COLUMN_FROM_TIME + " NCHAR(8), " +
                RESERVATION_COLUMN_TO_TIME + " NCHAR(8), " +
                RESERVATION_COLUMN_STAFF_ID + " INTEGER, " +
                RESERVATION_COLUMN_TYPE_ID + " INTEGER" +
                ")";
        // The table has 12 columns, read at indexes 0 to 11 by getReservationFromCursor.
        // reserve_date is NCHAR(10) and the times are NCHAR(8), but SQLite does not enforce
        // declared lengths, so longer text is stored as given.
        db.execSQL(sqlQuery);

        // STAFF_TABLE_NAME
        sqlQuery = "CREATE TABLE IF NOT EXISTS " + STAFF_TABLE_NAME + " ( " +
                STAFF_COLUMN_ID + " INTEGER PRIMARY KEY, " +
                STAFF_COLUMN_NAME + " INTEGER NOT NULL, " +
                STAFF_COLUMN_PICTURE + " TEXT, " +
                STAFF_COLUMN_WORKING_HOUR + " TEXT, " +
                STAFF_COLUMN_MODIFIED + " NCHAR(20)" +
                ")";
        // Five columns, indexes 0 to 4, for the staff readers.
        db.execSQL(sqlQuery);

        // pictures
        sqlQuery = "CREATE TABLE IF NOT EXISTS " + PICTURES_TABLE_NAME + " ( " +
                PICTURES_COLUMN_ID + " INTEGER PRIMARY KEY, " +
                PICTURES_COLUMN_GALLERY_ID + " INTEGER NOT NULL, " +
                PICTURES_COLUMN_PICTURE_NAME + " TEXT, " +
                PICTURES_COLUMN_PICTURE_CAPTION + " TEXT, " +
                PICTURES_COLUMN_PICTURE_TITLE + " TEXT, " +
                PICTURES_COLUMN_PICTURE_ALT + " TEXT, " +
                PICTURES_COLUMN_ACTIVE + " SMALLINT DEFAULT 0, " +
                PICTURES_COLUMN_MODIFIED + " NCHAR(20), " +
                PICTURES_COLUMN_URL + " TEXT" +
                ")";
        // Nine columns, read at indexes 0 to 8 by getPicture and getPicturesWithSQL. active
        // defaults to 0 when an insert omits it.
        db.execSQL(sqlQuery);

        // introductions
        sqlQuery = "CREATE TABLE IF NOT EXISTS " + INTRODUCTION_TABLE_NAME + " ( " +
                INTRODUCTION_COLUMN_ID + " INTEGER PRIMARY KEY, " +
                INTRODUCTION_COLUMN_APP_ID + " INTEGER, " +
                INTRODUCTION_COLUMN_PICTURE + " TEXT, " +
                INTRODUCTION_COLUMN_SLOGAN1 + " TEXT, " +
                INTRODUCTION_COLUMN_SLOGAN2 + " TEXT, " +
                INTRODUCTION_COLUMN_ORDINAL + " REAL, " +
                INTRODUCTION_COLUMN_IS_START + " SMALLINT DEFAULT 0, " +
                INTRODUCTION_COLUMN_MODIFIED + " NCHAR(20), " +
                INTRODUCTION_COLUMN_CREATED + " NCHAR(20)" +
                ")";
        // ordinal is REAL and read back with getFloat. is_start defaults to 0 when omitted, but
        // the introduction writers always supply it as 1 or 0.
        db.execSQL(sqlQuery);

        // graphical_stuff
        sqlQuery = "CREATE TABLE IF NOT EXISTS " + GRAPHICAL_STUFF_TABLE_NAME + " ( " +
                GRAPHICAL_STUFF_COLUMN_ID + " INTEGER PRIMARY KEY, " +
                GRAPHICAL_STUFF_COLUMN_APP_ID + " INTEGER, " +
                GRAPHICAL_STUFF_COLUMN_CODE + " TEXT, " +
                GRAPHICAL_STUFF_COLUMN_PICTURE + " TEXT, " +
                GRAPHICAL_STUFF_COLUMN_ACTIVE + " SMALLINT DEFAULT 0, " +
                GRAPHICAL_STUFF_COLUMN_MODIFIED + " NCHAR(20), " +
                GRAPHICAL_STUFF_COLUMN_NAME + " NCHAR(128), " +
                GRAPHICAL_STUFF_COLUMN_ORDER + " REAL, " +
                GRAPHICAL_STUFF_COLUMN_TYPE + " NCHAR(8), " +
                GRAPHICAL_STUFF_COLUMN_DESCRIPTION + " TEXT" +
                ")";
        // Ten columns, indexes 0 to 9, for the graphical readers. ordinal is REAL and type is a
        // short text column.
        db.execSQL(sqlQuery);

        // html
        sqlQuery = "CREATE TABLE IF NOT EXISTS " + HTML_TABLE_NAME + " ( " +
                HTML_COLUMN_CODE + " NCHAR(35) PRIMARY KEY, " +
                HTML_COLUMN_CONTENT + " TEXT" +
                ")";
        // The primary key is the text code, not a rowid alias, so the REPLACE in insertHTMLContent
        // detects conflicts on code.
        db.execSQL(sqlQuery);

        // galleries
        sqlQuery = "CREATE TABLE IF NOT EXISTS " + GALLERIES_TABLE_NAME + " ( " +
                GALLERIES_COLUMN_ID + " INTEGER PRIMARY KEY, " +
                GALLERIES_COLUMN_NAME + " TEXT, " +
                GALLERIES_COLUMN_DESCRIPTION + " TEXT, " +
                GALLERIES_COLUMN_ACTIVE + " SMALLINT DEFAULT 0, " +
                GALLERIES_COLUMN_MODIFIED + " NCHAR(20)," +
                GALLERIES_COLUMN_STYLE + " NCHAR(20), " +
                GALLERIES_COLUMN_IS_MAIN + " SMALLINT DEFAULT 0, " +
                GALLERIES_COLUMN_PICTURE + " TEXT" +
                ")";
        // Eight columns, read at indexes 0 to 7 by getGalleryFromCursor. active and is_main both
        // default to 0.
        db.execSQL(sqlQuery);
    }

    /**
     * Both version numbers are ignored. Every upgrade drops all nine tables, reservations and
     * saved carts included, so nothing stored locally survives a version bump.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + MY_CART_TABLE_NAME);

        db.execSQL("DROP TABLE IF EXISTS " + SHOPS_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + RESERVATION_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + STAFF_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + PICTURES_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + INTRODUCTION_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + GRAPHICAL_STUFF_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + HTML_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + GALLERIES_TABLE_NAME);

        // Rebuilds the empty schema after the drops; without it the database would open with no
        // tables and every query would fail.
        onCreate(db);
    }

    //region introductions

    /**
     * Create and insert one record in the table.
     *
     * @param introductionItem
     * @return
     */
    public boolean insertIntroduction(Introduction introductionItem) {
        // Get access to the database
        SQLiteDatabase db = this.getWritableDatabase();

        // Every column is supplied, including id, so the object's id becomes the rowid. This is a
        // plain insert with no conflict rule: if the id already exists the row is not written,
        // db.insert reports -1, and the method still returns true.
        ContentValues contentValues = new ContentValues();
        contentValues.put(INTRODUCTION_COLUMN_ID, introductionItem.getId());
        contentValues.put(INTRODUCTION_COLUMN_APP_ID, introductionItem.getAppId());
        contentValues.put(INTRODUCTION_COLUMN_PICTURE, introductionItem.getUrlImage());
        contentValues.put(INTRODUCTION_COLUMN_SLOGAN1, introductionItem.getSlogan1());
        contentValues.put(INTRODUCTION_COLUMN_SLOGAN2, introductionItem.getSlogan2());
        contentValues.put(INTRODUCTION_COLUMN_ORDINAL, introductionItem.getOrderScreen());
        // Stored as 1 or 0, and the readers treat only 1 as a startup screen.
        contentValues.put(INTRODUCTION_COLUMN_IS_START, introductionItem.isStartup() ? 1 : 0);
        contentValues.put(INTRODUCTION_COLUMN_MODIFIED, introductionItem.getModified());
        contentValues.put(INTRODUCTION_COLUMN_CREATED, introductionItem.getCreated());
        db.insert(INTRODUCTION_TABLE_NAME, null, contentValues);
        // Closing releases the helper's connection. The next getWritableDatabase or
        // getReadableDatabase call opens it again, so each public call pays for its own open.
        db.close();

        return true;
    }

    /**
     * Create and insert all records in the table.
     *
     * @param introductionItems
     * @return
     */
    public boolean insertIntroductions(List<Introduction> introductionItems) {
        // Calls insertIntroduction once per item. Each item opens and closes the database and
        // commits on its own, with no shared transaction. An empty list writes nothing and still
        // returns true. When two items share an id, only the first is stored, because the plain
        // insert rejects the second.
        for (Introduction introductionItem : introductionItems) {
            insertIntroduction(introductionItem);
        }
        return true;
    }

    /**
     * Update record in the table.
     *
     * @param introductionItem
     * @return
     */
    public boolean updateIntroduction(Introduction introductionItem) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(INTRODUCTION_COLUMN_ID, introductionItem.getId());
        contentValues.put(INTRODUCTION_COLUMN_APP_ID, introductionItem.getAppId());
        contentValues.put(INTRODUCTION_COLUMN_PICTURE, introductionItem.getUrlImage());
        contentValues.put(INTRODUCTION_COLUMN_SLOGAN1, introductionItem.getSlogan1());
        contentValues.put(INTRODUCTION_COLUMN_SLOGAN2, introductionItem.getSlogan2());
        contentValues.put(INTRODUCTION_COLUMN_ORDINAL, introductionItem.getOrderScreen());
        contentValues.put(INTRODUCTION_COLUMN_IS_START, introductionItem.isStartup() ? 1 : 0);
        contentValues.put(INTRODUCTION_COLUMN_MODIFIED, introductionItem.getModified());
        contentValues.put(INTRODUCTION_COLUMN_CREATED, introductionItem.getCreated());
        // Rewrites every column of the row whose id matches. The id in the values equals the one
        // in the WHERE clause, so the key itself never changes. With no matching row nothing is
        // written, and true is still returned because the count from update is not checked.
        db.update(INTRODUCTION_TABLE_NAME, contentValues, INTRODUCTION_COLUMN_ID + " = " + introductionItem.getId(), null);
        db.close();

        return true;
    }

    /**
     * Get the introduction with the given id
     *
     * @param id
     * @return null if no record with the id exists
     */
    public Introduction getIntroduction(int id) {
        // Get access to the database
        Introduction introductionItem = null;
        // id is an int, so concatenating it puts a bare number into the WHERE clause.
        String selectQuery = "SELECT * FROM " + INTRODUCTION_TABLE_NAME + " WHERE " + INTRODUCTION_COLUMN_ID + " = " + id;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor != null) {
            // On an empty result moveToFirst leaves the cursor before any row. The getCount check
            // keeps the column reads from running in that case, so an id with no row yields null.
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                introductionItem = new Introduction();
                // The id comes from the argument, which equals column 0 for the matched row.
                introductionItem.setId(id);
                // app_id is declared INTEGER but read with getString, so a stored 3 comes back as
                // the text "3".
                introductionItem.setAppId(cursor.getString(1));
                introductionItem.setUrlImage(cursor.getString(2));
                introductionItem.setSlogan1(cursor.getString(3));
                introductionItem.setSlogan2(cursor.getString(4));
                // Column 5 is the REAL ordinal. Column 6 is is_start, where only the value 1
                // counts as true.
                introductionItem.setOrderScreen(cursor.getFloat(5));
                introductionItem.setIsStartup(cursor.getInt(6) == 1);
                introductionItem.setModified(cursor.getString(7));
                introductionItem.setCreated(cursor.getString(8));
            }
            cursor.close();
        }
        db.close();
        return introductionItem;
    }

    /**
     * Give number of record in the table
     *
     * @return
     */
    public int getNumberIntroductions() {
        // Get access to the database
        SQLiteDatabase db = this.getReadableDatabase();
        // queryNumEntries runs a COUNT over the whole table and returns a long, which is narrowed
        // to int here.
        int count = (int) DatabaseUtils.queryNumEntries(db, INTRODUCTION_TABLE_NAME);
        db.close();
        return count;
    }

    /**
     * Delete the introduction in the table with the given id
     *
     * @param id
     * @return
     */
    public Integer deleteIntroduction(int id) {
        // Get access to the database
        SQLiteDatabase db = this.getWritableDatabase();
        // The id is bound as text. The INTEGER affinity of the key column makes "7" compare equal
        // to the row with id 7. The result is the number of rows removed, 0 or 1.
        return db.delete(INTRODUCTION_TABLE_NAME, INTRODUCTION_COLUMN_ID + " = ? ", new String[]{Integer.toString(id)});
    }


    /**
     * Keeps only the introductions whose ids are in ids and deletes the rest. TextUtils.join turns
     * [3, 7] into "3, 7", giving DELETE ... WHERE id NOT IN (3, 7);. An empty list gives NOT IN
     * (), which SQLite treats as true for every row, so the table is emptied.
     */
    public void deleteIntroductionNotIds(ArrayList<Integer> ids) {
        SQLiteDatabase db = this.getWritableDatabase();
        String idString = TextUtils.join(", ", ids);
        String sql = String.format("DELETE FROM " + INTRODUCTION_TABLE_NAME + " WHERE " + INTRODUCTION_COLUMN_ID + " NOT IN (%s);", idString);
        db.execSQL(sql);
        db.close();
    }

    /**
     * Delete all introduction in the table
     */
    public void deleteAllIntroduction() {
        SQLiteDatabase db = this.getWritableDatabase();
        // DELETE with no WHERE clause removes every row; the table and its schema remain.
        String sqlQuery = "DELETE FROM " + INTRODUCTION_TABLE_NAME;
        db.execSQL(sqlQuery);
        db.close();
    }


    /**
     * Give the introductions in the table; only the startup ones unless isFirst
     *
     * @param isFirst
     * @return
     */
    public List<Introduction> getAllIntroductions(boolean isFirst) {
        List<Introduction> introductionItems = new ArrayList<Introduction>();

        // isFirst true selects every introduction, while false adds WHERE is_start=1, so only rows
        // stored with isStartup true are returned. There is no ORDER BY, so the list is not sorted
        // by ordinal here.
        String selectQuery = "SELECT * FROM " + INTRODUCTION_TABLE_NAME + (isFirst ? "" : " WHERE " + INTRODUCTION_COLUMN_IS_START + "=1");

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);
        // moveToFirst returns false for an empty result, giving an empty list rather than null.
        // The do/while reads the current row before advancing, so the first row is not skipped.
        if (cursor.moveToFirst()) {
            do {
                Introduction introductionItem = new Introduction();
                // The id comes from column 0 here, whereas getIntroduction reuses its argument.
                introductionItem.setId(cursor.getInt(0));
                introductionItem.setAppId(cursor.getString(1));
                introductionItem.setUrlImage(cursor.getString(2));
                introductionItem.setSlogan1(cursor.getString(3));
                introductionItem.setSlogan2(cursor.getString(4));
                introductionItem.setOrderScreen(cursor.getFloat(5));
                introductionItem.setIsStartup(cursor.getInt(6) == 1);
                introductionItem.setModified(cursor.getString(7));
                introductionItem.setCreated(cursor.getString(8));
                introductionItems.add(introductionItem);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return introductionItems;
    }

    //endregion

    //region Graphical Stuff

    /**
     * Create and insert one record in the table.
     *
     * @param graphicalStuff
     * @return
     */
    public boolean insertGraphicalStuff(GraphicalStuff graphicalStuff, Context context) {
        // Get access to the database
        SQLiteDatabase db = this.getWritableDatabase();

        // Plain insert with every column supplied. An id already in the table is rejected by the
        // primary key, insert returns -1, and the method still returns true.
        ContentValues contentValues = new ContentValues();
        contentValues.put(GRAPHICAL_STUFF_COLUMN_ID, graphicalStuff.getId());
        contentValues.put(GRAPHICAL_STUFF_COLUMN_APP_ID, graphicalStuff.getAppId());
        contentValues.put(GRAPHICAL_STUFF_COLUMN_CODE, graphicalStuff.getCode());
        contentValues.put(GRAPHICAL_STUFF_COLUMN_PICTURE, graphicalStuff.getPicture());
        contentValues.put(GRAPHICAL_STUFF_COLUMN_ACTIVE, graphicalStuff.isActive());
        contentValues.put(GRAPHICAL_STUFF_COLUMN_MODIFIED, graphicalStuff.getModified());
        contentValues.put(GRAPHICAL_STUFF_COLUMN_NAME, graphicalStuff.getName());
        contentValues.put(GRAPHICAL_STUFF_COLUMN_ORDER, graphicalStuff.getOridinal());
        contentValues.put(GRAPHICAL_STUFF_COLUMN_TYPE, graphicalStuff.getType());
        // description is read from the public field, not a getter, and the readers set it back the
        // same way from column 9.
        contentValues.put(GRAPHICAL_STUFF_COLUMN_DESCRIPTION, graphicalStuff.description);

        db.insert(GRAPHICAL_STUFF_TABLE_NAME, null, contentValues);
        db.close();

        return true;
    }

    /**
     * Create and insert all records in the table.
     *
     * @param graphicalStuffs
     * @return
     */
    public boolean insertGraphicalStuffs(List<GraphicalStuff> graphicalStuffs, Context context) {
        // Inserts one item at a time through insertGraphicalStuff and passes context along
        // unchanged. Returns true however many individual inserts succeed; when ids repeat in the
        // list, only the first item is stored.
        for (GraphicalStuff graphicalStuff : graphicalStuffs) {
            insertGraphicalStuff(graphicalStuff, context);
        }
        return true;
    }

    /**
     * Update record in the table.
     *
     * @param graphicalStuff
     * @return
     */
    public boolean updateGraphicalStuff(GraphicalStuff graphicalStuff, Context context) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(GRAPHICAL_STUFF_COLUMN_ID, graphicalStuff.getId());
        contentValues.put(GRAPHICAL_STUFF_COLUMN_APP_ID, graphicalStuff.getAppId());
        contentValues.put(GRAPHICAL_STUFF_COLUMN_CODE, graphicalStuff.getCode());
        contentValues.put(GRAPHICAL_STUFF_COLUMN_PICTURE, graphicalStuff.getPicture());
        contentValues.put(GRAPHICAL_STUFF_COLUMN_ACTIVE, graphicalStuff.isActive());
        contentValues.put(GRAPHICAL_STUFF_COLUMN_MODIFIED, graphicalStuff.getModified());
        contentValues.put(GRAPHICAL_STUFF_COLUMN_NAME, graphicalStuff.getName());
        contentValues.put(GRAPHICAL_STUFF_COLUMN_ORDER, graphicalStuff.getOridinal());
        contentValues.put(GRAPHICAL_STUFF_COLUMN_TYPE, graphicalStuff.getType());
        contentValues.put(GRAPHICAL_STUFF_COLUMN_DESCRIPTION, graphicalStuff.description);
        // The WHERE clause matches the item's own id, so all ten columns of that row are
        // overwritten. An id with no row changes nothing.
        db.update(GRAPHICAL_STUFF_TABLE_NAME, contentValues, " " + GRAPHICAL_STUFF_COLUMN_ID + " = " + graphicalStuff.getId(), null);
        db.close();

        return true;
    }

    /**
     * Get an graphicalStuff with id = id
     *
     * @param id
     * @return
     */
    public GraphicalStuff getGraphicalStuff(int id) {
        String selectQuery = "SELECT * FROM " + GRAPHICAL_STUFF_TABLE_NAME + " WHERE " + GRAPHICAL_STUFF_COLUMN_ID + " = " + id;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        GraphicalStuff graphicalStuff = null;
        if (cursor != null) {
            // Returns null when no row has this id. Otherwise columns 1 to 9 fill the object and
            // the id comes from the argument.
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                graphicalStuff = new GraphicalStuff();
                graphicalStuff.setId(id);
                graphicalStuff.setAppId(cursor.getString(1));
                graphicalStuff.setCode(cursor.getString(2));
                graphicalStuff.setPicture(cursor.getString(3));
                // is_active is read with getInt, so whatever number was stored reaches setActive
                // unchanged.
                graphicalStuff.setActive(cursor.getInt(4));
                graphicalStuff.setModified(cursor.getString(5));
                graphicalStuff.setName(cursor.getString(6));
                graphicalStuff.setOridinal(cursor.getFloat(7));
                graphicalStuff.setType(cursor.getString(8));
                graphicalStuff.description = cursor.getString(9);
            }
            cursor.close();
        }
        db.close();
        return graphicalStuff;
    }

    /**
     * Returns the picture of the graphical item whose code equals key, with key bound as a
     * parameter. Returns an empty string when no row matches; if several rows share the code, the
     * first row the query yields wins. String.valueOf turns a null key into the text "null", which
     * is then searched for as a code.
     */
    public String getUrlPictureGraphical(String key) {
        String selectQuery = "SELECT " + GRAPHICAL_STUFF_COLUMN_PICTURE + " FROM " + GRAPHICAL_STUFF_TABLE_NAME + " WHERE " + GRAPHICAL_STUFF_COLUMN_CODE + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(key)});
        String url = "";
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                // A NULL picture column makes getString return null here instead of the empty
                // default.
                url = cursor.getString(0);
            }
            cursor.close();
        }

        db.close();
        return url;
    }

    /**
     * Give number of records in the table
     *
     * @return
     */
    public int getNumberGraphicalStuffs() {
        // Get access to the database
        SQLiteDatabase db = this.getReadableDatabase();
        // Counts every graphical row, active or not.
        int count = (int) DatabaseUtils.queryNumEntries(db, GRAPHICAL_STUFF_TABLE_NAME);

        return count;
    }

    /**
     * Delete an graphicalStuff with id     = id
     *
     * @param id
     * @return
     */
    public Integer deleteGraphicalStuff(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes at most one row, since id is the primary key, and returns 0 when the id is
        // absent.
        return db.delete(GRAPHICAL_STUFF_TABLE_NAME, GRAPHICAL_STUFF_COLUMN_ID + " = ? ", new String[]{Integer.toString(id)});
    }

    /**
     * Deletes every graphical item whose id is outside ids. For [1, 2, 5] the statement ends NOT
     * IN (1, 2, 5);. The ids are joined into the SQL text as decimal numbers, and an empty list
     * removes every row.
     */
    public void deleteGraphicalStuffNotIds(ArrayList<Integer> ids) {
        SQLiteDatabase db = this.getWritableDatabase();
        String idString = TextUtils.join(", ", ids);
        String sql = String.format("DELETE FROM " + GRAPHICAL_STUFF_TABLE_NAME + " WHERE " + GRAPHICAL_STUFF_COLUMN_ID + " NOT IN (%s);", idString);
        db.execSQL(sql);
        db.close();
    }

    /**
     * Give all records in the table
     *
     * @return
     */
    public List<GraphicalStuff> getAllGraphicalStuffs() {
        List<GraphicalStuff> list = new ArrayList<GraphicalStuff>();
        String selectQuery = "SELECT * FROM " + GRAPHICAL_STUFF_TABLE_NAME;

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);
        // Each row, active or not, is mapped with the same index order as getGraphicalStuff. No
        // filtering on is_active or ordering by ordinal happens here.
        if (cursor.moveToFirst()) {
            do {
                GraphicalStuff graphicalStuff = new GraphicalStuff();
                graphicalStuff.setId(cursor.getInt(0));
                graphicalStuff.setAppId(cursor.getString(1));
                graphicalStuff.setCode(cursor.getString(2));
                graphicalStuff.setPicture(cursor.getString(3));
                graphicalStuff.setActive(cursor.getInt(4));
                graphicalStuff.setModified(cursor.getString(5));
                graphicalStuff.setName(cursor.getString(6));
                graphicalStuff.setOridinal(cursor.getFloat(7));
                graphicalStuff.setType(cursor.getString(8));
                graphicalStuff.description = cursor.getString(9);
                list.add(graphicalStuff);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return list;
    }

    //endregion

    //region html

    /**
     * Create and insert one record in the table.
     *
     * @param code
     * @return
     */
    public boolean insertHTMLContent(String code, String content) {
        // Get access to the database
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(HTML_COLUMN_CODE, code);
        contentValues.put(HTML_COLUMN_CONTENT, content);

        // CONFLICT_REPLACE makes this an upsert: an existing row with the same code is deleted and
        // the new one written, so two calls with one code leave a single row holding the later
        // content.
        db.insertWithOnConflict(HTML_TABLE_NAME, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();

        return true;
    }


    /**
     * Update record in the table.
     *
     * @param content
     * @return
     */
    public boolean updateHTMLContent(String code, String content) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(HTML_COLUMN_CODE, code);
        contentValues.put(HTML_COLUMN_CONTENT, content);
        // Changes only an existing code. For an unknown code, update touches no rows and nothing
        // is created, unlike insertHTMLContent, yet true is returned either way.
        db.update(HTML_TABLE_NAME, contentValues, HTML_COLUMN_CODE + " = ?", new String[]{code});
        db.close();

        return true;
    }

    /**
     * Get the HTML content stored under code
     *
     * @param code
     * @return
     */
    public String getHTMLContent(String code) {
        // Returns the content stored for code, or an empty string when the code has no row. A NULL
        // content column comes back as null. As in getUrlPictureGraphical, a null code is searched
        // for as the text "null".
        String selectQuery = "SELECT " + HTML_COLUMN_CONTENT + " FROM " + HTML_TABLE_NAME + " WHERE " + HTML_COLUMN_CODE + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(code)});
        String content = "";
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                content = cursor.getString(0);
            }
            cursor.close();
        }
        db.close();
        return content;
    }




    /**
     * Delete the HTML content stored under code
     *
     * @param code
     * @return
     */
    public Integer deleteHTMLContent(int code) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The int code is converted to its decimal text, so code 12 deletes the row whose code is
        // the text "12". Codes that are not digit strings cannot be reached through this method.
        // Returns the number of rows deleted.
        return db.delete(HTML_TABLE_NAME, HTML_COLUMN_CODE + " = ? ", new String[]{Integer.toString(code)});
    }

    //endregion

    //region Gallery
    /**
     * Create and insert one record in the table.
     *
     * @param entry
     * @return
     */
    public boolean insertGalleries(Gallery entry) {
        // Get access to the database
        SQLiteDatabase db = this.getWritableDatabase();

        // REPLACE lets the same gallery id be inserted again: the old row is removed and the new
        // values stored, so re-sending a known gallery does not fail on its existing id.
        db.insertWithOnConflict(GALLERIES_TABLE_NAME, null, putGalleryToContentValues(entry), SQLiteDatabase.CONFLICT_REPLACE);
        db.close();

        return true;
    }

    /**
     * Create and insert all records in the table.
     *
     * @param entries
     * @return
     */
    public boolean insertGalleries(List<Gallery> entries) {
        // Each gallery is written in its own call. If the list repeats an id, the last entry wins,
        // because REPLACE overwrites the earlier ones.
        for (Gallery graphicalStuff : entries) {
            insertGalleries(graphicalStuff);
        }
        return true;
    }

    /**
     * Update record in the table.
     *
     * @param entry
     * @return
     */
    public boolean updateGallery(Gallery entry) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Uses the same column mapping as the insert, so insert and update write identical column
        // sets. The row is found by the gallery's id.
        db.update(GALLERIES_TABLE_NAME, putGalleryToContentValues(entry), " " + GALLERIES_COLUMN_ID + " = " + entry.getId(), null);
        db.close();
        return true;
    }

    /**
     * Shared by insertGalleries and updateGallery. Keys are column names, so their order here does
     * not matter, unlike the positional reads in getGalleryFromCursor.
     */
    private ContentValues putGalleryToContentValues(Gallery entry) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(GALLERIES_COLUMN_ID, entry.getId());
        contentValues.put(GALLERIES_COLUMN_NAME, entry.getName());
        contentValues.put(GALLERIES_COLUMN_DESCRIPTION, entry.getDescription());
        contentValues.put(GALLERIES_COLUMN_ACTIVE, entry.isActive());
        contentValues.put(GALLERIES_COLUMN_MODIFIED, entry.getModified());
        contentValues.put(GALLERIES_COLUMN_STYLE, entry.getShowingStyle());
        contentValues.put(GALLERIES_COLUMN_IS_MAIN, entry.getIsMain());
        contentValues.put(GALLERIES_COLUMN_PICTURE, entry.getPicture());
        return contentValues;
    }

    /**
     * Reads the cursor's current row by position, which requires a SELECT * over galleries so that
     * indexes 0 to 7 follow the onCreate column order. active is true only when stored as 1, while
     * is_main is passed on as the raw integer.
     */
    private Gallery getGalleryFromCursor(Cursor cursor) {
        Gallery entry = new Gallery();
        entry.setId(cursor.getInt(0));
        entry.setName(cursor.getString(1));
        entry.setDescription(cursor.getString(2));
        entry.setActive(cursor.getInt(3) == 1);
        entry.setModified(cursor.getString(4));
        entry.setShowingStyle(cursor.getString(5));
        entry.setIsMain(cursor.getInt(6));
        entry.setPicture(cursor.getString(7));
        return entry;
    }

    /**
     * Get a gallery with id = id
     *
     * @param id
     * @return
     */
    public Gallery getGallery(int id) {
        // Selecting every column keeps the positional reads in getGalleryFromCursor aligned.
        String selectQuery = "SELECT * FROM " + GALLERIES_TABLE_NAME + " WHERE " + GALLERIES_COLUMN_ID + " = " + id;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Gallery entry = null;
        // With no match, the cursor is not read and the method returns null.
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                entry = getGalleryFromCursor(cursor);
            }
            cursor.close();
        }
        db.close();
        return entry;
    }

    /**
     * Returns the gallery flagged is_main = 1; if several are flagged, the first row the query
     * yields is returned. With none flagged, it falls back to the first entry of getAllGalleries,
     * and returns null only when the table is empty.
     */
    public Gallery getMainGallery() {
        // Only the value 1 counts, so a gallery stored with is_main 2 is not picked as main by
        // this query.
        String selectQuery = "SELECT * FROM " + GALLERIES_TABLE_NAME + " WHERE " + GALLERIES_COLUMN_IS_MAIN + " = 1";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Gallery entry = null;
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                entry = getGalleryFromCursor(cursor);
            }
            cursor.close();
        }

        // no main gallery: fall back to the first one
        if (entry == null) {
            List<Gallery> galleries = getAllGalleries();
            if (galleries != null && galleries.size() > 0) {
                // First means the first row SQLite returns for an unordered SELECT *, which is not
                // tied to any column value.
                entry = galleries.get(0);
            }
        }

        db.close();
        return entry;
    }

    /**
     * Give number of records in the table
     *
     * @return
     */
    public int getNumberGalleries() {
        // Get access to the database
        SQLiteDatabase db = this.getReadableDatabase();
        // Counts all galleries, inactive ones included.
        int count = (int) DatabaseUtils.queryNumEntries(db, GALLERIES_TABLE_NAME);
        return count;
    }

    /**
     * Cuts galleries down to the listed ids; for [2, 8] every other gallery is removed. Pictures
     * of a removed gallery stay in their table, since pictures declares no foreign key to
     * galleries.
     */
    public void deleteGalleriesNotIds(ArrayList<Integer> ids) {
        SQLiteDatabase db = this.getWritableDatabase();
        String idString = TextUtils.join(", ", ids);
        String sql = String.format("DELETE FROM " + GALLERIES_TABLE_NAME + " WHERE " + GALLERIES_COLUMN_ID + " NOT IN (%s);", idString);
        db.execSQL(sql);
        db.close();
    }

    /**
     * Delete an gallery with id     = id
     *
     * @param id
     * @return
     */
    public Integer deleteGallery(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of removed rows, 0 when no gallery has this id.
        return db.delete(GALLERIES_TABLE_NAME, GALLERIES_COLUMN_ID + " = ? ", new String[]{Integer.toString(id)});
    }

    /**
     * Give all records in the table
     *
     * @return
     */
    public List<Gallery> getAllGalleries() {
        List<Gallery> list = new ArrayList<Gallery>();
        String selectQuery = "SELECT * FROM " + GALLERIES_TABLE_NAME;

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);
        // An empty table gives an empty list. Every row is converted by getGalleryFromCursor, in
        // the order SQLite returns them.
        if (cursor.moveToFirst()) {
            do {
                list.add(getGalleryFromCursor(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return list;
    }

    //endregion

    //region pictures

    /**
     * Create and insert one record in the table.
     *
     * @param picture
     * @return
     */
    public boolean insertPicture(Picture picture) {
        // Get access to the database
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(PICTURES_COLUMN_ID, picture.getId());
        contentValues.put(PICTURES_COLUMN_GALLERY_ID, picture.getGalleryId());
        contentValues.put(PICTURES_COLUMN_PICTURE_NAME, picture.getPictureName());
        contentValues.put(PICTURES_COLUMN_PICTURE_CAPTION, picture.getCaption());
        contentValues.put(PICTURES_COLUMN_PICTURE_TITLE, picture.getTitle());
        contentValues.put(PICTURES_COLUMN_PICTURE_ALT, picture.getAlt());
        contentValues.put(PICTURES_COLUMN_ACTIVE, picture.isActive());
        contentValues.put(PICTURES_COLUMN_MODIFIED, picture.getModified());
        contentValues.put(PICTURES_COLUMN_URL, picture.getPictureUrl());

        // REPLACE is keyed on the picture id. Re-inserting a known picture overwrites it, and
        // moves it to another gallery when id_gallery differs.
        db.insertWithOnConflict(PICTURES_TABLE_NAME, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();

        return true;
    }

    /**
     * Create and insert all records in the table.
     *
     * @param pictures
     * @return
     */
    public boolean insertPictures(List<Picture> pictures) {
        // Opens and closes the database once per picture. The returned true does not reflect
        // individual failures; for repeated ids the last picture wins.
        for (Picture picture : pictures) {
            insertPicture(picture);
        }
        return true;
    }

    /**
     * Update record in the table.
     *
     * @param picture
     * @return
     */
    public boolean updatePicture(Picture picture) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(PICTURES_COLUMN_ID, picture.getId());
        contentValues.put(PICTURES_COLUMN_GALLERY_ID, picture.getGalleryId());
        contentValues.put(PICTURES_COLUMN_PICTURE_NAME, picture.getPictureName());
        contentValues.put(PICTURES_COLUMN_PICTURE_CAPTION, picture.getCaption());
        contentValues.put(PICTURES_COLUMN_PICTURE_TITLE, picture.getTitle());
        contentValues.put(PICTURES_COLUMN_PICTURE_ALT, picture.getAlt());
        contentValues.put(PICTURES_COLUMN_ACTIVE, picture.isActive());
        contentValues.put(PICTURES_COLUMN_MODIFIED, picture.getModified());
        contentValues.put(PICTURES_COLUMN_URL, picture.getPictureUrl());
        // Matches the picture by id and rewrites all nine columns, its gallery id included.
        db.update(PICTURES_TABLE_NAME, contentValues, " " + PICTURES_COLUMN_ID + " = " + picture.getId(), null);
        db.close();

        return true;
    }

    /**
     * Get an picture with id = id
     *
     * @param id
     * @return
     */
    public Picture getPicture(int id) {
        String selectQuery = "SELECT * FROM " + PICTURES_TABLE_NAME + " WHERE " + PICTURES_COLUMN_ID + " = " + id;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Picture picture = null;
        if (cursor != null) {
            cursor.moveToFirst();
            // Returns null when no picture has the id. Otherwise fields come from columns 1 to 8,
            // and active is true only for a stored 1.
            if (cursor.getCount() > 0) {
                picture = new Picture();
                picture.setId(id);
                picture.setGalleryId(cursor.getInt(1));
                picture.setPictureName(cursor.getString(2));
                picture.setCaption(cursor.getString(3));
                picture.setTitle(cursor.getString(4));
                picture.setAlt(cursor.getString(5));
                picture.setActive(cursor.getInt(6) == 1);
                picture.setModified(cursor.getString(7));
                picture.setPictureUrl(cursor.getString(8));
            }
            cursor.close();
        }
        db.close();
        return picture;
    }

    /**
     * Give number of records in the table
     *
     * @return
     */
    public int getNumberPictures() {
        // Get access to the database
        SQLiteDatabase db = this.getReadableDatabase();
        // Counts pictures across every gallery, not per gallery.
        int count = (int) DatabaseUtils.queryNumEntries(db, PICTURES_TABLE_NAME);

        return count;
    }

    /**
     * Delete the pictures of the gallery whose ids are not in ids
     *
     * @param ids
     * @param idGallery
     */
    public void deletePictureNotIds(ArrayList<Integer> ids, int idGallery) {
        SQLiteDatabase db = this.getWritableDatabase();
        String idString = TextUtils.join(", ", ids);
        // Only rows of gallery idGallery are candidates. With idGallery 2 and ids [4, 9], the
        // statement is DELETE ... WHERE id_gallery = 2 AND id NOT IN (4, 9);, which removes
        // gallery 2's other pictures while pictures of other galleries stay. An empty ids list
        // clears that gallery's pictures.
        String sql = String.format("DELETE FROM " + PICTURES_TABLE_NAME + " WHERE " + PICTURES_COLUMN_GALLERY_ID + " = " + idGallery + " AND " + PICTURES_COLUMN_ID + " NOT IN (%s);", idString);
        db.execSQL(sql);
        db.close();
    }

    /**
     * Delete an picture with id     = id
     *
     * @param id
     * @return
     */
    public Integer deletePicture(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Binds the id as text and closes the database before returning the count of deleted rows,
        // 0 or 1.
        int result = db.delete(PICTURES_TABLE_NAME, PICTURES_COLUMN_ID + " = ? ", new String[]{Integer.toString(id)});
        db.close();
        return result;
    }

    /**
     * Runs the given statement unchanged and maps each row by position. Callers must pass a SELECT
     * * over pictures, or the same nine columns in table order; another column list misplaces
     * fields or fails on indexes past the selected columns.
     */
    private List<Picture> getPicturesWithSQL(String sql) {
        List<Picture> list = new ArrayList<Picture>();
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                Picture picture = new Picture();
                picture.setId(cursor.getInt(0));
                picture.setGalleryId(cursor.getInt(1));
                picture.setPictureName(cursor.getString(2));
                picture.setCaption(cursor.getString(3));
                picture.setTitle(cursor.getString(4));
                picture.setAlt(cursor.getString(5));
                // Only a stored 1 marks a picture active; 0 or any other value reads as inactive.
                picture.setActive(cursor.getInt(6) == 1);
                picture.setModified(cursor.getString(7));
                picture.setPictureUrl(cursor.getString(8));
                list.add(picture);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return list;
    }

    /**
     * Give all records in the table
     *
     * @return
     */
    public List<Picture> getAllPictures() {
        String sqlQuery = "SELECT * FROM " + PICTURES_TABLE_NAME;
        return getPicturesWithSQL(sqlQuery);
    }

    public List<Picture> getAllPicturesWithGalleryId(int id) {
        // id is a gallery id, not a picture id. The result is every picture in that gallery, and
        // an empty list when it has none.
        String sqlQuery = "SELECT * FROM " + PICTURES_TABLE_NAME + " WHERE " + PICTURES_COLUMN_GALLERY_ID + " = " + id;
        return getPicturesWithSQL(sqlQuery);
    }

    //endregion

    //region Staff

    /**
     * Create and insert one record in the table.
     *
     * @param staffItem
     * @return
     */
    public boolean insertStaff(Staff staffItem) {
        // Get access to the database
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(STAFF_COLUMN_ID, staffItem.getId());
        contentValues.put(STAFF_COLUMN_NAME, staffItem.getName());
        contentValues.put(STAFF_COLUMN_PICTURE, staffItem.getPicture());
        contentValues.put(STAFF_COLUMN_WORKING_HOUR, staffItem.getWorkingHour());
        contentValues.put(STAFF_COLUMN_MODIFIED, staffItem.getModified());

        // REPLACE is keyed on the staff id, so re-sending a known member overwrites the stored row
        // instead of failing.
        db.insertWithOnConflict(STAFF_TABLE_NAME, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();

        return true;
    }

    /**
     * Create and insert all records in the table.
     *
     * @param staffItems
     * @return
     */
    public boolean insertStaffs(List<Staff> staffItems) {
        // Writes staff one by one. If ids repeat in the list, the last entry is the one kept.
        for (Staff staffItem : staffItems) {
            insertStaff(staffItem);
        }
        return true;
    }

    /**
     * Update record in the table.
     *
     * @param staffItem
     * @return
     */
    public boolean updateStaff(Staff staffItem) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(STAFF_COLUMN_ID, staffItem.getId());
        contentValues.put(STAFF_COLUMN_NAME, staffItem.getName());
        contentValues.put(STAFF_COLUMN_PICTURE, staffItem.getPicture());
        contentValues.put(STAFF_COLUMN_WORKING_HOUR, staffItem.getWorkingHour());
        contentValues.put(STAFF_COLUMN_MODIFIED, staffItem.getModified());
        // Rewrites the row with this id. With no such row nothing changes and true is still
        // returned.
        db.update(STAFF_TABLE_NAME, contentValues, STAFF_COLUMN_ID + " = " + staffItem.getId(), null);
        db.close();

        return true;
    }

    /**
     * Get an staffItem with id = id
     *
     * @param id
     * @return
     */
    public Staff getStaff(int id) {
        String selectQuery = "SELECT * FROM " + STAFF_TABLE_NAME + " WHERE " + STAFF_COLUMN_ID + " = " + id;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Staff staffItem = null;
        if (cursor != null) {
            // Reads columns 1 to 4 by position and takes the id from the argument. Returns null
            // when the id has no row.
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                staffItem = new Staff();
                staffItem.setId(id);
                staffItem.setName(cursor.getString(1));
                staffItem.setPicture(cursor.getString(2));
                staffItem.setWorkingHour(cursor.getString(3));
                staffItem.setModified(cursor.getString(4));
            }
            cursor.close();
        }
        db.close();
        return staffItem;
    }

    /**
     * Give number of records in the table
     *
     * @return
     */
    public int getNumberStaffs() {
        // Get access to the database
        SQLiteDatabase db = this.getReadableDatabase();
        // Counts all staff rows.
        int count = (int) DatabaseUtils.queryNumEntries(db, STAFF_TABLE_NAME);

        return count;
    }

    /**
     * Delete an staffItem with id     = id
     *
     * @param id
     * @return
     */
    public Integer deleteStaff(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns 1 when the staff member was removed and 0 when no row had the id.
        int result = db.delete(STAFF_TABLE_NAME, STAFF_COLUMN_ID + " = ? ", new String[]{Integer.toString(id)});
        db.close();
        return result;
    }

    /**
     * For ids [10, 11], every staff row except 10 and 11 is removed. An empty list empties the
     * table.
     */
    public void deleteStaffNotIds(ArrayList<Integer> ids) {
        SQLiteDatabase db = this.getWritableDatabase();
        String idString = TextUtils.join(", ", ids);
        String sql = String.format("DELETE FROM " + STAFF_TABLE_NAME + " WHERE " + STAFF_COLUMN_ID + " NOT IN (%s);", idString);
        db.execSQL(sql);
        db.close();
    }

    /**
     * Give all records in the table
     *
     * @return
     */
    public List<Staff> getAllStaffs() {
        List<Staff> list = new ArrayList<Staff>();
        String selectQuery = "SELECT * FROM " + STAFF_TABLE_NAME;

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);
        // Maps rows the same way as getStaff but takes each id from column 0. An empty table
        // yields an empty list.
        if (cursor.moveToFirst()) {
            do {
                Staff staffItem = new Staff();
                staffItem.setId(cursor.getInt(0));
                staffItem.setName(cursor.getString(1));
                staffItem.setPicture(cursor.getString(2));
                staffItem.setWorkingHour(cursor.getString(3));
                staffItem.setModified(cursor.getString(4));
                list.add(staffItem);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return list;
    }
    //endregion

    //region Reservation

    /**
     * Create and insert one record in the table.
     *
     * @param reservation
     * @return
     */
    public boolean insertReservation(Reservation reservation) {
        // Get access to the database
        SQLiteDatabase db = this.getWritableDatabase();

        // REPLACE is keyed on the reservation id alone, so a stored reservation with that id is
        // overwritten, whatever user it belonged to.
        db.insertWithOnConflict(RESERVATION_TABLE_NAME, null, putReservationToContentValues(reservation), SQLiteDatabase.CONFLICT_REPLACE);
        db.close();

        return true;
    }

    /**
     * Create and insert all records in the table.
     *
     * @param reservations
     * @return
     */
    public boolean insertReservations(List<Reservation> reservations) {
        // Each reservation is written in its own call, and a later duplicate id overwrites an
        // earlier one.
        for (Reservation reservation : reservations) {
            insertReservation(reservation);
        }
        return true;
    }

    /**
     * Update record in the table.
     *
     * @param reservation
     * @return
     */
    public boolean updateReservation(Reservation reservation) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Matches by id only, not by user, so the row with this id is rewritten whichever user it
        // belongs to.
        db.update(RESERVATION_TABLE_NAME, putReservationToContentValues(reservation), RESERVATION_COLUMN_ID + " = " + reservation.getId(), null);
        db.close();

        return true;
    }

    /**
     * getOwnerId fills both user_id and ownerId, so for rows written here the user filter in the
     * reads and deletes compares against the owner id. The reservation type comes from the public
     * mType field and is stored in type_id.
     */
    private ContentValues putReservationToContentValues(Reservation r) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(RESERVATION_COLUMN_ID, r.getId());
        contentValues.put(RESERVATION_COLUMN_USER_ID, r.getOwnerId());
        contentValues.put(RESERVATION_COLUMN_PARENT_ID, r.getParentId());
        contentValues.put(RESERVATION_COLUMN_SUBJECT, r.getSubject());
        contentValues.put(RESERVATION_COLUMN_MESSAGE, r.getMessage());
        contentValues.put(RESERVATION_COLUMN_OWNER_ID, r.getOwnerId());
        contentValues.put(RESERVATION_COLUMN_ASSIGNER, r.getAssigner());
        contentValues.put(RESERVATION_COLUMN_DATE, r.getReserveDate());
        contentValues.put(RESERVATION_COLUMN_FROM_TIME, r.getFromTime());
        contentValues.put(RESERVATION_COLUMN_TO_TIME, r.getToTime());
        contentValues.put(RESERVATION_COLUMN_STAFF_ID, r.getStaffId());
        contentValues.put(RESERVATION_COLUMN_TYPE_ID, r.mType);
        return contentValues;
    }

    private Reservation getReservationFromCursor(Cursor cursor) {
        Reservation r = new Reservation();
        r.setId(cursor.getInt(0));
        r.setOwnerId(cursor.getInt(1));
        r.setParentId(cursor.getInt(2));
        r.setSubject(cursor.getString(3));
        r.setMessage(cursor.getString(4));
        // setOwnerId was already called with user_id at index 1; this second call overwrites it,
        // so the object keeps the ownerId value. For rows written by putReservationToContentValues
        // both columns hold the same number.
        r.setOwnerId(cursor.getInt(5));
        r.setAssigner(cursor.getString(6));
        r.setReserveDate(cursor.getString(7));
        r.setFromTime(cursor.getString(8));
        r.setToTime(cursor.getString(9));
        r.setStaffId(cursor.getInt(10));
        r.mType = cursor.getInt(11);
        return r;
    }

    /**
     * Get an reservation with id = id
     *
     * @param id
     * @param userID
     * @return
     */
    public Reservation getReservation(int id, int userID) {
        // Both id and userID must match, so asking for id 5 with user 2 returns null when
        // reservation 5 belongs to user 3.
        String selectQuery = "SELECT * FROM " + RESERVATION_TABLE_NAME + " WHERE " + RESERVATION_COLUMN_ID + "=" + id + " AND " + RESERVATION_COLUMN_USER_ID + "=" + userID;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Reservation r = null;
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                r = getReservationFromCursor(cursor);
            }
            cursor.close();
        }
        db.close();
        return r;
    }

    /**
     * Delete an reservation with id     = id
     *
     * @param id
     * @param userID
     */
    public void deleteReservation(int id, int userID) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes only when id and user both match. No row count is returned, so the caller cannot
        // tell whether anything was removed.
        String sql = "DELETE FROM " + RESERVATION_TABLE_NAME + " WHERE " + RESERVATION_COLUMN_ID + "=" + id + " AND " + RESERVATION_COLUMN_USER_ID + "=" + userID;
        db.execSQL(sql);
        db.close();
    }

    /**
     * Keeps the listed ids and deletes the user's other reservations.
     * Example: ids [5, 6] with userID 2 removes user 2's rows except 5 and 6. Other users' rows
     * are untouched. An empty list removes all of the user's reservations.
     */
    public void deleteReservationsExcept(ArrayList<Integer> ids, int userID) {
        SQLiteDatabase db = this.getWritableDatabase();
        String idString = TextUtils.join(", ", ids);
        String sql = String.format("DELETE FROM " + RESERVATION_TABLE_NAME + " WHERE " + RESERVATION_COLUMN_ID + " NOT IN (%s) AND " + RESERVATION_COLUMN_USER_ID + "=" + userID + ";", idString);
        db.execSQL(sql);
        db.close();
    }

    /**
     * Give all records of the user in the table
     *
     * @return
     */
    public List<Reservation> getAllReservations(int userID) {

        List<Reservation> list = new ArrayList<Reservation>();
        // Filters on user_id only. There is no ORDER BY, so the list follows the order SQLite
        // returns rather than the reservation date.
        String selectQuery = "SELECT * FROM " + RESERVATION_TABLE_NAME + " WHERE " + RESERVATION_COLUMN_USER_ID + "=" + userID;

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                // A row that throws while being mapped is dropped and the loop moves on, so one
                // unreadable row does not lose the rest of the list.
                try {
                    Reservation r = getReservationFromCursor(cursor);
                    list.add(r);
                } catch (Exception ex) {
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return list;
    }
    //endregion

    //region Shop
    private ContentValues putShopToContentValues(Shop shop) {
        // Builds the full 28-column row for a shop; insertShop and updateShop both use it, so both
        // write the same set. logo is taken from the public field.
        ContentValues contentValues = new ContentValues();
        contentValues.put(SHOPS_COLUMN_ID, shop.getId());
        contentValues.put(SHOPS_COLUMN_APP_ID, shop.getAppId());
        contentValues.put(SHOPS_COLUMN_NAME, shop.getName());
        contentValues.put(SHOPS_COLUMN_ADDRESS, shop.getAddress());
        contentValues.put(SHOPS_COLUMN_LAT, shop.getLatitude());
        contentValues.put(SHOPS_COLUMN_LONG, shop.getLongitude());
        contentValues.put(SHOPS_COLUMN_PHONE, shop.getPhone());
        contentValues.put(SHOPS_COLUMN_EMAIL, shop.getEmail());
        contentValues.put(SHOPS_COLUMN_PICTURE_URL, shop.getPicture());
        // The time zone goes into the INTEGER column and is read back with getInt.
        contentValues.put(SHOPS_COLUMN_TIME_ZONE, shop.getTimeZone());
        contentValues.put(SHOPS_COLUMN_MONDAY_FROM, shop.getMondayFrom());
        contentValues.put(SHOPS_COLUMN_MONDAY_TO, shop.getMondayTo());
        contentValues.put(SHOPS_COLUMN_TUESDAY_FROM, shop.getTuesdayFrom());
        contentValues.put(SHOPS_COLUMN_TUESDAY_TO, shop.getTuesdayTo());
        contentValues.put(SHOPS_COLUMN_WEDNESDAY_FROM, shop.getWednesdayFrom());
        contentValues.put(SHOPS_COLUMN_WEDNESDAY_TO, shop.getWednesdayTo());
        contentValues.put(SHOPS_COLUMN_THURSDAY_FROM, shop.getThursdayFrom());
        contentValues.put(SHOPS_COLUMN_THURSDAY_TO, shop.getThursdayTo());
        contentValues.put(SHOPS_COLUMN_FRIDAY_FROM, shop.getFridayFrom());
        contentValues.put(SHOPS_COLUMN_FRIDAY_TO, shop.getFridayTo());
        contentValues.put(SHOPS_COLUMN_SATURDAY_FROM, shop.getSaturdayFrom());
        contentValues.put(SHOPS_COLUMN_SATURDAY_TO, shop.getSaturdayTo());
        contentValues.put(SHOPS_COLUMN_SUNDAY_FROM, shop.getSundayFrom());
        contentValues.put(SHOPS_COLUMN_SUNDAY_TO, shop.getSundayTo());
        contentValues.put(SHOPS_COLUMN_DESCRIPTION, shop.getDescription());
        contentValues.put(SHOPS_COLUMN_MODIFIED, shop.getModified());
        contentValues.put(SHOPS_COLUMN_CREATED, shop.getCreated());
        contentValues.put(SHOPS_COLUMN_LOGO, shop.logo);

        return contentValues;
    }

    /**
     * Create and insert one record in the table.
     *
     * @param shop
     * @return
     */
    public boolean insertShop(Shop shop) {
        // Get access to the database
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = putShopToContentValues(shop);
        // Plain insert. If the shop id already exists, the primary key rejects the row, insert
        // returns -1 and the stored shop is kept, while the method still returns true; updateShop
        // is what changes an existing shop.
        db.insert(SHOPS_TABLE_NAME, null, contentValues);
        db.close();

        return true;
    }

    /**
     * Create and insert all records in the table.
     *
     * @param shops
     * @return
     */
    public boolean insertShops(List<Shop> shops) {
        // Inserts shops one at a time. For repeated ids only the first is stored, because the
        // plain insert rejects the rest.
        for (Shop shop : shops) {
            insertShop(shop);
        }
        return true;
    }

    /**
     * Update record in the table.
     *
     * @param shop
     * @return
     */
    public boolean updateShop(Shop shop) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = putShopToContentValues(shop);
        // Rewrites every column of the shop with this id. With no such row nothing changes, and
        // the method returns true regardless.
        db.update(SHOPS_TABLE_NAME, contentValues, SHOPS_COLUMN_ID + " = " + shop.getId(), null);
        db.close();

        return true;
    }

    private Shop getShopFromCursor(Cursor cursor) {
        // Maps a SELECT * shop row by position: 0 id, 1 app_id, 2 to 8 name through picture, 9
        // timezone, 10 to 23 the weekday from/to pairs starting with Monday, 24 description, 25
        // modified, 26 created, 27 logo. Adding a column anywhere but the end in onCreate shifts
        // these.
        Shop shopItem = new Shop();

        shopItem.setId(cursor.getInt(0));
        shopItem.setAppId((cursor.getString(1)));
        shopItem.setName(cursor.getString(2));
        shopItem.setAddress(cursor.getString(3));
        shopItem.setLatitude(cursor.getString(4));
        shopItem.setLongitude(cursor.getString(5));
        shopItem.setPhone(cursor.getString(6));
        shopItem.setEmail(cursor.getString(7));
        shopItem.setPicture(cursor.getString(8));
        shopItem.setTimeZone(cursor.getInt(9));
        shopItem.setMondayFrom(cursor.getString(10));
        shopItem.setMondayTo(cursor.getString(11));
        shopItem.setTuesdayFrom(cursor.getString(12));
        shopItem.setTuesdayTo(cursor.getString(13));
        shopItem.setWednesdayFrom(cursor.getString(14));
        shopItem.setWednesdayTo(cursor.getString(15));
        shopItem.setThursdayFrom(cursor.getString(16));
        shopItem.setThursdayTo(cursor.getString(17));
        shopItem.setFridayFrom(cursor.getString(18));
        shopItem.setFridayTo(cursor.getString(19));
        shopItem.setSaturdayFrom(cursor.getString(20));
        shopItem.setSaturdayTo(cursor.getString(21));
        shopItem.setSundayFrom(cursor.getString(22));
        shopItem.setSundayTo(cursor.getString(23));
        shopItem.setDescription(cursor.getString(24));
        shopItem.setModified(cursor.getString(25));
        shopItem.setCreated(cursor.getString(26));
        shopItem.logo = cursor.getString(27);
        return shopItem;
    }

    /**
     * Get an shop with id = id
     *
     * @param id
     * @return
     */
    public Shop getShop(int id) {
        // Returns null when no shop has the id; otherwise the row goes through getShopFromCursor.
        String selectQuery = "SELECT * FROM " + SHOPS_TABLE_NAME + " WHERE " + SHOPS_COLUMN_ID + " = " + id;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Shop shop = null;
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                shop = getShopFromCursor(cursor);
            }
            cursor.close();
        }
        db.close();

        return shop;
    }

    /**
     * Give number of records in the table
     *
     * @return
     */
    public int getNumberShops() {
        // Get access to the database
        SQLiteDatabase db = this.getReadableDatabase();
        // Counts every stored shop.
        int count = (int) DatabaseUtils.queryNumEntries(db, SHOPS_TABLE_NAME);

        return count;
    }

    /**
     * Delete an shop with id     = id
     *
     * @param id
     * @return
     */
    public Integer deleteShop(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Binds the id as text and returns how many rows were removed, 0 or 1.
        int result = db.delete(SHOPS_TABLE_NAME, SHOPS_COLUMN_ID + " = ? ", new String[]{Integer.toString(id)});

        db.close();
        return result;
    }

    /**
     * Keeps only the listed shops: ids [1] leaves at most the shop with id 1. An empty list
     * removes every shop.
     */
    public void deleteShopNotIds(ArrayList<Integer> ids) {
        SQLiteDatabase db = this.getWritableDatabase();
        String idString = TextUtils.join(", ", ids);
        String sql = String.format("DELETE FROM " + SHOPS_TABLE_NAME + " WHERE " + SHOPS_COLUMN_ID + " NOT IN (%s);", idString);
        db.execSQL(sql);
        db.close();
    }

    /**
     * Give all records in the table
     *
     * @return
     */
    public List<Shop> getAllShops() {
        List<Shop> list = new ArrayList<Shop>();
        String selectQuery = "SELECT * FROM " + SHOPS_TABLE_NAME;

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);
        // An empty table skips the loop and returns an empty list. Otherwise each row is turned
        // into a Shop by getShopFromCursor.
        if (cursor.moveToFirst()) {
            do {
                if (cursor.getCount() > 0) {
                    Shop shop = getShopFromCursor(cursor);
                    list.add(shop);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return list;
    }


    //endregion

    //region My cart

    /**
     * Build the content values of a cart.
     *
     * @param cart
     * @return
     */
    private ContentValues putMyCartToContentValues(MyCart cart) {
        // id is left out, so SQLite assigns it on insert and an updated row keeps its id. The
        // whole cart is serialised by generateJson into one text column, so its contents cannot be
        // queried as separate columns.
        ContentValues contentValues = new ContentValues();
        contentValues.put(MY_CART_COLUMN_DATE_TIME, cart.getDateTime());
        contentValues.put(MY_CART_COLUMN_JSON, cart.generateJson());
        return contentValues;
    }

    public int insertMyCart(MyCart cart) {
        // Get access to the database
        SQLiteDatabase db = this.getWritableDatabase();
        // db.insert returns the new rowid, which is the cart id because id is INTEGER PRIMARY KEY,
        // or -1 when the insert fails. The long is cast to int; that number is the id updateMyCart
        // and deleteMyCart match on.
        int result = (int) db.insert(MY_CART_TABLE_NAME, null, putMyCartToContentValues(cart));

        return result;
    }

    /**
     * Update record in the table.
     *
     * @param cart
     * @return
     */
    public boolean updateMyCart(MyCart cart) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Replaces date_time and json of the cart whose id equals cart.getId(). A cart that was
        // never inserted has no row to match, so nothing changes.
        db.update(MY_CART_TABLE_NAME, putMyCartToContentValues(cart), MY_CART_COLUMN_ID + " = " + cart.getId(), null);

        return true;
    }

    /**
     * Read a cart from the current cursor row
     *
     * @param cursor
     * @return
     */
    private MyCart getMyCartFromCursor(Cursor cursor) {
        // Reads id, date_time and json at indexes 0 to 2. The JSON text is passed to setJson as
        // stored, without parsing.
        MyCart cart = new MyCart();

        cart.setId(cursor.getInt(0));
        cart.setDateTime(cursor.getString(1));
        cart.setJson(cursor.getString(2));
        return cart;
    }

    /**
     * Delete an myCart with id     = id
     *
     * @param id
     * @return
     */
    public Integer deleteMyCart(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns 1 when the cart existed and was removed, 0 otherwise.
        return db.delete(MY_CART_TABLE_NAME, MY_CART_COLUMN_ID + " = ? ", new String[]{Integer.toString(id)});
    }

    /**
     * Give all records in the table
     *
     * @return
     */
    public List<MyCart> getAllMyCarts() {
        List<MyCart> list = new ArrayList<MyCart>();
        String selectQuery = "SELECT * FROM " + MY_CART_TABLE_NAME;

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                MyCart cart = getMyCartFromCursor(cursor);
                // Carts whose stored JSON is an empty string are left out of the result. Such a
                // row stays in the table but is never returned.
                if (!cart.getJson().isEmpty()) {
                    list.add(cart);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return list;
    }

    //endregion

}
