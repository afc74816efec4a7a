package com.bravitra.agplove53.y2014.sgibus;

/**
 * State shared between the screens while the app runs.
 */
public class AppState {
	// The transfer lines of the subway station last looked up
	public static String S_STATION_TRANSFER_ID = "";
}
