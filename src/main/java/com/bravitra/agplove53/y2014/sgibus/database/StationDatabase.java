/*
 * Builds and queries the bundled station database through one shared SQLiteOpenHelper. The first
 * open runs onCreate, which executes the schema statements and then inserts every tagged row of
 * every stations asset; later opens reuse the file. Lookups pass their filters as bound arguments,
 * and stations() or route() copy each cursor row into a BaseVo with NULL text turned into "", so
 * callers never get null from here.
 */
package com.bravitra.agplove53.y2014.sgibus.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravitra.agplove53.y2014.sgibus.vo.BaseVo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The station database: routes, stops and the stops of each route, created from assets/schema.sql
 * and filled from the rows of assets/stations/*.tsv (table name, then the values in column order).
 * A lookup that finds nothing gives an empty BaseVo.
 */
public class StationDatabase extends SQLiteOpenHelper {
	/**
	 * Used twice: lines whose first field is not listed are skipped, and a listed name is the only
	 * text spliced into the INSERT, with every value bound.
	 */
	private static final List<String> TABLES = Arrays.asList("route", "station", "route_station");
	private static StationDatabase instance;
	private final Context context;

	private StationDatabase(Context context) {
		// onCreate runs only when station.db does not exist yet; with the version fixed at 1 and
		// an empty onUpgrade, edited assets reach only a newly created database.
		super(context, "station.db", null, 1);
		this.context = context;
	}

	public static synchronized StationDatabase getInstance(Context context) {
		// Compares the application context by reference: the same app keeps one instance, and a
		// different application object gets a new helper.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new StationDatabase(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// Splitting on every ';' assumes no statement holds one inside a literal or trigger
			// body; whitespace after the last ';' is skipped below.
			for (String sql : read("schema.sql").split(";")) {
				if (!sql.trim().isEmpty()) {
					db.execSQL(sql);
				}
			}
			// SQLiteOpenHelper runs onCreate in a transaction, so an exception from any file or
			// row rolls everything back and the next open starts over.
			for (String file : context.getAssets().list("stations")) {
				for (String line : read("stations/" + file).split("\n")) {
					// Limit -1 keeps trailing empty fields: "route\tA\t\t" gives four values and
					// three args, the last two empty. A blank line gives "" as its first value and
					// is skipped.
					String[] values = line.split("\t", -1);
					if (!TABLES.contains(values[0])) {
						continue;
					}
					String[] args = Arrays.copyOfRange(values, 1, values.length);
					// One placeholder per arg: three args give three NUL chars, then ",?,?,?",
					// then "?,?,?" once the first comma is dropped. A line holding only a table
					// name has no args, and substring(1) of "" throws.
					String marks = new String(new char[args.length]).replace("\0", ",?").substring(1);
					// There is no column list, so each row must give a value for every column in
					// table order; values are bound as text and the column affinity decides how
					// they are stored.
					db.execSQL("INSERT INTO " + values[0] + " VALUES (" + marks + ")", args);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * readLine strips \n or \r\n and every line is re-ended with '\n', so the split above works
	 * with either line ending.
	 */
	private String read(String asset) throws IOException {
		StringBuilder sb = new StringBuilder();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(asset), StandardCharsets.UTF_8))) {
			String line;
			while ((line = in.readLine()) != null) {
				sb.append(line).append('\n');
			}
		}
		return sb.toString();
	}

	// iType is 1 at every caller; an empty stationIdSub matches any sub id
	public BaseVo getStationIdPk(int iType, String region, String stationId, String stationIdSub) {
		// null is treated like "", and the same value is bound twice: "" makes the first test true
		// for any sub id, while "2" keeps only rows whose station_id_sub is "2".
		String sub = stationIdSub == null ? "" : stationIdSub;
		// The constant columns give the row the shape stations() reads, so route_id and transfer
		// come back "" and station_order "0". Without ORDER BY, which of several matches comes
		// first is undefined.
		List<BaseVo> list = stations("SELECT s.*, '' AS route_id, 0 AS station_order, '' AS transfer FROM station s"
				+ " WHERE region = ? AND station_id = ? AND (? = '' OR station_id_sub = ?)", region, stationId, sub, sub);
		return list.isEmpty() ? new BaseVo() : list.get(0);
	}

	public BaseVo getRouteIdPk(String region, String routeId, String routeIdSub) {
		String sub = routeIdSub == null ? "" : routeIdSub;
		return route("SELECT * FROM route WHERE region = ? AND route_id = ? AND (? = '' OR route_id_sub = ?)", region, routeId, sub, sub);
	}

	public BaseVo getRouteNumberPk(String region, String routeNumber, String routeNumberSub) {
		String sub = routeNumberSub == null ? "" : routeNumberSub;
		return route("SELECT * FROM route WHERE region = ? AND route_number = ? AND (? = '' OR route_number_sub = ?)", region, routeNumber, sub, sub);
	}

	// the stations of a line in their order, new objects on each call
	public ArrayList<BaseVo> getStationMetroList(String region, String routeId) {
		// Inner join: a route_station row with no matching station row is left out of the list.
		return stations("SELECT s.*, rs.route_id, rs.station_order, rs.transfer FROM route_station rs"
				+ " JOIN station s ON s.region = rs.region AND s.station_id = rs.station_id"
				+ " WHERE rs.region = ? AND rs.route_id = ? ORDER BY rs.station_order", region, routeId);
	}

	/**
	 * getColumnIndexOrThrow requires every query passed here to supply all thirteen columns read
	 * below, else IllegalArgumentException; try-with-resources still closes the cursor.
	 */
	private ArrayList<BaseVo> stations(String sql, String... args) {
		ArrayList<BaseVo> list = new ArrayList<BaseVo>();
		try (Cursor c = getReadableDatabase().rawQuery(sql, args)) {
			while (c.moveToNext()) {
				BaseVo vo = new BaseVo();
				vo.setRegion(text(c, "region"));
				vo.setStationId(text(c, "station_id"));
				vo.setStationIdSub(text(c, "station_id_sub"));
				vo.setStationName(text(c, "station_name"));
				vo.setStationQr(text(c, "station_qr"));
				vo.setStationArea(text(c, "station_area"));
				vo.setStationType(text(c, "station_type"));
				vo.setStationTemp(text(c, "station_temp"));
				vo.setLatX(c.getDouble(c.getColumnIndexOrThrow("lat_x")));
				vo.setLongY(c.getDouble(c.getColumnIndexOrThrow("long_y")));
				vo.setRouteId(text(c, "route_id"));
				vo.setStationOrder(text(c, "station_order"));
				vo.setTransfer(text(c, "transfer"));
				list.add(vo);
			}
		}
		return list;
	}

	private BaseVo route(String sql, String... args) {
		BaseVo vo = new BaseVo();
		try (Cursor c = getReadableDatabase().rawQuery(sql, args)) {
			if (c.moveToFirst()) {
				vo.setRegion(text(c, "region"));
				vo.setRouteId(text(c, "route_id"));
				vo.setRouteIdSub(text(c, "route_id_sub"));
				vo.setRouteNumber(text(c, "route_number"));
				vo.setRouteNumberSub(text(c, "route_number_sub"));
				vo.setRouteType(text(c, "route_type"));
				vo.setRouteClass(text(c, "route_class"));
				vo.setRouteDirection(text(c, "route_direction"));
				vo.setRouteArea(text(c, "route_area"));
				vo.setStartStation(text(c, "start_station"));
				vo.setLastStation(text(c, "last_station"));
				vo.setWeekInterval(text(c, "week_interval"));
				vo.setDistance(text(c, "distance"));
				vo.setDrivingCount(text(c, "driving_count"));
				vo.setCompany(text(c, "company"));
				vo.setRouteTemp(text(c, "route_temp"));
			}
		}
		return vo;
	}

	/**
	 * Turns SQL NULL into "" so the BaseVo fields keep their non-null default.
	 */
	private static String text(Cursor c, String column) {
		String s = c.getString(c.getColumnIndexOrThrow(column));
		return s == null ? "" : s;
	}
}
