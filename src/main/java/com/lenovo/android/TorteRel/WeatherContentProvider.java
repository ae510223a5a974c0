/*
 * Content provider for the authority com.lenovo.ContentProvider.sinaWeather, backed by two SQLite
 * tables, weather_condition and city_list, opened through WeatherDbHelper. Every request goes
 * through the static UriMatcher, which maps the path to a table. For the id and cityIndex forms it
 * also adds a fixed condition that is ANDed with the caller's where clause. delete, update and
 * insert notify the ContentResolver, and query registers its cursor on the requested URI, so
 * observers see changes made through the provider. onCreate only builds the helper; each call
 * opens the database with getReadableDatabase or getWritableDatabase.
 */
package com.lenovo.android.TorteRel;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

public class WeatherContentProvider extends ContentProvider{
    /**
     * Set in onCreate, which the platform calls before any query or write; every CRUD method opens
     * the database through it.
     */
    private WeatherDbHelper dbHelper;
    
    /**
     * Match codes returned by uriMatcher; they only need to be distinct.
     * WEATHER_CONDITION_CITY_INDEX selects weather rows by their city_index column rather than by
     * _id.
     */
    private static final int WEATHER_CONDITIONS = 1;
    private static final int WEATHER_CONDITION_ID = 2;
    private static final int WEATHER_CONDITION_CITY_INDEX = 5;
    private static final int CITY_LIST = 3;
    private static final int CITY_LIST_ID = 4;
    
    private static final UriMatcher uriMatcher;
    /**
     * Identity map from exposed column names to table columns, used for both tables in query.
     * SQLiteQueryBuilder rejects a requested column that is missing from the map, so a new column
     * must be added here as well.
     */
    private static HashMap projectionMap;
    
   /*
    * URI patterns served by this provider and the columns exposed by queries
    */
    static {
        // With NO_MATCH, an unregistered path returns -1, which falls to the default branches that
        // throw IllegalArgumentException.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.lenovo.ContentProvider.sinaWeather", 
                "weatherConditions", WEATHER_CONDITIONS);
        uriMatcher.addURI("com.lenovo.ContentProvider.sinaWeather", 
                "weatherConditions/#", WEATHER_CONDITION_ID);
        // Three segments, so it cannot be confused with weatherConditions/#. Because # accepts
        // only digits, weatherConditions/cityIndex/3 yields segment 2 equal to 3.
        uriMatcher.addURI("com.lenovo.ContentProvider.sinaWeather", 
                "weatherConditions/cityIndex/#", WEATHER_CONDITION_CITY_INDEX);
        uriMatcher.addURI("com.lenovo.ContentProvider.sinaWeather",
                "CityList", CITY_LIST);
        uriMatcher.addURI("com.lenovo.ContentProvider.sinaWeather",
                "CityList/#", CITY_LIST_ID);
        projectionMap = new HashMap();
        projectionMap.put("_id", "_id");
        projectionMap.put("city_index", "city_index");
        projectionMap.put("city", "city");
        projectionMap.put("date", "date");
        projectionMap.put("status", "status");
        projectionMap.put("status1", "status1");
        projectionMap.put("status2", "status2");
        projectionMap.put("direction1", "direction1");
        projectionMap.put("direction2", "direction2");
        projectionMap.put("power", "power");
        projectionMap.put("temperature", "temperature");
        projectionMap.put("temperature1", "temperature1");
        projectionMap.put("temperature2", "temperature2");
        projectionMap.put("zwx_l", "zwx_l");
        projectionMap.put("ktk_l", "ktk_l");
        projectionMap.put("xcz_l", "xcz_l");
        projectionMap.put("chy_l", "chy_l");
        projectionMap.put("pollution_l", "pollution_l");
        projectionMap.put("image", "image");
        projectionMap.put("icon1", "icon1");
        projectionMap.put("icon2", "icon2");
      
    }
    
    @Override
    //delete the weatherCondition instance or the whole tables.
    public int delete(Uri uri, String where, String[] whereArgs) {
        int count = 0;
        String finalWhere;
        
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        
        switch(uriMatcher.match(uri)) {
        case WEATHER_CONDITIONS:
            count = db.delete("weather_condition", where, whereArgs);
            break;
        case WEATHER_CONDITION_ID:
            // delete the weatherCondition instance by ID.
            String id = uri.getPathSegments().get(1);
            // For weatherConditions/7 the segments are weatherConditions and 7, so the clause
            // starts as _id=7. A caller clause such as status=? becomes _id=7 AND (status=?), and
            // whereArgs still bind only to the caller's placeholders.
            finalWhere = "_id=" + id;
            
            if(!TextUtils.isEmpty(where)) {
                finalWhere += " AND (" + where + ")";
            }
            
            count = db.delete("weather_condition", finalWhere, whereArgs);
            break;
        case CITY_LIST:
            count = db.delete("city_list", where, whereArgs);
            break;
        case CITY_LIST_ID:
            String cityId = uri.getPathSegments().get(1);
            finalWhere = "_id=" + cityId;
            
            if (!TextUtils.isEmpty(where)) {
                finalWhere += " AND (" + where + ")";
            }

            count = db.delete("city_list", finalWhere, whereArgs);
            break;
        case WEATHER_CONDITION_CITY_INDEX:
            // Segment 2 is the number after cityIndex; all weather rows for that city index are
            // removed, narrowed further by any caller clause.
            String cityIndex = uri.getPathSegments().get(2);
            finalWhere = "city_index=" + cityIndex;
            if (!TextUtils.isEmpty(where)) {
                finalWhere += " AND (" + where + ")";
            }
            count = db.delete("weather_condition", finalWhere, whereArgs);
            break;
        default: 
            throw new IllegalArgumentException("Unknown URI " + uri );
        }
        
        // Sent on the URI as given, even when count is zero; cursors returned by query watch their
        // request URI, so they are told to requery.
        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }
    
    @Override
    // return the MIME type associated with the content URL
    public String getType(Uri uri) {
        String MIMEType;
        // Collection URIs, including the cityIndex form that can match several rows, report the
        // dir type, and id URIs report the item type. Both tables share one subtype.
        switch (uriMatcher.match(uri)) {
        case WEATHER_CONDITIONS:
        case CITY_LIST:
        case WEATHER_CONDITION_CITY_INDEX:
            // return a String that indicates the MIME type for a list of conditions
            MIMEType = "vnd.android.cursor.dir/vnd.lenovo.sinaWeather";
            break;
        case WEATHER_CONDITION_ID:
        case CITY_LIST_ID:
            // return a String that indicates the MIME type for single condition
            MIMEType = "vnd.android.cursor.item/vnd.lenovo.sinaWeather";
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return MIMEType;
    }

    @Override
    // insert a new conditions into the ContentProvider. 
    public Uri insert(Uri uri, ContentValues initialValues) {
        ContentValues values;
        
        // A null argument is replaced by an empty ContentValues; otherwise the caller's values are
        // copied into a new object.
        if(initialValues != null) {
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }
        
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        
        Uri mUri;
        
        // Only the two collection URIs accept inserts; id and cityIndex URIs fall through to the
        // IllegalArgumentException below.
        if (uriMatcher.match(uri) == WEATHER_CONDITIONS) {
            long rowId = db.insert("weather_condition", null, values);
        
            // SQLiteDatabase.insert returns -1 on failure, so a non-positive id becomes an
            // SQLException. The returned URI appends the new row id to
            // WeatherCityManager.CONTENT_URI; id 12 gives that URI followed by /12.
            if(rowId > 0) {
                mUri = ContentUris.withAppendedId(WeatherCityManager.CONTENT_URI, rowId);
            
                // The notification goes to the new row's URI, not to the URI passed in.
                getContext().getContentResolver().notifyChange(mUri, null);
            
                return mUri;
            }
            throw new SQLException("Failed to insert row into " + uri);
        }
        
        if (uriMatcher.match(uri) != CITY_LIST) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        long rowId = db.insert("city_list", null, values);
        if (rowId <= 0) {
            throw new SQLException("Failed to insert row into " + uri);
        }
        // Same pattern for city_list, with the row URI built from
        // WeatherCityManager.CITY_LIST_URI.
        mUri = ContentUris.withAppendedId(WeatherCityManager.CITY_LIST_URI, rowId);
        getContext().getContentResolver().notifyChange(mUri, null);
        
        return mUri;
    }
 
    @Override
    // initial Provider when the ContentProvider is started.
    public boolean onCreate() {
        // Only constructs the helper; returning true reports that the provider loaded.
        dbHelper = new WeatherDbHelper(getContext());
        return true;
    }

    /**
     * uri      The URI to query.
     * projection The list of columns to put into the cursor. If 
     *            null all columns are included.
     * where    A selection criteria to apply when filtering rows. 
     *            If null then all rows are included.
     * whereArg You may include ?s in selection, which will be 
     *          replaced by the values into this array, in order.
     * sortOrder Clause specifying the sort order which may be null.
     *            
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String where,
            String[] whereArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        
        // Each branch sets the table and, for id and cityIndex URIs, adds a fixed condition with
        // appendWhere. The builder combines that condition with the caller's where clause using
        // AND, so weatherConditions/cityIndex/N filters on city_index=N.
        switch(uriMatcher.match(uri)) {
        case WEATHER_CONDITIONS:
            qb.setTables("weather_condition");
            qb.setProjectionMap(projectionMap);
            break;
        case WEATHER_CONDITION_ID:
            qb.setTables("weather_condition");
            qb.setProjectionMap(projectionMap);
            qb.appendWhere("_id=" + uri.getPathSegments().get(1));
            break;
        case CITY_LIST:
            qb.setTables("city_list");
            qb.setProjectionMap(projectionMap);
            break;
        case CITY_LIST_ID:
            qb.setTables("city_list");
            qb.setProjectionMap(projectionMap);
            qb.appendWhere("_id=" + uri.getPathSegments().get(1));
            break;
        case WEATHER_CONDITION_CITY_INDEX:
            qb.setTables("weather_condition");
            qb.setProjectionMap(projectionMap);
            qb.appendWhere("city_index=" + uri.getPathSegments().get(2));
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);            
        }
        
        String orderBy;
        
        //set the default sort order if none was set
        if(TextUtils.isEmpty(sortOrder)){
            // insure that the default order is accending
            orderBy = "_id ASC";
        }else {
            orderBy = sortOrder;
        }
        
        // Get the Data base and run the query
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Grouping and having are not used; the requested columns are checked against
        // projectionMap, as noted on that field.
        Cursor c = qb.query(db, projection, where, whereArgs, null, null, orderBy);
        
        // Tell the cursor what uri to watch so it knows when its source data change
        c.setNotificationUri(getContext().getContentResolver(), uri);

        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        int count;
        String finalWhere;
        
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        
        // Mirrors delete: the same URI forms, the same AND of the fixed condition with the
        // caller's clause, and the same notification on the URI as given, even when no row
        // changed.
        switch (uriMatcher.match(uri)) {
        case WEATHER_CONDITIONS:
            count = db.update("weather_condition", values, where, whereArgs);
            break;
        case WEATHER_CONDITION_ID:
            String id = uri.getPathSegments().get(1);
            finalWhere = "_id=" + id;
            if(!TextUtils.isEmpty(where)) {
                finalWhere += " AND (" + where + ")";
            }
            count = db.update("weather_condition", values, finalWhere, whereArgs);
            break;
        case CITY_LIST:
            count = db.update("city_list", values, where, whereArgs);
            break;
        case CITY_LIST_ID:
            String cityId = uri.getPathSegments().get(1);
            finalWhere = "_id=" + cityId;
            if (!TextUtils.isEmpty(where)) {
                finalWhere += " AND (" + where + ")";
            }
            count = db.update("city_list", values, finalWhere, whereArgs);
            break;
        case WEATHER_CONDITION_CITY_INDEX:
            String cityIndex = uri.getPathSegments().get(2);
            finalWhere = "city_index=" + cityIndex;
            if (!TextUtils.isEmpty(where)) {
                finalWhere += " AND (" + where + ")";
            }
            count = db.update("weather_condition", values, finalWhere, whereArgs);
            break;
        default: throw new IllegalArgumentException("Unknown URI " + uri);
        }        
        getContext().getContentResolver().notifyChange(uri, null);
        
        return count;
    }

}
