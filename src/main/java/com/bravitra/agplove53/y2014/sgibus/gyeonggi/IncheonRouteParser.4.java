package com.bravitra.agplove53.y2014.sgibus.gyeonggi;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bravitra.agplove53.y2014.sgibus.database.StationDatabase;
import com.bravitra.agplove53.y2014.sgibus.error.ErrorException;
import com.bravitra.agplove53.y2014.sgibus.util.Logger;
import com.bravitra.agplove53.y2014.sgibus.vo.BaseVo;

import java.io.StringReader;
import java.util.ArrayList;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Builds the station list of an Incheon route from one of three sources. It overlays live vehicle
 * positions on that list and adds fields from the local station database.
 */
public class IncheonRouteParser extends HttpClientHelper {

    public static String TAG = "c";

    public static ArrayList<BaseVo> incheonRouteRealApiLocal(Context context, int iConnectTimeOut, int iTimeOut, String sRouteId, String sRouteIdSub, String sRouteType) throws Exception {
        String religionUrl = null;
        String url = "http://apis.data.go.kr/6280000/busRouteService/getBusRouteSectionList?ServiceKey=YOUR_SERVICE_KEY"; //서비스 URL
        url = url + "&pageNo=" + "1";
        // Only page 1, with up to 1000 rows, is requested. A longer list is cut off at 1000.
        url = url + "&numOfRows=" + "1000";
        religionUrl = url + "&routeId=" + sRouteId;

        int iCnt = 1;
        String stationId = "";
        String stationName = "";
        String stationArea = "";
        String stationQr = "";
        String stationOrder = "";
        String routeDirection = "";
        ArrayList<BaseVo> aBaseVoResult = new ArrayList<BaseVo>();


        try {
            XmlPullParser xpp = null;
            boolean bIsConnected = false;
            // bIsConnected true means "try again". iCnt starts at 1, so a failure gets one retry
            // after 500 ms and a second failure is rethrown, for at most two requests. Only the
            // fetch and parser setup are retried. Errors while walking the events are not.
            do {
                try {
                    String sResponseBody = HttpClientHelper.getOkHttpClient(iConnectTimeOut, iTimeOut, religionUrl, null, null, null, null);
                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    factory.setNamespaceAware(true);

                    xpp = factory.newPullParser();
                    xpp.setInput(new StringReader(sResponseBody));

                    bIsConnected = false;
                } catch (Exception e) {
                    if (iCnt >= 2) {
                        throw e;
                    } else {
                        iCnt++;
                        SystemClock.sleep(500);
                        bIsConnected = true;
                    }
                }
                Logger.i(TAG, bIsConnected + "  iCnt   " + iCnt);
            } while (bIsConnected);

            // When the loop above ends without throwing, xpp has been set from a response.
            int eventType = xpp.getEventType();
            String tag_name = "";
            String openTag = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        tag_name = xpp.getName();
                        if (tag_name.equals("msgHeader")) {
                            openTag = "y";
                        }
                        if (tag_name.equals("itemList")) {
                            openTag = "y";
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        tag_name = xpp.getName();
                        if (tag_name.equals("itemList")) {
                            openTag = "";
                            String upDown = "";
                            // DIRCD "0" and "2" both map to "up" and "1" maps to "down". Any other
                            // value leaves upDown empty.
                            if ("0".equals(routeDirection)) {
                                upDown = "up";
                            } else if ("1".equals(routeDirection)) {
                                upDown = "down";
                            } else if ("2".equals(routeDirection)) {
                                upDown = "up";
                            }
                            BaseVo baseVo = new BaseVo();
                            baseVo.setRegion("003");
                            baseVo.setStationId(stationId);
                            baseVo.setStationName(stationName);
                            baseVo.setStationQr(stationQr);
                            baseVo.setStationOrder(stationOrder);
                            baseVo.setStationArea(stationArea);
                            baseVo.setUpDown(upDown);
                            baseVo.setRouteDirection(routeDirection);
                            aBaseVoResult.add(baseVo);
                            // Fields are reset after each item. An element missing from the next
                            // item then stays empty instead of carrying the previous station's
                            // value.
                            routeDirection = "";
                            stationId = "";
                            stationName = "";
                            stationQr = "";
                            stationOrder = "";
                            stationArea = "";
                        }
                        break;
                    case XmlPullParser.TEXT:
                        // Text is only read while openTag is set. msgHeader sets it and only the
                        // end of an itemList clears it, so resultCode in the header is seen before
                        // the first item.
                        if (!openTag.equals("")) {
                            switch (tag_name) {
                                case "ADMINNM":
                                    stationArea = xpp.getText().trim();
                                    break;
                                case "BSTOPID":
                                    stationId = xpp.getText().trim();
                                    break;
                                case "BSTOPNM":
                                    stationName = xpp.getText().trim();
                                    break;
                                case "BSTOPSEQ":
                                    stationOrder = xpp.getText().trim();
                                    break;
                                case "DIRCD":
                                    routeDirection = xpp.getText().trim();
                                    break;
                                case "SHORT_BSTOPID":
                                    stationQr = xpp.getText().trim();
                                    break;
                                case "resultCode":
                                    String resultCode = xpp.getText();
                                    Logger.i(TAG, "resultCode " + resultCode);
                                    // Only the exact text "0" passes, and it is not trimmed. Any
                                    // other code throws at once and ends the parse with no rows
                                    // returned.
                                    if (!"0".equals(resultCode)) {
                                        throw new ErrorException("2003");
                                    }
                                    break;
                            }
                        }
                        break;
                }
                eventType = xpp.next();
            }

            //위치 정보 가져오기
            ArrayList<BaseVo> aBaseVoResult2 = incheonRouteRealPositionApiLocal(context, iConnectTimeOut, iTimeOut, sRouteId, sRouteType);

            int iCnt2 = 0;
            // Vehicle positions are matched to stations by station id plus DIRCD direction. The
            // first matching vehicle fills the row and the search stops for that station.
            for (BaseVo baseVo : aBaseVoResult) {
                for (BaseVo baseVo2 : aBaseVoResult2) {
                    if (baseVo.getStationId().equals(baseVo2.getStationId()) && baseVo.getRouteDirection().equals(baseVo2.getRouteDirection())) {
                        iCnt2++;
                        if (TextUtils.isEmpty(baseVo.getDrivingYn())) {
                            baseVo.setDrivingYn("true");
                            baseVo.setVehicleNumber1(baseVo2.getVehicleNumber1());
                            baseVo.setRouteCategory1(baseVo2.getRouteCategory1());
                            baseVo.setIsLast1(baseVo2.getIsLast1());
                            baseVo.setStopFlag1(baseVo2.getStopFlag1());
                            baseVo.setCurrentArrivalTime1(baseVo2.getCurrentArrivalTime1());
                            baseVo.setRemainSeatCnt1(baseVo2.getRemainSeatCnt1());
                            baseVo.setCongestion1(baseVo2.getCongestion1());
                            baseVo.setRouteDirection(baseVo2.getRouteDirection());
                            baseVo.setRouteRealCount(1);
                        } else {
                            // Later vehicles are appended in list order: vehicle numbers joined by
                            // a newline, the other fields by "^". Example: "A\nB", seats "10^3",
                            // RouteRealCount 2. isLast1, stopFlag1 and currentArrivalTime1 keep
                            // the first vehicle's values.
                            String vehicleNumber1 = baseVo.getVehicleNumber1() + "\n" + baseVo2.getVehicleNumber1();
                            baseVo.setVehicleNumber1(vehicleNumber1);
                            String routeCategory1 = baseVo.getRouteCategory1() + "^" + baseVo2.getRouteCategory1();
                            baseVo.setRouteCategory1(routeCategory1);
                            String remainSeatCnt = baseVo.getRemainSeatCnt1() + "^" + baseVo2.getRemainSeatCnt1();
                            baseVo.setRemainSeatCnt1(remainSeatCnt);
                            String congestion1 = baseVo.getCongestion1() + "^" + baseVo2.getCongestion1();
                            baseVo.setCongestion1(congestion1);
                            baseVo.setRouteRealCount(baseVo.getRouteRealCount() + 1);
                        }
                        break;
                    }
                }
            }

            Logger.i(TAG, "IncheonParser.java | incheonRouteRealApi (line 439) | 2개가 같아야 정상임 " + iCnt2 + " = " + aBaseVoResult2.size());
            // iCnt2 counts stations that took a vehicle, not vehicles. The pass above attaches at
            // most one vehicle per station, because of the break. So the counts differ when a
            // vehicle matched no station by id and direction, or when two vehicles share a
            // station. Example: 3 vehicles with two at station A gives iCnt2 = 2, not 3. This pass
            // then clears every live field and matches by station id alone.
            if (iCnt2 != aBaseVoResult2.size()) {
                Logger.i(TAG, "IncheonParser.java | incheonRouteRealApi (line 447) 비교 숫자가 틀릴 경우다.| = ");
                for (BaseVo baseVo : aBaseVoResult) {
                    baseVo.setDrivingYn("");
                    baseVo.setVehicleNumber1("");
                    baseVo.setRouteCategory1("");
                    baseVo.setIsLast1("");
                    baseVo.setStopFlag1("");
                    baseVo.setCurrentArrivalTime1("");
                    baseVo.setRemainSeatCnt1("");
                    baseVo.setCongestion1("");
                    baseVo.setRouteRealCount(0);
                    // There is no break here, so every vehicle at a station id is merged into that
                    // row. A vehicle can also land on more than one row when the same id appears
                    // twice in the list.
                    for (BaseVo baseVo2 : aBaseVoResult2) {
                        if (baseVo.getStationId().equals(baseVo2.getStationId())) {
                            if (TextUtils.isEmpty(baseVo.getDrivingYn())) {
                                baseVo.setDrivingYn("true");
                                baseVo.setVehicleNumber1(baseVo2.getVehicleNumber1());
                                baseVo.setRouteCategory1(baseVo2.getRouteCategory1());
                                baseVo.setIsLast1(baseVo2.getIsLast1());
                                baseVo.setStopFlag1(baseVo2.getStopFlag1());
                                baseVo.setCurrentArrivalTime1(baseVo2.getCurrentArrivalTime1());
                                baseVo.setRemainSeatCnt1(baseVo2.getRemainSeatCnt1());
                                baseVo.setCongestion1(baseVo2.getCongestion1());
                                // This may change routeDirection to the vehicle's value, but
                                // upDown is not recomputed. The turn-station search below still
                                // uses the direction from the section list.
                                baseVo.setRouteDirection(baseVo2.getRouteDirection());
                                baseVo.setRouteRealCount(1);
                            } else {
                                String vehicleNumber1 = baseVo.getVehicleNumber1() + "\n" + baseVo2.getVehicleNumber1();
                                baseVo.setVehicleNumber1(vehicleNumber1);
                                String routeCategory1 = baseVo.getRouteCategory1() + "^" + baseVo2.getRouteCategory1();
                                baseVo.setRouteCategory1(routeCategory1);
                                String remainSeatCnt = baseVo.getRemainSeatCnt1() + "^" + baseVo2.getRemainSeatCnt1();
                                baseVo.setRemainSeatCnt1(remainSeatCnt);
                                String congestion1 = baseVo.getCongestion1() + "^" + baseVo2.getCongestion1();
                                baseVo.setCongestion1(congestion1);
                                baseVo.setRouteRealCount(baseVo.getRouteRealCount() + 1);
                            }
                        }
                    }
                }
            }

            //회차지 찾기
            String turnStationId = "";
            // Only the first change of upDown between neighbouring rows counts, and it marks the
            // earlier row as the turn station. This relies on the rows staying in API order. With
            // fewer than two rows, or one direction throughout, no row is marked. An empty upDown
            // next to "up" also counts as a change.
            for (int i = 1; i < aBaseVoResult.size(); i++) {
                BaseVo baseVo0 = aBaseVoResult.get(i - 1);
                BaseVo baseVo1 = aBaseVoResult.get(i);
                String upDownBefore = baseVo0.getUpDown();
                String upDownAfter = baseVo1.getUpDown();
                if (!upDownBefore.equals(upDownAfter)) {
                    turnStationId = baseVo0.getStationId();
                    aBaseVoResult.get(i - 1).setTurnStationId(turnStationId);
                    break;
                }
            }

            // Every row is filled from the station database. The lookup's result is read directly,
            // so it must return an object for each station id. stationArea is not overwritten here
            // because this source supplies ADMINNM.
            for (int i = 0; i < aBaseVoResult.size(); i++) {
                BaseVo baseVo = aBaseVoResult.get(i);
                baseVo.setRegion("003");
                baseVo.setRouteType(sRouteType);
                String stationIdApi = baseVo.getStationId();
                String sStationIdSub = TextUtils.isEmpty(baseVo.getStationIdSub()) ? "" : baseVo.getStationIdSub();
                BaseVo baseVo2 = StationDatabase.getInstance(context).getStationIdPk(1, "003", stationIdApi, sStationIdSub);
                baseVo.setStationIdSub(baseVo2.getStationIdSub());
                baseVo.setStationType(baseVo2.getStationType());
                baseVo.setStationTemp(baseVo2.getStationTemp());
            }
            return aBaseVoResult;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * The second source has no direction field. Rows get no upDown, turnStationId is always "",
     * and positions are matched by station id and station order.
     */
    public static ArrayList<BaseVo> incheonRouteRealApiMolit(Context context, int iConnectTimeOut, int iTimeOut, String sRouteId, String sRouteIdSub, String sRouteType) throws Exception {
        String religionUrl = null;
        String url = "http://openapi.tago.go.kr/openapi/service/BusRouteInfoInqireService/getRouteAcctoThrghSttnList?ServiceKey=YOUR_SERVICE_KEY";
        url = url + "&cityCode=" + "23";
        url = url + "&nodeId=" + "";
        url = url + "&nodeNm=" + "";
        url = url + "&nodeOrd&" + "";
        // This service takes the route id with the "ICB" prefix. Node ids come back with it, and
        // the prefix is removed below so stationId holds the bare id.
        url = url + "&routeId=" + "ICB" + sRouteId;
        religionUrl = url + "&numOfRows=" + "1000";

        int iCnt = 1;
        String stationId = "";
        String stationName = "";
        String stationQr = "";
        String stationOrder = "";
        ArrayList<BaseVo> aBaseVoResult = new ArrayList<BaseVo>();

        try {
            XmlPullParser xpp = null;
            boolean bIsConnected = false;

            do {
                try {
                    String sResponseBody = HttpClientHelper.getOkHttpClient(iConnectTimeOut, iTimeOut, religionUrl, null, null, null, null);
                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    factory.setNamespaceAware(true);

                    xpp = factory.newPullParser();
                    xpp.setInput(new StringReader(sResponseBody));

                    bIsConnected = false;
                } catch (Exception e) {
                    if (iCnt >= 2) {
                        throw e;
                    } else {
                        iCnt++;
                        SystemClock.sleep(500);
                        bIsConnected = true;
                    }
                }
                Logger.i(TAG, bIsConnected + "  iCnt   " + iCnt);
            } while (bIsConnected);

            int eventType = xpp.getEventType();
            String tag_name = "";
            String openTag = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        tag_name = xpp.getName();
                        if (tag_name.equals("header")) {
                            openTag = "y";
                        }
                        if (tag_name.equals("item")) {
                            openTag = "y";
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        tag_name = xpp.getName();
                        if (tag_name.equals("item")) {
                            openTag = "";
                            BaseVo baseVo = new BaseVo();
                            baseVo.setRegion("003");
                            baseVo.setStationId(stationId);
                            baseVo.setStationName(stationName);
                            baseVo.setStationQr(stationQr);
                            baseVo.setStationOrder(stationOrder);
                            baseVo.setTurnStationId("");
                            baseVo.setSectionId("");
                            aBaseVoResult.add(baseVo);
                            stationId = "";
                            stationName = "";
                            stationQr = "";
                            stationOrder = "";
                        }
                        break;
                    case XmlPullParser.TEXT:
                        if (!openTag.equals("")) {
                            switch (tag_name) {
                                case "nodeid":
                                    // Removes "ICB" anywhere in the text, not only at the start.
                                    // Unlike the first source, these values are not trimmed.
                                    stationId = xpp.getText().replace("ICB", "");
                                    break;
                                case "nodenm":
                                    stationName = xpp.getText();
                                    break;
                                case "nodeno":
                                    stationQr = xpp.getText();
                                    break;
                                case "nodeord":
                                    stationOrder = xpp.getText();
                                    break;
                                case "resultCode":
                                    String resultCode = xpp.getText();
                                    Logger.i(TAG, "resultCode " + resultCode);
                                    // This service reports success as "00", unlike the "0" of the
                                    // first source.
                                    if (!"00".equals(resultCode)) {
                                        throw new ErrorException("2003");
                                    }
                                    break;
                            }
                        }
                        break;
                }
                eventType = xpp.next();
            }

            //위치 정보 가져오기
            ArrayList<BaseVo> aBaseVoResult2 = incheonRouteRealPositionApiMolit(context, iConnectTimeOut, iTimeOut, sRouteId);

            int iCnt2 = 0;
            for (BaseVo baseVo : aBaseVoResult) {
                baseVo.setRegion("003");
                baseVo.setRouteType(sRouteType);
                for (BaseVo baseVo2 : aBaseVoResult2) {
                    // Matching here uses station order as well as id, so a stop visited twice on
                    // the route takes only the vehicle at the same position in the sequence.
                    if (baseVo.getStationId().equals(baseVo2.getStationId()) && baseVo.getStationOrder().equals(baseVo2.getStationOrder())) {
                        iCnt2++;
                        if (TextUtils.isEmpty(baseVo.getDrivingYn())) {
                            baseVo.setDrivingYn("true");
                            baseVo.setVehicleNumber1(baseVo2.getVehicleNumber1());
                            baseVo.setRouteCategory1(baseVo2.getRouteCategory1());
                            baseVo.setIsLast1(baseVo2.getIsLast1());
                            baseVo.setStopFlag1(baseVo2.getStopFlag1());
                            baseVo.setCurrentArrivalTime1(baseVo2.getCurrentArrivalTime1());
                            baseVo.setRemainSeatCnt1(baseVo2.getRemainSeatCnt1());
                            baseVo.setCongestion1(baseVo2.getCongestion1());
                            baseVo.setRouteRealCount(1);
                        } else {
                            String vehicleNumber1 = baseVo.getVehicleNumber1() + "\n" + baseVo2.getVehicleNumber1();
                            baseVo.setVehicleNumber1(vehicleNumber1);
                            String routeCategory1 = baseVo.getRouteCategory1() + "^" + baseVo2.getRouteCategory1();
                            baseVo.setRouteCategory1(routeCategory1);
                            String remainSeatCnt = baseVo.getRemainSeatCnt1() + "^" + baseVo2.getRemainSeatCnt1();
                            baseVo.setRemainSeatCnt1(remainSeatCnt);
                            String congestion1 = baseVo.getCongestion1() + "^" + baseVo2.getCongestion1();
                            baseVo.setCongestion1(congestion1);
                            baseVo.setRouteRealCount(baseVo.getRouteRealCount() + 1);
                        }
                        break;
                    }
                }
            }

            Logger.i(TAG, "IncheonParser.java | incheonRouteRealApi (line 439) | 2개가 같아야 정상임 " + iCnt2 + " = " + aBaseVoResult2.size());
            if (iCnt2 != aBaseVoResult2.size()) {
                Logger.i(TAG, "IncheonParser.java | incheonRouteRealApi (line 447) 비교 숫자가 틀릴 경우다.| = ");
                for (BaseVo baseVo : aBaseVoResult) {
                    baseVo.setDrivingYn("");
                    baseVo.setVehicleNumber1("");
                    baseVo.setRouteCategory1("");
                    baseVo.setIsLast1("");
                    baseVo.setStopFlag1("");
                    baseVo.setCurrentArrivalTime1("");
                    baseVo.setRemainSeatCnt1("");
                    baseVo.setCongestion1("");
                    baseVo.setRouteRealCount(0);
                    for (BaseVo baseVo2 : aBaseVoResult2) {
                        if (baseVo.getStationId().equals(baseVo2.getStationId())) {
                            if (TextUtils.isEmpty(baseVo.getDrivingYn())) {
                                baseVo.setDrivingYn("true");
                                baseVo.setVehicleNumber1(baseVo2.getVehicleNumber1());
                                baseVo.setRouteCategory1(baseVo2.getRouteCategory1());
                                baseVo.setIsLast1(baseVo2.getIsLast1());
                                baseVo.setStopFlag1(baseVo2.getStopFlag1());
                                baseVo.setCurrentArrivalTime1(baseVo2.getCurrentArrivalTime1());
                                baseVo.setRemainSeatCnt1(baseVo2.getRemainSeatCnt1());
                                baseVo.setCongestion1(baseVo2.getCongestion1());
                                baseVo.setRouteRealCount(1);
                            } else {
                                String vehicleNumber1 = baseVo.getVehicleNumber1() + "\n" + baseVo2.getVehicleNumber1();
                                baseVo.setVehicleNumber1(vehicleNumber1);
                                String routeCategory1 = baseVo.getRouteCategory1() + "^" + baseVo2.getRouteCategory1();
                                baseVo.setRouteCategory1(routeCategory1);
                                String remainSeatCnt = baseVo.getRemainSeatCnt1() + "^" + baseVo2.getRemainSeatCnt1();
                                baseVo.setRemainSeatCnt1(remainSeatCnt);
                                String congestion1 = baseVo.getCongestion1() + "^" + baseVo2.getCongestion1();
                                baseVo.setCongestion1(congestion1);
                                baseVo.setRouteRealCount(baseVo.getRouteRealCount() + 1);
                            }
                        }
                    }
                }
            }

            for (BaseVo baseVo : aBaseVoResult) {
                baseVo.setRegion("003");
                baseVo.setRouteType(sRouteType);
                String stationIdApi = baseVo.getStationId();
                String sStationIdSub = TextUtils.isEmpty(baseVo.getStationIdSub()) ? "" : baseVo.getStationIdSub();
                BaseVo baseVo2 = StationDatabase.getInstance(context).getStationIdPk(1, "003", stationIdApi, sStationIdSub);
                baseVo.setStationIdSub(baseVo2.getStationIdSub());
                // This source has no area field, so stationArea comes from the station database
                // row.
                baseVo.setStationArea(baseVo2.getStationArea());
                baseVo.setStationType(baseVo2.getStationType());
                baseVo.setStationTemp(baseVo2.getStationTemp());
            }

            return aBaseVoResult;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Sources are tried in order: homepage, then the first API, then the second API with a longer
     * read timeout. Each failure is printed and the next source is tried. If all three fail, the
     * caller gets ErrorException("2003") rather than the underlying cause.
     */
    public static ArrayList<BaseVo> incheonRouteRealCommon(Context context, String sRouteId, String sRouteIdSub, String sRouteType) throws Exception {
        try {
            return incheonRouteRealHomepage(context, 2, 3, sRouteId, sRouteIdSub, sRouteType);
        }catch (Exception e){
            e.printStackTrace();
            try{
                return incheonRouteRealApiLocal(context, 2, 3, sRouteId, sRouteIdSub, sRouteType);
            }catch (Exception e2){
                e2.printStackTrace();
                try {
                    return incheonRouteRealApiMolit(context, 2, 5, sRouteId, sRouteIdSub, sRouteType);
                }catch (Exception e3){
                    e3.printStackTrace();
                    throw new ErrorException("2003");
                }
            }
        }
    }

}
