/*
 * Handles taps in the city picker list. While the list shows the search hint, a tap starts a
 * search for the typed text through RefreshService. Otherwise the tapped city name is added and
 * the picker finishes through CityPickerActivity.addCityAndFinish.
 */
package com.lenovo.android.TorteRel;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class CityPickerItemListener implements AdapterView.OnItemClickListener {
    
    private CityPickerActivity cityPicker;

    CityPickerItemListener(CityPickerActivity cityPicker) {
        this.cityPicker = cityPicker;
    }
    
    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        //if the search hint is showing, call the search function
        if(cityPicker.showingSearchHint) {
            cityPicker.progressDialog.setMessage(cityPicker.getResources().getString(R.string.searching));
            cityPicker.progressDialog.show();
            
            cityPicker.searchPending = true;
            
            RefreshRequest request = new RefreshRequest(RefreshType.REFRESH_TYPE_SEARCH, 
                    cityPicker.searchInput.getText().toString());
            // The request is queued before the service is started, the same order WeatherReceiver
            // uses.
            RefreshService.addRequest(request);
            cityPicker.startService(new Intent("com.lenovo.android.TorteRel.RefreshService"));
        } else {
            // for normal city
            String cityName = (String)cityPicker.cityNames.get(position); 
            // Receives the name stored at the tapped position in cityNames.
            CityPickerActivity.addCityAndFinish(cityPicker, cityName);
        }
    }
}
