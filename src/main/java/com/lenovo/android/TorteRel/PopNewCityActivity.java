/*
 * Asks in a dialog whether to use a newly located city, named by the "KEY_NEW_CITY_NAME" intent
 * extra. The dialog's buttons and keys, and the progress dialog's cancel, are handled by listener
 * classes. When an activity started from here returns RESULT_OK, the name is stored as the last
 * known city. In every case the result is passed on and this activity finishes. searchReceiver is
 * not registered in onCreate, so onDestroy unregisters it only after markReceiverRegistered has
 * set the flag.
 */
package com.lenovo.android.TorteRel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

/**
 * 弹出新增城市信息
 */
public class PopNewCityActivity extends Activity
{
	String newCityName;
	ProgressDialog progressDialog;

	static void showToast(PopNewCityActivity activity, int resId)
	{
		Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
	}

	static void markReceiverRegistered(PopNewCityActivity activity)
	{
		activity.receiverRegistered = true;
	}
	
	@Override
	protected void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		// If the extra is missing, this is null and the message text shows "null".
		newCityName = getIntent().getStringExtra("KEY_NEW_CITY_NAME");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle(R.string.app_name)
	    .setMessage(getString(R.string.curPositionHadLocated) + newCityName + getString(R.string.curPositionHadLocatedEnd))
		.setPositiveButton(android.R.string.yes, new PopNewCitySearchClickListener(this))
        .setNegativeButton(android.R.string.cancel, new PopNewCityDismissClickListener(this, this));
		AlertDialog dialog = builder.create();
		dialog.setOnKeyListener(new PopNewCityKeyListener(this, this));
		dialog.show();

		progressDialog = new ProgressDialog(this);
		progressDialog.setOnCancelListener(new PopNewCityCancelListener(this));
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (Activity.RESULT_OK == resultCode) 
		{				
	    	WeatherCityManager.setLastKnownCityName(this, newCityName);			
		}
		setResult(resultCode, data);
		finish();
	}
	
	boolean searchPending = false;
    boolean receiverRegistered = false;
    BroadcastReceiver searchReceiver = new PopNewCitySearchReceiver(this);

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		// Android throws IllegalArgumentException when unregistering a receiver that was never
		// registered, so the flag guards this call.
		if (receiverRegistered)
			unregisterReceiver(searchReceiver);
	}

}
