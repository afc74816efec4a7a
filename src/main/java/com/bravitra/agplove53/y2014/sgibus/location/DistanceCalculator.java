/*
 * Haversine distance on a sphere of mean Earth radius, with inputs in degrees.
 */
package com.bravitra.agplove53.y2014.sgibus.location;

/**
 * The great-circle distance between two latitude/longitude points.
 */
public class DistanceCalculator {
	private static final double EARTH_RADIUS_METER = 6371008.8;

	// unit "meter" gives metres, any other unit kilometres
	public static double distanceNew(double lat1, double lon1, double lat2, double lon2, String unit) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		// The atan2 form stays accurate for very close and near-antipodal points. Example: points
		// one degree of latitude apart give about 111195 m, or 111.195 for any other unit.
		double meter = 2 * EARTH_RADIUS_METER * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		return "meter".equals(unit) ? meter : meter / 1000;
	}
}
