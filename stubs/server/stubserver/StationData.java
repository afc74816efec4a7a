/*
 * The static initializer runs on the class's first use and fills STOPS and ROUTES from the station
 * files. It gives each route its own copy of every stop, carrying that route's order and transfer
 * value, and sorts the copies by order. It then keeps every data-file row in DATA and builds BUSES
 * from the bus rows. The lookups and Bus.metersTo derive all distances from Route.leg.
 */
package stubserver;

import com.bravitra.agplove53.y2014.sgibus.location.DistanceCalculator;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stub server's data: the routes, stops and route stops of the app's own station data
 * (src/main/assets/stations/*.tsv, read as shipped) and the buses of stubs/server/data/*.tsv, with
 * the positions and times that follow from them. The rows of the data files are read once, into
 * {@link #DATA}; the region stubs take their own row kinds (trains, timetables) from there.
 */
public class StationData {
	/** Metres a bus covers per second. */
	public static final double SPEED = 5.0;

	public static final class Stop {
		public String region, id, sub, name, qr, area, type, temp, transfer = "";
		public double lat, lon;
		public int order;
	}

	public static final class Route {
		public String region, id, sub, number, type, startStation, lastStation, interval;
		public final List<Stop> stops = new ArrayList<>();

		/** Index of the turn stop: the stop named as the route's last station, else the last stop. */
		public int turnIndex() {
			for (int i = 0; i < stops.size(); i++) {
				if (stops.get(i).name.equals(lastStation)) {
					return i;
				}
			}
			return stops.size() - 1;
		}

		/** Metres from stop index i-1 to stop index i. */
		public double leg(int i) {
			Stop a = stops.get(i - 1), b = stops.get(i);
			return DistanceCalculator.distanceNew(a.lat, a.lon, b.lat, b.lon, "meter");
		}

		public int indexOf(String stopId) {
			for (int i = 0; i < stops.size(); i++) {
				if (stops.get(i).id.equals(stopId)) {
					return i;
				}
			}
			return -1;
		}
	}

	/** A bus at stop index {@code index} (progress 0) or that far (0..1) on the leg to the next stop. */
	public static final class Bus {
		public String region, routeId, plate, vehicleId, lowFloor, isLast, seats, congestion;
		public int index;
		public double progress;

		/** Metres along the route to stop index target, or -1 when the bus has passed it. */
		public double metersTo(Route route, int target) {
			if (target < index || (target == index && progress > 0)) {
				return -1;
			}
			double m = 0;
			for (int i = index + 1; i <= target; i++) {
				m += route.leg(i);
			}
			return target > index ? m - progress * route.leg(index + 1) : 0;
		}

		public int secondsTo(Route route, int target) {
			return (int) Math.round(metersTo(route, target) / SPEED);
		}
	}

	public static final Map<String, Stop> STOPS = new LinkedHashMap<>();
	public static final Map<String, Route> ROUTES = new LinkedHashMap<>();
	public static final List<Bus> BUSES = new ArrayList<>();
	public static final List<String[]> DATA = new ArrayList<>();

	static {
		try {
			File assets = new File(System.getProperty("stub.assets", "src/main/assets"), "stations");
			for (String[] row : rows(assets)) {
				if (row[0].equals("station")) {
					Stop s = new Stop();
					s.region = row[1]; s.id = row[2]; s.sub = row[3]; s.name = row[4]; s.qr = row[5];
					s.area = row[6]; s.type = row[7]; s.temp = row[8];
					s.lat = Double.parseDouble(row[9]); s.lon = Double.parseDouble(row[10]);
					STOPS.put(s.region + "/" + s.id, s);
				} else if (row[0].equals("route")) {
					Route r = new Route();
					r.region = row[1]; r.id = row[2]; r.sub = row[3]; r.number = row[4]; r.type = row[6];
					r.startStation = row[10]; r.lastStation = row[11]; r.interval = row[12];
					ROUTES.put(r.region + "/" + r.id, r);
				}
			}
			for (String[] row : rows(assets)) {
				if (row[0].equals("route_station")) {
					Stop base = STOPS.get(row[1] + "/" + row[4]);
					Stop s = new Stop();
					s.region = base.region; s.id = base.id; s.sub = base.sub; s.name = base.name; s.qr = base.qr;
					s.area = base.area; s.type = base.type; s.temp = base.temp; s.lat = base.lat; s.lon = base.lon;
					s.order = Integer.parseInt(row[3]);
					s.transfer = row[5];
					ROUTES.get(row[1] + "/" + row[2]).stops.add(s);
				}
			}
			for (Route r : ROUTES.values()) {
				r.stops.sort(Comparator.comparingInt(s -> s.order));
			}
			DATA.addAll(rows(new File(System.getProperty("stub.data", "stubs/server/data"))));
			for (String[] row : DATA) {
				if (row[0].equals("bus")) {
					Bus b = new Bus();
					b.region = row[1]; b.routeId = row[2]; b.plate = row[3]; b.vehicleId = row[4];
					b.index = Integer.parseInt(row[5]); b.progress = Double.parseDouble(row[6]);
					b.lowFloor = row[7]; b.isLast = row[8]; b.seats = row[9]; b.congestion = row[10];
					BUSES.add(b);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static List<String[]> rows(File dir) throws IOException {
		List<String[]> rows = new ArrayList<>();
		File[] files = dir.listFiles((d, n) -> n.endsWith(".tsv"));
		if (files != null) {
			for (File f : files) {
				for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
					if (!line.isEmpty() && !line.startsWith("#")) {
						rows.add(line.split("\t", -1));
					}
				}
			}
		}
		return rows;
	}

	public static Route route(String region, String id) {
		return ROUTES.get(region + "/" + id);
	}

	public static Stop stop(String region, String id) {
		return STOPS.get(region + "/" + id);
	}

	public static List<Bus> buses(String region, String routeId) {
		List<Bus> list = new ArrayList<>();
		for (Bus b : BUSES) {
			if (b.region.equals(region) && b.routeId.equals(routeId)) {
				list.add(b);
			}
		}
		return list;
	}

	/** The buses that have yet to reach stop index target, nearest first. */
	public static List<Bus> approaching(Route route, int target) {
		List<Bus> list = new ArrayList<>();
		for (Bus b : buses(route.region, route.id)) {
			if (b.metersTo(route, target) >= 0) {
				list.add(b);
			}
		}
		list.sort(Comparator.comparingDouble(b -> b.metersTo(route, target)));
		return list;
	}

	/** The routes of a region that stop at stopId. */
	public static List<Route> routesAt(String region, String stopId) {
		List<Route> list = new ArrayList<>();
		for (Route r : ROUTES.values()) {
			if (r.region.equals(region) && r.indexOf(stopId) >= 0) {
				list.add(r);
			}
		}
		return list;
	}
}
