/*
 * Activity that lists every city name stored in the provider's city_list table and passes taps to
 * CityClickListener. onCreate reads the names into cityNames, which also backs the list adapter,
 * so list positions match cityNames indexes.
 */
package com.lenovo.android.TorteRel;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class WebCityListActivity extends Activity{
    private ListView listView;
    /**
     * Stays false unless CityLocator is enabled; in that case it takes the
     * KEY_IF_CUR_POSITION_CITY extra from the launching intent.
     */
    boolean currentPositionCity = false;
    /**
     * Filled in cursor order, which is _id ascending because the provider applies that default
     * when no sort is given.
     */
    ArrayList cityNames;
    
    public WebCityListActivity() {
        super();
        cityNames = new ArrayList();
    }
    
    static void showToast(WebCityListActivity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        setContentView(R.layout.search_results);

        if (CityLocator.enabled) {
            currentPositionCity = getIntent().getBooleanExtra("KEY_IF_CUR_POSITION_CITY", false);
        }
        
        listView = (ListView) findViewById(R.id.searchResultsList);
        listView.setOnItemClickListener(new CityClickListener(this));

        String[] columns = {"city"};
        
        try {
            Cursor cursor;

            // The null sort order lets the provider apply _id ASC.
            cursor = getContentResolver().query(WeatherCityManager.CITY_LIST_URI, columns, null, null, null);
 
            cityNames.clear();
            
            // With no rows the adapter is never set and the list stays empty.
            if (cursor.moveToFirst()) {
                do {
                    String name = cursor.getString(cursor.getColumnIndex("city"));
                    cityNames.add(name);
                } while (cursor.moveToNext());
                
                ArrayAdapter adapter = new ArrayAdapter(this, R.layout.simple_list_item_1,
                        cityNames);
                listView.setAdapter(adapter);
            }

            cursor.close();            
        } catch (Exception e) {
            // Any failure, including a null cursor, is only logged; the activity stays open
            // showing whatever the list holds.
            Log.e("updateView", e.toString());
        }

    }
}
