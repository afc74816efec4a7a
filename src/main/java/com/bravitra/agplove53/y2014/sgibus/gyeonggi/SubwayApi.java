/*
 * Fetches Seoul subway data over HTTP and turns each response into BaseVo or StationInfoVo
 * objects: live train positions along a route, live arrivals at a station, per-station timetables
 * and station facility details. Most features have two variants. An Api variant reads the realtime
 * XML service or the open JSON service, and a Mobile variant reads the mobile site's JSON. The
 * matching Common method calls them in a fixed fallback order and returns the first result that
 * does not throw. Position results are merged by station id into the route's station list from
 * StationDatabase, and arrival results get route fields from the same database. Both arrival
 * variants also overwrite the shared static AppState.S_STATION_TRANSFER_ID as a side effect.
 */
package com.bravitra.agplove53.y2014.sgibus.gyeonggi;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bravitra.agplove53.y2014.sgibus.AppState;
import com.bravitra.agplove53.y2014.sgibus.database.StationDatabase;
import com.bravitra.agplove53.y2014.sgibus.error.ErrorException;
import com.bravitra.agplove53.y2014.sgibus.util.CommonUtil;
import com.bravitra.agplove53.y2014.sgibus.util.Logger;
import com.bravitra.agplove53.y2014.sgibus.vo.BaseVo;
import com.bravitra.agplove53.y2014.sgibus.vo.StationInfoVo;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Subway route positions, station arrivals, timetables and station details.
 */
public class SubwayApi extends HttpClientHelper {
    /**
     * Log tag passed to every Logger.i call in this class. It is public and not final, so any code
     * can reassign it, and later log lines then carry the new tag.
     */
    public static String TAG = "SubwayApi";

    /**
     * Builds a new map on every call, so a caller may change the returned map without affecting
     * later requests. These browser-like headers are sent by the Mobile variants,
     * metroTimeTableApi and stationDetailInfo. metroGoogleMapViewMobile, metroRouteRealApi and
     * metroStationRealApi pass null headers instead.
     */
    static HashMap<String, String> getCommonHeaders() {
        HashMap<String, String> headers = new HashMap<>();

        // Prefers XML in Accept, yet the mobile and open-API responses fetched with these headers
        // are parsed as JSON objects. A change here must still yield a body that new JSONObject
        // can read, or every such call throws.
        headers.put("Accept", "application/xml, text/xml, */*; q=0.01");
        headers.put("Accept-Encoding", "gzip, deflate");
        headers.put("Accept-Language", "ko-KR,ko;q=0.9,en-US;q=0.8,en;q=0.7");
        headers.put("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/67.0.3396.99 Safari/537.36");
        // Marks each request as an XMLHttpRequest-style call, the form a script running inside the
        // site's own pages sends.
        headers.put("X-Requested-With", "XMLHttpRequest");

        return headers;
    }

    /**
     * 지하철 구글맵노선 실시간 정보
     */
    public static ArrayList<BaseVo> metroGoogleMapViewCommon(Context ctx, String sRouteId) throws Exception {
        // Whatever metroGoogleMapViewMobile throws, including a JSON or network error, is printed
        // and replaced by ErrorException("2005"). Callers see one error code and lose the original
        // cause. The value 20 goes to the HttpClientHelper overload that takes a single timeout,
        // unlike the connect and read pair the other methods pass.
        try {
            return metroGoogleMapViewMobile(20, sRouteId);
        } catch (Exception e1) {
            e1.printStackTrace();

            throw new ErrorException("2005");
        }
    }

    /**
     * 지하철 구글맵노선 실시간 정보
     */
    public static ArrayList<BaseVo> metroGoogleMapViewMobile(int iTimeOut,
                                                             String sRouteId
    ) throws Exception {

        // The route id is appended to the request data exactly as given, with no encoding.
        // metroRouteRealMobile uses the same endpoint and data but adds separate connect and read
        // timeouts and the common headers, and it does not retry.
        String strUrl = "http://m.bus.go.kr/mBus/subway/getStatnByRoute.bms";
        String strData = "subwayId="
                + sRouteId;

        ArrayList<BaseVo> routeList = new ArrayList<>();
        JSONArray resultList = null;

        try {

            // one retry after half a second
            int iCnt = 1;
            // The loop repeats only while bRetry is true, and each pass assigns it in both the
            // success and the failure branch before the while test reads it.
            boolean bRetry;
            do {
                // Anything thrown inside this try counts as a failure, including a body that is
                // not valid JSON or a resultList that is not an array. iCnt starts at 1. A first
                // failure raises it to 2 and loops, and a second failure finds iCnt >= 2 and
                // rethrows that second exception, so at most two requests are made.
                try {
                    String strResponse = HttpClientHelper.getOkHttpClient(iTimeOut, strUrl, strData, null, null, null);

                    JSONObject jsonObject = new JSONObject(strResponse);
                    // A missing or JSON-null resultList is treated as an empty result, so the
                    // method returns an empty list instead of failing. Only a request or parse
                    // error reaches the retry.
                    if (jsonObject.isNull("resultList")) {
                        resultList = new JSONArray();
                    } else {
                        resultList = jsonObject.getJSONArray("resultList");
                    }
                    bRetry = false;
                } catch (Exception e2) {
                    if (iCnt >= 2) {
                        throw e2;
                    }
                    iCnt++;
                    SystemClock.sleep(500);
                    bRetry = true;
                }
                // Logs after each pass. A first-try success prints "false  iCnt   1", and a first
                // failure prints "true  iCnt   2" before the retry.
                Logger.i(TAG, bRetry + "  iCnt   " + iCnt);
            } while (bRetry);

            // The retry loop ends only on success or by rethrowing the second failure, so
            // resultList is set by this point.
            for (int i = 0; i < resultList.length(); i++) {
                // Each element has its own try, so one malformed element is printed and skipped
                // while the other stations are still returned in their original order.
                try {
                    JSONObject obj = resultList.getJSONObject(i);
                    if (obj != null) {
                        // Each field that is missing or JSON-null becomes "", so none of the
                        // values copied into the vo below is null.
                        String existYn1 = "";
                        if (!obj.isNull("existYn1")) {
                            existYn1 = obj.getString("existYn1");
                        }
                        String existYn2 = "";
                        if (!obj.isNull("existYn2")) {
                            existYn2 = obj.getString("existYn2");
                        }
                        String statnId = "";
                        if (!obj.isNull("statnId")) {
                            statnId = obj.getString("statnId");
                        }
                        String statnNm = "";
                        if (!obj.isNull("statnNm")) {
                            statnNm = obj.getString("statnNm");
                        }
                        String statnSn = "";
                        if (!obj.isNull("statnSn")) {
                            statnSn = obj.getString("statnSn");
                        }
                        String subwayId = "";
                        if (!obj.isNull("subwayId")) {
                            subwayId = obj.getString("subwayId");
                        }
                        // Region and route type are fixed to "000". statnSn goes to StationOrder
                        // and subwayId to StationType. existYn1 and existYn2 go to VehicleId1 and
                        // VehicleId2 in that order, while metroRouteRealMobile puts the same two
                        // flags into StationDown and StationUp.
                        BaseVo vo = new BaseVo();
                        vo.setRegion("000");
                        vo.setRouteType("000");
                        vo.setStationId(statnId);
                        vo.setStationIdSub("");
                        vo.setStationName(statnNm);
                        vo.setStationType(subwayId);
                        vo.setStationQr("");
                        vo.setStationOrder(statnSn);
                        vo.setVehicleId1(existYn1);
                        vo.setVehicleId2(existYn2);

                        routeList.add(vo);
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        } catch (Exception e) {
            throw e;
        }
        return routeList;
    }

    /**
     * 지하철 노선 실시간 위치정보
     */
    public static ArrayList<BaseVo> metroRouteRealApi(
            Context ctx,
            int iConnectTimeOut,
            int iTimeOut,
            String sRegion,
            String sRouteId,
            String sRouteNumber
    ) throws Exception {

        final String SERVICE_KEY = "SUBWAY_REALTIME_API_KEY";
        // Asks for rows 0 to 999 of realtime positions in XML for sRouteNumber, with the key as a
        // plain path segment. sRouteId does not appear in the URL. It is used only afterwards to
        // load the route's stations from StationDatabase, so the two ids must describe the same
        // line for the merge to find matches.
        String strUrl = "http://swopenAPI.seoul.go.kr/api/subway/" + SERVICE_KEY + "/xml/realtimePosition/0/999/" + sRouteNumber + "/";

        ArrayList<BaseVo> routeList = new ArrayList<>();

        try {
            // Per-row accumulators. A row's values are held here between its start and end tags
            // and cleared after each row, so a field missing from one row reads as "" instead of
            // the previous row's value.
            String tagName = "";
            String subwayId = "";
            String statnId = "";
            String statnNm = "";
            String updnLine = "";
            String directAt = "";
            String trainNo = "";
            String lstcarAt = "";
            String statnTnm = "";

            // Uses the overload with separate connect and read timeouts. No request data or
            // headers are sent; every remaining argument is null.
            String strData = HttpClientHelper.getOkHttpClient(iConnectTimeOut, iTimeOut, strUrl, null, null, null, null);

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // Tag names are compared through p.getName(), which in namespace-aware mode returns
            // the local name, so a prefix on an element would not stop a match.
            factory.setNamespaceAware(true);

            XmlPullParser p = factory.newPullParser();

            p.setInput(new StringReader(strData));

            Logger.i(TAG, false + "  iCnt   " + 1);

            int event = p.getEventType();
            boolean bInRow = false;
            // This is a flat pull-parser loop. Text is stored under the name held in tagName, and
            // only while bInRow is set. A RESULT or row start tag turns bInRow on, and a row end
            // tag turns it off.
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    // Every start tag becomes tagName, not only the known field names. Text is
                    // therefore credited to the element most recently opened, so a field nested
                    // under an unlisted child element would be missed.
                    case XmlPullParser.START_TAG:
                        tagName = p.getName();
                        if (tagName.equals("RESULT")) {
                            bInRow = true;
                        }
                        if (tagName.equals("row")) {
                            bInRow = true;
                        }
                        break;
                    case XmlPullParser.TEXT:
                        // Whitespace-only text is ignored. After an end tag tagName still holds
                        // that element's name. Without this test, the newline and indentation
                        // after a closing statnId tag would overwrite the station id just read.
                        if (bInRow && !p.isWhitespace()) {
                            switch (tagName) {
                                // Status 200 and 500 are both accepted. Any other code throws
                                // ErrorException("2005"), which stops the whole parse and lets
                                // metroRouteRealCommon move to its next source.
                                // metroStationRealApi accepts only 200.
                                case "status": {
                                    String resultCode = p.getText();
                                    Logger.i(TAG, "resultCode " + resultCode);
                                    if (!"200".equals(resultCode) && !"500".equals(resultCode)) {
                                        throw new ErrorException("2005");
                                    }
                                    break;
                                }
                                case "subwayId":
                                    subwayId = p.getText();
                                    break;
                                case "statnId":
                                    statnId = p.getText();
                                    break;
                                case "statnNm":
                                    statnNm = p.getText();
                                    break;
                                case "updnLine":
                                    updnLine = p.getText();
                                    break;
                                case "directAt":
                                    directAt = p.getText();
                                    break;
                                case "lstcarAt":
                                    lstcarAt = p.getText();
                                    break;
                                case "statnTnm":
                                    statnTnm = p.getText();
                                    break;
                                case "trainNo":
                                    // Only the train number is trimmed, because it is matched
                                    // against numbers already collected when later rows are
                                    // checked for duplicates.
                                    trainNo = p.getText().trim();
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        tagName = p.getName();
                        // Only a row end tag builds a result. Other end tags just update tagName,
                        // which keeps the whitespace test above meaningful.
                        if (tagName.equals("row")) {

                            BaseVo vo = new BaseVo();
                            vo.setRegion(sRegion);
                            vo.setRouteId(subwayId);
                            vo.setStationId(statnId);
                            vo.setStationName(statnNm);
                            vo.setTransfer("");
                            // line 2 reports the direction the other way round
                            if ("1002".equals(subwayId)) {
                                // For subwayId "1002" the flag is inverted. "0" becomes "1", and
                                // any other value, including "", becomes "0", so a row with no
                                // direction lands on the up side for that line only.
                                if ("0".equals(updnLine)) {
                                    updnLine = "1";
                                } else {
                                    updnLine = "0";
                                }
                            }

                            //0:상행 1:하행
                            if ("0".equals(updnLine)) {
                                // directAt "1" marks the train with "T" and anything else with
                                // "Y". Any updnLine other than "0", including "", takes the down
                                // branch. Each row therefore sets exactly one of StationUp or
                                // StationDown, never both.
                                if ("1".equals(directAt)) {
                                    vo.setStationUp("T");
                                } else {
                                    vo.setStationUp("Y");
                                }
                                // The terminal name and train number go into the fields for the
                                // same side as the flag. The merge below relies on this when it
                                // joins the three values for each side in parallel.
                                vo.setStationUpEnd(statnTnm);
                                vo.setUpVehicleNumber(trainNo);
                            } else {
                                if ("1".equals(directAt)) {
                                    vo.setStationDown("T");
                                } else {
                                    vo.setStationDown("Y");
                                }
                                vo.setStationDownEnd(statnTnm);
                                vo.setDownVehicleNumber(trainNo);
                            }
                            // The last-train flag is copied whichever side the row took, and it is
                            // not carried into the merged station list below.
                            vo.setIsLast1(lstcarAt);

                            // Duplicate check. When the row has a train number, earlier rows at
                            // the same station are searched. If that number appears in either
                            // their up or down vehicle number, this row is dropped. A row with an
                            // empty train number is always added.
                            boolean bAddItem = true;
                            if (!TextUtils.isEmpty(trainNo)) {
                                for (BaseVo item : routeList) {
                                    if (statnId.equals(item.getStationId())) {
                                        String upVehicleNumber = "";
                                        if (!TextUtils.isEmpty(item.getUpVehicleNumber())) {
                                            upVehicleNumber = item.getUpVehicleNumber();
                                        }
                                        String downVehicleNumber = "";
                                        if (!TextUtils.isEmpty(item.getDownVehicleNumber())) {
                                            downVehicleNumber = item.getDownVehicleNumber();
                                        }
                                        // contains is a substring test, not equality. Any earlier
                                        // number at the same station that includes this one as a
                                        // part counts as a match and suppresses the row.
                                        if (upVehicleNumber.contains(trainNo)) {
                                            //현재 같은 자료가 존재하면 건너뜀
                                            bAddItem = false;

                                            Logger.i(TAG, "오전 8:04_382_metroRouteRealApi상행=" + statnId + " " + trainNo);
                                            break;
                                        } else if (downVehicleNumber.contains(trainNo)) {
                                            //현재 같은 자료가 존재하면 건너뜀
                                            bAddItem = false;

                                            Logger.i(TAG, "오전 8:04_388_metroRouteRealApi하행=" + statnId + " " + trainNo);
                                            break;
                                        }
                                    }
                                }
                            }
                            // Rows reach routeList in document order, so the first row seen for a
                            // given train at a station is the one kept.
                            if (bAddItem) {
                                routeList.add(vo);
                            }
                            // Clears every accumulator and bInRow. Stray text between rows is then
                            // ignored until the next row start tag, and a field missing from the
                            // next row does not carry over.
                            lstcarAt = "";
                            subwayId = "";
                            statnId = "";
                            statnNm = "";
                            updnLine = "";
                            directAt = "";
                            statnTnm = "";
                            trainNo = "";
                            bInRow = false;
                        }
                        break;
                    default:
                        break;
                }
                event = p.next();
            }

            // The returned list is the route's station list from the database, not routeList.
            // Stations with no train still appear. Position rows whose station id matches no
            // database station are silently dropped.
            ArrayList<BaseVo> stationList = StationDatabase.getInstance(ctx).getStationMetroList(sRegion, sRouteId);
            for (BaseVo station : stationList) {
                for (BaseVo vo : routeList) {
                    if (station.getStationId().equals(vo.getStationId())) {
                        // Each vo set exactly one side above, so it is appended to that side only.
                        // The first train at a station fills the empty fields, and later ones are
                        // appended.
                        if (!TextUtils.isEmpty(vo.getStationDown())) {
                            if (TextUtils.isEmpty(station.getStationDown())) {
                                station.setStationDown(vo.getStationDown());
                                station.setStationDownEnd(vo.getStationDownEnd());
                                station.setDownVehicleNumber(vo.getDownVehicleNumber());
                            } else {
                                // Several trains at one station are joined with "^", and the three
                                // fields for a side are extended together. For two down trains "T"
                                // then "Y", StationDown becomes "T^Y", and the end names and
                                // vehicle numbers hold their two entries in the same order. Index
                                // i in each string therefore describes the same train.
                                station.setStationDown(station.getStationDown() + "^" + vo.getStationDown());
                                station.setStationDownEnd(station.getStationDownEnd() + "^" + vo.getStationDownEnd());
                                station.setDownVehicleNumber(station.getDownVehicleNumber() + "^" + vo.getDownVehicleNumber());
                            }
                        } else if (!TextUtils.isEmpty(vo.getStationUp())) {
                            if (TextUtils.isEmpty(station.getStationUp())) {
                                station.setStationUp(vo.getStationUp());
                                station.setStationUpEnd(vo.getStationUpEnd());
                                station.setUpVehicleNumber(vo.getUpVehicleNumber());
                            } else {
                                station.setStationUp(station.getStationUp() + "^" + vo.getStationUp());
                                station.setStationUpEnd(station.getStationUpEnd() + "^" + vo.getStationUpEnd());
                                station.setUpVehicleNumber(station.getUpVehicleNumber() + "^" + vo.getUpVehicleNumber());
                            }
                        } else {
                            Logger.i(TAG, "오전 8:33_457_metroRouteRealApi=없는것이라고 생각됨...");
                        }
                    }
                }
            }

            // The station objects were changed in place, so the returned list carries the merged
            // train data. Nothing is cached here; each call reads the database again.
            return stationList;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 지하철 노선 실시간 위치정보
     * Tries the realtime API and the mobile site in turn until one of them answers.
     */
    public static ArrayList<BaseVo> metroRouteRealCommon(
            Context ctx,
            String sRegion,
            String sRouteId,
            String sRouteNumber
    ) throws Exception {

        try {
            // While CommonUtil.getTimeBoolean(7, 0, 9, 0) is true the order is Api(1,2),
            // Mobile(1,10), Api(1,2); otherwise it is Api(1,2), Mobile(1,2), Api(1,2). The numbers
            // are the connect and read timeout pair. If all three fail, the last exception falls
            // to the outer catch, which runs a second chain of four. A call can therefore make up
            // to seven attempts before the last exception reaches the caller.
            if (CommonUtil.getTimeBoolean(7, 0, 9, 0)) {
                try {
                    return metroRouteRealApi(ctx, 1, 2, sRegion, sRouteId, sRouteNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        return metroRouteRealMobile(ctx, 1, 10, sRegion, sRouteId, sRouteNumber);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        try {
                            return metroRouteRealApi(ctx, 1, 2, sRegion, sRouteId, sRouteNumber);
                        } catch (Exception e4) {
                            e4.printStackTrace();

                            throw e4;
                        }
                    }
                }
            }
            // Reached when the time test is false. It fails over in the same order as the branch
            // above, but the mobile site gets read timeout 2 instead of 10.
            try {
                return metroRouteRealApi(ctx, 1, 2, sRegion, sRouteId, sRouteNumber);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    return metroRouteRealMobile(ctx, 1, 2, sRegion, sRouteId, sRouteNumber);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    try {
                        return metroRouteRealApi(ctx, 1, 2, sRegion, sRouteId, sRouteNumber);
                    } catch (Exception e4) {
                        e4.printStackTrace();

                        throw e4;
                    }
                }
            }
        } catch (Exception e1) {
            // Second chain with connect timeout 2: Mobile(2,5), Api(2,2), Mobile(2,12), Api(2,2).
            // Only the exception from the final Api call is thrown to the caller; earlier ones are
            // only printed.
            e1.printStackTrace();
            try {
                return metroRouteRealMobile(ctx, 2, 5, sRegion, sRouteId, sRouteNumber);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    return metroRouteRealApi(ctx, 2, 2, sRegion, sRouteId, sRouteNumber);
                } catch (Exception e4) {
                    e4.printStackTrace();

                    try {
                        return metroRouteRealMobile(ctx, 2, 12, sRegion, sRouteId, sRouteNumber);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        try {
                            return metroRouteRealApi(ctx, 2, 2, sRegion, sRouteId, sRouteNumber);
                        } catch (Exception e6) {
                            e6.printStackTrace();

                            throw e6;
                        }
                    }
                }
            }
        }
    }

    /**
     * 지하철 노선 실시간 위치정보
     */
    public static ArrayList<BaseVo> metroRouteRealMobile(
            Context ctx,
            int iConnectTimeOut,
            int iTimeOut,
            String sRegion,
            String sRouteId,
            String sRouteNumber
    ) throws Exception {

        // Same endpoint and request data as metroGoogleMapViewMobile, sent once with no retry. A
        // failure goes straight to the Common caller's fallback chain.
        String strUrl = "http://m.bus.go.kr/mBus/subway/getStatnByRoute.bms";
        String strData = "subwayId="
                + sRouteId;

        JSONArray resultList;

        try {
            String strResponse = HttpClientHelper.getOkHttpClient(iConnectTimeOut, iTimeOut, strUrl, strData, null, getCommonHeaders(), null);

            JSONObject jsonObject = new JSONObject(strResponse);
            // A missing or null resultList gives an empty route list. The method then still
            // returns the database stations with no trains merged in, instead of throwing.
            if (jsonObject.isNull("resultList")) {
                resultList = new JSONArray();
            } else {
                resultList = jsonObject.getJSONArray("resultList");
            }

            Logger.i(TAG, false + "  iCnt   " + 1);

            ArrayList<BaseVo> routeList = new ArrayList<>();
            for (int i = 0; i < resultList.length(); i++) {
                JSONObject obj = resultList.getJSONObject(i);
                if (obj != null) {
                    // Missing or JSON-null fields become "". Unlike metroGoogleMapViewMobile,
                    // there is no per-element try here, so one bad element aborts the whole call.
                    String existYn1 = obj.isNull("existYn1") ? "" : obj.getString("existYn1");
                    String existYn2 = obj.isNull("existYn2") ? "" : obj.getString("existYn2");
                    String statnId = obj.isNull("statnId") ? "" : obj.getString("statnId");
                    String statnNm = obj.isNull("statnNm") ? "" : obj.getString("statnNm");
                    if (!obj.isNull("statnSn")) {
                        obj.getString("statnSn");
                    }
                    // The transfer text statnTrnsit is kept. It overwrites the database station's
                    // transfer value below only when it is not empty.
                    String statnTrnsit = obj.isNull("statnTrnsit") ? "" : obj.getString("statnTrnsit");
                    String subwayId = "";
                    if (!obj.isNull("subwayId")) {
                        subwayId = obj.getString("subwayId");
                    }
                    BaseVo vo = new BaseVo();
                    vo.setRegion(sRegion);
                    vo.setRouteId(subwayId);
                    vo.setStationId(statnId);
                    vo.setStationName(statnNm);
                    vo.setTransfer(statnTrnsit);
                    // existYn1 fills the down flag and existYn2 the up flag. The "^" joining below
                    // keeps both as parallel per-row lists at a station.
                    vo.setStationDown(existYn1);
                    vo.setStationUp(existYn2);
                    routeList.add(vo);
                }
            }

            // Merges by station id into the database station list. Station ids compared with
            // equals must not be null on the database side, or the comparison throws and the
            // caller falls back.
            ArrayList<BaseVo> stationList = StationDatabase.getInstance(ctx).getStationMetroList(sRegion, sRouteId);
            for (BaseVo station : stationList) {
                for (BaseVo vo : routeList) {
                    if (station.getStationId().equals(vo.getStationId())) {
                        if (!TextUtils.isEmpty(vo.getTransfer())) {
                            station.setTransfer(vo.getTransfer());
                        }
                        // Empty values join as well. A station whose first row had down flag "Y"
                        // and whose second row had "" ends with "Y^". A first empty value is
                        // simply replaced by the next one, because isEmpty is checked again on
                        // each match.
                        if (TextUtils.isEmpty(station.getStationDown())) {
                            station.setStationDown(vo.getStationDown());
                        } else {
                            station.setStationDown(station.getStationDown() + "^" + vo.getStationDown());
                        }
                        if (TextUtils.isEmpty(station.getStationUp())) {
                            station.setStationUp(vo.getStationUp());
                        } else {
                            station.setStationUp(station.getStationUp() + "^" + vo.getStationUp());
                        }
                    }
                }
            }
            return stationList;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 지하철 실시간 도착 정보
     */
    public static ArrayList<BaseVo> metroStationRealApi(
            Context ctx,
            int iConnectTimeOut,
            int iTimeOut,
            String sRegion,
            String sStationId,
            String sStationIdSub,
            String sStationQr,
            String sStationTypeKey,
            String sStationNameKey
    ) throws Exception {

        // Looks arrivals up by station name. The key is a plain path segment, and sStationNameKey
        // is appended without encoding. Rows are filtered further down by sStationTypeKey, so a
        // name shared by several lines returns only the requested line.
        final String SERVICE_KEY = "SUBWAY_REALTIME_API_KEY";
        // Asks for rows 0 to 999 of realtimeStationArrival in XML. Like the position call, it
        // sends no headers.
        String strUrl = "http://swopenapi.seoul.go.kr/api/subway/"
                + SERVICE_KEY
                + "/xml/realtimeStationArrival/0/999/"
                + sStationNameKey;

        ArrayList<BaseVo> arrivList = new ArrayList<>();

        try {
            // Per-row accumulators, reset at each row end. subwayList, statnList and strTransferId
            // are the exception: they persist across rows and are read only after the whole
            // document is parsed.
            String tagName = "";
            String strTransferId = "";
            String statnList = "";
            String subwayList = "";
            String barvlDt = "";
            String subwayHeading = "";
            String btrainSttus = "";
            String btrainNo = "";
            String trainLineNm = "";
            String updnLine = "";
            String subwayId = "";
            String arvlCd = "";
            String arvlMsg3 = "";
            String bstatnNm = "";
            String statnFid = "";
            String statnTid = "";

            // The same separate connect and read timeouts as metroRouteRealApi, and no request
            // data is sent.
            String strData = HttpClientHelper.getOkHttpClient(iConnectTimeOut, iTimeOut, strUrl, null, null, null, null);

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);

            XmlPullParser p = factory.newPullParser();

            p.setInput(new StringReader(strData));

            Logger.i(TAG, false + "  iCnt   " + 1);

            int event = p.getEventType();
            boolean bInRow = false;
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        tagName = p.getName();
                        if (tagName.equals("RESULT")) {
                            bInRow = true;
                        }
                        if (tagName.equals("row")) {
                            bInRow = true;
                        }
                        break;
                    case XmlPullParser.TEXT:
                        if (bInRow && !p.isWhitespace()) {
                            switch (tagName) {
                                case "status": {
                                    String resultCode = p.getText();
                                    Logger.i(TAG, "resultCode " + resultCode);
                                    // Only status 200 passes here. Any other value throws
                                    // ErrorException("2005") and ends the parse, so
                                    // metroStationRealCommon moves on to its next source.
                                    if (!"200".equals(resultCode)) {
                                        throw new ErrorException("2005");
                                    }
                                    break;
                                }
                                case "subwayId":
                                    subwayId = p.getText();
                                    break;
                                case "arvlCd":
                                    arvlCd = p.getText();
                                    break;
                                case "bstatnNm":
                                    bstatnNm = p.getText();
                                    break;
                                case "btrainNo":
                                    btrainNo = p.getText();
                                    break;
                                case "subwayHeading":
                                    subwayHeading = p.getText();
                                    break;
                                case "arvlMsg3":
                                    arvlMsg3 = p.getText();
                                    break;
                                case "updnLine":
                                    updnLine = p.getText();
                                    break;
                                case "btrainSttus":
                                    btrainSttus = p.getText();
                                    break;
                                case "barvlDt":
                                    barvlDt = p.getText();
                                    break;
                                case "trainLineNm":
                                    trainLineNm = p.getText();
                                    break;
                                case "statnFid":
                                    statnFid = p.getText();
                                    break;
                                case "statnTid":
                                    statnTid = p.getText();
                                    break;
                                case "statnId":
                                case "statnNm":
                                case "ordkey":
                                case "bstatnId":
                                case "recptnDt":
                                case "arvlMsg2":
                                    p.getText();
                                    break;
                                // Transfer lists are overwritten only by non-empty text. After
                                // parsing they hold the last non-empty values seen in any row,
                                // including rows later dropped by the line filter.
                                case "subwayList": {
                                    String strSubwayList = p.getText();
                                    //환승정보
                                    if (!TextUtils.isEmpty(strSubwayList)) {
                                        subwayList = strSubwayList;
                                    }
                                    break;
                                }
                                case "statnList": {
                                    String strStatnList = p.getText();
                                    //환승정보
                                    if (!TextUtils.isEmpty(strStatnList)) {
                                        statnList = strStatnList;
                                    }
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        tagName = p.getName();
                        if (tagName.equals("row")) {

                            //0:상행/외선 1:하행/내선
                            String direction = "0";
                            // Only 하행 or 내선 give direction "1". Every other value, including "",
                            // keeps "0".
                            if (!"상행".equals(updnLine) && !"외선".equals(updnLine) && ("하행".equals(updnLine) || "내선".equals(updnLine))) {
                                direction = "1";
                            }

                            // Maps fields onto the shared BaseVo slots. btrainSttus goes to
                            // RouteCategory1, arvlCd to StopFlag1, arvlMsg3 to the current station
                            // name, barvlDt to the arrival time, trainLineNm to the destination
                            // and subwayHeading to the door side. CurrentPosition1 and VehicleId1
                            // stay "".
                            BaseVo vo = new BaseVo();
                            vo.setRegion(sRegion);
                            vo.setRouteId(subwayId);
                            vo.setRouteCategory1(btrainSttus);
                            vo.setStopFlag1(arvlCd);
                            vo.setCurrentStationName1(arvlMsg3);
                            vo.setCurrentArrivalTime1(barvlDt);
                            vo.setCurrentPosition1("");
                            vo.setRouteDestName(trainLineNm);
                            vo.setVehicleId1("");
                            vo.setVehicleNumber1(btrainNo);
                            vo.setDoor(subwayHeading);
                            vo.setEndStation(bstatnNm);
                            vo.setUpDown(direction);
                            vo.setUpDownName(updnLine);
                            // statnFid becomes the before-station id and statnTid the
                            // after-station id. metroStationRealMobile fills these two fields the
                            // other way round, so callers reading them get different meanings from
                            // the two sources.
                            vo.setBeforeStationId(statnFid);
                            vo.setAfterStationId(statnTid);

                            // Keeps only rows for the requested line. For example, a transfer
                            // station returns rows for each line it serves, and only those whose
                            // subwayId equals sStationTypeKey are returned.
                            if (sStationTypeKey.equals(subwayId)) {
                                arrivList.add(vo);
                            }
                            // Clears the row fields and bInRow so the next row starts empty.
                            // subwayList and statnList are intentionally not cleared.
                            barvlDt = "";
                            btrainNo = "";
                            trainLineNm = "";
                            btrainSttus = "";
                            subwayHeading = "";
                            updnLine = "";
                            subwayId = "";
                            arvlCd = "";
                            arvlMsg3 = "";
                            bstatnNm = "";
                            statnFid = "";
                            statnTid = "";
                            bInRow = false;
                        }
                        break;
                    default:
                        break;
                }
                event = p.next();
            }

            // The shared transfer id is cleared only after a successful parse, so a status or
            // parse failure above leaves the previous value in AppState untouched.
            AppState.S_STATION_TRANSFER_ID = "";
            if (!TextUtils.isEmpty(subwayList) && !TextUtils.isEmpty(statnList)) {
                try {
                    String[] subwayArray = subwayList.split(",");
                    String[] statnArray = statnList.split(",");
                    // A transfer id is published only when there is more than one line and both
                    // lists have the same count. Any mismatch or single line leaves it "".
                    if (subwayArray.length > 1 && (subwayArray.length == statnArray.length)) {
                        for (int i = 0; i < subwayArray.length; i++) {
                            // Pairs the lists position by position, each part trimmed, with a
                            // trailing comma. Lists "A, B" and "x, y" give "A:x,B:y,". The Mobile
                            // variant instead stores the raw line list without station ids, so
                            // readers of AppState see a different format depending on the source.
                            strTransferId += subwayArray[i].trim() + ":" + statnArray[i].trim() + ",";
                        }
                        AppState.S_STATION_TRANSFER_ID = strTransferId;
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            // Each arrival is filled from the route row that StationDatabase returns for its route
            // id, which makes one database lookup per arrival.
            for (BaseVo vo : arrivList) {
                BaseVo routeVo = StationDatabase.getInstance(ctx).getRouteIdPk(sRegion, vo.getRouteId(), null);
                vo.setRouteType(routeVo.getRouteType());
                vo.setRouteIdSub(routeVo.getRouteIdSub());
                vo.setRouteNumber(routeVo.getRouteNumber());
                vo.setRouteNumberSub(routeVo.getRouteNumberSub());
                vo.setRouteClass(routeVo.getRouteClass());
                vo.setRouteDirection(routeVo.getRouteDirection());
                vo.setRouteArea(routeVo.getRouteArea());
                vo.setDistance(routeVo.getDistance());
                vo.setDrivingCount(routeVo.getDrivingCount());
                vo.setCompany(routeVo.getCompany());
                vo.setRouteTemp(routeVo.getRouteTemp());
            }
            // Collections.sort is stable. The second comparator decides the final order, and the
            // first only sets the order among arrivals that ArrivalOrderComparator treats as
            // equal.
            Collections.sort(arrivList, new CommonUtil.ApiArrivalComparator());
            Collections.sort(arrivList, new CommonUtil.ArrivalOrderComparator());
        } catch (Exception e) {
            throw e;
        }
        Logger.i(TAG, "오후 12:29_821_metroStationRealApi=" + arrivList.size());
        return arrivList;
    }

    /**
     * 지하철 실시간 도착 정보
     * Tries the mobile site and the realtime API in turn until one of them answers.
     */
    public static ArrayList<BaseVo> metroStationRealCommon(
            Context ctx,
            String sRegion,
            String sStationId,
            String sStationIdSub,
            String sStationQr,
            String sStationType,
            String sStationName
    ) throws Exception {

        try {
            // While CommonUtil.getTimeBoolean(7, 0, 9, 0) is true the order is Api(1,2),
            // Mobile(1,10), Api(1,2). Otherwise the mobile site goes first: Mobile(1,2), Api(1,2),
            // Mobile(1,2). Both branches fall to the same outer chain, which gives up to seven
            // attempts in total. sStationType and sStationName become the line filter and the name
            // used in the realtime URL.
            if (CommonUtil.getTimeBoolean(7, 0, 9, 0)) {
                try {
                    return metroStationRealApi(ctx, 1, 2, sRegion, sStationId, sStationIdSub, sStationQr, sStationType, sStationName);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        return metroStationRealMobile(ctx, 1, 10, sRegion, sStationId, sStationIdSub, sStationQr, sStationType, sStationName);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        try {
                            return metroStationRealApi(ctx, 1, 2, sRegion, sStationId, sStationIdSub, sStationQr, sStationType, sStationName);
                        } catch (Exception e4) {
                            e4.printStackTrace();

                            throw e4;
                        }
                    }
                }
            }
            try {
                return metroStationRealMobile(ctx, 1, 2, sRegion, sStationId, sStationIdSub, sStationQr, sStationType, sStationName);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    return metroStationRealApi(ctx, 1, 2, sRegion, sStationId, sStationIdSub, sStationQr, sStationType, sStationName);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    try {
                        return metroStationRealMobile(ctx, 1, 2, sRegion, sStationId, sStationIdSub, sStationQr, sStationType, sStationName);
                    } catch (Exception e4) {
                        e4.printStackTrace();

                        throw e4;
                    }
                }
            }
        } catch (Exception e1) {
            // Second chain with connect timeout 2: Mobile(2,5), Api(2,2), Mobile(2,12), Api(2,2).
            // Only the final exception reaches the caller.
            e1.printStackTrace();
            try {
                return metroStationRealMobile(ctx, 2, 5, sRegion, sStationId, sStationIdSub, sStationQr, sStationType, sStationName);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    return metroStationRealApi(ctx, 2, 2, sRegion, sStationId, sStationIdSub, sStationQr, sStationType, sStationName);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    try {
                        return metroStationRealMobile(ctx, 2, 12, sRegion, sStationId, sStationIdSub, sStationQr, sStationType, sStationName);
                    } catch (Exception e4) {
                        e4.printStackTrace();
                        try {
                            return metroStationRealApi(ctx, 2, 2, sRegion, sStationId, sStationIdSub, sStationQr, sStationType, sStationName);
                        } catch (Exception e6) {
                            e6.printStackTrace();

                            throw e6;
                        }
                    }
                }
            }
        }
    }

    /**
     * 지하철 실시간 도착 정보
     */
    public static ArrayList<BaseVo> metroStationRealMobile(
            Context ctx,
            int iConnectTimeOut,
            int iTimeOut,
            String sRegion,
            String sStationId,
            String sStationIdSub,
            String sStationQr,
            String sStationTypeKey,
            String sStationNameKey
    ) throws Exception {

        // Queries by station id and line id rather than by name, so the server scopes the arrivals
        // and no line filtering is needed afterwards.
        String strUrl = "http://m.bus.go.kr/mBus/subway/getArvlByInfo.bms";
        String strData = "statnId="
                + sStationId
                + "&subwayId="
                + sStationTypeKey;

        ArrayList<BaseVo> arrivList = new ArrayList<>();
        JSONArray resultList;
        String statnTid;
        String statnTnm;
        String statnFid;
        String statnFnm;

        try {
            // A single request with the common headers and no retry. A failure goes straight to
            // the Common caller's next attempt.
            String strResponse = HttpClientHelper.getOkHttpClient(iConnectTimeOut, iTimeOut, strUrl, strData, null, getCommonHeaders(), null);

            JSONObject jsonObject = new JSONObject(strResponse);

            JSONArray stationInfoList;
            // stationInfoList holds "resultList2" (station and transfer data), and resultList
            // further down holds "resultList" (the arrivals).
            if (jsonObject.isNull("resultList2")) {
                stationInfoList = new JSONArray();
            } else {
                stationInfoList = jsonObject.getJSONArray("resultList2");
            }

            // The shared transfer id is cleared before the arrivals are read. Unlike the Api
            // variant, a failure later in this method leaves it as "" or as the new value, not as
            // the old one.
            AppState.S_STATION_TRANSFER_ID = "";
            if (stationInfoList.length() > 0) {
                // Only the first element of resultList2 is used. Its neighbour ids and names are
                // copied onto every arrival below.
                JSONObject stationInfo = stationInfoList.getJSONObject(0);
                statnFid = stationInfo.isNull("statnFid") ? "" : stationInfo.getString("statnFid");
                statnFnm = stationInfo.isNull("statnFnm") ? "" : stationInfo.getString("statnFnm");
                statnTid = stationInfo.isNull("statnTid") ? "" : stationInfo.getString("statnTid");
                statnTnm = stationInfo.isNull("statnTnm") ? "" : stationInfo.getString("statnTnm");
                String subwayList = stationInfo.isNull("subwayList") ? "" : stationInfo.getString("subwayList");

                // Splitting "" on "," gives one empty element, so an empty or single-line list
                // never sets a transfer id. Two or more lines store the raw comma list unchanged,
                // for example "A,B".
                String[] subwayArray = subwayList.split(",");
                Logger.i(TAG, "오전 6:32_523_metroStationRealMobile=" + subwayList + " " + Arrays.toString(subwayArray) + " " + subwayArray.length);
                if (subwayArray.length > 1) {
                    AppState.S_STATION_TRANSFER_ID = subwayList;
                }
                Logger.i(TAG, "오후 6:38_523_metroStationRealMobile=" + AppState.S_STATION_TRANSFER_ID);
            } else {
                statnTnm = "";
                statnFid = "";
                statnTid = "";
                statnFnm = "";
            }

            // A missing resultList gives an empty arrival list, which is returned as success. The
            // Common caller does not fall back in that case.
            resultList = jsonObject.isNull("resultList") ? new JSONArray() : jsonObject.getJSONArray("resultList");

            Logger.i(TAG, false + "  iCnt   " + 1);

            for (int i = 0; i < resultList.length(); i++) {
                JSONObject obj = resultList.getJSONObject(i);
                if (obj != null) {
                    // Each arrival has its own try. A bad element is printed and skipped, and the
                    // others are kept.
                    try {
                        if (!obj.isNull("statnList")) obj.getString("statnList");
                        if (!obj.isNull("subwayList")) obj.getString("subwayList");
                        if (!obj.isNull("bStatnId")) obj.getString("bStatnId");
                        if (!obj.isNull("statnNm")) obj.getString("statnNm");
                        if (!obj.isNull("trnsitCo")) obj.getString("trnsitCo");
                        if (!obj.isNull("arvlMsg2")) obj.getString("arvlMsg2");
                        if (!obj.isNull("trainLineNm")) obj.getString("trainLineNm");

                        if (!obj.isNull("statnId")) obj.getString("statnId");
                        if (!obj.isNull("bStatnSn")) obj.getString("bStatnSn");
                        if (!obj.isNull("delayTime")) obj.getString("delayTime");
                        if (!obj.isNull("bArvlTm")) obj.getString("bArvlTm");
                        if (!obj.isNull("bTrainKind")) obj.getString("bTrainKind");
                        if (!obj.isNull("gpsX")) obj.getString("gpsX");
                        if (!obj.isNull("gpsY")) obj.getString("gpsY");
                        if (!obj.isNull("acdntCn")) obj.getString("acdntCn");
                        if (!obj.isNull("arvlMsg")) obj.getString("arvlMsg");
                        if (!obj.isNull("trainCd")) obj.getString("trainCd");
                        if (!obj.isNull("statnSn")) obj.getString("statnSn");

                        String subwayId = obj.isNull("subwayId") ? "" : obj.getString("subwayId");
                        String arvlCd = obj.isNull("arvlCd") ? "" : obj.getString("arvlCd");
                        String bStatnNm = obj.isNull("bStatnNm") ? "" : obj.getString("bStatnNm");
                        String bTrainNo = obj.isNull("bTrainNo") ? "" : obj.getString("bTrainNo");
                        String subwayHeading = obj.isNull("subwayHeading") ? "" : obj.getString("subwayHeading");
                        String arvlMsg3 = obj.isNull("arvlMsg3") ? "" : obj.getString("arvlMsg3");
                        String updnLine = obj.isNull("updnLine") ? "" : obj.getString("updnLine");
                        String bTrainSttus = obj.isNull("bTrainSttus") ? "" : obj.getString("bTrainSttus");
                        String bArvlDt = obj.isNull("bArvlDt") ? "" : obj.getString("bArvlDt");
                        String trainLine = obj.isNull("trainLine") ? "" : obj.getString("trainLine");
                        String cStatnNm = obj.isNull("cStatnNm") ? "" : obj.getString("cStatnNm");
                        String curstatnsn = obj.isNull("curstatnsn") ? "" : obj.getString("curstatnsn");

                        BaseVo vo = new BaseVo();
                        vo.setRegion(sRegion);
                        vo.setRouteId(subwayId);
                        vo.setRouteCategory1(bTrainSttus);
                        vo.setStopFlag1(arvlCd);
                        vo.setCurrentStationName1(arvlMsg3);
                        vo.setCurrentArrivalTime1(bArvlDt);
                        vo.setCurrentPosition1(curstatnsn);
                        vo.setRouteDestName(cStatnNm);
                        vo.setVehicleId1("");
                        vo.setVehicleNumber1(bTrainNo);
                        vo.setDoor(subwayHeading);
                        vo.setEndStation(bStatnNm);
                        // Direction comes from trainLine and defaults to "0" when empty. updnLine
                        // is kept only as the display name, unlike the Api variant, which derives
                        // the direction from the text itself.
                        vo.setUpDown(TextUtils.isEmpty(trainLine) ? "0" : trainLine);
                        vo.setUpDownName(updnLine);
                        Logger.i(TAG, "오후 5:53_617_metroStationRealMobile=" + trainLine + " " + updnLine);
                        arrivList.add(vo);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
            }

            // Every arrival gets the same neighbour stations taken from resultList2 and the route
            // fields from one StationDatabase lookup per arrival.
            for (BaseVo vo : arrivList) {
                BaseVo routeVo = StationDatabase.getInstance(ctx).getRouteIdPk(sRegion, vo.getRouteId(), null);
                vo.setRouteType(routeVo.getRouteType());
                vo.setRouteIdSub(routeVo.getRouteIdSub());
                vo.setRouteNumber(routeVo.getRouteNumber());
                vo.setRouteNumberSub(routeVo.getRouteNumberSub());
                vo.setRouteClass(routeVo.getRouteClass());
                vo.setRouteDirection(routeVo.getRouteDirection());
                vo.setRouteArea(routeVo.getRouteArea());
                vo.setDistance(routeVo.getDistance());
                vo.setDrivingCount(routeVo.getDrivingCount());
                vo.setCompany(routeVo.getCompany());
                vo.setRouteTemp(routeVo.getRouteTemp());
                // statnTid fills the before-station fields and statnFid the after-station fields.
                // This is the reverse of metroStationRealApi's mapping, which matters to any code
                // comparing the two sources.
                vo.setBeforeStationId(statnTid);
                vo.setBeforeStationName(statnTnm);
                vo.setAfterStationId(statnFid);
                vo.setAfterStationName(statnFnm);
            }
            // A stable two-pass sort. ArrivalOrderComparator sets the final order, and
            // MobileArrivalComparator orders the arrivals it treats as equal.
            Collections.sort(arrivList, new CommonUtil.MobileArrivalComparator());
            Collections.sort(arrivList, new CommonUtil.ArrivalOrderComparator());
            return arrivList;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 지하철 시간표
     */
    public static ArrayList<BaseVo> metroTimeTableApi(
            Context ctx,
            int iConnectTimeOut,
            int iTimeOut,
            String sRegion,
            String sRouteId,
            String sStationId,
            String sStationIdSub,
            String sStationQr,
            String sStationType,
            String sDayType
    ) throws Exception {

        // Two requests for the same station and day type that differ only in the last path
        // segment, 1 for upList and 2 for downList. sStationIdSub and sDayType are path segments.
        // sStationId, sRouteId and sStationType do not take part in this request.
        String strUrlUp = "http://openapi.seoul.go.kr:8088/SEOUL_OPEN_API_KEY/json/SearchSTNTimeTableByIDService/1/999/"
                + sStationIdSub + "/" + sDayType + "/1/";
        String strUrlDown = "http://openapi.seoul.go.kr:8088/SEOUL_OPEN_API_KEY/json/SearchSTNTimeTableByIDService/1/999/"
                + sStationIdSub + "/" + sDayType + "/2/";

        ArrayList<BaseVo> upList = new ArrayList<>();
        ArrayList<BaseVo> downList = new ArrayList<>();
        ArrayList<BaseVo> timeList = new ArrayList<>();

        try {
            // Request data is "" here, not null. Both directions are fetched in sequence, so a
            // failure on the second request discards the up results already parsed.
            String strResponse = HttpClientHelper.getOkHttpClient(iConnectTimeOut, iTimeOut, strUrlUp, "", null, getCommonHeaders(), null);
            JSONObject jsonObject = new JSONObject(strResponse);
            JSONArray rowList;
            // A missing service object gives an empty direction. If the object is present but has
            // no "row" array, getJSONArray throws, and the whole call fails so that the Common
            // caller can try the mobile site.
            if (jsonObject.isNull("SearchSTNTimeTableByIDService")) {
                rowList = new JSONArray();
            } else {
                rowList = jsonObject.getJSONObject("SearchSTNTimeTableByIDService").getJSONArray("row");
            }

            Logger.i(TAG, false + "  iCnt   " + 1);

            for (int i = 0; i < rowList.length(); i++) {
                JSONObject obj = rowList.getJSONObject(i);
                if (obj != null) {
                    try {
                        String arriveTime = obj.isNull("ARRIVETIME") ? "" : obj.getString("ARRIVETIME").trim();
                        String leftTime = obj.isNull("LEFTTIME") ? "" : obj.getString("LEFTTIME").trim();
                        String subwayEName = obj.isNull("SUBWAYENAME") ? "" : obj.getString("SUBWAYENAME").trim();
                        String inOutTag = obj.isNull("INOUT_TAG") ? "" : obj.getString("INOUT_TAG").trim();
                        String flFlag = obj.isNull("FL_FLAG") ? "" : obj.getString("FL_FLAG").trim();
                        String expressYn = obj.isNull("EXPRESS_YN") ? "" : obj.getString("EXPRESS_YN").trim();
                        // LEFTTIME replaces ARRIVETIME unless it is exactly "00:00:00". For
                        // example, arrive "05:31:00" with left "05:32:00" gives "05:32:00". A
                        // missing LEFTTIME reads as "", which also replaces the arrival time and
                        // leaves the entry with no hour.
                        if (!"00:00:00".equals(leftTime)) {
                            arriveTime = leftTime;
                        }
                        String firstCar;
                        String lastCar;
                        // FL_FLAG "F" puts the 첫차 label in WeekInterval and "L" puts 막차 in
                        // SaturInterval. These fields are reused as holders for the labels, and
                        // any other flag leaves both empty.
                        if (flFlag.equals("F")) {
                            lastCar = "";
                            firstCar = "첫차";
                        } else if (flFlag.equals("L")) {
                            firstCar = "";
                            lastCar = "막차";
                        } else {
                            lastCar = "";
                            firstCar = "";
                        }
                        String startTime;
                        try {
                            // Keeps hours and minutes, so "05:32:00" becomes "05:32". A string
                            // shorter than five characters throws, and the catch keeps the whole
                            // string.
                            startTime = arriveTime.substring(0, 5);
                        } catch (Exception e2) {
                            startTime = arriveTime;
                        }
                        BaseVo vo = new BaseVo();
                        // StationDiff holds the digits only, for example "053200" from "05:32:00".
                        vo.setStationDiff(arriveTime.replace(":", ""));
                        vo.setWeekStartTime(startTime);
                        vo.setWeekInterval(firstCar);
                        vo.setSaturInterval(lastCar);
                        vo.setEndStation(subwayEName);
                        // Only the up list keeps INOUT_TAG, in RouteDestName. EXPRESS_YN goes to
                        // RouteType, and the value "D" later adds the 급행 label.
                        vo.setRouteDestName(inOutTag);
                        vo.setRouteType(expressYn);
                        upList.add(vo);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }

            // Second request for the other direction. It is parsed the same way, except that
            // INOUT_TAG is not stored.
            String strResponseDown = HttpClientHelper.getOkHttpClient(iConnectTimeOut, iTimeOut, strUrlDown, "", null, getCommonHeaders(), null);
            JSONObject jsonObjectDown = new JSONObject(strResponseDown);
            JSONArray rowListDown;
            if (jsonObjectDown.isNull("SearchSTNTimeTableByIDService")) {
                rowListDown = new JSONArray();
            } else {
                rowListDown = jsonObjectDown.getJSONObject("SearchSTNTimeTableByIDService").getJSONArray("row");
            }

            Logger.i(TAG, false + "  iCntDown   " + 1);

            for (int i = 0; i < rowListDown.length(); i++) {
                JSONObject obj = rowListDown.getJSONObject(i);
                if (obj != null) {
                    try {
                        String arriveTime = obj.isNull("ARRIVETIME") ? "" : obj.getString("ARRIVETIME").trim();
                        String leftTime = obj.isNull("LEFTTIME") ? "" : obj.getString("LEFTTIME").trim();
                        String subwayEName = obj.isNull("SUBWAYENAME") ? "" : obj.getString("SUBWAYENAME").trim();
                        if (!obj.isNull("INOUT_TAG")) {
                            obj.getString("INOUT_TAG").trim();
                        }
                        String flFlag = obj.isNull("FL_FLAG") ? "" : obj.getString("FL_FLAG").trim();
                        String expressYn = obj.isNull("EXPRESS_YN") ? "" : obj.getString("EXPRESS_YN").trim();
                        if (!"00:00:00".equals(leftTime)) {
                            arriveTime = leftTime;
                        }
                        String firstCar;
                        String lastCar;
                        if (flFlag.equals("F")) {
                            lastCar = "";
                            firstCar = "첫차";
                        } else if (flFlag.equals("L")) {
                            firstCar = "";
                            lastCar = "막차";
                        } else {
                            firstCar = "";
                            lastCar = "";
                        }
                        String startTime;
                        try {
                            startTime = arriveTime.substring(0, 5);
                        } catch (Exception e2) {
                            startTime = arriveTime;
                        }
                        BaseVo vo = new BaseVo();
                        vo.setStationDiff(arriveTime.replace(":", ""));
                        vo.setWeekStartTime(startTime);
                        vo.setWeekInterval(firstCar);
                        vo.setSaturInterval(lastCar);
                        vo.setEndStation(subwayEName);
                        vo.setRouteType(expressYn);
                        downList.add(vo);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }

            // Each direction is sorted before grouping, so the departures inside an hour's text
            // appear in comparator order.
            Collections.sort(upList, new CommonUtil.TimeTableComparator());
            Collections.sort(downList, new CommonUtil.TimeTableComparator());

            // one entry per hour holding the up and down departures of that hour
            for (int iHour = 1; iHour < 25; iHour++) {
                // Hours 1 to 24 are scanned, with each list walked once per hour. An entry whose
                // first two characters are "00" matches no hour and is left out. "24" is grouped
                // under hour 24.
                String strUp = "";
                for (int i = 0; i < upList.size(); i++) {
                    try {
                        BaseVo vo = upList.get(i);
                        String weekStartTime = vo.getWeekStartTime();
                        // A time too short for substring or not numeric throws. The empty catch
                        // drops that entry silently, which is where entries that lost their time
                        // above disappear.
                        String strHour = weekStartTime.substring(0, 2);
                        String strExpress = "D".equals(vo.getRouteType()) ? "  [급행]" : "";
                        if (iHour == Integer.parseInt(strHour)) {
                            // Up text reads time, destination, then the express, 첫차 and 막차 labels.
                            // A 05:32 express first train to X gives "05:32 X  [급행] [첫차]", one
                            // line per departure.
                            strUp += weekStartTime;
                            strUp += " " + vo.getEndStation();
                            strUp += strExpress;
                            strUp += TextUtils.isEmpty(vo.getWeekInterval()) ? "" : " [" + vo.getWeekInterval() + "]";
                            strUp += TextUtils.isEmpty(vo.getSaturInterval()) ? "" : " [" + vo.getSaturInterval() + "]";
                            strUp += "\n";
                        }
                    } catch (Exception e1) {
                    }
                }
                String strDown = "";
                for (int i = 0; i < downList.size(); i++) {
                    try {
                        BaseVo vo = downList.get(i);
                        String weekStartTime = vo.getWeekStartTime();
                        String strHour = weekStartTime.substring(0, 2);
                        String strExpress = "D".equals(vo.getRouteType()) ? "[급행]  " : "";
                        if (iHour == Integer.parseInt(strHour)) {
                            // Down text is the mirror of the up text: the labels first, then the
                            // destination, then the time last. For example "[첫차] [급행]  X 05:32".
                            strDown += TextUtils.isEmpty(vo.getSaturInterval()) ? "" : "[" + vo.getSaturInterval() + "] ";
                            strDown += TextUtils.isEmpty(vo.getWeekInterval()) ? "" : "[" + vo.getWeekInterval() + "] ";
                            strDown += strExpress;
                            strDown += vo.getEndStation() + " ";
                            strDown += weekStartTime;
                            strDown += "\n";
                        }
                    } catch (Exception e1) {
                    }
                }
                // An hour with no departures in either direction produces no entry, so the result
                // can skip hours.
                if (!TextUtils.isEmpty(strUp) || !TextUtils.isEmpty(strDown)) {
                    try {
                        BaseVo vo = new BaseVo();
                        // Removes the final newline so the text ends on its last departure.
                        if (strUp.length() > 0) {
                            strUp = strUp.substring(0, strUp.length() - 1);
                        }
                        if (strDown.length() > 0) {
                            strDown = strDown.substring(0, strDown.length() - 1);
                        }
                        vo.setCurrentArrivalTime1(strUp);
                        vo.setCurrentArrivalTime2(strDown);
                        // Up text goes in CurrentArrivalTime1 and down text in
                        // CurrentArrivalTime2, and the hour goes in RouteInfo as a plain number
                        // string such as "5".
                        vo.setRouteInfo("" + iHour);
                        timeList.add(vo);
                    } catch (Exception e1) {
                    }
                }
            }
            return timeList;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 지하철 시간표
     * Tries the mobile site and the open API in turn until one of them answers.
     */
    public static ArrayList<BaseVo> metroTimeTableCommon(
            Context ctx,
            String sRegion,
            String sRouteId,
            String sStationId,
            String sStationIdSub,
            String sStationQr,
            String sStationType,
            String sDayType
    ) throws Exception {

        try {
            // While CommonUtil.getTimeBoolean(7, 0, 9, 0) is true the order is Api(1,2),
            // Mobile(1,10), Api(1,2); otherwise Mobile(1,2), Api(1,2), Mobile(1,2). The outer
            // catch adds Mobile(2,5), Api(2,2), Mobile(2,12), Api(2,2). sDayType goes to the API
            // as the day path segment and to the mobile site as tabType.
            if (CommonUtil.getTimeBoolean(7, 0, 9, 0)) {
                try {
                    return metroTimeTableApi(ctx, 1, 2, sRegion, sRouteId, sStationId, sStationIdSub, sStationQr, sStationType, sDayType);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        return metroTimeTableMobile(ctx, 1, 10, sRegion, sRouteId, sStationId, sStationIdSub, sStationQr, sStationType, sDayType);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        try {
                            return metroTimeTableApi(ctx, 1, 2, sRegion, sRouteId, sStationId, sStationIdSub, sStationQr, sStationType, sDayType);
                        } catch (Exception e4) {
                            e4.printStackTrace();

                            throw e4;
                        }
                    }
                }
            }
            try {
                return metroTimeTableMobile(ctx, 1, 2, sRegion, sRouteId, sStationId, sStationIdSub, sStationQr, sStationType, sDayType);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    return metroTimeTableApi(ctx, 1, 2, sRegion, sRouteId, sStationId, sStationIdSub, sStationQr, sStationType, sDayType);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    try {
                        return metroTimeTableMobile(ctx, 1, 2, sRegion, sRouteId, sStationId, sStationIdSub, sStationQr, sStationType, sDayType);
                    } catch (Exception e4) {
                        e4.printStackTrace();

                        throw e4;
                    }
                }
            }
        } catch (Exception e1) {
            // Last chain with connect timeout 2. Only the exception from the final Api call is
            // thrown to the caller.
            e1.printStackTrace();
            try {
                return metroTimeTableMobile(ctx, 2, 5, sRegion, sRouteId, sStationId, sStationIdSub, sStationQr, sStationType, sDayType);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    return metroTimeTableApi(ctx, 2, 2, sRegion, sRouteId, sStationId, sStationIdSub, sStationQr, sStationType, sDayType);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    try {
                        return metroTimeTableMobile(ctx, 2, 12, sRegion, sRouteId, sStationId, sStationIdSub, sStationQr, sStationType, sDayType);
                    } catch (Exception e4) {
                        e4.printStackTrace();
                        try {
                            return metroTimeTableApi(ctx, 2, 2, sRegion, sRouteId, sStationId, sStationIdSub, sStationQr, sStationType, sDayType);
                        } catch (Exception e6) {
                            e6.printStackTrace();

                            throw e6;
                        }
                    }
                }
            }
        }
    }

    /**
     * 지하철 시간표
     */
    public static ArrayList<BaseVo> metroTimeTableMobile(
            Context ctx,
            int iConnectTimeOut,
            int iTimeOut,
            String sRegion,
            String sRouteId,
            String sStationId,
            String sStationIdSub,
            String sStationQr,
            String sStationType,
            String sType
    ) throws Exception {

        String strUrl = "http://m.bus.go.kr/mBus/subway/getPlanByStatn.bms";
        // Sends the station id, line id and the tab type sType. One response holds both
        // directions, split further down.
        String strData = "statnId="
                + sStationId
                + "&subwayId="
                + sStationType
                + "&tabType="
                + sType;

        ArrayList<BaseVo> planList = new ArrayList<>();
        ArrayList<BaseVo> firstDirList = new ArrayList<>();
        ArrayList<BaseVo> secondDirList = new ArrayList<>();
        ArrayList<BaseVo> timeList = new ArrayList<>();

        try {
            String strResponse = HttpClientHelper.getOkHttpClient(iConnectTimeOut, iTimeOut, strUrl, strData, null, getCommonHeaders(), null);
            JSONObject jsonObject = new JSONObject(strResponse);
            JSONArray resultList;
            if (jsonObject.isNull("resultList")) {
                resultList = new JSONArray();
            } else {
                resultList = jsonObject.getJSONArray("resultList");
            }
            // A missing error object reads as an empty one, and then errorCode is "".
            JSONObject errorObject;
            if (jsonObject.isNull("error")) {
                errorObject = new JSONObject();
            } else {
                errorObject = jsonObject.getJSONObject("error");
            }
            String errorCode = errorObject.isNull("errorCode") ? "" : errorObject.getString("errorCode");

            Logger.i(TAG, false + "  iCnt   " + 1);

            // An empty result with error code "0000" is turned into an exception, so the Common
            // caller tries the next source instead of showing an empty timetable. An empty result
            // with any other code returns an empty list.
            if (resultList.length() == 0 && "0000".equals(errorCode)) {
                throw new Exception("성공적으로 연결되었지만, resultList 값이 없는 경우를 처리하기 위해서... 2018.11.14");
            }

            for (int i = 0; i < resultList.length(); i++) {
                JSONObject obj = resultList.getJSONObject(i);
                if (obj != null) {
                    // Each element has its own try with an empty catch. A value that is not a
                    // string, such as a number, fails the (String) cast, and that entry is dropped
                    // without a log.
                    try {
                        String arvlHm = obj.isNull("arvlHm") ? "" : ((String) obj.get("arvlHm")).trim();
                        if (!obj.isNull("dfkSe")) {
                            ((String) obj.get("dfkSe")).trim();
                        }
                        if (!obj.isNull("directAt")) {
                            ((String) obj.get("directAt")).trim();
                        }
                        String fircarAt = obj.isNull("fircarAt") ? "" : ((String) obj.get("fircarAt")).trim();
                        String lastcarAt = obj.isNull("lastcarAt") ? "" : ((String) obj.get("lastcarAt")).trim();
                        if (!obj.isNull("statnId")) {
                            ((String) obj.get("statnId")).trim();
                        }
                        String statnNm = obj.isNull("statnNm") ? "" : ((String) obj.get("statnNm")).trim();
                        if (!obj.isNull("subwayId")) {
                            ((String) obj.get("subwayId")).trim();
                        }
                        String updnLine = obj.isNull("updnLine") ? "" : ((String) obj.get("updnLine")).trim();
                        // arvlHm becomes the display time as given. fircarAt and lastcarAt fill
                        // the first-train and last-train label slots, statnNm becomes the end
                        // station, and updnLine becomes RouteDestName, which drives the direction
                        // split below.
                        BaseVo vo = new BaseVo();
                        vo.setWeekStartTime(arvlHm);
                        vo.setWeekInterval(fircarAt);
                        vo.setSaturInterval(lastcarAt);
                        vo.setEndStation(statnNm);
                        vo.setRouteDestName(updnLine);
                        planList.add(vo);
                    } catch (Exception e) {
                    }
                }
            }

            Logger.i(TAG, "HTMLParser.java | metroTimeTableMobile (line 7915) | abcd start");

            // entries before the first change of direction go to the first list, the rest to the second
            String firstDest = "";
            // The split depends on the server listing one direction first. For RouteDestName
            // values A, A, B, A the first list gets A, A and the second gets B, A, because once
            // the flag turns false it never turns back.
            boolean bFirstDir = true;
            for (int i = 0; i < planList.size(); i++) {
                BaseVo vo = planList.get(i);
                String routeDestName = vo.getRouteDestName();
                // The first entry sets the reference value. For an empty planList both lists stay
                // empty and no hour rows are produced.
                if (bFirstDir) {
                    if (i == 0) {
                        firstDest = routeDestName;
                    } else if (!firstDest.equals(routeDestName)) {
                        bFirstDir = false;
                    }
                }
                if (bFirstDir) {
                    firstDirList.add(vo);
                } else {
                    secondDirList.add(vo);
                }
            }

            for (int iHour = 1; iHour < 25; iHour++) {
                String strFirst = "";
                for (int i = 0; i < firstDirList.size(); i++) {
                    try {
                        BaseVo vo = firstDirList.get(i);
                        String weekStartTime = vo.getWeekStartTime();
                        String strHour = weekStartTime.substring(0, 2);
                        String strExpress;
                        // The express marker is part of the time text here. "05:32(급행)" is read as
                        // hour 05, shown as "05:32" and given the express label. Text that
                        // contains 급행 in another form keeps it in the time, because only the
                        // parenthesised form is removed.
                        if (weekStartTime.contains("급행")) {
                            weekStartTime = weekStartTime.replace("(급행)", "");
                            strExpress = "  [급행]";
                        } else {
                            strExpress = "";
                        }
                        // The hour comes from the first two characters, taken before the marker is
                        // removed, so the marker does not affect grouping. The line layout matches
                        // metroTimeTableApi's up text.
                        if (iHour == Integer.parseInt(strHour)) {
                            strFirst += weekStartTime;
                            strFirst += " " + vo.getEndStation();
                            strFirst += strExpress;
                            strFirst += TextUtils.isEmpty(vo.getWeekInterval()) ? "" : " [" + vo.getWeekInterval() + "]";
                            strFirst += TextUtils.isEmpty(vo.getSaturInterval()) ? "" : " [" + vo.getSaturInterval() + "]";
                            strFirst += "\n";
                        }
                    } catch (Exception e) {
                    }
                }
                // The second direction uses the mirrored layout, with labels first and the time
                // last, matching the down text of metroTimeTableApi.
                String strSecond = "";
                for (int i = 0; i < secondDirList.size(); i++) {
                    try {
                        BaseVo vo = secondDirList.get(i);
                        String weekStartTime = vo.getWeekStartTime();
                        String strHour = weekStartTime.substring(0, 2);
                        String strExpress;
                        if (weekStartTime.contains("급행")) {
                            weekStartTime = weekStartTime.replace("(급행)", "");
                            strExpress = "[급행]  ";
                        } else {
                            strExpress = "";
                        }
                        if (iHour == Integer.parseInt(strHour)) {
                            strSecond += TextUtils.isEmpty(vo.getSaturInterval()) ? "" : "[" + vo.getSaturInterval() + "] ";
                            strSecond += TextUtils.isEmpty(vo.getWeekInterval()) ? "" : "[" + vo.getWeekInterval() + "] ";
                            strSecond += strExpress;
                            strSecond += vo.getEndStation() + " ";
                            strSecond += weekStartTime;
                            strSecond += "\n";
                        }
                    } catch (Exception e) {
                    }
                }
                // As in metroTimeTableApi, empty hours are skipped, the trailing newline is
                // removed, and the first and second direction texts go to CurrentArrivalTime1 and
                // CurrentArrivalTime2.
                if (!TextUtils.isEmpty(strFirst) || !TextUtils.isEmpty(strSecond)) {
                    try {
                        BaseVo vo = new BaseVo();
                        if (strFirst.length() > 0) {
                            strFirst = strFirst.substring(0, strFirst.length() - 1);
                        }
                        if (strSecond.length() > 0) {
                            strSecond = strSecond.substring(0, strSecond.length() - 1);
                        }
                        vo.setCurrentArrivalTime1(strFirst);
                        vo.setCurrentArrivalTime2(strSecond);
                        vo.setRouteInfo("" + iHour);
                        timeList.add(vo);
                    } catch (Exception e) {
                    }
                }
            }
            return timeList;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 지하철역 상세정보
     */
    public static StationInfoVo stationDetailInfo(
            Context ctx,
            int iConnectTimeOut,
            int iTimeOut,
            String sRegion,
            String sStationId,
            String sStationIdSub,
            String sStationQr
    ) throws Exception {

        // Looks the station up by sStationIdSub alone; sStationId and sStationQr do not take part
        // in the request.
        String strUrl = "http://openAPI.seoul.go.kr:8088/SEOUL_OPEN_API_KEY/json/SearchSTNInfoByIDService/1/999/"
                + sStationIdSub + "/";

        // The returned object stays null when no row arrives, so callers get null for an unknown
        // station instead of an exception.
        StationInfoVo vo = null;
        JSONArray rowList = null;

        // one retry after half a second
        int iCnt = 1;
        boolean bRetry;
        do {
            // Any request or JSON error triggers the retry. A second failure is rethrown as is,
            // since no outer catch wraps it.
            try {
                String strResponse = HttpClientHelper.getOkHttpClient(iConnectTimeOut, iTimeOut, strUrl, null, null, getCommonHeaders(), null);
                JSONObject jsonObject = new JSONObject(strResponse);
                JSONObject service;
                // A missing service object or "row" array gives an empty row list, which leads to
                // the null return.
                if (jsonObject.isNull("SearchSTNInfoByIDService")) {
                    service = new JSONObject();
                } else {
                    service = jsonObject.getJSONObject("SearchSTNInfoByIDService");
                }
                rowList = service.isNull("row") ? new JSONArray() : service.getJSONArray("row");
                bRetry = false;
            } catch (Exception e2) {
                if (iCnt >= 2) {
                    throw e2;
                }
                iCnt++;
                SystemClock.sleep(500);
                bRetry = true;
            }
            Logger.i(TAG, bRetry + "  iCnt   " + iCnt);
        } while (bRetry);

        Logger.i(TAG, "오후 4:23_2377=" + rowList.length());
        // A new vo is built for every row, so when several rows come back the last one is
        // returned.
        for (int i = 0; i < rowList.length(); i++) {
            JSONObject obj = rowList.getJSONObject(i);
            if (obj != null) {
                // Values are cast to String with no per-row catch. A field that holds a number or
                // other non-string value throws ClassCastException out of the method. Null fields
                // become "".
                String stationCd = obj.isNull("STATION_CD") ? "" : (String) obj.get("STATION_CD");
                String stationNm = obj.isNull("STATION_NM") ? "" : (String) obj.get("STATION_NM");
                String stationNmEng = obj.isNull("STATION_NM_ENG") ? "" : (String) obj.get("STATION_NM_ENG");
                String lineNum = obj.isNull("LINE_NUM") ? "" : (String) obj.get("LINE_NUM");
                String frCode = obj.isNull("FR_CODE") ? "" : (String) obj.get("FR_CODE");
                String cyberStCode = obj.isNull("CYBER_ST_CODE") ? "" : (String) obj.get("CYBER_ST_CODE");
                String branchOfficeCode = obj.isNull("BRANCH_OFFICE_CODE") ? "" : (String) obj.get("BRANCH_OFFICE_CODE");
                String branchOfficeNm = obj.isNull("BRANCH_OFFICE_NM") ? "" : (String) obj.get("BRANCH_OFFICE_NM");
                String regiDate = obj.isNull("REGIDATE") ? "" : (String) obj.get("REGIDATE");
                String tel = obj.isNull("TEL") ? "" : (String) obj.get("TEL");
                String fax = obj.isNull("FAX") ? "" : (String) obj.get("FAX");
                String postCode = obj.isNull("POST_CODE") ? "" : (String) obj.get("POST_CODE");
                String address = obj.isNull("ADDRESS") ? "" : (String) obj.get("ADDRESS");
                String postCodeEng = obj.isNull("POST_CODE_ENG") ? "" : (String) obj.get("POST_CODE_ENG");
                String addressEng = obj.isNull("ADDRESS_ENG") ? "" : (String) obj.get("ADDRESS_ENG");
                String minwon = obj.isNull("MINWON") ? "" : (String) obj.get("MINWON");
                String infoTesk = obj.isNull("INFOTESK") ? "" : (String) obj.get("INFOTESK");
                String culture = obj.isNull("CULTURE") ? "" : (String) obj.get("CULTURE");
                String ticket = obj.isNull("TICKET") ? "" : (String) obj.get("TICKET");
                String obstacle = obj.isNull("OBSTACLE") ? "" : (String) obj.get("OBSTACLE");
                String meetPlace = obj.isNull("MEETPLACE") ? "" : (String) obj.get("MEETPLACE");
                String parking = obj.isNull("PARKING") ? "" : (String) obj.get("PARKING");
                String bicycle = obj.isNull("BICYCLE") ? "" : (String) obj.get("BICYCLE");
                String muin = obj.isNull("MUIN") ? "" : (String) obj.get("MUIN");
                String office = obj.isNull("OFFICE") ? "" : (String) obj.get("OFFICE");
                String nursing = obj.isNull("NURSING") ? "" : (String) obj.get("NURSING");
                String elevator = obj.isNull("ELEVATOR") ? "" : (String) obj.get("ELEVATOR");
                String escalator = obj.isNull("ESCALATOR") ? "" : (String) obj.get("ESCALATOR");
                String wheelchair = obj.isNull("WHEELCHAIR") ? "" : (String) obj.get("WHEELCHAIR");
                String speedNate = obj.isNull("SPEEDNATE") ? "" : (String) obj.get("SPEEDNATE");
                String toilet = obj.isNull("TOILET") ? "" : (String) obj.get("TOILET");
                String stationNmHan = obj.isNull("STATION_NM_HAN") ? "" : (String) obj.get("STATION_NM_HAN");
                String ure = obj.isNull("URE") ? "" : (String) obj.get("URE");

                vo = new StationInfoVo();
                vo.setSTATION_CD(stationCd);
                vo.setSTATION_NM(stationNm);
                vo.setSTATION_NM_ENG(stationNmEng);
                vo.setLINE_NUM(lineNum);
                vo.setFR_CODE(frCode);
                vo.setCYBER_ST_CODE(cyberStCode);
                vo.setBRANCH_OFFICE_CODE(branchOfficeCode);
                vo.setBRANCH_OFFICE_NM(branchOfficeNm);
                vo.setREGIDATE(regiDate);
                vo.setTEL(tel);
                vo.setFAX(fax);
                vo.setPOST_CODE(postCode);
                vo.setADDRESS(address);
                vo.setPOST_CODE_ENG(postCodeEng);
                vo.setADDRESS_ENG(addressEng);
                vo.setMINWON(minwon);
                vo.setINFOTESK(infoTesk);
                vo.setCULTURE(culture);
                vo.setTICKET(ticket);
                vo.setOBSTACLE(obstacle);
                vo.setMEETPLACE(meetPlace);
                vo.setPARKING(parking);
                vo.setBICYCLE(bicycle);
                vo.setMUIN(muin);
                vo.setOFFICE(office);
                vo.setNURSING(nursing);
                vo.setELEVATOR(elevator);
                vo.setESCALATOR(escalator);
                vo.setWHEELCHAIR(wheelchair);
                vo.setSPEEDNATE(speedNate);
                vo.setTOILET(toilet);
                vo.setSTATION_NM_HAN(stationNmHan);
                vo.setURE(ure);
            }
        }
        // Either null or the object built from the last row.
        return vo;
    }

    /**
     * 지하철역 상세정보
     */
    public static StationInfoVo stationDetailInfoCommon(
            Context ctx,
            String sRegion,
            String sStationId,
            String sStationIdSub,
            String sStationQr
    ) throws Exception {
        // A single attempt with connect timeout 2 and read timeout 5, on top of
        // stationDetailInfo's own single retry. The exception is printed and rethrown unchanged,
        // with no other source to fall back to.
        try {
            return stationDetailInfo(ctx, 2, 5, sRegion, sStationId, sStationIdSub, sStationQr);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * This five-argument overload makes no request and returns a new empty list for any input. The
     * realtime arrival call is the nine-argument version above.
     */
    public static ArrayList<BaseVo> metroStationRealApi(int iTimeOut, String sStationId, String sStationIdSub,
                                                        String sStationQr, String sStationType) throws Exception {
        return new ArrayList<>();
    }
}
