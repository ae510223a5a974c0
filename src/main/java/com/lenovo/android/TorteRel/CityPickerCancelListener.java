package com.lenovo.android.TorteRel;

import android.content.DialogInterface;

final class CityPickerCancelListener implements
        DialogInterface.OnCancelListener {
    private CityPickerActivity activity;

    CityPickerCancelListener(CityPickerActivity a) {
        this.activity = a;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Clearing searchPending makes CityPickerSearchReceiver ignore a search result that arrives
        // after the cancel.
        activity.searchPending = false;
    }
}
