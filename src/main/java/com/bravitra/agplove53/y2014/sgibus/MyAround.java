/*
 * Launcher activity that inflates activity_my_around, then calls CommonUtil.showLocationAgree with
 * 0 once its views exist.
 */
package com.bravitra.agplove53.y2014.sgibus;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bravitra.agplove53.y2014.sgibus.util.CommonUtil;

/**
 * The launcher screen: stops around the user, behind the location consent.
 */
public class MyAround extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate and setContentView, the point at which a theme change still
		// takes effect.
		CommonUtil.onActivityCreateSetTheme(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_around);
		CommonUtil.showLocationAgree(this, 0);
	}
}
