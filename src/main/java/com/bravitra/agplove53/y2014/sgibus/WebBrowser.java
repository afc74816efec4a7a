/*
 * Activity that inflates activity_web_browser and fills its WebView only when the starting intent
 * asks for the location terms.
 */
package com.bravitra.agplove53.y2014.sgibus;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows a page in a WebView; extra TYPE "LocationAgree" shows the location terms.
 */
public class WebBrowser extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_browser);
		// Putting the constant first keeps a missing extra from throwing; any other TYPE leaves
		// the WebView blank.
		if ("LocationAgree".equals(getIntent().getStringExtra("TYPE"))) {
			((WebView) findViewById(R.id.webView)).loadUrl("file:///android_asset/location_terms.html");
		}
	}
}
