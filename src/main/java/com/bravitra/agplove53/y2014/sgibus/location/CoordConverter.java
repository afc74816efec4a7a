/*
 * Transforms one point with proj4j: both systems are built from PROJ strings looked up by type
 * index, a new transform is made on each call, and the result comes back as a new GeoPoint.
 */
package com.bravitra.agplove53.y2014.sgibus.location;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;

/**
 * Converts points between coordinate systems: 0 is WGS84 longitude/latitude, 3 is the Korean TM
 * central belt on GRS80 (Korea 2000, false northing 500000 m) that the Incheon source sends.
 */
public class CoordConverter {
	/**
	 * Indexed by type code; slots 1 and 2 hold no definition, so both types must be 0 or 3.
	 * Example: (127, 38) in system 0 lands at about (200000, 500000) in system 3, its origin.
	 */
	private static final String[] SYSTEMS = {
			"+proj=longlat +datum=WGS84 +no_defs", null, null,
			"+proj=tmerc +lat_0=38 +lon_0=127 +k=1 +x_0=200000 +y_0=500000 +ellps=GRS80 +units=m +no_defs"};

	public static GeoPoint convert(int srcType, int dstType, GeoPoint in) {
		CRSFactory factory = new CRSFactory();
		CoordinateReferenceSystem src = factory.createFromParameters(null, SYSTEMS[srcType]);
		CoordinateReferenceSystem dst = factory.createFromParameters(null, SYSTEMS[dstType]);
		ProjCoordinate out = new ProjCoordinate();
		new CoordinateTransformFactory().createTransform(src, dst).transform(new ProjCoordinate(in.getX(), in.getY()), out);
		return new GeoPoint(out.x, out.y);
	}
}
