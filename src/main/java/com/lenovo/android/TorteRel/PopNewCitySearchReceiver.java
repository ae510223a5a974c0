/*
 * Handles the search-finished broadcast for the new-city prompt while a search is pending. Unlike
 * the picker's receiver, codes 1 and 2 finish the activity after the toast. Any other code opens
 * WebCityListActivity for a result with KEY_IF_CUR_POSITION_CITY set to true, keeping this
 * activity open.
 */
package com.lenovo.android.TorteRel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class PopNewCitySearchReceiver extends BroadcastReceiver {
    private PopNewCityActivity activity;

    PopNewCitySearchReceiver(PopNewCityActivity a) {
        this.activity = a;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.lenovo.android.TorteRel.searched")
                && activity.searchPending) {
            activity.progressDialog.dismiss();
            // Cleared before branching, so a duplicate broadcast is ignored;
            // PopNewCityCancelListener clears it too.
            activity.searchPending = false;
            Bundle bundle = intent.getExtras();
            // A missing KEY_SEARCH_RET reads as 0 and takes the default branch.
            switch (bundle.getInt("KEY_SEARCH_RET")) {
            case 1:
                PopNewCityActivity.showToast(activity, R.string.netErrorMsg);
                activity.finish();
                break;
            case 2:
                PopNewCityActivity.showToast(activity, R.string.searchResultZeroMsg);
                activity.finish();
                break;
            default:
                Intent selectIntent = new Intent();
                selectIntent.setClass(activity, WebCityListActivity.class);
                selectIntent.putExtra("KEY_IF_CUR_POSITION_CITY", true);
                activity.startActivityForResult(selectIntent, 0);
                break;
            }
        }
    }

}
