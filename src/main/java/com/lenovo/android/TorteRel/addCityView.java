/*
 * Custom LinearLayout that inflates add_city_view into itself, connects its addCityButton to an
 * AddCityClickListener, and plays the add_city_tip animation on the button as soon as the view is
 * built.
 */
package com.lenovo.android.TorteRel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

public class addCityView extends LinearLayout {
    Context context;

    /**
     * Constructor for creating the view in code; it delegates with null attributes.
     */
    addCityView(Context context) {
        this(context, null);
    }

    /**
     * Two-argument form, used when the view is inflated from XML.
     */
    public addCityView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        LayoutInflater layoutInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, this view becomes the parent of the inflated children, so
        // findViewById below finds the button.
        layoutInflater.inflate(R.layout.add_city_view, this, true);
 
        Button addCityButton = (Button) findViewById(R.id.addCityButton);
        addCityButton.setOnClickListener(new AddCityClickListener(this));

        Animation tipAnimation = AnimationUtils.loadAnimation(this.context,
                R.anim.add_city_tip);
        addCityButton.startAnimation(tipAnimation);
    }
}
