/*
 * Each endpoint that register binds rebuilds its answer from StationData on every call. arrivals()
 * sets each region 003 and 002 route through a stop beside its approaching buses, ranked nearest
 * first, or beside a single bus-less entry when none is coming. The homepage, open API and TAGO
 * writers only lay out that list, or a route's stops and buses, in their own formats, and dircd
 * gives every format the same direction code.
 */
package stubserver;

import static stubserver.StubServer.tag;

import org.json.JSONArray;
import org.json.JSONObject;
import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stubserver.StationData.Bus;
import stubserver.StationData.Route;
import stubserver.StationData.Stop;

/**
 * Stand-in for the Incheon bus sources: the Incheon bus homepage (bus.incheon.go.kr, JSON), the
 * Incheon open API (apis.data.go.kr/6280000, XML, stop coordinates in the Korean TM central belt
 * on GRS80) and the national TAGO API (openapi.tago.go.kr, XML, ids prefixed "ICB"). Every answer
 * comes from the region 003 routes, stops and buses of StationData; a stop's arrivals also list the
 * region 002 routes through it. Directions: "0" up to the turn stop, "1" after it, "2" throughout
 * on a route that ends at its turn stop. An unknown id gets an empty list from the homepage and
 * TAGO and result code 4 from the open API.
 */
public class IncheonStub {
	static void register() {
		String home = "bus.incheon.go.kr", api = "apis.data.go.kr", tago = "openapi.tago.go.kr";
		StubServer.handle(home, "/inq/selectRouteDetailInfo.do", "application/json", c -> routeDetail(c.param("routeid")));
		StubServer.handle(home, "/inq/selectArrivalInfoList.do", "application/json", c -> arrivalList(c.param("bstopid")));
		// No serviceKey is read or checked here, while the data.go.kr APIs reject a request that
		// lacks a registered key. Paging parameters such as pageNo and numOfRows are also ignored,
		// so every item comes back in one answer.
		StubServer.handle(api, "/6280000/busRouteService/getBusRouteSectionList", "text/xml", c -> sectionList(c.param("routeId")));
		StubServer.handle(api, "/6280000/busLocationService/getBusRouteLocation", "text/xml", c -> busLocation(c.param("routeId")));
		StubServer.handle(api, "/6280000/busArrivalService/getAllRouteBusArrivalList", "text/xml", c -> localArrivals(c.param("bstopId"), null));
		StubServer.handle(api, "/6280000/busArrivalService/getBusArrivalList", "text/xml", c -> localArrivals(c.param("bstopId"), c.param("routeId")));
		StubServer.handle(tago, "/openapi/service/BusRouteInfoInqireService/getRouteAcctoThrghSttnList", "text/xml", c -> tagoStops(icb(c.param("routeId"))));
		StubServer.handle(tago, "/openapi/service/BusLcInfoInqireService/getRouteAcctoBusLcList", "text/xml", c -> tagoBuses(icb(c.param("routeId"))));
		StubServer.handle(tago, "/openapi/service/ArvlInfoInqireService/getSttnAcctoArvlPrearngeInfoList", "text/xml", c -> tagoArrivals(icb(c.param("nodeId")), null));
		StubServer.handle(tago, "/openapi/service/ArvlInfoInqireService/getSttnAcctoSpcifyRouteBusArvlPrearngeInfoList", "text/xml",
				c -> tagoArrivals(icb(c.param("nodeId")), icb(c.param("routeId"))));
	}

	/** A bus still to reach stop index {@code index} of a route, rank 1 the nearest; bus null and rank 0 when none is. */
	static final class Arrival {
		final Route route;
		final int index, rank;
		final Bus bus;

		Arrival(Route route, int index, Bus bus, int rank) {
			this.route = route;
			this.index = index;
			this.bus = bus;
			this.rank = rank;
		}
	}

	static List<Arrival> arrivals(String stopId, String routeId) {
		List<Route> routes = StationData.routesAt("003", stopId);
		routes.addAll(StationData.routesAt("002", stopId));
		List<Arrival> list = new ArrayList<>();
		for (Route r : routes) {
			if (routeId == null || r.id.equals(routeId)) {
				int at = r.indexOf(stopId);
				List<Bus> buses = StationData.approaching(r, at);
				for (int i = 0; i < buses.size(); i++) {
					list.add(new Arrival(r, at, buses.get(i), i + 1));
				}
				if (buses.isEmpty()) {
					list.add(new Arrival(r, at, null, 0));
				}
			}
		}
		return list;
	}

	static String dircd(Route r, int i) {
		int turn = r.turnIndex();
		return i > turn ? "1" : turn == r.stops.size() - 1 ? "2" : "0";
	}

	/** TAGO's ids carry "ICB"; an id without it is unknown. */
	static String icb(String id) {
		return id.startsWith("ICB") ? id.substring(3) : "";
	}

	// ---- homepage (JSON, every value a string)

	static String routeDetail(String routeId) throws Exception {
		Route r = StationData.route("003", routeId);
		JSONArray stops = new JSONArray(), buses = new JSONArray();
		if (r != null) {
			long kmh = Math.round(StationData.SPEED * 3.6);
			for (int i = 0; i < r.stops.size(); i++) {
				Stop s = r.stops.get(i);
				stops.put(new JSONObject().put("bstopid", s.id).put("nodenm", s.name).put("short_bstopid", s.qr)
						.put("pathseq", String.valueOf(s.order)).put("dircd", dircd(r, i))
						.put("congestlevcd", kmh > 20 ? "1" : kmh > 10 ? "2" : "3").put("movavg_trvspd", String.valueOf(kmh))
						.put("lat", String.valueOf(s.lat)).put("lng", String.valueOf(s.lon)));
			}
			// evtsubtpcd: "1" waiting at the first stop, "2" at a stop, "3" on the way to the next
			for (Bus b : StationData.buses("003", r.id)) {
				buses.put(new JSONObject().put("busid", b.vehicleId).put("carregno", b.plate).put("nodeid", r.stops.get(b.index).id)
						.put("dircd", dircd(r, b.index)).put("pathseq", String.valueOf(r.stops.get(b.index).order))
						.put("congestion", b.congestion).put("remaind_seat", b.seats)
						.put("evtsubtpcd", b.progress > 0 ? "3" : b.index == 0 ? "1" : "2"));
			}
		}
		return new JSONObject().put("viaStopList", stops).put("busLocList", buses.length() == 0 ? JSONObject.NULL : buses).toString();
	}

	// seq "1" and "2" for a route's first and second bus, one row seq "0" for a route with none
	static String arrivalList(String stopId) throws Exception {
		JSONArray rows = new JSONArray();
		for (Arrival a : arrivals(stopId, null)) {
			if (a.rank > 2) {
				continue;
			}
			JSONObject row = new JSONObject().put("routeid", a.route.id).put("routeno", a.route.number)
					.put("routetpcd", a.route.type.matches("[1-9]00") ? a.route.type.substring(0, 1) : JSONObject.NULL)
					.put("dircd", dircd(a.route, a.index)).put("seq", String.valueOf(a.rank));
			if (a.bus != null) {
				row.put("arrplantm", String.valueOf(Math.round(a.bus.secondsTo(a.route, a.index) / 60.0)))
						.put("bstopnm", a.route.stops.get(a.bus.index).name).put("carregno", a.bus.plate)
						.put("rest_bstopcnt", String.valueOf(a.index - a.bus.index)).put("congestion", a.bus.congestion)
						.put("remaind_seat", a.bus.seats);
			}
			rows.put(row);
		}
		return new JSONObject().put("resultList", rows).toString();
	}

	// ---- Incheon open API (XML)

	static String local(boolean known, StringBuilder items) {
		return "<ServiceResult><msgHeader>" + tag("resultCode", known ? "0" : "4") + tag("resultMsg", known ? "정상적으로 처리되었습니다." : "NODATA_ERROR")
				+ "</msgHeader><msgBody>" + items + "</msgBody></ServiceResult>";
	}

	static String sectionList(String routeId) {
		Route r = StationData.route("003", routeId);
		StringBuilder items = new StringBuilder();
		CRSFactory crs = new CRSFactory();
		CoordinateTransform toTm = new CoordinateTransformFactory().createTransform(
				crs.createFromParameters(null, "+proj=longlat +datum=WGS84 +no_defs"),
				crs.createFromParameters(null, "+proj=tmerc +lat_0=38 +lon_0=127 +k=1 +x_0=200000 +y_0=500000 +ellps=GRS80 +units=m +no_defs"));
		for (int i = 0; r != null && i < r.stops.size(); i++) {
			Stop s = r.stops.get(i);
			ProjCoordinate tm = toTm.transform(new ProjCoordinate(s.lon, s.lat), new ProjCoordinate());
			items.append("<itemList>").append(tag("BSTOPID", s.id)).append(tag("BSTOPNM", s.name)).append(tag("SHORT_BSTOPID", s.qr))
					.append(tag("BSTOPSEQ", s.order)).append(tag("DIRCD", dircd(r, i))).append(tag("ADMINNM", s.area))
					.append(tag("POSX", String.format(Locale.ROOT, "%.4f", tm.x))).append(tag("POSY", String.format(Locale.ROOT, "%.4f", tm.y)))
					.append(tag("ROUTEID", r.id)).append("</itemList>");
		}
		return local(r != null, items);
	}

	static String busLocation(String routeId) {
		Route r = StationData.route("003", routeId);
		StringBuilder items = new StringBuilder();
		for (Bus b : r == null ? new ArrayList<Bus>() : StationData.buses("003", r.id)) {
			Stop s = r.stops.get(b.index);
			items.append("<itemList>").append(tag("BUSID", b.vehicleId)).append(tag("BUS_NUM_PLATE", b.plate))
					.append(tag("LATEST_STOP_ID", s.id)).append(tag("LATEST_STOPSEQ", s.order)).append(tag("DIRCD", dircd(r, b.index)))
					.append(tag("LASTBUSYN", b.isLast)).append(tag("REMAIND_SEAT", b.seats)).append(tag("CONGESTION", b.congestion))
					.append(tag("LOW_TP_CD", b.lowFloor)).append("</itemList>");
		}
		return local(r != null, items);
	}

	static String localArrivals(String stopId, String routeId) {
		List<Arrival> list = arrivals(stopId, routeId);
		StringBuilder items = new StringBuilder();
		for (Arrival a : list) {
			if (a.bus != null) {
				items.append("<itemList>").append(tag("ROUTEID", a.route.id)).append(tag("ARRIVALESTIMATETIME", a.bus.secondsTo(a.route, a.index)))
						.append(tag("REST_STOP_COUNT", a.index - a.bus.index)).append(tag("LATEST_STOP_NAME", a.route.stops.get(a.bus.index).name))
						.append(tag("BUSID", a.bus.vehicleId)).append(tag("BUS_NUM_PLATE", a.bus.plate)).append(tag("LOW_TP_CD", a.bus.lowFloor))
						.append(tag("LASTBUSYN", a.bus.isLast)).append(tag("CONGESTION", a.bus.congestion)).append(tag("REMAIND_SEAT", a.bus.seats))
						.append("</itemList>");
			}
		}
		return local(!list.isEmpty(), items);
	}

	// ---- TAGO (XML, result code "00", an unknown id gives no items)

	static String tago(StringBuilder items) {
		// The body holds only the items, without the numOfRows, pageNo and totalCount that TAGO's
		// own answers carry beside them.
		return "<response><header>" + tag("resultCode", "00") + tag("resultMsg", "NORMAL SERVICE.") + "</header><body><items>" + items
				+ "</items></body></response>";
	}

	static String tagoStops(String routeId) {
		Route r = StationData.route("003", routeId);
		StringBuilder items = new StringBuilder();
		for (int i = 0; r != null && i < r.stops.size(); i++) {
			Stop s = r.stops.get(i);
			items.append("<item>").append(tag("nodeid", "ICB" + s.id)).append(tag("nodenm", s.name)).append(tag("nodeno", s.qr))
					.append(tag("nodeord", s.order)).append("</item>");
		}
		return tago(items);
	}

	static String tagoBuses(String routeId) {
		Route r = StationData.route("003", routeId);
		StringBuilder items = new StringBuilder();
		for (Bus b : r == null ? new ArrayList<Bus>() : StationData.buses("003", r.id)) {
			Stop s = r.stops.get(b.index);
			items.append("<item>").append(tag("nodeid", "ICB" + s.id)).append(tag("nodenm", s.name)).append(tag("nodeord", s.order))
					.append(tag("vehicleno", b.plate)).append("</item>");
		}
		return tago(items);
	}

	static String tagoArrivals(String stopId, String routeId) {
		StringBuilder items = new StringBuilder();
		for (Arrival a : arrivals(stopId, routeId)) {
			if (a.bus != null) {
				items.append("<item>").append(tag("nodeid", "ICB" + stopId)).append(tag("nodenm", a.route.stops.get(a.index).name))
						.append(tag("routeid", "ICB" + a.route.id)).append(tag("routeno", a.route.number))
						.append(tag("arrprevstationcnt", a.index - a.bus.index)).append(tag("arrtime", a.bus.secondsTo(a.route, a.index)))
						.append(tag("vehicletp", "1".equals(a.bus.lowFloor) ? "저상버스" : "일반차량")).append("</item>");
			}
		}
		return tago(items);
	}
}
