package com.bravitra.agplove53.y2014.sgibus.gyeonggi;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bravitra.agplove53.y2014.sgibus.database.StationDbHelper;
import com.bravitra.agplove53.y2014.sgibus.error.ErrorException;
import com.bravitra.agplove53.y2014.sgibus.location.Coordinate;
import com.bravitra.agplove53.y2014.sgibus.location.CoordinateConverter;
import com.bravitra.agplove53.y2014.sgibus.util.LogHelper;
import com.bravitra.agplove53.y2014.sgibus.vo.BaseVo;

import java.io.StringReader;
import java.util.ArrayList;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 인천
 */
public class IncheonRouteParser extends HttpClientHelper  {
    public static String TAG = "c";

    // 인천 google map 공통 (로컬)
    public static ArrayList<BaseVo> incheonGoogleMapViewApiLocal(Context context, int iConnectTimeOut, int iTimeOut, String sRouteId, String sRouteIdSub, String sRouteType) throws Exception {
        String sUrl = "http://apis.data.go.kr/6280000/busRouteService/getBusRouteSectionList?" +
                "ServiceKey=YOUR_SERVICE_KEY" +
                "&pageNo=1";
        // Only page 1 is requested, so a route's sections must fit in 1000 rows.
        sUrl += "&numOfRows=1000";
        sUrl += "&routeId=" + sRouteId;

        String tag = "";
        ArrayList<BaseVo> vos = new ArrayList<BaseVo>();
        String sStationId = "", sStationNm = "", sStationArsNo = "", sStationOrd = "", sStationDirCd = "";
        String sStationAdminNm = "";
        String sPosX = "";
        String sPosY = "";
        boolean inServiceResult = false;
        try {
            XmlPullParser parser = null;
            int iCnt = 1;
            boolean bRetry;
            // At most two attempts, 500 ms apart. The second failure is rethrown, so parser is
            // never null after the loop.
            do {
                try {
                    String response = getOkHttpClient(iConnectTimeOut, iTimeOut, sUrl, null, null, null, null);
                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    factory.setNamespaceAware(true);
                    parser = factory.newPullParser();
                    parser.setInput(new StringReader(response));
                    bRetry = false;
                } catch (Exception e) {
                    if (iCnt >= 2)
                        throw e;
                    iCnt++;
                    SystemClock.sleep(500);
                    bRetry = true;
                }
                LogHelper.i(TAG, bRetry + "  iCnt   " + iCnt);
            } while (bRetry);

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // TEXT events are matched against the most recent tag name, so each value
                        // belongs to the element just opened.
                        tag = parser.getName();
                        if (tag.equals("msgHeader")) {
                            inServiceResult = true;
                        }
                        if (tag.equals("itemList")) {
                            inServiceResult = true;
                        }
                        break;

                    case XmlPullParser.TEXT:
                        if (inServiceResult) {
                            switch (tag) {
                                case "BSTOPNM":
                                    sStationNm = parser.getText().trim();
                                    break;
                                case "resultCode":
                                    String resultCode = parser.getText();
                                    LogHelper.i(TAG, "resultCode " + resultCode);
                                    // Any result code other than "0" aborts the whole parse, and
                                    // the caller moves on to the next source.
                                    if (!"0".equals(resultCode)) {
                                        throw new ErrorException("2003");
                                    }
                                    break;
                                case "ROUTEID":
                                case "SHORT_BSTOPID":
                                    sStationArsNo = parser.getText().trim();
                                    break;
                                case "BSTOPID":
                                    sStationId = parser.getText().trim();
                                    break;
                                case "BSTOPSEQ":
                                    sStationOrd = parser.getText().trim();
                                    break;
                                case "DIRCD":
                                    sStationDirCd = parser.getText().trim();
                                    break;
                                case "ADMINNM":
                                    sStationAdminNm = parser.getText().trim(); // 인천
                                    break;
                                case "POSX":
                                    sPosX = parser.getText().trim();
                                    break;
                                case "POSY":
                                    sPosY = parser.getText().trim();
                                    break;
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        tag = parser.getName();
                        if (tag.equals("itemList")) {
                            // "0" 과 "2" 는 up, "1" 은 down, 그 외는 공백
                            String sUpDown = "up";
                            if (!"0".equals(sStationDirCd)) {
                                if ("1".equals(sStationDirCd))
                                    sUpDown = "down";
                                else if (!"2".equals(sStationDirCd))
                                    sUpDown = "";
                            }

                            BaseVo point = new BaseVo();
                            point.setRegion("003");
                            point.setStationId(sStationId);
                            point.setStationName(sStationNm);
                            point.setStationQr(sStationArsNo);
                            point.setStationOrder(sStationOrd);
                            point.setStationArea(sStationAdminNm); // 인천
                            point.setUpDown(sUpDown);
                            point.setRouteDirection(sStationDirCd); // 인천
                            try {
                                // 좌표계 변환, 좌표가 없거나 잘못되면 정류장을 추가하지 않음
                                double wgsx = Double.parseDouble(sPosX);
                                double wgsy = Double.parseDouble(sPosY);
                                // Longitude and latitude come out swapped: the converted Y is
                                // stored as latX and X as longY.
                                Coordinate coordinateNTM = CoordinateConverter.convert(3, 0, new Coordinate(wgsx, wgsy));
                                point.setLatX(coordinateNTM.getY());
                                point.setLongY(coordinateNTM.getX());
                                vos.add(point);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Clear every per-stop field so a value missing from the next itemList
                            // cannot carry over from this one.
                            sStationDirCd = "";
                            sStationId = "";
                            sStationNm = "";
                            sStationArsNo = "";
                            sStationOrd = "";
                            sStationAdminNm = "";
                            sPosX = "";
                            sPosY = "";
                            // Text outside an itemList is ignored until the next itemList or
                            // msgHeader start tag.
                            inServiceResult = false;
                        }
                        break;
                }
                eventType = parser.next();
            }

            // 회차정류장 ID 정보 설정
            for (int i = 1; i < vos.size(); i++) {
                // The first adjacent pair with different upDown marks the earlier stop as the turn
                // point, e.g. up,up,down marks index 1. Only the first change is used, and a list
                // of fewer than two stops gets none.
                BaseVo point1 = vos.get(i - 1);
                BaseVo point2 = vos.get(i);
                // getUpDown is never null here because every parsed point gets "up", "down" or "".
                if (!point1.getUpDown().equals(point2.getUpDown())) {
                    point1.setTurnStationId(point1.getStationId());
                    break;
                }
            }

            // DB 의 정류장 부가 정보 설정
            for (int i = 0; i < vos.size(); i++) {
                BaseVo vo = vos.get(i);
                vo.setRegion("003");
                vo.setRouteType(sRouteType);
                String sVoStationId = vo.getStationId();
                // A null or empty sub id is passed to the DB lookup as "".
                String sStationIdSub = TextUtils.isEmpty(vo.getStationIdSub()) ? "" : vo.getStationIdSub();
                // The DB supplies the sub id, station type and temp values. The coordinates parsed
                // from the response are kept.
                BaseVo stationIdPk = StationDbHelper.getInstance(context).getStationIdPk(1, "003", sVoStationId, sStationIdSub);
                vo.setStationIdSub(stationIdPk.getStationIdSub());
                vo.setStationType(stationIdPk.getStationType());
                vo.setStationTemp(stationIdPk.getStationTemp());
            }

            return vos;
        } catch (Exception e) {
            throw e;
        }
    }

    // 인천 google map 공통 (국토부)
    public static ArrayList<BaseVo> incheonGoogleMapViewApiMolit(Context context, int iConnectTimeOut, int iTimeOut, String sRouteId, String sRouteIdSub, String sRouteType) throws Exception {
        String sUrl = "http://openapi.tago.go.kr/openapi/service/BusRouteInfoInqireService/getRouteAcctoThrghSttnList?" +
                "ServiceKey=YOUR_SERVICE_KEY" +
                "&cityCode=23&nodeId=&nodeNm=&nodeOrd&&routeId=ICB";
        sUrl += sRouteId;
        sUrl += "&numOfRows=1000";

        String tag = "";
        ArrayList<BaseVo> vos = new ArrayList<BaseVo>();
        String sStationId = "", sStationNm = "", sStationArsNo = "", sStationOrd = "";
        boolean inServiceResult = false;
        try {
            XmlPullParser parser = null;
            int iCnt = 1;
            boolean bRetry;
            do {
                try {
                    String response = getOkHttpClient(iConnectTimeOut, iTimeOut, sUrl, null, null, null, null);
                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    factory.setNamespaceAware(true);
                    parser = factory.newPullParser();
                    parser.setInput(new StringReader(response));
                    bRetry = false;
                } catch (Exception e) {
                    if (iCnt >= 2)
                        throw e;
                    iCnt++;
                    SystemClock.sleep(500);
                    bRetry = true;
                }
                LogHelper.i(TAG, bRetry + "  iCnt   " + iCnt);
            } while (bRetry);

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        tag = parser.getName();
                        if (tag.equals("header")) {
                            inServiceResult = true;
                        }
                        if (tag.equals("item")) {
                            inServiceResult = true;
                        }
                        break;

                    case XmlPullParser.TEXT:
                        if (inServiceResult) {
                            switch (tag) {
                                case "nodenm":
                                    // Unlike the local API, these values are not trimmed.
                                    sStationNm = parser.getText();
                                    break;
                                case "resultCode":
                                    String resultCode = parser.getText();
                                    LogHelper.i(TAG, "resultCode " + resultCode);
                                    // This service reports success as "00", not "0" as the local
                                    // API does.
                                    if (!"00".equals(resultCode)) {
                                        throw new ErrorException("2003");
                                    }
                                    break;
                                case "nodeid":
                                    // Strip the "ICB" prefix so the id matches the form used for
                                    // the DB lookup below.
                                    sStationId = parser.getText().replace("ICB", "");
                                    break;
                                case "nodeord":
                                    sStationOrd = parser.getText();
                                    break;
                                case "nodeno":
                                    sStationArsNo = parser.getText();
                                    break;
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        tag = parser.getName();
                        if (tag.equals("item")) {
                            BaseVo point = new BaseVo();
                            point.setRegion("003");
                            point.setStationId(sStationId);
                            point.setStationName(sStationNm);
                            point.setStationQr(sStationArsNo);
                            point.setStationOrder(sStationOrd);
                            // This source gives no turn or section data, so both are set to empty
                            // strings.
                            point.setTurnStationId("");
                            point.setSectionId("");
                            vos.add(point);

                            sStationId = "";
                            sStationNm = "";
                            sStationArsNo = "";
                            sStationOrd = "";
                            inServiceResult = false;
                        }
                        break;
                }
                eventType = parser.next();
            }

            // DB 의 정류장 정보와 좌표 설정, 좌표가 없는 정류장은 제외
            for (int i = vos.size() - 1; i >= 0; i--) {
                BaseVo vo = vos.get(i);
                vo.setRegion("003");
                vo.setRouteType(sRouteType);
                String sVoStationId = vo.getStationId();
                String sStationIdSub = TextUtils.isEmpty(vo.getStationIdSub()) ? "" : vo.getStationIdSub();
                BaseVo stationIdPk = StationDbHelper.getInstance(context).getStationIdPk(1, "003", sVoStationId, sStationIdSub);
                vo.setStationIdSub(stationIdPk.getStationIdSub());
                vo.setStationArea(stationIdPk.getStationArea());
                vo.setStationType(stationIdPk.getStationType());
                vo.setStationTemp(stationIdPk.getStationTemp());
                // Coordinates come only from the DB. A stop whose latitude or longitude is 0 is
                // removed.
                if (stationIdPk.getLatX() != 0 && stationIdPk.getLongY() != 0) {
                    vo.setLatX(stationIdPk.getLatX());
                    vo.setLongY(stationIdPk.getLongY());
                } else {
                    vos.remove(i);
                }
            }

            return vos;
        } catch (Exception e) {
            throw e;
        }
    }

    // 인천 google map 공통: 홈페이지, 로컬, 국토부 순으로 시도
    public static ArrayList<BaseVo> incheonGoogleMapViewCommon(Context context, String sRouteId, String sRouteIdSub, String sRouteType) throws Exception {
        try {
            // Sources are tried in order: homepage, local API, then the national API with a longer
            // read timeout (2/3, 2/3, 2/5). A failure is only logged and the next source is tried.
            return incheonGoogleMapViewHomepage(context, 2, 3, sRouteId, sRouteIdSub, sRouteType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            return incheonGoogleMapViewApiLocal(context, 2, 3, sRouteId, sRouteIdSub, sRouteType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            return incheonGoogleMapViewApiMolit(context, 2, 5, sRouteId, sRouteIdSub, sRouteType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when all three sources have thrown.
        throw new ErrorException("2003");
    }
}
