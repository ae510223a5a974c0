/*
 * Creates and versions the SQLite database weather.db with two tables. weather_condition holds
 * rows of weather text and icon columns tagged with a city_index, and city_list holds city names.
 * Any upgrade drops both tables and rebuilds them empty.
 */
package com.lenovo.android.TorteRel;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class WeatherDbHelper extends SQLiteOpenHelper {
    WeatherDbHelper(Context context) {
        // Version 6: opening a file stored at a lower version runs onUpgrade, for example
        // onUpgrade(db, 5, 6).
        super(context, "weather.db", null, 6);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        String weatherCondition = "CREATE TABLE " + "weather_condition" + " ("
                + "_id INTEGER PRIMARY KEY" + "," + "city_index INTEGER"
                + "," + "city TEXT" + "," + "date TEXT" + "," + "status TEXT"
                + "," + "status1 TEXT" + "," + "status2 TEXT" + ","
                + "direction1 TEXT" + "," + "direction2 TEXT" + ","
                + "power TEXT" + "," + "temperature TEXT" + ","
                + "temperature1 TEXT" + "," + "temperature2 TEXT" + ","
                + "zwx_l TEXT" + "," + "ktk_l TEXT" + "," + "xcz_l TEXT" + ","
                + "chy_l TEXT" + "," + "pollution_l TEXT" + "," + "image TEXT"
                + "," + "icon1 INTEGER" + "," + "icon2 INTEGER" + ");";
        String cityList = "CREATE TABLE " + "city_list" + " ("
                + "_id INTEGER PRIMARY KEY" + "," + "city TEXT" + ");";
        db.execSQL(weatherCondition);
        db.execSQL(cityList);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion,
            int newVersion) {
        // Dropping both tables discards all stored rows, since nothing is migrated; IF EXISTS
        // keeps this from failing when a table is already absent.
        db.execSQL("DROP TABLE IF EXISTS weather_condition");
        db.execSQL("DROP TABLE IF EXISTS city_list");
        onCreate(db);
    }
}
