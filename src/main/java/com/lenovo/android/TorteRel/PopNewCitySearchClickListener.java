/*
 * Starts a search for the proposed city name. It shows a progress dialog, marks the search
 * pending, strips a trailing ignore suffix, queues a search request and starts RefreshService. It
 * registers the activity's receiver for the searched broadcast before dismissing the dialog.
 */
package com.lenovo.android.TorteRel;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

final class PopNewCitySearchClickListener implements
        DialogInterface.OnClickListener {
    private PopNewCityActivity activity;

    PopNewCitySearchClickListener(PopNewCityActivity a) {
        this.activity = a;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.progressDialog.setMessage(activity
                .getResources().getString(R.string.searching));
        activity.progressDialog.show();
        // Set before the service starts so that the receiver accepts the result instead of
        // discarding it.
        activity.searchPending = true;
        String addCityName = activity.newCityName;
        String ignoreChar = activity.getString(R.string.cityNameIgnoreChar);
        if (addCityName.endsWith(ignoreChar)) {
            // Example: with a suffix "X", the name "TownX" becomes "Town", while "X" alone trims
            // to empty and so stays "X".
            String trimmedName = addCityName.substring(0,
                    addCityName.length() - ignoreChar.length());
            // keep the full name if only the ignored suffix was entered
            if (trimmedName == null || trimmedName.length() <= 0) {
                trimmedName = addCityName;
            }
            addCityName = trimmedName;
        }
        RefreshService.addRequest(new RefreshRequest(
                RefreshType.REFRESH_TYPE_SEARCH, addCityName));
        activity.startService(new Intent(
                "com.lenovo.android.TorteRel.RefreshService"));
        // Registration happens only while receiverRegistered is false, and markReceiverRegistered
        // runs before registerReceiver.
        if (!activity.receiverRegistered) {
            PopNewCityActivity.markReceiverRegistered(activity);
            IntentFilter filter = new IntentFilter(
                    "com.lenovo.android.TorteRel.searched");
            activity.registerReceiver(activity.searchReceiver,
                    filter);
        }
        dialog.dismiss();
    }
}
