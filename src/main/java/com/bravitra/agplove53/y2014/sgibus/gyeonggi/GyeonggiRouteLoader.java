/*
 * Turns Gyeonggi bus data into BaseVo lists from three remote sources: JSON from the gbis
 * homepage, HTML and JSON from its mobile site, and XML from the public data API. Each *Common
 * method tries sources in a fixed order and turns a final failure into ErrorException("2002").
 * Each source method fetches through HttpClientHelper.getOkHttpClient and retries once after 500
 * ms. Route methods build the station list first, then attach live vehicles by matching station id
 * with direction or order, then fill station data from StationDatabase, sometimes dropping
 * stations without coordinates and adding distances. Station methods build one entry per route,
 * fill route data from the route table, then sort.
 */
package com.bravitra.agplove53.y2014.sgibus.gyeonggi;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bravitra.agplove53.y2014.sgibus.database.StationDatabase;
import com.bravitra.agplove53.y2014.sgibus.error.ErrorException;
import com.bravitra.agplove53.y2014.sgibus.location.DistanceCalculator;
import com.bravitra.agplove53.y2014.sgibus.util.CommonUtil.RouteNumberComparator;
import com.bravitra.agplove53.y2014.sgibus.util.CommonUtil.RouteTypeAscComparator;
import com.bravitra.agplove53.y2014.sgibus.util.CommonUtil;
import com.bravitra.agplove53.y2014.sgibus.util.Logger;
import com.bravitra.agplove53.y2014.sgibus.vo.BaseVo;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * <b>GyeonggiRouteLoader.java</b>
 * <p/>
 * 경기 노선 실시간 데이터 처리한다.
 * Builds Gyeonggi ("002") route station lists from the homepage, the mobile page or the XML API,
 * merges in live vehicle positions and station database data, and adds distances to a key
 * station. It also loads live arrivals at a station, for all routes or for one route. Every entry
 * carries region code "002", which is also the key used for the local station and route lookups,
 * so both must change together.
 */
@SuppressWarnings("ConstantConditions")
public class GyeonggiRouteLoader extends HttpClientHelper {
	/**
	 * Log tag passed to every Logger.i call in this class. It is public, static and not final, so
	 * other code can reassign it, and that changes the tag of later log lines.
	 */
	public static String TAG = "GyeonggiRouteLoader";

	
	/**
	 * 경기도 노선 정보 - 홈페이지 조회 실패 시 모바일 조회
	 */
	public static ArrayList<BaseVo> gyeonggiGoogleMapViewCommon(Context c, String sRouteId, String sRouteIdSub, String sRouteType) throws Exception {
		// Starts null and is set by whichever source returns first. Both sources get connect
		// timeout 2 and read timeout 5, in whatever units HttpClientHelper uses.
		ArrayList<BaseVo> arrayVo = null; 
		
		try {
			// The homepage is tried first. Any exception, including the ErrorException it throws
			// for an empty up list, sends control to the mobile page instead of to the caller.
			arrayVo = gyeonggiGoogleMapViewHomepage(c, 2, 5, sRouteId, sRouteIdSub, sRouteType);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				// This is the mobile fallback. If it throws too, both stack traces are printed and
				// the caller gets ErrorException("2002"), so callers see one code whichever source
				// failed.
				arrayVo = gyeonggiGoogleMapViewMobile(c, 2, 5, sRouteId, sRouteIdSub, sRouteType);
			} catch (Exception e1) {
				e1.printStackTrace();
				throw new ErrorException("2002");
			} 
		}
		
		// Not null at this point: either one of the two calls returned a list or an exception has
		// already left the method.
		return arrayVo;
	}
	
	// 경기도 홈페이지
	public static ArrayList<BaseVo> gyeonggiGoogleMapViewHomepage(Context c, int iConnectTimeOut, int iTimeOut, String sRouteId, String sRouteIdSub, String sRouteType) throws Exception{
		// The route id is concatenated into the query without encoding, so it must already be a
		// plain id. The same endpoint serves up stations, down stations and live positions in one
		// response.
		String url = "http://www.gbis.go.kr/gbis2014/schBusAPI.action?cmd=searchRouteJson&routeId="+sRouteId;
		// Pre-set because the compiler cannot prove the retry loop assigns these holders. After
		// the loop ends normally they hold the parsed response, and the empty defaults are never
		// used.
		ArrayList<BaseVo> arrayVo = new ArrayList<BaseVo>();
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonUpList = new JSONArray();
		JSONArray jsonDownList = new JSONArray();
	
		try {
			boolean bRetry = false; 
			int iCnt = 1; 
			
			// At most two attempts are made. iCnt starts at 1, so the first failure moves it to 2,
			// waits 500 ms and loops again. The second failure rethrows. A success leaves bRetry
			// false, which ends the loop.
			do {
				try {
					// Uses the timeouts given by the caller. An I/O failure here counts as one
					// failed attempt of the two allowed.
					String sResult = HttpClientHelper.getOkHttpClient(iConnectTimeOut, iTimeOut, url, null, null, null, null);
					
					// The path result.gg.up.list and result.gg.down.list must all exist. A missing
					// key throws JSONException, which the catch treats like a network failure and
					// retries.
					jsonObject = new JSONObject(sResult);
					JSONObject jsonUp = jsonObject.getJSONObject("result").getJSONObject("gg").getJSONObject("up");
			    	jsonUpList = jsonUp.getJSONArray("list");
			    	
			    	JSONObject jsonDown = jsonObject.getJSONObject("result").getJSONObject("gg").getJSONObject("down");
			    	jsonDownList = jsonDown.getJSONArray("list");
			    	
			    	// The count comes from the up block only. Zero or less is turned into a
			    	// failure, so a route whose up list is empty is retried once and then
			    	// reported, and the Common wrapper then falls back to the mobile page.
			    	int iCount = jsonUp.getInt("count");
			    	if(iCount > 0) {
			    		bRetry = false; 
			    	} else {
			    		throw new ErrorException("2002");
			    	}
				} catch(Exception e) {
					if (iCnt >= 2) {
						throw e;
					}
					iCnt++;
					SystemClock.sleep(500);
					bRetry = true;
				}
				
				// Logs the retry flag and attempt counter after each pass, so a log shows "false
				// 1" for a first-try success and "true 2" before the second attempt.
				Logger.i(TAG, bRetry + "  iCnt   " + iCnt);
			} while (bRetry);
			
	    	// Up stations come first in the result and down stations follow. Later steps rely on
	    	// this order for turn marking and for direction matching.
	    	for (int i=0; i<jsonUpList.length(); i++) {
	    		JSONObject jsonOne = jsonUpList.getJSONObject(i);
	    		
				// isNull is true both for a missing key and for JSON null, so any absent field
				// becomes "" and never null. This lets the equals calls in the merge below run
				// without null checks.
				String sStationId = jsonOne.isNull("stationId") ? "" : jsonOne.getString("stationId");
				String sStationOrder = jsonOne.isNull("stationSeq") ? "" : jsonOne.getString("stationSeq"); 
				String sStationName = jsonOne.isNull("stationNm") ? "" : jsonOne.getString("stationNm");
				String sStationQr = jsonOne.isNull("stationNo") ? "" : jsonOne.getString("stationNo"); 
				String sStationArea = jsonOne.isNull("gnm") ? "" : jsonOne.getString("gnm"); 
				
				// The trimmed mobileNoSi wins over stationNo whenever it is not empty. For
				// example, stationNo "11" with mobileNoSi " 22 " gives QR "22", and an empty
				// mobileNoSi keeps "11".
				String sMobileNoSi = jsonOne.isNull("mobileNoSi") ? "" : jsonOne.getString("mobileNoSi").trim(); 
				if(!TextUtils.isEmpty(sMobileNoSi)) {
					sStationQr = sMobileNoSi; 
				}
				
				BaseVo baseVo = new BaseVo();
				baseVo.setRegion("002");
				baseVo.setStationId(sStationId);
				baseVo.setStationName(sStationName);
				baseVo.setStationQr(sStationQr);
				baseVo.setStationOrder(sStationOrder);
				// 마지막 역인 경우 turnStationId값을 현재 역 ID로 구분한다. 
				if (i == jsonUpList.length() - 1) {
					baseVo.setTurnStationId(sStationId);
				} else {
					baseVo.setTurnStationId("");
				}
				
				baseVo.setSectionId("");
				baseVo.setStationArea(sStationArea);
				baseVo.setUpDown("up");
				arrayVo.add(baseVo);
	    	}
	    	
	    	// Down stations never get a turn id here, so only the up list carries the turn marker.
	    	for (int i=0; i<jsonDownList.length(); i++) {
	    		JSONObject jsonOne = jsonDownList.getJSONObject(i);
				String sStationId = jsonOne.isNull("stationId") ? "" : jsonOne.getString("stationId");
				String sStationOrder = jsonOne.isNull("stationSeq") ? "" : jsonOne.getString("stationSeq"); 
				String sStationName = jsonOne.isNull("stationNm") ? "" : jsonOne.getString("stationNm");
				String sStationQr = jsonOne.isNull("stationNo") ? "" : jsonOne.getString("stationNo"); 
				String sStationArea = jsonOne.isNull("gnm") ? "" : jsonOne.getString("gnm"); 
				
				String sMobileNoSi = jsonOne.isNull("mobileNoSi") ? "" : jsonOne.getString("mobileNoSi").trim(); 
				// The same QR rule as the up loop, written the other way round: an empty
				// mobileNoSi falls back to stationNo, and the fallback value is what gets stored.
				if(TextUtils.isEmpty(sMobileNoSi)) {
					sMobileNoSi = sStationQr; 
				}
				
				BaseVo baseVo = new BaseVo();
				baseVo.setRegion("002");
				baseVo.setStationId(sStationId);
				baseVo.setStationName(sStationName);
				baseVo.setStationQr(sMobileNoSi);
				baseVo.setStationOrder(sStationOrder);
				
				baseVo.setSectionId("");
				baseVo.setStationArea(sStationArea);
				baseVo.setUpDown("down");
				arrayVo.add(baseVo);
	    	}
	    	
	    	// 운행 정보 
	    	ArrayList<BaseVo> arrayListRealTime = new ArrayList<BaseVo>();
	    	// Live positions are parsed in their own try. A missing or broken realTime block only
	    	// loses the vehicles, and the station list built above is still returned.
	    	try {   
		    	JSONObject jsonRealTime = jsonObject.getJSONObject("result").getJSONObject("realTime");
		    	JSONArray jsonList = jsonRealTime.getJSONArray("list");
		    	for (int i=0; i<jsonList.length(); i++) {
		    		try {
		    			JSONObject busObject = jsonList.getJSONObject(i);
		    			// Skips null entries so that one bad element does not stop the other
		    			// vehicles from being read.
		    			if(busObject == null) continue; 
		    			
		    			// When duplFlag is "Y", one record describes two buses whose plates sit in
		    			// busSapceList. Any other value, including a missing flag, is read as a
		    			// single bus from the per-field arrays.
		    			String duplFlag = busObject.isNull("duplFlag") ? "" : busObject.getString("duplFlag");
	    				if (!"Y".equals(duplFlag)) {
	    					// 2개 버스가 함께 운행 정보 존재 하지 않을때
							String sFromStationId = busObject.isNull("fromStationId") ? "" : busObject.getString("fromStationId");
							// Only element 0 of each array is read. An empty array throws inside
							// the per-vehicle try, and that vehicle is skipped.
							String sBusPosition = busObject.isNull("busPosition") ? "" : busObject.getJSONArray("busPosition").get(0).toString();
							String sCarNumber = busObject.isNull("busNo") ? "" : busObject.getJSONArray("busNo").get(0).toString();
							String sLowBusYn = busObject.isNull("lowBusYn") ? "" : busObject.getJSONArray("lowBusYn").get(0).toString();
							
							String sUpDown = busObject.isNull("busDirList") ? "" : busObject.getJSONArray("busDirList").get(0).toString();
							
							String sVehicleType = busObject.isNull("vehType") ? "" : busObject.getString("vehType"); 
							String sCongestion = busObject.isNull("density") ? "" : busObject.getString("density");
							
							// 저상버스 4번으로 함께 처리 하기 위해서 
							String sRouteCategory = "Y".equals(sLowBusYn) ? "1" : "0";
							if ("4".equals(sVehicleType)) {
								sRouteCategory = "4";
							}
		    				
							String sSeatPlateNo1 = "";
							String sRemainSeatCnt1 = "";
		    				// The key is spelled as the feed sends it. The seat count is taken
		    				// from whichever plate slot matches busNo. If neither matches, "-2"
		    				// marks the mismatch, which is kept apart from "-1" (hidden) and ""
		    				// (no data).
		    				if (!busObject.isNull("busSapceList")) {
		    					try {
			    					sSeatPlateNo1 = busObject.getJSONArray("busSapceList").getJSONObject(0).getString("plateNo1");
			    					String sSeatPlateNo2 = busObject.getJSONArray("busSapceList").getJSONObject(0).getString("plateNo2");
			    					
			    					if (sCarNumber.equals(sSeatPlateNo1)) { // 차량 번호가 일치할때만
						    			sRemainSeatCnt1 = busObject.getJSONArray("busSapceList").getJSONObject(0).getString("remainSeatCnt1");	
			    					} else if (sCarNumber.equals(sSeatPlateNo2)) {
						    			sRemainSeatCnt1 = busObject.getJSONArray("busSapceList").getJSONObject(0).getString("remainSeatCnt2");	
			    					} else {
			    						sRemainSeatCnt1 = "-2";
			    					}
		    					} catch (Exception e) {
		    						e.printStackTrace();
		    					}
		    				}
		    				
		    				BaseVo baseVo = new BaseVo();
		    				baseVo.setRegion("002");
		    				baseVo.setStationId(sFromStationId);
		    				// The stop flag is "1" only when the first busPosition value is
		    				// exactly "1". Any other value, or an empty one, gives "0".
		    				baseVo.setStopFlag1("1".equals(sBusPosition) ? "1" : "0");
		    				baseVo.setVehicleNumber1(sCarNumber);
		    				baseVo.setRouteCategory1(sRouteCategory);
		    				baseVo.setIsLast1("");
		    				// When CommonUtil says this route type does not show seats or
		    				// congestion, "-1" replaces the value, so the display can tell hidden
		    				// data from missing data ("").
		    				baseVo.setRemainSeatCnt1(CommonUtil.getRemainSeatShow(sRouteType) ? sRemainSeatCnt1 : "-1");
		    				baseVo.setCongestion1(CommonUtil.getCongestionShow(sRouteType) ? sCongestion : "-1");
		    				
		    				// The direction letter maps U to up and D to down. Any other or
		    				// missing letter also becomes up, so such a bus can only match up
		    				// stations in the merge.
		    				if(sUpDown.equals("U")) {
					    		baseVo.setUpDown("up");
					    	} else if (sUpDown.equals("D")) {
					    		baseVo.setUpDown("down");
					    	} else {
					    		baseVo.setUpDown("up");
					    	}
		    				
		    				arrayListRealTime.add(baseVo);
	    				} else {
	    					// 2개 버스가 함께 운행 정보 존재 할때 
	    					String sFromStationId = busObject.isNull("fromStationId") ? "" : busObject.getString("fromStationId");
							String sBusPosition = busObject.isNull("busPosition") ? "" : busObject.getJSONArray("busPosition").get(0).toString();
							String sUpDown = busObject.isNull("busDirList") ? "" : busObject.getJSONArray("busDirList").get(0).toString();
							String sCongestion = busObject.isNull("density") ? "" : busObject.getString("density");
							
							String sPlateNo1 = ""; 
							String sPlateNo2 = "";
							String sRemainSeatCnt1 = "";
							String sRemainSeatCnt2 = "";
							
							String sLowPlate1 = "";
							String sLowPlate2 = "";
							String sPlateType1 = "";
							String sPlateType2 = "";
							
							// Without busSapceList both plates stay "", neither bus is added, and
							// the record adds nothing to the map.
							if (!busObject.isNull("busSapceList")) {
		    					try {
		    						sPlateNo1 = busObject.getJSONArray("busSapceList").getJSONObject(0).getString("plateNo1");
		    						sPlateNo2 = busObject.getJSONArray("busSapceList").getJSONObject(0).getString("plateNo2");
		    						sRemainSeatCnt1 = busObject.getJSONArray("busSapceList").getJSONObject(0).getString("remainSeatCnt1");
		    						sRemainSeatCnt2 = busObject.getJSONArray("busSapceList").getJSONObject(0).getString("remainSeatCnt2");
		    						
		    						sLowPlate1 = busObject.getJSONArray("busSapceList").getJSONObject(0).getString("lowPlate1");
		    						sLowPlate2 = busObject.getJSONArray("busSapceList").getJSONObject(0).getString("lowPlate2");
		    						
		    						sPlateType1 = busObject.getJSONArray("busSapceList").getJSONObject(0).getString("plateType1");
		    						sPlateType2 = busObject.getJSONArray("busSapceList").getJSONObject(0).getString("plateType2");

		    					} catch (Exception e) {
		    						e.printStackTrace();
		    					}
		    				}
							
							// The second plate is added before the first. Because the merge
							// appends in list order, plate 2 appears first in the joined vehicle
							// text of the station.
							if(!TextUtils.isEmpty(sPlateNo2)) {
								// Here the category is the raw lowPlate2 string, not a Y/N value
								// converted to "1"/"0" as in the single-bus branch. Plate type "4"
								// still overrides it.
								String sRouteCategory = sLowPlate2;
								if ("4".equals(sPlateType2)) {
									sRouteCategory = "4";
								}
								
								BaseVo baseVo = new BaseVo();
			    				baseVo.setRegion("002");
			    				baseVo.setStationId(sFromStationId);
			    				baseVo.setStopFlag1("1".equals(sBusPosition) ? "1" : "0");
			    				baseVo.setVehicleNumber1(sPlateNo2);
			    				baseVo.setRouteCategory1(sRouteCategory);
			    				baseVo.setIsLast1("");
			    				baseVo.setRemainSeatCnt1(CommonUtil.getRemainSeatShow(sRouteType) ? sRemainSeatCnt2 : "-1");
			    				baseVo.setCongestion1(CommonUtil.getCongestionShow(sRouteType) ? sCongestion : "-1");
			    				
			    				if(sUpDown.equals("U")) {
						    		baseVo.setUpDown("up");
						    	} else if (sUpDown.equals("D")) {
						    		baseVo.setUpDown("down");
						    	} else {
						    		baseVo.setUpDown("up");
						    	}
			    				
			    				arrayListRealTime.add(baseVo);
							} 
							
							// The first plate is added second, with its own seat count
							// remainSeatCnt1 and its own category rule.
							if(!TextUtils.isEmpty(sPlateNo1)) {
								String sRouteCategory = sLowPlate1;
								if ("4".equals(sPlateType1)) {
									sRouteCategory = "4";
								}
								
								BaseVo baseVo = new BaseVo();
			    				baseVo.setRegion("002");
			    				baseVo.setStationId(sFromStationId);
			    				baseVo.setStopFlag1("1".equals(sBusPosition) ? "1" : "0");
			    				baseVo.setVehicleNumber1(sPlateNo1);
			    				baseVo.setRouteCategory1(sRouteCategory);
			    				baseVo.setIsLast1("");
			    				baseVo.setRemainSeatCnt1(CommonUtil.getRemainSeatShow(sRouteType) ? sRemainSeatCnt1 : "-1");
			    				baseVo.setCongestion1(CommonUtil.getCongestionShow(sRouteType) ? sCongestion : "-1");
			    				
			    				if(sUpDown.equals("U")) {
						    		baseVo.setUpDown("up");
						    	} else if (sUpDown.equals("D")) {
						    		baseVo.setUpDown("down");
						    	} else {
						    		baseVo.setUpDown("up");
						    	}
			    				
			    				arrayListRealTime.add(baseVo);
							} 
	    				} 
		    		} catch (Exception e) {
		    			e.printStackTrace();
		    		}
		    	}
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
	    	
	    	// Each station scans every live vehicle, matching on station id and direction. The
	    	// first match copies the vehicle fields. Later matches are appended with "\n" between
	    	// vehicle numbers and "^" between category, seat and congestion values, and the count
	    	// goes up. For example, two buses A and B at one stop give "A\nB", "1^0" and a count
	    	// of 2.
	    	for (BaseVo base : arrayVo) {
	    		base.setRegion("002");
	    		base.setRouteType(sRouteType);
	    		
	    		for (BaseVo baseRealTime : arrayListRealTime) {
	    			if (base.getStationId().equals(baseRealTime.getStationId()) && base.getUpDown().equals(baseRealTime.getUpDown())) {
	    				// TextUtils.isEmpty treats a null drivingYn as empty, so a fresh station
	    				// takes the first-match branch whatever default BaseVo holds.
	    				if (TextUtils.isEmpty(base.getDrivingYn())) {
		    				base.setDrivingYn("true");
		    				
		    				base.setVehicleNumber1(baseRealTime.getVehicleNumber1());
		    				base.setRouteCategory1(baseRealTime.getRouteCategory1());
		    				base.setIsLast1(baseRealTime.getIsLast1());
							base.setStopFlag1(baseRealTime.getStopFlag1());
							base.setCurrentArrivalTime1(baseRealTime.getCurrentArrivalTime1());
		        			
		        			base.setRemainSeatCnt1(baseRealTime.getRemainSeatCnt1());
		                    base.setCongestion1(baseRealTime.getCongestion1());
		    				
		    				// The count starts at 1 on the first vehicle and grows by one per
		    				// appended vehicle. It always equals the number of "\n"-joined
		    				// numbers.
		    				base.setRouteRealCount(1);
		    			} else {
		    				base.setVehicleNumber1(base.getVehicleNumber1() + "\n" + baseRealTime.getVehicleNumber1());
		        			base.setRouteCategory1(base.getRouteCategory1() + "^" + baseRealTime.getRouteCategory1());
		        			
		        			base.setRemainSeatCnt1(base.getRemainSeatCnt1() + "^" + baseRealTime.getRemainSeatCnt1());           
		                    base.setCongestion1(base.getCongestion1() + "^" + baseRealTime.getCongestion1());
		                    
		                    base.setRouteRealCount(base.getRouteRealCount() + 1);
		    			}
	    			} 
				}
	    	}
	    	
			// Walks backward because remove(i) shifts later items left. Going from the end keeps
			// every index that has not been visited yet valid.
			for(int i=arrayVo.size()-1; i>=0; i--) {
				BaseVo baseVo = arrayVo.get(i);
				baseVo.setRegion("002");
	    		baseVo.setRouteType(sRouteType);
	    		
	    		String sStationId = baseVo.getStationId();
	    		// Maps a null sub id to "" before the lookup. Fresh entries have never had a sub
	    		// id set, so the lookup uses the database default for the sub key.
	    		String sStationIdSub = TextUtils.isEmpty(baseVo.getStationIdSub()) ? "" : baseVo.getStationIdSub();
	    		
	    		// Looks up the local station row under region "002" and the station id. The
	    		// returned object is used without a null check, so getStationIdPk is expected to
	    		// return an object even when no row matches.
	    		BaseVo baseVoPk = StationDatabase.getInstance(c).getStationIdPk(1, "002", sStationId, sStationIdSub);
	    		baseVo.setStationIdSub(baseVoPk.getStationIdSub());
	    		baseVo.setStationType(baseVoPk.getStationType());
				baseVo.setStationTemp(baseVoPk.getStationTemp());
	    		
	    		// 위도와 경도 값이 정확할때만 표시 
	    		if(baseVoPk.getLatX() != 0.0 && baseVoPk.getLongY() != 0.0) {
	    			baseVo.setLatX(baseVoPk.getLatX());
	    			baseVo.setLongY(baseVoPk.getLongY());
	    		} else {
	    			arrayVo.remove(i);
	    		}
			}
		} catch(Exception e) {
			// Rethrows unchanged, so the caller gets the original exception type and the Common
			// wrapper can fall back.
			throw e;
		}
		
		return arrayVo;
	}

	
	public static ArrayList<BaseVo> gyeonggiGoogleMapViewMobile(Context context, int iConnectTimeOut, int iTimeOut,  String sRouteId, String sRouteIdSub, String sRouteType) throws Exception {
		// The mobile route page is HTML, not JSON. Stations are scraped from its markup and live
		// positions are fetched separately below.
		String sUrl = "http://m.gbis.go.kr/search/getBusRouteDetail.do?osInfoType=M&routeId="+sRouteId;
		Elements elUl = null;
		Elements elLi = null;
		ArrayList<BaseVo> stationList = new ArrayList<BaseVo>();
		BaseVo baseVo = null;
		boolean bError = false;
		int iCnt = 1;
		// 조회 또는 파싱에 실패하면 한 번 더 시도한다.
		do {
			try {
				// jsoup Elements.eq returns an empty set when the index is out of range, so a page
				// with fewer than three ul elements gives zero stations instead of an exception,
				// and that case is not retried.
				elUl = Jsoup.parse(HttpClientHelper.getOkHttpClient(iConnectTimeOut, iTimeOut, sUrl, null, null, null, null)).select("ul");
				elLi = elUl.eq(2).select("li");
				bError = false;
			} catch (Exception e) {
				// The first failure sleeps 500 ms and loops again. The second one is rethrown to
				// the caller.
				if(iCnt>=2) throw e;
				++iCnt;
				bError = true;
				SystemClock.sleep(500);
			}
			Logger.i(TAG, bError+"  iCnt   "+iCnt);
		} while ( bError == true);
		
		// Each li becomes one station. The try around each item means a malformed item is skipped,
		// but numbering still comes from i, so the orders of the following stations keep their
		// page positions.
		for (int i = 0; i < elLi.size(); i++) {
			try {
				Element pointInfo = elLi.get(i);
				/** 1. 기본 정류소 정보 설정 */
				String stationId = pointInfo.attr("id").replace("U", "").replace("D", "").trim();
				String stationName = pointInfo.select("span.ellipsis").text();
				String stationQr = pointInfo.select("span.busdlst-station-num").text();
				String stationArea = pointInfo.select("div.tit-pos span").text();
				String stationOrder = ""+(i+1);
				// Removing the id from the raw attribute leaves the direction letter. "555U"
				// leaves "U", which becomes up, and an id without a letter gives an empty
				// direction.
				String sUpDownMark = pointInfo.attr("id").replace(stationId, "").trim();
				String upDown = "U".equals(sUpDownMark)?"up":"D".equals(sUpDownMark)?"down":"";
				String sClass = null;
				if(pointInfo.attr("class") == null) {
					sClass = "";
				} else {
					sClass = pointInfo.attr("class");
				}
				
				baseVo = new BaseVo();
				baseVo.setRegion("002");
				baseVo.setStationId(stationId);
				baseVo.setStationName(stationName);
				baseVo.setStationQr(stationQr);
				baseVo.setStationOrder(Integer.toString(i+1));
				// The whole class attribute must equal "turn". An item whose class lists "turn"
				// together with other class names is not marked as a turn station.
				if(!TextUtils.isEmpty(sClass) && "turn".equals(sClass)) {
					baseVo.setTurnStationId(stationId);
				} else {
					baseVo.setTurnStationId("");
				}
				baseVo.setSectionId("");
				baseVo.setStationArea(stationArea);
				// Cleared here and filled from the station database in the last loop.
				baseVo.setStationTemp("");
				baseVo.setUpDown(upDown);
				stationList.add(baseVo);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// 실시간 버스운행정보 조회
		ArrayList<BaseVo> routeRealVo = new ArrayList<BaseVo>();
		// Live positions come from the mobile JSON feed first and the public API second. If both
		// fail, the list stays empty and the stations are returned without vehicles.
		try {
			routeRealVo = gyeonggiRouteRealPositionMobile(context, iConnectTimeOut, iTimeOut, sRouteId, sRouteType);
		} catch (Exception e1) {
			try {
				routeRealVo = gyeonggiRouteRealPositionApi(context, iConnectTimeOut, iTimeOut, sRouteId, sRouteType);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}

		// 정류소 ID와 순번이 모두 일치할 경우에만 운행중으로 표시한다.
		int iMatchCnt = 0;
		for (BaseVo stationVo : stationList) {
			stationVo.setRegion("002");
			stationVo.setRouteType(sRouteType);
			for (BaseVo realVo : routeRealVo) {
				// Matches on id and order. The order here is the page position i+1 and the feed
				// gives stationSeq, so a stop served in both directions only takes the bus at its
				// own position. Both branches break after one vehicle.
				if(stationVo.getStationId().equals(realVo.getStationId()) && stationVo.getStationOrder().equals(realVo.getStationOrder())) {
					++iMatchCnt;
					if(TextUtils.isEmpty(stationVo.getDrivingYn())) {
						stationVo.setDrivingYn("true");
						stationVo.setVehicleNumber1(realVo.getVehicleNumber1());
						stationVo.setRouteCategory1(realVo.getRouteCategory1());
						stationVo.setIsLast1(realVo.getIsLast1());
						stationVo.setStopFlag1(realVo.getStopFlag1());
						stationVo.setCurrentArrivalTime1(realVo.getCurrentArrivalTime1());
						stationVo.setRemainSeatCnt1(realVo.getRemainSeatCnt1());
						stationVo.setCongestion1(realVo.getCongestion1());
						stationVo.setRouteRealCount(1); // 버스 갯수 카운트 입력
						break;
					} else {
						stationVo.setVehicleNumber1(stationVo.getVehicleNumber1()+"\n"+realVo.getVehicleNumber1());
						stationVo.setRouteCategory1(stationVo.getRouteCategory1()+"^"+realVo.getRouteCategory1());
						stationVo.setRemainSeatCnt1(stationVo.getRemainSeatCnt1()+"^"+realVo.getRemainSeatCnt1());
						stationVo.setCongestion1(stationVo.getCongestion1()+"^"+realVo.getCongestion1());
						stationVo.setRouteRealCount(stationVo.getRouteRealCount()+1); // 버스 갯수 카운트 입력
						break;
					}
				}
			}
		}
		// Logs the station match count against the vehicle count. They should be equal when every
		// vehicle found its station by id and order.
		Logger.i(TAG, "GyeonggiParser.java | gyeonggiRouteRealApi (line 293) | 2개가 같아야 정상임 "+iMatchCnt+" = "+ routeRealVo.size());
		
		// 비교 숫자가 틀릴 경우 정류소 ID만으로 다시 매칭한다.
		if(iMatchCnt != routeRealVo.size()) {
			Logger.i(TAG, "GyeonggiParser.java | gyeonggiRouteRealApi (line 293) 비교 숫자가 틀릴 경우다."+"| = ");
			for (BaseVo stationVo : stationList) {
				stationVo.setDrivingYn("");
				stationVo.setVehicleNumber1("");
				stationVo.setRouteCategory1("");
				stationVo.setIsLast1("");
				stationVo.setStopFlag1("");
				stationVo.setCurrentArrivalTime1("");
				stationVo.setRemainSeatCnt1("");
				stationVo.setCongestion1("");
				stationVo.setRouteRealCount(0);
				for (BaseVo realVo : routeRealVo) {
					if(stationVo.getStationId().equals(realVo.getStationId())) {
						if(TextUtils.isEmpty(stationVo.getDrivingYn())) {
							stationVo.setDrivingYn("true");
							stationVo.setVehicleNumber1(realVo.getVehicleNumber1());
							stationVo.setRouteCategory1(realVo.getRouteCategory1());
							stationVo.setIsLast1(realVo.getIsLast1());
							stationVo.setStopFlag1(realVo.getStopFlag1());
							stationVo.setCurrentArrivalTime1(realVo.getCurrentArrivalTime1());
							stationVo.setRemainSeatCnt1(realVo.getRemainSeatCnt1());
							stationVo.setCongestion1(realVo.getCongestion1());
							stationVo.setRouteRealCount(1); // 버스 갯수 카운트 입력
						} else {
							stationVo.setVehicleNumber1(stationVo.getVehicleNumber1()+"\n"+realVo.getVehicleNumber1());
							stationVo.setRouteCategory1(stationVo.getRouteCategory1()+"^"+realVo.getRouteCategory1());
							stationVo.setRemainSeatCnt1(stationVo.getRemainSeatCnt1()+"^"+realVo.getRemainSeatCnt1());
							stationVo.setCongestion1(stationVo.getCongestion1()+"^"+realVo.getCongestion1());
							stationVo.setRouteRealCount(stationVo.getRouteRealCount()+1); // 버스 갯수 카운트 입력
						}
					}
				}
			}
			
		}

		// 좌표가 없는 정류소는 목록에서 제외한다.
		for (int i = stationList.size()-1; i >= 0; i--) {
			BaseVo stationVo = stationList.get(i);
			stationVo.setRegion("002");
			stationVo.setRouteType(sRouteType);
			String stationId = stationVo.getStationId();
			String stationIdSub = TextUtils.isEmpty(stationVo.getStationIdSub())?"":stationVo.getStationIdSub();
			BaseVo baseVoPk = StationDatabase.getInstance(context).getStationIdPk(1, "002", stationId, stationIdSub);
			stationVo.setStationIdSub(baseVoPk.getStationIdSub());
			stationVo.setStationArea(baseVoPk.getStationArea());
			stationVo.setStationType(baseVoPk.getStationType());
			stationVo.setStationTemp(baseVoPk.getStationTemp());
			// A zero in either coordinate removes the station, which gives the same rule as the
			// homepage variant's nonzero test.
			if(baseVoPk.getLatX() == 0 || baseVoPk.getLongY() == 0) {
				stationList.remove(i);
			} else {
				stationVo.setLatX(baseVoPk.getLatX());
				stationVo.setLongY(baseVoPk.getLongY());
			}
		}
		return stationList;
	}

	public static ArrayList<BaseVo> gyeonggiRouteAlightDistanceCommon(Context context, String sRouteId, String sRouteIdSub, String sRouteType, String sStationId, String sStationIdSub, String sStationQr) throws Exception {
		// Both attempts use timeouts 2 and 5. The station sub id and QR are passed along but play
		// no part in the distance result. A failure of both sources becomes
		// ErrorException("2002").
		try {
			// 시도1. 홈페이지 파싱
			return gyeonggiRouteAlightDistanceHomepage(context, 2, 5, sRouteId, sRouteIdSub, sRouteType, sStationId, sStationIdSub, sStationQr);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				// 시도2. 모바일 파싱
				return gyeonggiRouteAlightDistanceMobile(context, 2, 5, sRouteId, sRouteIdSub, sRouteType, sStationId, sStationIdSub, sStationQr);
			} catch (Exception e2) {
				e2.printStackTrace();
				// 모두 실패하면 오류
				throw new ErrorException("2002");
			}
		}
	}
	



    /**
     * 경기버스 경유 정류장 전체 가져오기
     * @param context
     * @param iConnectTimeOut : 연결타임 아웃시간
     * @param iTimeOut : 읽기타임 아웃시간
     * @param sRouteId : 노선id정보
     * @param sStationIdKey : 거리 계산 기준 정류장id
     * @return
     */
    public static ArrayList<BaseVo> gyeonggiRouteAlightDistanceHomepage(Context context, int iConnectTimeOut, int iTimeOut, String sRouteId, String sRouteIdSub, String sRouteType, String sStationIdKey,
                                                                        String sStationIdSubKey, String sStationQrKey) throws Exception {

        // Holds up stations then down stations. Stations without coordinates are removed before
        // distances are computed, so neighbours in this list are the stations actually drawn.
        ArrayList<BaseVo> arrayList = new ArrayList<BaseVo>();

        BaseVo baseVo;
        // The same homepage JSON that the map view reads. Station list and live positions come
        // from one response.
        String sUrl = "http://www.gbis.go.kr/gbis2014/schBusAPI.action?cmd=searchRouteJson&routeId=" + sRouteId;
        String response = "";

        int iCnt = 1;

        boolean isError = false;
        JSONObject data = new JSONObject();
        JSONArray jsonArrayUp = new JSONArray();
        JSONArray jsonArrayDown = new JSONArray();


        try {
            do {
                // Reset at the top of each pass so that a successful second attempt leaves the
                // flag false and ends the loop.
                isError = false;

                try {
                    response = getOkHttpClient(iConnectTimeOut, iTimeOut, sUrl, null, null, null, null);

                    data = new JSONObject(response);
                    JSONObject jsonObjectUp = data.getJSONObject("result").getJSONObject("gg").getJSONObject("up");
                    jsonArrayUp = jsonObjectUp.getJSONArray("list");
                    jsonArrayDown = data.getJSONObject("result").getJSONObject("gg").getJSONObject("down").getJSONArray("list");
                    // An empty up list is turned into a failure, which retries once and then
                    // throws, so the Common wrapper switches to the mobile page.
                    if (jsonObjectUp.getInt("count") <= 0) {
                        throw new ErrorException("2002");
                    }
                } catch (Exception e) {
                    if (iCnt >= 2) {
                        throw e;
                    }
                    iCnt++;
                    SystemClock.sleep(500);
                    isError = true;
                }
                Logger.i(TAG, isError + "  iCnt   " + iCnt);
            } while (isError);

            // Builds the up stations with the same rules as the map view. The trimmed mobileNoSi
            // replaces stationNo when present, and only the last up station is marked as the turn.
            for (int i = 0; i < jsonArrayUp.length(); i++) {
                JSONObject jsonObject = jsonArrayUp.getJSONObject(i);
                String sStationId = jsonObject.isNull("stationId") ? "" : jsonObject.getString("stationId");
                String sStationOrder = jsonObject.isNull("stationSeq") ? "" : jsonObject.getString("stationSeq");
                String sStationName = jsonObject.isNull("stationNm") ? "" : jsonObject.getString("stationNm");
                String sStationQr = jsonObject.isNull("stationNo") ? "" : jsonObject.getString("stationNo");
                String sGnm = jsonObject.isNull("gnm") ? "" : jsonObject.getString("gnm");

                String sMobileStationQr = jsonObject.isNull("mobileNoSi") ? "" : jsonObject.getString("mobileNoSi").trim();

                if (!TextUtils.isEmpty(sMobileStationQr)) {
                    sStationQr = sMobileStationQr;
                }

                baseVo = new BaseVo();
                baseVo.setRegion("002");
                baseVo.setStationId(sStationId);
                baseVo.setStationName(sStationName);
                baseVo.setStationQr(sStationQr);
                baseVo.setStationOrder(sStationOrder);

                if (i == (jsonArrayUp.length() - 1)) {
                    baseVo.setTurnStationId(sStationId);
                } else {
                    baseVo.setTurnStationId("");
                }

                baseVo.setSectionId("");
                baseVo.setStationArea(sGnm);
                baseVo.setUpDown("up");

                arrayList.add(baseVo);
            }
            // Down stations get no turn id. A non-empty mobileNoSi replaces stationNo here as it
            // does in the up loop.
            for (int i = 0; i < jsonArrayDown.length(); i++) {
                JSONObject jsonObject = jsonArrayDown.getJSONObject(i);
                String sStationId = jsonObject.isNull("stationId") ? "" : jsonObject.getString("stationId");
                String sStationOrder = jsonObject.isNull("stationSeq") ? "" : jsonObject.getString("stationSeq");
                String sStationName = jsonObject.isNull("stationNm") ? "" : jsonObject.getString("stationNm");
                String sStationQr = jsonObject.isNull("stationNo") ? "" : jsonObject.getString("stationNo");
                String sGnm = jsonObject.isNull("gnm") ? "" : jsonObject.getString("gnm");

                String sMobileStationQr = jsonObject.isNull("mobileNoSi") ? "" : jsonObject.getString("mobileNoSi").trim();

                if (!TextUtils.isEmpty(sMobileStationQr)) {
                    sStationQr = sMobileStationQr;
                }

                baseVo = new BaseVo();
                baseVo.setRegion("002");
                baseVo.setStationId(sStationId);
                baseVo.setStationName(sStationName);
                baseVo.setStationQr(sStationQr);
                baseVo.setStationOrder(sStationOrder);
                baseVo.setSectionId("");
                baseVo.setStationArea(sGnm);
                baseVo.setUpDown("down");

                arrayList.add(baseVo);
            }

            ArrayList<BaseVo> busStationDataList = new ArrayList<BaseVo>();
            JSONArray jsonArray = new JSONArray();
            // A missing realTime block only prints a trace. The array stays empty, the vehicle
            // loop does nothing, and distances are still computed.
            try {
                jsonArray = data.getJSONObject("result").getJSONObject("realTime").getJSONArray("list");
            } catch (Exception e) {
                e.printStackTrace();
            }


            for (int i=0; i<jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    if (jsonObject == null) {
                        continue;
                    }

                    // "Y" means one record holds two buses. Null or missing flags count as a
                    // single bus.
                    boolean isDuplFlag = "Y".equals(jsonObject.isNull("duplFlag") ? "": jsonObject.getString("duplFlag"));

                    if (!isDuplFlag) {


                    String sStationIdReal = jsonObject.isNull("fromStationId") ? "" :  jsonObject.getString("fromStationId");
                    String sBusPosition = jsonObject.isNull("busPosition") ? "" :  jsonObject.getJSONArray("busPosition").get(0).toString();
                    String sVehicleNumber1Bus1 = jsonObject.isNull("busNo") ? "" : jsonObject.getJSONArray("busNo").get(0).toString();
                    String sLowPlateBus1 = jsonObject.isNull("lowBusYn") ? "" :  jsonObject.getJSONArray("lowBusYn").get(0).toString();
                    String sUpDown = jsonObject.isNull("busDirList") ? "" :  jsonObject.getJSONArray("busDirList").get(0).toString();
                    String sVehType1Bus1 = jsonObject.isNull("vehType") ? "" : jsonObject.getString("vehType");
                    String sDensity = jsonObject.isNull("density") ? "" : jsonObject.getString("density");
                    // The Y/N low-floor flag is first turned into "1" or "0", then vehType "4"
                    // replaces it. The variable named for vehicle type ends up holding the
                    // category stored on the station.
                    sLowPlateBus1 = "Y".equals(sLowPlateBus1) ? "1" : "0";

                    sVehType1Bus1 = "4".equals(sVehType1Bus1) ? "4" :  sLowPlateBus1;
                    String sRemainSeat1Bus1 = "";
                    // The seat count follows the same plate matching as the map view:
                    // remainSeatCnt1 or remainSeatCnt2 for the matching plate, and "-2" when busNo
                    // matches neither plate.
                    if (!jsonObject.isNull("busSapceList")) {
                        try {
                            String sPlateNo1 = jsonObject.getJSONArray("busSapceList").getJSONObject(0).getString("plateNo1");
                            String sPlateNo2 = jsonObject.getJSONArray("busSapceList").getJSONObject(0).getString("plateNo2");
                            if (sVehicleNumber1Bus1.equals(sPlateNo1)) {
                                sRemainSeat1Bus1 = jsonObject.getJSONArray("busSapceList").getJSONObject(0).getString("remainSeatCnt1");
                            } else if (sVehicleNumber1Bus1.equals(sPlateNo2)) {
                                sRemainSeat1Bus1 = jsonObject.getJSONArray("busSapceList").getJSONObject(0).getString("remainSeatCnt2");
                            } else {
                                sRemainSeat1Bus1 = "-2";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    baseVo = new BaseVo();
                    baseVo.setRegion("002");
                    baseVo.setStationId(sStationIdReal);
                    baseVo.setStopFlag1("1".equals(sBusPosition) ? "1" : "0");
                    baseVo.setVehicleNumber1(sVehicleNumber1Bus1);
                    baseVo.setRouteCategory1(sVehType1Bus1);
                    baseVo.setIsLast1("");
                    baseVo.setRemainSeatCnt1(CommonUtil.getRemainSeatShow(sRouteType) ? sRemainSeat1Bus1 : "-1");
                    baseVo.setCongestion1(CommonUtil.getCongestionShow(sRouteType) ? sDensity : "-1");

                    if (sUpDown.equals("U")) {
                        baseVo.setUpDown("up");
                    } else if (sUpDown.equals("D")) {
                        baseVo.setUpDown("down");
                    } else {
                        baseVo.setUpDown("up");
                    }

                    busStationDataList.add(baseVo);
                    } else {
                        String sStationIdReal = jsonObject.isNull("fromStationId") ? "" :  jsonObject.getString("fromStationId");
                        String sBusPosition = jsonObject.isNull("busPosition") ? "" :  jsonObject.getJSONArray("busPosition").get(0).toString();
                        String sUpDown = jsonObject.isNull("busDirList") ? "" :  jsonObject.getJSONArray("busDirList").get(0).toString();
                        String sDensity = jsonObject.isNull("density") ? "" : jsonObject.getString("density");


                        String sVehicleNumber1Bus1 = "";
                        String sVehicleNumber1Bus2 = "";
                        String sLowPlateBus1 = "";
                        String sLowPlateBus2 = "";
                        String sRemainSeat1Bus1 = "";
                        String sRemainSeat1Bus2 = "";
                        String sVehType1Bus1 = "";
                        String sVehType1Bus2 = "";
                        try {
                            // Each field has its own isNull guard, but one try covers them all.
                            // The first missing key aborts the remaining reads, so for example a
                            // missing plateNo2 leaves bus 2 unplaced and every field after it "".
                            sVehicleNumber1Bus1 = jsonObject.isNull("busSapceList") ? "" : jsonObject.getJSONArray("busSapceList").getJSONObject(0).getString("plateNo1");
                            sVehicleNumber1Bus2 = jsonObject.isNull("busSapceList") ? "" : jsonObject.getJSONArray("busSapceList").getJSONObject(0).getString("plateNo2");
                            sRemainSeat1Bus1 = jsonObject.isNull("busSapceList") ? "" : jsonObject.getJSONArray("busSapceList").getJSONObject(0).getString("remainSeatCnt1");
                            sRemainSeat1Bus2 = jsonObject.isNull("busSapceList") ? "" : jsonObject.getJSONArray("busSapceList").getJSONObject(0).getString("remainSeatCnt2");
                            sLowPlateBus1 = jsonObject.isNull("busSapceList") ? "" : jsonObject.getJSONArray("busSapceList").getJSONObject(0).getString("lowPlate1");
                            sLowPlateBus2 = jsonObject.isNull("busSapceList") ? "" : jsonObject.getJSONArray("busSapceList").getJSONObject(0).getString("lowPlate2");
                            sVehType1Bus1 = jsonObject.isNull("busSapceList") ? "" : jsonObject.getJSONArray("busSapceList").getJSONObject(0).getString("plateType1");
                            sVehType1Bus2 = jsonObject.isNull("busSapceList") ? "" : jsonObject.getJSONArray("busSapceList").getJSONObject(0).getString("plateType2");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        //차량 1
                        if (!TextUtils.isEmpty(sVehicleNumber1Bus2)) {
                            sVehType1Bus2 = "4".equals(sVehType1Bus2) ? "4" :  sLowPlateBus2;

                            BaseVo baseVo1 = new BaseVo();
                            baseVo1.setRegion("002");
                            baseVo1.setStationId(sStationIdReal);
                            baseVo1.setStopFlag1("1".equals(sBusPosition) ? "1" : "0");
                            baseVo1.setVehicleNumber1(sVehicleNumber1Bus2);
                            baseVo1.setRouteCategory1(sVehType1Bus2);
                            baseVo1.setIsLast1("");
                            baseVo1.setRemainSeatCnt1(CommonUtil.getRemainSeatShow(sRouteType) ? sRemainSeat1Bus2 : "-1");
                            baseVo1.setCongestion1(CommonUtil.getCongestionShow(sRouteType) ? sDensity : "-1");

                            if (sUpDown.equals("U")) {
                                baseVo1.setUpDown("up");
                            } else if (sUpDown.equals("D")) {
                                baseVo1.setUpDown("down");
                            } else {
                                baseVo1.setUpDown("up");
                            }

                            busStationDataList.add(baseVo1);


                        }


                        //차량 2
                        if (!TextUtils.isEmpty(sVehicleNumber1Bus1)) {
                            sVehType1Bus1 = "4".equals(sVehType1Bus1) ? "4" :  sLowPlateBus1;

                            BaseVo baseVo1 = new BaseVo();
                            baseVo1.setRegion("002");
                            baseVo1.setStationId(sStationIdReal);
                            baseVo1.setStopFlag1("1".equals(sBusPosition) ? "1" : "0");
                            baseVo1.setVehicleNumber1(sVehicleNumber1Bus1);
                            baseVo1.setRouteCategory1(sVehType1Bus1);
                            baseVo1.setIsLast1("");
                            baseVo1.setRemainSeatCnt1(CommonUtil.getRemainSeatShow(sRouteType) ? sRemainSeat1Bus1 : "-1");
                            baseVo1.setCongestion1(CommonUtil.getCongestionShow(sRouteType) ? sDensity : "-1");

                            if (sUpDown.equals("U")) {
                                baseVo1.setUpDown("up");
                            } else if (sUpDown.equals("D")) {
                                baseVo1.setUpDown("down");
                            } else {
                                baseVo1.setUpDown("up");
                            }

                            busStationDataList.add(baseVo1);


                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Attaches vehicles to stations by station id and direction. Multiple buses are joined
            // with "\n" for numbers and "^" for the other fields, and the count rises by one per
            // bus.
            for (BaseVo baseVo1 : arrayList) {

                baseVo1.setRegion("002");
                baseVo1.setRouteType(sRouteType);

                for (BaseVo baseVo2 : busStationDataList) {
                    if (baseVo1.getStationId().equals(baseVo2.getStationId())
                            && baseVo1.getUpDown().equals(baseVo2.getUpDown())) {
                        if (TextUtils.isEmpty(baseVo1.getDrivingYn())) {
                            baseVo1.setDrivingYn("true");
                            baseVo1.setVehicleNumber1(baseVo2.getVehicleNumber1());
                            baseVo1.setRouteCategory1(baseVo2.getRouteCategory1());
                            baseVo1.setIsLast1(baseVo2.getIsLast1());
                            baseVo1.setStopFlag1(baseVo2.getStopFlag1());
                            baseVo1.setCurrentArrivalTime1(baseVo2.getCurrentArrivalTime1());
                            baseVo1.setRemainSeatCnt1(baseVo2.getRemainSeatCnt1());
                            baseVo1.setCongestion1(baseVo2.getCongestion1());
                            baseVo1.setRouteRealCount(1);
                        } else {
                            baseVo1.setVehicleNumber1(baseVo1.getVehicleNumber1() + "\n" + baseVo2.getVehicleNumber1());
                            baseVo1.setRouteCategory1(baseVo1.getRouteCategory1() + "^" + baseVo2.getRouteCategory1());
                            baseVo1.setRemainSeatCnt1(baseVo1.getRemainSeatCnt1() + "^" + baseVo2.getRemainSeatCnt1());
                            baseVo1.setCongestion1(baseVo1.getCongestion1() + "^" + baseVo2.getCongestion1());
                            baseVo1.setRouteRealCount(baseVo1.getRouteRealCount() + 1);
                        }

                    }
                }
            }

            //정류장 좌표 정보 조회, 좌표가 없는 정류장은 제외
            for (int i = arrayList.size() - 1; i >= 0; i--) {
                BaseVo baseVo1 = arrayList.get(i);
                baseVo1.setRegion("002");
                baseVo1.setRouteType(sRouteType);

                String sBusStationId =  baseVo1.getStationId();
                String sStationIdSub = TextUtils.isEmpty(baseVo1.getStationIdSub()) ? "" : baseVo1.getStationIdSub();

                BaseVo stationVo  = StationDatabase.getInstance(context).getStationIdPk(1, "002", sBusStationId, sStationIdSub);
                baseVo1.setStationIdSub(stationVo.getStationIdSub());
                baseVo1.setStationType(stationVo.getStationType());
                baseVo1.setStationTemp(stationVo.getStationTemp());

                if (stationVo.getLatX() != 0 && stationVo.getLongY() != 0) {
                    baseVo1.setLatX(stationVo.getLatX());
                    baseVo1.setLongY(stationVo.getLongY());

                } else {
                    arrayList.remove(i);

                }
            }
            //거리계산
            for (int i = 1; i < arrayList.size(); i++) {
                try {
                    String result = DistanceCalculator.distanceNew(arrayList.get(i - 1).getLatX(),
                            arrayList.get(i - 1).getLongY(), arrayList.get(i).getLatX(), arrayList.get(i).getLongY(), "meter") + "";
                    arrayList.get(i).setSectDistance(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


            //기준 정류장 이전 정류장들의 누적 거리 계산
            boolean isBefore = false;
            double addDistanceBefore = 0;
            for (int i = arrayList.size() - 1; i >= 0; i--) {
                try {
                    BaseVo arrayBaseVo = arrayList.get(i);

                    // Matching is by station id only. If the key id occurs twice, as on a route
                    // passing it in both directions, the second hit skips that station without
                    // resetting the running total.
                    if (sStationIdKey.equals(arrayBaseVo.getStationId())) {
                        isBefore = true;
                        continue;
                    }

                    if (isBefore) {
                        // The segment into station i+1 is the distance between i and i+1. i+1
                        // always exists here because the key, at a higher index, was already
                        // passed. A missing value throws inside the try, and that station is left
                        // without a total.
                        addDistanceBefore += Double.parseDouble(arrayList.get(i + 1).getSectDistance());
                        arrayBaseVo.setSectDistanceAdd(((int) addDistanceBefore) + "");
                        arrayBaseVo.setSectDistanceMinute("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //기준 정류장 이후 정류장들의 누적 거리 계산
            boolean isAfter = false;
            double addDistance = 0;
            for (int i = 0; i < arrayList.size(); i++) {
                try {
                    BaseVo arrayBaseVo = arrayList.get(i);

                    if (sStationIdKey.equals(arrayBaseVo.getStationId())) {
                        isAfter = true;
                        continue;
                    }

                    if (isAfter) {
                        addDistance += Double.parseDouble(arrayBaseVo.getSectDistance());
                        arrayBaseVo.setSectDistanceAdd(((int) addDistance) + "");
                        arrayBaseVo.setSectDistanceMinute("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // Rethrows so the Common wrapper can try the mobile page.
            throw e;
        }
        return arrayList;

    }


	
	/**
	 * 경기도 노선 정류소 목록 (모바일 페이지) 과 기준 정류소로부터의 내림거리
	 */
	public static ArrayList<BaseVo> gyeonggiRouteAlightDistanceMobile(Context context, int iConnectTimeOut, int iTimeOut, String sRouteId, String sRouteIdSub, String sRouteType,
			String sStationIdKey, String sStationIdSubKey, String sStationQrKey) throws Exception  {
		// The same route page as the mobile map view. This variant adds section and cumulative
		// distances like the homepage variant.
		String sUrl = "http://m.gbis.go.kr/search/getBusRouteDetail.do?osInfoType=M&routeId="+sRouteId;
		
		int iCnt = 1;
		ArrayList<BaseVo> listBaseVoParam = new ArrayList<BaseVo>();
		ArrayList<Element> listElement = null;
		
		
		// Loops until one attempt ends without requesting a retry. Both catch blocks share iCnt,
		// so there are at most two fetches however the failure happens.
		while(true) {
			boolean isReq = false;
			try {
				Document doc = Jsoup.parse(getOkHttpClient(iConnectTimeOut, iTimeOut, sUrl, null, null, null, null));
				Elements items = doc.select("ul");
				try {
					// The stop list is the li items of the third ul on the page. jsoup Elements
					// extends ArrayList<Element>.
					listElement = items.eq(2).select("li");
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
		
		// Builds stations from the page items in page order. The order is the position i+1 and the
		// direction comes from the letter that follows the id in the item's id attribute.
		for(int i=0; i< listElement.size(); i++) {
			Element elementItem = listElement.get(i);
			try {
				String stationId = elementItem.attr("id").replace("U", "").replace("D", "").trim();
				String stationName = elementItem.select("span.ellipsis").text();
				
				String stationQr = elementItem.select("span.busdlst-station-num").text();
				String stationArea = elementItem.select("div.tit-pos span").text();
				int iOrder = i + 1;
				String stationOrder = iOrder+"";
				// Removing the parsed id from the raw id leaves the direction letter. "777D"
				// leaves "D", which becomes down.
				String sUpAndDown = elementItem.attr("id").replace(stationId, "").trim();
				String upDown = "U".equals(sUpAndDown) ? "up" : ("D".equals(sUpAndDown) ? "down" : "");
				String sClass = "";
				if(elementItem.attr("class") == null) {
					sClass = "";
				} else {
					sClass = elementItem.attr("class");
				}
				
				BaseVo baseVoInfo = new BaseVo();
				baseVoInfo.setRegion("002");
				baseVoInfo.setStationId(stationId);
				baseVoInfo.setStationName(stationName);
				baseVoInfo.setStationQr(stationQr);
				baseVoInfo.setStationOrder(Integer.toString(iOrder));
				// Only a class attribute equal to "turn" marks a turn station. The mobile page
				// tags it directly instead of relying on list position.
				if(!TextUtils.isEmpty(sClass) && "turn".equals(sClass)) {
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
		// The mobile position feed comes first and the API is the fallback. When both fail the
		// list is empty, the match count is 0 against size 0, and no second pass runs.
		try {
			listBaseVoParamReal = gyeonggiRouteRealPositionMobile(context, iConnectTimeOut, iTimeOut, sRouteId, sRouteType);
		} catch (Exception e) {
			try {
				listBaseVoParamReal = gyeonggiRouteRealPositionApi(context, iConnectTimeOut, iTimeOut, sRouteId, sRouteType);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		
		int iMatchCnt = 0;
		for (Iterator<BaseVo> iterator = listBaseVoParam.iterator(); iterator.hasNext();) {
			BaseVo baseVoLoop = iterator.next();
			
			baseVoLoop.setRegion("002");
			baseVoLoop.setRouteType(sRouteType);
			

			// The first pass needs both station id and order to match, so a station served in both
			// directions only takes vehicles at its own position. The break stops at the first
			// matching vehicle, so iMatchCnt counts matched stations.
			for (Iterator<BaseVo> iterator2 = listBaseVoParamReal.iterator(); iterator2.hasNext();) {
				BaseVo baseVoLoopReal = iterator2.next();
				
			 if(baseVoLoop.getStationId().equals(baseVoLoopReal.getStationId()) && baseVoLoop.getStationOrder().equals(baseVoLoopReal.getStationOrder())) {
					iMatchCnt++;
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
		
		Logger.i(TAG, "GyeonggiParser.java | gyeonggiRouteRealApi (line 293) | 2개가 같아야 정상임 "+iMatchCnt + " = "  + listBaseVoParamReal.size() );
		
		// Runs when some vehicles found no station by id plus order, or when several shared one
		// stop. Every station is cleared and rematched by id alone, collecting all buses at that
		// id.
		if(iMatchCnt != listBaseVoParamReal.size()) {
			Logger.i(TAG, "GyeonggiParser.java | gyeonggiRouteRealApi (line 293) 비교 숫자가 틀릴 경우다.| = ");
			// 위에서 정상조건으로 실시간 비교를 했으니 실운행 과 모든 정류소와 비교를 한다.
			for (Iterator<BaseVo> iterator = listBaseVoParam.iterator(); iterator.hasNext();) {
				BaseVo baseVoLoop = iterator.next();
				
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
					BaseVo baseVoLoopReal = iterator2.next();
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
			BaseVo baseVoResult = listBaseVoParam.get(i);
			
			baseVoResult.setRegion("002");
			baseVoResult.setRouteType(sRouteType);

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
		boolean isBefore = false;
		double distanceBefore = 0;
		for(int i= listBaseVoParam.size()-1; i>=0 ; i--) {
			try {
				BaseVo baseVo = listBaseVoParam.get(i);
				if(sStationIdKey.equals(baseVo.getStationId())) {
					isBefore = true;
					continue;
				}
				if(isBefore == false) {
					continue;
				}
				distanceBefore = distanceBefore + Double.parseDouble(listBaseVoParam.get(i+1).getSectDistance());
				
				baseVo.setSectDistanceAdd((int) distanceBefore+"");
				baseVo.setSectDistanceMinute("");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Forward accumulation after the key station. Each later station adds its own segment.
		// Stations before the key and the key itself are left unchanged.
		boolean isAfter = false;
		// 내림거리 m 단위
		double distanceAfter = 0;
		for(int i= 0; i<listBaseVoParam.size() ; i++) {
			try {
				BaseVo baseVo = listBaseVoParam.get(i);
				if(sStationIdKey.equals(baseVo.getStationId())) {
					isAfter = true;
					continue;
				}
				if(isAfter == false) {
					continue;
				}
				distanceAfter = distanceAfter + Double.parseDouble(baseVo.getSectDistance());
				
				baseVo.setSectDistanceAdd((int) distanceAfter+"");
				baseVo.setSectDistanceMinute("");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		
		return listBaseVoParam;
	}
	
	public static ArrayList<BaseVo> gyeonggiRouteRealApi(Context context, int iConnectTimeOut, int iTimeOut, String sRouteId, String sRouteIdSub, String sRouteType) throws Exception {
		// The public data API returns the station list as XML. Positions are fetched separately
		// below, and the route type decides which feed is used.
		String sUrl = "http://apis.data.go.kr/6410000/busrouteservice/getBusRouteStationList?serviceKey=YOUR_SERVICE_KEY&routeId=" + sRouteId;
		
		ArrayList<BaseVo> listBaseVoParam = new ArrayList<BaseVo>();


		int iCnt = 1;
		XmlPullParser parser = null;
			
		// At most two attempts. Any failure while fetching or creating the parser sets isReq,
		// sleeps 500 ms and loops. The second failure is thrown, and the Common wrapper then tries
		// the homepage.
		while(true) {
			boolean isReq = false;
			try {
				String result = getOkHttpClient(iConnectTimeOut, iTimeOut, sUrl, null, null, null, null);
				XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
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
		
		int eventType = parser.getEventType();

		String sTag = "";
		boolean isValue = false;
		// Stays true until the first station whose turnYn is "Y". That station gets the turn id
		// and the flag turns false before its direction is set, so it and every later station are
		// labelled down.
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
	            
					// Text inside msgHeader is read too, so resultCode is checked while parsing.
					// isValue stays on until the first busRouteStationList closes.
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
					
					// A closing busRouteStationList turns the fields collected so far into one
					// station, then clears them, so a field missing from the next station does not
					// carry over.
					if (sTag.equals("busRouteStationList")) {
						
						// 첫 회차 정류소 이후의 정류소는 하행으로 처리
						BaseVo baseVoInfo = new BaseVo();
						baseVoInfo.setRegion("002");
						baseVoInfo.setStationId(stationId);
						baseVoInfo.setStationName(stationName);
						baseVoInfo.setStationQr(stationQr);
						baseVoInfo.setStationOrder(stationOrder);
						// Only the first "Y" turn is marked. For stations 1 to 10 with turnYn "Y"
						// at 6 and again at 10, station 6 is the turn and 6 to 10 are down.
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
					// Text is taken only inside a wanted element and only when it is not
					// whitespace. The element name of the most recent tag decides which field
					// receives it, and centerYn, districtCd, x and y are read but dropped.
					if (isValue == true && !parser.isWhitespace()) {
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
							// Any resultCode other than "0" or "4" aborts the whole parse with
							// ErrorException("2002"), which sends the Common wrapper to the next
							// source.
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
		
		// An empty list is treated as a failure so that the homepage and mobile sources still get
		// a chance.
		if(listBaseVoParam.size()==0) {
			Logger.i(TAG, "GyeonggiParser.java | gyeonggiRouteRealApi (line 250) | = 건수가 0이라서 강제 에러 발생시킨다.");
			throw new ErrorException("2002");
		}
		
		
		// 정류소 ID 와 순번 두가지가 일치 해야함.
		
		ArrayList<BaseVo> listBaseVoParamReal = new ArrayList<BaseVo>();
		// Route type "30" reads positions from the mobile feed and every other type from the API.
		// There is no fallback between them here, so a position failure throws out of this method.
		if("30".equals(sRouteType)) {
			listBaseVoParamReal = gyeonggiRouteRealPositionMobile(context, iConnectTimeOut, iTimeOut, sRouteId, sRouteType);
		} else {
			listBaseVoParamReal = gyeonggiRouteRealPositionApi(context, iConnectTimeOut, iTimeOut, sRouteId, sRouteType);
		}

		int iMatchCnt = 0;
		for (Iterator iterator = listBaseVoParam.iterator(); iterator.hasNext();) {
			BaseVo baseVoLoop = (BaseVo) iterator.next();
			
			baseVoLoop.setRegion("002");
			baseVoLoop.setRouteType(sRouteType);
			

			for (Iterator iterator2 = listBaseVoParamReal.iterator(); iterator2.hasNext();) {
				BaseVo baseVoLoopReal = (BaseVo) iterator2.next();
				
			 // Matches by station id and stationSeq, which this list also takes from the feed, so
			 // each vehicle lands on the stop at its own position along the route.
			 if(baseVoLoop.getStationId().equals(baseVoLoopReal.getStationId()) && baseVoLoop.getStationOrder().equals(baseVoLoopReal.getStationOrder())) {
					iMatchCnt++;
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
		
		Logger.i(TAG, "GyeonggiParser.java | gyeonggiRouteRealApi (line 293) | 2개가 같아야 정상임 "+iMatchCnt + " = "  + listBaseVoParamReal.size() );
		
		// Runs when a vehicle found no stop by id plus order or when several buses shared one
		// stop. Stations are cleared and every vehicle is attached to each stop with the same id.
		if(iMatchCnt != listBaseVoParamReal.size()) {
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
			BaseVo baseVoResult = listBaseVoParam.get(i);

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
			// The database QR replaces the feed's mobileNo only when it is not empty, "0" or
			// "00000", so a placeholder in the table does not hide the feed's value.
			if(!TextUtils.isEmpty(baseVoStationIdPk.getStationQr()) && !"0".equals(baseVoStationIdPk.getStationQr()) && !"00000".equals(baseVoStationIdPk.getStationQr())) {
				baseVoResult.setStationQr(baseVoStationIdPk.getStationQr());
			}
			
			
		}
		
		
		
		return listBaseVoParam;
	}
	


	// Tries the API first, then the homepage, then the mobile site.
	public static ArrayList<BaseVo> gyeonggiRouteRealCommon(Context context, String sRouteId, String sRouteIdSub,
			String sRouteType) throws Exception {
		// The API uses timeouts 2 and 3 and the two page sources use 2 and 5. Each failure prints
		// its trace before the next source is tried.
		try {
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

	public static ArrayList<BaseVo> gyeonggiRouteRealHomepage(Context context, int iConnectionTimeOut,
			int iReadTimeOut, String sRouteId, String sRouteIdSub, String sRouteType) throws Exception {
		// The same homepage JSON as the map view, but here no station is dropped for missing
		// coordinates and the area keeps the gnm value.
		String sUrl = "http://www.gbis.go.kr/gbis2014/schBusAPI.action?cmd=searchRouteJson&routeId=" + sRouteId;

		ArrayList<BaseVo> stationList = new ArrayList<BaseVo>();
		JSONObject jObject = new JSONObject();
		JSONArray jUpArray = new JSONArray();
		JSONArray jDownArray = new JSONArray();

		// one retry after 500 ms, then the error is thrown
		int iCnt = 1;
		// Starts true and is set false only after a complete parse, so a failure on the first pass
		// leaves it true and loops once more.
		boolean isError = true;
		do {
			try {
				String response = HttpClientHelper.getOkHttpClient(iConnectionTimeOut, iReadTimeOut, sUrl, null, null,
						null, null);
				jObject = new JSONObject(response);

				JSONObject jObjectUp = jObject.getJSONObject("result").getJSONObject("gg").getJSONObject("up");
				jUpArray = jObjectUp.getJSONArray("list");
				jDownArray = jObject.getJSONObject("result").getJSONObject("gg").getJSONObject("down")
						.getJSONArray("list");
				// A non-positive up count is treated as a failed attempt, which means one retry
				// and then a throw.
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
			// A non-empty mobileNoSi replaces stationNo for up stations.
			if (!TextUtils.isEmpty(stationQr)) stationNo = stationQr;

			BaseVo baseVo = new BaseVo();
			baseVo.setRegion("002");
			baseVo.setStationId(stationId);
			baseVo.setStationName(stationNm);
			baseVo.setStationQr(stationNo);
			baseVo.setStationOrder(stationSeq);
			// The last up station is the turn point. Down stations never get a turn id from this
			// source.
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
			// The down loop writes the same QR rule the other way round: an empty mobileNoSi falls
			// back to stationNo.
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

						// The Y/N flag becomes "1" or "0", then vehType "4" replaces it, so
						// vehType "4" with lowBusYn "N" gives "4".
						lowBusYn = "Y".equals(lowBusYn) ? "1" : "0";
						if ("4".equals(vehType)) lowBusYn = vehType;

						String remainSeatCnt = "";
						try { // 잔여좌석
							if (!jItem.isNull("busSapceList")) {
								String plateNo1 = jItem.getJSONArray("busSapceList").getJSONObject(0)
										.getString("plateNo1");
								String plateNo2 = jItem.getJSONArray("busSapceList").getJSONObject(0)
										.getString("plateNo2");
								// The seat count is picked by matching busNo against the two plate
								// slots, "-2" when neither matches, and "" when busSapceList is
								// missing.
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
						// Hidden seat data is marked "-1" after the plate matching, so it
						// overrides both a real count and the "-2" mismatch marker.
						if (!CommonUtil.getRemainSeatShow(sRouteType)) remainSeatCnt = "-1";
						baseVo.setRemainSeatCnt1(remainSeatCnt);
						baseVo.setCongestion1(CommonUtil.getCongestionShow(sRouteType) ? density : "-1");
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

						// The two-bus record adds plate 2 first, with the raw lowPlate2 as
						// category unless plateType2 is "4".
						if (!TextUtils.isEmpty(plateNo2)) {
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
						// Plate 1 follows with its own seat count. An empty plate, from a missing
						// busSapceList or a failed read, adds no vehicle.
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
			base1.setRouteType(sRouteType);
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
						base1.setVehicleNumber1(base1.getVehicleNumber1() + "\n" + base2.getVehicleNumber1());
						base1.setRouteCategory1(base1.getRouteCategory1() + "^" + base2.getRouteCategory1());
						base1.setRemainSeatCnt1(base1.getRemainSeatCnt1() + "^" + base2.getRemainSeatCnt1());
						base1.setCongestion1(base1.getCongestion1() + "^" + base2.getCongestion1());
						base1.setRouteRealCount(base1.getRouteRealCount() + 1);
					}
				}
			}
		}

		// Only sub id, type and temp come from the database. The stop list is returned whole,
		// including stations without coordinates.
		for (BaseVo baseVo : stationList) {
			String stationId = baseVo.getStationId();
			String stationIdSub = TextUtils.isEmpty(baseVo.getStationIdSub()) ? "" : baseVo.getStationIdSub();
			BaseVo baseVoPk = StationDatabase.getInstance(context).getStationIdPk(1,
					"002", stationId, stationIdSub);
			baseVo.setStationIdSub(baseVoPk.getStationIdSub());
			baseVo.setStationType(baseVoPk.getStationType());
			baseVo.setStationTemp(baseVoPk.getStationTemp());
		}

		return stationList;
	}


    /**
     * 경기 노선 정류소 목록과 실시간 위치 정보를 조회한다.(모바일 웹서비스)
     *
     * @param context         the context
     * @param iConnectTimeOut the i connect time out
     * @param iTimeOut        the i time out
     * @param sRouteId        the s route id
     * @param sRouteIdSub     the s route id sub
     * @param sRouteType      the s route type
     * @return the array list
     * @throws Exception the exception
     */
    public static ArrayList<BaseVo> gyeonggiRouteRealMobile(Context context, int iConnectTimeOut, int iTimeOut, String sRouteId, String sRouteIdSub, String sRouteType) throws Exception {
        // Scrapes the route page and then attaches live positions, producing the same shape of
        // list as the mobile map view but without removing stations for coordinates.
        String sUrl = "http://m.gbis.go.kr/search/getBusRouteDetail.do?osInfoType=M&routeId=" + sRouteId;
        ArrayList<BaseVo> result = new ArrayList<BaseVo>();

        // 실패 시 500ms 후 한 번 더 시도한다.
        int iCnt = 1;
        ArrayList<Element> eLiArr = null;
        boolean error = false;
        do {
            try {
                Elements eUls = Jsoup.parse(getOkHttpClient(iConnectTimeOut, iTimeOut, sUrl, null, null, null, null)).select("ul");
                try {
                    // The stop list is the li items of the third ul. A page with fewer ul elements
                    // gives an empty set and not an exception, so that case is not retried.
                    eLiArr = eUls.eq(2).select("li");
                    error = false;
                } catch (Exception e) {
                    if (iCnt >= 2) throw e;
                    ++iCnt;
                    SystemClock.sleep(500);
                    error = true;
                }
            } catch (Exception e) {
                if (iCnt >= 2) throw e;
                ++iCnt;
                SystemClock.sleep(500);
                error = true;
            }
            Logger.i(TAG, error + "  iCnt   " + iCnt);
        } while (error);
        // The loop ends only with error false or by throwing, so this block runs on every normal
        // return.
        if (!error) {
            for (int i = 0; i < eLiArr.size(); i++) {
                try {
                    Element eLi = eLiArr.get(i);

                    // All U and D characters are removed from the id attribute to get the station
                    // id. The leftover letter gives the direction, and an item without one gets an
                    // empty direction.
                    String stationId = eLi.attr("id").replace("U", "").replace("D", "").trim();
                    String stationName = eLi.select("span.ellipsis").text();
                    String sQr = eLi.select("span.busdlst-station-num").text();
                    String sArea = eLi.select("div.tit-pos span").text();
                    String sStationOrder = "" + (i + 1);
                    String upDown = (eLi.attr("id")).replace(stationId, "").trim();
                    upDown = "U".equals(upDown) ? "up" : ("D".equals(upDown) ? "down" : "");

                    // Only a class equal to "turn" marks a turn station. Other items get "".
                    String sClass = eLi.attr("class") == null ? "" : eLi.attr("class");

                    BaseVo vo = new BaseVo();
                    vo.setRegion("002");
                    vo.setStationId(stationId);
                    vo.setStationName(stationName);
                    vo.setStationQr(sQr);
                    String sTurnStationId = "";
                    vo.setStationOrder(sStationOrder);
                    if (!TextUtils.isEmpty(sClass) && "turn".equals(sClass)) {
                        sTurnStationId = stationId;
                    }
                    vo.setTurnStationId(sTurnStationId);
                    vo.setSectionId("");
                    vo.setStationArea(sArea);
                    vo.setStationTemp("");
                    vo.setUpDown(upDown);
                    result.add(vo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ArrayList<BaseVo> realPositionList = new ArrayList<>();
            int iMatchCnt = 0;
            try {
                // The mobile feed is tried first and the public API second. If both fail, realPositionList
                // stays empty, no station gets a vehicle, and the route list is still returned.
                realPositionList = gyeonggiRouteRealPositionMobile(context, iConnectTimeOut, iTimeOut, sRouteId, sRouteType);
            } catch (Exception e) {
                try {
                    realPositionList = gyeonggiRouteRealPositionApi(context, iConnectTimeOut, iTimeOut, sRouteId, sRouteType);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            Iterator<BaseVo> rItr = result.iterator();
            while (rItr.hasNext()) {
                BaseVo rvo = rItr.next();
                rvo.setRegion("002");
                rvo.setRouteType(sRouteType);

                Iterator<BaseVo> oItr = realPositionList.iterator();
                while (oItr.hasNext()) {
                    BaseVo realVo = oItr.next();

                    // Each station takes at most one vehicle here, because the inner loop breaks
                    // on the first vehicle whose station ID and order both match. iMatchCnt
                    // therefore counts stations that got a vehicle, not vehicles. If two buses
                    // share a station, iMatchCnt ends below realPositionList.size() and the pass below runs.
                    if (rvo.getStationId().equals(realVo.getStationId()) && rvo.getStationOrder().equals(realVo.getStationOrder())) {
                        ++iMatchCnt;
                        if (TextUtils.isEmpty(rvo.getDrivingYn())) {
                            rvo.setDrivingYn("true");
                            rvo.setVehicleNumber1(realVo.getVehicleNumber1());
                            rvo.setRouteCategory1(realVo.getRouteCategory1());
                            rvo.setIsLast1(realVo.getIsLast1());
                            rvo.setStopFlag1(realVo.getStopFlag1());
                            rvo.setCurrentArrivalTime1(realVo.getCurrentArrivalTime1());
                            rvo.setRemainSeatCnt1(realVo.getRemainSeatCnt1());
                            rvo.setCongestion1(realVo.getCongestion1());
                            rvo.setRouteRealCount(1);
                        } else {
                            rvo.setVehicleNumber1(rvo.getVehicleNumber1() + "\n" + realVo.getVehicleNumber1());
                            rvo.setRouteCategory1(rvo.getRouteCategory1() + "^" + realVo.getRouteCategory1());
                            rvo.setRemainSeatCnt1(rvo.getRemainSeatCnt1() + "^" + realVo.getRemainSeatCnt1());
                            rvo.setCongestion1(rvo.getCongestion1() + "^" + realVo.getCongestion1());
                            rvo.setRouteRealCount(rvo.getRouteRealCount() + 1);
                        }
                        break;
                    }
                }
            }
            Logger.i(TAG, "GyeonggiParser.java | gyeonggiRouteRealApi (line 293) | 2개가 같아야 정상임 " + iMatchCnt + " = " + realPositionList.size());
            // Station-level matches differ from the vehicle count, so every station is cleared and
            // rematched by id alone, without the break, gathering all buses at that id.
            if (iMatchCnt != realPositionList.size()) {
                Logger.i(TAG, "GyeonggiParser.java | gyeonggiRouteRealApi (line 293) 비교 숫자가 틀릴 경우다.| = ");
                Iterator<BaseVo> it = result.iterator();

                while (it.hasNext()) {
                    BaseVo rvo = it.next();
                    rvo.setDrivingYn("");
                    rvo.setVehicleNumber1("");
                    rvo.setRouteCategory1("");
                    rvo.setIsLast1("");
                    rvo.setStopFlag1("");
                    rvo.setCurrentArrivalTime1("");
                    rvo.setRemainSeatCnt1("");
                    rvo.setCongestion1("");
                    rvo.setRouteRealCount(0);
                    Iterator<BaseVo> it2 = realPositionList.iterator();

                    while (it2.hasNext()) {
                        BaseVo realVo = it2.next();
                        if (rvo.getStationId().equals(realVo.getStationId())) {
                            if (TextUtils.isEmpty(rvo.getDrivingYn())) {
                                rvo.setDrivingYn("true");
                                rvo.setVehicleNumber1(realVo.getVehicleNumber1());
                                rvo.setRouteCategory1(realVo.getRouteCategory1());
                                rvo.setIsLast1(realVo.getIsLast1());
                                rvo.setStopFlag1(realVo.getStopFlag1());
                                rvo.setCurrentArrivalTime1(realVo.getCurrentArrivalTime1());
                                rvo.setRemainSeatCnt1(realVo.getRemainSeatCnt1());
                                rvo.setCongestion1(realVo.getCongestion1());
                                rvo.setRouteRealCount(1);
                            } else {
                                rvo.setVehicleNumber1(rvo.getVehicleNumber1() + "\n" + realVo.getVehicleNumber1());
                                rvo.setRouteCategory1(rvo.getRouteCategory1() + "^" + realVo.getRouteCategory1());
                                rvo.setRemainSeatCnt1(rvo.getRemainSeatCnt1() + "^" + realVo.getRemainSeatCnt1());
                                rvo.setCongestion1(rvo.getCongestion1() + "^" + realVo.getCongestion1());
                                rvo.setRouteRealCount(rvo.getRouteRealCount() + 1);
                            }
                        }
                    }
                }

            }
            // station table 의 station_id_sub 등 값을 result에 셋팅한다.
            for (BaseVo item : result) {
                String stationId = item.getStationId();
                String stationIdSub = TextUtils.isEmpty(item.getStationIdSub()) ? "" : item.getStationIdSub();
                BaseVo baseVoPk = StationDatabase.getInstance(context).getStationIdPk(1, "002", stationId, stationIdSub);
                item.setStationIdSub(baseVoPk.getStationIdSub());
                item.setStationArea(baseVoPk.getStationArea());
                item.setStationType(baseVoPk.getStationType());
                item.setStationTemp(baseVoPk.getStationTemp());
            }
        }

        return result;
    }

    /**
     * 경기 노선 실시간 위치 정보 조회한다.(공공데이터포털 API)
     *
     * @param context         the context
     * @param iConnectTimeOut the i connect time out
     * @param iTimeOut        the i time out
     * @param sRouteId        the s route id
     * @param sRouteType      the s route type
     * @return the array list
     * @throws Exception the exception
     */
    public static ArrayList<BaseVo> gyeonggiRouteRealPositionApi(Context context, int iConnectTimeOut, int iTimeOut, String sRouteId, String sRouteType) throws Exception {
        // XML vehicle positions from the public data API. Each busLocationList element becomes one
        // BaseVo keyed by stationId and stationSeq, for matching against route stations.
        String sUrl = "http://apis.data.go.kr/6410000/buslocationservice/getBusLocationList?serviceKey=YOUR_SERVICE_KEY&routeId=" + sRouteId;
        ArrayList<BaseVo> result = new ArrayList<BaseVo>();

        XmlPullParser parser = null;
        // 실패 시 500ms 후 한 번 더 시도한다.
        int iCnt = 1;
        // Set on a failed fetch or parser setup. The loop runs at most twice, and the second
        // failure is thrown to the caller, which then may try another feed.
        boolean error = false;
        do {
            try {
                String sRet = getOkHttpClient(iConnectTimeOut, iTimeOut, sUrl, null, null, null, null);
                XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
                parserFactory.setNamespaceAware(true);
                parser = parserFactory.newPullParser();
                parser.setInput(new StringReader(sRet));
                error = false;
            } catch (Exception e) {
                if (iCnt >= 2) throw e;
                ++iCnt;
                SystemClock.sleep(500);
                error = true;
            }
            Logger.i(TAG, error + "  iCnt   " + iCnt);
        } while (error);

        String tag = "";
        String plateType = "", stationSeq = "", remainSeatCnt = "";
        String resultCode = "", stationId = "", plateNo = "", endBus = "", lowPlate = "", density = "";
        boolean isNeededTag = false;

        // Walks every parse event. The switch reads the current event again through getEventType,
        // which is the same value as the loop variable.
        for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
            switch (parser.getEventType()) {
                case XmlPullParser.START_TAG:
                    tag = parser.getName();
                    // The header is read so that resultCode is checked. Vehicle fields are taken
                    // only inside busLocationList.
                    if (tag.equals("msgHeader")) isNeededTag = true;
                    if (tag.equals("busLocationList")) isNeededTag = true;
                    break;

                case XmlPullParser.TEXT:
                    if (isNeededTag && !parser.isWhitespace()) {
                        switch (tag) {
                            case "resultCode":
                                resultCode = parser.getText();
                                Logger.i(TAG, "resultCode " + resultCode);
                                // Codes "0" and "4" are accepted and parsing goes on. Any other
                                // code throws ErrorException("2002") and discards the vehicles
                                // read so far.
                                if ("0".equals(resultCode) || "4".equals(resultCode)) ;
                                else {
                                    throw new ErrorException("2002");
                                }
                                break;

                            case "stationSeq":
                                stationSeq = parser.getText();
                                break;

                            case "remainSeatCnt":
                                remainSeatCnt = parser.getText();
                                break;

                            case "stationId":
                                stationId = parser.getText();
                                break;

                            case "plateNo":
                                plateNo = parser.getText();
                                break;

                            case "endBus":
                                endBus = parser.getText();
                                break;

                            case "lowPlate":
                                lowPlate = parser.getText();
                                break;

                            case "plateType":
                                plateType = parser.getText();
                                break;

                            case "density":
                                density = parser.getText();
                                break;

                            // Don't care
                            case "routeId":
                            case "stateCd":
                            default:
                                break;
                        }

                    }
                    break;

                case XmlPullParser.END_TAG:
                    tag = parser.getName();
                    // A closing busLocationList emits one vehicle. Plate type "4" forces category
                    // "4" whatever lowPlate said.
                    if (tag.equals("busLocationList")) {
                        if ("4".equals(plateType)) {    // plateType이 4이면 저상버스로 표시한다.
                            lowPlate = "4";
                        }

                        BaseVo vo = new BaseVo();
                        vo.setRegion("002");
                        vo.setStationOrder(stationSeq);
                        vo.setRouteCategory1(lowPlate);
                        vo.setStationId(stationId);
                        vo.setVehicleNumber1(plateNo);
                        vo.setIsLast1(endBus);
                        // This feed has no stop flag or arrival time, so both are "". The mobile
                        // feed, by contrast, sets the stop flag to "1".
                        vo.setStopFlag1("");
                        vo.setCurrentArrivalTime1("");
                        vo.setRemainSeatCnt1(CommonUtil.getRemainSeatShow(sRouteType) ? remainSeatCnt : "-1");
                        vo.setCongestion1(CommonUtil.getCongestionShow(sRouteType) ? density : "-1");

                        result.add(vo);

                        // Reset values
                        plateType = stationSeq = lowPlate = stationId = plateNo = endBus = remainSeatCnt = density = "";

                        isNeededTag = false;
                    }
                    break;
            }
        }
        return result;
    }

    /**
     * 경기 노선 실시간 위치 정보 조회한다.(모바일 웹서비스)
     *
     * @param context         the context
     * @param iConnectTimeOut the i connect time out
     * @param iTimeOut        the i time out
     * @param sRouteId        the s route id
     * @param sRouteType      the s route type
     * @return the array list
     * @throws Exception the exception
     */
    public static ArrayList<BaseVo> gyeonggiRouteRealPositionMobile(Context context, int iConnectTimeOut, int iTimeOut, String sRouteId, String sRouteType) throws Exception {
        // The mobile position feed returns JSON. Each element of locationList becomes one vehicle
        // with station id, station order and plate data.
        String sUrl = "http://m.gbis.go.kr/search/getBusLocationList.do?osInfoType=M&routeId=" + sRouteId;
        ArrayList<BaseVo> result = new ArrayList<BaseVo>();

        try {
            JSONArray jarr = new JSONArray();
            // 실패 시 500ms 후 한 번 더 시도한다.
            int iCnt = 1;
            boolean error = false;
            do {
                try {
                    String sRet = getOkHttpClient(iConnectTimeOut, iTimeOut, sUrl, null, null, null, null);
                    JSONObject jo = new JSONObject(sRet);
                    JSONObject jPosition = jo.getJSONObject("busLocationList");
                    // getString returns the text form of whatever locationList holds. JSONTokener
                    // checks whether it is an array, and only an array is used, so an object or
                    // empty value gives an empty result, not an error.
                    String vehicleInfo = jPosition.isNull("locationList") ? "" : jPosition.getString("locationList").trim();
                    if (!TextUtils.isEmpty(vehicleInfo)) {
                        Object json = new JSONTokener(vehicleInfo).nextValue();

                        if (json instanceof JSONArray) {
                            jarr = new JSONArray(vehicleInfo);
                        } else if (json instanceof JSONObject) {
                            Logger.i(TAG, "GyeonggiParser_오전 7:17_880_gyeonggiRouteRealPositionMobile=JSONObject");
                        }
                    } else {
                        Logger.i(TAG, "GyeonggiParser_오전 7:17_883_gyeonggiRouteRealPositionMobile=isEmpty");
                    }
                    // Reached after a successful parse even when the list was empty or an object,
                    // so those cases are not retried.
                    error = false;
                } catch (Exception e) {
                    if (iCnt >= 2) throw e;
                    ++iCnt;
                    SystemClock.sleep(500);
                    error = true;
                }
                Logger.i(TAG, error + "  iCnt   " + iCnt);
            } while (error);
            for (int i = 0; i < jarr.length(); i++) {
                JSONObject jData = jarr.getJSONObject(i);

                String crowded = jData.isNull("crowded") ? "" : jData.getString("crowded");
                String endBus = jData.isNull("endBus") ? "" : jData.getString("endBus");
                String lowPlate = jData.isNull("lowPlate") ? "" : jData.getString("lowPlate");
                String plateNo = jData.isNull("plateNo") ? "" : jData.getString("plateNo");
                String remainSeatCnt = jData.isNull("remainSeatCnt") ? "" : jData.getString("remainSeatCnt");
                String routeId = jData.isNull("routeId") ? "" : jData.getString("routeId");
                String stationId = jData.isNull("stationId") ? "" : jData.getString("stationId");
                String sStationOrder = jData.isNull("stationSeq") ? "" : jData.getString("stationSeq");
                String plateType = jData.isNull("plateType") ? "" : jData.getString("plateType");
                String stateCd = jData.isNull("stateCd") ? "" : jData.getString("stateCd");
                String density = jData.isNull("density") ? "" : jData.getString("density");

                // A lowPlate of "2" is shown with the same category "4" that plate type "4" gets
                // in the other feeds.
                if ("2".equals(lowPlate)) {
                    lowPlate = "4";
                }
                // When crowded is "0" the seat count is cleared to "", before the route-type check
                // may turn it into "-1".
                if ("0".equals(crowded)) {
                    remainSeatCnt = "";
                }

                BaseVo vo = new BaseVo();
                vo.setRegion("002");
                vo.setStationOrder(sStationOrder);
                vo.setStationId(stationId);
                vo.setVehicleNumber1(plateNo);
                vo.setRouteCategory1(lowPlate);
                vo.setIsLast1(endBus);
                // Every vehicle from this feed is marked as stopped with "1", and arrival time is
                // left "".
                vo.setStopFlag1("1");
                vo.setCurrentArrivalTime1("");
                vo.setRemainSeatCnt1(CommonUtil.getRemainSeatShow(sRouteType) ? remainSeatCnt : "-1");
                vo.setCongestion1(CommonUtil.getCongestionShow(sRouteType) ? density : "-1");

                result.add(vo);
            }
        } catch (Exception e) {
            throw e;
        }

        return result;
    }


	
	/**
	 * Loads arrivals for all routes at one station from the XML API. Route numbers and types are
	 * missing from this feed and are filled in afterwards from the route table.
	 */
	public static ArrayList<BaseVo> gyeonggiStationRealAPI(Context context, final int iConnectTimeOut, final int iTimeOut, String sStationId, String sStationIdSub) throws Exception {
		String UrlKey = "YOUR_SERVICE_KEY";
		String sUrl = "http://apis.data.go.kr/6410000/busarrivalservice/getBusArrivalList?serviceKey="+UrlKey+"&stationId=";
		sUrl += sStationId;
		
		ArrayList<BaseVo> arL = new ArrayList<BaseVo>();
		
		BaseVo Vo = null;

		XmlPullParser xmlPullParser = null;
		boolean bLoop = true;
		// 실패하면 500ms 쉬고 한 번 더 시도
		for (int iCnt = 1; bLoop; ) {
			bLoop = false;
			try {
				String sHttp = HttpClientHelper.getOkHttpClient(iConnectTimeOut, iTimeOut, sUrl, null, null,
						null, null);
				
				XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
				xmlPullParserFactory.setNamespaceAware(true);
				xmlPullParser = xmlPullParserFactory.newPullParser();
				xmlPullParser.setInput(new StringReader(sHttp));
			} catch (Exception e) {
				if (iCnt < 2) {
					iCnt++;
					bLoop = true;
					SystemClock.sleep(500);
				} else {
					throw e;
				}
			}
			Logger.i(TAG, bLoop+"  iCnt   "+iCnt);
		}
		
		

		String sResultCode = "";
		String sName = "";

		String routeId = "";
		String lowPlate1 = ""; 
		String lowPlate2 = "";
		String predictTime1 = "";
		String predictTime2 = "";
		String locationNo1 = "";
		String locationNo2 = "";
		String remainSeatCnt1 = "";
		String remainSeatCnt2 = "";

		boolean bInBusArrivalList = false;
		int eventType;
		boolean bEndDocument = false;
		// Runs until END_DOCUMENT is seen. next() is called after each switch, so the event read
		// at the top of the next pass is the one that followed.
		while (!bEndDocument) {
			eventType = xmlPullParser.getEventType();
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.END_DOCUMENT:
				bEndDocument = true;
				break;
			case XmlPullParser.START_TAG:
				sName = xmlPullParser.getName();
				 // The header is read for resultCode. The flag then stays on until the first
				 // busArrivalList closes.
				 if (sName.equals("msgHeader")) {
				 bInBusArrivalList = true;
				 }
				if (sName.equals("busArrivalList")) {
					bInBusArrivalList = true;
				}
				break;
			case XmlPullParser.TEXT:
				if (bInBusArrivalList && !xmlPullParser.isWhitespace()) {
					switch (sName) {
					case "resultCode":
						sResultCode = xmlPullParser.getText(); // 결과코드
						Logger.i(TAG, "resultCode " + sResultCode);// 결과코드
						
						// Codes "0" and "4" are accepted. Any other code aborts the whole load
						// with ErrorException("2002").
						if ("0".equals(sResultCode) || "4".equals(sResultCode)) {
							
						} else {
							throw new ErrorException("2002"); // 결과코드 정상이 아니면 오류
						}
						break;
					case "locationNo1":
						locationNo1 = xmlPullParser.getText(); // 현재정류소 순번
						break;
					case "locationNo2":
						locationNo2 = xmlPullParser.getText(); // 현재정류소 순번
						break;
						
						
						
					case "predictTime1":
						predictTime1 = xmlPullParser.getText(); // 도착예정소요시간 01
						break;
					case "predictTime2":
						predictTime2 = xmlPullParser.getText(); // 도착예정소요시간 02
						break;
						
						
						
					case "lowPlate1":
						lowPlate1 = xmlPullParser.getText(); // 저상버스여부 01
						break;
					case "lowPlate2":
						lowPlate2 = xmlPullParser.getText(); // 저상버스여부 02
						break;
						
						
						
					case "remainSeatCnt1":
						remainSeatCnt1 = xmlPullParser.getText(); // 잔여좌석
						break;
					case "remainSeatCnt2":
						remainSeatCnt2 = xmlPullParser.getText(); // 잔여좌석
						break;

					case "routeId":
						routeId = xmlPullParser.getText(); // 노선ID
						break;
					}
				}
				break;
			case XmlPullParser.END_TAG:
				sName = xmlPullParser.getName();

				if (sName.equals("busArrivalList")) {

					String sCurrentStatus1 = "";
					String sCurrentStatus2 = "";
					// A bus counts as located, with status "OK", when its locationNo is present,
					// so a route with only a first bus gets "OK" and "".
					if (!TextUtils.isEmpty(locationNo1)) {
						sCurrentStatus1 = "OK";
					}
					if (!TextUtils.isEmpty(locationNo2)) {
						sCurrentStatus2 = "OK";
					}
					
					Vo = new BaseVo();
					Vo.setRegion("002");
					Vo.setRouteId(routeId);
					Vo.setRouteIdSub("");
					Vo.setRouteNumber("");
					Vo.setRouteNumberSub("");
					Vo.setRouteClass("");
					Vo.setRouteDirection("");
					// Left empty here, so the route-table step below always sets this entry's type
					// from the database, or "99" when the table has none.
					Vo.setRouteType("");
					Vo.setRouteCategory1(lowPlate1);
					Vo.setRouteCategory2(lowPlate2);
					Vo.setIsLast1("");
					Vo.setIsLast2("");
					Vo.setStopFlag1("");
					Vo.setStopFlag2("");
					Vo.setCurrentStatus1(sCurrentStatus1);
					Vo.setCurrentStatus2(sCurrentStatus2);
					Vo.setCurrentStationName1("");
					Vo.setCurrentStationName2("");  
					Vo.setCurrentArrivalTime1(predictTime1);
					Vo.setCurrentArrivalTime2(predictTime2);
					Vo.setCurrentPosition1(locationNo1);
					Vo.setCurrentPosition2(locationNo2);
					Vo.setRemainSeatCnt1(remainSeatCnt1);
					Vo.setRemainSeatCnt2(remainSeatCnt2);
					Vo.setRouteTemp("");
					Vo.setRouteDestName("");
					Vo.setStationOrder("");
					Vo.setVehicleId1("");
					Vo.setVehicleId2("");
					Vo.setVehicleNumber1("");
					Vo.setVehicleNumber2("");
					Vo.setRouteInfo("");
					arL.add(Vo);

					// Cleared after each route so that a field missing from the next arrival does
					// not carry over.
					routeId = "";
					lowPlate1 = ""; 
					lowPlate2 = "";
					predictTime1 = "";
					predictTime2 = "";
					locationNo1 = "";
					locationNo2 = "";
					remainSeatCnt1 = "";
					remainSeatCnt2 = "";
					
					bInBusArrivalList = false;
				}
				break;
			default:
				break;
			}
			xmlPullParser.next();
		}
		
		// Fills number, interval, terminals and area from the route table under region "002". An
		// empty interval becomes "0" and other empty values become "".
		for (BaseVo baseVo : arL) {
			
			String sRouteId = baseVo.getRouteId();
			String sRouteIdSub = baseVo.getRouteIdSub();
			BaseVo routeIdVo = StationDatabase.getInstance(context).getRouteIdPk("002", sRouteId, sRouteIdSub);

			baseVo.setRegion("002");
			baseVo.setRouteNumber(TextUtils.isEmpty(routeIdVo.getRouteNumber()) ? "" : routeIdVo.getRouteNumber());
			baseVo.setRouteNumberSub(TextUtils.isEmpty(routeIdVo.getRouteNumberSub()) ? "" : routeIdVo.getRouteNumberSub());
			baseVo.setWeekInterval(TextUtils.isEmpty(routeIdVo.getWeekInterval()) ? "0" : routeIdVo.getWeekInterval());
			baseVo.setStartStation(TextUtils.isEmpty(routeIdVo.getStartStation()) ? "" : routeIdVo.getStartStation());
			baseVo.setLastStation(TextUtils.isEmpty(routeIdVo.getLastStation()) ? "" : routeIdVo.getLastStation());
			baseVo.setRouteArea(TextUtils.isEmpty(routeIdVo.getRouteArea()) ? "" : routeIdVo.getRouteArea());

			// 노선 타입이 두 자리가 아니면 Routeidpk 의 타입을 쓰고, 그것도 없으면 99
			if (TextUtils.isEmpty(baseVo.getRouteType()) || baseVo.getRouteType().length() != 2) {
				baseVo.setRouteType(TextUtils.isEmpty(routeIdVo.getRouteType()) ? "99" : routeIdVo.getRouteType());
			}

			// Seats are hidden with "-1" only after the type is resolved, because this feed gives
			// no type while it is being parsed.
			if (!CommonUtil.getRemainSeatShow(baseVo.getRouteType())) {
				baseVo.setRemainSeatCnt1("-1");
				baseVo.setRemainSeatCnt2("-1");
			}
			
		}

		// Collections.sort is stable, so sorting by route number and then by type gives type order
		// with route-number order kept inside each type.
		Collections.sort(arL, new CommonUtil.RouteNumberComparator());
		Collections.sort(arL, new CommonUtil.RouteTypeAscComparator());
		return arL;
	}
	
	public static ArrayList<BaseVo> gyeonggiStationRealCommon(Context context, String sStationId, String sStationIdSub) throws Exception {
		// Homepage and mobile use timeouts 2 and 5 and the API uses 2 and 3. Only when all three
		// fail does the caller get ErrorException("2002").
		try {
			return gyeonggiStationRealHomepage(context, 2, 5, sStationId, sStationIdSub);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				return gyeonggiStationRealMobile(context, 2, 5, sStationId, sStationIdSub);
			} catch (Exception e1) {
				e1.printStackTrace();
				try {
					return gyeonggiStationRealAPI(context, 2, 3, sStationId, sStationIdSub);
				} catch (Exception e2) {
					e2.printStackTrace();
					throw new ErrorException("2002");
				}
			}
		}
	}
	
	
	public static ArrayList<BaseVo> gyeonggiStationRealHomepage(Context context, final int iConnectTimeOut, final int iTimeOut, String sStationId, String sStationIdSub) throws Exception {
		// The homepage station JSON holds routes with live arrivals in busArrivalInfo and,
		// optionally, every route serving the stop in busStationInfo.
		String sUrl = "http://www.gbis.go.kr/gbis2014/schBusAPI.action?cmd=searchBusStationJson&stationId=";
		sUrl += sStationId;
		ArrayList<BaseVo> arVoRealAll = new ArrayList<BaseVo>();
		BaseVo Vo = null;

		ArrayList<BaseVo> arVoStation = new ArrayList<BaseVo>();
		
		try {
			JSONArray busArrivalInfoArray = new JSONArray();
			JSONArray busStationInfoArray = new JSONArray();
			
			
			// bLoop is cleared at the start of each attempt and set only by a first failure. A
			// second failure is thrown.
			boolean bLoop = true;
			// 실패하면 500ms 쉬고 한 번 더 시도
			for (int iCnt = 1; bLoop; ) {
				bLoop = false;
				try {
					String sHttp = HttpClientHelper.getOkHttpClient(iConnectTimeOut, iTimeOut, sUrl, null, null, null, null);
					JSONObject jsonObject = new JSONObject(sHttp);
					JSONObject result = jsonObject.getJSONObject("result");
					busArrivalInfoArray = result.getJSONArray("busArrivalInfo");
					// A null or missing busStationInfo becomes an empty array, so a stop with only
					// arrival data still loads.
					if (result.isNull("busStationInfo")) {
						busStationInfoArray = new JSONArray();
					} else {
						busStationInfoArray = result.getJSONArray("busStationInfo");
					}
				} catch (Exception e) {
					if (iCnt < 2) {
						iCnt++;
						bLoop = true;
						SystemClock.sleep(500);
					} else {
						throw e;
					}
				}
				Logger.i(TAG, bLoop+"  iCntup   "+iCnt);
			}
			
			
			
			
			// One entry per arrival record, with up to two buses, each with position, time, seats,
			// congestion and end-of-service flag.
			for (int i = 0; i < busArrivalInfoArray.length(); i++) {
				JSONObject jsonBusArrival = null;
				String routeId = "";
				String routeName = "";
				String routeTypeCd = "";
				String lowPlate1 = ""; 
				String lowPlate2 = "";
				String predictTime1 = "";
				String predictTime2 = "";
				String locationNo1 = "";
				String locationNo2 = "";
				String remainSeatCnt1 = "";
				String remainSeatCnt2 = "";
				String stationNm1 = "";
				String stationNm2 = "";
				String endBus1 = "";
				String endBus2 = "";
				String routeDestName = "";
				String staOrder = "";
				String plateType1 = "";
				String plateType2 = "";
				String density1 = "";
				String density2 = "";
				
				jsonBusArrival = busArrivalInfoArray.getJSONObject(i);
				routeId = (jsonBusArrival.isNull("routeId") ? "" : jsonBusArrival.getString("routeId"));
				routeName = (jsonBusArrival.isNull("routeName") ? "" : jsonBusArrival.getString("routeName"));

				routeTypeCd = (jsonBusArrival.isNull("routeTypeCd") ? "" : jsonBusArrival.getString("routeTypeCd").trim());

				lowPlate1 = (jsonBusArrival.isNull("lowPlate1") ? "" : jsonBusArrival.getString("lowPlate1"));
				lowPlate2 = (jsonBusArrival.isNull("lowPlate2") ? "" : jsonBusArrival.getString("lowPlate2"));

				predictTime1 = (jsonBusArrival.isNull("predictTime1") ? "" : jsonBusArrival.getString("predictTime1"));
				predictTime2 = (jsonBusArrival.isNull("predictTime2") ? "" : jsonBusArrival.getString("predictTime2"));
				
				locationNo1 = (jsonBusArrival.isNull("locationNo1") ? "" : jsonBusArrival.getString("locationNo1"));
				locationNo2 = (jsonBusArrival.isNull("locationNo2") ? "" : jsonBusArrival.getString("locationNo2"));
				
				remainSeatCnt1 = (jsonBusArrival.isNull("remainSeatCnt1") ? "" : jsonBusArrival.getString("remainSeatCnt1"));
				remainSeatCnt2 = (jsonBusArrival.isNull("remainSeatCnt2") ? "" : jsonBusArrival.getString("remainSeatCnt2"));
				
				
				stationNm1 = (jsonBusArrival.isNull("stationNm1") ? "" : jsonBusArrival.getString("stationNm1"));
				stationNm2 = (jsonBusArrival.isNull("stationNm2") ? "" : jsonBusArrival.getString("stationNm2"));
				
				
				
				endBus1 = (jsonBusArrival.isNull("endBus1") ? "" : jsonBusArrival.getString("endBus1"));
				endBus2 = (jsonBusArrival.isNull("endBus2") ? "" : jsonBusArrival.getString("endBus2"));
				
				
				routeDestName = (jsonBusArrival.isNull("routeDestName") ? "" : jsonBusArrival.getString("routeDestName"));
				staOrder = (jsonBusArrival.isNull("staOrder") ? "" : jsonBusArrival.getString("staOrder"));
				
				plateType1 = (jsonBusArrival.isNull("plateType1") ? "" : jsonBusArrival.getString("plateType1"));
				plateType2 = (jsonBusArrival.isNull("plateType2") ? "" : jsonBusArrival.getString("plateType2"));
				
				density1 = (jsonBusArrival.isNull("density1") ? "" : jsonBusArrival.getString("density1"));
				density2 = (jsonBusArrival.isNull("density2") ? "" : jsonBusArrival.getString("density2"));
				

				// Plate type "4" overrides the low-floor value of that bus, as in the route feeds.
				if ("4".equals(plateType1)) {
					lowPlate1 = "4";
				}
				if ("4".equals(plateType2)) {
					lowPlate2 = "4";
				}
				
				
				
				String sCurrentStatus1 = "";
				String sCurrentStatus2 = "";
				if (!TextUtils.isEmpty(locationNo1)) {
					sCurrentStatus1 = "OK";
				}
				if (!TextUtils.isEmpty(locationNo2)) {
					sCurrentStatus2 = "OK";
				}
				
				Vo = new BaseVo();
				Vo.setRegion("002");
				Vo.setRouteId(routeId);
				Vo.setRouteIdSub("");
				Vo.setRouteNumber(routeName);
				Vo.setRouteNumberSub("");
				Vo.setRouteClass("");
				Vo.setRouteDirection("");
				Vo.setRouteType(routeTypeCd);
				Vo.setRouteCategory1(lowPlate1);
				Vo.setRouteCategory2(lowPlate2);
				Vo.setIsLast1(endBus1);
				Vo.setIsLast2(endBus2);
				Vo.setStopFlag1("");
				Vo.setStopFlag2("");
				Vo.setCurrentStatus1(sCurrentStatus1);
				Vo.setCurrentStatus2(sCurrentStatus2);
				Vo.setCurrentStationName1(stationNm1);
				Vo.setCurrentStationName2(stationNm2);  
				Vo.setCurrentArrivalTime1(predictTime1);
				Vo.setCurrentArrivalTime2(predictTime2);
				Vo.setCurrentPosition1(locationNo1);
				Vo.setCurrentPosition2(locationNo2);
				// Seat and congestion visibility is decided from the feed's own route type code. A
				// later change of type by the database does not change these values.
				Vo.setRemainSeatCnt1(CommonUtil.getRemainSeatShow(routeTypeCd) ? remainSeatCnt1 : "-1");
				Vo.setRemainSeatCnt2(CommonUtil.getRemainSeatShow(routeTypeCd) ? remainSeatCnt2 : "-1");
				Vo.setCongestion1(CommonUtil.getCongestionShow(routeTypeCd) ? density1 : "-1");
				Vo.setCongestion2(CommonUtil.getCongestionShow(routeTypeCd) ? density2 : "-1");
				Vo.setRouteTemp("");
				Vo.setRouteDestName(routeDestName);
				Vo.setStationOrder(staOrder);
				Vo.setVehicleId1("");
				Vo.setVehicleId2("");
				Vo.setVehicleNumber1("");
				Vo.setVehicleNumber2("");
				Vo.setRouteInfo("");
				
				arVoRealAll.add(Vo);
			}
			
			
			
			// Routes that serve the stop without live data. They carry only id, number, type,
			// destination and stop order.
			for (int i = 0; i < busStationInfoArray.length(); i++) {
				JSONObject JSonObjectBusStation = null;
				String routeId = "";
				String routeName = "";
				String routeTypeCd = "";
				String routeDestName = "";
				String staOrder = "";
				
				
				JSonObjectBusStation = busStationInfoArray.getJSONObject(i);
				routeId = (JSonObjectBusStation.isNull("routeId") ? "" : JSonObjectBusStation.getString("routeId"));
				routeName = (JSonObjectBusStation.isNull("routeName") ? "" : JSonObjectBusStation.getString("routeName"));
				routeTypeCd = (JSonObjectBusStation.isNull("routeTypeCd") ? "" : JSonObjectBusStation.getString("routeTypeCd").trim());
				routeDestName = (JSonObjectBusStation.isNull("routeDestName") ? "" : JSonObjectBusStation.getString("routeDestName"));
				staOrder = (JSonObjectBusStation.isNull("staOrder") ? "" : JSonObjectBusStation.getString("staOrder"));
				
				Vo = new BaseVo();
				Vo.setRegion("002");
				Vo.setRouteId(routeId);
				Vo.setRouteNumber(routeName);
				Vo.setRouteType(routeTypeCd);
				Vo.setRouteDestName(routeDestName);
				Vo.setStationOrder(staOrder);
				
				arVoStation.add(Vo);
			}
			
			
			// 실시간 목록에 이미 있는 노선(노선ID, 정류소 순번 같음)은 정류소 노선 목록에서 뺀다
			try {
				for (int i = 0; i < arVoRealAll.size(); i++) {
					String realRouteId = arVoRealAll.get(i).getRouteId();
					String realStationOrder = arVoRealAll.get(i).getStationOrder();
					for (int j = arVoStation.size()-1; j >= 0; j--) {
						 
						String routeId = arVoStation.get(j).getRouteId();
						String staOrder = arVoStation.get(j).getStationOrder();
						
						if ( realRouteId.equals(routeId) && realStationOrder.equals(staOrder)) {
							arVoStation.remove(j);
							break;
						}
					}
				}
			} catch (Exception e) {
				// 방어로직
			}
			
			
			
			// Arrivals come first and the leftover routes after them, but the two sorts below
			// decide the final order.
			arVoRealAll.addAll(arVoStation);
			
			
			
			// The route number from the feed is kept. The database only supplies interval,
			// terminals, area and, when the type is not two characters, the type or "99".
			for (BaseVo baseVo : arVoRealAll) {
				
				String sRouteId = baseVo.getRouteId();
				String sRouteIdSub = baseVo.getRouteIdSub();
				BaseVo routeIdVo = StationDatabase.getInstance(context).getRouteIdPk("002", sRouteId, sRouteIdSub);

				baseVo.setRegion("002");
				baseVo.setWeekInterval(TextUtils.isEmpty(routeIdVo.getWeekInterval()) ? "0" : routeIdVo.getWeekInterval());
				baseVo.setStartStation(TextUtils.isEmpty(routeIdVo.getStartStation()) ? "" : routeIdVo.getStartStation());
				baseVo.setLastStation(TextUtils.isEmpty(routeIdVo.getLastStation()) ? "" : routeIdVo.getLastStation());
				baseVo.setRouteArea(TextUtils.isEmpty(routeIdVo.getRouteArea()) ? "" : routeIdVo.getRouteArea());

				// 노선 타입이 두 자리가 아니면 Routeidpk 의 타입을 쓰고, 그것도 없으면 99
				if (TextUtils.isEmpty(baseVo.getRouteType()) || baseVo.getRouteType().length() != 2) {
					baseVo.setRouteType(TextUtils.isEmpty(routeIdVo.getRouteType()) ? "99" : routeIdVo.getRouteType());
				}
			}
			
			// Both sorts are stable, so the list ends ordered by type and, inside each type, by
			// route number.
			Collections.sort(arVoRealAll, new CommonUtil.RouteNumberComparator());
			Collections.sort(arVoRealAll, new CommonUtil.RouteTypeAscComparator());
			return arVoRealAll;

		} catch (Exception e) {
			throw e;
		}
	}

	
	public static ArrayList<BaseVo> gyeonggiStationRealMobile(Context context,int ConnectTimeOut,int ReadTimeOut,String sStationId,String sStationIdSub) throws Exception{
		// Two mobile endpoints: one returns live arrivals as JSON, the other returns the HTML list
		// of every route through the stop, used to add routes without live data.
		String sUrlReal = "http://m.gbis.go.kr/search/getBusStationArrival.do?osInfoType=M&stationId="+sStationId;
		String sUrlVia = "http://m.gbis.go.kr/search/StationArrivalViaList.do?districtCd=&mobileNo=&mobileNoSi=&regionName=&stationName=&x=&y=&search=&osInfoType=M&stationId="+sStationId;

		ArrayList<BaseVo> _listBase = new ArrayList<BaseVo>();
		try{

			JSONArray arrivalList = null;
			JSONObject busStationArrivalInfo = null;
			
			// The catch does not clear isRetry, so a first failure sleeps 500 ms and loops. A
			// second failure is thrown.
			boolean isRetry = true;
			int iCnt = 1;
			
			// one retry after 500 ms, then the error is passed on
			do{
				try {
					String sRecvReal = getOkHttpClient(ConnectTimeOut,ReadTimeOut,sUrlReal,null,null,null,null);
	
					busStationArrivalInfo = new JSONObject(sRecvReal).getJSONObject("busStationArrivalInfo");
					arrivalList = busStationArrivalInfo.getJSONArray("arrivalList");
					isRetry = false;
				}catch (Exception e) {
					if (iCnt < 2) {
						iCnt++;
						SystemClock.sleep(500);
					}else {
						throw e;
					}
				}
				Logger.i(TAG,isRetry+"  iCntup   "+iCnt);
			}while (isRetry);
			String sRouteId2 = "";
			String sRouteName = "";
			String sRouteType = "";
			String sLowFlag1 = "";
			String sLowFlag2 = "";
			String sPredictTime1 = "";
			String sPredictTime2 = "";
			String sLocationNo1 = "";
			String sLocationNo2 = "";
			String sRemainSeatCnt1 = "";
			String sRemainSeatCnt2 = "";
			String sStationNm1 = "";
			String sStationNm2 = "";
			String sIsLast1 = "";
			String sIsLast2 = "";
			
			String sRouteDestName = "";
			String sStaOrder = "";
			String sPlateType1 = "";
			String sPlateType2 = "";
			String sDensity1 = "";
			String sDensity2 = "";
			// The holders are reassigned for each arrival. Every field is read fresh each pass, so
			// no value carries over.
			for (int i =0; i < arrivalList.length();i++){
				JSONObject arrivalInfo = arrivalList.getJSONObject(i);
				sRouteId2 = arrivalInfo.isNull("routeId")?"":arrivalInfo.getString("routeId");
				sRouteName = arrivalInfo.isNull("routeName")?"":arrivalInfo.getString("routeName");
				sRouteType = arrivalInfo.isNull("routeTypeCd")?"":arrivalInfo.getString("routeTypeCd").trim();
				sLowFlag1 = arrivalInfo.isNull("lowPlate1")?"":arrivalInfo.getString("lowPlate1");  
				sLowFlag2 = arrivalInfo.isNull("lowPlate2")?"":arrivalInfo.getString("lowPlate2"); 
				sPredictTime1 = arrivalInfo.isNull("predictTime1")?"":arrivalInfo.getString("predictTime1"); 
				sPredictTime2 = arrivalInfo.isNull("predictTime2")?"":arrivalInfo.getString("predictTime2"); 
				sLocationNo1 = arrivalInfo.isNull("locationNo1")?"":arrivalInfo.getString("locationNo1"); 
				sLocationNo2 = arrivalInfo.isNull("locationNo2")?"":arrivalInfo.getString("locationNo2"); 
				sRemainSeatCnt1 = arrivalInfo.isNull("remainSeatCnt1")?"":arrivalInfo.getString("remainSeatCnt1"); 
				sRemainSeatCnt2 = arrivalInfo.isNull("remainSeatCnt2")?"":arrivalInfo.getString("remainSeatCnt2"); 
				sStationNm1 = arrivalInfo.isNull("stationNm1")?"":arrivalInfo.getString("stationNm1"); 
				sStationNm2 = arrivalInfo.isNull("stationNm2")?"":arrivalInfo.getString("stationNm2"); 
				sIsLast1 = arrivalInfo.isNull("endBus1")?"":arrivalInfo.getString("endBus1"); 
				sIsLast2 = arrivalInfo.isNull("endBus2")?"":arrivalInfo.getString("endBus2"); 
				
				
				sRouteDestName = arrivalInfo.isNull("routeDestName")?"":arrivalInfo.getString("routeDestName"); 
				sStaOrder = arrivalInfo.isNull("staOrder")?"":arrivalInfo.getString("staOrder"); 
				sPlateType1 = arrivalInfo.isNull("plateType1")?"":arrivalInfo.getString("plateType1"); 
				sPlateType2 = arrivalInfo.isNull("plateType2")?"":arrivalInfo.getString("plateType2"); 
				sDensity1 = arrivalInfo.isNull("density1")?"":arrivalInfo.getString("density1"); 
				sDensity2 = arrivalInfo.isNull("density2")?"":arrivalInfo.getString("density2"); 
				
				// Plate type "4" turns the low-floor value of that bus into "4".
				if("4".equals(sPlateType1))sLowFlag1="4";
				if("4".equals(sPlateType2))sLowFlag2="4";
				
				// "OK" marks a bus whose locationNo is present. An empty value leaves the status
				// "".
				String sCurrentStatus1 = TextUtils.isEmpty(sLocationNo1)?"":"OK";
				String sCurrentStatus2 = TextUtils.isEmpty(sLocationNo2)?"":"OK";
				
				
				
				BaseVo _baseNew = new BaseVo();
				_baseNew.setRegion("002");
				_baseNew.setRouteId(sRouteId2);
				_baseNew.setRouteIdSub("");
				_baseNew.setRouteNumber(sRouteName);
				_baseNew.setRouteNumberSub("");
				_baseNew.setRouteClass("");
				_baseNew.setRouteDirection("");
				_baseNew.setRouteType(sRouteType);
				_baseNew.setRouteCategory1(sLowFlag1);
				_baseNew.setRouteCategory2(sLowFlag2);
				_baseNew.setIsLast1(sIsLast1);
				_baseNew.setIsLast2(sIsLast2);
				_baseNew.setStopFlag1("");
				_baseNew.setStopFlag2("");
				_baseNew.setCurrentStatus1(sCurrentStatus1);
				_baseNew.setCurrentStatus2(sCurrentStatus2);
				_baseNew.setCurrentStationName1(sStationNm1);
				_baseNew.setCurrentStationName2(sStationNm2);
				_baseNew.setCurrentArrivalTime1(sPredictTime1);
				_baseNew.setCurrentArrivalTime2(sPredictTime2);
				_baseNew.setCurrentPosition1(sLocationNo1);
				_baseNew.setCurrentPosition2(sLocationNo2);
				_baseNew.setRemainSeatCnt1(CommonUtil.getRemainSeatShow(sRouteType)?sRemainSeatCnt1:"-1");
				_baseNew.setRemainSeatCnt2(CommonUtil.getRemainSeatShow(sRouteType)?sRemainSeatCnt2:"-1");
				_baseNew.setCongestion1(CommonUtil.getCongestionShow(sRouteType)?sDensity1:"-1");
				_baseNew.setCongestion2(CommonUtil.getCongestionShow(sRouteType)?sDensity2:"-1");
				_baseNew.setRouteTemp("");
				_baseNew.setRouteDestName(sRouteDestName);
				_baseNew.setStationOrder(sStaOrder);
				_baseNew.setVehicleId1("");
				_baseNew.setVehicleId2("");
				_baseNew.setVehicleNumber1("");
				_baseNew.setVehicleNumber2("");
				_baseNew.setRouteInfo("");
				_listBase.add(_baseNew);
			}
			
			// The via list is optional, so every failure here is printed and the arrivals already
			// built are still returned.
			try{
				Elements listVia = new Elements();
				isRetry = true;
				iCnt = 1;
				
				// one retry after 500 ms; the via list is optional, so a second failure just stops
				do{
					try {
						String sRecvVia = getOkHttpClient(ConnectTimeOut,ReadTimeOut,sUrlVia,null,null,null,null);
						Document doc = Jsoup.parse(sRecvVia);
						listVia = doc.getElementsByClass("favinfor-list01");
						isRetry = false;
					}catch (Exception e) {
						if (iCnt < 2) {
							iCnt++;
							SystemClock.sleep(500);
						}else {
							// A second failure only ends the loop. listVia keeps its last value,
							// which is empty unless an earlier pass filled it.
							isRetry = false;
						}
					}
					Logger.i(TAG,isRetry+"  iCntVia   "+iCnt);
				}while (isRetry);
				Logger.i(TAG," _listVia "+listVia.size());
				for (int vi = 0; vi < listVia.size();vi++){
					try{
						Element viaItem = listVia.get(vi);
						// The link's href holds a script call whose arguments are split on "','".
						// For a call with arguments 'A','B','C','D','E','F', the route id is A,
						// the number B, the type D, the destination E and the order F. The third
						// argument is not used.
						String sDetail = viaItem.select("a").attr("href");
						sDetail = sDetail.replace("javascript:detailBusStaionArrivalInfo('", "");
						String[] arrDetail = sDetail.split("','");
						// Fewer than six parts means the link does not fit the expected call, and
						// it is skipped.
						if (arrDetail.length >= 6) {
							String sRouteId = TextUtils.isEmpty(arrDetail[0])?"":arrDetail[0].trim();
							String sRouteNumber = TextUtils.isEmpty(arrDetail[1])?"":arrDetail[1].trim();
							// An empty type stays empty, so the enrichment loop below looks up the
							// stored type.
							String sRouteType2 = TextUtils.isEmpty(arrDetail[3])?"":arrDetail[3].trim();
							
							String sRouteDestName2 = TextUtils.isEmpty(arrDetail[4])?"":arrDetail[4].trim();
							// The last argument still carries the closing "');", which is removed
							// to leave the bare stop order.
							String sStaOrder2 = arrDetail[5].replace("');", "").trim();
							sStaOrder2 = TextUtils.isEmpty(sStaOrder2)?"":sStaOrder2;
							
							// A route already present with the same id and stop order is not added
							// again, so a route with live data is listed once.
							boolean bInsert = true;
							for (BaseVo _baseVo : _listBase) {
								if (sRouteId.equals(_baseVo.getRouteId())&& sStaOrder2.equals(_baseVo.getStationOrder())) {
									bInsert = false;
									break;
								}
							}
							if(bInsert){
								BaseVo _baseNew = new BaseVo();
								_baseNew.setRegion("002");
								_baseNew.setRouteId(sRouteId);
								_baseNew.setRouteIdSub("");
								_baseNew.setRouteNumber(sRouteNumber);
								_baseNew.setRouteNumberSub("");
								_baseNew.setRouteClass("");
								_baseNew.setRouteDirection("");
								_baseNew.setRouteType(sRouteType2);
								_baseNew.setRouteCategory1("");
								_baseNew.setRouteCategory2("");
								_baseNew.setIsLast1("");
								_baseNew.setIsLast2("");
								_baseNew.setStopFlag1("");
								_baseNew.setStopFlag2("");
								_baseNew.setCurrentStatus1("");
								_baseNew.setCurrentStatus2("");
								_baseNew.setCurrentStationName1("");
								_baseNew.setCurrentStationName2("");
								_baseNew.setCurrentArrivalTime1("");
								_baseNew.setCurrentPosition1("");
								_baseNew.setCurrentArrivalTime2("");
								_baseNew.setCurrentPosition2("");
								_baseNew.setRemainSeatCnt1("");
								_baseNew.setRemainSeatCnt2("");
								_baseNew.setRouteTemp("");
								_baseNew.setRouteDestName(sRouteDestName2);
								_baseNew.setStationOrder(sStaOrder2);
								_listBase.add(_baseNew);
							}
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			
			for (BaseVo _baseVo : _listBase){
				String sRouteId = _baseVo.getRouteId();
				String sRouteIdSub = _baseVo.getRouteIdSub();
				
				BaseVo pk = StationDatabase.getInstance(context).getRouteIdPk("002",sRouteId,sRouteIdSub);
				_baseVo.setRegion("002");
				// An empty interval becomes "0". The other route-table fields become "" when
				// missing.
				_baseVo.setWeekInterval(TextUtils.isEmpty(pk.getWeekInterval())?"0":pk.getWeekInterval());
				_baseVo.setStartStation(TextUtils.isEmpty(pk.getStartStation())?"":pk.getStartStation());
				_baseVo.setLastStation(TextUtils.isEmpty(pk.getLastStation())?"":pk.getLastStation());
				_baseVo.setRouteArea(TextUtils.isEmpty(pk.getRouteArea())?"":pk.getRouteArea());
				// Any route type that is not exactly two characters is replaced by the database
				// type, or "99" if that is empty.
				if (TextUtils.isEmpty(_baseVo.getRouteType())||_baseVo.getRouteType().length() != 2) _baseVo.setRouteType(TextUtils.isEmpty(pk.getRouteType())?"99":pk.getRouteType());
			}
			
			// Stable sorts: the list ends ordered by type, with route-number order inside each
			// type.
			Collections.sort(_listBase, new RouteNumberComparator());
			Collections.sort(_listBase, new RouteTypeAscComparator());
			return _listBase;
		}catch (Exception e) {
			throw e;
		}
	}
	
	public static ArrayList<BaseVo> gyeonggiStationRealOnlyAPI(Context context,int ConnectTimeOut,int ReadTimeOut,String sStationId,String sRouteId,String sRouteIdSub,String sStationOrder) throws Exception{
		

		// Single route at a single stop from the XML API. The stop order picks out one pass when a
		// route visits the stop more than once.
		String sUrl = "http://apis.data.go.kr/6410000/busarrivalservice/getBusArrivalItem?serviceKey=YOUR_SERVICE_KEY&stationId="+sStationId+"&routeId="+sRouteId+"&staOrder="+sStationOrder;
		
		ArrayList<BaseVo> _listBase = new ArrayList<BaseVo>();
		try{
			XmlPullParser parser = null;
			
			int iCntTime = 1;
			boolean isRetry = true;
			// The catch leaves isRetry true, so a first failure retries after 500 ms and a second
			// one is thrown.
			do{
				try {
					String sRecv = getOkHttpClient(ConnectTimeOut,ReadTimeOut,sUrl,null,null,null,null);
					
			        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			        factory.setNamespaceAware(true);
			        parser = factory.newPullParser();
			        parser.setInput(new StringReader(sRecv));
					isRetry = false;
				}catch (Exception e) {
					if (iCntTime < 2) {
						iCntTime++;
						SystemClock.sleep(500);
					}else {
						throw e;
					}
				}
				Logger.i(TAG,isRetry+"  iCnt   "+iCntTime);
			}while (isRetry);
	        
	        int parserEvent = parser.getEventType();
	        String tag = "";
	        String lowPlate1 = "";
	        String lowPlate2 = "";
	        String currentPosition1 = "";
	        String currentPosition2 = "";
	        String plateNo1 = "";
	        String plateNo2 = "";
	        String routeId = "";
	        String predictTime1 = "";
	        String predictTime2 = "";
	        String remainSeatCnt1 = "";
	        String remainSeatCnt2 = "";
	        String staOrder = "";
	        
	        boolean bItem = false;
	        while (parserEvent != XmlPullParser.END_DOCUMENT){
	            switch (parserEvent) {
	                case XmlPullParser.START_DOCUMENT:
	                    break;
	                case XmlPullParser.END_DOCUMENT:
	                    break;
	                case XmlPullParser.START_TAG:
	                    tag = parser.getName();
	                    // The header is read so that resultCode is checked. Item fields are taken
	                    // only inside busArrivalItem.
	                    if (tag.equals("msgHeader")) {
	                        bItem = true;
	                    }
	                    if (tag.equals("busArrivalItem")) {
	                        bItem = true;
	                    }
	                    break;
	                case XmlPullParser.TEXT:
	                    if (bItem && !parser.isWhitespace()) {
	                        String result;
	                        switch (tag) {
	                            case "resultCode":
	                                result = parser.getText();
		        					Logger.i(TAG,"resultCode "+result);
	                                // Codes "0" and "4" are accepted. Any other code throws
	                                // ErrorException("2002"), and the Common wrapper then has no
	                                // source left.
	                                if ("0".equals(result)||"4".equals(result)) {
	                                }else {
	                                	throw new ErrorException("2002");
	                                }
	                                break;
	                            case "lowPlate1":
	                                lowPlate1 = parser.getText();
	                                break;
	                            case "lowPlate2":
	                            	lowPlate2 = parser.getText();
	                                break;
	                            case "locationNo1":
	                            	currentPosition1 = parser.getText();
	                                break;
	                            case "locationNo2":
	                            	currentPosition2 = parser.getText();
	                                break;
	                            case "plateNo1":
	                            	plateNo1 = parser.getText();
	                                break;
	                            case "plateNo2":
	                            	plateNo2 = parser.getText();
	                                break;
	                            case "predictTime1":
	                            	predictTime1 = parser.getText();
	                                break;
	                            case "predictTime2":
	                            	predictTime2 = parser.getText();
	                                break;
	                            case "routeId":
	                                routeId = parser.getText();
	                                break;
	                            case "remainSeatCnt1":
	                                remainSeatCnt1 = parser.getText();
	                                break;
	                            case "remainSeatCnt2":
	                            	remainSeatCnt2 = parser.getText();
	                                break;
	                            case "staOrder":
	                            	staOrder = parser.getText();
	                                break;
	                        }
	                    }
	                    break;
	                case XmlPullParser.END_TAG:
		                tag = parser.getName();
		                // A closing busArrivalItem emits one entry. Unlike the homepage and mobile
		                // sources, plate type does not override the low-floor value here.
		                if (tag.equals("busArrivalItem")) {
		                	String sStatusCurrent1 = TextUtils.isEmpty(currentPosition1)?"":"OK";
		                	String sStatusCurrent2 = TextUtils.isEmpty(currentPosition2)?"":"OK";
		                	
	                        BaseVo _baseNew = new BaseVo();
	                        _baseNew.setRegion("002");
							_baseNew.setRouteId(routeId);
	                        _baseNew.setRouteIdSub("");
	                        _baseNew.setRouteNumber("");
	                        _baseNew.setRouteNumberSub("");
	                        _baseNew.setRouteClass("");
	                        _baseNew.setRouteDirection("");
	                        _baseNew.setRouteType("");
	                        _baseNew.setRouteCategory1(lowPlate1);
	                        _baseNew.setRouteCategory2(lowPlate2);
	                        _baseNew.setIsLast1("");
	                        _baseNew.setIsLast2("");
	                        _baseNew.setStopFlag1("");
	                        _baseNew.setStopFlag2("");
	                        _baseNew.setCurrentStatus1(sStatusCurrent1);
	                        _baseNew.setCurrentStatus2(sStatusCurrent2);
							_baseNew.setCurrentStationName1("");
	                        _baseNew.setCurrentStationName2("");
	                        _baseNew.setCurrentArrivalTime1(predictTime1);
	                        _baseNew.setCurrentArrivalTime2(predictTime2);
	                        _baseNew.setCurrentPosition1(currentPosition1);
	                        _baseNew.setCurrentPosition2(currentPosition2);
	                        _baseNew.setRemainSeatCnt1(remainSeatCnt1);
							_baseNew.setRemainSeatCnt2(remainSeatCnt2);
	                        _baseNew.setRouteTemp("");
	                        _baseNew.setRouteDestName("");
	                        _baseNew.setStationOrder(staOrder);
	                        // The plate number fills both the vehicle id and the vehicle number
	                        // fields, because this feed gives no separate vehicle id.
	                        _baseNew.setVehicleId1(plateNo1);
	                        _baseNew.setVehicleId2(plateNo2);
	                        _baseNew.setVehicleNumber1(plateNo1);
	                        _baseNew.setVehicleNumber2(plateNo2);
	                        _baseNew.setRouteInfo("");
	                        _listBase.add(_baseNew);

	                        lowPlate1 = "";
	                        lowPlate2 = "";
	                        currentPosition1 = "";
	                        currentPosition2 = "";
	                        plateNo1 = "";
	                        plateNo2 = "";
	                        routeId = "";
	                        predictTime1 = "";
	                        predictTime2 = "";
	                        remainSeatCnt1 = "";
	                        remainSeatCnt2 = "";
	                        staOrder = "";
	                        
	                        bItem = false;
	                    }
	                    break;
	            }
	            parserEvent = parser.next();
	        }
			// The route type is "" from parsing, so each entry takes the table type or "99". Seats
			// are then hidden with "-1" when that type does not show them.
			for (BaseVo _baseVo : _listBase){
				String sRouteIdItem = _baseVo.getRouteId();
				String sRouteIdSubItem = _baseVo.getRouteIdSub();
				
				BaseVo pk = StationDatabase.getInstance(context).getRouteIdPk("002",sRouteIdItem,sRouteIdSubItem);
				_baseVo.setRegion("002");
				_baseVo.setRouteNumber(TextUtils.isEmpty(pk.getRouteNumber())?"":pk.getRouteNumber());
				_baseVo.setRouteNumberSub(TextUtils.isEmpty(pk.getRouteNumberSub())?"":pk.getRouteNumberSub());
				_baseVo.setWeekInterval(TextUtils.isEmpty(pk.getWeekInterval())?"0":pk.getWeekInterval());
				_baseVo.setStartStation(TextUtils.isEmpty(pk.getStartStation())?"":pk.getStartStation());
				_baseVo.setLastStation(TextUtils.isEmpty(pk.getLastStation())?"":pk.getLastStation());
				_baseVo.setRouteArea(TextUtils.isEmpty(pk.getRouteArea())?"":pk.getRouteArea());
				if (TextUtils.isEmpty(_baseVo.getRouteType())||_baseVo.getRouteType().length() != 2) _baseVo.setRouteType(TextUtils.isEmpty(pk.getRouteType())?"99":pk.getRouteType());
				
				if(!CommonUtil.getRemainSeatShow(_baseVo.getRouteType())){
					_baseVo.setRemainSeatCnt1("-1");
					_baseVo.setRemainSeatCnt2("-1");
				}
			}
			
	        return _listBase;
		}catch (Exception e) {
			throw e;
		}
	}

	// tries the homepage, then the mobile site, then the open API
	public static ArrayList<BaseVo> gyeonggiStationRealOnlyCommon(Context context,String sStationId,String sRouteId,String sRouteIdSub,String sStationOrder) throws  Exception{

		// Each failure is printed and the next source tried. An empty list is a normal return and
		// does not trigger the next source.
		try{
			return gyeonggiStationRealOnlyHomepage(context,2,5,sStationId,sRouteId,sRouteIdSub,sStationOrder);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		try{
			return gyeonggiStationRealOnlyMobile(context,2,5,sStationId,sRouteId,sRouteIdSub,sStationOrder);
		}catch (Exception ex){
			ex.printStackTrace();
		}
		
		try{
			return gyeonggiStationRealOnlyAPI(context,2,3,sStationId,sRouteId,sRouteIdSub,sStationOrder);
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		// Reached only when all three sources threw.
		throw new ErrorException("2002");
	}


    /**
     * 경기도 정류장 도착정보 조회
     * @param context
     * @param iConnectTimeOut
     * @param iTimeOut
     * @param sStationId 정류장 정보
     * @param sRouteId 노선 정보
     * @param sRouteIdSub
     * @param sStationOrd 정류장 순서
     * @return
     * @throws Exception
     */
    public static ArrayList<BaseVo> gyeonggiStationRealOnlyHomepage(Context context,int iConnectTimeOut, int iTimeOut, String sStationId, String sRouteId, String sRouteIdSub, String sStationOrd) throws Exception
    {
        // Holds at most one entry, because the loop stops at the first arrival matching both route
        // id and stop order.
        ArrayList<BaseVo> arResult = new ArrayList<BaseVo>();
        // # parameter # 
        // cmd:String (searchBusStationJson : 정류소정보)
        // stationId:Double (정류소ID)
        String sUrl = "http://www.gbis.go.kr/gbis2014/schBusAPI.action?cmd=searchBusStationJson&stationId=" + sStationId;
        try {
            
            // isCon is set only by a first failure, which means retry after 500 ms. A second
            // failure is thrown.
            boolean isCon=false;
            int iCntup = 1;
            JSONArray jArrs=new JSONArray();
            do {
                String response;
                try {
                    response = HttpClientHelper.getOkHttpClient(iConnectTimeOut, iTimeOut, sUrl, null, null, null, null);
                    // Only result.busArrivalInfo is read. Routes with no live arrival cannot
                    // match, and then the result is empty.
                    jArrs =  new JSONObject(response).getJSONObject("result").getJSONArray("busArrivalInfo");
                    isCon = false;
                }catch (Exception e){
                    if (iCntup >= 2) {
                        throw e;
                    }else {
                        iCntup++;
                        SystemClock.sleep(500);
                        isCon=true;
                    }
                }
                Logger.i(TAG,isCon+"  iCntup   "+iCntup);
            }while (isCon);
            // array parse
            for (int i = 0; i < jArrs.length(); i++) {
                // json parse
                JSONObject jBus = jArrs.getJSONObject(i);
                
                String routeId = jBus.isNull("routeId")?"":jBus.getString("routeId"); // 노선 ID
                String busRouteNumber = jBus.isNull("routeName")?"":jBus.getString("routeName"); // 노선 번호
                String routeTypeCd = jBus.isNull("routeTypeCd")?"":jBus.getString("routeTypeCd").trim(); // 노선 type ( type2자리값 )
                String firstLowPlate = jBus.isNull("lowPlate1")?"":jBus.getString("lowPlate1");// 선번째 차량 low 플레이트 여부 ( 4:굴절 )
                String secondLowPlate = jBus.isNull("lowPlate2")?"":jBus.getString("lowPlate2"); // 두번째 차량 low 플레이트 여부 ( 4:굴절 )
                String firstBusPredict = jBus.isNull("predictTime1")?"":jBus.getString("predictTime1"); // 첫번째 예측 ( 841분, 5분50초, 20초)
                String secondBusPredict = jBus.isNull("predictTime2")?"":jBus.getString("predictTime2");  // 두번째 예측 ( 841분, 5분50초, 20초)
                String firstBusCnt = jBus.isNull("locationNo1")?"":jBus.getString("locationNo1"); // 첫번째 차량 몇번째 전 
                String secondBusCnt = jBus.isNull("locationNo2")?"":jBus.getString("locationNo2"); // 두번째 차량 몇번째 전
                
                String rseatCnt1 = jBus.isNull("remainSeatCnt1")?"":jBus.getString("remainSeatCnt1"); // 첫번째 차량 잔여석 
                String rseatCnt2 = jBus.isNull("remainSeatCnt2")?"":jBus.getString("remainSeatCnt2"); // 두번째 차량 잔여석

                String stationNm1 = jBus.isNull("stationNm1")?"":jBus.getString("stationNm1"); // 첫번째 차량 현재 위치
                String stationNm2 = jBus.isNull("stationNm2")?"":jBus.getString("stationNm2"); // 두번째 차량 현재 위치
                String arriveNote = jBus.isNull("routeDestName")?"":jBus.getString("routeDestName"); // 도착정보 NOTE
                
                String vehId1 = jBus.isNull("vehId1")?"":jBus.getString("vehId1"); // 첫번째 차량ID
                String vehId2 = jBus.isNull("vehId2")?"":jBus.getString("vehId2"); // 두번째 차량ID
                
                String plateNo1 = jBus.isNull("plateNo1")?"":jBus.getString("plateNo1"); // 첫번째 차량번호
                String plateNo2 = jBus.isNull("plateNo2")?"":jBus.getString("plateNo2"); // 두번째 차량번호
                String endBus1 = jBus.isNull("endBus1")?"":jBus.getString("endBus1");
                String endBus2 = jBus.isNull("endBus2")?"":jBus.getString("endBus2");
                
                String staOrder = jBus.isNull("staOrder")?"":jBus.getString("staOrder");
                String plateType1 = jBus.isNull("plateType1")?"":jBus.getString("plateType1");
                String plateType2 = jBus.isNull("plateType2")?"":jBus.getString("plateType2");
                String density1 = jBus.isNull("density1")?"":jBus.getString("density1");
                String density2 = jBus.isNull("density2")?"":jBus.getString("density2");
                
                // Plate type "4" overrides the low-floor value for that bus.
                firstLowPlate = "4".equals(plateType1)?"4":firstLowPlate;// 선번째 차량 low 플레이트 여부 ( 4:굴절 )
                secondLowPlate = "4".equals(plateType2)?"4":secondLowPlate; // 두번째 차량 low 플레이트 여부 ( 4:굴절 )
                String firstCurrentStatus = !TextUtils.isEmpty(firstBusCnt)?"OK":"";
                String secondCurrentStatus = !TextUtils.isEmpty(secondBusCnt)?"OK":"";
                BaseVo ob = new BaseVo();
                
                ob.setRegion("002");
                ob.setRouteId(routeId);
                ob.setRouteIdSub("");
                ob.setRouteNumber(busRouteNumber);
                ob.setRouteNumberSub("");
                ob.setRouteClass("");
                ob.setRouteDirection("");
                ob.setRouteType(routeTypeCd);
                ob.setRouteCategory1(firstLowPlate);
                ob.setRouteCategory2(secondLowPlate);
                ob.setIsLast1(endBus1);
                ob.setIsLast2(endBus2);
                ob.setStopFlag1("");
                ob.setStopFlag2("");
                ob.setCurrentStatus1(firstCurrentStatus);
                ob.setCurrentStatus2(secondCurrentStatus);
                ob.setCurrentStationName1(stationNm1);
                ob.setCurrentStationName2(stationNm2);
                ob.setCurrentArrivalTime1(firstBusPredict);
                ob.setCurrentArrivalTime2(secondBusPredict);
                ob.setCurrentPosition1(firstBusCnt);
                ob.setCurrentPosition2(secondBusCnt);
                // Seats and congestion are hidden with "-1" according to the feed's type code.
                ob.setRemainSeatCnt1(CommonUtil.getRemainSeatShow(routeTypeCd) ? rseatCnt1 : "-1");
                ob.setRemainSeatCnt2(CommonUtil.getRemainSeatShow(routeTypeCd) ? rseatCnt2 : "-1");
                ob.setCongestion1(CommonUtil.getCongestionShow(routeTypeCd) ? density1 : "-1");
                ob.setCongestion2(CommonUtil.getCongestionShow(routeTypeCd) ? density2 : "-1");
                ob.setRouteTemp("");
                ob.setRouteDestName(arriveNote);
                ob.setStationOrder(staOrder);
                ob.setVehicleId1(vehId1);
                ob.setVehicleId2(vehId2);
                ob.setVehicleNumber1(plateNo1);
                ob.setVehicleNumber2(plateNo2);
                ob.setRouteInfo("");

                // 요청한 노선과 정류장 순서가 일치하는 항목만 사용
                if(sRouteId.equals(routeId) && sStationOrd.equals(staOrder)){
                    arResult.add(ob);
                    break;
                }
                                               
            } // for
            
            
            // Adds interval, terminals and area from the route table. The type is replaced only
            // when it is not two characters, with "99" if the table has none.
            for(BaseVo routeObj:arResult){
                
                String routeId = routeObj.getRouteId();
                String routeIdSub=routeObj.getRouteIdSub();
                
                BaseVo routeIdVo = StationDatabase.getInstance(context).getRouteIdPk("002", routeId,routeIdSub);
                
                routeObj.setRegion("002");
                routeObj.setWeekInterval(TextUtils.isEmpty(routeIdVo.getWeekInterval())?"0":routeIdVo.getWeekInterval());
                routeObj.setStartStation(TextUtils.isEmpty(routeIdVo.getStartStation())?"":routeIdVo.getStartStation());
                routeObj.setLastStation(TextUtils.isEmpty(routeIdVo.getLastStation())?"":routeIdVo.getLastStation());
                routeObj.setRouteArea(TextUtils.isEmpty(routeIdVo.getRouteArea())?"":routeIdVo.getRouteArea());
            
                if(TextUtils.isEmpty(routeObj.getRouteType()) || routeObj.getRouteType().length()!=2){
                    routeObj.setRouteType(TextUtils.isEmpty(routeIdVo.getRouteType())?"99":routeIdVo.getRouteType());
                }
                
            }
            
            
            // Sorts by current status. With the at most one entry this method keeps, the order
            // stays as it is.
            Collections.sort(arResult, new CommonUtil.CurrentStatusComparator());
            
            // return         
            return arResult;
            
        } catch (Exception e) {
            throw e;
        }
    }


    
    public static ArrayList<BaseVo> gyeonggiStationRealOnlyMobile(Context context,int iConnectTimeOut, int iTimeOut, String sStationId, String sRouteId, String sRouteIdSub, String sStationOrd) throws Exception
    {
        
        // Asks the mobile site for one route at one stop and order directly, so no filtering is
        // needed afterwards.
        String sUrl = "http://m.gbis.go.kr/search/getBusStationArrivalItem.do?osInfoType=M&routeId="+sRouteId+"&stationId="+sStationId+"&staOrder="+sStationOrd;
        ArrayList<BaseVo> arResult = new ArrayList<BaseVo>();
        JSONObject jBus = null;
        try {
            
            boolean isCon=false;
            int  iCnt = 1;
            do {
                String response;
                try {
                    response = HttpClientHelper.getOkHttpClient(iConnectTimeOut, iTimeOut, sUrl, null, null, null, null);
                    JSONObject jRoot = new JSONObject(response).getJSONObject("busStationArrivalInfo");
                    // Only resultCode "0" is accepted here, while the API sources also accept "4".
                    // Any other code fails the attempt and counts toward the retry.
                    if (!"0".equals(jRoot.getString("resultCode"))) { 
                        //error
                        throw new ErrorException("2002");                       
                    }
                    // getJSONObject throws when arrivalItem is missing, so after a successful
                    // attempt jBus is not null and exactly one entry is built.
                    jBus = jRoot.getJSONObject("arrivalItem");
                    isCon = false;
                }catch (Exception e){
                    if (iCnt>= 2) {
                        throw e;
                    }else {
                        iCnt++;
                        SystemClock.sleep(500);
                        isCon=true;
                    }
                }
                Logger.i(TAG,isCon+"  iCnt   "+iCnt);
            }while (isCon);
            
            
            if(jBus!=null){                

                // json parse
                String routeId = jBus.isNull("routeId")?"":jBus.getString("routeId"); // 노선 ID
                String busRouteNumber = jBus.isNull("routeName")?"":jBus.getString("routeName"); // 노선 번호
                String routeTypeCd = jBus.isNull("routeTypeCd")?"":jBus.getString("routeTypeCd").trim(); // 노선 type ( type2자리값 )
                String firstLowPlate = jBus.isNull("lowPlate1")?"":jBus.getString("lowPlate1");// 선번째 차량 low 플레이트 여부 ( 4:굴절 )
                String secondLowPlate = jBus.isNull("lowPlate2")?"":jBus.getString("lowPlate2"); // 두번째 차량 low 플레이트 여부 ( 4:굴절 )
                String firstBusPredict = jBus.isNull("predictTime1")?"":jBus.getString("predictTime1"); // 첫번째 예측 ( 841분, 5분50초, 20초)
                String secondBusPredict = jBus.isNull("predictTime2")?"":jBus.getString("predictTime2");  // 두번째 예측 ( 841분, 5분50초, 20초)
                String firstBusCnt = jBus.isNull("locationNo1")?"":jBus.getString("locationNo1"); // 첫번째 차량 몇번째 전 
                String secondBusCnt = jBus.isNull("locationNo2")?"":jBus.getString("locationNo2"); // 두번째 차량 몇번째 전
                
                String rseatCnt1 = jBus.isNull("remainSeatCnt1")?"":jBus.getString("remainSeatCnt1"); // 첫번째 차량 잔여석 
                String rseatCnt2 = jBus.isNull("remainSeatCnt2")?"":jBus.getString("remainSeatCnt2"); // 두번째 차량 잔여석

                String stationNm1 = jBus.isNull("stationNm1")?"":jBus.getString("stationNm1"); // 첫번째 차량 현재 위치
                String stationNm2 = jBus.isNull("stationNm2")?"":jBus.getString("stationNm2"); // 두번째 차량 현재 위치
                String endBus1 = jBus.isNull("endBus1")?"":jBus.getString("endBus1");
                String endBus2 = jBus.isNull("endBus2")?"":jBus.getString("endBus2");
                
                String arriveNote = jBus.isNull("routeDestName")?"":jBus.getString("routeDestName"); // 도착정보 NOTE                
                String staOrder = jBus.isNull("staOrder")?"":jBus.getString("staOrder"); 
                String plateType1 = jBus.isNull("plateType1")?"":jBus.getString("plateType1");
                String plateType2 = jBus.isNull("plateType2")?"":jBus.getString("plateType2");
                
                String density1 = jBus.isNull("density1")?"":jBus.getString("density1");
                String density2 = jBus.isNull("density2")?"":jBus.getString("density2");

                String vehId1 = jBus.isNull("vehId1")?"":jBus.getString("vehId1"); // 첫번째 차량ID
                String vehId2 = jBus.isNull("vehId2")?"":jBus.getString("vehId2"); // 두번째 차량ID
                
                String plateNo1 = jBus.isNull("plateNo1")?"":jBus.getString("plateNo1"); // 첫번째 차량번호
                String plateNo2 = jBus.isNull("plateNo2")?"":jBus.getString("plateNo2"); // 두번째 차량번호
                
                
                // Plate type "4" overrides the low-floor value of each bus.
                firstLowPlate = "4".equals(plateType1)?"4":firstLowPlate;// 선번째 차량 low 플레이트 여부 ( 4:굴절 )
                secondLowPlate = "4".equals(plateType2)?"4":secondLowPlate; // 두번째 차량 low 플레이트 여부 ( 4:굴절 )
                String firstCurrentStatus = !TextUtils.isEmpty(firstBusCnt)?"OK":"";
                String secondCurrentStatus = !TextUtils.isEmpty(secondBusCnt)?"OK":"";                
                BaseVo ob = new BaseVo();
                        
                ob.setRegion("002");
                ob.setRouteId(routeId);
                ob.setRouteIdSub("");                        
                ob.setRouteNumber(busRouteNumber);
                ob.setRouteNumberSub("");
                ob.setRouteClass(""); 
                ob.setRouteDirection("");
                ob.setRouteType(routeTypeCd.trim());                        
                ob.setRouteCategory1(firstLowPlate);
                ob.setRouteCategory2(secondLowPlate);
                ob.setIsLast1(endBus1);
                ob.setIsLast2(endBus2);                
                ob.setStopFlag1("");
                ob.setStopFlag2("");
                ob.setCurrentStatus1(firstCurrentStatus);
                ob.setCurrentStatus2(secondCurrentStatus);
                ob.setCurrentStationName1(stationNm1);
                ob.setCurrentStationName2(stationNm2);
                ob.setCurrentArrivalTime1(firstBusPredict);
                ob.setCurrentArrivalTime2(secondBusPredict);                        
                ob.setCurrentPosition1(firstBusCnt);
                ob.setCurrentPosition2(secondBusCnt);
                // The type code is trimmed again for the visibility checks. It was already trimmed
                // when read, so both calls see the same value.
                ob.setRemainSeatCnt1(CommonUtil.getRemainSeatShow(routeTypeCd.trim()) ? rseatCnt1 : "-1");
                ob.setRemainSeatCnt2(CommonUtil.getRemainSeatShow(routeTypeCd.trim()) ? rseatCnt2 : "-1");
                ob.setCongestion1(CommonUtil.getCongestionShow(routeTypeCd.trim()) ? density1 : "-1");
                ob.setCongestion2(CommonUtil.getCongestionShow(routeTypeCd.trim()) ? density2 : "-1");
                ob.setRouteTemp("");
                ob.setRouteDestName(arriveNote);                        
                ob.setStationOrder(staOrder);
                ob.setVehicleId1(vehId1);
                ob.setVehicleId2(vehId2);
                ob.setVehicleNumber1(plateNo1);
                ob.setVehicleNumber2(plateNo2);
                ob.setRouteInfo("");  
                arResult.add(ob);
            }
            
            for(BaseVo routeObj:arResult){
                
                String routeId = routeObj.getRouteId();
                String routeIdSub=routeObj.getRouteIdSub();
                
                BaseVo routeIdVo = StationDatabase.getInstance(context).getRouteIdPk("002", routeId,routeIdSub);
                
                routeObj.setRegion("002");
                routeObj.setWeekInterval(TextUtils.isEmpty(routeIdVo.getWeekInterval())?"0":routeIdVo.getWeekInterval());
                routeObj.setStartStation(TextUtils.isEmpty(routeIdVo.getStartStation())?"":routeIdVo.getStartStation());
                routeObj.setLastStation(TextUtils.isEmpty(routeIdVo.getLastStation())?"":routeIdVo.getLastStation());
                routeObj.setRouteArea(TextUtils.isEmpty(routeIdVo.getRouteArea())?"":routeIdVo.getRouteArea());
            
                // A type that is not two characters is replaced by the table type, or by "99" when
                // the table has none.
                if(TextUtils.isEmpty(routeObj.getRouteType()) || routeObj.getRouteType().length()!=2){
                    routeObj.setRouteType(TextUtils.isEmpty(routeIdVo.getRouteType())?"99":routeIdVo.getRouteType());
                }
                
            }
            
            

            return arResult;
            
        } catch (Exception e) {
            throw e;
        }
    }

}
