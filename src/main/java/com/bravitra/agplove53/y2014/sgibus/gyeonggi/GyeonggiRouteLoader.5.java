package com.bravitra.agplove53.y2014.sgibus.gyeonggi;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bravitra.agplove53.y2014.sgibus.error.ErrorException;
import com.bravitra.agplove53.y2014.sgibus.vo.BaseVo;
import com.bravitra.agplove53.y2014.sgibus.util.CommonUtil;
import com.bravitra.agplove53.y2014.sgibus.util.Logger;
import com.bravitra.agplove53.y2014.sgibus.database.StationDatabase;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GyeonggiRouteLoader extends HttpClientHelper {
	public static String TAG = "b";

	// Tries the API first, then the homepage, then the mobile site.
	public static ArrayList<BaseVo> gyeonggiRouteRealCommon(Context context, String sRouteId, String sRouteIdSub,
			String sRouteType) throws Exception {
		try {
			// The API gets a 3 s read timeout and the other sources 5 s, all with a 2 s connect
			// timeout. Only when all three fail is ErrorException "2002" thrown. Earlier
			// exceptions are just printed.
			return gyeonggiRouteRealApi(context, 2, 3, sRouteId, sRouteIdSub, sRouteType);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				return gyeonggiRouteRealHomepage(context, 2, 5, sRouteId, sRouteIdSub, sRouteType);
			} catch (Exception e2) {
				e2.printStackTrace();
				try {
					return gyeonggiRouteRealMobile(context, 2, 5, sRouteId, sRouteIdSub, sRouteType);
				} catch (Exception e3) {
					e3.printStackTrace();
					throw new ErrorException("2002");
				}
			}
		}
	}

	/**
	 * Returns up stations in list order followed by down stations, each merged with the real-time
	 * buses at it.
	 */
	public static ArrayList<BaseVo> gyeonggiRouteRealHomepage(Context context, int iConnectionTimeOut,
			int iReadTimeOut, String sRouteId, String sRouteIdSub, String sRouteType) throws Exception {
		String sUrl = "http://www.gbis.go.kr/gbis2014/schBusAPI.action?cmd=searchRouteJson&routeId=" + sRouteId;

		ArrayList<BaseVo> stationList = new ArrayList<BaseVo>();
		JSONObject jObject = new JSONObject();
		JSONArray jUpArray = new JSONArray();
		JSONArray jDownArray = new JSONArray();

		// one retry after 500 ms, then the error is thrown
		int iCnt = 1;
		boolean isError = true;
		do {
			try {
				String temp = HttpClientHelper.getOkHttpClient(iConnectionTimeOut, iReadTimeOut, sUrl, null, null,
						null, null);
				jObject = new JSONObject(temp);

				JSONObject jObjectUp = jObject.getJSONObject("result").getJSONObject("gg").getJSONObject("up");
				jUpArray = jObjectUp.getJSONArray("list");
				jDownArray = jObject.getJSONObject("result").getJSONObject("gg").getJSONObject("down")
						.getJSONArray("list");
				// An up list with a count of zero or less counts as a failure and is retried like
				// a network error. The down list is never checked, so an empty down list is
				// accepted.
				if (jObjectUp.getInt("count") <= 0) throw new ErrorException("2002");

				isError = false;
			} catch (Exception e) {
				if (iCnt >= 2) throw e;
				isError = true;
				iCnt++;
				SystemClock.sleep(500);
			}
			Logger.i(TAG, isError + "  iCnt   " + iCnt);
		} while (isError);

		// up stations
		for (int i = 0; i < jUpArray.length(); i++) {
			JSONObject jItem = jUpArray.getJSONObject(i);
			String stationId = jItem.isNull("stationId") ? "" : jItem.getString("stationId");
			String stationSeq = jItem.isNull("stationSeq") ? "" : jItem.getString("stationSeq");
			String stationNm = jItem.isNull("stationNm") ? "" : jItem.getString("stationNm");
			String stationNo = jItem.isNull("stationNo") ? "" : jItem.getString("stationNo");
			String stationArea = jItem.isNull("gnm") ? "" : jItem.getString("gnm");
			String stationQr = jItem.isNull("mobileNoSi") ? "" : jItem.getString("mobileNoSi").trim();
			// A non-empty mobileNoSi replaces stationNo as the station QR. The down loop reaches
			// the same result through stationQr.
			if (!TextUtils.isEmpty(stationQr)) stationNo = stationQr;

			BaseVo baseVo = new BaseVo();
			baseVo.setRegion("002");
			baseVo.setStationId(stationId);
			baseVo.setStationName(stationNm);
			baseVo.setStationQr(stationNo);
			baseVo.setStationOrder(stationSeq);
			// Only the last up station carries a turn station id, which is its own id. Down
			// stations never set one.
			if (i == jUpArray.length() - 1) baseVo.setTurnStationId(stationId);
			else baseVo.setTurnStationId("");
			baseVo.setSectionId("");
			baseVo.setStationArea(stationArea);
			baseVo.setUpDown("up");
			stationList.add(baseVo);
		}

		// down stations
		for (int i = 0; i < jDownArray.length(); i++) {
			JSONObject jItem = jDownArray.getJSONObject(i);
			String stationId = jItem.isNull("stationId") ? "" : jItem.getString("stationId");
			String stationSeq = jItem.isNull("stationSeq") ? "" : jItem.getString("stationSeq");
			String stationNm = jItem.isNull("stationNm") ? "" : jItem.getString("stationNm");
			String stationNo = jItem.isNull("stationNo") ? "" : jItem.getString("stationNo");
			String stationArea = jItem.isNull("gnm") ? "" : jItem.getString("gnm");
			String stationQr = jItem.isNull("mobileNoSi") ? "" : jItem.getString("mobileNoSi").trim();
			if (TextUtils.isEmpty(stationQr)) stationQr = stationNo;

			BaseVo baseVo = new BaseVo();
			baseVo.setRegion("002");
			baseVo.setStationId(stationId);
			baseVo.setStationName(stationNm);
			baseVo.setStationQr(stationQr);
			baseVo.setStationOrder(stationSeq);
			baseVo.setSectionId("");
			baseVo.setStationArea(stationArea);
			baseVo.setUpDown("down");
			stationList.add(baseVo);
		}

		ArrayList<BaseVo> stationListRealTemp = new ArrayList<BaseVo>();
		// Any failure in the real-time part is only printed, so the route is still returned, just
		// without buses. The inner try at each item skips only that one bus.
		try {
			JSONArray jRealTimeArray = jObject.getJSONObject("result").getJSONObject("realTime")
					.getJSONArray("list");
			for (int i = 0; i < jRealTimeArray.length(); i++) {
				try {
					JSONObject jItem = jRealTimeArray.getJSONObject(i);
					if (jItem == null) continue;

					boolean isDuplFlag = false;
					if ("Y".equals(jItem.isNull("duplFlag") ? "" : jItem.getString("duplFlag"))) isDuplFlag = true;

					if (isDuplFlag == false) {
						String fromStationId = jItem.isNull("fromStationId") ? "" : jItem.getString("fromStationId");
						String busPosition = jItem.isNull("busPosition") ? ""
								: jItem.getJSONArray("busPosition").get(0).toString();
						String busNo = jItem.isNull("busNo") ? "" : jItem.getJSONArray("busNo").get(0).toString();
						String lowBusYn = jItem.isNull("lowBusYn") ? ""
								: jItem.getJSONArray("lowBusYn").get(0).toString();
						String busDirList = jItem.isNull("busDirList") ? ""
								: jItem.getJSONArray("busDirList").get(0).toString();
						String vehType = jItem.isNull("vehType") ? "" : jItem.getString("vehType");
						String density = jItem.isNull("density") ? "" : jItem.getString("density"); // 혼잡도

						// The category becomes "1" for "Y", otherwise "0". Vehicle type "4"
						// overrides both, so the values are "0", "1" or "4".
						lowBusYn = "Y".equals(lowBusYn) ? "1" : "0";
						if ("4".equals(vehType)) lowBusYn = vehType;

						String remainSeatCnt = "";
						try { // 잔여좌석
							if (!jItem.isNull("busSapceList")) {
								String plateNo1 = jItem.getJSONArray("busSapceList").getJSONObject(0)
										.getString("plateNo1");
								String plateNo2 = jItem.getJSONArray("busSapceList").getJSONObject(0)
										.getString("plateNo2");
								// The seat count is "-2" when the bus number matches neither
								// plate. It stays "" when busSapceList is absent or unreadable.
								if (busNo.equals(plateNo1)) remainSeatCnt = jItem.getJSONArray("busSapceList")
										.getJSONObject(0).getString("remainSeatCnt1");
								else if (busNo.equals(plateNo2)) remainSeatCnt = jItem.getJSONArray("busSapceList")
										.getJSONObject(0).getString("remainSeatCnt2");
								else remainSeatCnt = "-2";
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						BaseVo baseVo = new BaseVo();
						baseVo.setRegion("002");
						baseVo.setStationId(fromStationId);
						baseVo.setStopFlag1("1".equals(busPosition) ? "1" : "0");
						baseVo.setVehicleNumber1(busNo);
						baseVo.setRouteCategory1(lowBusYn);
						baseVo.setIsLast1("");
						// "-1" marks seats hidden for this route type, and it replaces any "-2" or
						// real count.
						if (!CommonUtil.getRemainSeatShow(sRouteType)) remainSeatCnt = "-1";
						baseVo.setRemainSeatCnt1(remainSeatCnt);
						baseVo.setCongestion1(CommonUtil.getCongestionShow(sRouteType) ? density : "-1");
						// Anything other than "U" or "D", including a missing value, is treated as
						// up.
						if (busDirList.equals("U")) baseVo.setUpDown("up");
						else if (busDirList.equals("D")) baseVo.setUpDown("down");
						else baseVo.setUpDown("up");
						stationListRealTemp.add(baseVo);
					} else { // 겹차
						String fromStationId = jItem.isNull("fromStationId") ? "" : jItem.getString("fromStationId");
						String busPosition = jItem.isNull("busPosition") ? ""
								: jItem.getJSONArray("busPosition").get(0).toString();
						String busDirList = jItem.isNull("busDirList") ? ""
								: jItem.getJSONArray("busDirList").get(0).toString();
						String density = jItem.isNull("density") ? "" : jItem.getString("density"); // 혼잡도

						String plateNo1 = "";
						String plateNo2 = "";
						String lowBusYn1 = "";
						String lowBusYn2 = "";
						String vehType1 = "";
						String vehType2 = "";
						String remainSeatCnt1 = "";
						String remainSeatCnt2 = "";
						try {
							if (!jItem.isNull("busSapceList")) {
								plateNo1 = jItem.getJSONArray("busSapceList").getJSONObject(0).getString("plateNo1");
								plateNo2 = jItem.getJSONArray("busSapceList").getJSONObject(0).getString("plateNo2");

								remainSeatCnt1 = jItem.getJSONArray("busSapceList").getJSONObject(0).getString("remainSeatCnt1");
								remainSeatCnt2 = jItem.getJSONArray("busSapceList").getJSONObject(0).getString("remainSeatCnt2");

								lowBusYn1 = jItem.getJSONArray("busSapceList").getJSONObject(0).getString("lowPlate1");
								lowBusYn2 = jItem.getJSONArray("busSapceList").getJSONObject(0).getString("lowPlate2");

								vehType1 = jItem.getJSONArray("busSapceList").getJSONObject(0).getString("plateType1");
								vehType2 = jItem.getJSONArray("busSapceList").getJSONObject(0).getString("plateType2");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (!TextUtils.isEmpty(plateNo2)) {
							// lowPlate values are kept as received and are not mapped to "1"/"0".
							// Only type "4" replaces them.
							if ("4".equals(vehType2)) lowBusYn2 = vehType2;

							BaseVo baseVo = new BaseVo();
							baseVo.setRegion("002");
							baseVo.setStationId(fromStationId);
							baseVo.setStopFlag1("1".equals(busPosition) ? "1" : "0");
							baseVo.setVehicleNumber1(plateNo2);
							baseVo.setRouteCategory1(lowBusYn2);
							baseVo.setIsLast1("");
							baseVo.setRemainSeatCnt1(CommonUtil.getRemainSeatShow(sRouteType) ? remainSeatCnt2 : "-1");
							baseVo.setCongestion1(CommonUtil.getCongestionShow(sRouteType) ? density : "-1");
							if (busDirList.equals("U")) baseVo.setUpDown("up");
							else if (busDirList.equals("D")) baseVo.setUpDown("down");
							else baseVo.setUpDown("up");
							stationListRealTemp.add(baseVo);
						}
						if (!TextUtils.isEmpty(plateNo1)) {
							if ("4".equals(vehType1)) lowBusYn1 = vehType1;

							BaseVo baseVo = new BaseVo();
							baseVo.setRegion("002");
							baseVo.setStationId(fromStationId);
							baseVo.setStopFlag1("1".equals(busPosition) ? "1" : "0");
							baseVo.setVehicleNumber1(plateNo1);
							baseVo.setRouteCategory1(lowBusYn1);
							baseVo.setIsLast1("");
							baseVo.setRemainSeatCnt1(CommonUtil.getRemainSeatShow(sRouteType) ? remainSeatCnt1 : "-1");
							baseVo.setCongestion1(CommonUtil.getCongestionShow(sRouteType) ? density : "-1");
							if (busDirList.equals("U")) baseVo.setUpDown("up");
							else if (busDirList.equals("D")) baseVo.setUpDown("down");
							else baseVo.setUpDown("up");
							stationListRealTemp.add(baseVo);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// attach the running buses to their stations
		for (BaseVo base1 : stationList) {
			base1.setRegion("002");
			// The route type is set only here, after parsing, so the parsing above reads
			// sRouteType directly.
			base1.setRouteType(sRouteType);
			// Buses attach to a station only when both the station id and the direction match. The
			// first bus copies its fields; later buses are appended. For example, buses "A" then
			// "B" with categories "1" and "0" give vehicle "A\nB", category "1^0" and a count of
			// 2.
			for (BaseVo base2 : stationListRealTemp) {
				if (base1.getStationId().equals(base2.getStationId()) && base1.getUpDown().equals(base2.getUpDown())) {
					if (TextUtils.isEmpty(base1.getDrivingYn())) {
						base1.setDrivingYn("true");
						base1.setVehicleNumber1(base2.getVehicleNumber1());
						base1.setRouteCategory1(base2.getRouteCategory1());
						base1.setIsLast1(base2.getIsLast1());
						base1.setStopFlag1(base2.getStopFlag1());
						base1.setCurrentArrivalTime1(base2.getCurrentArrivalTime1());
						base1.setRemainSeatCnt1(base2.getRemainSeatCnt1());
						base1.setCongestion1(base2.getCongestion1());
						base1.setRouteRealCount(1);
					} else {
						// Stop flag, last flag and arrival time stay those of the first bus. Only
						// the vehicle number, category, seats and congestion hold one entry per
						// bus.
						base1.setVehicleNumber1(base1.getVehicleNumber1() + "\n" + base2.getVehicleNumber1());
						base1.setRouteCategory1(base1.getRouteCategory1() + "^" + base2.getRouteCategory1());
						base1.setRemainSeatCnt1(base1.getRemainSeatCnt1() + "^" + base2.getRemainSeatCnt1());
						base1.setCongestion1(base1.getCongestion1() + "^" + base2.getCongestion1());
						base1.setRouteRealCount(base1.getRouteRealCount() + 1);
					}
				}
			}
		}

		// One database lookup per station. A missing sub id is passed as "".
		for (BaseVo baseVo : stationList) {
			String stationId = baseVo.getStationId();
			String stationIdSub = TextUtils.isEmpty(baseVo.getStationIdSub()) ? "" : baseVo.getStationIdSub();
			BaseVo baseVoTt = StationDatabase.getInstance(context).getStationIdPk(1,
					"002", stationId, stationIdSub);
			baseVo.setStationIdSub(baseVoTt.getStationIdSub());
			baseVo.setStationType(baseVoTt.getStationType());
			baseVo.setStationTemp(baseVoTt.getStationTemp());
		}

		return stationList;
	}
}
