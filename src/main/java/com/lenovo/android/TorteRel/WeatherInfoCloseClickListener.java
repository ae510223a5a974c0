/*
 * Hides the view's dialogLayout with GONE, so it stops taking layout space; no refresh is started.
 */
package com.lenovo.android.TorteRel;

import android.view.View;

final class WeatherInfoCloseClickListener implements View.OnClickListener {
    private mainWeatherInfoView view;

    WeatherInfoCloseClickListener(mainWeatherInfoView mwv) {
        this.view = mwv;
    }

    @Override
    public final void onClick(View v) {
        view.dialogLayout.setVisibility(View.GONE);
    }
}
