/*
 * Serves fixed data: each train stays where its data row puts it and never moves with the clock.
 * So positions, arrival seconds and arrival codes come back the same on every call, unlike the
 * live Seoul services, whose answers change as trains run.
 */
package stubserver;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the Seoul subway sources of SubwayApi: the Seoul realtime subway API
 * (swopenapi.seoul.go.kr, compact XML: the trains of a line by line name, the arrivals at a station
 * by station name), the bus mobile site's subway pages (m.bus.go.kr/mBus/subway, JSON: a line's
 * stations with the trains at them, the arrivals at a station, a station's timetable) and the Seoul
 * open API (openapi.seoul.go.kr:8088, JSON: a station's timetable by direction, its details).
 * Lines and stations are the app's metro data (region 000); trains and schedules are the rows of
 * stubs/server/data/000.tsv. A train runs SPEED metres a second and stands DWELL seconds at each
 * station it passes; positions, arrivals and timetables follow from that. An unknown line, station
 * or day gets that service's own empty or error answer.
 */
public class SubwayStub {
	static final String REGION = "000";
	static final double SPEED = 10.0;
	static final int DWELL = 30;
	static final String API = "/api/subway/SUBWAY_REALTIME_API_KEY/xml/";
	static final String OPEN = "/SEOUL_OPEN_API_KEY/json/";

	static final class Train {
		String routeId, no, to;
		int index;
		double progress;
		boolean down, express, last;
	}

	static final List<Train> TRAINS = new ArrayList<>();
	static final Map<String, String[]> SCHEDULES = new HashMap<>();

	static void register() throws Exception {
		for (String[] row : StationData.DATA) {
			if (row[0].equals("train")) {
				Train t = new Train();
				t.routeId = row[2]; t.no = row[3]; t.index = Integer.parseInt(row[4]);
				t.progress = Double.parseDouble(row[5]); t.down = row[6].equals("1");
				t.express = row[7].equals("1"); t.last = row[8].equals("1"); t.to = row[9];
				TRAINS.add(t);
			} else if (row[0].equals("schedule")) {
				SCHEDULES.put(row[2], row);
			}
		}
		StubServer.handle("swopenapi.seoul.go.kr", API + "realtimePosition/*", "text/xml", SubwayStub::positions);
		StubServer.handle("swopenapi.seoul.go.kr", API + "realtimeStationArrival/*", "text/xml", SubwayStub::arrivals);
		StubServer.handle("m.bus.go.kr", "/mBus/subway/getStatnByRoute.bms", "application/json", SubwayStub::lineStations);
		StubServer.handle("m.bus.go.kr", "/mBus/subway/getArvlByInfo.bms", "application/json", SubwayStub::arrivalsMobile);
		StubServer.handle("m.bus.go.kr", "/mBus/subway/getPlanByStatn.bms", "application/json", SubwayStub::planMobile);
		StubServer.handle("openapi.seoul.go.kr", OPEN + "SearchSTNTimeTableByIDService/*", "application/json", SubwayStub::timetable);
		StubServer.handle("openapi.seoul.go.kr", OPEN + "SearchSTNInfoByIDService/*", "application/json", SubwayStub::stationInfo);
	}

	// the values in the path after the registered prefix: start, end, then the keys
	private static String[] pathValues(StubServer.Call call, String prefix) throws Exception {
		// Start and end are decoded, but no handler here reads them, so every matching row comes
		// back, whereas the Seoul open APIs return only rows start through end.
		String[] p = call.path.substring(prefix.length()).split("/");
		for (int i = 0; i < p.length; i++) {
			p[i] = URLDecoder.decode(p[i], "UTF-8");
		}
		return Arrays.copyOf(p, 6);
	}

	private static List<StationData.Route> lines() {
		List<StationData.Route> list = new ArrayList<>();
		for (StationData.Route r : StationData.ROUTES.values()) {
			if (r.region.equals(REGION)) {
				list.add(r);
			}
		}
		return list;
	}

	private static int indexNamed(StationData.Route r, String name) {
		for (int i = 0; i < r.stops.size(); i++) {
			if (r.stops.get(i).name.equals(name)) {
				return i;
			}
		}
		return -1;
	}

	// the lines (or their station ids) at a station name, but the line except
	private static String linesAt(String name, String except, boolean ids) {
		StringBuilder sb = new StringBuilder();
		for (StationData.Route r : lines()) {
			int i = indexNamed(r, name);
			if (i >= 0 && !r.id.equals(except)) {
				sb.append(sb.length() == 0 ? "" : ",").append(ids ? r.stops.get(i).id : r.id);
			}
		}
		return sb.toString();
	}

	private static StationData.Stop stopAt(StationData.Route r, int i) {
		return i >= 0 && i < r.stops.size() ? r.stops.get(i) : null;
	}

	private static double position(Train t) {
		return t.down ? t.index + t.progress : t.index - t.progress;
	}

	// metres from the line's first station to a position (station index plus share of the next leg)
	private static double metres(StationData.Route r, double pos) {
		double m = 0;
		int i = 1;
		for (; i <= (int) pos; i++) {
			m += r.leg(i);
		}
		return pos > (int) pos ? m + (pos - (int) pos) * r.leg(i) : m;
	}

	// running time from a position to station index target, with a stop at each station between
	private static int seconds(StationData.Route r, double pos, int target) {
		int between = 0;
		for (int k = 0; k < r.stops.size(); k++) {
			between += k > Math.min(pos, target) && k < Math.max(pos, target) ? 1 : 0;
		}
		return (int) Math.round(Math.abs(metres(r, target) - metres(r, pos)) / SPEED) + DWELL * between;
	}

	// the trains of the line that still reach station index k before they end, nearest first
	private static List<Train> approaching(StationData.Route r, int k) {
		List<Train> list = new ArrayList<>();
		for (Train t : TRAINS) {
			int to = r.indexOf(t.to);
			double pos = position(t);
			if (t.routeId.equals(r.id) && (t.down ? k >= pos && k <= to : k <= pos && k >= to)) {
				list.add(t);
			}
		}
		list.sort(Comparator.comparingInt(t -> seconds(r, position(t), k)));
		return list;
	}

	// line 2 runs outer (up) and inner (down) circles
	private static String directionName(String routeId, boolean down) {
		return "1002".equals(routeId) ? (down ? "내선" : "외선") : (down ? "하행" : "상행");
	}

	private static String heading(StationData.Route r, Train t, int k) {
		StationData.Stop next = stopAt(r, t.down ? k + 1 : k - 1);
		String to = r.stops.get(r.indexOf(t.to)).name;
		return next != null && !r.stops.get(k).id.equals(t.to) ? to + "행 - " + next.name + "방면" : to + "행";
	}

	// 1 at the station, 0 entering it, 5 at the station before, 99 further off
	private static String arrivalCode(Train t, int k) {
		double away = Math.abs(k - position(t));
		return away == 0 ? "1" : away < 1 ? "0" : away == 1 ? "5" : "99";
	}

	private static String result(int status, String code, String message) {
		return "<RESULT>" + StubServer.tag("status", status) + StubServer.tag("code", code) + StubServer.tag("message", message) + "</RESULT>";
	}

	private static String xml(String root, StringBuilder rows) {
		return "<" + root + ">" + (rows.length() == 0 ? result(500, "INFO-200", "해당하는 데이터가 없습니다.")
				: result(200, "INFO-000", "정상 처리되었습니다.") + rows) + "</" + root + ">";
	}

	/** realtimePosition/{start}/{end}/{line name}/: the trains of the line at the station they are at or left. */
	static String positions(StubServer.Call call) throws Exception {
		String name = pathValues(call, API + "realtimePosition/")[2];
		StringBuilder rows = new StringBuilder();
		for (StationData.Route r : lines()) {
			for (Train t : TRAINS) {
				if (r.number.equals(name) && t.routeId.equals(r.id)) {
					StationData.Stop at = r.stops.get(t.index);
					// 0 up, 1 down; line 2 the other way round (0 inner, 1 outer)
					String updn = t.down != "1002".equals(r.id) ? "1" : "0";
					rows.append("<row>").append(StubServer.tag("subwayId", r.id)).append(StubServer.tag("statnId", at.id))
							.append(StubServer.tag("statnNm", at.name)).append(StubServer.tag("trainNo", t.no))
							.append(StubServer.tag("updnLine", updn)).append(StubServer.tag("statnTnm", r.stops.get(r.indexOf(t.to)).name))
							.append(StubServer.tag("directAt", t.express ? "1" : "0")).append(StubServer.tag("lstcarAt", t.last ? "1" : "0"))
							.append("</row>");
				}
			}
		}
		return xml("realtimePositionList", rows);
	}

	/** realtimeStationArrival/{start}/{end}/{station name}: the trains nearing that station on each of its lines. */
	static String arrivals(StubServer.Call call) throws Exception {
		String name = pathValues(call, API + "realtimeStationArrival/")[2];
		StringBuilder rows = new StringBuilder();
		for (StationData.Route r : lines()) {
			int k = indexNamed(r, name);
			for (Train t : k < 0 ? new ArrayList<Train>() : approaching(r, k)) {
				StationData.Stop from = stopAt(r, t.down ? k - 1 : k + 1), next = stopAt(r, t.down ? k + 1 : k - 1);
				rows.append("<row>").append(StubServer.tag("subwayId", r.id))
						.append(StubServer.tag("updnLine", directionName(r.id, t.down)))
						.append(StubServer.tag("trainLineNm", heading(r, t, k)))
						.append(StubServer.tag("subwayHeading", t.down ? "오른쪽" : "왼쪽"))
						.append(StubServer.tag("statnFid", from == null ? "" : from.id))
						.append(StubServer.tag("statnTid", next == null ? "" : next.id))
						.append(StubServer.tag("statnId", r.stops.get(k).id)).append(StubServer.tag("statnNm", name))
						.append(StubServer.tag("subwayList", linesAt(name, null, false)))
						.append(StubServer.tag("statnList", linesAt(name, null, true)))
						.append(StubServer.tag("btrainSttus", t.express ? "급행" : "일반"))
						.append(StubServer.tag("barvlDt", seconds(r, position(t), k)))
						.append(StubServer.tag("btrainNo", t.no))
						.append(StubServer.tag("bstatnNm", r.stops.get(r.indexOf(t.to)).name))
						.append(StubServer.tag("arvlMsg3", r.stops.get(t.index).name))
						.append(StubServer.tag("arvlCd", arrivalCode(t, k))).append("</row>");
			}
		}
		return xml("realtimeStationArrival", rows);
	}

	private static JSONObject ok() throws Exception {
		return new JSONObject().put("errorCode", "0000").put("errorMessage", "성공");
	}

	// "T" when an express train of that direction is at station index i, "Y" for another train, else ""
	private static String exist(StationData.Route r, int i, boolean down) {
		String v = "";
		for (Train t : TRAINS) {
			if (t.routeId.equals(r.id) && t.index == i && t.down == down) {
				v = t.express ? "T" : v.isEmpty() ? "Y" : v;
			}
		}
		return v;
	}

	/** getStatnByRoute.bms, form subwayId: the line's stations in order, existYn1 down and existYn2 up trains. */
	static String lineStations(StubServer.Call call) throws Exception {
		StationData.Route r = StationData.route(REGION, call.param("subwayId"));
		JSONArray list = new JSONArray();
		for (int i = 0; r != null && i < r.stops.size(); i++) {
			StationData.Stop s = r.stops.get(i);
			list.put(new JSONObject().put("statnId", s.id).put("statnNm", s.name).put("statnSn", String.valueOf(s.order))
					.put("subwayId", r.id).put("existYn1", exist(r, i, true)).put("existYn2", exist(r, i, false))
					.put("statnTrnsit", linesAt(s.name, r.id, false)));
		}
		return new JSONObject().put("resultList", list).put("error", ok()).toString();
	}

	/** getArvlByInfo.bms, form statnId and subwayId: the station's neighbours and lines, the trains nearing it. */
	static String arrivalsMobile(StubServer.Call call) throws Exception {
		StationData.Route r = StationData.route(REGION, call.param("subwayId"));
		int k = r == null ? -1 : r.indexOf(call.param("statnId"));
		JSONArray station = new JSONArray(), list = new JSONArray();
		if (k >= 0) {
			StationData.Stop s = r.stops.get(k), before = stopAt(r, k - 1), after = stopAt(r, k + 1);
			station.put(new JSONObject().put("statnFid", after == null ? "" : after.id).put("statnFnm", after == null ? "" : after.name)
					.put("statnTid", before == null ? "" : before.id).put("statnTnm", before == null ? "" : before.name)
					.put("subwayList", linesAt(s.name, null, false)));
			for (Train t : approaching(r, k)) {
				list.put(new JSONObject().put("subwayId", r.id).put("arvlCd", arrivalCode(t, k))
						.put("bStatnNm", r.stops.get(r.indexOf(t.to)).name).put("bTrainNo", t.no)
						.put("subwayHeading", t.down ? "오른쪽" : "왼쪽").put("arvlMsg3", r.stops.get(t.index).name)
						.put("updnLine", directionName(r.id, t.down)).put("bTrainSttus", t.express ? "급행" : "일반")
						.put("bArvlDt", String.valueOf(seconds(r, position(t), k))).put("trainLine", t.down ? "1" : "0")
						.put("cStatnNm", heading(r, t, k)).put("curstatnsn", String.valueOf((int) Math.ceil(Math.abs(k - position(t))))));
			}
		}
		return new JSONObject().put("resultList2", station).put("resultList", list).put("error", ok()).toString();
	}

	private static String time(int seconds, boolean withSeconds) {
		String hm = String.format("%02d:%02d", seconds / 3600, seconds / 60 % 60);
		return withSeconds ? hm + String.format(":%02d", seconds % 60) : hm;
	}

	// the trains leaving station index k in one direction on day type day (1 weekday, 2 Saturday,
	// 3 holiday): {arrival, departure} in seconds of the day, none towards the end the line ends at
	private static List<int[]> departures(StationData.Route r, int k, boolean down, String day) {
		List<int[]> list = new ArrayList<>();
		String[] s = SCHEDULES.get(r.id);
		int d = Arrays.asList("1", "2", "3").indexOf(day);
		int origin = down ? 0 : r.stops.size() - 1;
		if (s == null || d < 0 || k == r.stops.size() - 1 - origin) {
			return list;
		}
		int run = seconds(r, origin, k);
		String[] first = s[3].split(":"), last = s[4].split(":");
		int end = Integer.parseInt(last[0]) * 3600 + Integer.parseInt(last[1]) * 60;
		for (int t = Integer.parseInt(first[0]) * 3600 + Integer.parseInt(first[1]) * 60; t <= end; t += Integer.parseInt(s[5 + d]) * 60) {
			list.add(new int[]{t + run, k == origin ? t : t + run + DWELL});
		}
		return list;
	}

	private static boolean express(StationData.Route r, int j) {
		int every = Integer.parseInt(SCHEDULES.get(r.id)[8]);
		return every > 0 && (j + 1) % every == 0;
	}

	private static StationData.Route lineOfCode(String code, int[] index) {
		for (StationData.Route r : lines()) {
			for (int i = 0; i < r.stops.size(); i++) {
				if (r.stops.get(i).sub.equals(code)) {
					index[0] = i;
					return r;
				}
			}
		}
		return null;
	}

	private static String noData() throws Exception {
		return new JSONObject().put("RESULT", new JSONObject().put("CODE", "INFO-200").put("MESSAGE", "해당하는 데이터가 없습니다.")).toString();
	}

	private static String service(String name, JSONArray rows) throws Exception {
		return new JSONObject().put(name, new JSONObject().put("list_total_count", rows.length())
				.put("RESULT", new JSONObject().put("CODE", "INFO-000").put("MESSAGE", "정상 처리되었습니다"))
				.put("row", rows)).toString();
	}

	/** SearchSTNTimeTableByIDService/{start}/{end}/{station code}/{day type}/{1 up, 2 down}/: the departures in that direction. */
	static String timetable(StubServer.Call call) throws Exception {
		String[] p = pathValues(call, OPEN + "SearchSTNTimeTableByIDService/");
		int[] k = new int[1];
		StationData.Route r = lineOfCode(p[2], k);
		if (r == null || !("1".equals(p[4]) || "2".equals(p[4]))) {
			return noData();
		}
		boolean down = "2".equals(p[4]);
		int origin = down ? 0 : r.stops.size() - 1;
		List<int[]> times = departures(r, k[0], down, p[3]);
		JSONArray rows = new JSONArray();
		for (int j = 0; j < times.size(); j++) {
			rows.put(new JSONObject().put("LINE_NUM", r.number).put("STATION_CD", p[2]).put("STATION_NM", r.stops.get(k[0]).name)
					.put("ARRIVETIME", k[0] == origin ? "00:00:00" : time(times.get(j)[0], true))
					.put("LEFTTIME", time(times.get(j)[1], true)).put("SUBWAYSNAME", r.stops.get(origin).name)
					.put("SUBWAYENAME", r.stops.get(r.stops.size() - 1 - origin).name).put("WEEK_TAG", p[3]).put("INOUT_TAG", p[4])
					.put("FL_FLAG", j == 0 ? "F" : j == times.size() - 1 ? "L" : "").put("EXPRESS_YN", express(r, j) ? "D" : "G"));
		}
		return rows.length() == 0 ? noData() : service("SearchSTNTimeTableByIDService", rows);
	}

	/** getPlanByStatn.bms, form statnId, subwayId and tabType (day type): up then down departures in time order. */
	static String planMobile(StubServer.Call call) throws Exception {
		StationData.Route r = StationData.route(REGION, call.param("subwayId"));
		int k = r == null ? -1 : r.indexOf(call.param("statnId"));
		JSONArray list = new JSONArray();
		for (boolean down : new boolean[]{false, true}) {
			List<int[]> times = k < 0 ? new ArrayList<int[]>() : departures(r, k, down, call.param("tabType"));
			for (int j = 0; j < times.size(); j++) {
				list.put(new JSONObject().put("arvlHm", time(times.get(j)[1], false) + (express(r, j) ? "(급행)" : ""))
						.put("fircarAt", j == 0 ? "첫차" : "").put("lastcarAt", j == times.size() - 1 ? "막차" : "")
						.put("statnNm", r.stops.get(down ? r.stops.size() - 1 : 0).name).put("updnLine", directionName(r.id, down))
						.put("directAt", express(r, j) ? "1" : "0").put("statnId", r.stops.get(k).id).put("subwayId", r.id));
			}
		}
		return new JSONObject().put("resultList", list).put("error", ok()).toString();
	}

	/** SearchSTNInfoByIDService/{start}/{end}/{station code}/: the station's details; what the data lacks is null. */
	static String stationInfo(StubServer.Call call) throws Exception {
		String[] p = pathValues(call, OPEN + "SearchSTNInfoByIDService/");
		int[] k = new int[1];
		StationData.Route r = lineOfCode(p[2], k);
		if (r == null) {
			return noData();
		}
		StationData.Stop s = r.stops.get(k[0]);
		JSONObject row = new JSONObject();
		for (String f : ("STATION_NM_ENG,CYBER_ST_CODE,BRANCH_OFFICE_CODE,BRANCH_OFFICE_NM,REGIDATE,TEL,FAX,POST_CODE,POST_CODE_ENG,"
				+ "ADDRESS_ENG,MINWON,INFOTESK,CULTURE,TICKET,OBSTACLE,MEETPLACE,PARKING,BICYCLE,MUIN,OFFICE,NURSING,ELEVATOR,"
				+ "ESCALATOR,WHEELCHAIR,SPEEDNATE,TOILET,STATION_NM_HAN,URE").split(",")) {
			row.put(f, JSONObject.NULL);
		}
		row.put("STATION_CD", s.sub).put("STATION_NM", s.name).put("LINE_NUM", r.number).put("FR_CODE", s.qr).put("ADDRESS", s.area);
		return service("SearchSTNInfoByIDService", new JSONArray().put(row));
	}
}
