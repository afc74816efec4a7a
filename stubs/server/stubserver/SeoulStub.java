/*
 * register binds each Seoul endpoint to stops, positions, arrivals or arrivalOfRoute. Each of
 * these returns rows as insertion-ordered maps, which xml and json then write out. The keys and
 * their order in each row() call are therefore exactly what a client reads in both the XML and the
 * JSON answers.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import stubserver.StationData.Bus;
import stubserver.StationData.Route;
import stubserver.StationData.Stop;

/**
 * Stand-in for the Seoul bus servers (region 001) that SeoulBusParser calls:
 * the open API at ws.bus.go.kr (XML: a route's stops, its bus positions, a stop's arrivals, one
 * route's arrivals at a stop), the bus mobile site m.bus.go.kr (the same as JSON "resultList", a
 * route's stops carrying its buses) and the Topis map at topis.seoul.go.kr (JSON "rows" over HTTPS,
 * a form POST whose "url" names the upstream operation; that address is only read, never contacted).
 * Every answer is computed from StationData: the shipped routes and stops of region 001 and the buses
 * on them. An unknown id gets headerCd 4 (XML) or an empty list (JSON).
 * A test can make one API operation report an error code in its header over the rest of its answer:
 * System property stub.headerCd = operation=code, e.g. getBusPosByRtid=1.
 * Also echo.local/echo, which tells a request back (method, content type, Referer, X-App header,
 * body) or answers the HTTP status given as "status", for HttpClientHelper's tests.
 */
public class SeoulStub {
	private static final String REGION = "001";

	static void register() {
		// The serviceKey parameter is never read, while the ws.bus.go.kr open API refuses a
		// request without a registered key.
		StubServer.handle("ws.bus.go.kr", "/api/rest/busRouteInfo/getStaionByRoute", "text/xml",
				c -> xml("getStaionByRoute", stops(c.param("busRouteId"), null)));
		StubServer.handle("ws.bus.go.kr", "/api/rest/buspos/getBusPosByRtid", "text/xml",
				c -> xml("getBusPosByRtid", positions(c.param("busRouteId"))));
		StubServer.handle("ws.bus.go.kr", "/api/rest/stationinfo/getStationByUid", "text/xml",
				c -> xml("getStationByUid", arrivals(c.param("arsId"))));
		StubServer.handle("ws.bus.go.kr", "/api/rest/arrive/getArrInfoByRoute", "text/xml",
				c -> xml("getArrInfoByRoute", arrivalOfRoute(c)));
		// the plain list serves every route but the village buses (type 2), which have their own
		StubServer.handle("m.bus.go.kr", "/mBus/bus/getRouteAndPos.bms", "application/json",
				c -> json("resultList", stops(c.param("busRouteId"), "")));
		StubServer.handle("m.bus.go.kr", "/mBus/bus/getRttpRouteAndPos.bms", "application/json",
				c -> json("resultList", stops(c.param("busRouteId"), c.param("stRttp"))));
		StubServer.handle("m.bus.go.kr", "/mBus/bus/getStationByUid.bms", "application/json",
				c -> json("resultList", arrivals(c.param("arsId"))));
		StubServer.handle("m.bus.go.kr", "/mBus/bus/getArrInfoByRoute.bms", "application/json",
				c -> json("resultList", arrivalOfRoute(c)));
		StubServer.handle("topis.seoul.go.kr", "/map/busMap/selectBusLineStnXMLList.do", "application/json",
				c -> json("rows", c.param("url").endsWith("/getBusPosByRtidDetourAt") ? topisStops(c.param("routId")) : new ArrayList<>()));
		StubServer.handle("topis.seoul.go.kr", "/map/getBusStn.do", "application/json",
				c -> json("rows", c.param("url").endsWith("/getStationByUidDetourAt") ? arrivals(c.param("arsId")) : new ArrayList<>()));
		StubServer.handle("echo.local", "/echo", "text/plain", c -> {
			if (!c.param("status").isEmpty()) {
				throw new StubServer.Status(Integer.parseInt(c.param("status")));
			}
			return c.method + "\n" + c.headers.getOrDefault("content-type", "") + "\n" + c.headers.getOrDefault("referer", "")
					+ "\n" + c.headers.getOrDefault("x-app", "") + "\n" + c.body;
		});
	}

	private static Map<String, Object> row(Object... pairs) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < pairs.length; i += 2) {
			m.put((String) pairs[i], pairs[i + 1]);
		}
		return m;
	}

	private static String section(Route r, int i) {
		return String.valueOf(Long.parseLong(r.id.substring(4)) * 100 + i);
	}

	// minutes of the day as HH:mm
	private static String clock(int minutes) {
		return String.format("%02d:%02d", minutes / 60 % 24, minutes % 60);
	}

	/** A route's stops in order; mode null: any route, "": all but type 2, else only that route type. */
	static List<Map<String, Object>> stops(String routeId, String mode) {
		List<Map<String, Object>> rows = new ArrayList<>();
		Route r = StationData.route(REGION, routeId);
		if (r == null || (mode != null && (mode.isEmpty() ? "2".equals(r.type) : !mode.equals(r.type)))) {
			return rows;
		}
		String turn = r.stops.get(r.turnIndex()).id;
		double fromStart = 0;
		for (int i = 0; i < r.stops.size(); i++) {
			Stop s = r.stops.get(i);
			// the leg from the previous stop; a longer leg runs faster (km/h = metres / 25)
			long leg = i == 0 ? 0 : Math.round(r.leg(i));
			fromStart += leg;
			long speed = leg / 25;
			int minutes = (int) (fromStart / StationData.SPEED / 60);
			Map<String, Object> m = row("busRouteId", r.id, "busRouteNm", r.number, "seq", i + 1, "section", section(r, i),
					"station", s.id, "stationNm", s.name, "stationNo", s.qr, "gpsX", s.lon, "gpsY", s.lat, "trnstnid", turn,
					"beginTm", clock(4 * 60 + 30 + minutes), "lastTm", clock(23 * 60 + minutes), "sectSpd", speed,
					"sectSpdCol", speed <= 10 ? "SpeedRed" : speed <= 20 ? "SpeedYellow" : "SpeedGreen", "fullSectDist", leg, "existYn", "N");
			for (Bus b : StationData.buses(REGION, r.id)) {
				if (b.index == i && "N".equals(m.get("existYn"))) {
					m.put("existYn", "Y");
					m.put("plainNo", b.plate);
					m.put("busType", b.lowFloor);
					m.put("islastyn", b.isLast);
				}
			}
			rows.add(m);
		}
		return rows;
	}

	static List<Map<String, Object>> topisStops(String routeId) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> s : stops(routeId, null)) {
			boolean bus = "Y".equals(s.get("existYn"));
			rows.add(row("stationId", s.get("station"), "stnName", s.get("stationNm"), "arsId", s.get("stationNo"),
					"stationOrd", s.get("seq"), "turnPlaceStationId", s.get("trnstnid"), "posX", s.get("gpsX"), "posY", s.get("gpsY"),
					"guganLen", s.get("fullSectDist"), "isBus", String.valueOf(bus), "plainNo", bus ? s.get("plainNo") : "",
					"busType", bus ? s.get("busType") : "", "islastyn", bus ? s.get("islastyn") : ""));
		}
		return rows;
	}

	static List<Map<String, Object>> positions(String routeId) {
		List<Map<String, Object>> rows = new ArrayList<>();
		Route r = StationData.route(REGION, routeId);
		if (r != null) {
			for (Bus b : StationData.buses(REGION, r.id)) {
				int next = Math.min(b.index + 1, r.stops.size() - 1);
				rows.add(row("vehId", b.vehicleId, "plainNo", b.plate, "sectOrd", b.index + 1, "sectionId", section(r, b.index),
						"stopFlag", b.progress == 0 ? "1" : "0", "busType", b.lowFloor, "islastyn", b.isLast,
						"congetion", b.congestion.isEmpty() ? "0" : b.congestion, "nextStTm", b.secondsTo(r, next)));
			}
		}
		return rows;
	}

	/** Every route at the stop with this stop number, each with its next two buses. */
	static List<Map<String, Object>> arrivals(String arsId) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Route r : StationData.ROUTES.values()) {
			for (int i = 0; r.region.equals(REGION) && i < r.stops.size(); i++) {
				if (r.stops.get(i).qr.equals(arsId)) {
					rows.add(arrival(r, i));
				}
			}
		}
		return rows;
	}

	static List<Map<String, Object>> arrivalOfRoute(StubServer.Call c) {
		List<Map<String, Object>> rows = new ArrayList<>();
		Route r = StationData.route(REGION, c.param("busRouteId"));
		int ord = c.param("ord").matches("\\d{1,3}") ? Integer.parseInt(c.param("ord")) : 0;
		if (r != null && ord >= 1 && ord <= r.stops.size() && r.stops.get(ord - 1).id.equals(c.param("stId"))) {
			rows.add(arrival(r, ord - 1));
		}
		return rows;
	}

	// One route at stop index t: its next two buses, nearest first, as the arrival services tell them.
	private static Map<String, Object> arrival(Route r, int t) {
		Stop s = r.stops.get(t);
		String toward = t < r.turnIndex() ? r.lastStation : r.startStation;
		Map<String, Object> m = row("busRouteId", r.id, "rtNm", r.number, "routeType", r.type, "stId", s.id, "stNm", s.name,
				"arsId", s.qr, "staOrd", t + 1, "term", r.interval, "adirection", toward, "dir", toward,
				"nxtStn", t + 1 < r.stops.size() ? r.stops.get(t + 1).name : "");
		List<Bus> near = StationData.approaching(r, t);
		// after a route's last bus no other comes
		boolean lastOut = false;
		for (Bus b : StationData.buses(REGION, r.id)) {
			lastOut |= "1".equals(b.isLast);
		}
		for (int n = 1; n <= 2; n++) {
			Bus b = n <= near.size() ? near.get(n - 1) : null;
			String msg;
			int sec = b == null ? 0 : b.secondsTo(r, t);
			if (b == null) {
				msg = lastOut ? "운행종료" : "출발대기";
			} else {
				msg = b.index == r.turnIndex() && b.progress == 0 && t > b.index ? "회차대기"
						: sec < 60 ? "곧 도착" : sec / 60 + "분" + sec % 60 + "초후[" + (t - b.index) + "번째 전]";
				msg = "1".equals(b.isLast) ? "[막차] " + msg : msg;
			}
			boolean crowd = b != null && !b.congestion.isEmpty();
			m.putAll(row("arrmsg" + n, msg, "traTime" + n, sec, "sectOrd" + n, b == null ? 0 : b.index + 1,
					"stationNm" + n, b == null ? "" : r.stops.get(b.index).name, "plainNo" + n, b == null ? "" : b.plate,
					"vehId" + n, b == null ? "0" : b.vehicleId, "busType" + n, b == null ? "0" : b.lowFloor,
					"isLast" + n, b == null ? "0" : b.isLast, "isArrive" + n, b != null && b.metersTo(r, t) == 0 ? "1" : "0",
					"rerideNum" + n, b == null ? "0" : b.seats, "reride_Num" + n, crowd ? b.congestion : "0",
					"rerdie_Div" + n, crowd ? "4" : "0"));
		}
		return m;
	}

	private static String xml(String operation, List<Map<String, Object>> items) {
		String code = items.isEmpty() ? "4" : "0";
		String forced = System.getProperty("stub.headerCd", "");
		if (forced.startsWith(operation + "=")) {
			code = forced.substring(operation.length() + 1);
		}
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><ServiceResult><comMsgHeader/><msgHeader>");
		sb.append(StubServer.tag("headerCd", code))
				.append(StubServer.tag("headerMsg", "0".equals(code) ? "정상적으로 처리되었습니다." : "4".equals(code) ? "결과가 없습니다." : "시스템 에러가 발생하였습니다."))
				.append(StubServer.tag("itemCount", items.size())).append("</msgHeader><msgBody>");
		for (Map<String, Object> item : items) {
			sb.append("<itemList>");
			item.forEach((k, v) -> sb.append(StubServer.tag(k, v)));
			sb.append("</itemList>");
		}
		return sb.append("</msgBody></ServiceResult>").toString();
	}

	private static String json(String key, List<Map<String, Object>> rows) throws Exception {
		return new JSONObject().put(key, new JSONArray(rows)).toString();
	}
}
