package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Stand-in for the sources BusDataApi reads: the Gongju BIS pages under /inq/ and /inq/m/
 * (bis.gongju.go.kr: a route's stops, its buses, a stop's arrivals), the GBIS arrival page as that
 * class reads it (m.gbis.go.kr, added to the answer GyeonggiStub gives on the same page), Sejong's
 * mobile BIS (mbis.sejong.go.kr: a stop's arrivals) and Asan's timetable (bus.asan.go.kr). Stops and
 * buses come from StationData, under the region codes BusDataApi uses (777, 007); the Asan timetable
 * is listed from the timetable rows of stubs/server/data/777_007.tsv. Unknown ids get empty lists.
 */
public class BusDataStub {
	private static final String GONGJU = "bis.gongju.go.kr";
	private static final String GBIS = "m.gbis.go.kr";
	private static final String GBIS_ARRIVAL = "/search/getBusStationArrivalItem.do";
	private static final String JSON = "application/json";

	static void register() {
		StubServer.handle(GONGJU, "/inq/m/searchBusRouteDetail.do", JSON, call -> routeDetail(call.param("busRouteId")));
		StubServer.handle(GONGJU, "/inq/searchBusRouteDetail.do", JSON, call -> routeDetail(call.param("busRouteId")));
		StubServer.handle(GONGJU, "/inq/searchBusRealLocationDetail.do", JSON, call -> positions(call.param("busRouteId")));
		StubServer.handle(GONGJU, "/inq/m/searchBusStopRoute.do", JSON, call -> stopRoutes("777", call.param("busStopId")));
		StubServer.handle("mbis.sejong.go.kr", "/mobile/traffic/searchBusStopRoute.do", JSON, call -> stopRoutes("007", call.param("busStopId")));
		StubServer.Endpoint gyeonggi = StubServer.endpoint(GBIS, GBIS_ARRIVAL);
		StubServer.handle(GBIS, GBIS_ARRIVAL, JSON, call -> gbisArrivals(gyeonggi, call));
		StubServer.handle("bus.asan.go.kr", "/mobile/traffic/searchBusTimeList", JSON, call -> timetable(call.param("busRouteId"), call.param("weekcd")));
	}

	// A route's stops in order: up to the turn stop "UP", after it "DW".
	private static String routeDetail(String routeId) throws Exception {
		JSONArray list = new JSONArray();
		StationData.Route r = StationData.route("777", routeId);
		for (int i = 0; r != null && i < r.stops.size(); i++) {
			StationData.Stop s = r.stops.get(i);
			list.put(new JSONObject().put("stop_id", s.id).put("stop_ord", String.valueOf(s.order)).put("stop_name", s.name)
					.put("turn_flag", i <= r.turnIndex() ? "UP" : "DW").put("lat", String.valueOf(s.lat)).put("lng", String.valueOf(s.lon)));
		}
		return new JSONObject().put("busRouteDetailList", list).toString();
	}

	// Each bus at the stop it stands at (event 2) or last left (event 1).
	private static String positions(String routeId) throws Exception {
		JSONArray list = new JSONArray();
		StationData.Route r = StationData.route("777", routeId);
		for (StationData.Bus b : r == null ? new ArrayList<StationData.Bus>() : StationData.buses("777", routeId)) {
			list.put(new JSONObject().put("stop_id", r.stops.get(b.index).id).put("plate_no", b.plate).put("low_flag", b.lowFloor)
					.put("event_type", b.progress == 0 ? "2" : "1"));
		}
		return new JSONObject().put("busRealLocList", list).toString();
	}

	// One row per route at the stop, from its nearest bus: "3" arrival in minutes, "2" waiting at the
	// turn stop before it, "1" waiting at the first stop (next departure) or no bus ("정보없음").
	private static String stopRoutes(String region, String stopId) throws Exception {
		JSONArray list = new JSONArray();
		for (StationData.Route r : StationData.routesAt(region, stopId)) {
			int target = r.indexOf(stopId);
			int turn = r.turnIndex();
			JSONObject row = new JSONObject().put("route_id", r.id).put("route_name", r.number).put("route_type", r.type)
					.put("route_direction", (target < turn ? r.lastStation : r.startStation) + " 방면")
					.put("route_explain", r.startStation + " ↔ " + r.lastStation).put("st_stop_name", r.startStation)
					.put("ed_stop_name", r.lastStation);
			List<StationData.Bus> buses = StationData.approaching(r, target);
			if (buses.isEmpty()) {
				list.put(row.put("provide_code", "1").put("provide_type", "정보없음").put("rstop", ""));
				continue;
			}
			StationData.Bus b = buses.get(0);
			int seconds = b.secondsTo(r, target);
			if (b.index == 0 && b.progress == 0) {
				int now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 60 + Calendar.getInstance().get(Calendar.MINUTE);
				int interval = Integer.parseInt(r.interval);
				int next = (now / interval + 1) * interval % 1440;
				row.put("provide_code", "1").put("provide_type", String.format("%02d:%02d 출발예정", next / 60, next % 60));
			} else if (b.index == turn && b.progress == 0 && target > turn) {
				row.put("provide_code", "2").put("provide_type", "회차지 대기중");
			} else {
				row.put("provide_code", "3").put("provide_type", seconds < 60 ? "잠시 후 도착" : (seconds + 59) / 60 + "분 후 도착");
			}
			list.put(row.put("rstop", (target - b.index) + "정류장 전").put("last_stop_name", r.stops.get(b.index).name)
					.put("low_flag", b.lowFloor).put("veh_id", b.vehicleId).put("plate_no", b.plate));
		}
		return new JSONObject().put("busStopRouteList", list).toString();
	}

	// The two nearest buses of each route at the stop (only routeId's when given): minutes, stops
	// away and where each bus is; both empty when no bus comes.
	private static String gbisArrivals(StubServer.Endpoint gyeonggi, StubServer.Call call) throws Exception {
		JSONObject root = new JSONObject();
		try {
			root = gyeonggi == null ? root : new JSONObject(gyeonggi.answer(call));
		} catch (Exception e) {
			// no Gyeonggi answer for this query
		}
		String stationId = call.param("stationId");
		JSONArray list = new JSONArray();
		for (StationData.Route r : StationData.routesAt("777", stationId)) {
			if (!call.param("routeId").isEmpty() && !call.param("routeId").equals(r.id)) {
				continue;
			}
			int target = r.indexOf(stationId);
			JSONObject row = new JSONObject().put("busRouteId", r.id).put("rtNm", r.number).put("routeType", r.type)
					.put("staOrd", String.valueOf(r.stops.get(target).order));
			List<StationData.Bus> buses = StationData.approaching(r, target);
			for (int n = 1; n <= 2; n++) {
				StationData.Bus b = buses.size() >= n ? buses.get(n - 1) : null;
				row.put("busType" + n, b == null ? "" : b.lowFloor).put("isLast" + n, b == null ? "" : b.isLast)
						.put("isArrive" + n, b == null ? "" : b.metersTo(r, target) == 0 ? "1" : "0")
						.put("stationNm" + n, b == null ? "" : r.stops.get(b.index).name)
						.put("traTime" + n, b == null ? "" : String.valueOf((b.secondsTo(r, target) + 59) / 60))
						.put("sectOrd" + n, b == null ? "" : String.valueOf(target - b.index));
			}
			list.put(row);
		}
		return root.put("result", new JSONObject().put("busArrivalInfo", list)).toString();
	}

	// Every departure from first to last at the weekday interval, in each direction; those on the
	// weekend interval run on Saturdays and holidays too. weekcd 1 weekday, 2 Saturday, 3 holiday.
	private static String timetable(String routeId, String weekcd) throws Exception {
		String flag = "1".equals(weekcd) ? "week_operation_flag" : "2".equals(weekcd) ? "sat_operation_flag"
				: "3".equals(weekcd) ? "holidy_operation_flag" : "";
		JSONArray list = new JSONArray();
		for (String[] v : StationData.DATA) {
			if (!v[0].equals("timetable") || !v[1].equals(routeId)) {
				continue;
			}
			int first = minutes(v[3]), last = minutes(v[4]), interval = Integer.parseInt(v[5]);
			int weekend = Integer.parseInt(v[6]), run = Integer.parseInt(v[7]);
			int ord = 0;
			for (int t = first; t <= last; t += interval) {
				String onWeekend = (t - first) % weekend == 0 ? "Y" : "N";
				JSONObject row = new JSONObject().put("arrival_time", hhmm(t + run)).put("departure_time", hhmm(t))
						.put("holidy_operation_flag", onWeekend).put("ord", String.valueOf(++ord))
						.put("remark", t + interval > last ? "막차" : JSONObject.NULL).put("route_id", routeId)
						.put("sat_operation_flag", onWeekend).put("vacation_operation_flag", "Y")
						.put("week_operation_flag", "Y").put("updn_line", v[2]);
				if ("Y".equals(row.optString(flag))) {
					list.put(row);
				}
			}
		}
		return new JSONObject().put("busTimeList", list).toString();
	}

	private static int minutes(String hhmm) {
		return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(2));
	}

	// The time as the service writes it: H or HH, then MM ("600", "1705")
	private static String hhmm(int minutes) {
		return String.valueOf(minutes / 60 % 24 * 100 + minutes % 60);
	}
}
