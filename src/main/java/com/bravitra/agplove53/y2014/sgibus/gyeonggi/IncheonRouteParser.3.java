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

import java.io.StringReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class IncheonRouteParser extends HttpClientHelper {

	public static String TAG = "c";

	/**
	 * Builds the stop list for an Incheon route from the openapi.tago.go.kr XML service. Each stop
	 * gets stored details and coordinates. Stops before and after the stop whose id equals
	 * sStationIdKey get cumulative distances from it. Stops with no stored coordinates are
	 * dropped.
	 */
	public static ArrayList<BaseVo> incheonRouteAlightDistanceApiMolit(Context context, int iConnectTimeOut, int iTimeOut, String sRouteId, String sRouteIdSub, String sRouteType, String sStationIdKey, String sStationIdSubKey, String sStationQrKey) throws Exception {

		String sUrl = "http://openapi.tago.go.kr/openapi/service/BusRouteInfoInqireService/getRouteAcctoThrghSttnList?ServiceKey=YOUR_SERVICE_KEY&cityCode=23&nodeId=&nodeNm=&nodeOrd&&routeId=";
		sUrl += "ICB";
		sUrl += sRouteId;

		String sUrlPage = sUrl + "&numOfRows=1000";

		ArrayList<BaseVo> homePages = new ArrayList<BaseVo>();

		try {
			XmlPullParser parser = null;
			boolean bRetry;
			// There are at most two attempts, 500 ms apart. A second failure is rethrown to the
			// caller.
			int iCnt = 1;

			do {
				try {
					String json = HttpClientHelper.getOkHttpClient(iConnectTimeOut, iTimeOut, sUrlPage, null, null, null, null);

					XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
					parserCreator.setNamespaceAware(true);
					parser = parserCreator.newPullParser();
					parser.setInput(new StringReader(json));

					bRetry = false;
				}
				catch (Exception e) {
					if (iCnt < 2) {
						bRetry = true;
						iCnt++;

						SystemClock.sleep(500);
					}
					else {
						throw e;
					}
				}

				Logger.i(TAG, bRetry + "  iCnt   " + iCnt);
			} while(bRetry);

			String tagName = "";

			BaseVo baseVo = null;
			String sStationId = "";
			String sStationName = "";
			String sStationQr = "";
			String sStationOrder = "";

			int parserEvent = parser.getEventType();
			boolean bHeader = false;

			while (parserEvent != XmlPullParser.END_DOCUMENT) {
				switch (parserEvent) {
					case XmlPullParser.START_TAG:
						tagName = parser.getName();
						// Text is read only after a header or item tag opens. That state is
						// cleared only when an item closes, so resultCode is read from the header
						// and the node fields from each item.
						if (tagName.equals("header")) {
							bHeader = true;
						}
						if (tagName.equals("item")) {
							bHeader = true;
						}
						break;

					case XmlPullParser.TEXT:
						if (bHeader) {
							final String xpp_text;

							switch (tagName) {
								case "nodeid":
									xpp_text = parser.getText();
									// The request prefixes the route id with "ICB", and node ids
									// come back with the same prefix. Every "ICB" is removed so
									// the id matches the keys used in StationDatabase.
									sStationId = xpp_text.replace("ICB", "");
									break;

								case "nodeno":
									xpp_text = parser.getText();
									sStationQr = xpp_text;
									break;
								case "nodenm":
									xpp_text = parser.getText();
									sStationName = xpp_text;
									break;

								case "nodeord":
									xpp_text = parser.getText();
									sStationOrder = xpp_text;
									break;

								case "resultCode":
									xpp_text = parser.getText();
									Logger.i(TAG, "resultCode " + xpp_text);

									// Any resultCode other than "00" aborts the whole parse with
									// ErrorException("2003").
									if (!"00".equals(xpp_text)) {
										throw new ErrorException("2003");
									}
									break;
							}
						}
						break;

					case XmlPullParser.END_TAG:
						tagName = parser.getName();
						if (tagName.equals("item")) {
							bHeader = false;
							// Fields are cleared after each item. An item missing a tag then gets
							// "" rather than the previous stop's value.
							baseVo = new BaseVo();

							baseVo.setRegion("003");
							baseVo.setStationId(sStationId);
							baseVo.setStationName(sStationName);
							baseVo.setStationQr(sStationQr);
							baseVo.setStationOrder(sStationOrder);
							baseVo.setTurnStationId("");
							baseVo.setSectionId("");
							homePages.add(baseVo);

							sStationId = "";
							sStationName = "";
							sStationQr = "";
							sStationOrder = "";
						}
						break;
				}
				parserEvent = parser.next();
			}

			// 1. 위치 좌표 붙임
			for (int i = homePages.size() - 1; i >= 0; i--) {
				// The loop walks backwards so that remove(i) never shifts an entry that has not
				// been visited yet.
				BaseVo baseVo_Home = homePages.get(i);
				baseVo_Home.setRegion("003");
				baseVo_Home.setRouteType(sRouteType);

				String stationId = baseVo_Home.getStationId();
				String stationIdSub = TextUtils.isEmpty(baseVo_Home.getStationIdSub()) ? "" : baseVo_Home.getStationIdSub();

				BaseVo stationVo = StationDatabase.getInstance(context).getStationIdPk(1, "003", stationId, stationIdSub);

				baseVo_Home.setStationIdSub(stationVo.getStationIdSub());
				baseVo_Home.setStationArea(stationVo.getStationArea());
				baseVo_Home.setStationType(stationVo.getStationType());
				baseVo_Home.setStationTemp(stationVo.getStationTemp());

				if (stationVo.getLatX() != 0 && stationVo.getLongY() != 0) {
					baseVo_Home.setLatX(stationVo.getLatX());
					baseVo_Home.setLongY(stationVo.getLongY());
				}
				else {
					// A stop whose stored latitude or longitude is 0 is dropped, so later distance
					// sums go straight from its neighbours.
					homePages.remove(i);
				}
			}

			// 2. 구간거리 구함
			for (int i = 1; i < homePages.size(); i++) {
				// The distance is stored on the later stop of each pair, so the first stop never
				// gets one.
				int j = i - 1;
				try {
					String sectDistance = DistanceCalculator.distanceNew(homePages.get(j).getLatX(), homePages.get(j).getLongY(), homePages.get(i).getLatX(), homePages.get(i).getLongY(), "meter") + "";
					homePages.get(i).setSectDistance(sectDistance);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}

			// 3. 선택노드 전 거리계산
			double distance = 0;
			Boolean bFind = false;

			// Walking backwards, each stop before the key gets the sum of segments up to the key.
			// With stops A, B, K and segment distances B=300, K=200, B gets 200 and A gets 500.
			// i+1 always exists here because bFind is set only at a higher index.
			for (int i = homePages.size() - 1; i >= 0; i--) {
				try {
					BaseVo baseVo_Map1 = homePages.get(i);
					String stationId = baseVo_Map1.getStationId();

					if (sStationIdKey.equals(stationId)) {
						bFind = true;
					}
					else if (bFind) {
						double distanceBase = Double.parseDouble(homePages.get(i + 1).getSectDistance());

						distance += distanceBase;
						double distance2 = distance;
						baseVo_Map1.setSectDistanceAdd((int) distance2 + "");
						baseVo_Map1.setSectDistanceMinute("");
					}
				}
				catch (Exception e) {
					// If an entry fails, for example when its distance is missing, it is skipped
					// and adds nothing to the running sum.
					e.printStackTrace();
				}
			}

			// 4. 선택노드 후 거리계산
			distance = 0;
			bFind = false;

			// Walking forwards, each stop after the key gets the sum of its own and earlier
			// segment distances. Segments of 150 and 250 give 150 and 400. If the key is not
			// found, no stop gets a cumulative distance.
			for (int i = 0; i < homePages.size(); i++) {
				try {
					BaseVo baseVo_Map1 = homePages.get(i);
					String stationId = baseVo_Map1.getStationId();

					if (sStationIdKey.equals(stationId)) {
						bFind = true;
					}
					else if (bFind) {
						double distanceBase = Double.parseDouble(baseVo_Map1.getSectDistance());
						distance += distanceBase;

						double distance2 = distance;
						baseVo_Map1.setSectDistanceAdd((int) distance2 + "");
						baseVo_Map1.setSectDistanceMinute("");
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		catch (Exception e) {
			throw e;
		}

		return homePages;
	}

	/**
	 * The sources are tried in turn: the homepage, then ApiLocal, then ApiMolit with a longer
	 * second timeout. ErrorException("2003") is thrown only when all three fail.
	 */
	public static ArrayList<BaseVo> incheonRouteAlightDistanceCommon(Context context, String sRouteId, String sRouteIdSub, String sRouteType, String sStationId, String sStationIdSub, String sStationQr) throws Exception {
		ArrayList<BaseVo> baseVoList = null;

		try {
			baseVoList = IncheonRouteParser.incheonRouteAlightDistanceHomepage(context, 2, 3, sRouteId, sRouteIdSub, sRouteType, sStationId, sStationIdSub, sStationQr);
		}
		catch (Exception e) {
			e.printStackTrace();

			try {
				baseVoList = IncheonRouteParser.incheonRouteAlightDistanceApiLocal(context, 2, 3, sRouteId, sRouteIdSub, sRouteType, sStationId, sStationIdSub, sStationQr);
			}
			catch (Exception e1) {
				e1.printStackTrace();

				try {
					baseVoList = IncheonRouteParser.incheonRouteAlightDistanceApiMolit(context, 2, 5, sRouteId, sRouteIdSub, sRouteType, sStationId, sStationIdSub, sStationQr);
				}
				catch (Exception e2) {
					e2.printStackTrace();

					throw new ErrorException("2003");
				}
			}
		}

		return baseVoList;
	}

	/**
	 * Builds the stop list from the bus.incheon.go.kr homepage JSON. Live vehicle positions are
	 * attached to stops, the turn stop is marked, and cumulative distances are computed around
	 * sStationIdKey as in the Molit variant.
	 */
	public static ArrayList<BaseVo> incheonRouteAlightDistanceHomepage(Context context, int iConnectTimeOut, int iTimeOut, String sRouteId, String sRouteIdSub, String sRouteType, String sStationIdKey, String sStationIdSubKey, String sStationQrKey) throws Exception {

		String sUrl = "http://bus.incheon.go.kr/inq/selectRouteDetailInfo.do";
		String sParam = "isPc=false&routeid=" + sRouteId;

		ArrayList<BaseVo> homePages = new ArrayList<BaseVo>();
		ArrayList<BaseVo> homePages_Map = new ArrayList<BaseVo>();
		try {
			JSONArray jObjectArray_ = new JSONArray();
			JSONArray jObjectArray_Gps = new JSONArray();

			boolean bRetry;
			int iCnt = 1;

			do {
				try {
					String json = HttpClientHelper.getOkHttpClient(iConnectTimeOut, iTimeOut, sUrl, sParam, null, null, null);

					JSONObject jObject = new JSONObject(json);

					jObjectArray_ = jObject.getJSONArray("viaStopList");
					// A null busLocList is treated as no vehicles on the route.
					if (jObject.isNull("busLocList")) jObjectArray_Gps = new JSONArray();
					else jObjectArray_Gps = jObject.getJSONArray("busLocList");

					bRetry = false;
				}
				catch (Exception e) {
					if (iCnt < 2) {
						bRetry = true;
						iCnt++;

						SystemClock.sleep(500);
					}
					else {
						throw e;
					}
				}

				Logger.i(TAG, bRetry + "  iCnt   " + iCnt);
			} while(bRetry);

			// 1. 노드목록 생성
			for (int i = 0; i < jObjectArray_.length(); i++) {
				JSONObject jObject_ = jObjectArray_.getJSONObject(i);

				String stationId = "";
				if (!jObject_.isNull("bstopid")) stationId = jObject_.getString("bstopid");

				String stationName = "";
				if (!jObject_.isNull("nodenm")) stationName = jObject_.getString("nodenm");

				String routeSpeedColor = "";
				if (!jObject_.isNull("congestlevcd")) routeSpeedColor = jObject_.getString("congestlevcd");

				String movavg_trvspd = "";
				if (!jObject_.isNull("movavg_trvspd")) movavg_trvspd = jObject_.getString("movavg_trvspd");

				String sShort_bstopid = "";
				if (!jObject_.isNull("short_bstopid")) sShort_bstopid = jObject_.getString("short_bstopid");

				String sPathseq = "";
				if (!jObject_.isNull("pathseq")) sPathseq = jObject_.getString("pathseq");

				String sDircd = "";
				if (!jObject_.isNull("dircd")) sDircd = jObject_.getString("dircd");

				String upDown;

				// Only dircd "1" means down; "0", "2" and anything else count as up.
				if ("0".equals(sDircd)) {
					upDown = "up";
				}
				else if ("1".equals(sDircd)) {
					upDown = "down";
				}
				else if ("2".equals(sDircd)) {
					upDown = "up";
				}
				else {
					upDown = "up";
				}

				BaseVo baseVo = new BaseVo();
				baseVo.setRegion("003");
				baseVo.setStationId(stationId);
				baseVo.setStationName(stationName);
				baseVo.setStationQr(sShort_bstopid);
				baseVo.setStationOrder(sPathseq);
				baseVo.setTurnStationId("");
				baseVo.setUpDown(upDown);
				baseVo.setRouteDirection(sDircd);
				baseVo.setRouteSpeedColor(routeSpeedColor);
				baseVo.setRouteSpeed(movavg_trvspd);

				final String lat = jObject_.isNull("lat") ? "" : jObject_.getString("lat");
				final String lng = jObject_.isNull("lng") ? "" : jObject_.getString("lng");

				try {
					baseVo.setLatX(Double.parseDouble(lat));
					baseVo.setLongY(Double.parseDouble(lng));

					// A stop is kept only if both coordinates parse and are non-zero. A missing
					// lat or lng makes parseDouble throw, so the stop is left out.
					if (baseVo.getLatX() != 0 && baseVo.getLongY() != 0) {
						homePages.add(baseVo);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}

			// 1. gps 목록생성
			for (int i = 0; i < jObjectArray_Gps.length(); i++) {
				JSONObject jObject_PathGps = jObjectArray_Gps.getJSONObject(i);

				String sBusid = "";
				if (!jObject_PathGps.isNull("busid")) sBusid = jObject_PathGps.getString("busid");

				String sCarregno = "";
				if (!jObject_PathGps.isNull("carregno")) sCarregno = jObject_PathGps.getString("carregno");

				String sNodeid = "";
				if (!jObject_PathGps.isNull("nodeid")) sNodeid = jObject_PathGps.getString("nodeid");

				String sCongestion = "";
				if (!jObject_PathGps.isNull("congestion")) sCongestion = jObject_PathGps.getString("congestion");

				String sRemaind_seat = "";
				if (!jObject_PathGps.isNull("remaind_seat")) sRemaind_seat = jObject_PathGps.getString("remaind_seat");

				String sDircd = "";
				if (!jObject_PathGps.isNull("dircd")) sDircd = jObject_PathGps.getString("dircd");

				String sPathseq = "";
				if (!jObject_PathGps.isNull("pathseq")) sPathseq = jObject_PathGps.getString("pathseq");

				String sEvtsubtpcd = "";
				if (!jObject_PathGps.isNull("evtsubtpcd")) sEvtsubtpcd = jObject_PathGps.getString("evtsubtpcd");
				String stopflag;

				// This inverts the codes: evtsubtpcd 1 becomes stop flag 2, 2 becomes 1, 3 becomes
				// 0, and anything else becomes "".
				switch (sEvtsubtpcd) {
					case "1":
						stopflag = "2";
						break;

					case "2":
						stopflag = "1";
						break;

					case "3":
						stopflag = "0";
						break;

					default:
						stopflag = "";
						break;
				}

				BaseVo baseVo = new BaseVo();

				baseVo.setStationId(sNodeid);   // gps 있는 station

				baseVo.setVehicleId1(sBusid);
				baseVo.setVehicleNumber1(sCarregno);

				baseVo.setRouteCategory1("");

				baseVo.setIsLast1("");
				baseVo.setCurrentArrivalTime1("");

				// The seat count is "-1" whenever getRemainSeatShow is false for this route type.
				baseVo.setRemainSeatCnt1(CommonUtil.getRemainSeatShow(sRouteType) ? sRemaind_seat : "-1");
				baseVo.setCongestion1(sCongestion);

				baseVo.setRouteDirection(sDircd);

				baseVo.setStationOrder(sPathseq);
				baseVo.setRouteDiff(sEvtsubtpcd);
				baseVo.setStopFlag1(stopflag);

				Logger.i(TAG, "IncheonParser_오후 3:55_193_incheonRouteRealHomepage=" + sEvtsubtpcd + " " + sCarregno);

				homePages_Map.add(baseVo);
			}

			// 2. 회차 정류장 표시
			for (int i = 1; i < homePages.size(); i++) {
				// Only the first change of up/down is marked, and the turn stop is the last stop
				// before that change.
				BaseVo baseVo_Map = homePages.get(i - 1);
				if (!baseVo_Map.getUpDown().equals(homePages.get(i).getUpDown())) {
					baseVo_Map.setTurnStationId(baseVo_Map.getStationId());
					break;
				}
			}

			int iCount = 0;
			// 3. 매칭시킴
			for (BaseVo map1 : homePages) {
				for (BaseVo baseVo_Map : homePages_Map) {
					// These vehicles are placed by path order, not station id. With pathseq 25,
					// orders 25 down to 6 are tried, stopping below 0. The first stop with a
					// matching order takes the vehicle.
					if ("1".equals(baseVo_Map.getRouteDiff())) { // 순번 기준으로 최근 20개 정류장에서 찾음
						// An empty or non-digit pathseq becomes 0, so only a stop with order "0"
						// can match.
						String sPathseq = TextUtils.isEmpty(baseVo_Map.getStationOrder()) ? "0" : baseVo_Map.getStationOrder();
						int sOrder = 0;

						try {
							if (TextUtils.isDigitsOnly(sPathseq)) {
								sOrder = Integer.parseInt(sPathseq);
							}
							else {
								sOrder = 0;
							}
						}
						catch (Exception e) {
							e.printStackTrace();
						}

						orderLoop:
						for (int z = sOrder; z > sOrder - 20; z--) {
							if (z < 0) {
								break;
							}
							for (BaseVo map3 : homePages) {
								if (map3.getStationOrder().equals(String.valueOf(z))) {
									if (TextUtils.isEmpty(map3.getDrivingYn())) {
										iCount++;
										map3.setDrivingYn("true"); // 첫 번째면 도착예정차라 체크해줌

										map3.setVehicleId1(baseVo_Map.getVehicleId1());
										map3.setVehicleNumber1(baseVo_Map.getVehicleNumber1());

										map3.setRouteCategory1(baseVo_Map.getRouteCategory1());
										map3.setIsLast1(baseVo_Map.getIsLast1());

										// This branch always sets stop flag "0"; the station-id
										// branch copies the vehicle's own flag.
										map3.setStopFlag1("0");
										map3.setCurrentArrivalTime1(baseVo_Map.getCurrentArrivalTime1());
										map3.setRemainSeatCnt1(baseVo_Map.getRemainSeatCnt1());

										map3.setCongestion1(baseVo_Map.getCongestion1());
										map3.setRouteRealCount(1);
									}
									else // 두 번째부터는 ^ 나 \n 으로 붙임
									{
										// This check on the vehicle id stops the same vehicle
										// being appended again when the search is repeated for
										// each outer stop.
										if (!(map3.getVehicleId1().contains(baseVo_Map.getVehicleId1()))) {
											iCount++;
											map3.setVehicleId1(map3.getVehicleId1() + "^" + baseVo_Map.getVehicleId1());
											map3.setVehicleNumber1(map3.getVehicleNumber1() + "\n" + baseVo_Map.getVehicleNumber1());
											map3.setRouteCategory1(map3.getRouteCategory1() + "^" + baseVo_Map.getRouteCategory1());
											map3.setRemainSeatCnt1(map3.getRemainSeatCnt1() + "^" + baseVo_Map.getRemainSeatCnt1());
											map3.setCongestion1(map3.getCongestion1() + "^" + baseVo_Map.getCongestion1());
											map3.setRouteRealCount(map3.getRouteRealCount() + 1);
										}
									}

									break orderLoop;
								}
							}
						}
					}
					else {
						// The other vehicles match on both station id and direction. After the
						// first match, the search for this stop stops.
						if (map1.getStationId().equals(baseVo_Map.getStationId())) {
							if (map1.getRouteDirection().equals(baseVo_Map.getRouteDirection())) {
								if (TextUtils.isEmpty(map1.getDrivingYn())) {
									iCount++;
									map1.setDrivingYn("true"); // 첫 번째면 도착예정차라 체크해줌

									map1.setVehicleId1(baseVo_Map.getVehicleId1());
									map1.setVehicleNumber1(baseVo_Map.getVehicleNumber1());

									map1.setRouteCategory1(baseVo_Map.getRouteCategory1());
									map1.setIsLast1(baseVo_Map.getIsLast1());

									map1.setStopFlag1(baseVo_Map.getStopFlag1());
									map1.setCurrentArrivalTime1(baseVo_Map.getCurrentArrivalTime1());
									map1.setRemainSeatCnt1(baseVo_Map.getRemainSeatCnt1());

									map1.setCongestion1(baseVo_Map.getCongestion1());
									map1.setRouteRealCount(1);
								}
								else // 두 번째부터는 ^ 나 \n 으로 붙임
								{
									if (!(map1.getVehicleId1().contains(baseVo_Map.getVehicleId1()))) {
										iCount++;
										map1.setVehicleId1(map1.getVehicleId1() + "^" + baseVo_Map.getVehicleId1());
										map1.setVehicleNumber1(map1.getVehicleNumber1() + "\n" + baseVo_Map.getVehicleNumber1());
										map1.setRouteCategory1(map1.getRouteCategory1() + "^" + baseVo_Map.getRouteCategory1());
										map1.setRemainSeatCnt1(map1.getRemainSeatCnt1() + "^" + baseVo_Map.getRemainSeatCnt1());
										map1.setCongestion1(map1.getCongestion1() + "^" + baseVo_Map.getCongestion1());
										map1.setRouteRealCount(map1.getRouteRealCount() + 1);
									}
								}

								break;
							}
						}
					}
				}
			}

			// iCount should equal the number of vehicles when each vehicle has been placed exactly
			// once.
			Logger.i(TAG, "IncheonParser_오후 4:50_297_incheonRouteRealHomepage=2개가 같아야 정상임 " + iCount + " = " + homePages_Map.size());

			// 4. 정류장 정보 붙임
			for (BaseVo baseVo_Home : homePages) {
				baseVo_Home.setRegion("003");
				baseVo_Home.setRouteType(sRouteType);

				String stationId = baseVo_Home.getStationId();
				String stationIdSub = TextUtils.isEmpty(baseVo_Home.getStationIdSub()) ? "" : baseVo_Home.getStationIdSub();

				// Unlike the Molit variant, no stop is dropped here; coordinates already come from
				// the response.
				BaseVo stationVo = StationDatabase.getInstance(context).getStationIdPk(1, "003", stationId, stationIdSub);

				baseVo_Home.setStationIdSub(stationVo.getStationIdSub());
				baseVo_Home.setStationArea(stationVo.getStationArea());
				baseVo_Home.setStationType(stationVo.getStationType());
				baseVo_Home.setStationTemp(stationVo.getStationTemp());
			}

			// 5. 구간거리 구함
			for (int i = 1; i < homePages.size(); i++) {
				int j = i - 1;
				try {
					String sectDistance = DistanceCalculator.distanceNew(homePages.get(j).getLatX(), homePages.get(j).getLongY(), homePages.get(i).getLatX(), homePages.get(i).getLongY(), "meter") + "";
					homePages.get(i).setSectDistance(sectDistance);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}

			// 6. 선택노드 전 거리계산
			double distance = 0;
			Boolean bFind = false;

			for (int i = homePages.size() - 1; i >= 0; i--) {
				try {
					BaseVo baseVo_Map1 = homePages.get(i);
					String stationId = baseVo_Map1.getStationId();

					if (sStationIdKey.equals(stationId)) {
						bFind = true;
					}
					else if (bFind) {
						double distanceBase = Double.parseDouble(homePages.get(i + 1).getSectDistance());

						distance += distanceBase;
						double distance2 = distance;
						baseVo_Map1.setSectDistanceAdd((int) distance2 + "");
						baseVo_Map1.setSectDistanceMinute("");
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}

			// 7. 선택노드 후 거리계산
			distance = 0;
			bFind = false;

			for (int i = 0; i < homePages.size(); i++) {
				try {
					BaseVo baseVo_Map1 = homePages.get(i);
					String stationId = baseVo_Map1.getStationId();

					if (sStationIdKey.equals(stationId)) {
						bFind = true;
					}
					else if (bFind) {
						double distanceBase = Double.parseDouble(baseVo_Map1.getSectDistance());
						distance += distanceBase;

						double distance2 = distance;
						baseVo_Map1.setSectDistanceAdd((int) distance2 + "");
						baseVo_Map1.setSectDistanceMinute("");
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		catch (Exception e) {
			throw e;
		}

		return homePages;
	}

}
