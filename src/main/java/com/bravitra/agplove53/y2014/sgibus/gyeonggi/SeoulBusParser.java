/*
 * Fetches Seoul bus data for a route or a station from three remote sources: an XML web service, a
 * mobile JSON service and a TOPIS endpoint. Each response becomes a list of BaseVo entries. Every
 * fetch method makes up to two requests 500 ms apart, parses the body, and then looks up extra
 * station or route fields in StationDatabase before returning. The *Common methods try the sources
 * in a set order, which depends on the time of day for the map view; they log each failure and
 * throw ErrorException("2001") only when all three fail. Route station lists are marked "up" until
 * the first station that equals its own turn station id and "down" after it; the XML route parsers
 * also merge per-vehicle data from seoulRouteRealPositionApi, and the alight-distance methods add
 * cumulative distances around a chosen station. Station arrival methods turn each route's two
 * next-vehicle records into remaining-stop counts and status codes.
 */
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
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Has only static methods and keeps no state between calls, so each call builds its own parser and
 * lists. getOkHttpClient, called without a qualifier throughout, comes from HttpClientHelper. The
 * one field, TAG, is the log tag passed to every Logger.i call here.
 */
public class SeoulBusParser extends HttpClientHelper {
	
	public static String TAG = "SeoulBusParser";
	
	/**
	 * Builds one route's station list from the XML station-by-route service, attaches live
	 * vehicles from seoulRouteRealPositionApi and fills station extras from StationDatabase;
	 * entries keep the item order of the response. The two ints go straight to getOkHttpClient as
	 * its timeout arguments. A headerCd other than "0" throws ErrorException("2001"). An item
	 * whose gpsX or gpsY is missing or not numeric makes Double.parseDouble throw, which ends the
	 * whole call, so seoulGoogleMapViewCommon moves on to its next source.
	 */
	public static ArrayList<BaseVo> seoulGoogleMapViewApi(Context vContext, int iConnectTimeOut, int iTimeOut, String sRouteId, String sRouteIdSub, String sRouteType) throws Exception {
		
		String sFinalUrl = "";
		String sResult = "";
		
        sFinalUrl = "http://ws.bus.go.kr/api/rest/busRouteInfo/getStaionByRoute?ServiceKey=YOUR_SERVICE_KEY&busRouteId=" + sRouteId;
        
        ArrayList<BaseVo> vBaseVoList = new ArrayList<BaseVo>();
		
		// iCnt counts attempts and bRepeat decides whether the do-while runs again. Only the fetch
		// and the parser setup sit inside the try, so XML errors that appear later, during
		// xpp.next(), are not retried.
		int iCnt = 1;
		boolean bRepeat = false;
		XmlPullParser xpp = null;
		
		// 실패하면 500ms 후에 한 번 더 시도한다
		do {
			try {
				// The response body arrives as one string and is handed to the pull parser through
				// a StringReader, so the whole document is in memory before parsing starts.
				sResult = getOkHttpClient(iConnectTimeOut, iTimeOut, sFinalUrl, null, null, null, null);
				
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		        // With namespace awareness on, getName() returns local names, so the tag
		        // comparisons below match without any prefix.
		        factory.setNamespaceAware(true);
		        xpp = factory.newPullParser();
		        xpp.setInput(new StringReader(sResult));
		        
		        bRepeat = false;
			} catch (Exception e) {
				// Trace: the first failure sees iCnt 1, raises it to 2, sleeps and loops. A second
				// failure sees 2 and rethrows the original exception unchanged, so at most two
				// requests are made and the caller gets the real network or parser error.
				if(iCnt >= 2) {
					throw e;
				}
				++iCnt;
				// SystemClock.sleep blocks the calling thread for the full 500 ms and ignores
				// interrupts.
				SystemClock.sleep(500L);
				bRepeat = true;
			}
			// Logs whether another attempt follows and the current count. After a success it shows
			// false with the number of the attempt that worked.
			Logger.i(TAG, bRepeat +"  iCnt   " + iCnt);
		} while(bRepeat);
		
        // xpp cannot be null here, because the loop ends only after setInput succeeded or by
        // rethrowing.
        int eventType = xpp.getEventType();
        
        // bValid gates text capture. It turns on at msgHeader or itemList and off when an itemList
        // closes, so the headerCd check and each item's fields are read, while text outside those
        // elements is ignored.
        boolean bValid = false;
        // sTagName is the name of the last start or end tag seen, and each TEXT event is credited
        // to it. Whitespace-only text is skipped below, so indentation between tags never
        // overwrites a stored value.
        String sTagName = "";
        String sStationId = "";
        String sStationOrd = "";
        String sStationName = "";
        String sStationQr = "";
        String sGpsX = "";
        String sGpsY = "";
        String sTurnStationId = "";
        String sSectionId = "";
        // sDirection starts as "up", and directionFlag lets it flip only once. Example: items A,
        // B, T, C, where T's station equals its trnstnid, give A and B "up" and T and C "down"; a
        // later match changes nothing.
        String sDirection = "up";
        boolean directionFlag = true;
        
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
            case XmlPullParser.START_DOCUMENT:
                break;
            case XmlPullParser.START_TAG:
            	sTagName = xpp.getName();
            	
            	if(sTagName.equals("msgHeader")) {
            		bValid = true;
            	}
            	
            	if(sTagName.equals("itemList")) {
            		bValid = true;
            	}
                break;
            case XmlPullParser.TEXT:
            	// isWhitespace() filters the line breaks and indentation the parser reports
            	// between elements. Without it, that text would replace the value just read for
            	// the same tag name.
            	if(bValid && !xpp.isWhitespace()) {
            		
            		if (sTagName.equals("headerCd")) {
            			// The check runs during parsing, so a bad header code discards any items
            			// already built and the caller sees ErrorException("2001") instead of a
            			// partial list.
            			if(!"0".equals(xpp.getText())) {
            				throw new ErrorException("2001");
            			}
            		} else if (sTagName.equals("station")) {
            			sStationId = xpp.getText();
            		} else if (sTagName.equals("stationNo")) {
            			// The literal 미정차 is removed wherever it appears in stationNo before the
            			// text is stored as the station's QR value.
            			sStationQr = xpp.getText().replace("미정차", "");
            		} else if (sTagName.equals("section")) {
            			sSectionId = xpp.getText();
            		} else if (sTagName.equals("gpsY")) {
            			sGpsY = xpp.getText();
            		} else if (sTagName.equals("gpsX")) {
            			sGpsX = xpp.getText();
            		} else if(sTagName.equals("seq")) {
            			sStationOrd = xpp.getText();
            		} else if(sTagName.equals("stationNm")) {
            			sStationName = xpp.getText();
            		} else if(sTagName.equals("trnstnid")) {
            			sTurnStationId = xpp.getText();
            		} 
            	}
                break;
            case XmlPullParser.END_TAG:
            	sTagName = xpp.getName();
               	//모든걸 체크하고 등록한다
               	if(sTagName.equals("itemList")) {
               		BaseVo vBase = new BaseVo();
               		
               		vBase.setRegion("001");
               		vBase.setStationId(sStationId);
        			vBase.setStationName(sStationName);
        			vBase.setStationQr(sStationQr);
        			vBase.setStationOrder(sStationOrd);
        			vBase.setTurnStationId(sTurnStationId);
        			vBase.setSectionId(sSectionId);
        			// gpsY is stored as LatX and gpsX as LongY. A missing value stays "", and
        			// Double.parseDouble("") throws NumberFormatException, which ends the method.
        			vBase.setLatX(Double.parseDouble(sGpsY));
        			vBase.setLongY(Double.parseDouble(sGpsX));
        			
            		//방향을 체크하여 방향을 전환해준다
            		if(directionFlag && sStationId.equals(sTurnStationId)) {
            			sDirection = "down";
            			directionFlag = false;
            		}
            		vBase.setUpDown(sDirection);
            		
               		vBaseVoList.add(vBase);
               		
               		// Resetting every field keeps an item that lacks a tag from inheriting the
               		// previous item's value. Clearing bValid also ignores stray text until the
               		// next itemList opens.
               		sStationId = "";
           			sStationName = "";
           			sStationQr = "";
           			sStationOrd = "";
           			sTurnStationId = "";
           			sSectionId = "";
           			sGpsY = "";
           			sGpsX = "";
           			bValid = false;
               	}
                break;
			}
            // next() moves past the event just handled. A parse error raised here is not retried
            // and ends the method.
            eventType = xpp.next();
		}
		
		// Positions are fetched only after the station list parsed. seoulRouteRealPositionApi
		// catches its own errors and returns whatever it read, possibly nothing, so a failed
		// position call leaves stations without vehicles instead of failing the route.
		ArrayList<BaseVo> vRealPosition = seoulRouteRealPositionApi(vContext, iConnectTimeOut, iTimeOut, sRouteId);
		Iterator<BaseVo> vIterator = vBaseVoList.iterator();
		
		// iEqual counts matches over every station-vehicle pair. A total equal to the vehicle
		// count is taken to mean each vehicle was placed once, and the check after the loop relies
		// on that.
		int iEqual = 0;
		while(vIterator.hasNext()) {
			BaseVo vBase = vIterator.next();
			// Region and route type are set on each station before merging. sRouteType comes from
			// the caller, not from the response.
			vBase.setRegion("001");
			vBase.setRouteType(sRouteType);
			for(BaseVo vPos : vRealPosition) {
				
				//정류소 순번과 구간이 같은 차량 정보를 합친다
				if(vBase.getStationOrder().equals(vPos.getStationOrder()) && vBase.getSectionId().equals(vPos.getSectionId())) {
					++iEqual;
					
					// The first vehicle at a station sets the fields. Each further vehicle is
					// appended: plates joined by a newline, category, arrival time and congestion
					// joined by "^", and the count raised by one. Example: plates P1 then P2 give "P1\nP2"
					// with count 2.
					if(TextUtils.isEmpty(vBase.getDrivingYn())) {
						// An empty DrivingYn marks a station with no vehicle yet. IsLast1 and
						// StopFlag1 keep only the first vehicle's values, because the else branch
						// does not touch them.
						vBase.setDrivingYn("true");	
						vBase.setVehicleNumber1(vPos.getVehicleNumber1());
						vBase.setRouteCategory1(vPos.getRouteCategory1());
						vBase.setIsLast1(vPos.getIsLast1());
						vBase.setStopFlag1(vPos.getStopFlag1());
						vBase.setCurrentArrivalTime1(vPos.getCurrentArrivalTime1());
						vBase.setCongestion1(vPos.getCongestion1());
						vBase.setRouteRealCount(1);
					} else {
						vBase.setVehicleNumber1(vBase.getVehicleNumber1() + "\n" + vPos.getVehicleNumber1());
						vBase.setRouteCategory1(vBase.getRouteCategory1() + "^" + vPos.getRouteCategory1());
						vBase.setCurrentArrivalTime1(vBase.getCurrentArrivalTime1() + "^" + vPos.getCurrentArrivalTime1());
						vBase.setCongestion1(vBase.getCongestion1() + "^" + vPos.getCongestion1());
						vBase.setRouteRealCount(vBase.getRouteRealCount() + 1);
					}
				}
			}
		}
		// Logs the matched count next to the vehicle count just before the fallback decision.
		Logger.i(TAG, "SeoulParser.java | seoulGoogleMapViewApi (line 3773) | = 2개가 같아야 정상임 " + iEqual + " = " + vRealPosition.size());
		// A mismatch means the order-and-section match did not account for every vehicle exactly
		// once. Example: 3 vehicles, one with a section id that differs from its station's, give
		// iEqual 2, not 3, so the merge is redone for all stations by order alone.
		if(iEqual != vRealPosition.size()) {
			Logger.i(TAG, "SeoulParser.java | seoulGoogleMapViewApi (line 3781) 비교 숫자가 틀릴 경우다.| = ");
			for(BaseVo vBase : vBaseVoList) {
				// Every vehicle field is cleared first, RemainSeatCnt1 included, so no value from
				// the first pass survives into the order-only result.
				vBase.setDrivingYn("");
				vBase.setVehicleNumber1("");
				vBase.setRouteCategory1("");
				vBase.setIsLast1("");
				vBase.setStopFlag1("");
				vBase.setCurrentArrivalTime1("");
				vBase.setRemainSeatCnt1("");
				vBase.setCongestion1("");
				vBase.setRouteRealCount(0);
				
				// This pass counts no matches, so its result is kept whatever the totals are.
				for(BaseVo vPos : vRealPosition) {
					
					//구간이 맞지 않으면 정류소 순번만으로 비교한다
					if(vBase.getStationOrder().equals(vPos.getStationOrder())) {
						
						if(TextUtils.isEmpty(vBase.getDrivingYn())) {
							vBase.setDrivingYn("true");	
							vBase.setVehicleNumber1(vPos.getVehicleNumber1());
							vBase.setRouteCategory1(vPos.getRouteCategory1());
							vBase.setIsLast1(vPos.getIsLast1());
							vBase.setStopFlag1(vPos.getStopFlag1());
							vBase.setCurrentArrivalTime1(vPos.getCurrentArrivalTime1());
							vBase.setCongestion1(vPos.getCongestion1());
							vBase.setRouteRealCount(1);
						} else {
							vBase.setVehicleNumber1(vBase.getVehicleNumber1() + "\n" + vPos.getVehicleNumber1());
							vBase.setRouteCategory1(vBase.getRouteCategory1() + "^" + vPos.getRouteCategory1());
							vBase.setCurrentArrivalTime1(vBase.getCurrentArrivalTime1() + "^" + vPos.getCurrentArrivalTime1());
							vBase.setCongestion1(vBase.getCongestion1() + "^" + vPos.getCongestion1());
							vBase.setRouteRealCount(vBase.getRouteRealCount() + 1);
						}
					}
				}
			}
		}
		
		// Database enrichment runs for every station after merging, so it sees the final entry
		// list.
		for(BaseVo vBase : vBaseVoList) {
			vBase.setRegion("001");
			vBase.setRouteType(sRouteType);
			
			String sStationIdKey = vBase.getStationId();
			// The parser never sets a sub id here, so the empty-or-null check makes the lookup key
			// "". The database's sub id then replaces it on the entry.
			String sStationIdSubKey = TextUtils.isEmpty(vBase.getStationIdSub()) ? "" : vBase.getStationIdSub();
			// One database lookup per station, using the same region value "001" set on every
			// entry in this file plus the station id and sub id.
			BaseVo vBaseStation = StationDatabase.getInstance(vContext).getStationIdPk(1, "001", sStationIdKey, sStationIdSubKey);
			
			vBase.setStationIdSub(vBaseStation.getStationIdSub());
			vBase.setStationArea(vBaseStation.getStationArea());
			vBase.setStationType(vBaseStation.getStationType());
			vBase.setStationTemp(vBaseStation.getStationTemp());
		}
		
		return vBaseVoList;
	}
	
	/**
	 * Builds the same route station list from the mobile JSON service. Its rows already carry
	 * vehicle presence, schedule times and section speed, so no separate position call is made and
	 * at most one vehicle is attached per station. Null or absent coordinates default to "0"
	 * instead of throwing, and the result is enriched from StationDatabase like the XML variant.
	 */
	public static ArrayList<BaseVo> seoulGoogleMapViewBusMobile(Context vContext, int iConnectTimeOut, int iTimeOut, String sRouteId, String sRouteIdSub, String sRouteType) throws Exception {
		
		String sFinalUrl = "";
		String sResult = "";
		
		// Route type "2" selects the endpoint with stRttp=2. Every other value, null included,
		// uses the plain endpoint, since "2".equals(null) is false.
		if("2".equals(sRouteType)) {
			sFinalUrl = "http://m.bus.go.kr/mBus/bus/getRttpRouteAndPos.bms?stRttp=2&busRouteId=" + sRouteId;
		} else {
			sFinalUrl = "http://m.bus.go.kr/mBus/bus/getRouteAndPos.bms?busRouteId=" + sRouteId;
		}
		
        ArrayList<BaseVo> vBaseVoList = new ArrayList<BaseVo>();
		
		int iCnt = 1;
		boolean bRepeat = false;
		// Replaced only by a successful attempt. Two failures rethrow, so the loop below always
		// works on a parsed array.
		JSONArray vResultListArray = new JSONArray();
		
		do {
			try {
				sResult = getOkHttpClient(iConnectTimeOut, iTimeOut, sFinalUrl, null, null, null, null);
				JSONObject vJsonObject = new JSONObject(sResult);
				// A missing or non-array resultList makes getJSONArray throw. That counts as a
				// failed attempt and triggers the retry, just like a network error.
				vResultListArray = vJsonObject.getJSONArray("resultList");
				bRepeat = false;
			} catch (Exception e) {
				if (iCnt >= 2) {
					throw e;
				}
				++iCnt;
				SystemClock.sleep(500L);
				bRepeat = true;
			}
			Logger.i(TAG, bRepeat +"  iCnt   " + iCnt);
		} while(bRepeat);
		
		String sDirectionValue = "up";
		boolean directionFlag = true;
		for(int i=0; i<vResultListArray.length(); i++) {
			JSONObject vJsonObj = vResultListArray.getJSONObject(i);
			
			// isNull is true for an absent key and for JSON null, so both become "". getString
			// turns numbers and booleans into their text form.
			String sStationId = vJsonObj.isNull("station") ? "" : vJsonObj.getString("station");
			String sLastTm = vJsonObj.isNull("lastTm") ? "" : vJsonObj.getString("lastTm");
			String sBeginTm = vJsonObj.isNull("beginTm") ? "" : vJsonObj.getString("beginTm");
			String sSeq = vJsonObj.isNull("seq") ? "" : vJsonObj.getString("seq");
			String sStationNm = vJsonObj.isNull("stationNm") ? "" : vJsonObj.getString("stationNm");
			String sSectSpdCol = vJsonObj.isNull("sectSpdCol") ? "" : vJsonObj.getString("sectSpdCol");
			String sSectSpd = vJsonObj.isNull("sectSpd") ? "" : vJsonObj.getString("sectSpd");
			// Coordinates default to "0" rather than "", so an absent value parses to 0.0. A
			// present but non-numeric value still throws NumberFormatException and ends the call.
			String sGpsY = vJsonObj.isNull("gpsY") ? "0" : vJsonObj.getString("gpsY");
			String sIsLast1 = vJsonObj.isNull("islastyn") ? "" : vJsonObj.getString("islastyn");
			String sRouteCategory1 = vJsonObj.isNull("busType") ? "" : vJsonObj.getString("busType");
			String sStationQr = vJsonObj.isNull("stationNo") ? "" : vJsonObj.getString("stationNo").replace("미정차", "");
			String sTurnStationId = vJsonObj.isNull("trnstnid") ? "" : vJsonObj.getString("trnstnid");
			String sExistYn = vJsonObj.isNull("existYn") ? "" : vJsonObj.getString("existYn");
			String sGpsX = vJsonObj.isNull("gpsX") ? "0" : vJsonObj.getString("gpsX");

			BaseVo vBase = new BaseVo();
			
			//기초정보, 이름, 위치정보
			vBase.setRegion("001");
			vBase.setStationId(sStationId);
			vBase.setStationName(sStationNm);
			vBase.setStationQr(sStationQr);
			vBase.setStationOrder(sSeq);
			vBase.setTurnStationId(sTurnStationId);
			// gpsY goes to LatX and gpsX to LongY, the same pairing as the XML parser.
			vBase.setLatX(Double.parseDouble(sGpsY));
			vBase.setLongY(Double.parseDouble(sGpsX));
			
			//배차
			vBase.setWeekStartTime(sBeginTm);
			vBase.setWeekLastTime(sLastTm);
			vBase.setRouteType(sRouteType);
			
			//주행유무
			if("Y".equals(sExistYn)) {
				// Only existYn "Y" marks a vehicle here. Such a station gets one plate, a count of
				// 1 and empty stop flag and arrival time; other stations keep whatever BaseVo
				// starts with for these fields.
				vBase.setDrivingYn("true");
				// plainNo defaults to "" when null, so a station marked as driving can still carry
				// an empty plate.
				vBase.setVehicleNumber1(vJsonObj.isNull("plainNo") ? "" : vJsonObj.getString("plainNo"));
				// busType "1" is kept as "1", and any other value, including "", becomes "", so
				// RouteCategory1 holds only that one category.
				if("1".equals(sRouteCategory1)) {
					vBase.setRouteCategory1("1");
				} else {
					vBase.setRouteCategory1("");
				}
				vBase.setIsLast1(sIsLast1);
				vBase.setStopFlag1("");
				vBase.setCurrentArrivalTime1("");
				vBase.setRouteRealCount(1);
			}
			
			//방향, 구간속도
			if(directionFlag && sStationId.equals(sTurnStationId)) {
				sDirectionValue = "down";
				directionFlag = false;
			}
			// Direction uses the same one-time flip as the XML parsers, applied in array order.
			vBase.setUpDown(sDirectionValue);
			// The speed color arrives ready-made as sectSpdCol. The XML route-real and
			// alight-distance parsers compute it with CommonUtil.getSpeedColor instead.
			vBase.setRouteSpeedColor(sSectSpdCol);
    		vBase.setRouteSpeed(sSectSpd);
    		
    		vBaseVoList.add(vBase);
		}
		
		// Same per-station database enrichment as the XML variant. The sub id is again "" at
		// lookup and is replaced by the database's value.
		for(BaseVo vBase : vBaseVoList) {
			String sStationIdKey = vBase.getStationId();
			String sStationIdSubKey = TextUtils.isEmpty(vBase.getStationIdSub()) ? "" : vBase.getStationIdSub();
			BaseVo vBaseStation = StationDatabase.getInstance(vContext).getStationIdPk(1, "001", sStationIdKey, sStationIdSubKey);
			
			vBase.setStationIdSub(vBaseStation.getStationIdSub());
			vBase.setStationArea(vBaseStation.getStationArea());
			vBase.setStationType(vBaseStation.getStationType());
			vBase.setStationTemp(vBaseStation.getStationTemp());
		}
		
		return vBaseVoList;
	}
	
	/**
	 * Map-view entry point. The values 2 and 5 are passed to every source as iConnectTimeOut and
	 * iTimeOut, and each source retries once on its own. Failures are only printed, so the three
	 * causes are lost and the caller gets ErrorException("2001") when none succeeds.
	 */
	public static ArrayList<BaseVo> seoulGoogleMapViewCommon(Context vContext, String sRouteId, String sRouteIdSub, String sRouteType) throws Exception {
		
		//1. 7시에서 9시 사이일 경우에는 api를 먼저 시도하고, 에러가 나면 버스모바일을 한다
		//2. 그 외의 시간에는 버스모바일을 먼저 시도하고, 에러가 나면 api를 한다
		if(CommonUtil.getTimeBoolean(7, 0, 9, 0)) {
			Logger.i(TAG, "HTMLParser.java | seoulGoogleMapViewCommon (line 184) | 7시에서 9시 사이이다.");
			try {
				//1. 먼저 api로 시도한다
				return seoulGoogleMapViewApi(vContext, 2, 5, sRouteId, sRouteIdSub, sRouteType);
			} catch(Exception e) {
				// Each fallback level catches Exception, so an ErrorException("2001") from a bad
				// header code also falls through to the next source.
				e.printStackTrace();
				try {
					//2. 버스모바일로 시도한다
					return seoulGoogleMapViewBusMobile(vContext, 2, 5, sRouteId, sRouteIdSub, sRouteType);
				} catch (Exception ee) {
					ee.printStackTrace();
					try {
						//3. 버스 정보센터로 시도한다
						return seoulGoogleMapViewTopis(vContext, 2, 5, sRouteId, sRouteIdSub, sRouteType);
					} catch (Exception eee) {
						eee.printStackTrace();
						// Reached only when all three sources failed in this branch's order.
						throw new ErrorException("2001");
					}
				}
			}
		} else {
			Logger.i(TAG, "HTMLParser.java | seoulGoogleMapViewCommon (line 184) | 7시에서 9시 사이가 아니다.");
			try {
				//1. 버스모바일로 시도한다
				return seoulGoogleMapViewBusMobile(vContext, 2, 5, sRouteId, sRouteIdSub, sRouteType);
			} catch (Exception e) {
				e.printStackTrace();
				try {
					//2. api로 시도한다
					return seoulGoogleMapViewApi(vContext, 2, 5, sRouteId, sRouteIdSub, sRouteType);
				} catch(Exception ee) {
					ee.printStackTrace();
					try {
						//3. 버스 정보센터로 시도한다
						return seoulGoogleMapViewTopis(vContext, 2, 5, sRouteId, sRouteIdSub, sRouteType);
					} catch (Exception eee) {
						eee.printStackTrace();
						throw new ErrorException("2001");
					}
				}
			}
		}
	}
	
	/**
	 * 버스 경로 조회 topis
	 */
	public static ArrayList<BaseVo> seoulGoogleMapViewTopis(Context vContext, int iConnectTimeOut, int iTimeOut, String sRouteId, String sRouteIdSub, String sRouteType) throws Exception {
		// Builds the route's station list from the TOPIS endpoint. Its rows carry stations, a turn
		// station, coordinates and an isBus marker but no schedule or speed, so those fields are
		// set to "". Unlike the other map-view sources, a station whose coordinates cannot be
		// parsed is dropped instead of failing the call.
		String sFinalUrl = "";
		String sParam = "";
		String sResult = "";
		
		// Unlike the other sources, this request passes sParam as getOkHttpClient's fifth
		// argument. sParam carries an upstream address plus the route id under the key routId,
		// while sFinalUrl stays fixed.
		sParam = "url=http://175.193.202.133:8099/api/rest/buspos/getBusPosByRtidDetourAt&routId=" + sRouteId;
		sFinalUrl = "https://topis.seoul.go.kr/map/busMap/selectBusLineStnXMLList.do";
        
        ArrayList<BaseVo> vBaseVoList = new ArrayList<BaseVo>();
		
		int iCnt = 1;
		boolean bRepeat = false;
		JSONArray vResultListArray = new JSONArray();
		
		do {
			try {
				sResult = getOkHttpClient(iConnectTimeOut, iTimeOut, sFinalUrl, sParam, null, null, null);
				JSONObject vJsonObject = new JSONObject(sResult);
				
				// Station rows are read from the rows array. A missing array fails the attempt and
				// triggers the retry.
				vResultListArray = vJsonObject.getJSONArray("rows");
				bRepeat = false;
			} catch (Exception e) {
				if (iCnt >= 2) {
					throw e;
				}
				++iCnt;
				SystemClock.sleep(500L);
				bRepeat = true;
			}
			Logger.i(TAG, bRepeat +"  iCnt   " + iCnt);
		} while(bRepeat);
		
        String sDirection = "up";
        boolean directionFlag = true;
	
		for(int i=0; i<vResultListArray.length(); i++) {
			JSONObject vJsonObj = vResultListArray.getJSONObject(i);
			
			// This source names its fields differently: stationId, stationOrd, stnName, arsId and
			// turnPlaceStationId fill the same setters that station, seq, stationNm, stationNo and
			// trnstnid fill elsewhere.
			String sStationId = vJsonObj.isNull("stationId") ? "" : vJsonObj.getString("stationId");
        	String sStationOrd = vJsonObj.isNull("stationOrd") ? "" : vJsonObj.getString("stationOrd");
        	String sStationName = vJsonObj.isNull("stnName") ? "" : vJsonObj.getString("stnName");
        	String sIsLast1 = vJsonObj.isNull("islastyn") ? "" : vJsonObj.getString("islastyn");
        	String sRouteCategory1 = vJsonObj.isNull("busType") ? "" : vJsonObj.getString("busType");
        	String sStationQr = vJsonObj.isNull("arsId") ? "" : vJsonObj.getString("arsId").replace("미정차", "");
        	String sTurnStationId = vJsonObj.isNull("turnPlaceStationId") ? "" : vJsonObj.getString("turnPlaceStationId");
        	String sIsBus = vJsonObj.isNull("isBus") ? "" : vJsonObj.getString("isBus");
        	
        	// posX and posY default to "0", so only a present value that does not parse reaches
        	// the catch below.
        	String sGpsX = vJsonObj.isNull("posX") ? "0" : vJsonObj.getString("posX");
        	String sGpsY = vJsonObj.isNull("posY") ? "0" : vJsonObj.getString("posY");
        	
        	BaseVo vBase = new BaseVo();
        	vBase.setRegion("001");
        	vBase.setStationId(sStationId);
        	vBase.setStationName(sStationName);
        	vBase.setStationQr(sStationQr);
        	vBase.setStationOrder(sStationOrd);
        	vBase.setTurnStationId(sTurnStationId);
        	
        	// These rows have no schedule times, so both are set to "" rather than left unset.
        	vBase.setWeekStartTime("");
        	vBase.setWeekLastTime("");
        	vBase.setRouteType(sRouteType);
        	
        	// isBus must read "true". getString turns a JSON boolean true into "true", so both a
        	// boolean and a string value match.
        	if ("true".equals(sIsBus)) {
        		vBase.setDrivingYn("true");
        		vBase.setVehicleNumber1(vJsonObj.isNull("plainNo") ? "" : vJsonObj.getString("plainNo"));
        		
				if("1".equals(sRouteCategory1)) {
					vBase.setRouteCategory1("1");
				} else {
					vBase.setRouteCategory1("");
				}
				
				vBase.setIsLast1(sIsLast1);
				
				vBase.setStopFlag1("");
				vBase.setCurrentArrivalTime1("");
				
				vBase.setRouteRealCount(1);
        	}
        	
			// The direction flip is checked before the coordinates are parsed. A station later
			// dropped for bad coordinates can still switch the rest of the list to "down".
			if(directionFlag && sStationId.equals(sTurnStationId)) {
				sDirection = "down";
				directionFlag = false;
			}
			vBase.setUpDown(sDirection);
			// Speed is not in these rows, so both speed fields are cleared.
			vBase.setRouteSpeedColor("");
    		vBase.setRouteSpeed("");
    		
        	//좌표를 읽지 못한 정류소는 제외한다
        	try {
        	vBase.setLatX(Double.parseDouble(sGpsY));
        	vBase.setLongY(Double.parseDouble(sGpsX));
        	
        	// The add comes after both parses inside the try, so a failed station leaves nothing
        	// in the list.
        	vBaseVoList.add(vBase);
        	} catch(Exception e) {
        		e.printStackTrace();
        	}
	    }
        
        // Enrichment runs only over the stations that survived the coordinate check.
        for(BaseVo vBase : vBaseVoList) {
        	String sStationIdKey = vBase.getStationId();
			String sStationIdSubKey = TextUtils.isEmpty(vBase.getStationIdSub()) ? "" : vBase.getStationIdSub();
			BaseVo vBaseStation = StationDatabase.getInstance(vContext).getStationIdPk(1, "001", sStationIdKey, sStationIdSubKey);
			
			vBase.setStationIdSub(vBaseStation.getStationIdSub());
			vBase.setStationArea(vBaseStation.getStationArea());
			vBase.setStationType(vBaseStation.getStationType());
			vBase.setStationTemp(vBaseStation.getStationTemp());
		}
		
		return vBaseVoList;
	}
	
	/**
	 * 도착거리 api
	 */
	public static ArrayList<BaseVo> seoulRouteAlightDistanceApi(Context vContext, int iConnectTimeOut, int iTimeOut, String sRouteId, String sRouteIdSub, String sRouteType, String sStationIdKey, String sStationIdSubKey, String sStationQrKey) throws Exception {
		// Builds the route's station list from the XML service with schedule times, section speed
		// and section length, but no coordinates. Each other station then gets its cumulative
		// distance from the station whose id equals sStationIdKey. Vehicles and station extras are
		// merged as in seoulGoogleMapViewApi. If no entry has that id, no distance is set at all.
		String sFinalUrl = "";
		String sResult = "";
		
        sFinalUrl = "http://ws.bus.go.kr/api/rest/busRouteInfo/getStaionByRoute?ServiceKey=YOUR_SERVICE_KEY&busRouteId=" + sRouteId;
        
        ArrayList<BaseVo> vBaseVoList = new ArrayList<BaseVo>();
		
		int iCnt = 1;
		boolean bRepeat = false;
		XmlPullParser xpp = null;
		
		do {
			try {
				sResult = getOkHttpClient(iConnectTimeOut, iTimeOut, sFinalUrl, null, null, null, null);
				
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		        factory.setNamespaceAware(true);
		        xpp = factory.newPullParser();
		        xpp.setInput(new StringReader(sResult));
		        
		        bRepeat = false;
			} catch (Exception e) {
				if(iCnt >= 2) {
					throw e;
				}
				++iCnt;
				SystemClock.sleep(500L);
				bRepeat = true;
			}
			Logger.i(TAG, bRepeat +"  iCnt   " + iCnt);
		} while(bRepeat);
		
        int eventType = xpp.getEventType();
        
        boolean bValid = false;
        String sTagName = "";
        String sStationId = "";
        String sStationOrd = "";
        String sStationName = "";
        String sStationQr = "";
        String sTurnStationId = "";
        String sSectionId = "";
        String sSpeedValue = "";
        String sBeginTm = "";
        String sLastTm = "";
        // sSectionDistance holds fullSectDist, the per-item length summed by the distance passes
        // below. It is trimmed because it is later parsed as a double.
        String sSectionDistance = "";
        String sDirection = "up";
        boolean directionFlag = true;
        
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
            case XmlPullParser.START_DOCUMENT:
                break;
            case XmlPullParser.START_TAG:
            	sTagName = xpp.getName();
            	
            	if(sTagName.equals("msgHeader")) {
            		bValid = true;
            	}
            	
            	if(sTagName.equals("itemList")) {
            		bValid = true;
            	}
                break;
            case XmlPullParser.TEXT:
            	if(bValid && !xpp.isWhitespace()) {
            		
            		if (sTagName.equals("headerCd")) {
            			if(!"0".equals(xpp.getText())) {
            				throw new ErrorException("2001");
            			}
            		} else if (sTagName.equals("station")) {
            			sStationId = xpp.getText();
            		} else if (sTagName.equals("stationNo")) {
            			sStationQr = xpp.getText().replace("미정차", "");
            		} else if (sTagName.equals("section")) {
            			sSectionId = xpp.getText();
            		} else if(sTagName.equals("seq")) {
            			sStationOrd = xpp.getText();
            		} else if(sTagName.equals("stationNm")) {
            			sStationName = xpp.getText();
            		} else if(sTagName.equals("trnstnid")) {
            			sTurnStationId = xpp.getText();
            		} else if(sTagName.equals("beginTm")) {
            			sBeginTm = xpp.getText();
            		} else if(sTagName.equals("lastTm")) {
            			sLastTm = xpp.getText();
            		} else if(sTagName.equals("sectSpd")) {
            			// Speed is trimmed before it feeds CommonUtil.getSpeedColor and is stored
            			// as the speed text.
            			sSpeedValue = xpp.getText().trim();
            		} else if(sTagName.equals("fullSectDist")) {
            			sSectionDistance = xpp.getText().trim();
            		}
            	}
                break;
            case XmlPullParser.END_TAG:
            	sTagName = xpp.getName();
               	//모든걸 체크하고 등록한다
               	if(sTagName.equals("itemList")) {
               		BaseVo vBase = new BaseVo();
               		
               		vBase.setRegion("001");
               		vBase.setStationId(sStationId);
        			vBase.setStationName(sStationName);
        			vBase.setStationQr(sStationQr);
        			vBase.setStationOrder(sStationOrd);
        			vBase.setTurnStationId(sTurnStationId);
        			vBase.setSectionId(sSectionId);
        			
        			vBase.setWeekStartTime(sBeginTm);
        			vBase.setWeekLastTime(sLastTm);
        			// The color is derived from the speed text when the item is emitted, after all
        			// of its children have been read.
        			vBase.setRouteSpeedColor(CommonUtil.getSpeedColor(sSpeedValue));
        			vBase.setRouteSpeed(sSpeedValue);
        			
            		//방향을 체크하여 방향을 전환해준다
            		if(directionFlag && sStationId.equals(sTurnStationId)) {
            			sDirection = "down";
            			directionFlag = false;
            		}
            		vBase.setUpDown(sDirection);
            		// Stored raw. The distance passes parse it and skip a station when it is empty
            		// or not numeric.
            		vBase.setSectDistance(sSectionDistance);
            		
               		vBaseVoList.add(vBase);
               		
               		sStationId = "";
           			sStationName = "";
           			sStationQr = "";
           			sBeginTm = "";
           			sStationOrd = "";
           			sSpeedValue = "";
           			sSectionId = "";
           			sTurnStationId = "";
           			sLastTm = "";
           			sSectionDistance = "";
           			bValid = false;
               	}
                break;
			}
            eventType = xpp.next();
		}
		
		// dDistAll is the running total, in the same units as fullSectDist. It is reset to 0
		// between the two passes.
		double dDistAll = 0;
		
		//기준 정류소부터 앞쪽 정류소까지 누적 거리를 계산한다
		int iFindValue = 0;
		// Backward pass: once the reference station is reached, each earlier station i adds the
		// section length of station i+1. Example: lengths 300 at the reference r and 200 at r-1
		// give r-1 "300" and r-2 "500". Stations after r are left for the forward pass.
		for(int i=vBaseVoList.size()-1; i>=0; i--) {
			try {
				BaseVo vBase = vBaseVoList.get(i);
				// A second entry with the same id only sets the flag again, so the total keeps
				// growing past it instead of restarting.
				if(sStationIdKey.equals(vBase.getStationId())) {
					iFindValue = 1;
				} else if(iFindValue != 0) {
					// get(i+1) stays in range because the flag can only have been set at a higher
					// index, so i+1 is at most the reference index.
					BaseVo vBaseNext = vBaseVoList.get(i+1);
					dDistAll = dDistAll + Double.parseDouble(vBaseNext.getSectDistance());
					
					// The cast truncates toward zero, so 499.9 becomes "499". SectDistanceMinute
					// is cleared on every station that gets a distance.
					vBase.setSectDistanceAdd(""+(int)dDistAll);
					vBase.setSectDistanceMinute("");
				}
			} catch(Exception e) {
				// A failed parse leaves the current station without a distance, and that section's
				// length is missing from the total for every station after it in the walk.
				e.printStackTrace();
			}
		}
		// Forward pass: each later station adds its own section length. Example: lengths 400 at
		// r+1 and 250 at r+2 give "400" and "650". Both passes treat an item's length as the
		// stretch between it and the item before it, and the reference station itself never gets a
		// distance.
		dDistAll = 0;
		iFindValue = 0;
		//오른쪽 루프
		for(int i=0; i<vBaseVoList.size(); i++) {
			try {
				BaseVo vBase = vBaseVoList.get(i);
				if(sStationIdKey.equals(vBase.getStationId())) {
					iFindValue = 1;
				} else if(iFindValue != 0) {
					// Unlike the backward pass, this adds the station's own length, not its
					// neighbour's, so no index arithmetic is needed here.
					dDistAll = dDistAll + Double.parseDouble(vBase.getSectDistance());
					
					vBase.setSectDistanceAdd(""+(int)dDistAll);
					vBase.setSectDistanceMinute("");
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		

		// Vehicle merging runs after the distance passes and leaves the distance fields alone.
		ArrayList<BaseVo> vRealPosition = seoulRouteRealPositionApi(vContext, iConnectTimeOut, iTimeOut, sRouteId);
		Iterator<BaseVo> vIterator = vBaseVoList.iterator();
		
		int iEqual = 0;
		while(vIterator.hasNext()) {
			BaseVo vBase = vIterator.next();
			vBase.setRegion("001");
			vBase.setRouteType(sRouteType);
			for(BaseVo vPos : vRealPosition) {
				//정류소 순번과 구간이 같은 차량 정보를 합친다
				if(vBase.getStationOrder().equals(vPos.getStationOrder()) && vBase.getSectionId().equals(vPos.getSectionId())) {
					++iEqual;
					
					if(TextUtils.isEmpty(vBase.getDrivingYn())) {
						vBase.setDrivingYn("true");	
						vBase.setVehicleNumber1(vPos.getVehicleNumber1());
						vBase.setRouteCategory1(vPos.getRouteCategory1());
						vBase.setIsLast1(vPos.getIsLast1());
						vBase.setStopFlag1(vPos.getStopFlag1());
						vBase.setCurrentArrivalTime1(vPos.getCurrentArrivalTime1());
						vBase.setCongestion1(vPos.getCongestion1());
						vBase.setRouteRealCount(1);
					} else {
						vBase.setVehicleNumber1(vBase.getVehicleNumber1() + "\n" + vPos.getVehicleNumber1());
						vBase.setRouteCategory1(vBase.getRouteCategory1() + "^" + vPos.getRouteCategory1());
						vBase.setCurrentArrivalTime1(vBase.getCurrentArrivalTime1() + "^" + vPos.getCurrentArrivalTime1());
						vBase.setCongestion1(vBase.getCongestion1() + "^" + vPos.getCongestion1());
						vBase.setRouteRealCount(vBase.getRouteRealCount() + 1);
					}
				}
			}
		}
		Logger.i(TAG, "SeoulParser.java | seoulRouteAlightDistanceApi (line 1163) | = 2개가 같아야 정상임 " + iEqual + " = " + vRealPosition.size());
		// Same fallback as in seoulGoogleMapViewApi: on a count mismatch, every vehicle field is
		// rebuilt from station order alone.
		if(iEqual != vRealPosition.size()) {
			Logger.i(TAG, "SeoulParser.java | seoulRouteAlightDistanceApi (line 1171) 비교 숫자가 틀릴 경우다.| = ");
			for(BaseVo vBase : vBaseVoList) {
				vBase.setDrivingYn("");
				vBase.setVehicleNumber1("");
				vBase.setRouteCategory1("");
				vBase.setIsLast1("");
				vBase.setStopFlag1("");
				vBase.setCurrentArrivalTime1("");
				vBase.setRemainSeatCnt1("");
				vBase.setCongestion1("");
				vBase.setRouteRealCount(0);
				
				for(BaseVo vPos : vRealPosition) {
					//구간이 맞지 않으면 정류소 순번만으로 비교한다
					if(vBase.getStationOrder().equals(vPos.getStationOrder())) {
						if(TextUtils.isEmpty(vBase.getDrivingYn())) {
							vBase.setDrivingYn("true");	
							vBase.setVehicleNumber1(vPos.getVehicleNumber1());
							vBase.setRouteCategory1(vPos.getRouteCategory1());
							vBase.setIsLast1(vPos.getIsLast1());
							vBase.setStopFlag1(vPos.getStopFlag1());
							vBase.setCurrentArrivalTime1(vPos.getCurrentArrivalTime1());
							vBase.setCongestion1(vPos.getCongestion1());
							vBase.setRouteRealCount(1);
						} else {
							vBase.setVehicleNumber1(vBase.getVehicleNumber1() + "\n" + vPos.getVehicleNumber1());
							vBase.setRouteCategory1(vBase.getRouteCategory1() + "^" + vPos.getRouteCategory1());
							vBase.setCurrentArrivalTime1(vBase.getCurrentArrivalTime1() + "^" + vPos.getCurrentArrivalTime1());
							vBase.setCongestion1(vBase.getCongestion1() + "^" + vPos.getCongestion1());
							vBase.setRouteRealCount(vBase.getRouteRealCount() + 1);
						}
					}
				}
			}
		}
		
		// Station extras come from StationDatabase last, keyed by each entry's own id rather than
		// the reference id passed in.
		for(BaseVo vBase : vBaseVoList) {
			String sStationIdKeyNew = vBase.getStationId();
			String sStationIdSubKeyNew = TextUtils.isEmpty(vBase.getStationIdSub()) ? "" : vBase.getStationIdSub();
			BaseVo vBaseStation = StationDatabase.getInstance(vContext).getStationIdPk(1, "001", sStationIdKeyNew, sStationIdSubKeyNew);
			
			vBase.setStationIdSub(vBaseStation.getStationIdSub());
			vBase.setStationArea(vBaseStation.getStationArea());
			vBase.setStationType(vBaseStation.getStationType());
			vBase.setStationTemp(vBaseStation.getStationTemp());
		}
		
		return vBaseVoList;
	}

	/**
	 * 도착거리 모바일
	 */
	public static ArrayList<BaseVo> seoulRouteAlightDistanceBusMobile(Context vContext, int iConnectTimeOut, int iTimeOut, String sRouteId, String sRouteIdSub, String sRouteType, String sStationIdKey, String sStationIdSubKey, String sStationQrKey) throws Exception {
		// Mobile JSON version of the alight-distance list. It runs the same distance passes, but
		// vehicles come from each row's existYn and plainNo, so no position call is made, and no
		// coordinates are set.
		String sFinalUrl = "";
		String sResult = "";
		
		// Same endpoint choice as the map-view mobile call: route type "2" uses stRttp=2, and
		// anything else uses the plain endpoint.
		if("2".equals(sRouteType)) {
			sFinalUrl = "http://m.bus.go.kr/mBus/bus/getRttpRouteAndPos.bms?stRttp=2&busRouteId=" + sRouteId;
		} else {
			sFinalUrl = "http://m.bus.go.kr/mBus/bus/getRouteAndPos.bms?busRouteId=" + sRouteId;
		}
		
        ArrayList<BaseVo> vBaseVoList = new ArrayList<BaseVo>();
		
		int iCnt = 1;
		boolean bRepeat = false;
		JSONArray vResultListArray = new JSONArray();
		
		do {
			try {
				sResult = getOkHttpClient(iConnectTimeOut, iTimeOut, sFinalUrl, null, null, null, null);
				JSONObject vJsonObject = new JSONObject(sResult);
				vResultListArray = vJsonObject.getJSONArray("resultList");
				bRepeat = false;
			} catch (Exception e) {
				if (iCnt >= 2) {
					throw e;
				}
				++iCnt;
				SystemClock.sleep(500L);
				bRepeat = true;
			}
			Logger.i(TAG, bRepeat +"  iCnt   " + iCnt);
		} while(bRepeat);
		
		String sDirectionValue = "up";
		boolean directionFlag = true;
		for(int i=0; i<vResultListArray.length(); i++) {
			JSONObject vJsonObj = vResultListArray.getJSONObject(i);
			
			String sStationId = vJsonObj.isNull("station") ? "" : vJsonObj.getString("station");
			String sLastTm = vJsonObj.isNull("lastTm") ? "" : vJsonObj.getString("lastTm");
			String sBeginTm = vJsonObj.isNull("beginTm") ? "" : vJsonObj.getString("beginTm");
			String sSeq = vJsonObj.isNull("seq") ? "" : vJsonObj.getString("seq");
			String sStationNm = vJsonObj.isNull("stationNm") ? "" : vJsonObj.getString("stationNm");
			String sSectSpdCol = vJsonObj.isNull("sectSpdCol") ? "" : vJsonObj.getString("sectSpdCol");
			String sSectSpd = vJsonObj.isNull("sectSpd") ? "" : vJsonObj.getString("sectSpd");
			// An absent fullSectDist stays "", as in the XML variant, and fails to parse in the
			// distance passes. The TOPIS variant defaults its length to "0" instead.
			String sSectionDistance = vJsonObj.isNull("fullSectDist") ? "" : vJsonObj.getString("fullSectDist");
			String sIsLast1 = vJsonObj.isNull("islastyn") ? "" : vJsonObj.getString("islastyn");
			String sRouteCategory1 = vJsonObj.isNull("busType") ? "" : vJsonObj.getString("busType");
			String sStationQr = vJsonObj.isNull("stationNo") ? "" : vJsonObj.getString("stationNo").replace("미정차", "");
			String sTurnStationId = vJsonObj.isNull("trnstnid") ? "" : vJsonObj.getString("trnstnid");
			String sExistYn = vJsonObj.isNull("existYn") ? "" : vJsonObj.getString("existYn");

			BaseVo vBase = new BaseVo();
			
			//기초정보, 이름
			vBase.setRegion("001");
			vBase.setStationId(sStationId);
			vBase.setStationName(sStationNm);
			vBase.setStationQr(sStationQr);
			vBase.setStationOrder(sSeq);
			vBase.setTurnStationId(sTurnStationId);
			//배차
			vBase.setWeekStartTime(sBeginTm);
			vBase.setWeekLastTime(sLastTm);
			vBase.setRouteType(sRouteType);
			
			//주행유무
			if("Y".equals(sExistYn)) {
				// Vehicle presence per row works as in the map-view mobile call: at most one plate
				// and a count of 1.
				vBase.setDrivingYn("true");
				vBase.setVehicleNumber1(vJsonObj.isNull("plainNo") ? "" : vJsonObj.getString("plainNo"));
				if("1".equals(sRouteCategory1)) {
					vBase.setRouteCategory1("1");
				} else {
					vBase.setRouteCategory1("");
				}
				vBase.setIsLast1(sIsLast1);
				vBase.setStopFlag1("");
				vBase.setCurrentArrivalTime1("");
				vBase.setRouteRealCount(1);
			}
			
			//방향, 구간속도
			if(directionFlag && sStationId.equals(sTurnStationId)) {
				sDirectionValue = "down";
				directionFlag = false;
			}
			vBase.setUpDown(sDirectionValue);
			vBase.setRouteSpeedColor(sSectSpdCol);
    		vBase.setRouteSpeed(sSectSpd);
    		// SectDistance is set on every row, including rows with "", which the passes then
    		// skip.
    		vBase.setSectDistance(sSectionDistance);
    		
    		vBaseVoList.add(vBase);
		}
		
		double dDistAll = 0;
		//기준 정류소부터 앞쪽 정류소까지 누적 거리를 계산한다
		int iFindValue = 0;
		// Same backward and forward passes as the XML variant, over the rows in array order.
		for(int i=vBaseVoList.size()-1; i>=0; i--) {
			try {
				BaseVo vBase = vBaseVoList.get(i);
				if(sStationIdKey.equals(vBase.getStationId())) {
					iFindValue = 1;
				} else if(iFindValue != 0) {
					BaseVo vBaseNext = vBaseVoList.get(i+1);
					dDistAll = dDistAll + Double.parseDouble(vBaseNext.getSectDistance());
					
					vBase.setSectDistanceAdd(""+(int)dDistAll);
					vBase.setSectDistanceMinute("");
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		dDistAll = 0;
		iFindValue = 0;
		//오른쪽 루프
		for(int i=0; i<vBaseVoList.size(); i++) {
			try {
				BaseVo vBase = vBaseVoList.get(i);
				if(sStationIdKey.equals(vBase.getStationId())) {
					iFindValue = 1;
				} else if(iFindValue != 0) {
					dDistAll = dDistAll + Double.parseDouble(vBase.getSectDistance());
					
					vBase.setSectDistanceAdd(""+(int)dDistAll);
					vBase.setSectDistanceMinute("");
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		// Enrichment is keyed by each entry's own station id; the reference station arguments play
		// no part in it.
		for(BaseVo vBase : vBaseVoList) {
			String sStationIdKeyNew = vBase.getStationId();
			String sStationIdSubKeyNew = TextUtils.isEmpty(vBase.getStationIdSub()) ? "" : vBase.getStationIdSub();
			BaseVo vBaseStation = StationDatabase.getInstance(vContext).getStationIdPk(1, "001", sStationIdKeyNew, sStationIdSubKeyNew);
			
			vBase.setStationIdSub(vBaseStation.getStationIdSub());
			vBase.setStationArea(vBaseStation.getStationArea());
			vBase.setStationType(vBaseStation.getStationType());
			vBase.setStationTemp(vBaseStation.getStationTemp());
		}
		
		return vBaseVoList;
	}
	
	
	/**
	 * 도착거리
	 */
	public static ArrayList<BaseVo> seoulRouteAlightDistanceCommon(Context vContext, String sRouteId, String sRouteIdSub, String sRouteType, String sStationId, String sStationIdSub, String sStationQr) throws Exception {
		// Alight-distance entry point: always tries XML, then mobile JSON, then TOPIS, with 2 and
		// 5 as the timeout arguments. The station id, sub id and QR values are forwarded unchanged
		// to each source.
		try {
			//1. api로 시도한다
			return seoulRouteAlightDistanceApi(vContext, 2, 5, sRouteId, sRouteIdSub, sRouteType, sStationId, sStationIdSub, sStationQr);
		} catch(Exception e) {
			e.printStackTrace();
			try {
				//2. 버스모바일로 시도한다
				return seoulRouteAlightDistanceBusMobile(vContext, 2, 5, sRouteId, sRouteIdSub, sRouteType, sStationId, sStationIdSub, sStationQr);
			} catch (Exception ee) {
				ee.printStackTrace();
				try {
					//3. 버스 정보센터로 시도한다
					return seoulRouteAlightDistanceTopis(vContext, 2, 5, sRouteId, sRouteIdSub, sRouteType, sStationId, sStationIdSub, sStationQr);
				} catch (Exception eee) {
					eee.printStackTrace();
					// The three causes are only printed, so callers see the same code here as at
					// every other entry point.
					throw new ErrorException("2001");
				}
			}
		}
	}
	
	/**
	 * 도착거리 topis
	 */
	public static ArrayList<BaseVo> seoulRouteAlightDistanceTopis(Context vContext, int iConnectTimeOut, int iTimeOut, String sRouteId, String sRouteIdSub, String sRouteType, String sStationIdKey, String sStationIdSubKey, String sStationQrKey) throws Exception {
		// TOPIS version of the alight-distance list. Stations carry guganLen as their section
		// length, plus coordinates. Stations with unparseable coordinates are dropped before the
		// distance passes, so the index neighbours in those passes are the neighbouring kept
		// stations.
		String sFinalUrl = "";
		String sParam = "";
		String sResult = "";
		
		// The route id goes inside sParam, and the fixed endpoint is the same one the TOPIS map
		// view uses.
		sParam = "url=http://175.193.202.133:8099/api/rest/buspos/getBusPosByRtidDetourAt&routId=" + sRouteId;
		sFinalUrl = "https://topis.seoul.go.kr/map/busMap/selectBusLineStnXMLList.do";
        
        ArrayList<BaseVo> vBaseVoList = new ArrayList<BaseVo>();
		
		int iCnt = 1;
		boolean bRepeat = false;
		JSONArray vResultListArray = new JSONArray();
		
		do {
			try {
				sResult = getOkHttpClient(iConnectTimeOut, iTimeOut, sFinalUrl, sParam, null, null, null);
				JSONObject vJsonObject = new JSONObject(sResult);
				
				vResultListArray = vJsonObject.getJSONArray("rows");
				bRepeat = false;
			} catch (Exception e) {
				if (iCnt >= 2) {
					throw e;
				}
				++iCnt;
				SystemClock.sleep(500L);
				bRepeat = true;
			}
			Logger.i(TAG, bRepeat +"  iCnt   " + iCnt);
		} while(bRepeat);
        
		// These holders are declared outside the loop, but each one is reassigned at the top of
		// every row, so no value leaks from one row into the next.
		String sStationName = "";
		String sIsBus = "";
		String sStationOrd = "";
		String sStationId = "";
		String sStationQr = "";
		String sTurnStationId = "";
		String sIsLast1 = "";
		String sRouteCategory1 = "";
		String sGpsX = "0";
        String sGpsY = "0";
        String sDirection = "up";
        boolean directionFlag = true;
        String sSectionDistance = "";
	
		for(int i=0; i<vResultListArray.length(); i++) {
			JSONObject vJsonObj = vResultListArray.getJSONObject(i);
			
			sStationId = vJsonObj.isNull("stationId") ? "" : vJsonObj.getString("stationId");
        	sStationOrd = vJsonObj.isNull("stationOrd") ? "" : vJsonObj.getString("stationOrd");
        	sStationName = vJsonObj.isNull("stnName") ? "" : vJsonObj.getString("stnName");
        	sIsLast1 = vJsonObj.isNull("islastyn") ? "" : vJsonObj.getString("islastyn");
        	sRouteCategory1 = vJsonObj.isNull("busType") ? "" : vJsonObj.getString("busType");
        	sStationQr = vJsonObj.isNull("arsId") ? "" : vJsonObj.getString("arsId").replace("미정차", "");
        	sTurnStationId = vJsonObj.isNull("turnPlaceStationId") ? "" : vJsonObj.getString("turnPlaceStationId");
        	sIsBus = vJsonObj.isNull("isBus") ? "" : vJsonObj.getString("isBus");
        	
        	sGpsX = vJsonObj.isNull("posX") ? "0" : vJsonObj.getString("posX");
        	sGpsY = vJsonObj.isNull("posY") ? "0" : vJsonObj.getString("posY");
        	// guganLen defaults to "0", so an absent length adds nothing instead of breaking the
        	// sum.
        	sSectionDistance = vJsonObj.isNull("guganLen") ? "0" : vJsonObj.getString("guganLen");
        	
        	BaseVo vBase = new BaseVo();
        	vBase.setRegion("001");
        	vBase.setStationId(sStationId);
        	vBase.setStationName(sStationName);
        	vBase.setStationQr(sStationQr);
        	vBase.setStationOrder(sStationOrd);
        	vBase.setTurnStationId(sTurnStationId);
        	
        	vBase.setWeekStartTime("");
        	vBase.setWeekLastTime("");
        	vBase.setRouteType(sRouteType);
        	
        	// isBus "true" marks a vehicle, at most one per row, with a count of 1.
        	if ("true".equals(sIsBus)) {
        		vBase.setDrivingYn("true");
        		vBase.setVehicleNumber1(vJsonObj.isNull("plainNo") ? "" : vJsonObj.getString("plainNo"));
        		
				if("1".equals(sRouteCategory1)) {
					vBase.setRouteCategory1("1");
				} else {
					vBase.setRouteCategory1("");
				}
				
				vBase.setIsLast1(sIsLast1);
				
				vBase.setStopFlag1("");
				vBase.setCurrentArrivalTime1("");
				
				vBase.setRouteRealCount(1);
        	}
        	
			if(directionFlag && sStationId.equals(sTurnStationId)) {
				sDirection = "down";
				directionFlag = false;
			}
			vBase.setUpDown(sDirection);
			vBase.setRouteSpeedColor("");
    		vBase.setRouteSpeed("");
        	// The length is stored before the coordinate parse, but a station dropped below loses
        	// it too, because the whole entry is never added.
        	vBase.setSectDistance(sSectionDistance);
    		
        	//좌표를 읽지 못한 정류소는 제외한다
        	try {
        	vBase.setLatX(Double.parseDouble(sGpsY));
        	vBase.setLongY(Double.parseDouble(sGpsX));
        	
        	vBaseVoList.add(vBase);
        	} catch(Exception e) {
        		e.printStackTrace();
        	}
	    }
		
		double dDistAll = 0;
		//기준 정류소부터 앞쪽 정류소까지 누적 거리를 계산한다
		int iFindValue = 0;
		// Indices here refer to kept stations only, so a dropped station's section length is never
		// added to any total.
		for(int i=vBaseVoList.size()-1; i>=0; i--) {
			try {
				BaseVo vBase = vBaseVoList.get(i);
				if(sStationIdKey.equals(vBase.getStationId())) {
					iFindValue = 1;
				} else if(iFindValue != 0) {
					// As in the other variants, the length added belongs to the next kept station
					// toward the reference.
					BaseVo vBaseNext = vBaseVoList.get(i+1);
					dDistAll = dDistAll + Double.parseDouble(vBaseNext.getSectDistance());
					
					vBase.setSectDistanceAdd(""+(int)dDistAll);
					vBase.setSectDistanceMinute("");
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		dDistAll = 0;
		iFindValue = 0;
		//오른쪽 루프
		for(int i=0; i<vBaseVoList.size(); i++) {
			try {
				BaseVo vBase = vBaseVoList.get(i);
				if(sStationIdKey.equals(vBase.getStationId())) {
					iFindValue = 1;
				} else if(iFindValue != 0) {
					dDistAll = dDistAll + Double.parseDouble(vBase.getSectDistance());
					
					vBase.setSectDistanceAdd(""+(int)dDistAll);
					vBase.setSectDistanceMinute("");
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
        
        // Enrichment covers only the stations that passed the coordinate check.
        for(BaseVo vBase : vBaseVoList) {
        	String sStationIdKeyNew = vBase.getStationId();
			String sStationIdSubKeyNew = TextUtils.isEmpty(vBase.getStationIdSub()) ? "" : vBase.getStationIdSub();
			BaseVo vBaseStation = StationDatabase.getInstance(vContext).getStationIdPk(1, "001", sStationIdKeyNew, sStationIdSubKeyNew);
			
			vBase.setStationIdSub(vBaseStation.getStationIdSub());
			vBase.setStationArea(vBaseStation.getStationArea());
			vBase.setStationType(vBaseStation.getStationType());
			vBase.setStationTemp(vBaseStation.getStationTemp());
		}
		
		return vBaseVoList;
	}
	
	/**
	 * Builds the real-time route station list from the XML service: schedule times, section id and
	 * speed per station, with no coordinates or lengths. Vehicles are then merged from
	 * seoulRouteRealPositionApi with the same order-and-section match and order-only fallback as
	 * seoulGoogleMapViewApi, and station extras come from StationDatabase.
	 */
	public static ArrayList<BaseVo> seoulRouteRealApi(Context vContext, int iConnectTimeOut, int iTimeOut, String sRouteId, String sRouteIdSub, String sRouteType) throws Exception {
		
		String sFinalUrl = "";
		String sResult = "";
		
        sFinalUrl = "http://ws.bus.go.kr/api/rest/busRouteInfo/getStaionByRoute?ServiceKey=YOUR_SERVICE_KEY&busRouteId=" + sRouteId;
        
        ArrayList<BaseVo> vBaseVoList = new ArrayList<BaseVo>();
		
		int iCnt = 1;
		boolean bRepeat = false;
		XmlPullParser xpp = null;
		
		do {
			try {
				sResult = getOkHttpClient(iConnectTimeOut, iTimeOut, sFinalUrl, null, null, null, null);
				
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		        factory.setNamespaceAware(true);
		        xpp = factory.newPullParser();
		        xpp.setInput(new StringReader(sResult));
		        
		        bRepeat = false;
			} catch (Exception e) {
				if(iCnt >= 2) {
					throw e;
				}
				++iCnt;
				SystemClock.sleep(500L);
				bRepeat = true;
			}
			Logger.i(TAG, bRepeat +"  iCnt   " + iCnt);
		} while(bRepeat);
		
        int eventType = xpp.getEventType();
        
        boolean bValid = false;
        String sTagName = "";
        String sStationId = "";
        String sStationOrd = "";
        String sStationName = "";
        String sStationQr = "";
        String sTurnStationId = "";
        String sSectionId = "";
        // sSpeedValue is trimmed when read because CommonUtil.getSpeedColor derives the color from
        // it.
        String sSpeedValue = "";
        String sBeginTm = "";
        String sLastTm = "";
        String sDirection = "up";
        boolean directionFlag = true;
        
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
            case XmlPullParser.START_DOCUMENT:
                break;
            case XmlPullParser.START_TAG:
            	sTagName = xpp.getName();
            	
            	if(sTagName.equals("msgHeader")) {
            		bValid = true;
            	}
            	
            	if(sTagName.equals("itemList")) {
            		bValid = true;
            	}
                break;
            case XmlPullParser.TEXT:
            	if(bValid && !xpp.isWhitespace()) {
            		
            		if (sTagName.equals("headerCd")) {
            			if(!"0".equals(xpp.getText())) {
            				throw new ErrorException("2001");
            			}
            		} else if (sTagName.equals("station")) {
            			sStationId = xpp.getText();
            		} else if (sTagName.equals("stationNo")) {
            			sStationQr = xpp.getText().replace("미정차", "");
            		} else if (sTagName.equals("section")) {
            			sSectionId = xpp.getText();
            		} else if(sTagName.equals("seq")) {
            			sStationOrd = xpp.getText();
            		} else if(sTagName.equals("stationNm")) {
            			sStationName = xpp.getText();
            		} else if(sTagName.equals("trnstnid")) {
            			sTurnStationId = xpp.getText();
            		} else if(sTagName.equals("beginTm")) {
            			sBeginTm = xpp.getText();
            		} else if(sTagName.equals("lastTm")) {
            			sLastTm = xpp.getText();
            		} else if(sTagName.equals("sectSpd")) {
            			sSpeedValue = xpp.getText().trim();
            		}
            	}
                break;
            case XmlPullParser.END_TAG:
            	sTagName = xpp.getName();
               	//모든걸 체크하고 등록한다
               	if(sTagName.equals("itemList")) {
               		BaseVo vBase = new BaseVo();
               		
               		vBase.setRegion("001");
               		vBase.setStationId(sStationId);
        			vBase.setStationName(sStationName);
        			vBase.setStationQr(sStationQr);
        			vBase.setStationOrder(sStationOrd);
        			vBase.setTurnStationId(sTurnStationId);
        			vBase.setSectionId(sSectionId);
        			
        			// Schedule times and speed are per-station values read from the same item as
        			// the station fields.
        			vBase.setWeekStartTime(sBeginTm);
        			vBase.setWeekLastTime(sLastTm);
        			vBase.setRouteSpeedColor(CommonUtil.getSpeedColor(sSpeedValue));
        			vBase.setRouteSpeed(sSpeedValue);
        			
            		//방향을 체크하여 방향을 전환해준다
            		if(directionFlag && sStationId.equals(sTurnStationId)) {
            			sDirection = "down";
            			directionFlag = false;
            		}
            		vBase.setUpDown(sDirection);
               		
               		vBaseVoList.add(vBase);
               		
               		sStationId = "";
           			sStationName = "";
           			sStationQr = "";
           			sStationOrd = "";
           			sTurnStationId = "";
           			sSectionId = "";
           			sBeginTm = "";
           			sLastTm = "";
           			sSpeedValue = "";
           			bValid = false;
               	}
                break;
			}
            eventType = xpp.next();
		}
		
		// An empty position list leaves iEqual 0, which equals size 0, so the fallback pass is
		// skipped and stations simply carry no vehicles.
		ArrayList<BaseVo> vRealPosition = seoulRouteRealPositionApi(vContext, iConnectTimeOut, iTimeOut, sRouteId);
		Iterator<BaseVo> vIterator = vBaseVoList.iterator();
		
		int iEqual = 0;
		while(vIterator.hasNext()) {
			BaseVo vBase = vIterator.next();
			vBase.setRegion("001");
			vBase.setRouteType(sRouteType);
			for(BaseVo vPos : vRealPosition) {
				//정류소 순번과 구간이 같은 차량 정보를 합친다
				if(vBase.getStationOrder().equals(vPos.getStationOrder()) && vBase.getSectionId().equals(vPos.getSectionId())) {
					++iEqual;
					
					if(TextUtils.isEmpty(vBase.getDrivingYn())) {
						vBase.setDrivingYn("true");	
						vBase.setVehicleNumber1(vPos.getVehicleNumber1());
						vBase.setRouteCategory1(vPos.getRouteCategory1());
						vBase.setIsLast1(vPos.getIsLast1());
						vBase.setStopFlag1(vPos.getStopFlag1());
						vBase.setCurrentArrivalTime1(vPos.getCurrentArrivalTime1());
						vBase.setCongestion1(vPos.getCongestion1());
						vBase.setRouteRealCount(1);
					} else {
						vBase.setVehicleNumber1(vBase.getVehicleNumber1() + "\n" + vPos.getVehicleNumber1());
						vBase.setRouteCategory1(vBase.getRouteCategory1() + "^" + vPos.getRouteCategory1());
						vBase.setCurrentArrivalTime1(vBase.getCurrentArrivalTime1() + "^" + vPos.getCurrentArrivalTime1());
						vBase.setCongestion1(vBase.getCongestion1() + "^" + vPos.getCongestion1());
						vBase.setRouteRealCount(vBase.getRouteRealCount() + 1);
					}
				}
			}
		}
		Logger.i(TAG, "SeoulParser.java | seoulRouteRealApi (line 587) | = 2개가 같아야 정상임 " + iEqual + " = " + vRealPosition.size());
		// The count check cannot catch every mismatch. Example: 4 vehicles, one matching two
		// stations and one matching none, still give iEqual 4, so the first-pass result is kept.
		if(iEqual != vRealPosition.size()) {
			Logger.i(TAG, "SeoulParser.java | seoulRouteRealApi (line 594) 비교 숫자가 틀릴 경우다.| = ");
			for(BaseVo vBase : vBaseVoList) {
				vBase.setDrivingYn("");
				vBase.setVehicleNumber1("");
				vBase.setRouteCategory1("");
				vBase.setIsLast1("");
				vBase.setStopFlag1("");
				vBase.setCurrentArrivalTime1("");
				vBase.setRemainSeatCnt1("");
				vBase.setCongestion1("");
				vBase.setRouteRealCount(0);
				
				for(BaseVo vPos : vRealPosition) {
					//구간이 맞지 않으면 정류소 순번만으로 비교한다
					if(vBase.getStationOrder().equals(vPos.getStationOrder())) {
						if(TextUtils.isEmpty(vBase.getDrivingYn())) {
							vBase.setDrivingYn("true");	
							vBase.setVehicleNumber1(vPos.getVehicleNumber1());
							vBase.setRouteCategory1(vPos.getRouteCategory1());
							vBase.setIsLast1(vPos.getIsLast1());
							vBase.setStopFlag1(vPos.getStopFlag1());
							vBase.setCurrentArrivalTime1(vPos.getCurrentArrivalTime1());
							vBase.setCongestion1(vPos.getCongestion1());
							vBase.setRouteRealCount(1);
						} else {
							vBase.setVehicleNumber1(vBase.getVehicleNumber1() + "\n" + vPos.getVehicleNumber1());
							vBase.setRouteCategory1(vBase.getRouteCategory1() + "^" + vPos.getRouteCategory1());
							vBase.setCurrentArrivalTime1(vBase.getCurrentArrivalTime1() + "^" + vPos.getCurrentArrivalTime1());
							vBase.setCongestion1(vBase.getCongestion1() + "^" + vPos.getCongestion1());
							vBase.setRouteRealCount(vBase.getRouteRealCount() + 1);
						}
					}
				}
			}
		}
		
		// Same per-station enrichment as the other route parsers.
		for(BaseVo vBase : vBaseVoList) {
			String sStationIdKey = vBase.getStationId();
			String sStationIdSubKey = TextUtils.isEmpty(vBase.getStationIdSub()) ? "" : vBase.getStationIdSub();
			BaseVo vBaseStation = StationDatabase.getInstance(vContext).getStationIdPk(1, "001", sStationIdKey, sStationIdSubKey);
			
			vBase.setStationIdSub(vBaseStation.getStationIdSub());
			vBase.setStationArea(vBaseStation.getStationArea());
			vBase.setStationType(vBaseStation.getStationType());
			vBase.setStationTemp(vBaseStation.getStationTemp());
		}
		
		return vBaseVoList;
	}
	
	/**
	 * Mobile JSON version of the real-time route list: like seoulGoogleMapViewBusMobile without
	 * coordinates, with at most one vehicle per station taken from existYn and plainNo.
	 */
	public static ArrayList<BaseVo> seoulRouteRealBusMobile(Context vContext, int iConnectTimeOut, int iTimeOut, String sRouteId, String sRouteIdSub, String sRouteType) throws Exception {
		String sFinalUrl = "";
		String sResult = "";
		
		// Route type "2" picks the stRttp=2 endpoint, as in the other mobile route calls.
		if("2".equals(sRouteType)) {
			sFinalUrl = "http://m.bus.go.kr/mBus/bus/getRttpRouteAndPos.bms?stRttp=2&busRouteId=" + sRouteId;
		} else {
			sFinalUrl = "http://m.bus.go.kr/mBus/bus/getRouteAndPos.bms?busRouteId=" + sRouteId;
		}

        ArrayList<BaseVo> vBaseVoList = new ArrayList<BaseVo>();
		
		int iCnt = 1;
		boolean bRepeat = false;
		JSONArray vResultListArray = new JSONArray();
		
		do {
			try {
				sResult = getOkHttpClient(iConnectTimeOut, iTimeOut, sFinalUrl, null, null, null, null);
				JSONObject vJsonObject = new JSONObject(sResult);
				vResultListArray = vJsonObject.getJSONArray("resultList");
				bRepeat = false;
			} catch (Exception e) {
				if (iCnt >= 2) {
					throw e;
				}
				++iCnt;
				SystemClock.sleep(500L);
				bRepeat = true;
			}
			Logger.i(TAG, bRepeat +"  iCnt   " + iCnt);
		} while(bRepeat);
		
		String sDirectionValue = "up";
		boolean directionFlag = true;
		for(int i=0; i<vResultListArray.length(); i++) {
			JSONObject vJsonObj = vResultListArray.getJSONObject(i);
			
			String sStationId = vJsonObj.isNull("station") ? "" : vJsonObj.getString("station");
			String sLastTm = vJsonObj.isNull("lastTm") ? "" : vJsonObj.getString("lastTm");
			String sBeginTm = vJsonObj.isNull("beginTm") ? "" : vJsonObj.getString("beginTm");
			String sSeq = vJsonObj.isNull("seq") ? "" : vJsonObj.getString("seq");
			String sStationNm = vJsonObj.isNull("stationNm") ? "" : vJsonObj.getString("stationNm");
			String sSectSpdCol = vJsonObj.isNull("sectSpdCol") ? "" : vJsonObj.getString("sectSpdCol");
			String sSectSpd = vJsonObj.isNull("sectSpd") ? "" : vJsonObj.getString("sectSpd");
			String sIsLast1 = vJsonObj.isNull("islastyn") ? "" : vJsonObj.getString("islastyn");
			String sRouteCategory1 = vJsonObj.isNull("busType") ? "" : vJsonObj.getString("busType");
			String sStationQr = vJsonObj.isNull("stationNo") ? "" : vJsonObj.getString("stationNo").replace("미정차", "");
			String sTurnStationId = vJsonObj.isNull("trnstnid") ? "" : vJsonObj.getString("trnstnid");
			String sExistYn = vJsonObj.isNull("existYn") ? "" : vJsonObj.getString("existYn");

			BaseVo vBase = new BaseVo();
			
			//기초정보, 이름
			vBase.setRegion("001");
			vBase.setStationId(sStationId);
			vBase.setStationName(sStationNm);
			vBase.setStationQr(sStationQr);
			vBase.setStationOrder(sSeq);
			vBase.setTurnStationId(sTurnStationId);
			//배차
			vBase.setWeekStartTime(sBeginTm);
			vBase.setWeekLastTime(sLastTm);
			vBase.setRouteType(sRouteType);
			
			//주행유무
			if("Y".equals(sExistYn)) {
				vBase.setDrivingYn("true");
				vBase.setVehicleNumber1(vJsonObj.isNull("plainNo") ? "" : vJsonObj.getString("plainNo"));
				if("1".equals(sRouteCategory1)) {
					vBase.setRouteCategory1("1");
				} else {
					vBase.setRouteCategory1("");
				}
				vBase.setIsLast1(sIsLast1);
				vBase.setStopFlag1("");
				vBase.setCurrentArrivalTime1("");
				vBase.setRouteRealCount(1);
			}
			
			//방향, 구간속도
			if(directionFlag && sStationId.equals(sTurnStationId)) {
				sDirectionValue = "down";
				directionFlag = false;
			}
			vBase.setUpDown(sDirectionValue);
			vBase.setRouteSpeedColor(sSectSpdCol);
    		vBase.setRouteSpeed(sSectSpd);
    		
    		vBaseVoList.add(vBase);
		}
		
		// Station extras are filled after all rows are built, with the sub id key "" because none
		// was set.
		for(BaseVo vBase : vBaseVoList) {
			String sStationIdKey = vBase.getStationId();
			String sStationIdSubKey = TextUtils.isEmpty(vBase.getStationIdSub()) ? "" : vBase.getStationIdSub();
			BaseVo vBaseStation = StationDatabase.getInstance(vContext).getStationIdPk(1, "001", sStationIdKey, sStationIdSubKey);
			
			vBase.setStationIdSub(vBaseStation.getStationIdSub());
			vBase.setStationArea(vBaseStation.getStationArea());
			vBase.setStationType(vBaseStation.getStationType());
			vBase.setStationTemp(vBaseStation.getStationTemp());
		}
		
		return vBaseVoList;
	}
	
	/**
	 * Real-time route entry point, in the fixed order XML, mobile JSON, TOPIS, with 2 and 5 as the
	 * timeout arguments. Each level catches every Exception, including ErrorException from a bad
	 * header code, and only total failure throws ErrorException("2001").
	 */
	public static ArrayList<BaseVo> seoulRouteRealCommon(Context vContext, String sRouteId, String sRouteIdSub, String sRouteType) throws Exception {
		try {
			//1. api로 시도한다
			return seoulRouteRealApi(vContext, 2, 5, sRouteId, sRouteIdSub, sRouteType);
		} catch(Exception e) {
			e.printStackTrace();
			try {
				//2. 버스모바일로 시도한다
				return seoulRouteRealBusMobile(vContext, 2, 5, sRouteId, sRouteIdSub, sRouteType);
			} catch (Exception ee) {
				ee.printStackTrace();
				try {
					//3. 버스 정보센터로 시도한다
					return seoulRouteRealTopis(vContext, 2, 5, sRouteId, sRouteIdSub, sRouteType);
				} catch (Exception eee) {
					eee.printStackTrace();
					throw new ErrorException("2001");
				}
			}
		}
	}
	
	/**
	 * 노선의 차량 위치, 실패하면 그때까지 읽은 목록을 돌려준다
	 */
	public static ArrayList<BaseVo> seoulRouteRealPositionApi(Context vContext, int iConnectTimeOut, int iTimeOut, String sRouteId) throws Exception {
		
		// Reads the vehicles running on a route from the XML bus-position service. Each itemList
		// becomes one BaseVo whose StationOrder holds sectOrd and whose SectionId holds sectionId;
		// these are the two values the route parsers compare with each station's seq and section.
		String sFinalUrl = "";
		String sResult = "";
		
        sFinalUrl = "http://ws.bus.go.kr/api/rest/buspos/getBusPosByRtid?ServiceKey=YOUR_SERVICE_KEY&busRouteId=" + sRouteId;
        
        ArrayList<BaseVo> vBaseVoList = new ArrayList<BaseVo>();
		
		// This outer try covers the retry loop and the whole parse, including the ErrorException
		// from a bad headerCd. None of those ever reaches the route parsers; they only see a
		// shorter list.
		try {
			int iCnt = 1;
			boolean bRepeat = false;
			XmlPullParser xpp = null;
			
			do {
				try {
					sResult = getOkHttpClient(iConnectTimeOut, iTimeOut, sFinalUrl, null, null, null, null);
					
					XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			        factory.setNamespaceAware(true);
			        xpp = factory.newPullParser();
			        xpp.setInput(new StringReader(sResult));
			        
			        bRepeat = false;
				} catch (Exception e) {
					if(iCnt >= 2) {
						throw e;
					}
					++iCnt;
					SystemClock.sleep(500L);
					bRepeat = true;
				}
				Logger.i(TAG, bRepeat +"  iCnt   " + iCnt);
			} while(bRepeat);
			
	        int eventType = xpp.getEventType();
	        
	        boolean bValid = false;
	        String sRouteOrder = "";
	        String sRouteCategory = "";
	        String sSectionId = "";
	        String sVehicleNumber = "";
	        String sArrivalTime = "";
	        String sIsLast = "";
	        String sStopFlag = "";
	        String sCongestion = "";
	        String sTagName = "";
	        
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
	            case XmlPullParser.START_DOCUMENT:
	                break;
	            case XmlPullParser.START_TAG: {
	            	sTagName = xpp.getName();
	            	
	            	if(sTagName.equals("msgHeader")) {
	            		bValid = true;
	            	}
	            	
	            	if(sTagName.equals("itemList")) {
	            		bValid = true;
	            	}
	                break;
	            }
	            case XmlPullParser.TEXT: {
	            	if(bValid && !xpp.isWhitespace()) {
	            		
	            		if (sTagName.equals("headerCd")) {
	            			if(!"0".equals(xpp.getText())) {
	            				throw new ErrorException("2001");
	            			}
	            		} else if (sTagName.equals("sectOrd")) {
	            			// sectOrd and a station's seq are later compared as strings, so they
	            			// must match exactly, character for character.
	            			sRouteOrder = xpp.getText();
	            		} else if(sTagName.equals("busType")) {
	            			sRouteCategory = xpp.getText();
	            		} else if(sTagName.equals("islastyn")) {
	            			sIsLast = xpp.getText();
	            		} else if(sTagName.equals("stopFlag")) {
	            			sStopFlag = xpp.getText();
	            		} else if(sTagName.equals("plainNo")) {
	            			sVehicleNumber = xpp.getText();
	            		} else if(sTagName.equals("sectionId")) {
	            			// sectionId is the value compared with the station's section text in
	            			// the first merge pass.
	            			sSectionId = xpp.getText();
	            		} else if(sTagName.equals("nextStTm")) {
	            			sArrivalTime = xpp.getText();
	            		} else if(sTagName.equals("congetion")) {
	            			// Text of the tag congetion becomes Congestion1. The route merge joins
	            			// these per station with "^".
	            			sCongestion = xpp.getText();
	            		}
	            	}
	                break;
	            }
	            case XmlPullParser.END_TAG: {
	            	sTagName = xpp.getName();
                   	//모든걸 체크하고 등록한다
                   	if(sTagName.equals("itemList")) {
                   		BaseVo vBase = new BaseVo();
                   		
                		vBase.setRegion("001");
                		vBase.setStationOrder(sRouteOrder);
                		vBase.setRouteCategory1(sRouteCategory);
                		vBase.setSectionId(sSectionId);
                		vBase.setVehicleNumber1(sVehicleNumber);
                		vBase.setIsLast1(sIsLast);
                		vBase.setStopFlag1(sStopFlag);
                		vBase.setCurrentArrivalTime1(sArrivalTime);
                		// Seat count is always "" for positions. The merge copies Congestion1 but
                		// not this field.
                		vBase.setRemainSeatCnt1("");
                		vBase.setCongestion1(sCongestion);
                		
                   		vBaseVoList.add(vBase);
                   		
                   		sRouteOrder = "";
                   		sRouteCategory = "";
                   		sSectionId = "";
                   		sVehicleNumber = "";
                   		sIsLast = "";
                   		sStopFlag = "";
                   		sCongestion = "";
                   		sArrivalTime = "";

               			// Clearing bValid stops text between itemList elements from being read
               			// into the next vehicle.
               			bValid = false;
                   	}
	                break;
	            }
				}
	            eventType = xpp.next();
			}
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return vBaseVoList;
	}
	
	/**
	 * 버스 경로 조회 topis
	 */
	public static ArrayList<BaseVo> seoulRouteRealTopis(Context vContext, int iConnectTimeOut, int iTimeOut, String sRouteId, String sRouteIdSub, String sRouteType) throws Exception {
		// TOPIS version of the real-time route list. Rows give stations, the turn station and an
		// isBus marker; schedule and speed fields are set to "", and no coordinates are read.
		String sFinalUrl = "";
		String sParam = "";
		String sResult = "";
		
		sParam = "url=http://175.193.202.133:8099/api/rest/buspos/getBusPosByRtidDetourAt&routId=" + sRouteId;
		sFinalUrl = "https://topis.seoul.go.kr/map/busMap/selectBusLineStnXMLList.do";
        
        ArrayList<BaseVo> vBaseVoList = new ArrayList<BaseVo>();
		
		int iCnt = 1;
		boolean bRepeat = false;
		JSONArray vResultListArray = new JSONArray();
		
		do {
			try {
				sResult = getOkHttpClient(iConnectTimeOut, iTimeOut, sFinalUrl, sParam, null, null, null);
				JSONObject vJsonObject = new JSONObject(sResult);
				
				vResultListArray = vJsonObject.getJSONArray("rows");
				bRepeat = false;
			} catch (Exception e) {
				if (iCnt >= 2) {
					throw e;
				}
				++iCnt;
				SystemClock.sleep(500L);
				bRepeat = true;
			}
			Logger.i(TAG, bRepeat +"  iCnt   " + iCnt);
		} while(bRepeat);
        
		String sStationName = "";
		String sIsBus = "";
		String sStationOrd = "";
		String sStationId = "";
		String sStationQr = "";
		String sTurnStationId = "";
		String sIsLast1 = "";
		String sRouteCategory1 = "";
        String sDirection = "up";
        boolean directionFlag = true;
	
		for(int i=0; i<vResultListArray.length(); i++) {
			JSONObject vJsonObj = vResultListArray.getJSONObject(i);
			
			sStationId = vJsonObj.isNull("stationId") ? "" : vJsonObj.getString("stationId");
        	sStationOrd = vJsonObj.isNull("stationOrd") ? "" : vJsonObj.getString("stationOrd");
        	sStationName = vJsonObj.isNull("stnName") ? "" : vJsonObj.getString("stnName");
        	sIsLast1 = vJsonObj.isNull("islastyn") ? "" : vJsonObj.getString("islastyn");
        	sRouteCategory1 = vJsonObj.isNull("busType") ? "" : vJsonObj.getString("busType");
        	sStationQr = vJsonObj.isNull("arsId") ? "" : vJsonObj.getString("arsId").replace("미정차", "");
        	sTurnStationId = vJsonObj.isNull("turnPlaceStationId") ? "" : vJsonObj.getString("turnPlaceStationId");
        	sIsBus = vJsonObj.isNull("isBus") ? "" : vJsonObj.getString("isBus");
        	
        	BaseVo vBase = new BaseVo();
        	vBase.setRegion("001");
        	vBase.setStationId(sStationId);
        	vBase.setStationName(sStationName);
        	vBase.setStationQr(sStationQr);
        	vBase.setStationOrder(sStationOrd);
        	vBase.setTurnStationId(sTurnStationId);
        	
        	vBase.setWeekStartTime("");
        	vBase.setWeekLastTime("");
        	vBase.setRouteType(sRouteType);
        	
        	// isBus "true" attaches a single vehicle with its plate, category and last-bus flag
        	// and a count of 1.
        	if ("true".equals(sIsBus)) {
        		vBase.setDrivingYn("true");
        		vBase.setVehicleNumber1(vJsonObj.isNull("plainNo") ? "" : vJsonObj.getString("plainNo"));
        		
				if("1".equals(sRouteCategory1)) {
					vBase.setRouteCategory1("1");
				} else {
					vBase.setRouteCategory1("");
				}
				
				vBase.setIsLast1(sIsLast1);
				
				vBase.setStopFlag1("");
				vBase.setCurrentArrivalTime1("");
				
				vBase.setRouteRealCount(1);
        	}
        	
			if(directionFlag && sStationId.equals(sTurnStationId)) {
				sDirection = "down";
				directionFlag = false;
			}
			vBase.setUpDown(sDirection);
			vBase.setRouteSpeedColor("");
    		vBase.setRouteSpeed("");
    		
        	// Every row is added, because this variant reads no coordinates and has nothing to
        	// drop.
        	vBaseVoList.add(vBase);
	    }
        
        for(BaseVo vBase : vBaseVoList) {
        	String sStationIdKey = vBase.getStationId();
			String sStationIdSubKey = TextUtils.isEmpty(vBase.getStationIdSub()) ? "" : vBase.getStationIdSub();
			BaseVo vBaseStation = StationDatabase.getInstance(vContext).getStationIdPk(1, "001", sStationIdKey, sStationIdSubKey);
			
			vBase.setStationIdSub(vBaseStation.getStationIdSub());
			vBase.setStationArea(vBaseStation.getStationArea());
			vBase.setStationType(vBaseStation.getStationType());
			vBase.setStationTemp(vBaseStation.getStationTemp());
		}
		
		return vBaseVoList;
	}

	
	/**
	 * Lists every route serving the station whose arsId is sStationQr, from the XML station
	 * service. Each itemList is one route with up to two approaching vehicles, suffixed 1 and 2.
	 * Each entry gets a remaining-stop count, a status code and seat counts where the route type
	 * allows them, then route extras from StationDatabase, and the list is sorted with
	 * CommonUtil.RouteTypeAscComparator.
	 */
	public static ArrayList<BaseVo> seoulStationRealApi(Context vContext, int iConnectTimeOut, int iTimeOut, String sStationQr) throws Exception {
		
		String sFinalUrl = "";
		String sResult = "";
		
        sFinalUrl = "http://ws.bus.go.kr/api/rest/stationinfo/getStationByUid?ServiceKey=YOUR_SERVICE_KEY&arsId=" + sStationQr;
		
		ArrayList<BaseVo> vBaseVoList = new ArrayList<BaseVo>();
		
		int iCnt = 1;
		boolean bRepeat = false;
		XmlPullParser xpp = null;
		
		do {
			try {
				sResult = getOkHttpClient(iConnectTimeOut, iTimeOut, sFinalUrl, null, null, null, null);
				
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		        factory.setNamespaceAware(true);
		        xpp = factory.newPullParser();
		        xpp.setInput(new StringReader(sResult));
		        
		        bRepeat = false;
			} catch (Exception e) {
				if(iCnt >= 2) {
					throw e;
				}
				++iCnt;
				SystemClock.sleep(500L);
				bRepeat = true;
			}
			Logger.i(TAG, bRepeat +"  iCnt   " + iCnt);
		} while(bRepeat);
		
        int eventType = xpp.getEventType();
        
        boolean bValid = false;
        String sTagName = "";
        
        String sRouteId = "";
        String sRouteNumber = "";
        String sRouteType = "";
        
        // staOrd is this station's order on the route, and sectOrd1 and sectOrd2 are subtracted
        // from it per vehicle. All three are trimmed when read because they are parsed as
        // integers.
        String sStaOrd = "";
        String sSectOrd1 = "";
	    String sSectOrd2 = "";

        String sRouteCategory1 = "";
        String sRouteCategory2 = "";
	    
	    String sIsLast1 = "";
	    String sIsLast2 = "";
	    
	    String sArrmsg1 = "";
		String sTraTime1 = "";
        
		String sArrMsg2 = "";
		String sTraTime2 = "";
        
		String sStopFlag1 = "";
		String sStopFlag2 = "";
        
		String sAdirection = "";
		String sNextStation = "";
		
		String sVehicleId1 = "";
        String sPlainNo1 = "";
        String sTerm = "";
        
        String sVehicleId2 = "";
        String sPlainNo2 = "";
        
		String sStationName1 = "";
		
		String sStationName2 = "";
		
		String sReride_Num1 = "";
	    String sReride_Num2 = "";
	   
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
            case XmlPullParser.START_DOCUMENT:
                break;
            case XmlPullParser.START_TAG: {
            	sTagName = xpp.getName();
            	
            	if(sTagName.equals("msgHeader")) {
            		bValid = true;
            	}
            	
            	if(sTagName.equals("itemList")) {
            		bValid = true;
            	}
                break;
            }
            case XmlPullParser.TEXT: {
            	if(bValid && !xpp.isWhitespace()) {
            		
            		// A header code other than "0" stops the parse and discards any routes already
            		// built.
            		if (sTagName.equals("headerCd")) {
            			if(!"0".equals(xpp.getText())) {
            				throw new ErrorException("2001");
            			}
            		} else if (sTagName.equals("busRouteId")) {
            			sRouteId = xpp.getText();
            		} else if (sTagName.equals("rtNm")) {
            			sRouteNumber = xpp.getText();
            		} else if (sTagName.equals("routeType")) {
            			sRouteType = xpp.getText();
            		} else if(sTagName.equals("staOrd")) {
            			sStaOrd = xpp.getText().trim();
            		} else if(sTagName.equals("sectOrd1")) {
            			sSectOrd1 = xpp.getText().trim();
            		} else if(sTagName.equals("sectOrd2")) {
            			sSectOrd2 = xpp.getText().trim();
            		} else if(sTagName.equals("busType1")) {
            			sRouteCategory1 = xpp.getText();
            		} else if(sTagName.equals("busType2")) {
            			sRouteCategory2 = xpp.getText();
            		} else if(sTagName.equals("isLast1")) {
            			sIsLast1 = xpp.getText();
            		} else if(sTagName.equals("isLast2")) {
            			sIsLast2 = xpp.getText();
            		} else if(sTagName.equals("arrmsg1")) {
            			sArrmsg1 = xpp.getText();
            		} else if(sTagName.equals("arrmsg2")) {
            			sArrMsg2 = xpp.getText();
            		} else if(sTagName.equals("traTime1")) {
            			sTraTime1 = xpp.getText();
            		} else if(sTagName.equals("traTime2")) {
            			sTraTime2 = xpp.getText();
            		} else if(sTagName.equals("isArrive1")) {
            			sStopFlag1 = xpp.getText();
            		} else if(sTagName.equals("isArrive2")) {
            			sStopFlag2 = xpp.getText();
            		} else if(sTagName.equals("plainNo1")) {
            			sPlainNo1 = xpp.getText();
            		} else if(sTagName.equals("vehId1")) {
            			sVehicleId1 = xpp.getText();
            		} else if(sTagName.equals("plainNo2")) {
            			sPlainNo2 = xpp.getText();
            		} else if(sTagName.equals("vehId2")) {
            			sVehicleId2 = xpp.getText();
            		} else if(sTagName.equals("stationNm1")) {
            			sStationName1 = xpp.getText();
            		} else if(sTagName.equals("stationNm2")) {
            			sStationName2 = xpp.getText();
            		} else if(sTagName.equals("rerideNum1")) {
            			sReride_Num1 = xpp.getText();
            		} else if(sTagName.equals("rerideNum2")) {
            			sReride_Num2 = xpp.getText();
            		} else if(sTagName.equals("term")) {
            			sTerm = xpp.getText();
            		} else if(sTagName.equals("adirection")) {
            			sAdirection = xpp.getText();
            		} else if(sTagName.equals("nxtStn")) {
            			sNextStation = xpp.getText();
            		}
            	}
                break;
            }
            case XmlPullParser.END_TAG: {
            	sTagName = xpp.getName();
               	//모든걸 체크하고 등록한다
               	if(sTagName.equals("itemList")) {
               		// Empty or negative values become 0. Integer.parseInt runs twice per value and
               		// throws NumberFormatException on non-numeric text, which ends the whole
               		// method.
               		int iStaOrd = TextUtils.isEmpty(sStaOrd) || Integer.parseInt(sStaOrd) < 0 ? 0 : Integer.parseInt(sStaOrd);
               		int iSectOrd1 = TextUtils.isEmpty(sSectOrd1) || Integer.parseInt(sSectOrd1) < 0 ? 0 : Integer.parseInt(sSectOrd1);
    				int iSectOrd2 = TextUtils.isEmpty(sSectOrd2) || Integer.parseInt(sSectOrd2) < 0 ? 0 : Integer.parseInt(sSectOrd2);
    				
    				//남은 정류소 수를 역으로 계산한다, 구간 순번이 없으면 0이 된다
    				iSectOrd1 = iSectOrd1 == 0 ? iStaOrd : iSectOrd1;
    				// Example: staOrd 15 and sectOrd1 12 give "3". An absent or zero sectOrd1
    				// becomes 15 and gives "0". A sectOrd1 of 18 gives "-3", which is stored as
    				// is.
    				String sPosition1 = String.valueOf(iStaOrd - iSectOrd1);
    				
    				iSectOrd2 = iSectOrd2 == 0 ? iStaOrd : iSectOrd2;
    				String sPosition2 = String.valueOf(iStaOrd - iSectOrd2);

            		String sState1 = "";
            		String sState2 = "";
            		// Only the first matching keyword counts. The 막차 branch sets isLast1 to "1"
            		// but leaves the state "", even when traTime1 has a value; "OK" needs no
            		// keyword plus a non-empty traTime1. Messages here are matched as received,
            		// while the JSON sources strip spaces first.
            		if (sArrmsg1.contains("출발대기")) {
            			// 출발대기
            			sState1 = "START";
            		} else if (sArrmsg1.contains("회차대기")) {
            			// 회차대기
            			sState1 = "TURN";
            		} else if (sArrmsg1.contains("운행종료")) {
            			// 운행종료
            			sState1 = "END";
            		} else if(sArrmsg1.contains("막차")) {
            			// 막차
            			sIsLast1 = "1";
            		} else if (!TextUtils.isEmpty(sTraTime1)) {
            			sState1 = "OK";
            		}

               		// The second vehicle goes through the same checks in the same order, on
               		// arrmsg2 and traTime2.
               		if (sArrMsg2.contains("출발대기")) {
            			// 출발대기
            			sState2 = "START";
            		} else if (sArrMsg2.contains("회차대기")) {
            			// 회차대기
            			sState2 = "TURN";
            		} else if (sArrMsg2.contains("운행종료")) {
            			// 운행종료
            			sState2 = "END";
            		} else if(sArrMsg2.contains("막차")) {
            			// 막차
            			sIsLast2 = "1";
            		} else if (!TextUtils.isEmpty(sTraTime2)) {
            			sState2 = "OK";
            		}
            		
               		// Fields absent from this response, such as the sub ids, class and direction,
               		// are set to "" explicitly rather than left at BaseVo's defaults.
               		BaseVo vBase = new BaseVo();
               		vBase.setRegion("001");
               		vBase.setRouteId(sRouteId);
               		vBase.setRouteIdSub("");
               		vBase.setRouteNumber(sRouteNumber);
               		vBase.setRouteNumberSub("");
               		vBase.setRouteClass("");
               		vBase.setRouteDirection("");
               		vBase.setRouteType(sRouteType);
               		vBase.setRouteCategory1(sRouteCategory1);
               		vBase.setRouteCategory2(sRouteCategory2);
               		vBase.setIsLast1(sIsLast1);
               		vBase.setIsLast2(sIsLast2);
               		vBase.setStopFlag1(sStopFlag1);
               		vBase.setStopFlag2(sStopFlag2);
               		vBase.setCurrentStatus1(sState1);
               		vBase.setCurrentStatus2(sState2);
               		vBase.setCurrentStationName1(sStationName1);
               		vBase.setCurrentStationName2(sStationName2);
               		vBase.setCurrentArrivalTime1(sTraTime1);
               		vBase.setCurrentArrivalTime2(sTraTime2);
               		vBase.setCurrentPosition1(sPosition1);
               		vBase.setCurrentPosition2(sPosition2);
               		// Seat counts are kept only when CommonUtil.getRemainSeatShow accepts the
               		// route type from the response; otherwise they are "-1". The check uses the
               		// type as received, before the database fallback below can fill an empty one.
               		vBase.setRemainSeatCnt1(CommonUtil.getRemainSeatShow(sRouteType) ? sReride_Num1 : "-1");
               		vBase.setRemainSeatCnt2(CommonUtil.getRemainSeatShow(sRouteType) ? sReride_Num2 : "-1");
               		vBase.setCongestion1("");
               		vBase.setCongestion2("");
               		vBase.setRouteTemp("");
               		vBase.setRouteDestName(sAdirection);
               		vBase.setNextStationName(sNextStation);
               		// StationOrder keeps the raw staOrd text, not the clamped number.
               		vBase.setStationOrder(sStaOrd);
               		
               		vBase.setVehicleId1(sVehicleId1);
               		vBase.setVehicleId2(sVehicleId2);
               		vBase.setVehicleNumber1(sPlainNo1);
               		vBase.setVehicleNumber2(sPlainNo2);
               		vBase.setRouteInfo("");
               		
               		vBase.setWeekInterval(sTerm);
               		vBaseVoList.add(vBase);
               		
               		// Every accumulated field is reset after each route, so an item missing a tag
               		// cannot show the previous route's value.
               		sPlainNo2 = "";
		        	sStaOrd = "";
		        	sSectOrd1 = "";
		        	sSectOrd2 = "";
	                sArrmsg1 = "";
		    		sTraTime1 = "";
		    		sRouteNumber = "";
		            sArrMsg2 = "";
		        	sRouteId = "";
		    		sTraTime2 = "";
		    		sRouteType = "";
               		sRouteCategory1 = ""; 
               		sRouteCategory2 = "";
               		sIsLast1 = "";
               		sIsLast2 = "";
               		sStopFlag1 = "";
               		sStopFlag2 = "";
               		sStationName1 = "";
               		sStationName2 = "";
               		sReride_Num1 = "";
		        	sReride_Num2 = "";
		        	sAdirection = "";
               		sNextStation = "";
               		sVehicleId1 = "";
               		sVehicleId2 = "";
               		sPlainNo1 = "";
		        	sTerm = "";
               		
           			bValid = false;
               	}
                break;
            }
			}
            eventType = xpp.next();
		}
		
		for(BaseVo vBase : vBaseVoList) {
			String sRouteIdKey = vBase.getRouteId();
			// RouteIdSub was set to "" on every entry, so the lookup uses the route id with an
			// empty sub id.
			String sRouteIdSubKey = vBase.getRouteIdSub();
			BaseVo vBaseRoute = StationDatabase.getInstance(vContext).getRouteIdPk("001", sRouteIdKey, sRouteIdSubKey);
			vBase.setRegion("001");
			// Null or empty database values become "", so these three fields are never null in the
			// result.
			vBase.setStartStation(TextUtils.isEmpty(vBaseRoute.getStartStation()) ? "" : vBaseRoute.getStartStation());
			vBase.setLastStation(TextUtils.isEmpty(vBaseRoute.getLastStation()) ? "" : vBaseRoute.getLastStation());
			vBase.setRouteArea(TextUtils.isEmpty(vBaseRoute.getRouteArea()) ? "" : vBaseRoute.getRouteArea());
			
			// Example of the fallback: a response type "" with database type "3" gives "3", and ""
			// with "" gives "9".
			if(TextUtils.isEmpty(vBase.getRouteType())) {
				//노선 유형이 없으면 db 값을 쓴다
				vBase.setRouteType(TextUtils.isEmpty(vBaseRoute.getRouteType()) ? "9" : vBaseRoute.getRouteType());
			} 
		}
		
		// Sorting comes after the fallback, so every entry being compared has a non-empty route
		// type.
		Collections.sort(vBaseVoList, new CommonUtil.RouteTypeAscComparator());
		
		return vBaseVoList;
	}
	
	
	/**
	 * Mobile JSON version of the station arrival list, with the same fields and rules as
	 * seoulStationRealApi. Plates, station names and route type are trimmed, and all spaces are
	 * removed from the arrival messages before keyword matching.
	 */
	public static ArrayList<BaseVo> seoulStationRealBusMobile(Context vContext, int iConnectTimeOut, int iTimeOut, String sStationQr) throws Exception {
		String sFinalUrl = "";
		String sResult = "";
		
		sFinalUrl = "http://m.bus.go.kr/mBus/bus/getStationByUid.bms?arsId=" + sStationQr;

        ArrayList<BaseVo> vBaseVoList = new ArrayList<BaseVo>();
		
		int iCnt = 1;
		boolean bRepeat = false;
		JSONArray vResultListArray = new JSONArray();
		
		do {
			try {
				sResult = getOkHttpClient(iConnectTimeOut, iTimeOut, sFinalUrl, null, null, null, null);
				JSONObject vJsonObject = new JSONObject(sResult);
				vResultListArray = vJsonObject.getJSONArray("resultList");
				bRepeat = false;
			} catch (Exception e) {
				if (iCnt >= 2) {
					throw e;
				}
				++iCnt;
				SystemClock.sleep(500L);
				bRepeat = true;
			}
			Logger.i(TAG, bRepeat +"  iCnt   " + iCnt);
		} while(bRepeat);
		
		for(int i=0; i<vResultListArray.length(); i++) {
			JSONObject vJsonObj = vResultListArray.getJSONObject(i);

			String sIsLast1 = vJsonObj.isNull("isLast1") ? "" : vJsonObj.getString("isLast1");
			String sRouteCategory2 = vJsonObj.isNull("busType2") ? "" : vJsonObj.getString("busType2");
			String sRouteId = vJsonObj.isNull("busRouteId") ? "" : vJsonObj.getString("busRouteId");
			String sVehicleId2 = vJsonObj.isNull("vehId2") ? "" : vJsonObj.getString("vehId2");
			String sCurrentStationName1 = vJsonObj.isNull("stationNm1") ? "" : vJsonObj.getString("stationNm1").trim();
			String sRouteCategory1 = vJsonObj.isNull("busType1") ? "" : vJsonObj.getString("busType1");
			String sSectOrd1 = vJsonObj.isNull("sectOrd1") ? "" : vJsonObj.getString("sectOrd1");
			String sCurrentArrivalTime1 = vJsonObj.isNull("traTime1") ? "" : vJsonObj.getString("traTime1");
			String sRouteDestName = vJsonObj.isNull("adirection") ? "" : vJsonObj.getString("adirection");
			String sTerm = vJsonObj.isNull("term") ? "" : vJsonObj.getString("term");
			String sCurrentArrivalTime2 = vJsonObj.isNull("traTime2") ? "" : vJsonObj.getString("traTime2");
			String sRouteNumber = vJsonObj.isNull("rtNm") ? "" : vJsonObj.getString("rtNm");
			String sIsLast2 = vJsonObj.isNull("isLast2") ? "" : vJsonObj.getString("isLast2");
			// Plates are trimmed here. The single-route mobile call stores them untrimmed.
			String sVehicleNumber1 = vJsonObj.isNull("plainNo1") ? "" : vJsonObj.getString("plainNo1").trim();
			String sCurrentStationName2 = vJsonObj.isNull("stationNm2") ? "" : vJsonObj.getString("stationNm2").trim();
			String sStopFlag1 = vJsonObj.isNull("isArrive1") ? "" : vJsonObj.getString("isArrive1");
			String sRouteType = vJsonObj.isNull("routeType") ? "" : vJsonObj.getString("routeType").trim();
			String sVehicleId1 = vJsonObj.isNull("vehId1") ? "" : vJsonObj.getString("vehId1");
			String sVehicleNumber2 = vJsonObj.isNull("plainNo2") ? "" : vJsonObj.getString("plainNo2").trim();
			String sStationOrd = vJsonObj.isNull("staOrd") ? "" : vJsonObj.getString("staOrd");
			String sSectOrd2 = vJsonObj.isNull("sectOrd2") ? "" : vJsonObj.getString("sectOrd2");
			String sStopFlag2 = vJsonObj.isNull("isArrive2") ? "" : vJsonObj.getString("isArrive2");
			String sRemainSeatCnt1 = vJsonObj.isNull("rerideNum1") ? "" : vJsonObj.getString("rerideNum1");
			String sRemainSeatCnt2 = vJsonObj.isNull("rerideNum2") ? "" : vJsonObj.getString("rerideNum2");
        	
			// Same clamping and position rule as the XML parser: empty or negative becomes 0, and
			// a zero sectOrd makes the position "0".
			int iStaOrd = TextUtils.isEmpty(sStationOrd) || Integer.parseInt(sStationOrd) < 0 ? 0 : Integer.parseInt(sStationOrd);
       		int iSectOrd1 = TextUtils.isEmpty(sSectOrd1) || Integer.parseInt(sSectOrd1) < 0 ? 0 : Integer.parseInt(sSectOrd1);
			int iSectOrd2 = TextUtils.isEmpty(sSectOrd2) || Integer.parseInt(sSectOrd2) < 0 ? 0 : Integer.parseInt(sSectOrd2);
			
			//남은 정류소 수를 역으로 계산한다, 구간 순번이 없으면 0이 된다
			iSectOrd1 = iSectOrd1 == 0 ? iStaOrd : iSectOrd1;
			String sPosition1 = String.valueOf(iStaOrd - iSectOrd1);
			
			iSectOrd2 = iSectOrd2 == 0 ? iStaOrd : iSectOrd2;
			String sPosition2 = String.valueOf(iStaOrd - iSectOrd2);
			
			// replace removes every space, so an arrmsg1 of "출발 대기" becomes "출발대기" and matches the
			// first branch.
			String sArrmsg1 = vJsonObj.isNull("arrmsg1") ? "" : vJsonObj.getString("arrmsg1").replace(" ", "");
	        String sArrmsg2 = vJsonObj.isNull("arrmsg2") ? "" : vJsonObj.getString("arrmsg2").replace(" ", "");
       		
    		String sState1 = "";
    		String sState2 = "";
    		
    		if (sArrmsg1.contains("출발대기")) {
    			// 출발대기
    			sState1 = "START";
    		} else if (sArrmsg1.contains("회차대기")) {
    			// 회차대기
    			sState1 = "TURN";
    		} else if (sArrmsg1.contains("운행종료")) {
    			// 운행종료
    			sState1 = "END";
    		} else if(sArrmsg1.contains("막차")) {
    			// 막차
    			sIsLast1 = "1";
    		} else if (!TextUtils.isEmpty(sCurrentArrivalTime1)) {
    			sState1 = "OK";
    		}

       		if (sArrmsg2.contains("출발대기")) {
    			// 출발대기
    			sState2 = "START";
    		} else if (sArrmsg2.contains("회차대기")) {
    			// 회차대기
    			sState2 = "TURN";
    		} else if (sArrmsg2.contains("운행종료")) {
    			// 운행종료
    			sState2 = "END";
    		} else if(sArrmsg2.contains("막차")) {
    			// 막차
    			sIsLast2 = "1";
    		} else if (!TextUtils.isEmpty(sCurrentArrivalTime2)) {
    			sState2 = "OK";
    		}
			
       		String sNextStation = vJsonObj.isNull("nxtStn") ? "" : vJsonObj.getString("nxtStn");
    		
       		BaseVo vBase = new BaseVo();
       		vBase.setRegion("001");
       		vBase.setRouteId(sRouteId);
       		vBase.setRouteIdSub("");
       		vBase.setRouteNumber(sRouteNumber);
       		vBase.setRouteNumberSub("");
       		vBase.setRouteClass("");
       		vBase.setRouteDirection("");
       		vBase.setRouteType(sRouteType);
       		vBase.setRouteCategory1(sRouteCategory1);
       		vBase.setRouteCategory2(sRouteCategory2);
       		vBase.setIsLast1(sIsLast1);
       		vBase.setIsLast2(sIsLast2);
       		vBase.setStopFlag1(sStopFlag1);
       		vBase.setStopFlag2(sStopFlag2);
       		vBase.setCurrentStatus1(sState1);
       		vBase.setCurrentStatus2(sState2);
       		vBase.setCurrentStationName1(sCurrentStationName1);
       		vBase.setCurrentStationName2(sCurrentStationName2);
       		vBase.setCurrentArrivalTime1(sCurrentArrivalTime1);
       		vBase.setCurrentArrivalTime2(sCurrentArrivalTime2);
       		vBase.setCurrentPosition1(sPosition1);
       		vBase.setCurrentPosition2(sPosition2);
       		// Same seat rule as the XML variant: "-1" unless CommonUtil.getRemainSeatShow accepts
       		// the route type.
       		vBase.setRemainSeatCnt1(CommonUtil.getRemainSeatShow(sRouteType) ? sRemainSeatCnt1 : "-1");
       		vBase.setRemainSeatCnt2(CommonUtil.getRemainSeatShow(sRouteType) ? sRemainSeatCnt2 : "-1");
       		vBase.setCongestion1("");
       		vBase.setCongestion2("");
       		vBase.setRouteTemp("");
       		vBase.setRouteDestName(sRouteDestName);
       		vBase.setNextStationName(sNextStation);
       		vBase.setStationOrder(sStationOrd);
       		
       		vBase.setVehicleId1(sVehicleId1);
       		vBase.setVehicleId2(sVehicleId2);
       		vBase.setVehicleNumber1(sVehicleNumber1);
       		vBase.setVehicleNumber2(sVehicleNumber2);
       		vBase.setRouteInfo("");
       		
       		vBase.setWeekInterval(sTerm);
       		vBaseVoList.add(vBase);
        }
		
		// Route extras and the route-type fallback are applied after all rows are built, so
		// sorting below sees completed entries.
		for(BaseVo vBase : vBaseVoList) {
			String sRouteIdKey = vBase.getRouteId();
			String sRouteIdSubKey = vBase.getRouteIdSub();
			BaseVo vBaseRoute = StationDatabase.getInstance(vContext).getRouteIdPk("001", sRouteIdKey, sRouteIdSubKey);
			vBase.setRegion("001");
			vBase.setStartStation(TextUtils.isEmpty(vBaseRoute.getStartStation()) ? "" : vBaseRoute.getStartStation());
			vBase.setLastStation(TextUtils.isEmpty(vBaseRoute.getLastStation()) ? "" : vBaseRoute.getLastStation());
			vBase.setRouteArea(TextUtils.isEmpty(vBaseRoute.getRouteArea()) ? "" : vBaseRoute.getRouteArea());
			
			if(TextUtils.isEmpty(vBase.getRouteType())) {
				//노선 유형이 없으면 db 값을 쓴다
				vBase.setRouteType(TextUtils.isEmpty(vBaseRoute.getRouteType()) ? "9" : vBaseRoute.getRouteType());
			} 
		}
		
		// Sorted with the same comparator as the XML and TOPIS station lists.
		Collections.sort(vBaseVoList, new CommonUtil.RouteTypeAscComparator());
		
		return vBaseVoList;
	}
	
	/**
	 * 정류소 도착 정보
	 */
	public static ArrayList<BaseVo> seoulStationRealCommon(Context vContext, String sStationQr) throws Exception {
		// Station arrival entry point: XML, then mobile JSON, then TOPIS, each with 2 and 5 as its
		// timeout arguments. ErrorException("2001") is thrown only when all three fail.
		try {
			//1. api로 시도한다
			return seoulStationRealApi(vContext, 2, 5, sStationQr);
		} catch(Exception e) {
			e.printStackTrace();
			try {
				//2. 버스모바일로 시도한다
				return seoulStationRealBusMobile(vContext, 2, 5, sStationQr);
			} catch (Exception ee) {
				ee.printStackTrace();
				try {
					//3. 버스 정보센터로 시도한다
					return seoulStationRealTopis(vContext, 2, 5, sStationQr);
				} catch (Exception eee) {
					eee.printStackTrace();
					throw new ErrorException("2001");
				}
			}
		}
	}
	
	
	/**
	 * Gets arrival data for one route at one station from the XML by-route service, addressed by
	 * station id, route id and the station's order on that route. Instead of seat counts it fills
	 * congestion from reride_Num, gated by the rerdie_Div tags, and takes WeekInterval from
	 * StationDatabase. The list is returned in response order, unsorted.
	 */
	public static ArrayList<BaseVo> seoulStationRealOnlyApi(Context vContext, int iConnectTimeOut, int iTimeOut, String sStationIdDiff, String sRouteIdDiff, String sRouteIdSubDiff, String sStationOrdDiff, String sStationQr) throws Exception {
		
		String sFinalUrl = "";
		String sResult = "";
		
		// The query carries station id, route id and order; the QR value passed in plays no part
		// in it.
		sFinalUrl = "http://ws.bus.go.kr/api/rest/arrive/getArrInfoByRoute?ServiceKey=YOUR_SERVICE_KEY&stId=" + sStationIdDiff
				+ "&busRouteId=" + sRouteIdDiff
				+ "&ord=" + sStationOrdDiff;
		
		ArrayList<BaseVo> vBaseVoList = new ArrayList<BaseVo>();
		
		int iCnt = 1;
		boolean bRepeat = false;
		XmlPullParser xpp = null;
		
		do {
			try {
				sResult = getOkHttpClient(iConnectTimeOut, iTimeOut, sFinalUrl, null, null, null, null);
				
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				xpp = factory.newPullParser();
				xpp.setInput(new StringReader(sResult));
				
				bRepeat = false;
			} catch (Exception e) {
				if(iCnt >= 2) {
					throw e;
				}
				++iCnt;
				SystemClock.sleep(500L);
				bRepeat = true;
			}
			Logger.i(TAG, bRepeat +"  iCnt   " + iCnt);
		} while(bRepeat);
		
		int eventType = xpp.getEventType();
		
		boolean bValid = false;
		String sTagName = "";
		
		String sRouteId = "";
		String sRouteNumber = "";
		String sRouteType = "";
		
		String sStaOrd = "";
        String sSectOrd1 = "";
	    String sSectOrd2 = "";

        String sRouteCategory1 = "";
        String sRouteCategory2 = "";
	    
	    String sIsLast1 = "";
	    String sIsLast2 = "";
	    
	    String sArrmsg1 = "";
		String sTraTime1 = "";
        
		String sArrMsg2 = "";
		String sTraTime2 = "";
        
		String sStopFlag1 = "";
		String sStopFlag2 = "";
        
		String sVehicleId1 = "";
        String sPlainNo1 = "";
        
        String sVehicleId2 = "";
        String sPlainNo2 = "";
        
		String sStationName1 = "";
		
		String sStationName2 = "";
		
		String sReride_Num1 = "";
	    String sReride_Num2= "";
	    
	    String sReride_Div1 = "";
	    String sReride_Div2 = "";
	    
	    String sDir = "";
	    
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
            case XmlPullParser.START_DOCUMENT:
                break;
            case XmlPullParser.START_TAG: {
            	sTagName = xpp.getName();
            	
            	if(sTagName.equals("msgHeader")) {
            		bValid = true;
            	}
            	
            	if(sTagName.equals("itemList")) {
            		bValid = true;
            	}
                break;
            }
            case XmlPullParser.TEXT: {
            	if(bValid && !xpp.isWhitespace()) {
            		
            		if (sTagName.equals("headerCd")) {
            			if(!"0".equals(xpp.getText())) {
            				throw new ErrorException("2001");
            			}
            		} else if (sTagName.equals("busRouteId")) {
            			sRouteId = xpp.getText();
            		} else if (sTagName.equals("rtNm")) {
            			sRouteNumber = xpp.getText();
            		} else if (sTagName.equals("routeType")) {
            			sRouteType = xpp.getText();
            		} else if(sTagName.equals("staOrd")) {
            			sStaOrd = xpp.getText();
            		} else if(sTagName.equals("sectOrd1")) {
            			sSectOrd1 = xpp.getText();
            		} else if(sTagName.equals("sectOrd2")) {
            			sSectOrd2 = xpp.getText();
            		} else if(sTagName.equals("busType1")) {
            			sRouteCategory1 = xpp.getText();
            		} else if(sTagName.equals("busType2")) {
            			sRouteCategory2 = xpp.getText();
            		} else if(sTagName.equals("isLast1")) {
            			sIsLast1 = xpp.getText();
            		} else if(sTagName.equals("isLast2")) {
            			sIsLast2 = xpp.getText();
            		} else if(sTagName.equals("arrmsg1")) {
            			sArrmsg1 = xpp.getText();
            		} else if(sTagName.equals("arrmsg2")) {
            			sArrMsg2 = xpp.getText();
            		} else if(sTagName.equals("traTime1")) {
            			sTraTime1 = xpp.getText();
            		} else if(sTagName.equals("traTime2")) {
            			sTraTime2 = xpp.getText();
            		} else if(sTagName.equals("isArrive1")) {
            			sStopFlag1 = xpp.getText();
            		} else if(sTagName.equals("isArrive2")) {
            			sStopFlag2 = xpp.getText();
            		} else if(sTagName.equals("plainNo1")) {
            			sPlainNo1 = xpp.getText();
            		} else if(sTagName.equals("vehId1")) {
            			sVehicleId1 = xpp.getText();
            		} else if(sTagName.equals("plainNo2")) {
            			sPlainNo2 = xpp.getText();
            		} else if(sTagName.equals("vehId2")) {
            			sVehicleId2 = xpp.getText();
            		} else if(sTagName.equals("stationNm1")) {
            			// Current station names are trimmed when read; the other text fields are
            			// stored as received.
            			sStationName1 = xpp.getText().trim();
            		} else if(sTagName.equals("stationNm2")) {
            			sStationName2 = xpp.getText().trim();
            		} else if(sTagName.equals("reride_Num1")) {
            			sReride_Num1 = xpp.getText();
            		} else if(sTagName.equals("reride_Num2")) {
            			sReride_Num2 = xpp.getText();
            		} else if(sTagName.equals("rerdie_Div1")) {
            			sReride_Div1 = xpp.getText();
            		} else if(sTagName.equals("rerdie_Div2")) {
            			sReride_Div2 = xpp.getText();
            		} else if(sTagName.equals("dir")) {
            			sDir = xpp.getText();
            		}
            	}
                break;
            }
            case XmlPullParser.END_TAG: {
            	sTagName = xpp.getName();
        		//모든걸 체크하고 등록한다
        		if(sTagName.equals("itemList")) {
            		// Example: staOrd "20" with sectOrd1 "" gives 20 - 20 = "0" for the first
            		// vehicle's position.
            		int iStaOrd = TextUtils.isEmpty(sStaOrd) || Integer.parseInt(sStaOrd) < 0 ? 0 : Integer.parseInt(sStaOrd);
            		int iSectOrd1 = TextUtils.isEmpty(sSectOrd1) || Integer.parseInt(sSectOrd1) < 0 ? 0 : Integer.parseInt(sSectOrd1);
    				int iSectOrd2 = TextUtils.isEmpty(sSectOrd2) || Integer.parseInt(sSectOrd2) < 0 ? 0 : Integer.parseInt(sSectOrd2);
    				
    				//남은 정류소 수를 역으로 계산한다, 구간 순번이 없으면 0이 된다
    				iSectOrd1 = iSectOrd1 == 0 ? iStaOrd : iSectOrd1;
    				String sPosition1 = String.valueOf(iStaOrd - iSectOrd1);
    				
    				iSectOrd2 = iSectOrd2 == 0 ? iStaOrd : iSectOrd2;
    				String sPosition2 = String.valueOf(iStaOrd - iSectOrd2);

            		String sState1 = "";
            		String sState2 = "";
            		// Same status rules as seoulStationRealApi, on messages that keep their
            		// spaces.
            		if (sArrmsg1.contains("출발대기")) {
            			// 출발대기
            			sState1 = "START";
            		} else if (sArrmsg1.contains("회차대기")) {
            			// 회차대기
            			sState1 = "TURN";
            		} else if (sArrmsg1.contains("운행종료")) {
            			// 운행종료
            			sState1 = "END";
            		} else if(sArrmsg1.contains("막차")) {
            			// 막차
            			sIsLast1 = "1";
            		} else if (!TextUtils.isEmpty(sTraTime1)) {
            			sState1 = "OK";
            		}

               		if (sArrMsg2.contains("출발대기")) {
            			// 출발대기
            			sState2 = "START";
            		} else if (sArrMsg2.contains("회차대기")) {
            			// 회차대기
            			sState2 = "TURN";
            		} else if (sArrMsg2.contains("운행종료")) {
            			// 운행종료
            			sState2 = "END";
            		} else if(sArrMsg2.contains("막차")) {
            			// 막차
            			sIsLast2 = "1";
            		} else if (!TextUtils.isEmpty(sTraTime2)) {
            			sState2 = "OK";
            		}
            		
            		BaseVo vBase = new BaseVo();
               		vBase.setRegion("001");
               		vBase.setRouteId(sRouteId);
               		vBase.setRouteIdSub("");
               		vBase.setRouteNumber(sRouteNumber);
               		vBase.setRouteNumberSub("");
               		vBase.setRouteClass("");
               		vBase.setRouteDirection("");
               		vBase.setRouteType(sRouteType);
               		vBase.setRouteCategory1(sRouteCategory1);
               		vBase.setRouteCategory2(sRouteCategory2);
               		vBase.setIsLast1(sIsLast1);
               		vBase.setIsLast2(sIsLast2);
               		vBase.setStopFlag1(sStopFlag1);
               		vBase.setStopFlag2(sStopFlag2);
               		vBase.setCurrentStatus1(sState1);
               		vBase.setCurrentStatus2(sState2);
               		vBase.setCurrentStationName1(sStationName1);
               		vBase.setCurrentStationName2(sStationName2);
               		vBase.setCurrentArrivalTime1(sTraTime1);
               		vBase.setCurrentArrivalTime2(sTraTime2);
               		vBase.setCurrentPosition1(sPosition1);
               		vBase.setCurrentPosition2(sPosition2);
               		// Seat counts are left "" here because this call fills congestion instead.
               		vBase.setRemainSeatCnt1("");
               		vBase.setRemainSeatCnt2("");

            		//혼잡도 구분이 0이면 혼잡도를 비운다
            		vBase.setCongestion1("0".equals(sReride_Div1) ? "" : CommonUtil.getCongestionShow(sRouteType) ? sReride_Num1 : "-1");
            		vBase.setCongestion2("0".equals(sReride_Div2) ? "" : CommonUtil.getCongestionShow(sRouteType) ? sReride_Num2 : "-1");

               		vBase.setRouteTemp("");
               		// dir is trimmed here, where it is used, rather than when it is read.
               		vBase.setRouteDestName(sDir.trim());
               		vBase.setStationOrder(sStaOrd);
               		
               		vBase.setVehicleId1(sVehicleId1);
               		vBase.setVehicleId2(sVehicleId2);
               		vBase.setVehicleNumber1(sPlainNo1);
               		vBase.setVehicleNumber2(sPlainNo2);
               		vBase.setRouteInfo("");
               		vBaseVoList.add(vBase);
               		
               		// All accumulated fields are reset, so the next itemList starts from empty
               		// values.
               		sStopFlag1 = "";
               		sVehicleId2 = "";
	                sStaOrd = "";
	        		sSectOrd1 = "";
		    		sSectOrd2 = "";
	                sArrmsg1 = "";
		    		sTraTime1 = "";
		            sArrMsg2 = "";
               		sRouteId = "";
		    		sTraTime2 = "";
		        	sRouteNumber = "";
		        	sRouteType = "";
               		sIsLast1 = "";
               		sIsLast2 = "";
               		sRouteCategory1 = ""; 
               		sRouteCategory2 = "";
               		sStopFlag2 = "";
               		sStationName2 = "";
               		sReride_Div1 = "";
               		sReride_Num1 = "";
               		sReride_Div2 = "";
		        	sReride_Num2 = "";
		        	sDir = "";
               		sVehicleId1 = "";
               		sStationName1 = "";
               		sPlainNo1 = "";
               		sPlainNo2 = "";

           			bValid = false;
               	}
                break;
            }
			}
            eventType = xpp.next();
		}
		
		for(BaseVo vBase : vBaseVoList) {
			String sRouteIdKey = vBase.getRouteId();
			String sRouteIdSubKey = vBase.getRouteIdSub();
			BaseVo vBaseRoute = StationDatabase.getInstance(vContext).getRouteIdPk("001", sRouteIdKey, sRouteIdSubKey);
			vBase.setRegion("001");
			// WeekInterval comes only from the database here and defaults to "0" when empty. The
			// whole-station parsers take it from the response's term.
			vBase.setWeekInterval(TextUtils.isEmpty(vBaseRoute.getWeekInterval()) ? "0" : vBaseRoute.getWeekInterval());
			vBase.setStartStation(TextUtils.isEmpty(vBaseRoute.getStartStation()) ? "" : vBaseRoute.getStartStation());
			vBase.setLastStation(TextUtils.isEmpty(vBaseRoute.getLastStation()) ? "" : vBaseRoute.getLastStation());
			vBase.setRouteArea(TextUtils.isEmpty(vBaseRoute.getRouteArea()) ? "" : vBaseRoute.getRouteArea());
			
			if(TextUtils.isEmpty(vBase.getRouteType())) {
				//노선 유형이 없으면 db 값을 쓴다
				vBase.setRouteType(TextUtils.isEmpty(vBaseRoute.getRouteType()) ? "9" : vBaseRoute.getRouteType());
			} 
		}
		
		return vBaseVoList;
	}
	
	
	/**
	 * Mobile JSON version of the single-route arrival call. Congestion comes straight from
	 * reride_Num through CommonUtil.getCongestionShow with no division check, the destination
	 * comes from dir, no next-station name is set, and WeekInterval comes from StationDatabase.
	 * Entries are not sorted.
	 */
	public static ArrayList<BaseVo> seoulStationRealOnlyBusMobile(Context vContext, int iConnectTimeOut, int iTimeOut, String sStationIdDiff, String sRouteIdDiff, String sRouteIdSubDiff, String sStationOrdDiff, String sStationQr) throws Exception {
		
		String sFinalUrl = "";
		String sResult = "";
		
		sFinalUrl = "http://m.bus.go.kr/mBus/bus/getArrInfoByRoute.bms?stId=" + sStationIdDiff
				+ "&busRouteId=" + sRouteIdDiff
				+ "&ord=" + sStationOrdDiff;
		
		ArrayList<BaseVo> vBaseVoList = new ArrayList<BaseVo>();
		
		int iCnt = 1;
		boolean bRepeat = false;
		JSONArray vResultListArray = new JSONArray();
		
		do {
			try {
				sResult = getOkHttpClient(iConnectTimeOut, iTimeOut, sFinalUrl, null, null, null, null);
				JSONObject vJsonObject = new JSONObject(sResult);
				vResultListArray = vJsonObject.getJSONArray("resultList");
				bRepeat = false;
			} catch (Exception e) {
				if (iCnt >= 2) {
					throw e;
				}
				++iCnt;
				SystemClock.sleep(500L);
				bRepeat = true;
			}
			Logger.i(TAG, bRepeat +"  iCnt   " + iCnt);
		} while(bRepeat);
		
		for(int i=0; i<vResultListArray.length(); i++) {
			JSONObject vJsonObj = vResultListArray.getJSONObject(i);
			
			String sIsLast1 = vJsonObj.isNull("isLast1") ? "" : vJsonObj.getString("isLast1");
			String sRouteCategory2 = vJsonObj.isNull("busType2") ? "" : vJsonObj.getString("busType2");
			String sRouteId = vJsonObj.isNull("busRouteId") ? "" : vJsonObj.getString("busRouteId");
			String sVehicleId2 = vJsonObj.isNull("vehId2") ? "" : vJsonObj.getString("vehId2");
			String sCurrentStationName1 = vJsonObj.isNull("stationNm1") ? "" : vJsonObj.getString("stationNm1").trim();
			String sRouteCategory1 = vJsonObj.isNull("busType1") ? "" : vJsonObj.getString("busType1");
			String sSectOrd1 = vJsonObj.isNull("sectOrd1") ? "" : vJsonObj.getString("sectOrd1");
			String sCurrentArrivalTime1 = vJsonObj.isNull("traTime1") ? "" : vJsonObj.getString("traTime1");
			// dir becomes the destination name and is trimmed when it is set below.
			String sRouteDestName = vJsonObj.isNull("dir") ? "" : vJsonObj.getString("dir");
			String sCurrentArrivalTime2 = vJsonObj.isNull("traTime2") ? "" : vJsonObj.getString("traTime2");
			String sRouteNumber = vJsonObj.isNull("rtNm") ? "" : vJsonObj.getString("rtNm");
			String sIsLast2 = vJsonObj.isNull("isLast2") ? "" : vJsonObj.getString("isLast2");
			String sVehicleNumber1 = vJsonObj.isNull("plainNo1") ? "" : vJsonObj.getString("plainNo1");
			String sCurrentStationName2 = vJsonObj.isNull("stationNm2") ? "" : vJsonObj.getString("stationNm2").trim();
			String sStopFlag1 = vJsonObj.isNull("isArrive1") ? "" : vJsonObj.getString("isArrive1");
			String sRouteType = vJsonObj.isNull("routeType") ? "" : vJsonObj.getString("routeType");
			String sVehicleId1 = vJsonObj.isNull("vehId1") ? "" : vJsonObj.getString("vehId1");
			String sVehicleNumber2 = vJsonObj.isNull("plainNo2") ? "" : vJsonObj.getString("plainNo2");
			String sStationOrd = vJsonObj.isNull("staOrd") ? "" : vJsonObj.getString("staOrd");
			String sSectOrd2 = vJsonObj.isNull("sectOrd2") ? "" : vJsonObj.getString("sectOrd2");
			String sStopFlag2 = vJsonObj.isNull("isArrive2") ? "" : vJsonObj.getString("isArrive2");
			String sCongestion1 = vJsonObj.isNull("reride_Num1") ? "" : vJsonObj.getString("reride_Num1");
			String sCongestion2 = vJsonObj.isNull("reride_Num2") ? "" : vJsonObj.getString("reride_Num2");

			int iStaOrd = TextUtils.isEmpty(sStationOrd) || Integer.parseInt(sStationOrd) < 0 ? 0 : Integer.parseInt(sStationOrd);
			int iSectOrd1 = TextUtils.isEmpty(sSectOrd1) || Integer.parseInt(sSectOrd1) < 0 ? 0 : Integer.parseInt(sSectOrd1);
			int iSectOrd2 = TextUtils.isEmpty(sSectOrd2) || Integer.parseInt(sSectOrd2) < 0 ? 0 : Integer.parseInt(sSectOrd2);
			
			//남은 정류소 수를 역으로 계산한다, 구간 순번이 없으면 0이 된다
			iSectOrd1 = iSectOrd1 == 0 ? iStaOrd : iSectOrd1;
			String sPosition1 = String.valueOf(iStaOrd - iSectOrd1);
			
			iSectOrd2 = iSectOrd2 == 0 ? iStaOrd : iSectOrd2;
			String sPosition2 = String.valueOf(iStaOrd - iSectOrd2);
			
			// Spaces are removed from both messages before keyword matching, as in the other JSON
			// parsers.
			String sArrmsg1 = vJsonObj.isNull("arrmsg1") ? "" : vJsonObj.getString("arrmsg1").replace(" ", "");
	        String sArrmsg2 = vJsonObj.isNull("arrmsg2") ? "" : vJsonObj.getString("arrmsg2").replace(" ", "");
            		
    		String sState1 = "";
    		String sState2 = "";
    		
    		if (sArrmsg1.contains("출발대기")) {
    			// 출발대기
    			sState1 = "START";
    		} else if (sArrmsg1.contains("회차대기")) {
    			// 회차대기
    			sState1 = "TURN";
    		} else if (sArrmsg1.contains("운행종료")) {
    			// 운행종료
    			sState1 = "END";
    		} else if(sArrmsg1.contains("막차")) {
    			// 막차
    			sIsLast1 = "1";
    		} else if (!TextUtils.isEmpty(sCurrentArrivalTime1)) {
    			sState1 = "OK";
    		}

       		if (sArrmsg2.contains("출발대기")) {
    			// 출발대기
    			sState2 = "START";
    		} else if (sArrmsg2.contains("회차대기")) {
    			// 회차대기
    			sState2 = "TURN";
    		} else if (sArrmsg2.contains("운행종료")) {
    			// 운행종료
    			sState2 = "END";
    		} else if(sArrmsg2.contains("막차")) {
    			// 막차
    			sIsLast2 = "1";
    		} else if (!TextUtils.isEmpty(sCurrentArrivalTime2)) {
    			sState2 = "OK";
    		}
			
       		BaseVo vBase = new BaseVo();
       		vBase.setRegion("001");
       		vBase.setRouteId(sRouteId);
       		vBase.setRouteIdSub("");
       		vBase.setRouteNumber(sRouteNumber);
       		vBase.setRouteNumberSub("");
       		vBase.setRouteClass("");
       		vBase.setRouteDirection("");
       		vBase.setRouteType(sRouteType);
       		vBase.setRouteCategory1(sRouteCategory1);
       		vBase.setRouteCategory2(sRouteCategory2);
       		vBase.setIsLast1(sIsLast1);
       		vBase.setIsLast2(sIsLast2);
       		vBase.setStopFlag1(sStopFlag1);
       		vBase.setStopFlag2(sStopFlag2);
       		vBase.setCurrentStatus1(sState1);
       		vBase.setCurrentStatus2(sState2);
       		vBase.setCurrentStationName1(sCurrentStationName1);
       		vBase.setCurrentStationName2(sCurrentStationName2);
       		vBase.setCurrentArrivalTime1(sCurrentArrivalTime1);
       		vBase.setCurrentArrivalTime2(sCurrentArrivalTime2);
       		vBase.setCurrentPosition1(sPosition1);
       		vBase.setCurrentPosition2(sPosition2);
       		vBase.setRemainSeatCnt1("");
       		vBase.setRemainSeatCnt2("");
       		// Congestion is "-1" when CommonUtil.getCongestionShow refuses the route type.
       		// Otherwise it is the raw reride_Num text, which may be "".
       		vBase.setCongestion1(CommonUtil.getCongestionShow(sRouteType) ? sCongestion1 : "-1");
       		vBase.setCongestion2(CommonUtil.getCongestionShow(sRouteType) ? sCongestion2 : "-1");
       		vBase.setRouteTemp("");
       		vBase.setRouteDestName(sRouteDestName.trim());
       		vBase.setStationOrder(sStationOrd);
       		
       		vBase.setVehicleId1(sVehicleId1);
       		vBase.setVehicleId2(sVehicleId2);
       		vBase.setVehicleNumber1(sVehicleNumber1);
       		vBase.setVehicleNumber2(sVehicleNumber2);
       		vBase.setRouteInfo("");
       		vBaseVoList.add(vBase);
        }
		
		for(BaseVo vBase : vBaseVoList) {
			String sRouteIdKey = vBase.getRouteId();
			String sRouteIdSubKey = vBase.getRouteIdSub();
			BaseVo vBaseRoute = StationDatabase.getInstance(vContext).getRouteIdPk("001", sRouteIdKey, sRouteIdSubKey);
			vBase.setRegion("001");
			// WeekInterval defaults to "0" when the database has none, the same as in the XML
			// single-route call.
			vBase.setWeekInterval(TextUtils.isEmpty(vBaseRoute.getWeekInterval()) ? "0" : vBaseRoute.getWeekInterval());
			vBase.setStartStation(TextUtils.isEmpty(vBaseRoute.getStartStation()) ? "" : vBaseRoute.getStartStation());
			vBase.setLastStation(TextUtils.isEmpty(vBaseRoute.getLastStation()) ? "" : vBaseRoute.getLastStation());
			vBase.setRouteArea(TextUtils.isEmpty(vBaseRoute.getRouteArea()) ? "" : vBaseRoute.getRouteArea());
			
			if(TextUtils.isEmpty(vBase.getRouteType())) {
				//노선 유형이 없으면 db 값을 쓴다
				vBase.setRouteType(TextUtils.isEmpty(vBaseRoute.getRouteType()) ? "9" : vBaseRoute.getRouteType());
			} 
		}
		
		return vBaseVoList;
	}
	
	/**
	 * Single-route arrival entry point: XML, mobile JSON, then TOPIS. The TOPIS step queries the
	 * whole station by sStationQr and filters by route id, so it depends on the QR value, while
	 * the first two steps address the station by id and order.
	 */
	public static ArrayList<BaseVo> seoulStationRealOnlyCommon(Context vContext, String sStationIdDiff, String sRouteIdDiff, String sRouteIdSubDiff, String sStationOrdDiff, String sStationQr) throws Exception {
		try {
			//1. api로 시도한다
			return seoulStationRealOnlyApi(vContext, 2, 5, sStationIdDiff, sRouteIdDiff, sRouteIdSubDiff, sStationOrdDiff, sStationQr);
		} catch(Exception e) {
			e.printStackTrace();
			try {
				//2. 버스모바일로 시도한다
				return seoulStationRealOnlyBusMobile(vContext, 2, 5, sStationIdDiff, sRouteIdDiff, sRouteIdSubDiff, sStationOrdDiff, sStationQr);
			} catch (Exception ee) {
				ee.printStackTrace();
				try {
					//3. 버스 정보센터로 시도한다
					return seoulStationRealOnlyTopis(vContext, 2, 5, sStationIdDiff, sRouteIdDiff, sRouteIdSubDiff, sStationOrdDiff, sStationQr);
				} catch (Exception eee) {
					eee.printStackTrace();
					throw new ErrorException("2001");
				}
			}
		}
	}
	
	/**
	 * 정류소 도착 정보 중 지정한 노선만 topis로 조회
	 */
	public static ArrayList<BaseVo> seoulStationRealOnlyTopis(Context vContext, int iConnectTimeOut, int iTimeOut, String sStationIdDiff, String sRouteIdDiff, String sRouteIdSubDiff, String sStationOrdDiff, String sStationQr) throws Exception {
		
		// TOPIS version of the single-route arrival call. It fetches all arrivals at the station
		// whose arsId is sStationQr and keeps only rows whose busRouteId equals sRouteIdDiff.
		// Field handling matches seoulStationRealTopis, including seat counts and term, but the
		// result is sorted with CommonUtil.CurrentStatusComparator.
		String sFinalUrl = "";
		String sParam = "";
		String sResult = "";
		
		// The station is selected by arsId inside sParam; the route filter is applied locally
		// below.
		sParam = "url=http://175.193.202.133:8099/api/rest/stationinfo/getStationByUidDetourAt&arsId=" + sStationQr;
		sFinalUrl = "https://topis.seoul.go.kr/map/getBusStn.do";
		
		ArrayList<BaseVo> vBaseVoList = new ArrayList<BaseVo>();
		
		int iCnt = 1;
		boolean bRepeat = false;
		JSONArray vResultListArray = new JSONArray();
		
		do {
			try {
				sResult = getOkHttpClient(iConnectTimeOut, iTimeOut, sFinalUrl, sParam, null, null, null);
				JSONObject vJsonObject = new JSONObject(sResult);
				
				vResultListArray = vJsonObject.getJSONArray("rows");
				bRepeat = false;
			} catch (Exception e) {
				if (iCnt >= 2) {
					throw e;
				}
				++iCnt;
				SystemClock.sleep(500L);
				bRepeat = true;
			}
			Logger.i(TAG, bRepeat +"  iCnt   " + iCnt);
		} while(bRepeat);
		
		for(int i=0; i<vResultListArray.length(); i++) {
			JSONObject vJsonObj = vResultListArray.getJSONObject(i);
			String sRouteId = vJsonObj.isNull("busRouteId") ? "" : vJsonObj.getString("busRouteId");
			Logger.i(TAG, "SeoulParser_오후 12:11_2091_seoulStationRealOnlyTopis=" + sRouteIdDiff + "=" + sRouteId);
			// Rows for other routes are skipped entirely. If no row matches, the caller receives
			// an empty list rather than an exception.
			if(sRouteIdDiff.equals(sRouteId)) {
        		String sSectOrd1 = vJsonObj.isNull("sectOrd1") ? "" : vJsonObj.getString("sectOrd1");
        		String sSectOrd2 = vJsonObj.isNull("sectOrd2") ? "" : vJsonObj.getString("sectOrd2");

        		String sRouteCategory1 = vJsonObj.isNull("busType1") ? "" : vJsonObj.getString("busType1");
        		String sRouteCategory2 = vJsonObj.isNull("busType2") ? "" : vJsonObj.getString("busType2");
	            
        		String sVehicleId1 = vJsonObj.isNull("vehId1") ? "" : vJsonObj.getString("vehId1");
	            String sVehicleId2 = vJsonObj.isNull("vehId2") ? "" : vJsonObj.getString("vehId2");
	            
		    	String sTraTime1 = vJsonObj.isNull("traTime1") ? "" : vJsonObj.getString("traTime1");
				String sStationOrd = vJsonObj.isNull("staOrd") ? "" : vJsonObj.getString("staOrd");
		    	String sRouteNumber = vJsonObj.isNull("rtNm") ? "" : vJsonObj.getString("rtNm");
		    	String sTraTime2 = vJsonObj.isNull("traTime2") ? "" : vJsonObj.getString("traTime2");
        		
		    	String sRouteType = vJsonObj.isNull("routeType") ? "" : vJsonObj.getString("routeType").trim();
        		String sVehicleNumber1 = vJsonObj.isNull("plainNo1") ? "" : vJsonObj.getString("plainNo1");
        		String sVehicleNumber2 = vJsonObj.isNull("plainNo2") ? "" : vJsonObj.getString("plainNo2");
		    	String sNextStation = vJsonObj.isNull("nxtStn") ? "" : vJsonObj.getString("nxtStn");
        		String sTerm = vJsonObj.isNull("term") ? "" : vJsonObj.getString("term");
                String sStopFlag1 = vJsonObj.isNull("isArrive1") ? "" : vJsonObj.getString("isArrive1");
        		String sStopFlag2 = vJsonObj.isNull("isArrive2") ? "" : vJsonObj.getString("isArrive2");
		    	String sRouteDestName = vJsonObj.isNull("adirection") ? "" : vJsonObj.getString("adirection");
        		String sStationName1 = vJsonObj.isNull("stationNm1") ? "" : vJsonObj.getString("stationNm1");
        		String sStationName2 = vJsonObj.isNull("stationNm2") ? "" : vJsonObj.getString("stationNm2");
        		
        		String sReride_Num1 = vJsonObj.isNull("rerideNum1") ? "" : vJsonObj.getString("rerideNum1");
			    String sReride_Num2 = vJsonObj.isNull("rerideNum2") ? "" : vJsonObj.getString("rerideNum2");

	            String sIsLast1 = vJsonObj.isNull("isLast1") ? "" : vJsonObj.getString("isLast1");
        		String sIsLast2 = vJsonObj.isNull("isLast2") ? "" : vJsonObj.getString("isLast2");
        		
        		String sArrmsg1 = vJsonObj.isNull("arrmsg1") ? "" : vJsonObj.getString("arrmsg1").replace(" ", "");
		        String sArrMsg2 = vJsonObj.isNull("arrmsg2") ? "" : vJsonObj.getString("arrmsg2").replace(" ", "");
        		
        		// The arrival times are copied unchanged, so the status check and the stored time
        		// use the same text.
        		String sCurrentArrivalTime1 = sTraTime1;
        		String sCurrentArrivalTime2 = sTraTime2;
        		
        		String sState1 = "";
        		String sState2 = "";
        		
        		if (sArrmsg1.contains("출발대기")) {
        			// 출발대기
        			sState1 = "START";
        		} else if (sArrmsg1.contains("회차대기")) {
        			// 회차대기
        			sState1 = "TURN";
        		} else if (sArrmsg1.contains("운행종료")) {
        			// 운행종료
        			sState1 = "END";
        		} else if(sArrmsg1.contains("막차")) {
        			// 막차
        			sIsLast1 = "1";
        		} else if (!TextUtils.isEmpty(sCurrentArrivalTime1)) {
        			sState1 = "OK";
        		}

           		if (sArrMsg2.contains("출발대기")) {
        			// 출발대기
        			sState2 = "START";
        		} else if (sArrMsg2.contains("회차대기")) {
        			// 회차대기
        			sState2 = "TURN";
        		} else if (sArrMsg2.contains("운행종료")) {
        			// 운행종료
        			sState2 = "END";
        		} else if(sArrMsg2.contains("막차")) {
        			// 막차
        			sIsLast2 = "1";
        		} else if (!TextUtils.isEmpty(sCurrentArrivalTime2)) {
        			sState2 = "OK";
        		}
    			
        		// The remaining-stop count is computed after the status here. The two steps share
        		// no variables, so their order does not change the result.
        		int iStaOrd = TextUtils.isEmpty(sStationOrd) || Integer.parseInt(sStationOrd) < 0 ? 0 : Integer.parseInt(sStationOrd);
        		int iSectOrd1 = TextUtils.isEmpty(sSectOrd1) || Integer.parseInt(sSectOrd1) < 0 ? 0 : Integer.parseInt(sSectOrd1);
        		int iSectOrd2 = TextUtils.isEmpty(sSectOrd2) || Integer.parseInt(sSectOrd2) < 0 ? 0 : Integer.parseInt(sSectOrd2);
        		
        		//남은 정류소 수를 역으로 계산한다, 구간 순번이 없으면 0이 된다
        		iSectOrd1 = iSectOrd1 == 0 ? iStaOrd : iSectOrd1;
        		String sPosition1 = String.valueOf(iStaOrd - iSectOrd1);
        		
        		iSectOrd2 = iSectOrd2 == 0 ? iStaOrd : iSectOrd2;
        		String sPosition2 = String.valueOf(iStaOrd - iSectOrd2);
        		
               	BaseVo vBase = new BaseVo();
           		vBase.setRegion("001");
           		vBase.setRouteId(sRouteId);
           		vBase.setRouteIdSub("");
           		vBase.setRouteNumber(sRouteNumber);
           		vBase.setRouteNumberSub("");
           		vBase.setRouteClass("");
           		vBase.setRouteDirection("");
           		vBase.setRouteType(sRouteType);
           		vBase.setRouteCategory1(sRouteCategory1);
        		vBase.setRouteCategory2(sRouteCategory2);
           		vBase.setIsLast1(sIsLast1);
           		vBase.setIsLast2(sIsLast2);
           		vBase.setStopFlag1(sStopFlag1);
           		vBase.setStopFlag2(sStopFlag2);
           		vBase.setCurrentStatus1(sState1);
           		vBase.setCurrentStatus2(sState2);
           		vBase.setCurrentStationName1(sStationName1);
           		vBase.setCurrentStationName2(sStationName2);
           		vBase.setCurrentArrivalTime1(sCurrentArrivalTime1);
           		vBase.setCurrentArrivalTime2(sCurrentArrivalTime2);
           		vBase.setCurrentPosition1(sPosition1);
           		vBase.setCurrentPosition2(sPosition2);
           		// Seat counts follow CommonUtil.getRemainSeatShow as in the whole-station calls,
           		// while congestion stays "".
           		vBase.setRemainSeatCnt1(CommonUtil.getRemainSeatShow(sRouteType) ? sReride_Num1 : "-1");
           		vBase.setRemainSeatCnt2(CommonUtil.getRemainSeatShow(sRouteType) ? sReride_Num2 : "-1");
           		vBase.setCongestion1("");
           		vBase.setCongestion2("");
           		vBase.setRouteTemp("");
           		vBase.setRouteDestName(sRouteDestName);
           		vBase.setNextStationName(sNextStation);
           		vBase.setStationOrder(sStationOrd);
           		
           		vBase.setVehicleId1(sVehicleId1);
           		vBase.setVehicleId2(sVehicleId2);
           		vBase.setVehicleNumber1(sVehicleNumber1);
           		vBase.setVehicleNumber2(sVehicleNumber2);
           		vBase.setRouteInfo("");
           		
           		vBase.setWeekInterval(sTerm);
           		vBaseVoList.add(vBase);
			}
		}
		
		for(BaseVo vBase : vBaseVoList) {
			String sRouteIdKey = vBase.getRouteId();
			String sRouteIdSubKey = vBase.getRouteIdSub();
			BaseVo vBaseRoute = StationDatabase.getInstance(vContext).getRouteIdPk("001", sRouteIdKey, sRouteIdSubKey);
			vBase.setRegion("001");
			vBase.setStartStation(TextUtils.isEmpty(vBaseRoute.getStartStation()) ? "" : vBaseRoute.getStartStation());
			vBase.setLastStation(TextUtils.isEmpty(vBaseRoute.getLastStation()) ? "" : vBaseRoute.getLastStation());
			vBase.setRouteArea(TextUtils.isEmpty(vBaseRoute.getRouteArea()) ? "" : vBaseRoute.getRouteArea());
			
			if(TextUtils.isEmpty(vBase.getRouteType())) {
				//노선 유형이 없으면 db 값을 쓴다
				vBase.setRouteType(TextUtils.isEmpty(vBaseRoute.getRouteType()) ? "9" : vBaseRoute.getRouteType());
			} 
		}
		
		// CurrentStatusComparator is used here, while the whole-station lists use
		// RouteTypeAscComparator.
		Collections.sort(vBaseVoList, new CommonUtil.CurrentStatusComparator());
		
		return vBaseVoList;
	}
	
	/**
	 * 정류소 도착 정보 topis
	 */
	public static ArrayList<BaseVo> seoulStationRealTopis(Context vContext, int iConnectTimeOut, int iTimeOut, String sStationQr) throws Exception {
		
		// TOPIS version of the station arrival list. Every row at the station whose arsId is
		// sStationQr becomes an entry with the same status, position and seat rules as the XML
		// variant, except that messages are space-stripped first. Route extras come from
		// StationDatabase, and the list is sorted with CommonUtil.RouteTypeAscComparator.
		String sFinalUrl = "";
		String sParam = "";
		String sResult = "";
		
		// The station's arsId is sent inside sParam, with a fixed endpoint that differs from the
		// route-map TOPIS calls.
		sParam = "url=http://175.193.202.133:8099/api/rest/stationinfo/getStationByUidDetourAt&arsId=" + sStationQr;
		sFinalUrl = "https://topis.seoul.go.kr/map/getBusStn.do";
		
		ArrayList<BaseVo> vBaseVoList = new ArrayList<BaseVo>();
		
		int iCnt = 1;
		boolean bRepeat = false;
		JSONArray vResultListArray = new JSONArray();
		
		do {
			try {
				sResult = getOkHttpClient(iConnectTimeOut, iTimeOut, sFinalUrl, sParam, null, null, null);
				JSONObject vJsonObject = new JSONObject(sResult);
				
				vResultListArray = vJsonObject.getJSONArray("rows");
				bRepeat = false;
			} catch (Exception e) {
				if (iCnt >= 2) {
					throw e;
				}
				++iCnt;
				SystemClock.sleep(500L);
				bRepeat = true;
			}
			Logger.i(TAG, bRepeat +"  iCnt   " + iCnt);
		} while(bRepeat);
		
		for(int i=0; i<vResultListArray.length(); i++) {
			JSONObject vJsonObj = vResultListArray.getJSONObject(i);
			
    		String sSectOrd1 = vJsonObj.isNull("sectOrd1") ? "" : vJsonObj.getString("sectOrd1");
    		String sSectOrd2 = vJsonObj.isNull("sectOrd2") ? "" : vJsonObj.getString("sectOrd2");

    		String sRouteCategory1 = vJsonObj.isNull("busType1") ? "" : vJsonObj.getString("busType1");
    		String sRouteCategory2 = vJsonObj.isNull("busType2") ? "" : vJsonObj.getString("busType2");
            
    		String sVehicleId1 = vJsonObj.isNull("vehId1") ? "" : vJsonObj.getString("vehId1");
            String sVehicleId2 = vJsonObj.isNull("vehId2") ? "" : vJsonObj.getString("vehId2");
            
	    	String sTraTime1 = vJsonObj.isNull("traTime1") ? "" : vJsonObj.getString("traTime1");
			String sStationOrd = vJsonObj.isNull("staOrd") ? "" : vJsonObj.getString("staOrd");
	    	String sRouteNumber = vJsonObj.isNull("rtNm") ? "" : vJsonObj.getString("rtNm");
	    	String sTraTime2 = vJsonObj.isNull("traTime2") ? "" : vJsonObj.getString("traTime2");
    		
	    	String sRouteType = vJsonObj.isNull("routeType") ? "" : vJsonObj.getString("routeType").trim();
            String sRouteId = vJsonObj.isNull("busRouteId") ? "" : vJsonObj.getString("busRouteId");
    		String sVehicleNumber1 = vJsonObj.isNull("plainNo1") ? "" : vJsonObj.getString("plainNo1");
    		String sVehicleNumber2 = vJsonObj.isNull("plainNo2") ? "" : vJsonObj.getString("plainNo2");
	    	String sNextStation = vJsonObj.isNull("nxtStn") ? "" : vJsonObj.getString("nxtStn");
    		String sTerm = vJsonObj.isNull("term") ? "" : vJsonObj.getString("term");
            String sStopFlag1 = vJsonObj.isNull("isArrive1") ? "" : vJsonObj.getString("isArrive1");
    		String sStopFlag2 = vJsonObj.isNull("isArrive2") ? "" : vJsonObj.getString("isArrive2");
	    	String sRouteDestName = vJsonObj.isNull("adirection") ? "" : vJsonObj.getString("adirection");
    		String sStationName1 = vJsonObj.isNull("stationNm1") ? "" : vJsonObj.getString("stationNm1");
    		String sStationName2 = vJsonObj.isNull("stationNm2") ? "" : vJsonObj.getString("stationNm2");
    		
    		String sReride_Num1 = vJsonObj.isNull("rerideNum1") ? "" : vJsonObj.getString("rerideNum1");
		    String sReride_Num2 = vJsonObj.isNull("rerideNum2") ? "" : vJsonObj.getString("rerideNum2");

            String sIsLast1 = vJsonObj.isNull("isLast1") ? "" : vJsonObj.getString("isLast1");
    		String sIsLast2 = vJsonObj.isNull("isLast2") ? "" : vJsonObj.getString("isLast2");
    		
    		// Spaces are removed before matching, so keyword checks ignore spacing in the message.
    		String sArrmsg1 = vJsonObj.isNull("arrmsg1") ? "" : vJsonObj.getString("arrmsg1").replace(" ", "");
	        String sArrMsg2 = vJsonObj.isNull("arrmsg2") ? "" : vJsonObj.getString("arrmsg2").replace(" ", "");
    		
    		String sCurrentArrivalTime1 = sTraTime1;
    		String sCurrentArrivalTime2 = sTraTime2;
    		
    		String sState1 = "";
    		String sState2 = "";
    		
    		if (sArrmsg1.contains("출발대기")) {
    			// 출발대기
    			sState1 = "START";
    		} else if (sArrmsg1.contains("회차대기")) {
    			// 회차대기
    			sState1 = "TURN";
    		} else if (sArrmsg1.contains("운행종료")) {
    			// 운행종료
    			sState1 = "END";
    		} else if(sArrmsg1.contains("막차")) {
    			// 막차
    			sIsLast1 = "1";
    		} else if (!TextUtils.isEmpty(sCurrentArrivalTime1)) {
    			sState1 = "OK";
    		}

       		if (sArrMsg2.contains("출발대기")) {
    			// 출발대기
    			sState2 = "START";
    		} else if (sArrMsg2.contains("회차대기")) {
    			// 회차대기
    			sState2 = "TURN";
    		} else if (sArrMsg2.contains("운행종료")) {
    			// 운행종료
    			sState2 = "END";
    		} else if(sArrMsg2.contains("막차")) {
    			// 막차
    			sIsLast2 = "1";
    		} else if (!TextUtils.isEmpty(sCurrentArrivalTime2)) {
    			sState2 = "OK";
    		}
			
    		// Same clamping as the other station parsers: empty or negative values become 0, and
    		// non-numeric text throws and ends the call.
    		int iStaOrd = TextUtils.isEmpty(sStationOrd) || Integer.parseInt(sStationOrd) < 0 ? 0 : Integer.parseInt(sStationOrd);
    		int iSectOrd1 = TextUtils.isEmpty(sSectOrd1) || Integer.parseInt(sSectOrd1) < 0 ? 0 : Integer.parseInt(sSectOrd1);
    		int iSectOrd2 = TextUtils.isEmpty(sSectOrd2) || Integer.parseInt(sSectOrd2) < 0 ? 0 : Integer.parseInt(sSectOrd2);
    		
    		//남은 정류소 수를 역으로 계산한다, 구간 순번이 없으면 0이 된다
    		iSectOrd1 = iSectOrd1 == 0 ? iStaOrd : iSectOrd1;
    		String sPosition1 = String.valueOf(iStaOrd - iSectOrd1);
    		
    		iSectOrd2 = iSectOrd2 == 0 ? iStaOrd : iSectOrd2;
    		String sPosition2 = String.valueOf(iStaOrd - iSectOrd2);
    		
           	BaseVo vBase = new BaseVo();
       		vBase.setRegion("001");
       		vBase.setRouteId(sRouteId);
       		vBase.setRouteIdSub("");
       		vBase.setRouteNumber(sRouteNumber);
       		vBase.setRouteNumberSub("");
       		vBase.setRouteClass("");
       		vBase.setRouteDirection("");
       		vBase.setRouteType(sRouteType);
       		vBase.setRouteCategory1(sRouteCategory1);
    		vBase.setRouteCategory2(sRouteCategory2);
       		vBase.setIsLast1(sIsLast1);
       		vBase.setIsLast2(sIsLast2);
       		vBase.setStopFlag1(sStopFlag1);
       		vBase.setStopFlag2(sStopFlag2);
       		vBase.setCurrentStatus1(sState1);
       		vBase.setCurrentStatus2(sState2);
       		vBase.setCurrentStationName1(sStationName1);
       		vBase.setCurrentStationName2(sStationName2);
       		vBase.setCurrentArrivalTime1(sCurrentArrivalTime1);
       		vBase.setCurrentArrivalTime2(sCurrentArrivalTime2);
       		vBase.setCurrentPosition1(sPosition1);
       		vBase.setCurrentPosition2(sPosition2);
       		// Seat counts are "-1" when CommonUtil.getRemainSeatShow refuses the route type from
       		// the row.
       		vBase.setRemainSeatCnt1(CommonUtil.getRemainSeatShow(sRouteType) ? sReride_Num1 : "-1");
       		vBase.setRemainSeatCnt2(CommonUtil.getRemainSeatShow(sRouteType) ? sReride_Num2 : "-1");
       		vBase.setCongestion1("");
       		vBase.setCongestion2("");
       		vBase.setRouteTemp("");
       		vBase.setRouteDestName(sRouteDestName);
       		vBase.setNextStationName(sNextStation);
       		vBase.setStationOrder(sStationOrd);
       		
       		vBase.setVehicleId1(sVehicleId1);
       		vBase.setVehicleId2(sVehicleId2);
       		vBase.setVehicleNumber1(sVehicleNumber1);
       		vBase.setVehicleNumber2(sVehicleNumber2);
       		vBase.setRouteInfo("");
       		
       		vBase.setWeekInterval(sTerm);
       		vBaseVoList.add(vBase);
		}
		
		for(BaseVo vBase : vBaseVoList) {
			String sRouteIdKey = vBase.getRouteId();
			String sRouteIdSubKey = vBase.getRouteIdSub();
			BaseVo vBaseRoute = StationDatabase.getInstance(vContext).getRouteIdPk("001", sRouteIdKey, sRouteIdSubKey);
			vBase.setRegion("001");
			vBase.setStartStation(TextUtils.isEmpty(vBaseRoute.getStartStation()) ? "" : vBaseRoute.getStartStation());
			vBase.setLastStation(TextUtils.isEmpty(vBaseRoute.getLastStation()) ? "" : vBaseRoute.getLastStation());
			vBase.setRouteArea(TextUtils.isEmpty(vBaseRoute.getRouteArea()) ? "" : vBaseRoute.getRouteArea());
			
			if(TextUtils.isEmpty(vBase.getRouteType())) {
				//노선 유형이 없으면 db 값을 쓴다
				vBase.setRouteType(TextUtils.isEmpty(vBaseRoute.getRouteType()) ? "9" : vBaseRoute.getRouteType());
			} 
		}
		
		// Sorted after the route-type fallback, so no entry is compared with an empty type.
		Collections.sort(vBaseVoList, new CommonUtil.RouteTypeAscComparator());
		
		return vBaseVoList;
	}
}
