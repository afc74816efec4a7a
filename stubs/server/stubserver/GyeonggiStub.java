package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for GBIS, the Gyeonggi bus information service, as GyeonggiRouteLoader calls it: the
 * homepage's JSON (www.gbis.go.kr), the mobile site's HTML pages and JSON (m.gbis.go.kr) and the
 * Gyeonggi open API's XML (apis.data.go.kr/6410000). Routes and stops are region 002 of the app's
 * station data, buses those of stubs/server/data/002.tsv; every answer is worked out from them.
 * A route runs "up" to its turn stop and "down" after it; stop order (stationSeq, staOrder) is
 * the 1-based place on the route. The open API answers resultCode 2 for a missing id, 3 for one
 * that is not a number and 4 when nothing is found; the homepage and mobile site answer empty.
 */
public class GyeonggiStub {
	static final String R = "002";

	static void register() {
		StubServer.handle("www.gbis.go.kr", "/gbis2014/schBusAPI.action", "application/json", c -> {
			if ("searchRouteJson".equals(c.param("cmd"))) {
				return routeJson(StationData.route(R, c.param("routeId")));
			}
			if ("searchBusStationJson".equals(c.param("cmd"))) {
				return stationJson(c.param("stationId"));
			}
			throw new StubServer.Status(404);
		});
		StubServer.handle("m.gbis.go.kr", "/search/getBusRouteDetail.do", "text/html", c -> routeHtml(StationData.route(R, c.param("routeId"))));
		StubServer.handle("m.gbis.go.kr", "/search/getBusLocationList.do", "application/json", c -> positionsJson(StationData.route(R, c.param("routeId"))));
		StubServer.handle("m.gbis.go.kr", "/search/getBusStationArrival.do", "application/json", c -> {
			JSONArray list = new JSONArray();
			for (Visit v : visits(c.param("stationId"))) {
				if (!v.next.isEmpty()) {
					list.put(new JSONObject(arrival(v, false)));
				}
			}
			return new JSONObject().put("busStationArrivalInfo", new JSONObject().put("resultCode", list.length() > 0 ? "0" : "4")
					.put("arrivalList", list)).toString();
		});
		StubServer.handle("m.gbis.go.kr", "/search/StationArrivalViaList.do", "text/html", c -> {
			StringBuilder sb = new StringBuilder("<html><body><ul>");
			for (Visit v : visits(c.param("stationId"))) {
				sb.append("<li class=\"favinfor-list01\"><a href=\"javascript:detailBusStaionArrivalInfo('").append(String.join("','",
						v.r.id, v.r.number, v.r.stops.get(v.i).id, v.r.type, dest(v.r, v.i), String.valueOf(v.i + 1)))
						.append("');\">").append(v.r.number).append("</a></li>");
			}
			return sb.append("</ul></body></html>").toString();
		});
		StubServer.handle("m.gbis.go.kr", "/search/getBusStationArrivalItem.do", "application/json", c -> {
			Visit v = visit(c);
			JSONObject info = new JSONObject().put("resultCode", v == null ? "4" : "0");
			if (v != null) {
				info.put("arrivalItem", new JSONObject(arrival(v, false)));
			}
			return new JSONObject().put("busStationArrivalInfo", info).toString();
		});

		// The data.go.kr open API turns away a request without a registered serviceKey parameter,
		// but neither this handler nor the three below it ever read serviceKey, so any key, or
		// none, gets the worked-out answer.
		StubServer.handle("apis.data.go.kr", "/6410000/busrouteservice/getBusRouteStationList", "text/xml", c -> {
			StationData.Route r = StationData.route(R, c.param("routeId"));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; r != null && i < r.stops.size(); i++) {
				StationData.Stop s = r.stops.get(i);
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("centerYn", "N");
				m.put("districtCd", "2");
				m.put("mobileNo", s.qr);
				m.put("regionName", s.area);
				m.put("stationId", s.id);
				m.put("stationName", s.name);
				m.put("stationSeq", i + 1);
				m.put("turnYn", i == r.turnIndex() ? "Y" : "N");
				m.put("x", s.lon);
				m.put("y", s.lat);
				sb.append(item("busRouteStationList", m));
			}
			return xml(c.param("routeId"), sb.toString());
		});
		StubServer.handle("apis.data.go.kr", "/6410000/buslocationservice/getBusLocationList", "text/xml", c -> {
			StationData.Route r = StationData.route(R, c.param("routeId"));
			StringBuilder sb = new StringBuilder();
			for (StationData.Bus b : r == null ? new ArrayList<StationData.Bus>() : StationData.buses(R, r.id)) {
				sb.append(item("busLocationList", position(r, b)));
			}
			return xml(c.param("routeId"), sb.toString());
		});
		StubServer.handle("apis.data.go.kr", "/6410000/busarrivalservice/getBusArrivalList", "text/xml", c -> {
			StringBuilder sb = new StringBuilder();
			for (Visit v : visits(c.param("stationId"))) {
				if (!v.next.isEmpty()) {
					sb.append(item("busArrivalList", apiArrival(v)));
				}
			}
			return xml(c.param("stationId"), sb.toString());
		});
		StubServer.handle("apis.data.go.kr", "/6410000/busarrivalservice/getBusArrivalItem", "text/xml", c -> {
			Visit v = visit(c);
			String id = c.param("stationId").isEmpty() || c.param("routeId").isEmpty() ? "" : c.param("stationId") + c.param("routeId") + c.param("staOrder");
			return xml(id, v == null ? "" : item("busArrivalItem", apiArrival(v)));
		});
	}

	/** One route's call at a stop: the route, the stop's index on it and the next two buses. */
	static final class Visit {
		StationData.Route r;
		int i;
		List<StationData.Bus> next;
	}

	static List<Visit> visits(String stopId) {
		List<Visit> list = new ArrayList<>();
		for (StationData.Route r : StationData.routesAt(R, stopId)) {
			for (int i = 0; i < r.stops.size(); i++) {
				if (r.stops.get(i).id.equals(stopId)) {
					Visit v = new Visit();
					v.r = r;
					v.i = i;
					List<StationData.Bus> next = StationData.approaching(r, i);
					v.next = next.subList(0, Math.min(2, next.size()));
					list.add(v);
				}
			}
		}
		return list;
	}

	// the call of routeId at stationId as its staOrder-th stop, when a bus is on its way there
	static Visit visit(StubServer.Call c) {
		for (Visit v : visits(c.param("stationId"))) {
			if (v.r.id.equals(c.param("routeId")) && String.valueOf(v.i + 1).equals(c.param("staOrder")) && !v.next.isEmpty()) {
				return v;
			}
		}
		return null;
	}

	static boolean up(StationData.Route r, int i) {
		return i <= r.turnIndex();
	}

	// where a bus at stop index i is bound: the turn stop on the way up, the last stop after it
	static String dest(StationData.Route r, int i) {
		return r.stops.get(i < r.turnIndex() ? r.turnIndex() : r.stops.size() - 1).name;
	}

	// low floor "1"; a double-decker ("4" in the bus data) is told by its plate type
	static String lowPlate(StationData.Bus b) {
		return "4".equals(b.lowFloor) ? "0" : b.lowFloor;
	}

	static String plateType(StationData.Bus b) {
		return "4".equals(b.lowFloor) ? "4" : "3";
	}

	static String routeJson(StationData.Route r) throws Exception {
		JSONArray up = new JSONArray(), down = new JSONArray(), buses = new JSONArray();
		for (int i = 0; r != null && i < r.stops.size(); i++) {
			StationData.Stop s = r.stops.get(i);
			(up(r, i) ? up : down).put(new JSONObject().put("stationId", s.id).put("stationSeq", i + 1).put("stationNm", s.name)
					.put("stationNo", s.qr).put("mobileNoSi", s.qr).put("gnm", s.area));
		}
		// buses leaving the same stop come two to an entry (duplFlag Y)
		List<StationData.Bus> all = r == null ? new ArrayList<StationData.Bus>() : StationData.buses(R, r.id);
		all.sort(Comparator.comparingInt(b -> b.index));
		for (int n = 0; n < all.size(); n++) {
			StationData.Bus b = all.get(n), b2 = null;
			if (n + 1 < all.size() && all.get(n + 1).index == b.index) {
				b2 = all.get(++n);
			}
			JSONObject space = new JSONObject().put("plateNo1", b.plate).put("remainSeatCnt1", b.seats).put("lowPlate1", lowPlate(b))
					.put("plateType1", plateType(b)).put("plateNo2", b2 == null ? "" : b2.plate).put("remainSeatCnt2", b2 == null ? "" : b2.seats)
					.put("lowPlate2", b2 == null ? "" : lowPlate(b2)).put("plateType2", b2 == null ? "" : plateType(b2));
			buses.put(new JSONObject().put("duplFlag", b2 == null ? "N" : "Y").put("fromStationId", r.stops.get(b.index).id)
					.put("busPosition", new JSONArray().put(b.progress == 0 ? "1" : "0")).put("busNo", new JSONArray().put(b.plate))
					.put("lowBusYn", new JSONArray().put("1".equals(b.lowFloor) ? "Y" : "N")).put("busDirList", new JSONArray().put(up(r, b.index) ? "U" : "D"))
					.put("vehType", plateType(b)).put("density", b.congestion).put("busSapceList", new JSONArray().put(space)));
		}
		JSONObject gg = new JSONObject().put("up", new JSONObject().put("count", up.length()).put("list", up))
				.put("down", new JSONObject().put("count", down.length()).put("list", down));
		return new JSONObject().put("result", new JSONObject().put("gg", gg).put("realTime", new JSONObject().put("list", buses))).toString();
	}

	static String routeHtml(StationData.Route r) {
		StringBuilder sb = new StringBuilder("<html><body><ul></ul><ul></ul><ul>");
		for (int i = 0; r != null && i < r.stops.size(); i++) {
			StationData.Stop s = r.stops.get(i);
			sb.append("<li id=\"").append(up(r, i) ? "U" : "D").append(s.id).append(i == r.turnIndex() ? "\" class=\"turn\">" : "\">")
					.append("<div class=\"tit-pos\"><span>").append(s.area).append("</span></div><span class=\"ellipsis\">").append(s.name)
					.append("</span><span class=\"busdlst-station-num\">").append(s.qr).append("</span></li>");
		}
		return sb.append("</ul></body></html>").toString();
	}

	static Map<String, Object> position(StationData.Route r, StationData.Bus b) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("density", b.congestion);
		m.put("endBus", b.isLast);
		m.put("lowPlate", lowPlate(b));
		m.put("plateNo", b.plate);
		m.put("plateType", plateType(b));
		m.put("remainSeatCnt", b.seats);
		m.put("routeId", r.id);
		m.put("stateCd", b.progress == 0 ? "1" : "2");
		m.put("stationId", r.stops.get(b.index).id);
		m.put("stationSeq", b.index + 1);
		return m;
	}

	// the mobile feed: a double-decker is lowPlate "2", "crowded" 0 when there is no seat count,
	// and the list comes as a string holding a JSON array
	static String positionsJson(StationData.Route r) throws Exception {
		JSONArray list = new JSONArray();
		for (StationData.Bus b : r == null ? new ArrayList<StationData.Bus>() : StationData.buses(R, r.id)) {
			JSONObject o = new JSONObject(position(r, b));
			list.put(o.put("lowPlate", "4".equals(b.lowFloor) ? "2" : b.lowFloor).put("crowded", "-1".equals(b.seats) ? "0" : "1"));
		}
		return new JSONObject().put("busLocationList", new JSONObject().put("locationList", r == null ? "" : list.toString())).toString();
	}

	static String stationJson(String stopId) throws Exception {
		JSONArray live = new JSONArray(), routes = new JSONArray();
		for (Visit v : visits(stopId)) {
			if (!v.next.isEmpty()) {
				live.put(new JSONObject(arrival(v, true)));
			}
			routes.put(new JSONObject().put("routeId", v.r.id).put("routeName", v.r.number).put("routeTypeCd", v.r.type)
					.put("routeDestName", dest(v.r, v.i)).put("staOrder", v.i + 1));
		}
		return new JSONObject().put("result", new JSONObject().put("busArrivalInfo", live).put("busStationInfo", routes)).toString();
	}

	// the next two buses of a call; the homepage tells the time as "5분50초", the others in minutes
	static Map<String, Object> arrival(Visit v, boolean homepage) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("routeId", v.r.id);
		m.put("routeName", v.r.number);
		m.put("routeTypeCd", v.r.type);
		m.put("routeDestName", dest(v.r, v.i));
		m.put("stationId", v.r.stops.get(v.i).id);
		m.put("staOrder", v.i + 1);
		for (int n = 1; n <= 2; n++) {
			StationData.Bus b = n <= v.next.size() ? v.next.get(n - 1) : null;
			int sec = b == null ? 0 : b.secondsTo(v.r, v.i);
			String time = !homepage ? String.valueOf((sec + 59) / 60) : sec < 60 ? sec + "초" : sec / 60 + "분" + (sec % 60 > 0 ? sec % 60 + "초" : "");
			m.put("locationNo" + n, b == null ? "" : v.i - b.index);
			m.put("predictTime" + n, b == null ? "" : time);
			m.put("stationNm" + n, b == null ? "" : v.r.stops.get(b.index).name);
			m.put("lowPlate" + n, b == null ? "" : lowPlate(b));
			m.put("plateType" + n, b == null ? "" : plateType(b));
			m.put("remainSeatCnt" + n, b == null ? "" : b.seats);
			m.put("density" + n, b == null ? "" : b.congestion);
			m.put("endBus" + n, b == null ? "" : b.isLast);
			m.put("vehId" + n, b == null ? "" : b.vehicleId);
			m.put("plateNo" + n, b == null ? "" : b.plate);
		}
		return m;
	}

	// the open API's arrival fields
	static Map<String, Object> apiArrival(Visit v) {
		Map<String, Object> all = arrival(v, false), m = new LinkedHashMap<>();
		m.put("flag", "PASS");
		for (String k : new String[]{"locationNo1", "locationNo2", "lowPlate1", "lowPlate2", "plateNo1", "plateNo2", "predictTime1",
				"predictTime2", "remainSeatCnt1", "remainSeatCnt2", "routeId", "staOrder", "stationId"}) {
			m.put(k, all.get(k));
		}
		return m;
	}

	static String item(String name, Map<String, Object> fields) {
		StringBuilder sb = new StringBuilder("<" + name + ">");
		for (Map.Entry<String, Object> e : fields.entrySet()) {
			sb.append(StubServer.tag(e.getKey(), e.getValue()));
		}
		return sb.append("</").append(name).append(">").toString();
	}

	// the open API's envelope; the result code follows from the id asked for and what was found
	static String xml(String id, String items) {
		String code = id.isEmpty() ? "2" : !id.matches("\\d+") ? "3" : items.isEmpty() ? "4" : "0";
		String message = code.equals("0") ? "정상적으로 처리되었습니다." : code.equals("4") ? "결과가 존재하지 않습니다."
				: code.equals("3") ? "필수 요청 Parameter 가 잘못되었습니다." : "필수 요청 Parameter 가 존재하지 않습니다.";
		return "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><response><comMsgHeader/><msgHeader>"
				+ StubServer.tag("queryTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S").format(new Date())) + StubServer.tag("resultCode", code)
				+ StubServer.tag("resultMessage", message) + "</msgHeader>" + (code.equals("0") ? "<msgBody>" + items + "</msgBody>" : "") + "</response>";
	}
}
