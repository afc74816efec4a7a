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
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * <b>GyeonggiRouteLoader.java</b>
 * <p/>
 * 경기 노선 실시간 데이터 처리한다.
 */
public class GyeonggiRouteLoader extends HttpClientHelper {
    public static String TAG = "b";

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
        String sUrl = "http://m.gbis.go.kr/search/getBusRouteDetail.do?osInfoType=M&routeId=" + sRouteId;
        ArrayList<BaseVo> result = new ArrayList<BaseVo>();

        // 실패 시 500ms 후 한 번 더 시도한다.
        int iCnt = 1;
        ArrayList<Element> eLiArr = null;
        boolean error = false;
        // The loop only exits with error false. A second failure is rethrown to the caller instead
        // of ending the loop.
        do {
            try {
                // Stations are read from the li items of the third ul on the page.
                Elements eUls = Jsoup.parse(getOkHttpClient(iConnectTimeOut, iTimeOut, sUrl, null, null, null, null)).select("ul");
                try {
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
        if (!error) {
            for (int i = 0; i < eLiArr.size(); i++) {
                try {
                    Element eLi = eLiArr.get(i);

                    // The li id is the station ID with a "U" or "D" direction marker. Every U and
                    // D is stripped to get the ID. For example, "U200000123" gives "200000123".
                    String stationId = eLi.attr("id").replace("U", "").replace("D", "").trim();
                    String stationName = eLi.select("span.ellipsis").text();
                    String sQr = eLi.select("span.busdlst-station-num").text();
                    String sArea = eLi.select("div.tit-pos span").text();
                    // The order is the 1-based position in the list, so it must line up with
                    // stationSeq from the position feeds for the match below.
                    String sStationOrder = "" + (i + 1);
                    // The direction is whatever is left after removing the ID: "U" becomes "up",
                    // "D" becomes "down", and anything else becomes an empty string.
                    String upDown = (eLi.attr("id")).replace(stationId, "").trim();
                    upDown = "U".equals(upDown) ? "up" : ("D".equals(upDown) ? "down" : "");

                    String sClass = eLi.attr("class") == null ? "" : eLi.attr("class");

                    BaseVo vo = new BaseVo();
                    vo.setRegion("002");
                    vo.setStationId(stationId);
                    vo.setStationName(stationName);
                    vo.setStationQr(sQr);
                    String sImage = "";
                    vo.setStationOrder(sStationOrder);
                    // Only a station whose class is exactly "turn" gets its own ID as the turn
                    // station ID. All others get an empty string.
                    if (!TextUtils.isEmpty(sClass) && "turn".equals(sClass)) {
                        sImage = stationId;
                    }
                    vo.setTurnStationId(sImage);
                    vo.setSectionId("");
                    vo.setStationArea(sArea);
                    vo.setStationTemp("");
                    vo.setUpDown(upDown);
                    result.add(vo);
                } catch (Exception e) {
                    // A row that fails to parse is skipped and the loop goes on. Later rows still
                    // take order i + 1, so the orders have a gap where that row would be.
                    e.printStackTrace();
                }
            }

            ArrayList<BaseVo> oneTime = new ArrayList<>();
            int svcCount = 0;
            try {
                // The mobile feed is tried first and the public API second. If both fail, oneTime
                // stays empty, no station gets a vehicle, and the route list is still returned.
                oneTime = gyeonggiRouteRealPositionMobile(context, iConnectTimeOut, iTimeOut, sRouteId, sRouteType);
            } catch (Exception e) {
                try {
                    oneTime = gyeonggiRouteRealPositionApi(context, iConnectTimeOut, iTimeOut, sRouteId, sRouteType);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            Iterator<BaseVo> rItr = result.iterator();
            while (rItr.hasNext()) {
                BaseVo rvo = rItr.next();
                rvo.setRegion("002");
                rvo.setRouteType(sRouteType);

                Iterator<BaseVo> oItr = oneTime.iterator();
                while (oItr.hasNext()) {
                    BaseVo to = oItr.next();

                    // Each station takes at most one vehicle here, because the inner loop breaks
                    // on the first vehicle whose station ID and order both match. svcCount
                    // therefore counts stations that got a vehicle, not vehicles. If two buses
                    // share a station, svcCount ends below oneTime.size() and the pass below runs.
                    if (rvo.getStationId().equals(to.getStationId()) && rvo.getStationOrder().equals(to.getStationOrder())) {
                        ++svcCount;
                        if (TextUtils.isEmpty(rvo.getDrivingYn())) {
                            rvo.setDrivingYn("true");
                            rvo.setVehicleNumber1(to.getVehicleNumber1());
                            rvo.setRouteCategory1(to.getRouteCategory1());
                            rvo.setIsLast1(to.getIsLast1());
                            rvo.setStopFlag1(to.getStopFlag1());
                            rvo.setCurrentArrivalTime1(to.getCurrentArrivalTime1());
                            rvo.setRemainSeatCnt1(to.getRemainSeatCnt1());
                            rvo.setCongestion1(to.getCongestion1());
                            rvo.setRouteRealCount(1);
                        } else {
                            rvo.setVehicleNumber1(rvo.getVehicleNumber1() + "\n" + to.getVehicleNumber1());
                            rvo.setRouteCategory1(rvo.getRouteCategory1() + "^" + to.getRouteCategory1());
                            rvo.setRemainSeatCnt1(rvo.getRemainSeatCnt1() + "^" + to.getRemainSeatCnt1());
                            rvo.setCongestion1(rvo.getCongestion1() + "^" + to.getCongestion1());
                            rvo.setRouteRealCount(rvo.getRouteRealCount() + 1);
                        }
                        break;
                    }
                }
            }
            Logger.i(TAG, "GyeonggiParser.java | gyeonggiRouteRealApi (line 293) | 2개가 같아야 정상임 " + svcCount + " = " + oneTime.size());
            // This second pass discards the first match and rebuilds every station by station ID
            // alone, with no break, so all vehicles at a station are kept. It runs when the counts
            // differ, for example when some stationSeq values don't line up with the page order.
            if (svcCount != oneTime.size()) {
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
                    Iterator<BaseVo> it2 = oneTime.iterator();

                    while (it2.hasNext()) {
                        BaseVo vo = it2.next();
                        if (rvo.getStationId().equals(vo.getStationId())) {
                            if (TextUtils.isEmpty(rvo.getDrivingYn())) {
                                rvo.setDrivingYn("true");
                                rvo.setVehicleNumber1(vo.getVehicleNumber1());
                                rvo.setRouteCategory1(vo.getRouteCategory1());
                                rvo.setIsLast1(vo.getIsLast1());
                                rvo.setStopFlag1(vo.getStopFlag1());
                                rvo.setCurrentArrivalTime1(vo.getCurrentArrivalTime1());
                                rvo.setRemainSeatCnt1(vo.getRemainSeatCnt1());
                                rvo.setCongestion1(vo.getCongestion1());
                                rvo.setRouteRealCount(1);
                            } else {
                                // Extra vehicles are appended: plate numbers are joined with a
                                // newline, and category, seats and congestion are joined with "^".
                                // For two buses, routeRealCount becomes 2 and the seat field reads
                                // "12^3". The last-bus flag, stop flag and arrival time keep the
                                // first vehicle's values.
                                rvo.setVehicleNumber1(rvo.getVehicleNumber1() + "\n" + vo.getVehicleNumber1());
                                rvo.setRouteCategory1(rvo.getRouteCategory1() + "^" + vo.getRouteCategory1());
                                rvo.setRemainSeatCnt1(rvo.getRemainSeatCnt1() + "^" + vo.getRemainSeatCnt1());
                                rvo.setCongestion1(rvo.getCongestion1() + "^" + vo.getCongestion1());
                                rvo.setRouteRealCount(rvo.getRouteRealCount() + 1);
                            }
                        }
                    }
                }

            }
            // station table 의 station_id_sub 등 값을 result에 셋팅한다.
            for (BaseVo item : result) {
                String stationId = item.getStationId();
                String stationIdsub = TextUtils.isEmpty(item.getStationIdSub()) ? "" : item.getStationIdSub();
                // Station table values overwrite the area parsed from the page. The lookup result
                // is used without a check.
                BaseVo tmpData = StationDatabase.getInstance(context).getStationIdPk(1, "002", stationId, stationIdsub);
                item.setStationIdSub(tmpData.getStationIdSub());
                item.setStationArea(tmpData.getStationArea());
                item.setStationType(tmpData.getStationType());
                item.setStationTemp(tmpData.getStationTemp());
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
        String sUrl = "http://apis.data.go.kr/6410000/buslocationservice/getBusLocationList?serviceKey=YOUR_SERVICE_KEY&routeId=" + sRouteId;
        ArrayList<BaseVo> result = new ArrayList<BaseVo>();

        XmlPullParser parser = null;
        // 실패 시 500ms 후 한 번 더 시도한다.
        int iCnt = 1;
        boolean error = false;
        do {
            try {
                String sRet = getOkHttpClient(iConnectTimeOut, iTimeOut, sUrl, null, null, null, null);
                XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
                // The parser is created only after the response arrives, so a retry also rebuilds
                // it.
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

        for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
            // This reads the same event as eventType, because next() already moved the parser.
            switch (parser.getEventType()) {
                case XmlPullParser.START_TAG:
                    tag = parser.getName();
                    // Text is captured only once msgHeader or busLocationList has opened. This
                    // flag is cleared when each busLocationList closes.
                    if (tag.equals("msgHeader")) isNeededTag = true;
                    if (tag.equals("busLocationList")) isNeededTag = true;
                    break;

                case XmlPullParser.TEXT:
                    if (isNeededTag) {
                        switch (tag) {
                            case "resultCode":
                                String tResultCode = parser.getText();
                                resultCode = tResultCode;
                                Logger.i(TAG, "resultCode " + resultCode);
                                // Result codes 0 and 4 let parsing continue. Any other code aborts
                                // the whole call with ErrorException "2002", and the caller then
                                // treats it like a network failure.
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
                    // Each closing busLocationList emits one vehicle from the fields collected
                    // since the last reset. A field missing from that element stays an empty
                    // string.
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
                        vo.setStopFlag1("");
                        vo.setCurrentArrivalTime1("");
                        // If the route type does not show seats or congestion, the field is "-1"
                        // rather than the feed value. The mobile feed follows the same rule.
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
                    // locationList holds JSON as a string and is tokenized to check its shape.
                    // Only an array yields vehicles. An object, null or empty value leaves jarr
                    // empty, and an empty list is returned.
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

                // The mobile feed marks low-floor buses as "2". It is mapped to "4" so both feeds
                // use the same low-floor value in routeCategory1.
                if ("2".equals(lowPlate)) {
                    lowPlate = "4";
                }
                // When crowded is "0", the seat count is cleared instead of showing the feed
                // value.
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
                // The mobile feed sets stop flag "1", while the API feed leaves it empty.
                vo.setStopFlag1("1");
                vo.setCurrentArrivalTime1("");
                vo.setRemainSeatCnt1(CommonUtil.getRemainSeatShow(sRouteType) ? remainSeatCnt : "-1");
                vo.setCongestion1(CommonUtil.getCongestionShow(sRouteType) ? density : "-1");

                result.add(vo);
            }
        } catch (Exception e) {
            // The exception is rethrown unchanged, so a caller can fall back to the API feed.
            throw e;
        }

        return result;
    }

}
