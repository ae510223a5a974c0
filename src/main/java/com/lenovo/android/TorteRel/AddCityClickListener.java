/*
 * Opens CityPickerActivity on each click, using the context held by the given addCityView to build
 * the explicit intent and start it.
 */
package com.lenovo.android.TorteRel;

import android.content.Intent;
import android.view.View;

final class AddCityClickListener implements View.OnClickListener {
	private addCityView view;
	AddCityClickListener(addCityView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(this.view.context, CityPickerActivity.class);
		this.view.context.startActivity(intent);
	}
}
