package com.bravitra.agplove53.y2014.sgibus.gyeonggi;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import com.bravitra.agplove53.y2014.sgibus.db.StationDatabase;
import com.bravitra.agplove53.y2014.sgibus.util.CommonUtil;
import com.bravitra.agplove53.y2014.sgibus.util.Logger;
import com.bravitra.agplove53.y2014.sgibus.vo.BaseVo;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

// Incheon bus lookups that fetch arrival data for a station and turn it into route records.
public class IncheonRouteParser extends HttpClientHelper {
    public static String TAG = "c";

    /**
     * 인천시 버스 실시간 정보 - 홈페이지
     */
    public static ArrayList<BaseVo> incheonStationRealOnlyHomepage(Context context, int iConnectTimeOut, int iTimeOut, String sStationId, String sRouteIdDiff, String sRouteIdSub, String sRouteNumberDiff) throws Exception
    {
        String sHeader = null;
        String sCookies = null;

        String sUrl = "http://bus.incheon.go.kr/inq/selectArrivalInfoList.do";
        String sParameter = "bstopid="+sStationId;

        String sHtml;
        ArrayList<BaseVo> listBaseVo = new ArrayList<BaseVo>();

        JSONObject json;
        JSONArray jsa = new JSONArray();
        JSONObject jso;

        String sRouteId="", sRouteNumber="", sRouteType="", sFrontArrive="", sFrontPoint="";
        String sRearArrive="", sPlateNo1 ="", sRouteDirection="";
        String sNodeId1="", sNodeId2 = "", sRemainSeatCnt2="";
        boolean bRetry = false;

        try {
            int iCnt = 1;
            // At most two fetch attempts, 500 ms apart. The second failure is rethrown to the
            // caller. A JSON response without "resultList" counts as a failure too.
            do {
                try {
                    sHtml = getOkHttpClient(iConnectTimeOut, iTimeOut, sUrl, sParameter, sHeader, sCookies, null);
                    json = new JSONObject(sHtml);
                    jsa = json.getJSONArray("resultList");
                    bRetry = false;
                } catch (Exception e) {
                    if(iCnt >= 2) {
                        throw e;
                    } else {
                        iCnt++;
                        // This blocks the calling thread for the pause.
                        SystemClock.sleep(500);
                        bRetry = true;
                    }
                }
                Logger.i(TAG, bRetry + "  iCnt   " + iCnt);
            } while (bRetry);

            for(int ii = 0 ; ii < jsa.length() ; ii++) {
                jso = jsa.getJSONObject(ii);
                sRouteId = jso.isNull("routeid") ? "" : jso.getString("routeid");

                // Only rows for the requested route are kept, so normally at most one record is
                // produced.
                if(!sRouteIdDiff.equals(sRouteId)) {
                    continue;
                }

                sRouteNumber = jso.isNull("routeno") ? "" : jso.getString("routeno");
                sRouteType = jso.isNull("routetpcd") ? "" : CommonUtil.convertIncheonRouteType(jso.getString("routetpcd"));

                sFrontArrive = jso.isNull("arrplantm") ? "0" : jso.getString("arrplantm");
                sFrontPoint = jso.isNull("bstopnm") ? "" : jso.getString("bstopnm");
                sPlateNo1 = jso.isNull("carregno") ? "" : jso.getString("carregno");
                sRouteDirection = jso.isNull("dircd") ? "" : jso.getString("dircd");
                sRearArrive = jso.isNull("rest_bstopcnt") ? "" : jso.getString("rest_bstopcnt");
                sNodeId2 = jso.isNull("congestion") ? "" : jso.getString("congestion");
                sRemainSeatCnt2 = jso.isNull("remaind_seat") ? "" : jso.getString("remaind_seat");

                try {
                    if(!TextUtils.isEmpty(sFrontArrive) && TextUtils.isDigitsOnly(sFrontArrive)) {
                        // Arrival time comes in minutes and is stored in seconds, e.g. "3" becomes
                        // "180". A missing value defaults to "0" and stays "0".
                        sFrontArrive = String.valueOf(Integer.parseInt(sFrontArrive) * 60);
                    } else {
                        sFrontArrive = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A value too large for int lands here and is blanked, the same as non-digit
                    // text.
                    sFrontArrive = "";
                }
                sNodeId1 = jso.isNull("seq") ? "" : jso.getString("seq");

                // A seq of "0" is never turned into an arrival.
                if("0".equals(sNodeId1)) {
                    continue;
                }

                if("2".equals(sNodeId1)) {
                    // A second arrival is attached only to a record already built from its seq "1"
                    // row. If the "2" row comes first in the list, it is dropped.
                    for(BaseVo obj : listBaseVo) {
                        if (sRouteId.equals(obj.getRouteId())) {
                            obj.setCurrentStatus2("OK");
                            obj.setCurrentStationName2(sFrontPoint);
                            obj.setCurrentArrivalTime2(sFrontArrive);
                            obj.setCurrentPosition2(sRearArrive);
                            obj.setVehicleNumber2(sPlateNo1);
                            // "-1" marks a route type whose remaining seats are not to be shown.
                            obj.setRemainSeatCnt2(CommonUtil.getRemainSeatShow(sRouteType)? sRemainSeatCnt2: "-1");
                            obj.setCongestion2(sNodeId2);
                            break;
                        }
                    }
                    continue;
                }

                // only the first and second arrivals are used
                if(!"1".equals(sNodeId1)) {
                    continue;
                }

                BaseVo obj = new BaseVo();
                obj.setRegion("003");
                obj.setRouteId(sRouteId);
                obj.setRouteIdSub("");
                obj.setRouteNumber(sRouteNumber);
                obj.setRouteNumberSub("");
                obj.setRouteClass("");
                obj.setRouteDirection("");
                obj.setRouteType(sRouteType);
                obj.setRouteCategory1("");
                obj.setRouteCategory2("");
                obj.setIsLast1("");
                obj.setIsLast2("");
                obj.setStopFlag1("");
                obj.setStopFlag2("");
                obj.setCurrentStatus1("OK");
                obj.setCurrentStatus2("");
                obj.setCurrentStationName1(sFrontPoint);
                obj.setCurrentStationName2("");
                obj.setCurrentArrivalTime1(sFrontArrive);
                obj.setCurrentArrivalTime2("");
                obj.setCurrentPosition1(sRearArrive);
                obj.setCurrentPosition2("");
                obj.setRouteTemp("");
                obj.setRouteDestName(sRouteDirection);
                obj.setNextStationName("");
                obj.setStationOrder("");
                obj.setVehicleId1("");
                obj.setVehicleId2("");
                obj.setVehicleNumber1(sPlateNo1);
                obj.setVehicleNumber2("");
                obj.setRouteInfo("");
                obj.setRemainSeatCnt1(CommonUtil.getRemainSeatShow(sRouteType)? sRemainSeatCnt2: "-1");
                obj.setRemainSeatCnt2("");
                obj.setCongestion1(sNodeId2);
                obj.setCongestion2("");

                listBaseVo.add(obj);
            }

            // 배차간격, 지역, 노선 유형 정보 추가
            for(BaseVo obj : listBaseVo) {
                obj.setRegion("003");
                String sRouteIdTemp = obj.getRouteId();
                String sRouteIdSubTemp = obj.getRouteIdSub();

                // Route id sub is always "" for these records, so the lookup keys on region and
                // route id.
                BaseVo StationVoTemp = StationDatabase.getInstance(context).getRouteIdPk("003", sRouteIdTemp, sRouteIdSubTemp);
                obj.setWeekInterval(TextUtils.isEmpty(StationVoTemp.getWeekInterval())?"0":StationVoTemp.getWeekInterval());
                obj.setRouteArea(TextUtils.isEmpty(StationVoTemp.getRouteArea()) ? "" : StationVoTemp.getRouteArea());
                if(TextUtils.isEmpty(obj.getRouteType())) {
                    // "999" is the route type fallback when neither the response nor the database
                    // gives one.
                    obj.setRouteType(TextUtils.isEmpty(StationVoTemp.getRouteType()) ? "999" : StationVoTemp.getRouteType());
                }
            }

            // Sorting comes last so it sees the route types filled in above.
            Collections.sort(listBaseVo, new CommonUtil.CurrentStatusComparator());

        } catch(Exception e) {
            throw e;
        }

        return listBaseVo;
    }


    /**
     * 인천시 버스 실시간 지나는 정보
     */
    public static ArrayList<BaseVo> incheonStationRealPassHomepage(Context context, int iConnectTimeOut, int iTimeOut, String sStationId) throws Exception
    {
        String sHeader = null;
        String sCookies = null;

        // All routes at the stop are requested in one page.
        String sUrl = "http://bus.incheon.go.kr/iwcm/retrievebusstopcararriveinfo.laf?routeid=000000000&bstopid="+sStationId;

        String sHtml;
        ArrayList<BaseVo> listBaseVo = new ArrayList<BaseVo>();

        String sRouteNumber = "", sRouteDestName = "", sCurrentStationName1 = "", sCurrentArrivalTime1 = "";
        boolean bRetry = false;

        try {
            Elements elements = new Elements();
            int iCnt = 1;
            do {
                try {
                    sHtml = getOkHttpClient(iConnectTimeOut, iTimeOut, sUrl, null, sHeader, sCookies, null);
                    // Only the second table's cells are read, as one flat list.
                    elements = Jsoup.parse(sHtml).select("div table").eq(1).select("td");
                    bRetry = false;
                } catch (Exception e) {
                    if(iCnt >= 2) {
                        throw e;
                    } else {
                        iCnt++;
                        SystemClock.sleep(500);
                        bRetry = true;
                    }
                }
                Logger.i(TAG, bRetry + "  iCntup   " + iCnt);
            } while (bRetry);

            Element element;
            for(int ii = 0 ; ii < elements.size() ; ii++) {
                element = elements.get(ii);

                // Each row spans six cells. The third and fourth cells are ignored. A record is
                // emitted on the sixth cell, so a trailing partial row yields nothing.
                switch (ii % 6) {
                    case 0:
                        sRouteNumber = element.text();
                        break;
                    case 1:
                        sRouteDestName = element.text();
                        break;
                    case 4:
                        sCurrentStationName1 = element.text();
                        break;
                    case 5:
                        sCurrentArrivalTime1 = element.text();

                        BaseVo obj = new BaseVo();
                        obj.setRegion("003");
                        obj.setRouteNumber(sRouteNumber.trim());
                        obj.setRouteDestName(sRouteDestName.trim());
                        obj.setCurrentStationName1(sCurrentStationName1.trim());
                        obj.setCurrentArrivalTime1(sCurrentArrivalTime1.trim());

                        listBaseVo.add(obj);

                        // The arrival time is not reset because every complete row overwrites it.
                        sRouteNumber = "";
                        sRouteDestName = "";
                        sCurrentStationName1 = "";
                        break;
                }
            }

            // the first row is the table header
            if(listBaseVo.size() > 0) listBaseVo.remove(0);

        } catch(Exception e) {
            // Unlike the arrival lookup, failures are not rethrown. The caller gets an empty list,
            // or whatever rows were parsed before the error.
            e.printStackTrace();
        }

        return listBaseVo;
    }
}
