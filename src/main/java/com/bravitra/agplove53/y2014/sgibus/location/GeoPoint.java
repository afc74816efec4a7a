/*
 * Immutable pair of doubles; the meaning of each axis follows the coordinate system the caller
 * uses.
 */
package com.bravitra.agplove53.y2014.sgibus.location;

/**
 * A point as x (easting or longitude) and y (northing or latitude).
 */
public class GeoPoint {
	private final double x;
	private final double y;

	public GeoPoint(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}
}
