package com.bravitra.agplove53.y2014.sgibus.gyeonggi;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bravitra.agplove53.y2014.sgibus.db.StationDatabase;
import com.bravitra.agplove53.y2014.sgibus.error.ErrorException;
import com.bravitra.agplove53.y2014.sgibus.util.CommonUtil;
import com.bravitra.agplove53.y2014.sgibus.util.Logger;
import com.bravitra.agplove53.y2014.sgibus.vo.BaseVo;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads real-time Gyeonggi bus arrivals for one route at one stop, from either the homepage or the
 * mobile endpoint. Each loader returns a list with zero or one BaseVo whose region is "002".
 */
public class GyeonggiRouteLoader extends HttpClientHelper {

    public static String TAG="b";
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
        // Stays empty when no arrival entry matches the requested route and stop order.
        ArrayList<BaseVo> arResult = new ArrayList<BaseVo>();
        // # parameter # 
        // cmd:String (searchBusStationJson : 정류소정보)
        // stationId:Double (정류소ID)
        String sUrl = "http://www.gbis.go.kr/gbis2014/schBusAPI.action?cmd=searchBusStationJson&stationId=" + sStationId;
        try {
            
            boolean isCon=false;
            int iCntup = 1;
            JSONArray jArrs=new JSONArray();
            // Makes at most two attempts. Any exception (network, a non-JSON body, a missing key)
            // triggers one retry after 500 ms. If the second attempt fails, that exception is
            // thrown to the caller.
            do {
                String response;
                try {
                    response = HttpClientHelper.getOkHttpClient(iConnectTimeOut, iTimeOut, sUrl, null, null, null, null);
                    // Expects result.busArrivalInfo to be an array. If the key is absent, a
                    // JSONException is thrown and counted as a failed attempt.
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
                
                // isNull is true both for an absent key and for JSON null. Every field read this
                // way is therefore a non-null string, "" when missing.
                String routeId = jBus.isNull("routeId")?"":jBus.getString("routeId"); // 노선 ID
                String busRouteNumber = jBus.isNull("routeName")?"":jBus.getString("routeName"); // 노선 번호
                String routeTypeCd = jBus.isNull("routeTypeCd")?"":jBus.getString("routeTypeCd").trim(); // 노선 type ( type2자리값 )
                String firstLowPlate = jBus.isNull("lowPlate1")?"":jBus.getString("lowPlate1");// 선번째 차량 low 플레이트 여부 ( 4:굴절 )
                String secondLowPlate = jBus.isNull("lowPlate2")?"":jBus.getString("lowPlate2"); // 두번째 차량 low 플레이트 여부 ( 4:굴절 )
                // Arrival predictions are kept as the raw strings the server sends, with no
                // parsing into numbers.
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
                
                // A plateType of "4" overrides lowPlate. Any other plateType leaves the lowPlate
                // value as it was.
                firstLowPlate = "4".equals(plateType1)?"4":firstLowPlate;// 선번째 차량 low 플레이트 여부 ( 4:굴절 )
                secondLowPlate = "4".equals(plateType2)?"4":secondLowPlate; // 두번째 차량 low 플레이트 여부 ( 4:굴절 )
                // A vehicle gets status "OK" only when its locationNo is present. An empty status
                // marks a slot with no bus on the way.
                String firstCurrentStatus = !TextUtils.isEmpty(firstBusCnt)?"OK":"";
                String secondCurrentStatus = !TextUtils.isEmpty(secondBusCnt)?"OK":"";
                BaseVo ob = new BaseVo();
                
                // "002" is also the region key passed to the station database below, so the two
                // must stay the same.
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
                // Seat counts are passed on only for route types that CommonUtil allows. All
                // others get "-1" in place of a count, and the same holds for congestion below.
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
            
            
            // Fills timetable and terminus data from the local station database. The key is region
            // "002" plus the route ID, and routeIdSub is always "" here because it was set that
            // way above. An empty stored interval becomes "0" and other empty fields become "".
            for(BaseVo routeObj:arResult){
                
                String routeId = routeObj.getRouteId();
                String routeIdSub=routeObj.getRouteIdSub();
                
                BaseVo rtid = StationDatabase.getInstance(context).getRouteIdPk("002", routeId,routeIdSub);
                
                routeObj.setRegion("002");
                routeObj.setWeekInterval(TextUtils.isEmpty(rtid.getWeekInterval())?"0":rtid.getWeekInterval());
                routeObj.setStartStation(TextUtils.isEmpty(rtid.getStartStation())?"":rtid.getStartStation());
                routeObj.setLastStation(TextUtils.isEmpty(rtid.getLastStation())?"":rtid.getLastStation());
                routeObj.setRouteArea(TextUtils.isEmpty(rtid.getRouteArea())?"":rtid.getRouteArea());
            
                // Keeps the live route type only when it is exactly two characters, after the trim
                // on read. Otherwise the stored type is used, and "99" when that is empty too.
                // Example: "3" or "" is replaced, while " 13 " was trimmed to "13" and kept.
                if(TextUtils.isEmpty(routeObj.getRouteType()) || routeObj.getRouteType().length()!=2){
                    routeObj.setRouteType(TextUtils.isEmpty(rtid.getRouteType())?"99":rtid.getRouteType());
                }
                
            }
            
            
            // Orders the list with the status comparator, even though it holds at most one
            // element.
            Collections.sort(arResult, new CommonUtil.CurrentStatusComparator());
            
            // return         
            return arResult;
            
        } catch (Exception e) {
            throw e;
        }
    }


    
    public static ArrayList<BaseVo> gyeonggiStationRealOnlyMobile(Context context,int iConnectTimeOut, int iTimeOut, String sStationId, String sRouteId, String sRouteIdSub, String sStationOrd) throws Exception
    {
        
        // Here the server does the filtering by routeId, stationId and staOrder. The response
        // holds a single arrivalItem object rather than an array.
        String sUrl = "http://m.gbis.go.kr/search/getBusStationArrivalItem.do?osInfoType=M&routeId="+sRouteId+"&stationId="+sStationId+"&staOrder="+sStationOrd;
        ArrayList<BaseVo> arResult = new ArrayList<BaseVo>();
        JSONObject jBus = null;
        try {
            
            boolean isCon=false;
            int  iCnt = 1;
            // Same two-attempt rule as the homepage loader. A resultCode other than "0" is thrown
            // inside the try, so it is retried once too. If it fails again, the caller gets
            // ErrorException("2002").
            do {
                String response;
                try {
                    response = HttpClientHelper.getOkHttpClient(iConnectTimeOut, iTimeOut, sUrl, null, null, null, null);
                    JSONObject jRoot = new JSONObject(response).getJSONObject("busStationArrivalInfo");
                    if (!"0".equals(jRoot.getString("resultCode"))) { 
                        //error
                        throw new ErrorException("2002");                       
                    }
                    // getJSONObject throws when arrivalItem is missing, and that also counts as a
                    // failed attempt.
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
            
            
            // Builds the BaseVo the same way as the homepage loader, except that nothing is
            // filtered afterwards: the single item is always added.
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
            
            // Same database lookup and route type fallback as in the homepage loader.
            for(BaseVo routeObj:arResult){
                
                String routeId = routeObj.getRouteId();
                String routeIdSub=routeObj.getRouteIdSub();
                
                BaseVo rtid = StationDatabase.getInstance(context).getRouteIdPk("002", routeId,routeIdSub);
                
                routeObj.setRegion("002");
                routeObj.setWeekInterval(TextUtils.isEmpty(rtid.getWeekInterval())?"0":rtid.getWeekInterval());
                routeObj.setStartStation(TextUtils.isEmpty(rtid.getStartStation())?"":rtid.getStartStation());
                routeObj.setLastStation(TextUtils.isEmpty(rtid.getLastStation())?"":rtid.getLastStation());
                routeObj.setRouteArea(TextUtils.isEmpty(rtid.getRouteArea())?"":rtid.getRouteArea());
            
                if(TextUtils.isEmpty(routeObj.getRouteType()) || routeObj.getRouteType().length()!=2){
                    routeObj.setRouteType(TextUtils.isEmpty(rtid.getRouteType())?"99":rtid.getRouteType());
                }
                
            }
            
            

            return arResult;
            
        } catch (Exception e) {
            throw e;
        }
    }

}
