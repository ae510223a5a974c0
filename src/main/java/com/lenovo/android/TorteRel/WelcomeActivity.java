/*
 * Entry activity that shows a notice dialog before opening MainActivity. The
 * PREF_GPRS_TIP_DISPLAY_ONCE preference, true by default, decides what happens. While it is true,
 * the dialog with its display_once checkbox is shown, and its OK, Cancel and back-key listeners
 * either continue to MainActivity or finish. Once it is false, the activity goes straight to
 * MainActivity and finishes.
 */
package com.lenovo.android.TorteRel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

public class WelcomeActivity extends Activity{
    
    /**
     * Read by WelcomeOkListener. It is set only when the dialog is built, so it stays null when
     * the dialog is skipped.
     */
    CheckBox displayOnceBox;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // check display_once
        SharedPreferences myPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to true, so a fresh install shows the dialog; only WelcomeOkListener writes
        // false.
        boolean onceDisplay = myPreferences.getBoolean("PREF_GPRS_TIP_DISPLAY_ONCE", true);
        if (onceDisplay == true) {
            LayoutInflater factory = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = factory.inflate(R.layout.welcome, null);
            
            displayOnceBox = (CheckBox)view.findViewById(R.id.display_once);
            
            AlertDialog.Builder builder = new AlertDialog.Builder(this);       
            builder.setTitle(R.string.app_name) 
            .setView(view)
            .setPositiveButton(android.R.string.yes, new WelcomeOkListener(this, this)) 
            .setNegativeButton(android.R.string.cancel, new WelcomeCancelListener(this, this)); 
                
            AlertDialog alert = builder.create();  
                
            // Back-key presses go to WelcomeKeyListener, which also finishes this activity.
            alert.setOnKeyListener(new WelcomeKeyListener(this, this));
                
            alert.show();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
            // Finishing removes this activity, so pressing back in MainActivity does not return
            // here.
            finish();
        }
    }
}
