/*
 * Acts on the search-finished broadcast for the city picker while a search is pending: it closes
 * the progress dialog, clears the pending flag and branches on KEY_SEARCH_RET. Codes 1 and 2 show
 * an error toast and leave the picker open, while any other code opens WebCityListActivity for a
 * result.
 */
package com.lenovo.android.TorteRel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class CityPickerSearchReceiver extends BroadcastReceiver {
    private CityPickerActivity activity;

    CityPickerSearchReceiver(CityPickerActivity a) {
        this.activity = a;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // CityPickerCancelListener clears searchPending, so results arriving after a cancel are
        // dropped.
        if (action.equals("com.lenovo.android.TorteRel.searched")
                && activity.searchPending) {
            activity.progressDialog.dismiss();
            // Clearing the flag here also makes a second copy of the same broadcast fall through
            // untouched.
            activity.searchPending = false;
            Bundle bundle = intent.getExtras();
            // getInt yields 0 when the key is missing, which lands in the default branch.
            switch (bundle.getInt("KEY_SEARCH_RET")) {
            case 1:
                CityPickerActivity.showToast(activity, R.string.netErrorMsg);
                break;
            case 2:
                CityPickerActivity.showToast(activity, R.string.searchResultZeroMsg);
                break;
            default:
                Intent selectIntent = new Intent();
                selectIntent.setClass(activity, WebCityListActivity.class);
                activity.startActivityForResult(selectIntent, 0);
                break;
            }
        }
    }

}
