package com.bravitra.agplove53.y2014.sgibus.gyeonggi;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bravitra.agplove53.y2014.sgibus.database.StationDatabase;
import com.bravitra.agplove53.y2014.sgibus.error.ErrorException;
import com.bravitra.agplove53.y2014.sgibus.location.DistanceCalculator;
import com.bravitra.agplove53.y2014.sgibus.util.Logger;
import com.bravitra.agplove53.y2014.sgibus.vo.BaseVo;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Builds Gyeonggi ("002") route station lists, either from the mobile page or from the XML route
 * API, then merges in live vehicle positions and station database data.
 */
public class GyeonggiRouteLoader extends HttpClientHelper {

	public static String TAG = "b";
	
	/**
	 * 경기도 노선 정류소 목록 (모바일 페이지) 과 기준 정류소로부터의 내림거리
	 */
	public static ArrayList<BaseVo> gyeonggiRouteAlightDistanceMobile(Context context, int iConnectTimeOut, int iTimeOut, String sRouteId, String sRouteIdSub, String sRouteType,
			String sStationIdKey, String sStationIdSubKey, String sStationQrKey) throws Exception  {
		// Throws after two failed fetches. Returns stations in page order, minus any without
		// coordinates, each with its section distance and, if the key station is found, its
		// whole-meter distance from it.
		String sUrl = "http://m.gbis.go.kr/search/getBusRouteDetail.do?osInfoType=M&routeId="+sRouteId;
		
		// Each station-list fetch gets at most two attempts with a 500 ms pause between them; the
		// second failure is rethrown to the caller.
		int iCnt = 1;
		ArrayList<BaseVo> listBaseVoParam = new ArrayList<BaseVo>();
		ArrayList<Element> listElement = null;
		
		
		while(true) {
			boolean isReq = false;
			try {
				Document doc = Jsoup.parse(getOkHttpClient(iConnectTimeOut, iTimeOut, sUrl, null, null, null, null));
				Elements items = doc.select("ul");
				try {
					// The stop list is the li items of the third ul on the page. The cast holds
					// because jsoup Elements extends ArrayList<Element>.
					listElement = (ArrayList<Element>) items.eq(2).select("li");
				} catch (Exception e1) {
					if(iCnt<2) {
						iCnt++;
						SystemClock.sleep(500);
						isReq = true;
					} else {
						throw e1;
					}
				}
				
			} catch (Exception e) {
				if(iCnt<2) {
					iCnt++;
					SystemClock.sleep(500);
					isReq = true;
				} else {
					throw e;
				}
			}
			
			Logger.i(TAG, isReq + "  iCnt   " + iCnt);
			
			if(isReq == false) {
				break;
			}
		}
		
		for(int i=0; i< listElement.size(); i++) {
			Element elementItem = (Element) listElement.get(i);
			try {
				// The li id is the station id carrying a U or D direction mark. For example,
				// "U12345" gives station "12345", and what is left after removing the id, "U",
				// becomes "up".
				String stationId = elementItem.attr("id").replace("U", "").replace("D", "").trim();
				String stationName = elementItem.select("span.ellipsis").text();
				
				String stationQr = elementItem.select("span.busdlst-station-num").text();
				String stationArea = elementItem.select("div.tit-pos span").text();
				// Order is the 1-based position in the list, not a page value. A row that throws
				// below is skipped, but later rows keep their numbers, leaving a gap.
				int iOrder = i + 1;
				String stationOrder = iOrder+"";
				String sUpAndDown = elementItem.attr("id").replace(stationId, "").trim();
				String upDown = "U".equals(sUpAndDown) ? "up" : ("D".equals(sUpAndDown) ? "down" : "");
				String turnYn = "";
				if(elementItem.attr("class") == null) {
					turnYn = "";
				} else {
					turnYn = elementItem.attr("class");
				}
				
				BaseVo baseVoInfo = new BaseVo();
				baseVoInfo.setRegion("002");
				baseVoInfo.setStationId(stationId);
				baseVoInfo.setStationName(stationName);
				baseVoInfo.setStationQr(stationQr);
				baseVoInfo.setStationOrder(Integer.toString(iOrder));
				// A station counts as the turn station only when its class is exactly "turn".
				if(!TextUtils.isEmpty(turnYn) && "turn".equals(turnYn)) {
					baseVoInfo.setTurnStationId(stationId);
				} else {
					baseVoInfo.setTurnStationId("");
				}
				baseVoInfo.setSectionId("");
				baseVoInfo.setStationArea(stationArea);
				baseVoInfo.setStationTemp("");
				baseVoInfo.setUpDown(upDown);
				
				listBaseVoParam.add(baseVoInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		// 정류소 ID 와 순번 두가지가 일치 해야함.
		
		ArrayList<BaseVo> listBaseVoParamReal = new ArrayList<BaseVo>();
		// Live positions come from the mobile page first, then from the API. If both fail, the
		// list stays empty and no station gets vehicle data.
		try {
			listBaseVoParamReal = gyeonggiRouteRealPositionMobile(context, iConnectTimeOut, iTimeOut, sRouteId, sRouteType);
		} catch (Exception e) {
			try {
				listBaseVoParamReal = gyeonggiRouteRealPositionApi(context, iConnectTimeOut, iTimeOut, sRouteId, sRouteType);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		
		int iCktStation = 0;
		for (Iterator<BaseVo> iterator = listBaseVoParam.iterator(); iterator.hasNext();) {
			BaseVo baseVoLoop = (BaseVo) iterator.next();
			
			baseVoLoop.setRegion("002");
			baseVoLoop.setRouteType(sRouteType);
			

			// The first pass needs both station id and order to match, so a station served in both
			// directions only takes vehicles at its own position. The break stops at the first
			// matching vehicle, so iCktStation counts matched stations.
			for (Iterator<BaseVo> iterator2 = listBaseVoParamReal.iterator(); iterator2.hasNext();) {
				BaseVo baseVoLoopReal = (BaseVo) iterator2.next();
				
			 if(baseVoLoop.getStationId().equals(baseVoLoopReal.getStationId()) && baseVoLoop.getStationOrder().equals(baseVoLoopReal.getStationOrder())) {
					iCktStation++;
					if(TextUtils.isEmpty(baseVoLoop.getDrivingYn())) {
						baseVoLoop.setDrivingYn("true");
						baseVoLoop.setVehicleNumber1(baseVoLoopReal.getVehicleNumber1());
						baseVoLoop.setRouteCategory1(baseVoLoopReal.getRouteCategory1());
						baseVoLoop.setIsLast1(baseVoLoopReal.getIsLast1());
						baseVoLoop.setStopFlag1(baseVoLoopReal.getStopFlag1());
						baseVoLoop.setCurrentArrivalTime1(baseVoLoopReal.getCurrentArrivalTime1());
						baseVoLoop.setRemainSeatCnt1(baseVoLoopReal.getRemainSeatCnt1());
						baseVoLoop.setCongestion1(baseVoLoopReal.getCongestion1());
						baseVoLoop.setRouteRealCount(1);
					} else {
						baseVoLoop.setVehicleNumber1(baseVoLoop.getVehicleNumber1() + "\n" + baseVoLoopReal.getVehicleNumber1());
						baseVoLoop.setRouteCategory1(baseVoLoop.getRouteCategory1() + "^" + baseVoLoopReal.getRouteCategory1());
						baseVoLoop.setRemainSeatCnt1(baseVoLoop.getRemainSeatCnt1() + "^" + baseVoLoopReal.getRemainSeatCnt1());
						baseVoLoop.setCongestion1(baseVoLoop.getCongestion1() + "^" + baseVoLoopReal.getCongestion1());
						baseVoLoop.setRouteRealCount(baseVoLoop.getRouteRealCount() + 1);
					}
					break;
				}
			}
		}
		
		Logger.i(TAG, "GyeonggiParser.java | gyeonggiRouteRealApi (line 293) | 2개가 같아야 정상임 "+iCktStation + " = "  + listBaseVoParamReal.size() );
		
		// If some vehicle was not counted, all live fields are cleared and rematched by station id
		// alone. In this pass every vehicle at a station is joined in: two buses give vehicle
		// numbers "A\nB", the other fields "x^y", and a count of 2. Last-bus flag, stop flag and
		// arrival time keep the first vehicle's values.
		if(iCktStation != listBaseVoParamReal.size()) {
			Logger.i(TAG, "GyeonggiParser.java | gyeonggiRouteRealApi (line 293) 비교 숫자가 틀릴 경우다.| = ");
			// 위에서 정상조건으로 실시간 비교를 했으니 실운행 과 모든 정류소와 비교를 한다.
			for (Iterator<BaseVo> iterator = listBaseVoParam.iterator(); iterator.hasNext();) {
				BaseVo baseVoLoop = (BaseVo) iterator.next();
				
				baseVoLoop.setDrivingYn("");
				baseVoLoop.setVehicleNumber1("");
				baseVoLoop.setRouteCategory1("");
				baseVoLoop.setIsLast1("");
				baseVoLoop.setStopFlag1("");
				baseVoLoop.setCurrentArrivalTime1("");
				baseVoLoop.setRemainSeatCnt1("");
				baseVoLoop.setCongestion1("");
				baseVoLoop.setRouteRealCount(0);

				for (Iterator<BaseVo> iterator2 = listBaseVoParamReal.iterator(); iterator2.hasNext();) {
					BaseVo baseVoLoopReal = (BaseVo) iterator2.next();
					// 동일한 stationId 를 찾는다.
					if(baseVoLoop.getStationId().equals(baseVoLoopReal.getStationId())) {
						if(TextUtils.isEmpty(baseVoLoop.getDrivingYn())) {
							baseVoLoop.setDrivingYn("true");
							baseVoLoop.setVehicleNumber1(baseVoLoopReal.getVehicleNumber1());
							baseVoLoop.setRouteCategory1(baseVoLoopReal.getRouteCategory1());
							baseVoLoop.setIsLast1(baseVoLoopReal.getIsLast1());
							baseVoLoop.setStopFlag1(baseVoLoopReal.getStopFlag1());
							baseVoLoop.setCurrentArrivalTime1(baseVoLoopReal.getCurrentArrivalTime1());
							baseVoLoop.setRemainSeatCnt1(baseVoLoopReal.getRemainSeatCnt1());
							baseVoLoop.setCongestion1(baseVoLoopReal.getCongestion1());
							baseVoLoop.setRouteRealCount(1);
						} else {
							baseVoLoop.setVehicleNumber1(baseVoLoop.getVehicleNumber1() + "\n" + baseVoLoopReal.getVehicleNumber1());
							baseVoLoop.setRouteCategory1(baseVoLoop.getRouteCategory1() + "^" + baseVoLoopReal.getRouteCategory1());
							baseVoLoop.setRemainSeatCnt1(baseVoLoop.getRemainSeatCnt1() + "^" + baseVoLoopReal.getRemainSeatCnt1());
							baseVoLoop.setCongestion1(baseVoLoop.getCongestion1() + "^" + baseVoLoopReal.getCongestion1());
							baseVoLoop.setRouteRealCount(baseVoLoop.getRouteRealCount() + 1);
						}
					}
				}
			}
			
		}

		// 기본 DB 정류소 조회 및 위도 경도, 에어리아 구하기
		for(int i= listBaseVoParam.size()-1; i>=0 ; i--) {
			BaseVo baseVoResult = (BaseVo) listBaseVoParam.get(i);
			
			baseVoResult.setRegion("002");
			baseVoResult.setRouteType(sRouteType);

			String stationIdPk = baseVoResult.getStationId();
			String stationIdSubPk = "";
			if(TextUtils.isEmpty(baseVoResult.getStationIdSub())) {
				stationIdSubPk = "";
			} else {
				stationIdSubPk = baseVoResult.getStationIdSub();
			}
			
			// The database supplies sub id, area, type and coordinates, replacing the area read
			// from the page.
			BaseVo baseVoStationIdPk = StationDatabase.getInstance(context).getStationIdPk(1, "002", stationIdPk, stationIdSubPk);
			
			baseVoResult.setStationIdSub(baseVoStationIdPk.getStationIdSub());
			baseVoResult.setStationArea(baseVoStationIdPk.getStationArea());
			baseVoResult.setStationType(baseVoStationIdPk.getStationType());
			baseVoResult.setStationTemp(baseVoStationIdPk.getStationTemp());

			if(baseVoStationIdPk.getLatX() == 0 || baseVoStationIdPk.getLongY() == 0) {
				listBaseVoParam.remove(i);
			} else {
				baseVoResult.setLatX(baseVoStationIdPk.getLatX());
				baseVoResult.setLongY(baseVoStationIdPk.getLongY());
			}
		}

		//구간거리 
		for(int i= 1; i<listBaseVoParam.size() ; i++) { 
			try {
				String sectDistance = DistanceCalculator.distanceNew(listBaseVoParam.get(i-1).getLatX(), listBaseVoParam.get(i-1).getLongY(), listBaseVoParam.get(i).getLatX(), listBaseVoParam.get(i).getLongY(), "meter") + "";
				listBaseVoParam.get(i).setSectDistance(sectDistance);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		//내림거리 m 단위
		boolean isKeyStationSetting3 = false;
		double distance3 = 0;
		// Stations before the key station, walked backwards. Each adds the section that starts at
		// it, the one stored on station i+1. With the key at index 3, station 2 gets s3 and
		// station 1 gets s3+s2. The key station itself gets no total.
		for(int i= listBaseVoParam.size()-1; i>=0 ; i--) {
			try {
				BaseVo baseVo = listBaseVoParam.get(i);
				String stationIdKey = baseVo.getStationId();
				if(sStationIdKey.equals(stationIdKey)) {
					isKeyStationSetting3 = true;
					continue;
				}
				if(isKeyStationSetting3 == false) {
					continue;
				}
				// A station with no section distance makes the parse throw. It is skipped and the
				// running total is left unchanged.
				double distanceParse = Double.parseDouble(listBaseVoParam.get(i+1).getSectDistance());
				distance3 = distance3 + distanceParse;
				
				baseVo.setSectDistanceAdd((int) distance3+"");
				baseVo.setSectDistanceMinute("");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		boolean isKeyStationSetting = false;
		// 내림거리 m 단위
		double distance2 = 0;
		// Stations after the key station, walked forwards. Each adds its own section, so with the
		// key at index 3, station 4 gets s4 and station 5 gets s4+s5. Totals are cut to whole
		// meters.
		for(int i= 0; i<listBaseVoParam.size() ; i++) {
			try {
				BaseVo baseVo = listBaseVoParam.get(i);
				String stationIdKey = baseVo.getStationId();
				if(sStationIdKey.equals(stationIdKey)) {
					isKeyStationSetting = true;
					continue;
				}
				if(isKeyStationSetting == false) {
					continue;
				}
				double distanceParse = Double.parseDouble(baseVo.getSectDistance());
				distance2 = distance2 + distanceParse;
				
				baseVo.setSectDistanceAdd((int) distance2+"");
				baseVo.setSectDistanceMinute("");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		
		return listBaseVoParam;
	}
	
	/**
	 * Station list from the public XML API, merged with live positions and database data. Throws
	 * ErrorException("2002") on a rejected result code or an empty list.
	 */
	public static ArrayList<BaseVo> gyeonggiRouteRealApi(Context context, int iConnectTimeOut, int iTimeOut, String sRouteId, String sRouteIdSub, String sRouteType) throws Exception {
		String sUrl = "http://apis.data.go.kr/6410000/busrouteservice/getBusRouteStationList?serviceKey=YOUR_SERVICE_KEY&routeId=" + sRouteId;
		
		ArrayList<BaseVo> listBaseVoParam = new ArrayList<BaseVo>();


		int iCnt = 1;
		XmlPullParser parser = null;
			
		while(true) {
			boolean isReq = false;
			try {
				String result = getOkHttpClient(iConnectTimeOut, iTimeOut, sUrl, null, null, null, null);
				XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
				// With namespaces on, getName gives the local name that the tag checks below
				// compare against.
				parserFactory.setNamespaceAware(true);
				parser = parserFactory.newPullParser();

	            try {
					parser.setInput(new StringReader(result));
				} catch (Exception e) {
					if(iCnt<2) {
						iCnt++;
						SystemClock.sleep(500);
						isReq = true;
					} else {
						throw e;
					}
				}
			} catch (Exception e) {
				if(iCnt<2) {
					iCnt++;
					SystemClock.sleep(500);
					isReq = true;
				} else {
					throw e;
				}
			}
			Logger.i(TAG, isReq + "  iCnt   " + iCnt);
			
			if(isReq == false) {
				break;
			}
		}
		
		// Uses the parser from the last attempt that did not fail.
		int eventType = parser.getEventType();

		String sTag = "";
		boolean isValue = false;
		boolean isFirstTurnCk = true;
    
		String stationId = "";
		String stationName = "";
		String stationQr = "";
		String stationOrder = "";
		String turnYn = "";
		String stationArea = "";

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
				case XmlPullParser.START_TAG: {
					sTag = parser.getName();
	            
					// Text is read only inside the header, for resultCode, and inside station
					// items. The flag is cleared only when an item ends.
					if (sTag.equals("msgHeader")) {
						isValue = true;
					}
					
					if (sTag.equals("busRouteStationList")) {
						isValue = true;
					}
					break;
				}
				case XmlPullParser.END_TAG: {
					sTag = parser.getName();
					
					if (sTag.equals("busRouteStationList")) {
						
						// 첫 회차 정류소 이후의 정류소는 하행으로 처리
						BaseVo baseVoInfo = new BaseVo();
						baseVoInfo.setRegion("002");
						baseVoInfo.setStationId(stationId);
						baseVoInfo.setStationName(stationName);
						baseVoInfo.setStationQr(stationQr);
						baseVoInfo.setStationOrder(stationOrder);
						// Only the first stop flagged "Y" becomes the turn station. Because the
						// flag flips before the direction is set, that stop and every stop after
						// it are "down".
						if(!TextUtils.isEmpty(turnYn) && "Y".equals(turnYn) && isFirstTurnCk == true) {
							baseVoInfo.setTurnStationId(stationId);
							isFirstTurnCk = false;
						} else {
							baseVoInfo.setTurnStationId("");
						}
						baseVoInfo.setSectionId("");
						baseVoInfo.setStationArea(stationArea);
						baseVoInfo.setStationTemp("");
						if(isFirstTurnCk==true) {
							baseVoInfo.setUpDown("up");
						} else {
							baseVoInfo.setUpDown("down");
						}
						listBaseVoParam.add(baseVoInfo);

						// 초기화
						stationId = "";
						stationName = "";
						stationQr = "";
						stationOrder = "";
						turnYn = "";
						stationArea = "";
						isValue = false;
					}
					break;
				}
				case XmlPullParser.TEXT: {
					if (isValue == true) {
						if (sTag.equals("stationId")) {
							stationId = parser.getText();
						} else if (sTag.equals("stationName")) {
							stationName = parser.getText();
						} else if (sTag.equals("mobileNo")) {
							stationQr = parser.getText();
						} else if (sTag.equals("stationSeq")) {
							stationOrder = parser.getText();
						} else if (sTag.equals("turnYn")) {
							turnYn = parser.getText();
						} else if (sTag.equals("regionName")) {
							stationArea = parser.getText();
						} else if (sTag.equals("centerYn")) {

						} else if (sTag.equals("districtCd")) {

						} else if (sTag.equals("x")) {

						} else if (sTag.equals("y")) {

						} else if (sTag.equals("resultCode")) {
							String sCode = parser.getText();
							Logger.i(TAG, "resultCode "+sCode);
							// Any code other than "0" or "4" aborts the parse. A "4" reply without
							// items still ends in the same error below.
							if(!"0".equals(sCode) && !"4".equals(sCode)) {
								throw new ErrorException("2002");
							}
						}

					}
					
					break;
				}
			}
		
			eventType = parser.next();
		}
		
		if(listBaseVoParam.size()==0) {
			Logger.i(TAG, "GyeonggiParser.java | gyeonggiRouteRealApi (line 250) | = 건수가 0이라서 강제 에러 발생시킨다.");
			throw new ErrorException("2002");
		}
		
		
		// 정류소 ID 와 순번 두가지가 일치 해야함.
		
		ArrayList<BaseVo> listBaseVoParamReal = new ArrayList<BaseVo>();
		// Route type "30" reads positions from the mobile page, all others from the API. There is
		// no fallback here, so a failure propagates.
		if("30".equals(sRouteType)) {
			listBaseVoParamReal = gyeonggiRouteRealPositionMobile(context, iConnectTimeOut, iTimeOut, sRouteId, sRouteType);
		} else {
			listBaseVoParamReal = gyeonggiRouteRealPositionApi(context, iConnectTimeOut, iTimeOut, sRouteId, sRouteType);
		}

		int iCktStation = 0;
		for (Iterator iterator = listBaseVoParam.iterator(); iterator.hasNext();) {
			BaseVo baseVoLoop = (BaseVo) iterator.next();
			
			baseVoLoop.setRegion("002");
			baseVoLoop.setRouteType(sRouteType);
			

			for (Iterator iterator2 = listBaseVoParamReal.iterator(); iterator2.hasNext();) {
				BaseVo baseVoLoopReal = (BaseVo) iterator2.next();
				
			 if(baseVoLoop.getStationId().equals(baseVoLoopReal.getStationId()) && baseVoLoop.getStationOrder().equals(baseVoLoopReal.getStationOrder())) {
					iCktStation++;
					if(TextUtils.isEmpty(baseVoLoop.getDrivingYn())) {
						baseVoLoop.setDrivingYn("true");
						baseVoLoop.setVehicleNumber1(baseVoLoopReal.getVehicleNumber1());
						baseVoLoop.setRouteCategory1(baseVoLoopReal.getRouteCategory1());
						baseVoLoop.setIsLast1(baseVoLoopReal.getIsLast1());
						baseVoLoop.setStopFlag1(baseVoLoopReal.getStopFlag1());
						baseVoLoop.setCurrentArrivalTime1(baseVoLoopReal.getCurrentArrivalTime1());
						baseVoLoop.setRemainSeatCnt1(baseVoLoopReal.getRemainSeatCnt1());
						baseVoLoop.setCongestion1(baseVoLoopReal.getCongestion1());
						baseVoLoop.setRouteRealCount(1);
					} else {
						baseVoLoop.setVehicleNumber1(baseVoLoop.getVehicleNumber1() + "\n" + baseVoLoopReal.getVehicleNumber1());
						baseVoLoop.setRouteCategory1(baseVoLoop.getRouteCategory1() + "^" + baseVoLoopReal.getRouteCategory1());
						baseVoLoop.setRemainSeatCnt1(baseVoLoop.getRemainSeatCnt1() + "^" + baseVoLoopReal.getRemainSeatCnt1());
						baseVoLoop.setCongestion1(baseVoLoop.getCongestion1() + "^" + baseVoLoopReal.getCongestion1());
						baseVoLoop.setRouteRealCount(baseVoLoop.getRouteRealCount() + 1);
					}
					break;
				}
			}
		}
		
		Logger.i(TAG, "GyeonggiParser.java | gyeonggiRouteRealApi (line 293) | 2개가 같아야 정상임 "+iCktStation + " = "  + listBaseVoParamReal.size() );
		
		if(iCktStation != listBaseVoParamReal.size()) {
			Logger.i(TAG, "GyeonggiParser.java | gyeonggiRouteRealApi (line 293) 비교 숫자가 틀릴 경우다.| = ");
			// 위에서 정상조건으로 실시간 비교를 했으니 실운행 과 모든 정류소와 비교를 한다.
			for (Iterator iterator = listBaseVoParam.iterator(); iterator.hasNext();) {
				BaseVo baseVoLoop = (BaseVo) iterator.next();
				
				baseVoLoop.setDrivingYn("");
				baseVoLoop.setVehicleNumber1("");
				baseVoLoop.setRouteCategory1("");
				baseVoLoop.setIsLast1("");
				baseVoLoop.setStopFlag1("");
				baseVoLoop.setCurrentArrivalTime1("");
				baseVoLoop.setRemainSeatCnt1("");
				baseVoLoop.setCongestion1("");
				baseVoLoop.setRouteRealCount(0);

				for (Iterator iterator2 = listBaseVoParamReal.iterator(); iterator2.hasNext();) {
					BaseVo baseVoLoopReal = (BaseVo) iterator2.next();
					// 동일한 stationId 를 찾는다.
					if(baseVoLoop.getStationId().equals(baseVoLoopReal.getStationId())) {
						if(TextUtils.isEmpty(baseVoLoop.getDrivingYn())) {
							baseVoLoop.setDrivingYn("true");
							baseVoLoop.setVehicleNumber1(baseVoLoopReal.getVehicleNumber1());
							baseVoLoop.setRouteCategory1(baseVoLoopReal.getRouteCategory1());
							baseVoLoop.setIsLast1(baseVoLoopReal.getIsLast1());
							baseVoLoop.setStopFlag1(baseVoLoopReal.getStopFlag1());
							baseVoLoop.setCurrentArrivalTime1(baseVoLoopReal.getCurrentArrivalTime1());
							baseVoLoop.setRemainSeatCnt1(baseVoLoopReal.getRemainSeatCnt1());
							baseVoLoop.setCongestion1(baseVoLoopReal.getCongestion1());
							baseVoLoop.setRouteRealCount(1);
						} else {
							baseVoLoop.setVehicleNumber1(baseVoLoop.getVehicleNumber1() + "\n" + baseVoLoopReal.getVehicleNumber1());
							baseVoLoop.setRouteCategory1(baseVoLoop.getRouteCategory1() + "^" + baseVoLoopReal.getRouteCategory1());
							baseVoLoop.setRemainSeatCnt1(baseVoLoop.getRemainSeatCnt1() + "^" + baseVoLoopReal.getRemainSeatCnt1());
							baseVoLoop.setCongestion1(baseVoLoop.getCongestion1() + "^" + baseVoLoopReal.getCongestion1());
							baseVoLoop.setRouteRealCount(baseVoLoop.getRouteRealCount() + 1);
						}
					}
				}
			}
			
		}

		// 기본 DB 정류소 조회 및 에어리아, 정류소 번호 구하기
		for(int i= 0; i< listBaseVoParam.size() ; i++) {
			BaseVo baseVoResult = (BaseVo) listBaseVoParam.get(i);

			String stationIdPk = baseVoResult.getStationId();
			String stationIdSubPk = "";
			if(TextUtils.isEmpty(baseVoResult.getStationIdSub())) {
				stationIdSubPk = "";
			} else {
				stationIdSubPk = baseVoResult.getStationIdSub();
			}
			
			BaseVo baseVoStationIdPk = StationDatabase.getInstance(context).getStationIdPk(1, "002", stationIdPk, stationIdSubPk);
			
			baseVoResult.setStationIdSub(baseVoStationIdPk.getStationIdSub());
			baseVoResult.setStationArea(baseVoStationIdPk.getStationArea());
			baseVoResult.setStationType(baseVoStationIdPk.getStationType());
			baseVoResult.setStationTemp(baseVoStationIdPk.getStationTemp());
			// The database station number replaces the API's only when it is not empty, "0" or
			// "00000".
			if(!TextUtils.isEmpty(baseVoStationIdPk.getStationQr()) && !"0".equals(baseVoStationIdPk.getStationQr()) && !"00000".equals(baseVoStationIdPk.getStationQr())) {
				baseVoResult.setStationQr(baseVoStationIdPk.getStationQr());
			}
			
			
		}
		
		
		
		return listBaseVoParam;
	}
	
}
