package com.bravitra.agplove53.y2014.sgibus.gyeonggi;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bravitra.agplove53.y2014.sgibus.db.StationDatabase;
import com.bravitra.agplove53.y2014.sgibus.error.ErrorException;
import com.bravitra.agplove53.y2014.sgibus.util.CommonUtil;
import com.bravitra.agplove53.y2014.sgibus.util.CommonUtil.RouteNumberComparator;
import com.bravitra.agplove53.y2014.sgibus.util.CommonUtil.RouteTypeAscComparator;
import com.bravitra.agplove53.y2014.sgibus.util.Logger;
import com.bravitra.agplove53.y2014.sgibus.vo.BaseVo;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Loads live bus arrival data for a Gyeonggi station. Every entry it builds carries region code
 * "002", which is also the key used for the local route lookup, so both must change together.
 */
public class GyeonggiRouteLoader extends HttpClientHelper {
	public static String TAG="b";
	
	/**
	 * Builds the station list from two mobile-site sources. The JSON arrival list is required and
	 * throws after two failed attempts. The HTML via list is optional and adds routes that have no
	 * live arrival. Both are then enriched from StationDatabase and sorted. An empty arrival list
	 * yields only via-list routes.
	 */
	public static ArrayList<BaseVo> gyeonggiStationRealMobile(Context iContext,int ConnectTimeOut,int ReadTimeOut,String sStationId,String sStationIdSub) throws Exception{
		String sUrlReal = "http://m.gbis.go.kr/search/getBusStationArrival.do?osInfoType=M&stationId="+sStationId;
		String sUrlVia = "http://m.gbis.go.kr/search/StationArrivalViaList.do?districtCd=&mobileNo=&mobileNoSi=&regionName=&stationName=&x=&y=&search=&osInfoType=M&stationId="+sStationId;

		ArrayList<BaseVo> _listBase = new ArrayList<BaseVo>();
		try{

			JSONArray arrivalList = null;
			JSONObject busStationArrivalInfo = null;
			
			boolean iCntChk = true;
			int iCnt = 1;
			
			// one retry after 500 ms, then the error is passed on
			do{
				try {
					String sRecvReal = getOkHttpClient(ConnectTimeOut,ReadTimeOut,sUrlReal,null,null,null,null);
	
					busStationArrivalInfo = new JSONObject(sRecvReal).getJSONObject("busStationArrivalInfo");
					arrivalList = busStationArrivalInfo.getJSONArray("arrivalList");
					iCntChk = false;
				}catch (Exception e) {
					if (iCnt < 2) {
						iCnt++;
						SystemClock.sleep(500);
					}else {
						throw e;
					}
				}
				Logger.i(TAG,iCntChk+"  iCntup   "+iCnt);
			}while (iCntChk);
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
			for (int i =0; i < arrivalList.length();i++){
				JSONObject arrivalInfo = arrivalList.getJSONObject(i);
				sRouteId2 = arrivalInfo.isNull("routeId")?"":arrivalInfo.getString("routeId");
				sRouteName = arrivalInfo.isNull("routeName")?"":arrivalInfo.getString("routeName");
				// The type code is trimmed because the enrichment loop checks for exactly two
				// characters.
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
				
				// When the plate type is "4", that value overrides the low-floor flag stored in
				// the category fields.
				if("4".equals(sPlateType1))sLowFlag1="4";
				if("4".equals(sPlateType2))sLowFlag2="4";
				
				// Status is "OK" only when a location number was given. An empty location leaves
				// the status empty.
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
				// "-1" marks seat counts and congestion that are not shown for this route type.
				// The check uses the type as received, before any database correction.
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
			
			// The whole via step is guarded, so any failure here still returns the arrival entries
			// parsed above.
			try{
				Elements listVia = new Elements();
				iCntChk = true;
				iCnt = 1;
				
				// one retry after 500 ms; the via list is optional, so a second failure just stops
				do{
					try {
						String sRecvVia = getOkHttpClient(ConnectTimeOut,ReadTimeOut,sUrlVia,null,null,null,null);
						Document doc = Jsoup.parse(sRecvVia);
						listVia = doc.getElementsByClass("favinfor-list01");
						iCntChk = false;
					}catch (Exception e) {
						if (iCnt < 2) {
							iCnt++;
							SystemClock.sleep(500);
						}else {
							// After the second failure listVia stays empty, and the loop below
							// adds nothing.
							iCntChk = false;
						}
					}
					Logger.i(TAG,iCntChk+"  iCntVia   "+iCnt);
				}while (iCntChk);
				Logger.i(TAG," _listVia "+listVia.size());
				for (int vi = 0; vi < listVia.size();vi++){
					// Each link is parsed in its own try, so one malformed link drops only that
					// route.
					try{
						Element select = listVia.get(vi);
						// The link looks like
						// javascript:detailBusStaionArrivalInfo('a','b','c','d','e','f'); and
						// after the prefix is removed, splitting on "','" gives a, b, c, d, e and
						// "f');". Index 0 is the route id, 1 is used as the route number, 3 the
						// type, 4 the destination and 5 the station order once its trailing "');"
						// is removed. Index 2 is not read.
						String sDetail = select.select("a").attr("href");
						sDetail = sDetail.replace("javascript:detailBusStaionArrivalInfo('", "");
						String[] arrDetail = sDetail.split("','");
						// Links with fewer than six parts are skipped without notice.
						if (arrDetail.length >= 6) {
							String sRouteId = TextUtils.isEmpty(arrDetail[0])?"":arrDetail[0].trim();
							String sRouteIdSubTmp = TextUtils.isEmpty(arrDetail[1])?"":arrDetail[1].trim();
							// An empty type becomes "99" here. Because "99" has two characters,
							// the enrichment loop below keeps it instead of looking up the stored
							// type.
							String sRouteType2 = TextUtils.isEmpty(arrDetail[3])?"99":arrDetail[3].trim();
							
							String sRouteDestName2 = TextUtils.isEmpty(arrDetail[4])?"":arrDetail[4].trim();
							String sStaOrder2 = arrDetail[5].replace("');", "").trim();
							sStaOrder2 = TextUtils.isEmpty(sStaOrder2)?"":sStaOrder2;
							
							// A route is added from the via list only when no entry with the same
							// route id and station order exists. Routes that already have live
							// arrivals are therefore not listed twice, while a route serving the
							// station at two orders can appear twice.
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
								_baseNew.setRouteNumber(sRouteIdSubTmp);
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
				
				BaseVo pk = StationDatabase.getInstance(iContext).getRouteIdPk("002",sRouteId,sRouteIdSub);
				_baseVo.setRegion("002");
				_baseVo.setWeekInterval(TextUtils.isEmpty(pk.getWeekInterval())?"0":pk.getWeekInterval());
				_baseVo.setStartStation(TextUtils.isEmpty(pk.getStartStation())?"":pk.getStartStation());
				_baseVo.setLastStation(TextUtils.isEmpty(pk.getLastStation())?"":pk.getLastStation());
				_baseVo.setRouteArea(TextUtils.isEmpty(pk.getRouteArea())?"":pk.getRouteArea());
				// Any route type that is not exactly two characters is replaced by the database
				// type, or "99" if that is empty. A "99" set earlier also passes this check, so
				// such entries never take the database type.
				if (TextUtils.isEmpty(_baseVo.getRouteType())||_baseVo.getRouteType().length() != 2) _baseVo.setRouteType(TextUtils.isEmpty(pk.getRouteType())?"99":pk.getRouteType());
			}
			
			// Collections.sort is stable, so sorting by number first and then by type gives
			// type-ascending order with route number order kept inside each type. Swapping these
			// two lines would leave the list ordered mainly by number.
			Collections.sort(_listBase, new RouteNumberComparator());
			Collections.sort(_listBase, new RouteTypeAscComparator());
			return _listBase;
		}catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Fetches arrivals for one route at one station from the open API as XML. The response has no
	 * route number or type, so both come from StationDatabase afterwards, and type defaults to
	 * "99".
	 */
	public static ArrayList<BaseVo> gyeonggiStationRealOnlyAPI(Context iContext,int ConnectTimeOut,int ReadTimeOut,String sStationId,String sRouteId,String sRouteIdSub,String sStationOrder) throws Exception{
		

		String sUrl = "http://apis.data.go.kr/6410000/busarrivalservice/getBusArrivalItem?serviceKey=YOUR_SERVICE_KEY&stationId="+sStationId+"&routeId="+sRouteId+"&staOrder="+sStationOrder;
		
		ArrayList<BaseVo> _listBase = new ArrayList<BaseVo>();
		try{
			XmlPullParser parser = null;
			
			// Only the fetch and parser setup are retried, once after 500 ms. Errors raised while
			// walking the XML are not retried.
			int iCntTime = 1;
			boolean iCntChk = true;
			do{
				try {
					String sRecv = getOkHttpClient(ConnectTimeOut,ReadTimeOut,sUrl,null,null,null,null);
					
			        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			        factory.setNamespaceAware(true);
			        parser = factory.newPullParser();
			        parser.setInput(new StringReader(sRecv));
					iCntChk = false;
				}catch (Exception e) {
					if (iCntTime < 2) {
						iCntTime++;
						SystemClock.sleep(500);
					}else {
						throw e;
					}
				}
				Logger.i(TAG,iCntChk+"  iCnt   "+iCntTime);
			}while (iCntChk);
	        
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
	        
	        // Text is recorded only after a msgHeader or busArrivalItem start tag has been seen.
	        // It is assigned to the field named by the most recent tag.
	        boolean bItem = false;
	        while (parserEvent != XmlPullParser.END_DOCUMENT){
	            switch (parserEvent) {
	                case XmlPullParser.START_DOCUMENT:
	                    break;
	                case XmlPullParser.END_DOCUMENT:
	                    break;
	                case XmlPullParser.START_TAG:
	                    tag = parser.getName();
	                    if (tag.equals("msgHeader")) {
	                        bItem = true;
	                    }
	                    if (tag.equals("busArrivalItem")) {
	                        bItem = true;
	                    }
	                    break;
	                case XmlPullParser.TEXT:
	                    if (bItem) {
	                        String result;
	                        switch (tag) {
	                            case "resultCode":
	                                result = parser.getText();
		        					Logger.i(TAG,"resultCode "+result);
	                                // Only result codes "0" and "4" let parsing continue. Any
	                                // other code throws ErrorException("2002") and discards the
	                                // items already parsed.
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
		                // The end of each item emits one entry, then clears every field so the
		                // next item cannot inherit values it omits. bItem is reset until the next
		                // start tag.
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
	                        // The plate number fills both the vehicle id and the vehicle number.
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
			for (BaseVo _baseVo : _listBase){
				String sRouteIdItem = _baseVo.getRouteId();
				String sRouteIdSubItem = _baseVo.getRouteIdSub();
				
				BaseVo pk = StationDatabase.getInstance(iContext).getRouteIdPk("002",sRouteIdItem,sRouteIdSubItem);
				_baseVo.setRegion("002");
				_baseVo.setRouteNumber(TextUtils.isEmpty(pk.getRouteNumber())?"":pk.getRouteNumber());
				_baseVo.setRouteNumberSub(TextUtils.isEmpty(pk.getRouteNumberSub())?"":pk.getRouteNumberSub());
				_baseVo.setWeekInterval(TextUtils.isEmpty(pk.getWeekInterval())?"0":pk.getWeekInterval());
				_baseVo.setStartStation(TextUtils.isEmpty(pk.getStartStation())?"":pk.getStartStation());
				_baseVo.setLastStation(TextUtils.isEmpty(pk.getLastStation())?"":pk.getLastStation());
				_baseVo.setRouteArea(TextUtils.isEmpty(pk.getRouteArea())?"":pk.getRouteArea());
				if (TextUtils.isEmpty(_baseVo.getRouteType())||_baseVo.getRouteType().length() != 2) _baseVo.setRouteType(TextUtils.isEmpty(pk.getRouteType())?"99":pk.getRouteType());
				
				// This must run after the type is filled in on the line above, because the
				// seat-count decision depends on the final type.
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
	public static ArrayList<BaseVo> gyeonggiStationRealOnlyCommon(Context iContext,String sStationId,String sRouteId,String sRouteIdSub,String sStationOrder) throws  Exception{

		try{
			return gyeonggiStationRealOnlyHomepage(iContext,2,5,sStationId,sRouteId,sRouteIdSub,sStationOrder);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		try{
			return gyeonggiStationRealOnlyMobile(iContext,2,5,sStationId,sRouteId,sRouteIdSub,sStationOrder);
		}catch (Exception ex){
			ex.printStackTrace();
		}
		
		try{
			return gyeonggiStationRealOnlyAPI(iContext,2,3,sStationId,sRouteId,sRouteIdSub,sStationOrder);
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		throw new ErrorException("2002");
	}
}
