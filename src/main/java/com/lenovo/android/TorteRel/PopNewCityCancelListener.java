package com.lenovo.android.TorteRel;

import android.content.DialogInterface;

final class PopNewCityCancelListener implements
        DialogInterface.OnCancelListener {
    private PopNewCityActivity activity;

    PopNewCityCancelListener(PopNewCityActivity a) {
        this.activity = a;
    }

    /**
     * Clearing searchPending makes PopNewCitySearchReceiver ignore any search result that arrives
     * after this.
     */
    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.searchPending = false;
        activity.finish();
    }
}
