package com.bravitra.agplove53.y2014.sgibus.gyeonggi;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bravitra.agplove53.y2014.sgibus.database.StationDatabase;
import com.bravitra.agplove53.y2014.sgibus.error.ErrorException;
import com.bravitra.agplove53.y2014.sgibus.util.CommonUtil;
import com.bravitra.agplove53.y2014.sgibus.util.Logger;
import com.bravitra.agplove53.y2014.sgibus.vo.BaseVo;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Parses Incheon bus arrival XML for one stop and route into BaseVo rows with region "003". Only
 * the first-vehicle fields are filled; the second-vehicle fields are always empty strings.
 */
public class IncheonRouteParser extends HttpClientHelper {
	public static String TAG = "c";

	/**
	 * Queries the local arrival service for one stop and route. Returns one BaseVo per itemList,
	 * enriched from the station database and sorted. Throws ErrorException("2003") on an
	 * unsuccessful result code.
	 */
	public static ArrayList<BaseVo> incheonStationRealOnlyApiLocal(Context context, int iConnectTimeOut, int iTimeOut, String sStationId, String sRouteIdKey, String sRouteIdSubKey, String sRouteNumber) throws Exception {
		String sReqUrl = "http://apis.data.go.kr/6280000/busArrivalService/getBusArrivalList?ServiceKey=YOUR_SERVICE_KEY" + "&pageNo=1";
		sReqUrl += "&numOfRows=200";
		sReqUrl += "&bstopId=" + sStationId;
		sReqUrl += "&routeId=" + sRouteIdKey;

		ArrayList<BaseVo> arrVo = new ArrayList<BaseVo>();
		try {
			int iCnt = 1;
			XmlPullParser xpp = null;
			// The request is tried at most twice: the first failure waits 500 ms and retries, the
			// second rethrows. Only the fetch and parser setup are retried; errors during parsing
			// propagate at once. After the loop xpp is set, because the only exit without throwing
			// follows a successful setup.
			while (true) {
				boolean isLoop = false;

				try {
					String sBody = getOkHttpClient(iConnectTimeOut, iTimeOut, sReqUrl, null, null, null, null);

					XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
					factory.setNamespaceAware(true);
					xpp = factory.newPullParser();
					xpp.setInput(new StringReader(sBody));

				} catch (Exception e) {
					if (iCnt < 2) {
						iCnt++;
						isLoop = true;
						SystemClock.sleep(500);
					} else
						throw e;
				}
				Logger.i(TAG, isLoop + "  iCnt   " + iCnt);
				if (!isLoop)
					break;
			}

			int eventType = xpp.getEventType();
			String sTag = "";
			boolean isCheck = false;
			String sCurrentPosition = "";
			String sRouteIdDiff = "";
			String sRouteCategory = "";
			String sIsLast = "";
			String sCurrentArrivalTime = "";
			String sCurrentStationName = "";
			String sRemainSeatCnt = "";
			String sVehicleId = "";
			String sVehicleNumber = "";
			String sCongestion = "";

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					sTag = xpp.getName();
					if (sTag.equals("msgHeader"))
						isCheck = true;
					if (sTag.equals("itemList"))
						isCheck = true;
					break;
				case XmlPullParser.END_TAG:
					// the closing tag's name also becomes the current tag
					sTag = xpp.getName();
					break;
				case XmlPullParser.TEXT:
					// Text is read only inside msgHeader or an itemList. isCheck is cleared at the
					// end of each itemList, so text between items is skipped.
					if (!isCheck) {
						eventType = xpp.next();
						continue;
					}
					switch (sTag) {
					case "resultCode":
						String sResultCode = xpp.getText();
						Logger.i(TAG, "resultCode " + sResultCode);
						// Any result code other than "0" aborts the whole call, so
						// incheonStationRealOnlyCommon moves on to the next source.
						if (!"0".equals(sResultCode)) {
							throw new ErrorException("2003");
						}
						break;

					case "REST_STOP_COUNT":
						sCurrentPosition = xpp.getText().trim();
						break;

					case "ROUTEID":
						sRouteIdDiff = xpp.getText().trim();
						break;

					case "LOW_TP_CD":
						sRouteCategory = xpp.getText().trim();
						break;

					case "LASTBUSYN":
						sIsLast = xpp.getText().trim();
						break;

					case "ARRIVALESTIMATETIME":
						String s = xpp.getText().trim();
						if (!TextUtils.isEmpty(s) && TextUtils.isDigitsOnly(s)) {
							// Arrival text is normalized: "0" becomes "5", empty or non-digit text
							// becomes "0", and other digits pass through. For example "12" stays
							// "12", while "" and "-3" both become "0".
							if ("0".equals(s)) {
								s = "5";
							}
						} else {
							s = "0";
						}
						sCurrentArrivalTime = s;
						break;

					case "LATEST_STOP_NAME":
						sCurrentStationName = xpp.getText().trim();
						break;

					case "REMAIND_SEAT":
						sRemainSeatCnt = xpp.getText().trim();
						break;

					case "BUSID":
						sVehicleId = xpp.getText().trim();
						break;

					case "BUS_NUM_PLATE":
						sVehicleNumber = xpp.getText().trim();
						break;

					case "CONGESTION":
						sCongestion = xpp.getText().trim();
						break;

					default:
						break;
					}
					break;
				default:
					break;
				}

				if (eventType == XmlPullParser.END_TAG) {
					if (xpp.getName().equals("itemList")) {
						String sCurrentStatus = "";
						// An entry counts as "OK" only when it has a remaining stop count.
						if (!TextUtils.isEmpty(sCurrentPosition)) {
							sCurrentStatus = "OK";
						}

						BaseVo baseVo = new BaseVo();
						baseVo.setRegion("003");
						baseVo.setRouteId(sRouteIdDiff);
						baseVo.setRouteIdSub("");
						baseVo.setRouteNumber("");
						baseVo.setRouteNumberSub("");
						baseVo.setRouteClass("");
						baseVo.setRouteDirection("");
						baseVo.setRouteType("");
						baseVo.setRouteCategory1(sRouteCategory);
						baseVo.setRouteCategory2("");
						baseVo.setIsLast1(sIsLast);
						baseVo.setIsLast2("");
						baseVo.setStopFlag1("");
						baseVo.setStopFlag2("");
						baseVo.setCurrentStatus1(sCurrentStatus);
						baseVo.setCurrentStatus2("");
						baseVo.setCurrentStationName1(sCurrentStationName);
						baseVo.setCurrentStationName2("");
						baseVo.setCurrentArrivalTime1(sCurrentArrivalTime);
						baseVo.setCurrentArrivalTime2("");
						baseVo.setCurrentPosition1(sCurrentPosition);
						baseVo.setCurrentPosition2("");
						baseVo.setRemainSeatCnt1(sRemainSeatCnt);
						baseVo.setRemainSeatCnt2("");
						baseVo.setRouteTemp("");
						baseVo.setRouteDestName("");
						baseVo.setStationOrder("");
						baseVo.setVehicleId1(sVehicleId);
						baseVo.setVehicleId2("");
						baseVo.setVehicleNumber1(sVehicleNumber);
						baseVo.setVehicleNumber2("");
						baseVo.setCongestion1(sCongestion);
						baseVo.setCongestion2("");
						arrVo.add(baseVo);

						// Every per-item field is cleared so that a value missing from the next
						// itemList is not carried over from this one. A field added above must be
						// cleared here too.
						sCurrentPosition = "";
						sRouteIdDiff = "";
						sRouteCategory = "";
						sIsLast = "";
						sCurrentArrivalTime = "";
						sCurrentStationName = "";
						sRemainSeatCnt = "";
						sVehicleId = "";
						sVehicleNumber = "";
						sCongestion = "";
						isCheck = false;
					}
				}
				eventType = xpp.next();
			}

			// 부가정보 DB에서 채우기
			for (BaseVo vo : arrVo) {
				// The route number is always empty after the parse above, so the "003" database
				// record is always consulted for it.
				vo.setRegion("003");
				sRouteIdDiff = vo.getRouteId();
				String sRouteIdSubDiff = vo.getRouteIdSub();
				BaseVo vo1 = StationDatabase.getInstance(context).getRouteIdPk("003", sRouteIdDiff, sRouteIdSubDiff);
				if (TextUtils.isEmpty(vo.getRouteNumber())) {
					if (!TextUtils.isEmpty(vo1.getRouteNumber())) {
						vo.setRouteNumber(vo1.getRouteNumber());
					} else {
						// When the "003" record has no route number, vo1 is replaced by the "002"
						// record. The interval, stations, area and type set below then come from
						// that record. A route number still missing there becomes a fixed
						// placeholder string.
						vo1 = StationDatabase.getInstance(context).getRouteIdPk("002", sRouteIdDiff, sRouteIdSubDiff);
						vo.setRouteNumber(TextUtils.isEmpty(vo1.getRouteNumber()) ? "\uc54c\uc218\uc5c6\uc74c" : vo1.getRouteNumber());
					}
				}
				vo.setWeekInterval(TextUtils.isEmpty(vo1.getWeekInterval()) ? "0" : vo1.getWeekInterval());
				vo.setStartStation(TextUtils.isEmpty(vo1.getStartStation()) ? "" : vo1.getStartStation());
				vo.setLastStation(TextUtils.isEmpty(vo1.getLastStation()) ? "" : vo1.getLastStation());
				vo.setRouteArea(TextUtils.isEmpty(vo1.getRouteArea()) ? "" : vo1.getRouteArea());
				if (TextUtils.isEmpty(vo.getRouteType())) {
					// "999" is used when no route type is known, so the seat rule below always
					// gets a non-empty type.
					vo.setRouteType(TextUtils.isEmpty(vo1.getRouteType()) ? "999" : vo1.getRouteType());
				}
			}

			for (BaseVo vo : arrVo) {
				// 잔여석
				sRemainSeatCnt = vo.getRemainSeatCnt1();
				// This must run after the route type has been filled, since the seat rule is keyed
				// on it. When that rule says seats are not shown, the count becomes "-1" whatever
				// the feed sent.
				vo.setRemainSeatCnt1(CommonUtil.getRemainSeatShow(vo.getRouteType()) ? sRemainSeatCnt : "-1");
			}

			// Sorting happens only after enrichment and seat masking. The list may be empty when
			// the feed has no items.
			Collections.sort(arrVo, new CommonUtil.CurrentStatusComparator());
			
			return arrVo;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Queries the national arrival service with the stop and route ids prefixed by "ICB". Returns
	 * one BaseVo per item, with the route number taken from the feed rather than the database.
	 */
	public static ArrayList<BaseVo> incheonStationRealOnlyApiMolit(Context context, int iConnectTimeOut, int iTimeOut, String sStationId, String sRouteId, String sRouteIdSub, String sRouteNumber) throws Exception {
		String sReqUrl = "http://openapi.tago.go.kr/openapi/service/ArvlInfoInqireService/getSttnAcctoSpcifyRouteBusArvlPrearngeInfoList?ServiceKey=YOUR_SERVICE_KEY&cityCode=23";
		sReqUrl += "&nodeId=ICB" + sStationId;
		sReqUrl += "&routeId=ICB" + sRouteId;
		sReqUrl += "&numOfRows=50";
		ArrayList<BaseVo> arrVo = new ArrayList<BaseVo>();
		try {
			int iCnt = 1;
			XmlPullParser xpp = null;
			while (true) {
				boolean isLoop = false;

				try {
					String sBody = getOkHttpClient(iConnectTimeOut, iTimeOut, sReqUrl, null, null, null, null);
					XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
					factory.setNamespaceAware(true);
					xpp = factory.newPullParser();
					xpp.setInput(new StringReader(sBody));
				} catch (Exception e) {
					if (iCnt < 2) {
						iCnt++;
						isLoop = true;
						SystemClock.sleep(500);
					} else
						throw e;
				}
				Logger.i(TAG, isLoop + "  iCnt   " + iCnt);
				if (!isLoop)
					break;
			}

			int eventType = xpp.getEventType();

			String sTag = "";
			boolean isCheck = false;
			String sCurrentPosition = "";
			String sRouteIdDiff = "";
			String sRouteNumberDiff = "";
			String sRouteCategory = "";
			String sCurrentArrivalTime = "";

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					sTag = xpp.getName();
					if (sTag.equals("header"))
						isCheck = true;
					if (sTag.equals("item"))
						isCheck = true;
					break;
				case XmlPullParser.END_TAG:
					// the closing tag's name also becomes the current tag
					sTag = xpp.getName();
					break;
				case XmlPullParser.TEXT:
					if (!isCheck) {
						eventType = xpp.next();
						continue;
					}
					if ("resultCode".equals(sTag)) {
						String sResultCode = xpp.getText();
						Logger.i(TAG, "resultCode " + sResultCode);
						// This feed reports success as "00", unlike the "0" of the local feed.
						if (!"00".equals(sResultCode)) {
							throw new ErrorException("2003");
						}
					} else if ("arrprevstationcnt".equals(sTag)) {
						sCurrentPosition = xpp.getText();
					} else if ("arrtime".equals(sTag)) {
						// Same normalization as the local feed: "0" becomes "5", and empty or
						// non-digit text becomes "0".
						String s = xpp.getText().trim();
						if (!TextUtils.isEmpty(s) && TextUtils.isDigitsOnly(s)) {
							if ("0".equals(s)) {
								s = "5";
							}
						} else {
							s = "0";
						}
						sCurrentArrivalTime = s;
					} else if ("nodeid".equals(sTag)) {
						xpp.getText();
					} else if ("nodenm".equals(sTag)) {
						xpp.getText();
					} else if ("routeid".equals(sTag)) {
						// Request ids carry the "ICB" prefix. Stripping it here gives the bare id
						// used as the route key in the database lookup below.
						sRouteIdDiff = xpp.getText().replace("ICB", "");
					} else if ("routeno".equals(sTag)) {
						sRouteNumberDiff = xpp.getText();
					} else if ("vehicletp".equals(sTag)) {
						String s = xpp.getText();
						// Vehicle type text containing 저상 sets category "1"; any other text leaves
						// it empty.
						sRouteCategory = s.contains("저상") ? "1" : "";
					} else if ("routetp".equals(sTag)) {
						xpp.getText();
					}
					break;
				default:
					break;
				}

				if (eventType == XmlPullParser.END_TAG) {
					if (xpp.getName().equals("item")) {
						String sCurrentStatus = "";
						if (!TextUtils.isEmpty(sCurrentPosition)) {
							sCurrentStatus = "OK";
						}

						BaseVo baseVo = new BaseVo();
						baseVo.setRegion("003");
						baseVo.setRouteId(sRouteIdDiff);
						baseVo.setRouteIdSub("");
						baseVo.setRouteNumber(sRouteNumberDiff);
						baseVo.setRouteNumberSub("");
						baseVo.setRouteClass("");
						baseVo.setRouteDirection("");
						baseVo.setRouteType("");
						baseVo.setRouteCategory1(sRouteCategory);
						baseVo.setRouteCategory2("");
						baseVo.setIsLast1("");
						baseVo.setIsLast2("");
						baseVo.setStopFlag1("");
						baseVo.setStopFlag2("");
						baseVo.setCurrentStatus1(sCurrentStatus);
						baseVo.setCurrentStatus2("");
						baseVo.setCurrentStationName1("");
						baseVo.setCurrentStationName2("");
						baseVo.setCurrentArrivalTime1(sCurrentArrivalTime);
						baseVo.setCurrentArrivalTime2("");
						baseVo.setCurrentPosition1(sCurrentPosition);
						baseVo.setCurrentPosition2("");
						baseVo.setRemainSeatCnt1("");
						baseVo.setRemainSeatCnt2("");
						baseVo.setRouteTemp("");
						baseVo.setRouteDestName("");
						baseVo.setStationOrder("");
						baseVo.setVehicleId1("");
						baseVo.setVehicleId2("");
						baseVo.setVehicleNumber1("");
						baseVo.setVehicleNumber2("");
						arrVo.add(baseVo);

						// Cleared per item for the same reason as in the local parser; a field
						// added above must be reset here.
						sCurrentPosition = "";
						sRouteIdDiff = "";
						sRouteNumberDiff = "";
						sRouteCategory = "";
						sCurrentArrivalTime = "";
						isCheck = false;
					}
				}
				eventType = xpp.next();
			}

			// 부가정보 DB에서 채우기
			for (BaseVo vo : arrVo) {
				sRouteIdDiff = vo.getRouteId();
				String sRouteIdSubDiff = vo.getRouteIdSub();
				BaseVo vo1 = StationDatabase.getInstance(context).getRouteIdPk("003", sRouteIdDiff, sRouteIdSubDiff);
				vo.setWeekInterval(TextUtils.isEmpty(vo1.getWeekInterval()) ? "0" : vo1.getWeekInterval());
				vo.setStartStation(TextUtils.isEmpty(vo1.getStartStation()) ? "" : vo1.getStartStation());
				vo.setLastStation(TextUtils.isEmpty(vo1.getLastStation()) ? "" : vo1.getLastStation());
				vo.setRouteArea(TextUtils.isEmpty(vo1.getRouteArea()) ? "" : vo1.getRouteArea());
				if (TextUtils.isEmpty(vo.getRouteType())) {
					vo.setRouteType(TextUtils.isEmpty(vo1.getRouteType()) ? "999" : vo1.getRouteType());
				}
			}
			
			Collections.sort(arrVo, new CommonUtil.CurrentStatusComparator());
			return arrVo;
		} catch (Exception e) {
			throw e;
		}
	}

	public static ArrayList<BaseVo> incheonStationRealOnlyCommon(Context context, String sStationId, String sRouteId, String sRouteIdSub, String sRouteNumber) throws Exception {
		ArrayList<BaseVo> arrVo = null;
		try {
			// Sources are tried in order: homepage, local API, then the national API with a longer
			// second timeout. The first call that returns without throwing wins, even with an
			// empty list. Only when all three throw does the caller get ErrorException("2003").
			arrVo = incheonStationRealOnlyHomepage(context, 2, 3, sStationId, sRouteId, sRouteIdSub, sRouteNumber);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				arrVo = incheonStationRealOnlyApiLocal(context, 2, 3, sStationId, sRouteId, sRouteIdSub, sRouteNumber);
			} catch (Exception e1) {
				e1.printStackTrace();
				try {
					arrVo = incheonStationRealOnlyApiMolit(context, 2, 5, sStationId, sRouteId, sRouteIdSub, sRouteNumber);
				} catch (Exception e2) {
					e2.printStackTrace();
					throw new ErrorException("2003");
				}
			}
		}
		return arrVo;
	}
}
