package com.bravitra.agplove53.y2014.sgibus.gyeonggi;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bravitra.agplove53.y2014.sgibus.database.StationDatabase;
import com.bravitra.agplove53.y2014.sgibus.error.ErrorException;
import com.bravitra.agplove53.y2014.sgibus.util.CommonUtil;
import com.bravitra.agplove53.y2014.sgibus.util.Logger;
import com.bravitra.agplove53.y2014.sgibus.vo.BaseVo;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GyeonggiRouteLoader extends HttpClientHelper {
	public static String TAG = "b";

	
	/**
	 * 경기도 노선 정보 - 홈페이지 조회 실패 시 모바일 조회
	 */
	public static ArrayList<BaseVo> gyeonggiGoogleMapViewCommon(Context c, String sRouteId, String sRouteIdSub, String sRouteType) throws Exception {
		ArrayList<BaseVo> arrayVo = null; 
		
		try {
			// Two sources are tried in order. Any failure of the homepage call, including its own
			// retry giving up, falls through to the mobile call. If both fail, their traces are
			// printed and a single ErrorException("2002") is raised, so the caller never receives
			// null.
			arrayVo = gyeonggiGoogleMapViewHomepage(c, 2, 5, sRouteId, sRouteIdSub, sRouteType);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				arrayVo = gyeonggiGoogleMapViewMobile(c, 2, 5, sRouteId, sRouteIdSub, sRouteType);
			} catch (Exception e1) {
				e1.printStackTrace();
				throw new ErrorException("2002");
			} 
		}
		
		return arrayVo;
	}
	
	// 경기도 홈페이지
	public static ArrayList<BaseVo> gyeonggiGoogleMapViewHomepage(Context c, int iConnectTimeOut, int iTimeOut, String sRouteId, String sRouteIdSub, String sRouteType) throws Exception{
		String url = "http://www.gbis.go.kr/gbis2014/schBusAPI.action?cmd=searchRouteJson&routeId="+sRouteId;
		ArrayList<BaseVo> arrayVo = new ArrayList<BaseVo>();
		JSONObject jsonObject = new JSONObject();
		JSONArray jasonList = new JSONArray();
		JSONArray jasonList2 = new JSONArray();
	
		try {
			boolean bEscape = false; 
			int iCnt = 1; 
			
			// At most two attempts are made. iCnt starts at 1, so the first failure moves it to 2,
			// waits 500 ms and loops again. The second failure rethrows. A success leaves bEscape
			// false, which ends the loop.
			do {
				try {
					String sResult = HttpClientHelper.getOkHttpClient(iConnectTimeOut, iTimeOut, url, null, null, null, null);
					
					jsonObject = new JSONObject(sResult);
					JSONObject jsonUp = jsonObject.getJSONObject("result").getJSONObject("gg").getJSONObject("up");
			    	jasonList = jsonUp.getJSONArray("list");
			    	
			    	JSONObject jsonDown = jsonObject.getJSONObject("result").getJSONObject("gg").getJSONObject("down");
			    	jasonList2 = jsonDown.getJSONArray("list");
			    	
			    	int iCount = jsonUp.getInt("count");
			    	// Only the up list is checked. A zero up count is thrown inside the try, so it
			    	// is retried like a network or parse error. An empty down list is accepted.
			    	if(iCount > 0) {
			    		bEscape = false; 
			    	} else {
			    		throw new ErrorException("2002");
			    	}
				} catch(Exception e) {
					if (iCnt >= 2) {
						throw e;
					}
					iCnt++;
					SystemClock.sleep(500);
					bEscape = true;
				}
				
				Logger.i(TAG, bEscape + "  iCnt   " + iCnt);
			} while (bEscape);
			
	    	for (int i=0; i<jasonList.length(); i++) {
	    		JSONObject jsonOne = jasonList.getJSONObject(i);
	    		
				String sStationId = jsonOne.isNull("stationId") ? "" : jsonOne.getString("stationId");
				String sStationOrder = jsonOne.isNull("stationSeq") ? "" : jsonOne.getString("stationSeq"); 
				String sStationName = jsonOne.isNull("stationNm") ? "" : jsonOne.getString("stationNm");
				String sStationQr = jsonOne.isNull("stationNo") ? "" : jsonOne.getString("stationNo"); 
				String sStationArea = jsonOne.isNull("gnm") ? "" : jsonOne.getString("gnm"); 
				
				String sMobileNoSi = jsonOne.isNull("mobileNoSi") ? "" : jsonOne.getString("mobileNoSi").trim(); 
				// A non-empty mobileNoSi replaces stationNo as the displayed station number. The
				// down loop below reaches the same result by a different route.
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
				if (i == jasonList.length() - 1) {
					baseVo.setTurnStationId(sStationId);
				} else {
					baseVo.setTurnStationId("");
				}
				
				baseVo.setSectionId("");
				baseVo.setStationArea(sStationArea);
				baseVo.setUpDown("up");
				arrayVo.add(baseVo);
	    	}
	    	
	    	for (int i=0; i<jasonList2.length(); i++) {
	    		JSONObject jsonOne = jasonList2.getJSONObject(i);
				String sStationId = jsonOne.isNull("stationId") ? "" : jsonOne.getString("stationId");
				String sStationOrder = jsonOne.isNull("stationSeq") ? "" : jsonOne.getString("stationSeq"); 
				String sStationName = jsonOne.isNull("stationNm") ? "" : jsonOne.getString("stationNm");
				String sStationQr = jsonOne.isNull("stationNo") ? "" : jsonOne.getString("stationNo"); 
				String sStationArea = jsonOne.isNull("gnm") ? "" : jsonOne.getString("gnm"); 
				
				String sMobileNoSi = jsonOne.isNull("mobileNoSi") ? "" : jsonOne.getString("mobileNoSi").trim(); 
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
	    	// Live bus data is optional. If the realTime block is missing or malformed, the
	    	// stations are still returned, just without vehicles. A bad single bus entry is
	    	// skipped by the inner catch.
	    	try {   
		    	JSONObject jsonRealTime = jsonObject.getJSONObject("result").getJSONObject("realTime");
		    	JSONArray jsonList = jsonRealTime.getJSONArray("list");
		    	for (int i=0; i<jsonList.length(); i++) {
		    		try {
		    			JSONObject busObject = jsonList.getJSONObject(i);
		    			if(busObject == null) continue; 
		    			
		    			String duplFlag = busObject.isNull("duplFlag") ? "" : busObject.getString("duplFlag");
	    				if (!"Y".equals(duplFlag)) {
	    					// 2개 버스가 함께 운행 정보 존재 하지 않을때
							String sFromStationId = busObject.isNull("fromStationId") ? "" : busObject.getString("fromStationId");
							// Only the first element of each per-bus array is read.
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
		    				if (!busObject.isNull("busSapceList")) {
		    					try {
			    					sSeatPlateNo1 = busObject.getJSONArray("busSapceList").getJSONObject(0).getString("plateNo1");
			    					String sSeatPlateNo2 = busObject.getJSONArray("busSapceList").getJSONObject(0).getString("plateNo2");
			    					
			    					// Seats are taken from whichever plate in busSapceList matches
			    					// this bus. A value of "-2" means neither plate matched. If
			    					// busSapceList itself fails to parse, the value stays empty.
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
		    				baseVo.setStopFlag1("1".equals(sBusPosition) ? "1" : "0");
		    				baseVo.setVehicleNumber1(sCarNumber);
		    				baseVo.setRouteCategory1(sRouteCategory);
		    				baseVo.setIsLast1("");
		    				// "-1" marks values that this route type does not show.
		    				baseVo.setRemainSeatCnt1(CommonUtil.getRemainSeatShow(sRouteType) ? sRemainSeatCnt1 : "-1");
		    				baseVo.setCongestion1(CommonUtil.getCongestionShow(sRouteType) ? sCongestion : "-1");
		    				
		    				// Any direction other than "D", including a missing one, counts as up.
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
							
							// The plateNo2 bus is added before plateNo1. In the merge below, this
							// makes plateNo2 the first vehicle shown at the station.
							if(!TextUtils.isEmpty(sPlateNo2)) {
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
	    	
	    	// Buses are attached to stations by matching stationId and direction. This is a nested
	    	// scan, so the cost is stations times buses.
	    	for (BaseVo base : arrayVo) {
	    		base.setRegion("002");
	    		base.setRouteType(sRouteType);
	    		
	    		for (BaseVo baseRealTime : arrayListRealTime) {
	    			if (base.getStationId().equals(baseRealTime.getStationId()) && base.getUpDown().equals(baseRealTime.getUpDown())) {
	    				// drivingYn is still empty on a fresh station record, so the first
	    				// matching bus fills every field and sets the count to 1. Keep that field
	    				// untouched before this loop, or every bus will take the append branch.
	    				if (TextUtils.isEmpty(base.getDrivingYn())) {
		    				base.setDrivingYn("true");
		    				
		    				base.setVehicleNumber1(baseRealTime.getVehicleNumber1());
		    				base.setRouteCategory1(baseRealTime.getRouteCategory1());
		    				base.setIsLast1(baseRealTime.getIsLast1());
							base.setStopFlag1(baseRealTime.getStopFlag1());
							base.setCurrentArrivalTime1(baseRealTime.getCurrentArrivalTime1());
		        			
		        			base.setRemainSeatCnt1(baseRealTime.getRemainSeatCnt1());
		                    base.setCongestion1(baseRealTime.getCongestion1());
		    				
		    				base.setRouteRealCount(1);
		    			} else {
		    				// Each further bus at the same station is appended. Vehicle numbers
		    				// are joined with "\n" and the other fields with "^", so two buses
		    				// give e.g. "A\nB" and "1^0". The stop flag, last flag and arrival
		    				// time stay those of the first bus.
		    				base.setVehicleNumber1(base.getVehicleNumber1() + "\n" + baseRealTime.getVehicleNumber1());
		        			base.setRouteCategory1(base.getRouteCategory1() + "^" + baseRealTime.getRouteCategory1());
		        			
		        			base.setRemainSeatCnt1(base.getRemainSeatCnt1() + "^" + baseRealTime.getRemainSeatCnt1());           
		                    base.setCongestion1(base.getCongestion1() + "^" + baseRealTime.getCongestion1());
		                    
		                    base.setRouteRealCount(base.getRouteRealCount() + 1);
		    			}
	    			} 
				}
	    	}
	    	
			// The loop walks backwards so that remove(i) does not shift entries that have not been
			// visited yet.
			for(int i=arrayVo.size()-1; i>=0; i--) {
				BaseVo baseVo = arrayVo.get(i);
				baseVo.setRegion("002");
	    		baseVo.setRouteType(sRouteType);
	    		
	    		String sStationId = baseVo.getStationId();
	    		String sStationIdSub = TextUtils.isEmpty(baseVo.getStationIdSub()) ? "" : baseVo.getStationIdSub();
	    		
	    		// stationIdSub is never filled from the JSON above, so the lookup is always made
	    		// with "".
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
			throw e;
		}
		
		return arrayVo;
	}
}
