package com.bravitra.agplove53.y2014.sgibus.gyeonggi;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bravitra.agplove53.y2014.sgibus.db.StationDatabase;
import com.bravitra.agplove53.y2014.sgibus.error.ErrorException;
import com.bravitra.agplove53.y2014.sgibus.util.CommonUtil;
import com.bravitra.agplove53.y2014.sgibus.util.Logger;
import com.bravitra.agplove53.y2014.sgibus.vo.BaseVo;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

@SuppressWarnings("ConstantConditions")
public class GyeonggiRouteLoader extends HttpClientHelper {
	public static String TAG = "b"; 
	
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

		boolean bInBusStationList = false;
		int eventType;
		boolean bEndDocument = false;
		// xmlPullParser is non-null here, because the retry loop only ends after a successful
		// setup or by throwing.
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
				 // Both elements switch on capture, so resultCode inside msgHeader is read as well
				 // as the fields of each arrival entry.
				 if (sName.equals("msgHeader")) {
				 bInBusStationList = true;
				 }
				if (sName.equals("busArrivalList")) {
					bInBusStationList = true;
				}
				break;
			case XmlPullParser.TEXT:
				if (bInBusStationList) {
					switch (sName) {
					// Only "0" and "4" let parsing continue. Any other code aborts the whole call
					// with ErrorException("2002"), even if entries were already collected.
					case "resultCode":
						sResultCode = xmlPullParser.getText(); // 결과코드
						Logger.i(TAG, "resultCode " + sResultCode);// 결과코드
						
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

				// Each closing busArrivalList tag emits one entry. The per-entry fields are
				// cleared afterwards so the next entry cannot inherit values it does not contain.
				if (sName.equals("busArrivalList")) {

					String sLowPlate1 = "";
					String sLowPlate2 = "";
					// Status is "OK" only when a location number was received for that bus,
					// whatever the lowPlate value is.
					if (!TextUtils.isEmpty(locationNo1)) {
						sLowPlate1 = "OK";
					}
					if (!TextUtils.isEmpty(locationNo2)) {
						sLowPlate2 = "OK";
					}
					
					Vo = new BaseVo();
					Vo.setRegion("002");
					Vo.setRouteId(routeId);
					Vo.setRouteIdSub("");
					Vo.setRouteNumber("");
					Vo.setRouteNumberSub("");
					Vo.setRouteClass("");
					Vo.setRouteDirection("");
					Vo.setRouteType("");
					Vo.setRouteCategory1(lowPlate1);
					Vo.setRouteCategory2(lowPlate2);
					Vo.setIsLast1("");
					Vo.setIsLast2("");
					Vo.setStopFlag1("");
					Vo.setStopFlag2("");
					Vo.setCurrentStatus1(sLowPlate1);
					Vo.setCurrentStatus2(sLowPlate2);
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

					routeId = "";
					lowPlate1 = ""; 
					lowPlate2 = "";
					predictTime1 = "";
					predictTime2 = "";
					locationNo1 = "";
					locationNo2 = "";
					remainSeatCnt1 = "";
					remainSeatCnt2 = "";
					
					bInBusStationList = false;
				}
				break;
			default:
				break;
			}
			xmlPullParser.next();
		}
		
		// Every entry is enriched from the local route table. getRouteIdPk must return an object,
		// because its getters are called without a null check.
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

			// This must run after the route type is settled, because the seat-visibility check
			// depends on the final type.
			if (!CommonUtil.getRemainSeatShow(baseVo.getRouteType())) {
				baseVo.setRemainSeatCnt1("-1");
				baseVo.setRemainSeatCnt2("-1");
			}
			
		}

		// Collections.sort is stable, so the second sort by route type keeps the route-number
		// order from the first sort within each type. Swapping the two calls would make route
		// number the primary key.
		Collections.sort(arL, new CommonUtil.RouteNumberComparator());
		Collections.sort(arL, new CommonUtil.RouteTypeAscComparator());
		return arL;
	}
	
	/**
	 * Sources are tried in order, with each failure printed and the next source tried. Only when
	 * all three fail does the caller get ErrorException("2002"), and the original cause is not
	 * attached.
	 */
	public static ArrayList<BaseVo> gyeonggiStationRealCommon(Context context, String sStationId, String sStationIdSub) throws Exception {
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
		String sUrl = "http://www.gbis.go.kr/gbis2014/schBusAPI.action?cmd=searchBusStationJson&stationId=";
		sUrl += sStationId;
		ArrayList<BaseVo> arVoRealAll = new ArrayList<BaseVo>();
		BaseVo Vo = null;

		ArrayList<BaseVo> arVoStation = new ArrayList<BaseVo>();
		
		try {
			JSONArray busArrivalInfoArray = new JSONArray();
			JSONArray busStationInfoArray = new JSONArray();
			
			
			boolean bLoop = true;
			// 실패하면 500ms 쉬고 한 번 더 시도
			for (int iCnt = 1; bLoop; ) {
				bLoop = false;
				try {
					String sHttp = HttpClientHelper.getOkHttpClient(iConnectTimeOut, iTimeOut, sUrl, null, null, null, null);
					JSONObject jsonObject = new JSONObject(sHttp);
					JSONObject result = jsonObject.getJSONObject("result");
					// A missing busArrivalInfo throws and counts as a failed attempt, but a null
					// busStationInfo is treated as an empty list.
					busArrivalInfoArray = result.getJSONArray("busArrivalInfo");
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
			
			
			
			
			for (int i = 0; i < busArrivalInfoArray.length(); i++) {
				JSONObject JSonObjectBusStation = null;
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
				
				JSonObjectBusStation = busArrivalInfoArray.getJSONObject(i);
				routeId = (JSonObjectBusStation.isNull("routeId") ? "" : JSonObjectBusStation.getString("routeId"));
				routeName = (JSonObjectBusStation.isNull("routeName") ? "" : JSonObjectBusStation.getString("routeName"));

				// The type code is trimmed so that surrounding spaces do not fail the
				// two-character check later.
				routeTypeCd = (JSonObjectBusStation.isNull("routeTypeCd") ? "" : JSonObjectBusStation.getString("routeTypeCd").trim());

				lowPlate1 = (JSonObjectBusStation.isNull("lowPlate1") ? "" : JSonObjectBusStation.getString("lowPlate1"));
				lowPlate2 = (JSonObjectBusStation.isNull("lowPlate2") ? "" : JSonObjectBusStation.getString("lowPlate2"));

				predictTime1 = (JSonObjectBusStation.isNull("predictTime1") ? "" : JSonObjectBusStation.getString("predictTime1"));
				predictTime2 = (JSonObjectBusStation.isNull("predictTime2") ? "" : JSonObjectBusStation.getString("predictTime2"));
				
				locationNo1 = (JSonObjectBusStation.isNull("locationNo1") ? "" : JSonObjectBusStation.getString("locationNo1"));
				locationNo2 = (JSonObjectBusStation.isNull("locationNo2") ? "" : JSonObjectBusStation.getString("locationNo2"));
				
				remainSeatCnt1 = (JSonObjectBusStation.isNull("remainSeatCnt1") ? "" : JSonObjectBusStation.getString("remainSeatCnt1"));
				remainSeatCnt2 = (JSonObjectBusStation.isNull("remainSeatCnt2") ? "" : JSonObjectBusStation.getString("remainSeatCnt2"));
				
				
				stationNm1 = (JSonObjectBusStation.isNull("stationNm1") ? "" : JSonObjectBusStation.getString("stationNm1"));
				stationNm2 = (JSonObjectBusStation.isNull("stationNm2") ? "" : JSonObjectBusStation.getString("stationNm2"));
				
				
				
				endBus1 = (JSonObjectBusStation.isNull("endBus1") ? "" : JSonObjectBusStation.getString("endBus1"));
				endBus2 = (JSonObjectBusStation.isNull("endBus2") ? "" : JSonObjectBusStation.getString("endBus2"));
				
				
				routeDestName = (JSonObjectBusStation.isNull("routeDestName") ? "" : JSonObjectBusStation.getString("routeDestName"));
				staOrder = (JSonObjectBusStation.isNull("staOrder") ? "" : JSonObjectBusStation.getString("staOrder"));
				
				plateType1 = (JSonObjectBusStation.isNull("plateType1") ? "" : JSonObjectBusStation.getString("plateType1"));
				plateType2 = (JSonObjectBusStation.isNull("plateType2") ? "" : JSonObjectBusStation.getString("plateType2"));
				
				density1 = (JSonObjectBusStation.isNull("density1") ? "" : JSonObjectBusStation.getString("density1"));
				density2 = (JSonObjectBusStation.isNull("density2") ? "" : JSonObjectBusStation.getString("density2"));
				

				// A plateType of "4" overrides whatever lowPlate value was received for the same
				// bus.
				if ("4".equals(plateType1)) {
					lowPlate1 = "4";
				}
				if ("4".equals(plateType2)) {
					lowPlate2 = "4";
				}
				
				
				
				String sLowPlate1 = "";
				String sLowPlate2 = "";
				if (!TextUtils.isEmpty(locationNo1)) {
					sLowPlate1 = "OK";
				}
				if (!TextUtils.isEmpty(locationNo2)) {
					sLowPlate2 = "OK";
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
				Vo.setCurrentStatus1(sLowPlate1);
				Vo.setCurrentStatus2(sLowPlate2);
				Vo.setCurrentStationName1(stationNm1);
				Vo.setCurrentStationName2(stationNm2);  
				Vo.setCurrentArrivalTime1(predictTime1);
				Vo.setCurrentArrivalTime2(predictTime2);
				Vo.setCurrentPosition1(locationNo1);
				Vo.setCurrentPosition2(locationNo2);
				// Seats and congestion are replaced with "-1" based on the type as received. The
				// later route-table fallback does not revisit these four fields.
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
			
			
			
			// Entries from the station route list carry only the ID, number, type, destination and
			// station order, with no arrival data.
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
				// For each live entry, at most one matching station entry is removed. The match
				// requires both route ID and station order, so the same route at a different order
				// stays in the list. Any exception stops the pruning but keeps what was already
				// removed.
				for (int i = 0; i < arVoRealAll.size(); i++) {
					String RouteId = arVoRealAll.get(i).getRouteId();
					String StationOrder = arVoRealAll.get(i).getStationOrder();
					for (int j = arVoStation.size()-1; j >= 0; j--) {
						 
						String routeId = arVoStation.get(j).getRouteId();
						String staOrder = arVoStation.get(j).getStationOrder();
						
						if ( RouteId.equals(routeId) && StationOrder.equals(staOrder)) {
							arVoStation.remove(j);
							break;
						}
					}
				}
			} catch (Exception e) {
				// 방어로직
			}
			
			
			
			// Routes without live arrivals stay listed after the live ones, and the sorts below
			// then interleave them.
			arVoRealAll.addAll(arVoStation);
			
			
			
			for (BaseVo baseVo : arVoRealAll) {
				
				String sRouteId = baseVo.getRouteId();
				String sRouteIdSub = baseVo.getRouteIdSub();
				BaseVo routeIdVo = StationDatabase.getInstance(context).getRouteIdPk("002", sRouteId, sRouteIdSub);

				baseVo.setRegion("002");
				// A missing interval defaults to "0", while other missing fields default to an
				// empty string.
				baseVo.setWeekInterval(TextUtils.isEmpty(routeIdVo.getWeekInterval()) ? "0" : routeIdVo.getWeekInterval());
				baseVo.setStartStation(TextUtils.isEmpty(routeIdVo.getStartStation()) ? "" : routeIdVo.getStartStation());
				baseVo.setLastStation(TextUtils.isEmpty(routeIdVo.getLastStation()) ? "" : routeIdVo.getLastStation());
				baseVo.setRouteArea(TextUtils.isEmpty(routeIdVo.getRouteArea()) ? "" : routeIdVo.getRouteArea());

				// 노선 타입이 두 자리가 아니면 Routeidpk 의 타입을 쓰고, 그것도 없으면 99
				if (TextUtils.isEmpty(baseVo.getRouteType()) || baseVo.getRouteType().length() != 2) {
					baseVo.setRouteType(TextUtils.isEmpty(routeIdVo.getRouteType()) ? "99" : routeIdVo.getRouteType());
				}
			}
			
			Collections.sort(arVoRealAll, new CommonUtil.RouteNumberComparator());
			Collections.sort(arVoRealAll, new CommonUtil.RouteTypeAscComparator());
			return arVoRealAll;

		} catch (Exception e) {
			throw e;
		}
	}
}
