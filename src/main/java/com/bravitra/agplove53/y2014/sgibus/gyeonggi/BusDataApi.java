/*
 * Fetches live arrivals, route stop lists, vehicle positions and timetables from several regional
 * bus information web services, and turns the JSON they return into lists of BaseVo. Each public
 * *Common method picks a timeout and calls a worker once or twice, turning a final failure into
 * ErrorException("2004"). Each worker runs the same retry loop: up to two HTTP attempts through
 * getOkHttpClient, with a 500 ms pause between them. It then parses the rows, fills in missing or
 * stored details from the StationDatabase singleton, and sometimes sorts the result. All methods
 * are static and share no fields except TAG, so the only state they share is that database.
 */
package com.bravitra.agplove53.y2014.sgibus.gyeonggi;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bravitra.agplove53.y2014.sgibus.database.StationDatabase;
import com.bravitra.agplove53.y2014.sgibus.error.ErrorException;
import com.bravitra.agplove53.y2014.sgibus.location.DistanceCalculator;
import com.bravitra.agplove53.y2014.sgibus.util.CommonUtil;
import com.bravitra.agplove53.y2014.sgibus.util.Logger;
import com.bravitra.agplove53.y2014.sgibus.vo.BaseVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 공주시, 아산시, 세종시, 경기도 버스 정보 조회
 */
public class BusDataApi extends HttpClientHelper {
	/**
	 * Tag passed to every Logger.i call in this class, including the retry-loop trace that prints
	 * the retry flag and the attempt counter on each pass.
	 */
	public static String TAG = "BusDataApi";

	/**
	 * 세종시 정거장 실시간 버스 정보 (위젯, 노선 지정)
	 */
	public static ArrayList<BaseVo> sejongStationRealOnlyWidgetMobile(Context context, int iTimeOut, String sStationId, String sRouteId, String sRouteIdSub) throws Exception {
		// The request is keyed only by the stop id, so the response can hold rows for several
		// routes; rows for any route other than sRouteId are discarded after parsing.
		String url = "http://mbis.sejong.go.kr/mobile/traffic/searchBusStopRoute.do";
		String params = "busStopId=" + sStationId;
		String result = "";
		// 데이터 파싱
		JSONArray item = null;
		// root and item are assigned only inside the retry loop; if both attempts fail, the method
		// throws before item is read, so item is never null in the parsing loop.
		JSONObject root = null;
		ArrayList<BaseVo> _list = new ArrayList<BaseVo>();

		try {
			int iCnt = 1;
			// Makes at most two attempts. A first failure (network error, text that is not JSON,
			// or no busStopRouteList array) sets reTry, raises iCnt to 2 and sleeps 500 ms; a
			// failure with iCnt already 2 rethrows. Success leaves reTry false and breaks out. The
			// wrapper calls this method up to twice, so one refresh can send up to four requests.
			do {
				boolean reTry = false;
				try {
					result = getOkHttpClient(iTimeOut, url, params, null, null, null);
					root = new JSONObject(result);
					item = root.getJSONArray("busStopRouteList");
				} catch (Exception e) {
					reTry = true;
					if (iCnt >= 2) {
						throw e;
					}
					iCnt++;
					SystemClock.sleep(500);
				}
				Logger.i(TAG, reTry + "  iCnt   " + iCnt);
				if (reTry == false) {
					break;
				}
			} while (true);

			// These holders are declared once outside the loop, but every one is reassigned for
			// each row, so no value carries over from one row to the next.
			String ed_stop_name = ""; // 종점 정류장
			String last_stop_name = ""; // 현재 버스정류장
			String plate_no = ""; // 차량번호
			String provide_code = ""; // 서비스코드 1=출발정보혹은메세지정보, 2=턴관련,
										// 3=도착정보
			String provide_type = ""; // 서비스메시지
			String route_id = ""; // 노선번호
			String route_name = ""; // 노선명
			String route_type = ""; // 운행형태
			String rstop = ""; // 현재 버스위치정보
			String veh_id = ""; // 차량무선기번호
			String route_direction = ""; // 노선방향
			String route_explain = ""; // 노선안내문구
			String st_stop_name = ""; // 기점 정류소
			String destination_stop_name = ""; // 종점 정류소
			for (int i = 0; i < item.length(); i++) {
				JSONObject im = item.getJSONObject(i);
				ed_stop_name = (im.isNull("ed_stop_name")) ? "" : im.getString("ed_stop_name");
				last_stop_name = (im.isNull("last_stop_name")) ? "" : im.getString("last_stop_name");
				plate_no = (im.isNull("plate_no")) ? "" : im.getString("plate_no");
				provide_code = (im.isNull("provide_code")) ? "" : im.getString("provide_code");
				// Spaces are stripped from provide_type before any comparison, so the equality
				// tests and replace calls below match the message however the service spaces it.
				provide_type = (im.isNull("provide_type")) ? "" : im.getString("provide_type").replace(" ", "");
				route_id = (im.isNull("route_id")) ? "" : im.getString("route_id");
				route_name = (im.isNull("route_name")) ? "" : im.getString("route_name");
				route_type = (im.isNull("route_type")) ? "" : im.getString("route_type").trim();
				rstop = (im.isNull("rstop")) ? "" : im.getString("rstop");
				veh_id = (im.isNull("veh_id")) ? "" : im.getString("veh_id");
				route_direction = (im.isNull("route_direction")) ? "" : im.getString("route_direction");
				route_explain = (im.isNull("route_explain")) ? "" : im.getString("route_explain");
				st_stop_name = (im.isNull("st_stop_name")) ? "" : im.getString("st_stop_name");
				// destination_stop_name reads the same key as ed_stop_name, so RouteDestName and
				// LastStation receive the same text.
				destination_stop_name = (im.isNull("ed_stop_name")) ? "" : im.getString("ed_stop_name");

				String currentStatus = "";
				String time = "";
				String currentArrivalTime = "";

				// provide_code picks the status. "2" gives TURN with the cleaned message in
				// ScheduleTime1. "1" gives START with the departure marker removed. "3" gives OK
				// with a minute count. The no-info text under codes 1 and 2, or any other code,
				// gives EMPTY, and EMPTY rows are filtered out below.
				if ("2".equals(provide_code)) {
					if ("정보없음".equals(provide_type)) {
						currentStatus = "EMPTY";
						time = "";
						currentArrivalTime = "";
					} else {
						currentStatus = "TURN";
						// Re-inserts a space into the stripped turn-point wording so the text
						// shown as ScheduleTime1 is readable; other TURN messages pass through
						// unchanged.
						provide_type = provide_type.replace("회차지대기중", "회차지 대기");

						currentArrivalTime = "";
						time = provide_type;
					}
				} else if ("1".equals(provide_code)) {
					if ("정보없음".equals(provide_type)) {
						currentStatus = "EMPTY";
						time = "";
						currentArrivalTime = "";
					} else {
						currentStatus = "START";
						// Removing the departure marker can leave an empty string, in which case
						// START is still reported but ScheduleTime1 is blank.
						provide_type = provide_type.replace("출발예정", "");

						currentArrivalTime = "";
						time = provide_type;
					}
				} else if ("3".equals(provide_code)) {
					currentStatus = "OK";
					// Keeps the last run of digits in the message as CurrentArrivalTime1. For a
					// message holding the numbers 7 and then 3 the value is "3", and for one
					// holding only 12 it is "12". With no digits the value stays empty while the
					// status is still OK.
					Pattern pattern = Pattern.compile("[0-9]+");
					Matcher matcher = pattern.matcher(provide_type);
					while (matcher.find()) {
						currentArrivalTime = matcher.group();
					}
					time = "";
				} else {
					currentStatus = "EMPTY";
					time = "";
					currentArrivalTime = "";
				}

				String currentPosition = "";
				// Same last-digit-run rule applied to rstop for CurrentPosition1; an rstop with no
				// digits gives an empty position.
				Pattern pattern = Pattern.compile("[0-9]+");
				Matcher matcher = pattern.matcher(rstop);
				while (matcher.find()) {
					currentPosition = matcher.group();
				}

				// Only rows for the requested route whose status is not EMPTY become entries.
				// Every branch above sets a non-empty status, so in practice the test only removes
				// EMPTY rows.
				if (sRouteId.equals(route_id)) {
					if (!TextUtils.isEmpty(currentStatus) && !"EMPTY".equals(currentStatus)) {
						BaseVo _subVo = new BaseVo();
						// Region code "007" is also the key used for the database lookup that
						// follows, so entries here and the table rows must share it.
						_subVo.setRegion("007");
						_subVo.setRouteId(route_id);// 노선아이디
						_subVo.setRouteIdSub("");
						_subVo.setRouteNumber(route_name);// 노선번호
						_subVo.setRouteNumberSub("");
						_subVo.setRouteClass("");
						_subVo.setRouteDirection(route_direction);
						_subVo.setRouteType(route_type.trim());
						_subVo.setRouteCategory1("");// 저상
						_subVo.setRouteCategory2("");// 저상
						_subVo.setIsLast1("");// 막차
						_subVo.setIsLast2("");// 막차
						_subVo.setStopFlag1("");
						_subVo.setStopFlag2("");
						_subVo.setCurrentStatus1(currentStatus);
						_subVo.setCurrentStatus2("");
						_subVo.setScheduleTime1(time);
						_subVo.setScheduleTime2("");
						_subVo.setCurrentStationName1(last_stop_name);
						_subVo.setCurrentStationName2("");
						_subVo.setCurrentArrivalTime1(currentArrivalTime);
						_subVo.setCurrentPosition1(currentPosition);
						_subVo.setCurrentArrivalTime2("");
						_subVo.setCurrentPosition2("");

						_subVo.setRemainSeatCnt1("");// 잔여좌석수
						_subVo.setRemainSeatCnt2("");// 잔여좌석수
						_subVo.setRouteTemp("");
						_subVo.setRouteDestName(ed_stop_name);
						_subVo.setStationOrder("");
						_subVo.setVehicleId1(veh_id);
						_subVo.setVehicleId2("");
						_subVo.setVehicleNumber1(plate_no);
						_subVo.setVehicleNumber2("");
						_subVo.setRouteArea(route_explain);
						_subVo.setStartStation(st_stop_name);
						_subVo.setLastStation(destination_stop_name);
						_list.add(_subVo);
					}
				}

			}

			// 비어 있는 간격, 기점, 종점, 지역, 운행형태를 DB의 노선 정보로 채움
			for (BaseVo _vo : _list) {
				String routeId = _vo.getRouteId();
				String routeIdSub = _vo.getRouteIdSub();

				// The lookup uses the entry's route id and the empty RouteIdSub set above. pkVo is
				// dereferenced without a check, so this code relies on getRouteIdPk always
				// returning an object.
				BaseVo pkVo = StationDatabase.getInstance(context).getRouteIdPk("007", routeId, routeIdSub);

				_vo.setRegion("007");
				// Only blank fields are filled, so values parsed from the response take priority.
				// WeekInterval is not set from the response, so it comes from the table or falls
				// back to "0". RouteType falls back to "99" when both sides are blank.
				if (TextUtils.isEmpty(_vo.getWeekInterval())) {
					_vo.setWeekInterval(TextUtils.isEmpty(pkVo.getWeekInterval()) ? "0" : pkVo.getWeekInterval());
				}
				if (TextUtils.isEmpty(_vo.getStartStation())) {
					_vo.setStartStation(TextUtils.isEmpty(pkVo.getStartStation()) ? "" : pkVo.getStartStation());
				}
				if (TextUtils.isEmpty(_vo.getLastStation())) {
					_vo.setLastStation(TextUtils.isEmpty(pkVo.getLastStation()) ? "" : pkVo.getLastStation());
				}
				if (TextUtils.isEmpty(_vo.getRouteArea())) {
					_vo.setRouteArea(TextUtils.isEmpty(pkVo.getRouteArea()) ? "" : pkVo.getRouteArea());
				}
				if (TextUtils.isEmpty(_vo.getRouteType())) {
					_vo.setRouteType(TextUtils.isEmpty(pkVo.getRouteType()) ? "99" : pkVo.getRouteType());
				}
			}
			// Ordering is delegated to CommonUtil.CurrentStatusComparator and is applied after
			// enrichment, so any fields filled from the table are present when it compares.
			Collections.sort(_list, new CommonUtil.CurrentStatusComparator());
		} catch (Exception e) {
			// Rethrown unchanged, so sgibusStationRealOnlyWidgetCommon sees the original exception
			// and decides whether to retry.
			throw e;
		}
		return _list;
	}

	/**
	 * 공주시 노선 정류장 좌표 정보 (지도 표시용)
	 */
	public static ArrayList<BaseVo> sgibusGoogleMapViewCommon(Context context, String sRouteId, String sRouteIdSub, String sRouteType) throws Exception {
		try {
			// The worker is called once here, so at most two HTTP attempts are made. Any failure,
			// including a database error during enrichment, is replaced by ErrorException("2004")
			// carrying only that code.
			return sgibusGoogleMapViewMobile(context, 5, sRouteId, sRouteIdSub, sRouteType);
		} catch (Exception e) {
			throw new ErrorException("2004");
		}
	}

	/**
	 * Loads one route's ordered stop list with coordinates, flags the stop where the direction
	 * first changes, and enriches each kept stop from the station table under region "777".
	 */
	public static ArrayList<BaseVo> sgibusGoogleMapViewMobile(Context context, int iTimeOut, String sRouteId, String sRouteIdSub, String sRouteType) throws Exception {
		String url = "http://bis.gongju.go.kr/inq/m/searchBusRouteDetail.do";
		String params = "busRouteId=" + sRouteId;
		String result = "";
		// Stays true until the first direction change has been marked, so at most one stop per
		// call is flagged as the turn stop.
		boolean bIsSection = true;
		ArrayList<BaseVo> _subList = new ArrayList<BaseVo>();
		try {
			JSONObject root = new JSONObject();// 뿌리
			JSONArray item = new JSONArray();// 가지

			int iCnt = 1;
			do {
				boolean reTry = false;
				try {
					result = getOkHttpClient(iTimeOut, url, params, null, null, null);
					root = new JSONObject(result);
					item = root.getJSONArray("busRouteDetailList");
				} catch (Exception e) {
					reTry = true;
					if (iCnt >= 2) {
						throw e;
					}
					iCnt++;
					SystemClock.sleep(500);
				}
				Logger.i(TAG, reTry + "  iCnt   " + iCnt);
				if (reTry == false) {
					break;
				}
			} while (true);

			// Any failure inside one row skips that row silently and parsing continues. For
			// example, a blank or non-numeric lat or lng makes Double.parseDouble throw.
			for (int i = 0; i < item.length(); i++) {
				try {
					JSONObject sub = item.getJSONObject(i);
					String stop_id = ""; // 정류장 아이디
					String stop_order = "";// : 정류장 순서
					String stop_name = "";// : 정류장 이름
					String turn_flag = "";// : 상하행 구분 (UP:상행정류소, DW:하행정류소)
					String lat = ""; // : 위도
					String lng = "";// : 경도
					stop_id = (sub.isNull("stop_id")) ? "" : sub.getString("stop_id");
					stop_order = (sub.isNull("stop_ord")) ? "" : sub.getString("stop_ord");
					stop_name = (sub.isNull("stop_name")) ? "" : sub.getString("stop_name");
					turn_flag = (sub.isNull("turn_flag")) ? "" : sub.getString("turn_flag").trim();
					lat = (sub.isNull("lat")) ? "" : sub.getString("lat").trim();
					lng = (sub.isNull("lng")) ? "" : sub.getString("lng").trim();

					String upDown = "";

					// turn_flag "UP" maps to "up", "DW" to "down", and anything else to "". The
					// stored lowercase value is what the direction-change test below compares.
					if ("UP".equals(turn_flag)) {
						upDown = "up";
					} else if ("DW".equals(turn_flag)) {
						upDown = "down";
					} else {
						upDown = "";
					}

					// When this row's direction differs from the last kept stop, that earlier stop
					// gets TurnStationId "true". Example: flags UP, UP, DW mark the second UP
					// stop. The test runs before this row passes the coordinate filter, so a row
					// dropped later can still trigger the mark.
					if (_subList.size() != 0) {
						if (!_subList.get(_subList.size() - 1).getUpDown().equals(upDown)) {
							// 회차지가 없는 경우 처리
							if (bIsSection) {
								_subList.get(_subList.size() - 1).setTurnStationId("true");
								bIsSection = false;
							}
						}
					}

					BaseVo _subVo = new BaseVo();
					_subVo.setRegion("777");
					_subVo.setStationId(stop_id);
					_subVo.setStationName(stop_name);
					_subVo.setStationQr(stop_id);
					_subVo.setStationOrder(stop_order);
					// Each new stop starts with TurnStationId "", so only the single stop marked
					// above carries "true".
					_subVo.setTurnStationId("");
					_subVo.setSectionId("");
					_subVo.setStationArea("");

					_subVo.setUpDown(upDown);
					// A blank coordinate string throws here and the row is dropped by the catch. A
					// coordinate that parses to exactly 0 is dropped by the check below.
					_subVo.setLatX(Double.parseDouble(lat));
					_subVo.setLongY(Double.parseDouble(lng));

					if (!TextUtils.isEmpty(stop_id) && _subVo.getLatX() != 0 && _subVo.getLongY() != 0) {
						_subList.add(_subVo);
					}
				} catch (Exception e) {
				}
			}

			// Walks the kept stops backward; each stop is updated on its own, so the order has no
			// effect. RouteType comes from the caller, and the sub id, area, type and temp fields
			// are replaced with the table values found for region "777".
			for (int j = _subList.size() - 1; j >= 0; j--) {
				BaseVo _vo = _subList.get(j);
				_vo.setRegion("777");
				_vo.setRouteType(sRouteType);

				String stationId = _vo.getStationId();
				// The key passed to the lookup is the entry's current sub id, or "" when it is
				// blank.
				String stationIdKey = TextUtils.isEmpty(_vo.getStationIdSub()) ? "" : _vo.getStationIdSub();
				BaseVo pkVo = StationDatabase.getInstance(context).getStationIdPk(1, "777", stationId, stationIdKey);
				_vo.setStationIdSub(pkVo.getStationIdSub());
				_vo.setStationArea(pkVo.getStationArea());
				_vo.setStationType(pkVo.getStationType());
				_vo.setStationTemp(pkVo.getStationTemp());
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Printed and rethrown so the wrapper can turn it into ErrorException("2004").
			throw e;
		}
		return _subList;
	}

	/**
	 * 공주시 노선 하차 거리 계산하기
	 */
	public static ArrayList<BaseVo> sgibusRouteAlightDistanceCommon(Context context, String sRouteId, String sRouteIdSub, String sRouteType, String sStationId, String sStationIdSub, String sStationQr) throws Exception {
		try {
			// Calls the worker up to twice, and each call makes up to two HTTP attempts, so up to
			// four requests are sent. ErrorException("2004") is thrown only when both calls fail.
			return sgibusRouteAlightDistanceMobile(context, 5, sRouteId, sRouteIdSub, sRouteType, sStationId, sStationIdSub, sStationQr);
		} catch (Exception e) {
			try {
				return sgibusRouteAlightDistanceMobile(context, 5, sRouteId, sRouteIdSub, sRouteType, sStationId, sStationIdSub, sStationQr);
			} catch (Exception e1) {
				throw new ErrorException("2004");
			}
		}
	}

	/**
	 * Builds the same stop list as sgibusGoogleMapViewMobile from a different endpoint path. It
	 * then adds per-stop segment distances and cumulative distances measured from the stop whose
	 * id equals sStationIdKey.
	 */
	public static ArrayList<BaseVo> sgibusRouteAlightDistanceMobile(Context context, int iTimeOut, String sRouteId, String sRouteIdSub, String sRouteType, String sStationIdKey, String sStationIdSubKey, String sStationQrKey) throws Exception {
		String url = "http://bis.gongju.go.kr/inq/searchBusRouteDetail.do";
		String params = "busRouteId=" + sRouteId;
		String result = "";
		boolean bIsSection = true;
		ArrayList<BaseVo> _subList = new ArrayList<BaseVo>();
		try {
			JSONObject root = new JSONObject();// 뿌리
			JSONArray item = new JSONArray();// 가지

			int iCnt = 1;
			do {
				boolean reTry = false;
				try {
					result = getOkHttpClient(iTimeOut, url, params, null, null, null);
					root = new JSONObject(result);
					item = root.getJSONArray("busRouteDetailList");
				} catch (Exception e) {
					reTry = true;
					if (iCnt >= 2) {
						throw e;
					}
					iCnt++;
					SystemClock.sleep(500);
				}
				Logger.i(TAG, reTry + "  iCnt   " + iCnt);
				if (reTry == false) {
					break;
				}
			} while (true);

			for (int i = 0; i < item.length(); i++) {
				try {
					JSONObject sub = item.getJSONObject(i);
					String stop_id = ""; // 정류장 아이디
					String stop_order = "";// : 정류장 순서
					String stop_name = "";// : 정류장 이름
					String turn_flag = "";// : 상하행 구분 (UP:상행정류소, DW:하행정류소)
					String lat = ""; // : 위도
					String lng = "";// : 경도
					stop_id = (sub.isNull("stop_id")) ? "" : sub.getString("stop_id");
					stop_order = (sub.isNull("stop_ord")) ? "" : sub.getString("stop_ord");
					stop_name = (sub.isNull("stop_name")) ? "" : sub.getString("stop_name");
					turn_flag = (sub.isNull("turn_flag")) ? "" : sub.getString("turn_flag").trim();
					lat = (sub.isNull("lat")) ? "" : sub.getString("lat").trim();
					lng = (sub.isNull("lng")) ? "" : sub.getString("lng").trim();

					String upDown = "";

					if ("UP".equals(turn_flag)) {
						upDown = "up";
					} else if ("DW".equals(turn_flag)) {
						upDown = "down";
					} else {
						upDown = "";
					}

					if (_subList.size() != 0) {
						if (!_subList.get(_subList.size() - 1).getUpDown().equals(upDown)) {
							// 회차지가 없는 경우 처리
							if (bIsSection) {
								_subList.get(_subList.size() - 1).setTurnStationId("true");
								bIsSection = false;
							}
						}
					}

					BaseVo _subVo = new BaseVo();
					_subVo.setRegion("777");
					_subVo.setStationId(stop_id);
					_subVo.setStationName(stop_name);
					_subVo.setStationQr(stop_id);
					_subVo.setStationOrder(stop_order);
					_subVo.setTurnStationId("");
					_subVo.setSectionId("");
					_subVo.setStationArea("");

					_subVo.setUpDown(upDown);
					_subVo.setLatX(Double.parseDouble(lat));
					_subVo.setLongY(Double.parseDouble(lng));
					if (!TextUtils.isEmpty(stop_id) && _subVo.getLatX() != 0 && _subVo.getLongY() != 0) {
						_subList.add(_subVo);
					}
				} catch (Exception e) {
				}
			}

			for (int j = _subList.size() - 1; j >= 0; j--) {
				BaseVo _vo = _subList.get(j);
				_vo.setRegion("777");
				_vo.setRouteType(sRouteType);

				String stationId = _vo.getStationId();
				String stationIdKey = TextUtils.isEmpty(_vo.getStationIdSub()) ? "" : _vo.getStationIdSub();
				BaseVo pkVo = StationDatabase.getInstance(context).getStationIdPk(1, "777", stationId, stationIdKey);
				_vo.setStationIdSub(pkVo.getStationIdSub());
				_vo.setStationArea(pkVo.getStationArea());
				_vo.setStationType(pkVo.getStationType());
				_vo.setStationTemp(pkVo.getStationTemp());
			}

			// 구간거리 계산하기
			for (int k = 1; k < _subList.size(); k++) {
				try {
					// From the second kept stop on, each stop stores in SectDistance the distance
					// from the previous kept stop, computed by DistanceCalculator.distanceNew with
					// the "meter" unit argument. The first stop gets none, and a failed
					// calculation leaves that stop's SectDistance unset.
					String sSectDistance = "" + DistanceCalculator.distanceNew(_subList.get(k - 1).getLatX(), _subList.get(k - 1).getLongY(), _subList.get(k).getLatX(), _subList.get(k).getLongY(), "meter");
					_subList.get(k).setSectDistance(sSectDistance);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// sectDistance is the running total for the forward pass and starts at 0; the backward
			// pass keeps its own total in dSectDistanceAdd, so the two never mix.
			double sectDistance = 0;
			// 하차 거리 계산하기 - 마이너스 방향
			boolean bIsSectionLess = false;
			double dSectDistanceAdd = 0;
			// Walks from the last stop toward the first. Once the key stop has been passed, each
			// earlier stop adds the segment held by the stop after it, giving the distance from
			// that stop to the key. Example: stops A, B, C, D with SectDistance B=100 and C=200
			// and key C give B 200 and A 300.
			for (int k = _subList.size() - 1; k >= 0; k--) {
				try {
					BaseVo _vo = _subList.get(k);
					// 기준 정류장을 지난 뒤부터 누적
					if (sStationIdKey.equals(_vo.getStationId())) {
						bIsSectionLess = true;
					} else {
						if (bIsSectionLess) {
							// The segment is read from index k+1, which always exists here because
							// the flag is set only after visiting a higher index. The (int) cast
							// truncates, so 250.9 is stored as "250". A blank or unparsable
							// SectDistance throws; the catch prints it, and the total is left
							// unchanged.
							dSectDistanceAdd = dSectDistanceAdd + Double.parseDouble(_subList.get(k + 1).getSectDistance());
							_vo.setSectDistanceAdd("" + (int) dSectDistanceAdd);
							_vo.setSectDistanceMinute("");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Resets only the flag for the forward pass; the forward total is held in
			// sectDistance, which has not been touched yet.
			bIsSectionLess = false;

			// 하차 거리 계산하기 - 플러스방향
			for (int k = 0; k < _subList.size(); k++) {
				try {
					BaseVo _vo = _subList.get(k);
					// 기준 정류장을 지난 뒤부터 누적
					if (sStationIdKey.equals(_vo.getStationId())) {
						bIsSectionLess = true;
					} else {
						if (bIsSectionLess) {
							sectDistance = sectDistance + Double.parseDouble(_vo.getSectDistance());

							_vo.setSectDistanceAdd("" + (int) sectDistance);
							_vo.setSectDistanceMinute("");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return _subList;
	}

	/**
	 * 공주시 노선 실시간 버스 정거장 정보
	 */
	public static ArrayList<BaseVo> sgibusRouteRealCommon(Context context, String sRouteId, String sRouteIdSub, String sRouteType) throws Exception {
		try {
			// Same two-call pattern as the other wrappers: up to four HTTP attempts before
			// ErrorException("2004").
			return sgibusRouteRealMobile(context, 5, sRouteId, sRouteIdSub, sRouteType);
		} catch (Exception e) {
			try {
				return sgibusRouteRealMobile(context, 5, sRouteId, sRouteIdSub, sRouteType);
			} catch (Exception e1) {
				throw new ErrorException("2004");
			}
		}
	}

	/**
	 * Builds the route's stop list without coordinates, overlays live vehicle positions from
	 * sgibusRouteRealPositionMobile, and then enriches each stop from the station table.
	 */
	public static ArrayList<BaseVo> sgibusRouteRealMobile(Context context, int iTimeOut, String sRouteId, String sRouteIdSub, String sRouteType) throws Exception {
		String url = "http://bis.gongju.go.kr/inq/m/searchBusRouteDetail.do";
		String params = "busRouteId=" + sRouteId;
		String result = "";
		boolean bIsSection = true;
		ArrayList<BaseVo> _list = new ArrayList<BaseVo>();
		try {
			JSONObject root = new JSONObject();// 뿌리
			JSONArray item = new JSONArray();// 가지

			int iCnt = 1;
			do {
				boolean reTry = false;
				try {
					result = getOkHttpClient(iTimeOut, url, params, null, null, null);
					root = new JSONObject(result);
					item = root.getJSONArray("busRouteDetailList");
				} catch (Exception e) {
					reTry = true;
					if (iCnt >= 2) {
						throw e;
					}
					iCnt++;
					SystemClock.sleep(500);
				}
				Logger.i(TAG, reTry + "  iCnt   " + iCnt);
				if (reTry == false) {
					break;
				}
			} while (true);

			for (int i = 0; i < item.length(); i++) {
				try {
					JSONObject sub = item.getJSONObject(i);
					String stop_id = ""; // 정류장 아이디
					String stop_order = "";// : 정류장 순서
					String stop_name = "";// : 정류장 이름
					String turn_flag = "";// : 상하행 구분 (UP:상행정류소, DW:하행정류소)
					stop_id = (sub.isNull("stop_id")) ? "" : sub.getString("stop_id");
					stop_order = (sub.isNull("stop_ord")) ? "" : sub.getString("stop_ord");
					stop_name = (sub.isNull("stop_name")) ? "" : sub.getString("stop_name");
					turn_flag = (sub.isNull("turn_flag")) ? "" : sub.getString("turn_flag").trim();

					String upDown = "";

					if ("UP".equals(turn_flag)) {
						upDown = "up";
					} else if ("DW".equals(turn_flag)) {
						upDown = "down";
					} else {
						upDown = "";
					}

					if (_list.size() != 0) {
						if (!_list.get(_list.size() - 1).getUpDown().equals(upDown)) {
							// 회차지가 없는 경우 처리
							if (bIsSection) {
								_list.get(_list.size() - 1).setTurnStationId("true");
								bIsSection = false;
							}
						}
					}

					BaseVo _subVo = new BaseVo();
					_subVo.setRegion("777");
					_subVo.setStationId(stop_id);
					_subVo.setStationName(stop_name);
					_subVo.setStationQr(stop_id);
					_subVo.setStationOrder(stop_order);
					_subVo.setTurnStationId("");
					_subVo.setSectionId("");
					_subVo.setStationArea("");
					_subVo.setUpDown(upDown);
					// Unlike the map and distance methods, a row is kept whenever stop_id is
					// non-blank, because no coordinates are parsed here.
					if (!TextUtils.isEmpty(stop_id)) {
						_list.add(_subVo);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			Logger.i(TAG, "OtherHTMLParser777.java | gongjuRouteRealMobile (line 133) | = " + _list.size());
			ArrayList<BaseVo> _subList = new ArrayList<BaseVo>();
			// A failure of the position request or of the merge is only printed. The stop list is
			// still returned without vehicle data, and the database enrichment below still runs.
			try {
				// 탑승정보 추가해주기
				_subList = sgibusRouteRealPositionMobile(context, iTimeOut, sRouteId, sRouteIdSub);
				// Compares every stop with every vehicle by station id. The first vehicle at a
				// stop sets DrivingYn "true" and copies its fields with a count of 1. Each further
				// vehicle appends its plate after a newline and its lowFlag after "^", and raises
				// the count. Example: two vehicles with plates P1, P2 and flags Y, N give
				// "P1\nP2", "Y^N" and a count of 2.
				for (BaseVo _vo : _list) {
					_vo.setRegion("777");
					_vo.setRouteType(sRouteType);
					for (BaseVo _vo2 : _subList) {
						if (_vo.getStationId().equals(_vo2.getStationId())) {
							if (TextUtils.isEmpty(_vo.getDrivingYn())) {
								_vo.setDrivingYn("true");
								_vo.setVehicleNumber1(_vo2.getVehicleNumber1());
								_vo.setRouteCategory1(_vo2.getRouteCategory1());
								_vo.setIsLast1(_vo2.getIsLast1());
								_vo.setStopFlag1(_vo2.getStopFlag1());
								_vo.setCurrentArrivalTime1(_vo2.getCurrentArrivalTime1());
								_vo.setRemainSeatCnt1(_vo2.getRemainSeatCnt1());
								_vo.setRouteRealCount(1);
							} else {
								_vo.setVehicleNumber1(_vo.getVehicleNumber1() + "\n" + _vo2.getVehicleNumber1());
								_vo.setRouteCategory1(_vo.getRouteCategory1() + "^" + _vo2.getRouteCategory1());
								_vo.setRouteRealCount(_vo.getRouteRealCount() + 1);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Region and RouteType are set again here because the merge loop above may have
			// stopped early on an exception and never reached some stops.
			for (BaseVo _vo : _list) {
				_vo.setRegion("777");
				_vo.setRouteType(sRouteType);

				String stationId = _vo.getStationId();
				String stationIdKey = TextUtils.isEmpty(_vo.getStationIdSub()) ? "" : _vo.getStationIdSub();
				BaseVo pkVo = StationDatabase.getInstance(context).getStationIdPk(1, "777", stationId, stationIdKey);

				_vo.setStationIdSub(pkVo.getStationIdSub());
				_vo.setStationArea(pkVo.getStationArea());
				_vo.setStationType(pkVo.getStationType());
				_vo.setStationTemp(pkVo.getStationTemp());
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return _list;
	}

	/**
	 * 공주시 노선 실시간 버스 위치 정보
	 */
	public static ArrayList<BaseVo> sgibusRouteRealPositionMobile(Context context, int iTimeOut, String sRouteId, String sRouteIdSub) throws Exception {
		// Returns one entry per vehicle row, identified only by StationId, with the plate in
		// VehicleNumber1 and low_flag in RouteCategory1. The caller matches these entries to stops
		// by that id.
		String url = "http://bis.gongju.go.kr/inq/searchBusRealLocationDetail.do";
		String params = "busRouteId=" + sRouteId;
		String result = "";
		ArrayList<BaseVo> _list = new ArrayList<BaseVo>();
		try {
			JSONObject root = new JSONObject();// 뿌리
			JSONArray item = new JSONArray();// 가지

			int iCnt = 1;
			do {
				boolean reTry = false;
				try {
					result = getOkHttpClient(iTimeOut, url, params, null, null, null);
					root = new JSONObject(result);
					item = root.getJSONArray("busRealLocList");
				} catch (Exception e) {
					reTry = true;
					if (iCnt >= 2) {
						throw e;
					}
					iCnt++;
					SystemClock.sleep(500);
				}
				Logger.i(TAG, reTry + "  iCnt   " + iCnt);
				if (reTry == false) {
					break;
				}
			} while (true);

			for (int i = 0; i < item.length(); i++) {
				try {
					JSONObject sub = item.getJSONObject(i);
					String vehicleNumber1 = "";// : 차량번호
					String stationId = "";// : 정류장 아이디
					String stopFlag1 = "";
					String lowFlag = ""; // : 저상버스 여부
					String eventType = ""; // : 이벤트 유형
					lowFlag = (sub.isNull("low_flag")) ? "" : sub.getString("low_flag");
					vehicleNumber1 = (sub.isNull("plate_no")) ? "" : sub.getString("plate_no");
					stationId = (sub.isNull("stop_id")) ? "" : sub.getString("stop_id");
					eventType = (sub.isNull("event_type")) ? "" : sub.getString("event_type");

					// event_type "2" gives StopFlag1 "1"; "1" and every other value give "0".
					if ("2".equals(eventType)) {
						stopFlag1 = "1";
					} else if ("1".equals(eventType)) {
						stopFlag1 = "0";
					} else {
						stopFlag1 = "0";
					}

					BaseVo _subVo = new BaseVo();

					_subVo.setStationOrder("");
					_subVo.setStationId(stationId);
					_subVo.setVehicleNumber1(vehicleNumber1);
					_subVo.setRouteCategory1(lowFlag);
					_subVo.setIsLast1("");
					_subVo.setStopFlag1(stopFlag1);
					_subVo.setCurrentArrivalTime1("");
					_subVo.setRemainSeatCnt1("");
					// Rows are added in response order, and a row that throws while being read is
					// skipped without a log.
					_list.add(_subVo);
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			throw e;
		}
		return _list;
	}

	/**
	 * 아산시 노선 시간표 정보
	 */
	public static ArrayList<BaseVo> sgibusRouteTimeTableCommon(Context context, String sRouteId, String sRouteIdSub, String sDayType) throws Exception {
		try {
			// A single worker call with timeout 15, so at most two HTTP attempts are made. Any
			// failure is printed and turned into ErrorException("2004").
			return sgibusRouteTimeTableHomepage(context, 15, sRouteId, sRouteIdSub, sDayType);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ErrorException("2004");
		}
	}

	public static ArrayList<BaseVo> sgibusRouteTimeTableHomepage(Context context, int iTimeOut, String sRouteId, String sRouteIdSub, String sDayType) throws Exception {

		String url = "http://bus.asan.go.kr/mobile/traffic/searchBusTimeList";
		// sDayType is sent as the weekcd parameter along with the route id.
		String params = "busRouteId=" + sRouteId + "&weekcd=" + sDayType;
		String result = "";
		JSONArray item = new JSONArray();// 가지
		ArrayList<BaseVo> _list = new ArrayList<BaseVo>();

		try {
			int iCnt = 1;
			do {
				boolean reTry = false;
				try {
					result = getOkHttpClient(iTimeOut, url, params, null, null, null);
					// Parsed in one expression, so invalid JSON or a missing busTimeList array
					// both count as a failed attempt and trigger the retry.
					item = new JSONObject(result).getJSONArray("busTimeList");
				} catch (Exception e) {
					reTry = true;
					if (iCnt >= 2) {
						throw e;
					}
					iCnt++;
					SystemClock.sleep(500);
				}
				Logger.i(TAG, reTry + "  iCnt   " + iCnt);
				if (reTry == false) {
					break;
				}
			} while (true);

			// Each row becomes one entry holding only the departure time, with a direction prefix,
			// in WeekStartTime and the arrival time in WeekLastTime. Entries follow the order of
			// the response.
			for (int i = 0; i < item.length(); i++) {
				// getJSONObject sits outside the per-row try, so an array element that is not an
				// object ends the whole parse and the exception propagates to the caller.
				JSONObject im = item.getJSONObject(i);
				if (im == null) {
					continue;
				}
				// Every field read with get and a String cast must be a JSON string, except remark,
				// which may be a JSON null (read as ""). A missing key throws JSONException, and a
				// number throws ClassCastException. In either case the catch below drops the whole
				// row without a log.
				try {
					/*
					 * { "arrival_time" : "1810", "departure_time" : "1705",
					 * "holidy_operation_flag" : "Y", "ord" : "11", "remark" :
					 * null, "route_id" : "GGA230479000", "sat_operation_flag" :
					 * "Y", "vacation_operation_flag" : "Y",
					 * "week_operation_flag" : "Y", "updn_line" : "2" },
					 */
					String arrival_time = ((String) im.get("arrival_time")).trim();
					String departure_time = ((String) im.get("departure_time")).trim();
					String holidy_operation_flag = (String) im.get("holidy_operation_flag");
					String ord = (String) im.get("ord");
					String remark = im.isNull("remark") ? "" : (String) im.get("remark");
					String route_id = (String) im.get("route_id");
					String sat_operation_flag = (String) im.get("sat_operation_flag");
					String vacation_operation_flag = (String) im.get("vacation_operation_flag");
					String week_operation_flag = (String) im.get("week_operation_flag");
					String updn_line = (String) im.get("updn_line");

					// HMM 또는 HHMM 형식을 HH:MM 으로 변환
					String depaTime = "";
					// Times become zero-padded HH:MM: "905" gives "09:05" and "1705" gives
					// "17:05". A blank value or any other length leaves the display string empty.
					if (!"".equals(departure_time)) {
						if (departure_time.length() == 3) {
							depaTime = "0" + departure_time.substring(0, 1) + ":" + departure_time.substring(1, 3);
						} else if (departure_time.length() == 4) {
							depaTime = departure_time.substring(0, 2) + ":" + departure_time.substring(2, 4);
						}
					}

					String arriTime = "";
					// Arrival uses the same rule; the sample "1810" gives "18:10".
					if (!"".equals(arrival_time)) {
						if (arrival_time.length() == 3) {
							arriTime = "0" + arrival_time.substring(0, 1) + ":" + arrival_time.substring(1, 3);
						} else if (arrival_time.length() == 4) {
							arriTime = arrival_time.substring(0, 2) + ":" + arrival_time.substring(2, 4);
						}
					}

					String upDownStr = "";
					// updn_line "1" and "2" choose the up or down marker prefix. Any other value
					// adds no prefix, so WeekStartTime holds just the time.
					if ("1".equals(updn_line)) {
						upDownStr = "▲ 상행  ";
					} else if ("2".equals(updn_line)) {
						upDownStr = "▽ 하행  ";
					}

					BaseVo _vo = new BaseVo();
					// The direction label and the departure time share one string, for example the
					// up marker followed by "17:05".
					_vo.setWeekStartTime(upDownStr + depaTime);
					_vo.setWeekLastTime(arriTime);
					_list.add(_vo);
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			throw e;
		}
		return _list;
	}

	/**
	 * 공주시 정거장 실시간 버스 정보
	 */
	public static ArrayList<BaseVo> sgibusStationRealCommon(Context context, String sStationId, String sStationIdSub, String sStationQr) throws Exception {
		try {
			// Calls the worker up to twice; only when both calls fail is ErrorException("2004")
			// thrown.
			return sgibusStationRealMobile(context, 5, sStationId, sStationIdSub, sStationQr);
		} catch (Exception e) {
			try {
				return sgibusStationRealMobile(context, 5, sStationId, sStationIdSub, sStationQr);
			} catch (Exception e1) {
				throw new ErrorException("2004");
			}
		}
	}

	/**
	 * Lists every route at one stop with its next arrival. provide_code is turned into a coded
	 * CurrentArrivalTime1 value, and each route is then filled from the route table under region
	 * "777".
	 */
	public static ArrayList<BaseVo> sgibusStationRealMobile(Context context, int iTimeOut, String sStationId, String sStationIdSub, String sStationQr) throws Exception {
		String url = "http://bis.gongju.go.kr/inq/m/searchBusStopRoute.do";
		// serviceId is sent with an empty value; only busStopId varies.
		String params = "busStopId=" + sStationId + "&serviceId=";
		String result = "";

		// 데이터 파싱
		JSONArray item = new JSONArray();// 가지
		ArrayList<BaseVo> _list = new ArrayList<BaseVo>();

		try {
			JSONObject root = new JSONObject();// 뿌리
			int iCnt = 1;
			do {
				boolean reTry = false;
				try {
					result = getOkHttpClient(iTimeOut, url, params, null, null, null);
					root = new JSONObject(result);
					item = root.getJSONArray("busStopRouteList");
				} catch (Exception e) {
					reTry = true;
					if (iCnt >= 2) {
						throw e;
					}
					iCnt++;
					SystemClock.sleep(500);
				}
				Logger.i(TAG, reTry + "  iCntup   " + iCnt);
				if (reTry == false) {
					break;
				}
			} while (true);

			for (int i = 0; i < item.length(); i++) {
				try {
					JSONObject im = item.getJSONObject(i);
					if (im == null) {
						continue;
					}
					String route_id = ""; // 노선아이디
					String route_type = ""; // 노선형태
					String route_name = ""; // 노선명
					route_id = (im.isNull("route_id")) ? "" : im.getString("route_id");
					route_name = (im.isNull("route_name")) ? "" : im.getString("route_name");
					route_type = (im.isNull("route_type")) ? "" : im.getString("route_type").trim();

					String provide_code = ""; // 서비스코드
					String provide_type = ""; // 서비스메시지
					provide_code = (im.isNull("provide_code")) ? "" : im.getString("provide_code");
					provide_type = (im.isNull("provide_type")) ? "" : im.getString("provide_type").replace(" ", "");

					String last_stop_name = "";// 현재버스정거장위치명
					String rstop = ""; // 현재버스정거장위치
					// Defaults to "1". It keeps that value only for rows whose code is neither "1"
					// nor "2" and whose message equals the arriving-soon text.
					String StationArrivalTime = "1"; // 도착예정시간
					String message = "";
					String currentPosition = ""; // 현재버스위치

					// Code "2" stores "-1" and clears the message. Code "1" stores "" for the
					// no-info text, otherwise "-2" with rstop copied into Message1. Every other
					// code is treated as an arrival and takes the last digit run, or "" when there
					// are no digits.
					if ("2".equals(provide_code)) {
						StationArrivalTime = "-1";
						provide_type = "";
					} else if ("1".equals(provide_code)) { // 출발정보혹은 메세지정보
						if ("정보없음".equals(provide_type.trim())) {
							StationArrivalTime = "";
							provide_type = "";
						} else {
							StationArrivalTime = "-2";
							message = (im.isNull("rstop")) ? "" : im.getString("rstop");
						}
					} else { // 도착정보
						if (!"잠시후도착".equals(provide_type)) {
							Pattern pattern = Pattern.compile("[0-9]+");
							Matcher matcher = pattern.matcher(provide_type);
							StationArrivalTime = "";
							while (matcher.find()) {
								StationArrivalTime = matcher.group();
							}
						}
						provide_type = "";
					}

					String ed_stop_name = ""; // 종점 정류장
					String plate_no = ""; // 차량번호
					String low_flag = ""; // 저상버스여부
					String veh_id = ""; // 차량무선기번호
					String route_direction = ""; // 노선방향

					route_direction = (im.isNull("route_direction")) ? "" : im.getString("route_direction");

					rstop = (im.isNull("rstop")) ? "" : im.getString("rstop");
					// The pattern also accepts '-', so "-3" keeps its sign and "3-1" is taken
					// whole. The last run wins, and no match leaves CurrentPosition1 empty.
					Pattern pattern = Pattern.compile("[0-9-]+");
					Matcher matcher = pattern.matcher(rstop);
					while (matcher.find()) {
						currentPosition = matcher.group();
					}

					last_stop_name = (im.isNull("last_stop_name")) ? "" : im.getString("last_stop_name");
					ed_stop_name = (im.isNull("ed_stop_name")) ? "" : im.getString("ed_stop_name");
					low_flag = (im.isNull("low_flag")) ? "" : im.getString("low_flag");
					veh_id = (im.isNull("veh_id")) ? "" : im.getString("veh_id");
					plate_no = (im.isNull("plate_no")) ? "" : im.getString("plate_no");

					BaseVo _subVo = new BaseVo();
					_subVo.setRouteId(route_id);// 노선아이디
					_subVo.setRouteIdSub("");
					_subVo.setRouteNumber(route_name);// 노선번호
					_subVo.setRouteNumberSub("");
					_subVo.setRouteClass("");
					_subVo.setRouteDirection(route_direction);
					_subVo.setRouteType(route_type);
					_subVo.setRouteCategory1(low_flag);// 저상
					_subVo.setRouteCategory2(""); // 저상
					_subVo.setIsLast1("");// 막차
					_subVo.setIsLast2("");// 막차
					_subVo.setStopFlag1("");
					_subVo.setStopFlag2("");

					_subVo.setCurrentStationName1(last_stop_name);
					_subVo.setCurrentStationName2("");
					_subVo.setCurrentArrivalTime1(StationArrivalTime);
					_subVo.setCurrentPosition1(currentPosition);
					_subVo.setCurrentArrivalTime2("");
					_subVo.setCurrentPosition2("");

					_subVo.setRemainSeatCnt1("");// 잔여좌석수
					_subVo.setRemainSeatCnt2("");// 잔여좌석수
					_subVo.setRouteTemp("");
					_subVo.setRouteDestName(ed_stop_name);
					_subVo.setStationOrder("");
					_subVo.setScheduleTime1(provide_type);
					_subVo.setMessage1(message);

					_subVo.setVehicleId1(veh_id);
					_subVo.setVehicleId2("");
					_subVo.setVehicleNumber1(plate_no);
					_subVo.setVehicleNumber2("");
					_subVo.setRouteInfo("");

					// Every parsed row is kept, with no route filter. A row that throws is dropped
					// silently by the catch below.
					_list.add(_subVo);
				} catch (Exception e) {
				}
			}

			// DB의 노선 정보로 보완
			for (BaseVo _vo : _list) {
				_vo.setRegion("777");
				String routeId = _vo.getRouteId();
				String routeIdSub = _vo.getRouteIdSub();

				// Unlike sejongStationRealOnlyWidgetMobile, the table values replace RouteIdSub,
				// WeekInterval, the start and last stations, RouteArea and RouteType outright. The
				// parsed route_type is therefore always replaced by the table value, or by "13"
				// when that is blank. Only RouteDirection keeps a non-blank parsed value.
				BaseVo pkVo = StationDatabase.getInstance(context).getRouteIdPk("777", routeId, routeIdSub);
				_vo.setRouteIdSub(TextUtils.isEmpty(pkVo.getRouteIdSub()) ? "" : pkVo.getRouteIdSub());
				_vo.setWeekInterval(TextUtils.isEmpty(pkVo.getWeekInterval()) ? "0" : pkVo.getWeekInterval());
				_vo.setStartStation(TextUtils.isEmpty(pkVo.getStartStation()) ? "" : pkVo.getStartStation());
				_vo.setLastStation(TextUtils.isEmpty(pkVo.getLastStation()) ? "" : pkVo.getLastStation());
				_vo.setRouteArea(TextUtils.isEmpty(pkVo.getRouteArea()) ? "" : pkVo.getRouteArea());
				_vo.setRouteType(TextUtils.isEmpty(pkVo.getRouteType()) ? "13" : pkVo.getRouteType());

				if (TextUtils.isEmpty((_vo.getRouteDirection()))) {
					_vo.setRouteDirection(TextUtils.isEmpty((pkVo.getRouteDirection())) ? "" : pkVo.getRouteDirection());
				}
			}
			// Sorted with the same comparator as the widget method, after the table values are in
			// place.
			Collections.sort(_list, new CommonUtil.CurrentStatusComparator());
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return _list;
	}

	// 경기도 정거장 실시간 버스 정보 (노선 지정)
	public static ArrayList<BaseVo> sgibusStationRealOnlyCommon(Context context, String sStationId, String sRouteId, String sRouteIdSub, String sVehicleId) throws Exception {
		try {
			// Calls the worker up to twice. The worker already throws ErrorException("2004") when
			// its own retries fail, and the second failure here is wrapped as "2004" again.
			return sgibusStationRealOnlyMobile(context, 5, sStationId, sRouteId, sRouteIdSub, sVehicleId);
		} catch (Exception e) {
			try {
				return sgibusStationRealOnlyMobile(context, 5, sStationId, sRouteId, sRouteIdSub, sVehicleId);
			} catch (Exception e1) {
				throw new ErrorException("2004");
			}
		}
	}

	public static ArrayList<BaseVo> sgibusStationRealOnlyMobile(Context context, int iTimeOut, String sStationId, String sRouteIdDiff, String sRouteIdSubDiff, String sVehicleId) throws Exception {
		// The station id goes in the query string, and no separate parameter string is passed to
		// getOkHttpClient.
		String url = "http://m.gbis.go.kr/search/getBusStationArrivalItem.do?osInfoType=M&stationId=" + sStationId;
		String result = "";
		// 데이터 파싱
		JSONArray item = new JSONArray();// 가지
		ArrayList<BaseVo> _list = new ArrayList<BaseVo>();
		try {
			JSONObject root = new JSONObject();// 뿌리
			int iCnt = 1;
			do {
				boolean reTry = false;
				try {
					result = getOkHttpClient(iTimeOut, url, null, null, null, null);
					root = new JSONObject(result);
					// The arrival list is nested under "result". When the second attempt fails,
					// ErrorException("2004") is thrown instead of the original exception.
					item = root.getJSONObject("result").getJSONArray("busArrivalInfo");
				} catch (Exception e) {
					reTry = true;
					if (iCnt >= 2) {
						throw new ErrorException("2004");
					}
					iCnt++;
					SystemClock.sleep(500);
				}
				Logger.i(TAG, reTry + "  iCnt   " + iCnt);
				if (reTry == false) {
					break;
				}
			} while (true);

			String route_id = "";
			String route_name = "";
			String route_type = "";
			String routeCategory1 = ""; // 버스 유형
			String routeCategory2 = ""; // 버스 유형

			String isLast1 = "";
			String isLast2 = "";
			String stopFlag1 = "";
			String stopFlag2 = "";
			String lastStopName1 = "";
			String lastStopName2 = "";
			String StationArrivalTime = "";
			String StationArrivalTime2 = "";
			String currentPosition = "";
			String currentPosition2 = "";
			String stop_order = "";

			// There is no per-row try here, so a row that fails to read aborts the whole method.
			// Fields ending in 1 and 2 are copied into the matching slot-1 and slot-2 setters.
			for (int i = 0; i < item.length(); i++) {
				JSONObject im = item.getJSONObject(i);
				// 노선아이디
				route_id = (im.isNull("busRouteId")) ? "" : im.getString("busRouteId");
				route_name = (im.isNull("rtNm")) ? "" : im.getString("rtNm");
				route_type = (im.isNull("routeType")) ? "" : im.getString("routeType");
				routeCategory1 = (im.isNull("busType1")) ? "" : im.getString("busType1");
				routeCategory2 = (im.isNull("busType2")) ? "" : im.getString("busType2");
				isLast1 = (im.isNull("isLast1")) ? "" : im.getString("isLast1");
				isLast2 = (im.isNull("isLast2")) ? "" : im.getString("isLast2");
				stopFlag1 = (im.isNull("isArrive1")) ? "" : im.getString("isArrive1");
				stopFlag2 = (im.isNull("isArrive2")) ? "" : im.getString("isArrive2");
				lastStopName1 = (im.isNull("stationNm1")) ? "" : im.getString("stationNm1");
				lastStopName2 = (im.isNull("stationNm2")) ? "" : im.getString("stationNm2");
				StationArrivalTime = (im.isNull("traTime1")) ? "" : im.getString("traTime1");
				StationArrivalTime2 = (im.isNull("traTime2")) ? "" : im.getString("traTime2");
				currentPosition = (im.isNull("sectOrd1")) ? "" : im.getString("sectOrd1");
				currentPosition2 = (im.isNull("sectOrd2")) ? "" : im.getString("sectOrd2");
				stop_order = (im.isNull("staOrd")) ? "" : im.getString("staOrd");

				BaseVo _subVo = new BaseVo();
				_subVo.setRouteId(route_id);// 노선아이디
				_subVo.setRouteIdSub("");
				_subVo.setRouteNumber(route_name);// 노선번호
				_subVo.setRouteNumberSub("");
				_subVo.setRouteClass("");
				_subVo.setRouteDirection("");
				_subVo.setRouteType(route_type);
				_subVo.setRouteCategory1(routeCategory1);
				_subVo.setRouteCategory2(routeCategory2);
				_subVo.setIsLast1(isLast1);// 막차
				_subVo.setIsLast2(isLast2);// 막차
				_subVo.setStopFlag1(stopFlag1);
				_subVo.setStopFlag2(stopFlag2);

				_subVo.setCurrentStationName1(lastStopName1);
				_subVo.setCurrentStationName2(lastStopName2);
				_subVo.setCurrentArrivalTime1(StationArrivalTime);
				_subVo.setCurrentPosition1(currentPosition);
				_subVo.setCurrentArrivalTime2(StationArrivalTime2);
				_subVo.setCurrentPosition2(currentPosition2);

				_subVo.setRemainSeatCnt1("");// 잔여좌석수
				_subVo.setRemainSeatCnt2("");// 잔여좌석수
				_subVo.setRouteTemp("");
				_subVo.setRouteDestName("");
				_subVo.setStationOrder(stop_order);

				_subVo.setVehicleId1("");
				_subVo.setVehicleId2("");
				_subVo.setVehicleNumber1("");
				_subVo.setVehicleNumber2("");
				_subVo.setRouteInfo("");

				// Only rows for sRouteIdDiff with a non-blank sectOrd1 are kept, so a route with
				// no first-bus position yields an empty list rather than an error.
				if (sRouteIdDiff.equals(route_id)) {
					if (!TextUtils.isEmpty(currentPosition)) {
						_list.add(_subVo);
					}
				}
			}

			for (BaseVo _vo : _list) {
				String routeId = _vo.getRouteId();
				String routeIdSub = _vo.getRouteIdSub();

				BaseVo pkVo = StationDatabase.getInstance(context).getRouteIdPk("777", routeId, routeIdSub);
				_vo.setRegion("777");
				// WeekInterval, the start and last stations and RouteArea are overwritten from the
				// table, falling back to "0" or "" when the table value is blank.
				_vo.setWeekInterval(TextUtils.isEmpty(pkVo.getWeekInterval()) ? "0" : pkVo.getWeekInterval());
				_vo.setStartStation(TextUtils.isEmpty(pkVo.getStartStation()) ? "" : pkVo.getStartStation());
				_vo.setLastStation(TextUtils.isEmpty(pkVo.getLastStation()) ? "" : pkVo.getLastStation());
				_vo.setRouteArea(TextUtils.isEmpty(pkVo.getRouteArea()) ? "" : pkVo.getRouteArea());
				// RouteType from the response is kept only if it is exactly two characters;
				// otherwise the table value replaces it, or "9" when that is blank. Example: "13"
				// stays, while "3" or "" is replaced.
				if (TextUtils.isEmpty(_vo.getRouteType()) || _vo.getRouteType().length() != 2) {
					_vo.setRouteType(TextUtils.isEmpty(pkVo.getRouteType()) ? "9" : pkVo.getRouteType());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		Logger.i(TAG, "_list.size() " + _list.size());
		return _list;
	}

	/**
	 * 경기도 정거장 실시간 버스 정보 (노선 아이디로 조회)
	 */
	public static ArrayList<BaseVo> sgibusStationRealOnlyMobile_Key(Context context, String sStationId, String sRouteIdDiff, String sRouteIdSubDiff) throws Exception {
		// Both the route id and the station id are in the query string, and the timeout is fixed
		// at 5 instead of coming from a parameter.
		String url = "http://m.gbis.go.kr/search/getBusStationArrivalItem.do?osInfoType=M&routeId=" + sRouteIdDiff + "&stationId=" + sStationId;
		String result = "";

		// 데이터 파싱
		JSONArray item = new JSONArray();// 가지
		ArrayList<BaseVo> _list = new ArrayList<BaseVo>();
		try {
			int iCnt = 1;
			do {
				boolean reTry = false;
				try {
					result = getOkHttpClient(5, url, null, null, null, null);
					item = new JSONObject(result).getJSONObject("result").getJSONArray("busArrivalInfo");
				} catch (Exception e) {
					reTry = true;
					if (iCnt >= 2) {
						throw new ErrorException("2004");
					}
					iCnt++;
					SystemClock.sleep(500);
				}
				Logger.i(TAG, reTry + "  iCnt   " + iCnt);
				if (reTry == false) {
					break;
				}
			} while (true);

			String route_id = "";
			String route_name = "";
			String route_type = "";
			String routeCategory1 = ""; // 버스 유형
			String routeCategory2 = ""; // 버스 유형

			String isLast1 = "";
			String isLast2 = "";
			String stopFlag1 = "";
			String stopFlag2 = "";
			String lastStopName1 = "";
			String lastStopName2 = "";
			String StationArrivalTime = "";
			String StationArrivalTime2 = "";
			String currentPosition = "";
			String currentPosition2 = "";
			String stop_order = "";

			// Unlike sgibusStationRealOnlyMobile, every row is kept with no route or position
			// filter. A row that fails to parse is printed and skipped instead of ending the loop.
			for (int i = 0; i < item.length(); i++) {
				try {
					JSONObject im = item.getJSONObject(i);
					// 노선아이디
					route_id = (im.isNull("busRouteId")) ? "" : im.getString("busRouteId");
					route_name = (im.isNull("rtNm")) ? "" : im.getString("rtNm");
					route_type = (im.isNull("routeType")) ? "" : im.getString("routeType");
					routeCategory1 = (im.isNull("busType1")) ? "" : im.getString("busType1");
					routeCategory2 = (im.isNull("busType2")) ? "" : im.getString("busType2");
					isLast1 = (im.isNull("isLast1")) ? "" : im.getString("isLast1");
					isLast2 = (im.isNull("isLast2")) ? "" : im.getString("isLast2");
					stopFlag1 = (im.isNull("isArrive1")) ? "" : im.getString("isArrive1");
					stopFlag2 = (im.isNull("isArrive2")) ? "" : im.getString("isArrive2");
					lastStopName1 = (im.isNull("stationNm1")) ? "" : im.getString("stationNm1");
					lastStopName2 = (im.isNull("stationNm2")) ? "" : im.getString("stationNm2");
					StationArrivalTime = (im.isNull("traTime1")) ? "" : im.getString("traTime1");
					StationArrivalTime2 = (im.isNull("traTime2")) ? "" : im.getString("traTime2");
					currentPosition = (im.isNull("sectOrd1")) ? "" : im.getString("sectOrd1");
					currentPosition2 = (im.isNull("sectOrd2")) ? "" : im.getString("sectOrd2");
					stop_order = (im.isNull("staOrd")) ? "" : im.getString("staOrd");
					BaseVo _subVo = new BaseVo();
					_subVo.setRouteId(route_id);// 노선아이디
					_subVo.setRouteIdSub("");
					_subVo.setRouteNumber(route_name);// 노선번호
					_subVo.setRouteNumberSub("");
					_subVo.setRouteClass("");
					_subVo.setRouteDirection("");
					_subVo.setRouteType(route_type);
					_subVo.setRouteCategory1(routeCategory1);
					_subVo.setRouteCategory2(routeCategory2);
					_subVo.setIsLast1(isLast1);// 막차
					_subVo.setIsLast2(isLast2);// 막차
					_subVo.setStopFlag1(stopFlag1);
					_subVo.setStopFlag2(stopFlag2);
					_subVo.setCurrentStationName1(lastStopName1);
					_subVo.setCurrentStationName2(lastStopName2);
					_subVo.setCurrentArrivalTime1(StationArrivalTime);
					_subVo.setCurrentArrivalTime2(StationArrivalTime2);
					_subVo.setCurrentPosition1(currentPosition);
					_subVo.setCurrentPosition2(currentPosition2);
					_subVo.setRemainSeatCnt1("");// 잔여좌석수
					_subVo.setRemainSeatCnt2("");// 잔여좌석수
					_subVo.setRouteTemp("");
					_subVo.setRouteDestName("");
					_subVo.setStationOrder(stop_order);
					_subVo.setVehicleId1("");
					_subVo.setVehicleId2("");
					_subVo.setVehicleNumber1("");
					_subVo.setVehicleNumber2("");
					_subVo.setRouteInfo("");
					_list.add(_subVo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			for (BaseVo _vo : _list) {
				String routeId = _vo.getRouteId();
				String routeIdSub = _vo.getRouteIdSub();

				BaseVo pkVo = StationDatabase.getInstance(context).getRouteIdPk("777", routeId, routeIdSub);
				_vo.setRegion("777");
				_vo.setWeekInterval(TextUtils.isEmpty(pkVo.getWeekInterval()) ? "0" : pkVo.getWeekInterval());
				_vo.setStartStation(TextUtils.isEmpty(pkVo.getStartStation()) ? "" : pkVo.getStartStation());
				_vo.setLastStation(TextUtils.isEmpty(pkVo.getLastStation()) ? "" : pkVo.getLastStation());
				_vo.setRouteArea(TextUtils.isEmpty(pkVo.getRouteArea()) ? "" : pkVo.getRouteArea());
				// Same two-character RouteType rule as in sgibusStationRealOnlyMobile, with "9" as
				// the fallback.
				if (TextUtils.isEmpty(_vo.getRouteType()) || _vo.getRouteType().length() != 2) {
					_vo.setRouteType(TextUtils.isEmpty(pkVo.getRouteType()) ? "9" : pkVo.getRouteType());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		Logger.i(TAG, "_list.size() " + _list.size());
		return _list;
	}

	/**
	 * 세종시 정거장 실시간 버스 정보 (위젯)
	 */
	public static ArrayList<BaseVo> sgibusStationRealOnlyWidgetCommon(Context context, String sStationId, String sRouteId, String sRouteIdSub) throws Exception {
		try {
			// Calls sejongStationRealOnlyWidgetMobile with timeout 10 up to twice, printing the
			// first failure. The second failure becomes ErrorException("2004").
			return sejongStationRealOnlyWidgetMobile(context, 10, sStationId, sRouteId, sRouteIdSub);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				return sejongStationRealOnlyWidgetMobile(context, 10, sStationId, sRouteId, sRouteIdSub);
			} catch (Exception e1) {
				e1.printStackTrace();
				throw new ErrorException("2004");
			}
		}
	}
}
