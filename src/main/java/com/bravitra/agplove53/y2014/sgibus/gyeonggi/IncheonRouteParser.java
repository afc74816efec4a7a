/*
 * Turns responses from three Incheon bus sources (a homepage JSON endpoint, a local XML API and a
 * Molit XML API) into lists of BaseVo records for route maps, live route views,
 * distance-from-alight views and station arrival boards. Each *Common method calls the homepage,
 * local and Molit variants in that order, returns the first result that does not throw, and throws
 * ErrorException("2003") when all three fail. Each variant fetches with at most two attempts,
 * walks the response while buffering one item's fields at a time, then post-processes the list in
 * steps such as marking the first up/down turn, attaching live buses, computing distances and
 * filling route or station details from StationDatabase. Arrival lists are then sorted with
 * CommonUtil comparators, and some are deduplicated by route id. The methods are static and share
 * no state beyond the TAG log tag.
 */
package com.bravitra.agplove53.y2014.sgibus.gyeonggi;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bravitra.agplove53.y2014.sgibus.database.StationDatabase;
import com.bravitra.agplove53.y2014.sgibus.error.ErrorException;
import com.bravitra.agplove53.y2014.sgibus.location.CoordConverter;
import com.bravitra.agplove53.y2014.sgibus.location.DistanceCalculator;
import com.bravitra.agplove53.y2014.sgibus.location.GeoPoint;
import com.bravitra.agplove53.y2014.sgibus.util.CommonUtil;
import com.bravitra.agplove53.y2014.sgibus.util.Logger;
import com.bravitra.agplove53.y2014.sgibus.vo.BaseVo;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 인천
 * Builds the station list of an Incheon route from one of three sources. It overlays live vehicle
 * positions on that list and adds fields from the local station database.
 * Incheon bus lookups that fetch arrival data for a station and turn it into route records.
 */
public class IncheonRouteParser extends HttpClientHelper  {
    /**
     * Log tag passed to every Logger call in this class. It is a public, non-final static, so
     * assigning it anywhere changes the tag that all methods log under.
     */
    public static String TAG = "IncheonRouteParser";

    // 인천 google map 공통 (로컬)
    public static ArrayList<BaseVo> incheonGoogleMapViewApiLocal(Context context, int iConnectTimeOut, int iTimeOut, String sRouteId, String sRouteIdSub, String sRouteType) throws Exception {
        // Builds map points for one route from the local section-list XML API. Only the first page
        // of up to 1000 rows is requested, so a route with more sections would be cut off. Each
        // itemList becomes one station with converted coordinates, and then the turn station and
        // StationDatabase details are added.
        String sUrl = "http://apis.data.go.kr/6280000/busRouteService/getBusRouteSectionList?" +
                "ServiceKey=YOUR_SERVICE_KEY" +
                "&pageNo=1";
        sUrl += "&numOfRows=1000";
        sUrl += "&routeId=" + sRouteId;

        // tag holds the name of the most recent start or end tag, and TEXT events are filed under
        // it. The s* strings buffer one itemList's fields until its closing tag turns them into a
        // record.
        String tag = "";
        ArrayList<BaseVo> vos = new ArrayList<BaseVo>();
        String sStationId = "", sStationNm = "", sStationArsNo = "", sStationOrd = "", sStationDirCd = "";
        String sStationAdminNm = "";
        String sPosX = "";
        String sPosY = "";
        // Gate for TEXT handling. It opens at a msgHeader or itemList start tag and closes only
        // after an itemList ends, so text outside those blocks is ignored.
        boolean inServiceResult = false;
        try {
            XmlPullParser parser = null;
            int iCnt = 1;
            boolean bRetry;
            // Only the fetch and parser setup are retried, at most twice. iCnt starts at 1, and a
            // first failure raises it to 2, sleeps 500 ms and loops. A second failure finds iCnt
            // >= 2 and rethrows. Exceptions raised while walking the events later are not retried.
            do {
                try {
                    // All request parameters travel in the URL query, so no body, headers or
                    // cookies are passed. The homepage variants pass their form parameters in the
                    // second argument instead.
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
                // Logs whether another attempt follows, together with the counter. For example,
                // "true  iCnt   2" appears after a first failure and "false  iCnt   1" after a
                // first success.
                Logger.i(TAG, bRetry + "  iCnt   " + iCnt);
            } while (bRetry);

            // A single pass over the pull events. START_TAG sets the current tag and the gate,
            // TEXT fills a buffer, and END_TAG of itemList emits a record.
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        tag = parser.getName();
                        // msgHeader also opens the gate, because resultCode sits in the header and
                        // must be checked before any item is read.
                        if (tag.equals("msgHeader")) {
                            inServiceResult = true;
                        }
                        if (tag.equals("itemList")) {
                            inServiceResult = true;
                        }
                        break;

                    case XmlPullParser.TEXT:
                        if (inServiceResult && !parser.isWhitespace()) {
                            switch (tag) {
                                case "BSTOPNM":
                                    sStationNm = parser.getText().trim();
                                    break;
                                case "resultCode":
                                    // Any resultCode other than "0" aborts the parse with
                                    // ErrorException("2003"). The outer catch rethrows it, so
                                    // incheonGoogleMapViewCommon moves on to the Molit source.
                                    String resultCode = parser.getText();
                                    Logger.i(TAG, "resultCode " + resultCode);
                                    if (!"0".equals(resultCode)) {
                                        throw new ErrorException("2003");
                                    }
                                    break;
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
                        // END_TAG also overwrites tag with the closing name. Only an itemList
                        // close builds a record, and every other close leaves the buffers as they
                        // are.
                        if (tag.equals("itemList")) {
                            // "0" 과 "2" 는 up, "1" 은 down, 그 외는 공백
                            String sUpDown = "up";
                            // Traced: "2" fails the "0" test, fails the "1" test and passes the
                            // "2" test, so sUpDown stays "up". A blank or any other code falls
                            // through to "". A blank label counts as a direction change in the
                            // turn search below.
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
                            // The raw DIRCD code is stored next to the mapped up/down label, so
                            // callers can still tell "0" from "2", which both map to "up".
                            point.setRouteDirection(sStationDirCd); // 인천
                            try {
                                // 좌표계 변환, 좌표가 없거나 잘못되면 정류장을 추가하지 않음
                                double tmX = Double.parseDouble(sPosX);
                                double tmY = Double.parseDouble(sPosY);
                                // convert receives two fixed codes and the raw POSX/POSY pair. The
                                // resulting point's Y is stored as LatX and its X as LongY. An
                                // empty POSX or POSY makes parseDouble throw, so the catch drops
                                // the station, and only stations that convert successfully reach
                                // vos.
                                GeoPoint wgsPoint = CoordConverter.convert(3, 0, new GeoPoint(tmX, tmY));
                                point.setLatX(wgsPoint.getY());
                                point.setLongY(wgsPoint.getX());
                                vos.add(point);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Buffers are cleared after every item, so a field missing from the
                            // next itemList stays empty instead of inheriting this station's
                            // value. The gate closes until the next itemList or msgHeader opens
                            // it.
                            sStationDirCd = "";
                            sStationId = "";
                            sStationNm = "";
                            sStationArsNo = "";
                            sStationOrd = "";
                            sStationAdminNm = "";
                            sPosX = "";
                            sPosY = "";
                            inServiceResult = false;
                        }
                        break;
                }
                eventType = parser.next();
            }

            // 회차정류장 ID 정보 설정
            for (int i = 1; i < vos.size(); i++) {
                // Only the first change of up/down between neighbours is marked: the earlier
                // station of that pair gets its own id as TurnStationId, and the loop stops. For
                // example, labels up, up, down, down mark the second station. A list with one
                // station or a single direction marks nothing.
                BaseVo point1 = vos.get(i - 1);
                BaseVo point2 = vos.get(i);
                if (!point1.getUpDown().equals(point2.getUpDown())) {
                    point1.setTurnStationId(point1.getStationId());
                    break;
                }
            }

            // DB 의 정류장 부가 정보 설정
            for (int i = 0; i < vos.size(); i++) {
                // Each station is looked up in StationDatabase by mode 1, region "003", its id and
                // its sub id, with an absent sub id passed as "". The database sub id, type and
                // temp overwrite the record's fields. StationArea keeps the ADMINNM text from the
                // XML, whereas the Molit and homepage builders take the area from the database.
                BaseVo vo = vos.get(i);
                vo.setRegion("003");
                vo.setRouteType(sRouteType);
                String sVoStationId = vo.getStationId();
                String sStationIdSub = TextUtils.isEmpty(vo.getStationIdSub()) ? "" : vo.getStationIdSub();
                // The lookup result's getters are called without a null check, so a record must
                // come back for every station id, including ids the database does not know.
                BaseVo stationIdPk = StationDatabase.getInstance(context).getStationIdPk(1, "003", sVoStationId, sStationIdSub);
                vo.setStationIdSub(stationIdPk.getStationIdSub());
                vo.setStationType(stationIdPk.getStationType());
                vo.setStationTemp(stationIdPk.getStationTemp());
            }

            return vos;
        } catch (Exception e) {
            // The catch only rethrows the same exception, so callers see the original type, such
            // as ErrorException or an I/O or parse failure.
            throw e;
        }
    }

    // 인천 google map 공통 (국토부)
    public static ArrayList<BaseVo> incheonGoogleMapViewApiMolit(Context context, int iConnectTimeOut, int iTimeOut, String sRouteId, String sRouteIdSub, String sRouteType) throws Exception {
        // Builds the map list from the Molit route-stop XML API. The route id is sent with an
        // "ICB" prefix, and station ids come back with that text removed, so they match the bare
        // ids the other sources use. This variant takes coordinates from StationDatabase, not from
        // the response, and sets no up/down labels.
        String sUrl = "http://openapi.tago.go.kr/openapi/service/BusRouteInfoInqireService/getRouteAcctoThrghSttnList?" +
                "ServiceKey=YOUR_SERVICE_KEY" +
                "&cityCode=23&nodeId=&nodeNm=&nodeOrd&&routeId=ICB";
        sUrl += sRouteId;
        sUrl += "&numOfRows=1000";

        String tag = "";
        ArrayList<BaseVo> vos = new ArrayList<BaseVo>();
        String sStationId = "", sStationNm = "", sStationArsNo = "", sStationOrd = "";
        // The gate opens at header (for resultCode) and at item, and closes only at an item's end.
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
                Logger.i(TAG, bRetry + "  iCnt   " + iCnt);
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
                        if (inServiceResult && !parser.isWhitespace()) {
                            switch (tag) {
                                case "nodenm":
                                    sStationNm = parser.getText();
                                    break;
                                case "resultCode":
                                    String resultCode = parser.getText();
                                    Logger.i(TAG, "resultCode " + resultCode);
                                    // The Molit API signals success with "00", whereas the local
                                    // API uses "0". Anything else throws ErrorException("2003"),
                                    // which ends this source.
                                    if (!"00".equals(resultCode)) {
                                        throw new ErrorException("2003");
                                    }
                                    break;
                                case "nodeid":
                                    // replace removes every occurrence of "ICB", not only a
                                    // leading one. For example, "ICB12345" becomes "12345", the
                                    // form used as a StationDatabase key.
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
                            // No direction is read from this API, so UpDown stays unset and no
                            // turn station is searched for. TurnStationId and SectionId are set to
                            // "" so that later readers see a value.
                            BaseVo point = new BaseVo();
                            point.setRegion("003");
                            point.setStationId(sStationId);
                            point.setStationName(sStationNm);
                            point.setStationQr(sStationArsNo);
                            point.setStationOrder(sStationOrd);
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
                // The loop walks backwards so that vos.remove(i) shifts only entries already
                // visited. A station whose database latitude or longitude is 0 is dropped; for
                // example, 10 parsed stations of which 2 have zero coordinates in the database
                // leave 8. The database area overwrites StationArea here.
                BaseVo vo = vos.get(i);
                vo.setRegion("003");
                vo.setRouteType(sRouteType);
                String sVoStationId = vo.getStationId();
                String sStationIdSub = TextUtils.isEmpty(vo.getStationIdSub()) ? "" : vo.getStationIdSub();
                BaseVo stationIdPk = StationDatabase.getInstance(context).getStationIdPk(1, "003", sVoStationId, sStationIdSub);
                vo.setStationIdSub(stationIdPk.getStationIdSub());
                vo.setStationArea(stationIdPk.getStationArea());
                vo.setStationType(stationIdPk.getStationType());
                vo.setStationTemp(stationIdPk.getStationTemp());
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
        // Tries the homepage, then the local API, then the Molit API, with timeout arguments (2,
        // 3), (2, 3) and (2, 5). The first call that returns wins, even if its list is empty. Each
        // failure is only printed, and only when all three throw does the caller get
        // ErrorException("2003").
        try {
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

        throw new ErrorException("2003");
    }

	
	// ==========================
	// 구글 지도
	// ==========================
	// 경로 추출
	public static ArrayList<BaseVo> incheonGoogleMapViewHomepage(Context con, int iConnectTimeOut, int iTimeOut,
																 String sRouteId, String sRouteIdSub, String sRouteType)
																	throws Exception
	{
		// Posts isPc=false plus the route id to the homepage detail endpoint. Its JSON carries
		// both the stop list (viaStopList) and the live buses (busLocList). Stops become lineList
		// and buses become inList, and the buses are then attached to stops before the database
		// details are added.
		String setParam = "isPc=false&routeid=" + sRouteId;

		ArrayList<BaseVo> lineList = new ArrayList<>();
		ArrayList<BaseVo> inList = new ArrayList<>();

		try
		{
			JSONArray viaStopArray = new JSONArray(); // 버스정류장 정보를 가진 객체
			// Stays null until a fetch succeeds. The retry loop either fills it or rethrows, so
			// the bus loop never sees null.
			JSONArray busLocArray = null; // 버스 위치 정보를 가지는 객체
			// 응답
			int iCnt = 1;
			boolean isRetry;

			do
			{
				try
				{
					String response = getOkHttpClient(iConnectTimeOut, iTimeOut, "http://bus.incheon.go.kr/inq/selectRouteDetailInfo.do", setParam, null, null, null);
					JSONObject result = new JSONObject(response);
					viaStopArray = result.getJSONArray("viaStopList");
					// A null busLocList is replaced by an empty array, so the bus loop simply does
					// nothing. A missing viaStopList, in contrast, throws and triggers the retry.
					if (result.isNull("busLocList")) {
						busLocArray = new JSONArray();
					} else {
						busLocArray = result.getJSONArray("busLocList");
					}
					isRetry = false;
				}
				catch (Exception e)
				{
					if (iCnt >= 2)
						throw e;
					iCnt++;
					SystemClock.sleep(500);
					isRetry = true;
				}

				Logger.i(TAG, isRetry + "  iCnt   " + iCnt);
			} while (Boolean.TRUE == isRetry);

			// 정류장 분석
			for (int i = 0; i < viaStopArray.length(); i++)
			{
				JSONObject ob = viaStopArray.getJSONObject(i);

				// Each field falls back to "" when it is absent or JSON null, so the equals calls
				// on these strings during matching never meet null.
				String sStationId = ob.isNull("bstopid") ? "" : ob.getString("bstopid");
				String sStationName = ob.isNull("nodenm") ? "" : ob.getString("nodenm");
				String sCgSt = ob.isNull("congestlevcd") ? "" : ob.getString("congestlevcd");
				String sSpeed = ob.isNull("movavg_trvspd") ? "" : ob.getString("movavg_trvspd");
				String sStationQr = ob.isNull("short_bstopid") ? "" : ob.getString("short_bstopid");
				String sStationOrder = ob.isNull("pathseq") ? "" : ob.getString("pathseq");
				String sUpDown = ob.isNull("dircd") ? "" : ob.getString("dircd");
				// Only dircd "1" maps to down. "0", "2", a blank and any other code map to up, so
				// no stop gets a blank label here, unlike the XML builders.
				String sDirection = "0".equals(sUpDown) ? "up" : "1".equals(sUpDown) ? "down" : "2".equals(sUpDown) ? "up" : "up";

				BaseVo nvItem = new BaseVo();
				nvItem.setRegion("003");
				nvItem.setStationId(sStationId);
				nvItem.setStationName(sStationName);
				nvItem.setStationQr(sStationQr);
				nvItem.setStationOrder(sStationOrder);
				nvItem.setTurnStationId("");
				nvItem.setUpDown(sDirection);
				nvItem.setRouteDirection(sUpDown);
				// The congestion level code and the average travel speed are kept per stop for the
				// map to draw.
				nvItem.setRouteSpeedColor(sCgSt);
				nvItem.setRouteSpeed(sSpeed);
				String latXStr = ob.isNull("lat") ? "" : ob.getString("lat");
				String longYStr = ob.isNull("lng") ? "" : ob.getString("lng");
				try
				{
					// A missing lat or lng leaves "", which makes parseDouble throw, and a 0 value
					// fails the check. Either way the stop is left out of lineList, so bus
					// matching and turn detection only see stops with coordinates.
					nvItem.setLatX(Double.parseDouble(latXStr));
					nvItem.setLongY(Double.parseDouble(longYStr));
					if (nvItem.getLatX() != 0 && nvItem.getLongY() != 0)
						lineList.add(nvItem);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			// 버스 위치 분석
			for (int k = 0; k < busLocArray.length(); k++)
			{
				JSONObject ob = busLocArray.getJSONObject(k);

				String sVehId = ob.isNull("busid") ? "" : ob.getString("busid");
				String sVehNo = ob.isNull("carregno") ? "" : ob.getString("carregno");
				String sStationId = ob.isNull("nodeid") ? "" : ob.getString("nodeid");
				String sCongestion = ob.isNull("congestion") ? "" : ob.getString("congestion");
				String sSeat = ob.isNull("remaind_seat") ? "" : ob.getString("remaind_seat");

				String sUpDown = ob.isNull("dircd") ? "" : ob.getString("dircd");
				String sStationOrder = ob.isNull("pathseq") ? "" : ob.getString("pathseq");

				String eventgb = ob.isNull("evtsubtpcd") ? "" : ob.getString("evtsubtpcd");

				// 이벤트 코드를 정차 플래그로 변환
				String sStopFlag;
				// The event code is translated: "1" becomes "2", "2" becomes "1", "3" becomes "0",
				// and anything else becomes "". The raw code is also kept in RouteDiff, which the
				// matching step reads to decide how to place the bus.
				switch (eventgb)
				{
					case "1":
						sStopFlag = "2";
						break;
					case "2":
						sStopFlag = "1";
						break;
					case "3":
						sStopFlag = "0";
						break;
					default:
						sStopFlag = "";
						break;
				}

				BaseVo item = new BaseVo();
				item.setStationId(sStationId);
				item.setVehicleId1(sVehId);
				item.setVehicleNumber1(sVehNo);
				item.setRouteCategory1("");
				item.setIsLast1("");
				item.setStopFlag1(sStopFlag);
				item.setCurrentArrivalTime1("");

				// The seat count is "-1" unless CommonUtil.getRemainSeatShow accepts the route
				// type, so routes for which it returns false carry "-1" instead of the reported
				// seats.
				String seatCnt = "-1";
				if (CommonUtil.getRemainSeatShow(sRouteType))
					seatCnt=sSeat;

				item.setRemainSeatCnt1(seatCnt);
				item.setCongestion1(sCongestion);
				item.setRouteDirection(sUpDown);
				item.setStationOrder(sStationOrder);
				item.setRouteDiff(eventgb);
				
				Logger.i(TAG, "IncheonParser_오후 3:55_193_incheonRouteRealHomepage="+eventgb+" "+sVehNo);
				inList.add(item);

			}

			// 선회 확인
			for (int m = 1; m < lineList.size(); m++)
			{
				// Same first-change rule as the other builders. Because this variant never
				// produces blank labels, it marks the last stop before the first switch between up
				// and down.
				BaseVo prevItem = lineList.get(m - 1);
				BaseVo nextItem = lineList.get(m);

				if (!prevItem.getUpDown().equals(nextItem.getUpDown()))
				{
					prevItem.setTurnStationId(prevItem.getStationId());
					break;
				}
			}

			// 두 List를 매칭해 보자

			int numCount = 0;

			// 왼쪽을 기준으로 순환

			for (BaseVo item1 : lineList)
			{
				// Every stop is paired with every bus, so each bus is examined lineList.size()
				// times. For event "1" buses the outer stop is ignored and the bus is placed by
				// its order. Every other bus must match the outer stop.
				for (BaseVo item2 : inList)
				{
					if("1".equals(item2.getRouteDiff())){
						// A blank pathseq is read as "0", and a non-digit one leaves iStationOrder
						// at 0, so such a bus can only land on a stop whose order is exactly "0".
						String sStationOrder = TextUtils.isEmpty(item2.getStationOrder())?"0":item2.getStationOrder();
						int iStationOrder = 0;
						try {
							if (TextUtils.isDigitsOnly(sStationOrder))
								iStationOrder = Integer.parseInt(sStationOrder);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The search goes backwards from the bus's own order over at most 20
						// orders and stops below 0, taking the first stop whose order string
						// equals i. For example, pathseq 30 checks 30 down to 11, and pathseq 5
						// checks 5 down to 0. Finding such a stop ends the search whether or not
						// the bus is added there.
						stationLoop:
						for(int i=iStationOrder;i>iStationOrder-20;i--){  //현재 위치로부터 20개 정류장만 체크해
							if(i<0) break;
							for (BaseVo subItem : lineList) {
								String subStationOrder = subItem.getStationOrder();
								if (subStationOrder.equals(String.valueOf(i))) {
									// An empty stop takes the bus with the stop flag forced to
									// "0". On later passes of the outer loop, the same search
									// finds this stop already taken with the bus's id in its list,
									// so the bus is not added again and numCount grows once per
									// bus.
									if (TextUtils.isEmpty(subItem.getDrivingYn()))
									{
										numCount++;
										subItem.setDrivingYn("true");
										subItem.setVehicleId1(item2.getVehicleId1());
										subItem.setVehicleNumber1(item2.getVehicleNumber1());
										subItem.setRouteCategory1(item2.getRouteCategory1());
										subItem.setIsLast1(item2.getIsLast1());
										subItem.setStopFlag1("0");
										subItem.setCurrentArrivalTime1(item2.getCurrentArrivalTime1());
										subItem.setRemainSeatCnt1(item2.getRemainSeatCnt1());
										subItem.setCongestion1(item2.getCongestion1());
										subItem.setRouteRealCount(1);
										break stationLoop;
									}
									else
									{
										// 2번째 운행인지 체크
										if (!subItem.getVehicleId1().contains(item2.getVehicleId1()))
										{
											numCount++;
											// Later buses at a taken stop are appended: ids,
											// categories, seats and congestion are joined with
											// "^", plates with a newline, and RouteRealCount is
											// raised. For example, buses 11 and 22 give VehicleId1
											// "11^22" and a count of 2. The stop flag, last-bus
											// flag and arrival time keep the first bus's values.
											subItem.setVehicleId1(subItem.getVehicleId1() + "^" + item2.getVehicleId1());
											subItem.setVehicleNumber1(subItem.getVehicleNumber1() + "\n" + item2.getVehicleNumber1());
											subItem.setRouteCategory1(subItem.getRouteCategory1() + "^" + item2.getRouteCategory1());
											subItem.setRemainSeatCnt1(subItem.getRemainSeatCnt1() + "^" + item2.getRemainSeatCnt1());
											subItem.setCongestion1(subItem.getCongestion1() + "^" + item2.getCongestion1());
											subItem.setRouteRealCount(subItem.getRouteRealCount() + 1);
										}
										break stationLoop;
									}
								}

							}
						}
					}
					else {
						// All other buses need the same station id and the same raw dircd; every
						// such bus is placed on the station.
						if (item1.getStationId().equals(item2.getStationId())
								&& item1.getRouteDirection().equals(item2.getRouteDirection()))
						{
							// The first bus at a stop copies its own translated stop flag, whereas
							// the order search above always writes "0". A second matching bus is
							// appended the same way as in the order search.
							if (TextUtils.isEmpty(item1.getDrivingYn()))
							{
								numCount++;
								item1.setDrivingYn("true");
								item1.setVehicleId1(item2.getVehicleId1());
								item1.setVehicleNumber1(item2.getVehicleNumber1());
								item1.setRouteCategory1(item2.getRouteCategory1());
								item1.setIsLast1(item2.getIsLast1());
								item1.setStopFlag1(item2.getStopFlag1());
								item1.setCurrentArrivalTime1(item2.getCurrentArrivalTime1());
								item1.setRemainSeatCnt1(item2.getRemainSeatCnt1());
								item1.setCongestion1(item2.getCongestion1());
								item1.setRouteRealCount(1);
							}
							else
							{
								// 2번째 운행인지 체크
								if (!item1.getVehicleId1().contains(item2.getVehicleId1()))
								{
									numCount++;
									item1.setVehicleId1(item1.getVehicleId1() + "^" + item2.getVehicleId1());
									item1.setVehicleNumber1(item1.getVehicleNumber1() + "\n" + item2.getVehicleNumber1());
									item1.setRouteCategory1(item1.getRouteCategory1() + "^" + item2.getRouteCategory1());
									item1.setRemainSeatCnt1(item1.getRemainSeatCnt1() + "^" + item2.getRemainSeatCnt1());
									item1.setCongestion1(item1.getCongestion1() + "^" + item2.getCongestion1());
									item1.setRouteRealCount(item1.getRouteRealCount() + 1);
								}
							}
						}
					}
				}
			} // 각 역 별 데이터를 세팅한다.
			// The log compares placed buses with buses read. The two differ when a bus finds no
			// stop, for example because its station has no coordinates and was dropped, or because
			// its order search matched nothing.
			Logger.i(TAG, "IncheonParser_오후 4:50_297_incheonRouteRealHomepage=2개가 같아야 정상임 "+numCount+" = "+inList.size());
			// 지역, id 추가
			for (BaseVo item : lineList)
			{
				// Runs after matching, so bus data is already in place. The database sub id, area,
				// type and temp overwrite the stop's fields, and a lookup by region "003" is made
				// for each stop.
				item.setRegion("003");
				item.setRouteType(sRouteType);

				String sStationId = item.getStationId();
				String sStationIdSub = TextUtils.isEmpty(item.getStationIdSub())
						? "" : item.getStationIdSub();
				BaseVo pk = StationDatabase.getInstance(con).getStationIdPk(1, "003", sStationId, sStationIdSub);
				item.setStationIdSub(pk.getStationIdSub());
				item.setStationArea(pk.getStationArea());
				item.setStationType(pk.getStationType());
				item.setStationTemp(pk.getStationTemp());
			}

		}
		catch (Exception e)
		{
			throw e;
		}
		return lineList;
	}
	
	// ==========================
	// 맵 로컬
	// ==========================
	// 경로 추출. 공공 데이터 - 인천
	public static ArrayList<BaseVo> incheonRouteAlightDistanceApiLocal(Context con, int iConnectTimeOut, int iTimeOut,
																	   String sRouteId, String sRouteIdSub, String sRouteType, String sStationAlightId, String sStationAlightIdSub, String sStationQr)
																			throws Exception
	{
		// Builds the local-API stop list as incheonGoogleMapViewApiLocal does, then adds a section
		// distance per stop and running distances counted outwards in both directions from the
		// stop whose id equals sStationAlightId.
		String apiUrl="http://apis.data.go.kr/6280000/busRouteService/getBusRouteSectionList?ServiceKey=YOUR_SERVICE_KEY";
		String msgHeaderDefault = "&pageNo=1&numOfRows=1000";

		// Here setParam holds the full request URL, not a request body.
		String setParam = apiUrl+msgHeaderDefault+"&routeId="+sRouteId;

		ArrayList<BaseVo> inList = new ArrayList<>();

		try
		{

			XmlPullParser parser = null; // xml

			// 응답
			int iCnt = 1;
			boolean isRetry;

			do
			{
				try
				{
					String response = getOkHttpClient(iConnectTimeOut, iTimeOut, setParam, null, null, null, null);
					// xml 파서 선언
					XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
					parserFactory.setNamespaceAware(true);
					parser = parserFactory.newPullParser();
					parser.setInput(new StringReader(response));
					isRetry = false;
				}
				catch (Exception e)
				{
					if (iCnt >= 2)
						throw e;
					iCnt++;
					SystemClock.sleep(500);
					isRetry = true;
				}

				Logger.i(TAG, isRetry + "  iCnt   " + iCnt);
			} while (Boolean.TRUE == isRetry);

			int eventType = parser.getEventType();
			boolean isItemList = false;

			// xml tag
			String sCurrentTag = "";
			BaseVo nvItem = null;
			String sDirection = "";
			String sStationId = "";
			String sStationName = "";
			// The incoming sStationQr value is overwritten and reused as the buffer for
			// SHORT_BSTOPID, so only the parsed value reaches the records.
			sStationQr = "";
			String sStationOrder = "";
			String sStationArea = "";
			String sPosX = "";
			String sPosY = "";

			// xml 읽기
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				switch (eventType)
				{
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						sCurrentTag = parser.getName();

						if (sCurrentTag.equals("msgHeader"))
							isItemList = true;

						if (sCurrentTag.equals("itemList"))
							isItemList = true;

						break;

					case XmlPullParser.TEXT:
						if (isItemList && !parser.isWhitespace())
						{
							switch (sCurrentTag)
							{
								case "resultCode":
									String sResultCode = parser.getText();
									Logger.i(TAG, "resultCode "+sResultCode);
									if (!"0".equals(sResultCode))
									throw new ErrorException("2003");
								break;
								case "DIRCD":
									sDirection = parser.getText().trim();
									break;
								case "BSTOPID":
									sStationId = parser.getText().trim();
									break;
								case "BSTOPNM":
									sStationName = parser.getText().trim();
									break;
								case "BSTOPSEQ":
									sStationOrder = parser.getText().trim();
									break;
								case "ADMINNM":
									sStationArea = parser.getText().trim();
									break;
								case "SHORT_BSTOPID":
									sStationQr = parser.getText().trim();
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
						sCurrentTag = parser.getName();

						if (sCurrentTag.equals("itemList"))
						{
							isItemList = false;

							// "0" and "2" map to up, "1" maps to down, and any other code maps to
							// "". A blank label takes part in the turn search like any other
							// value.
							String sUpDown = "0".equals(sDirection) ? "up" : "1".equals(sDirection) ? "down" : "2".equals(sDirection) ? "up" : "";

							nvItem = new BaseVo();
							nvItem.setRegion("003");
							nvItem.setStationId(sStationId);
							nvItem.setStationName(sStationName);
							nvItem.setStationQr(sStationQr);
							nvItem.setStationOrder(sStationOrder);
							nvItem.setStationArea(sStationArea);
							nvItem.setUpDown(sUpDown);
							nvItem.setRouteDirection(sDirection);
							try
							{
								double posX = Double.parseDouble(sPosX);
								double posY = Double.parseDouble(sPosY);
								// 좌표 변환
								GeoPoint wgsPoint = CoordConverter.convert(3, 0, new GeoPoint(posX, posY));
								// The converted point's Y is stored as LatX and its X as LongY.
								// Empty or bad POSX/POSY text throws inside the try, so that
								// station is not added and never gets a distance.
								nvItem.setLatX(wgsPoint.getY());
								nvItem.setLongY(wgsPoint.getX());
								inList.add(nvItem);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}

							// 초기화
							sDirection = "";
							sStationId = "";
							sStationName = "";
							sStationQr = "";
							sStationOrder = "";
							sStationArea= "";
							sPosX = "";
							sPosY = "";
						}
						break;
					default:
						break;
				}
				eventType = parser.next();
			}

			// 선회 확인
			for (int m = 1; m < inList.size(); m++)
			{
				// Marks only the first station whose label differs from the next one's, using the
				// station's own id as TurnStationId.
				BaseVo prevItem = inList.get(m - 1);
				BaseVo nextItem = inList.get(m);

				if (!prevItem.getUpDown().equals(nextItem.getUpDown()))
				{
					prevItem.setTurnStationId(prevItem.getStationId());
					break;
				}
			}

			// 각 역별 지역, 노선, id 추가
			for (int j = 0; j < inList.size(); j++)
			{
				// Database lookup by region "003", station id and sub id. Sub id, type and temp
				// are replaced, while StationArea keeps the XML ADMINNM value.
				BaseVo item = inList.get(j);

				item.setRegion("003");
				item.setRouteType(sRouteType);

				sStationId = item.getStationId();
				String sStationIdSub = TextUtils.isEmpty(item.getStationIdSub())
						? "" : item.getStationIdSub();
				BaseVo pk = StationDatabase.getInstance(con).getStationIdPk(1, "003", sStationId, sStationIdSub);
				item.setStationIdSub(pk.getStationIdSub());
				item.setStationType(pk.getStationType());
				item.setStationTemp(pk.getStationTemp());
			}
			// 각 역 별 구간거리 세팅
			for (int i = 1; i < inList.size(); i++)
			{
				try
				{
					// A stop's SectDistance is the distance from the previous stop in the list to
					// this one, from DistanceCalculator.distanceNew with the "meter" unit
					// argument, stored as a string. The first stop gets none. Because stops
					// without coordinates were dropped, a section can span a gap where a stop is
					// missing.
					String sectDistance = "" + DistanceCalculator
							.distanceNew(
									inList.get(i - 1).getLatX(),
									inList.get(i - 1).getLongY(),
									inList.get(i).getLatX(),
									inList.get(i).getLongY(),
									"meter"
							); // 구간거리를 문자열로
					inList.get(i).setSectDistance(sectDistance); // 구간 거리 세팅
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			// 하차역부터 최초까지 누적거리, 소요시간 생성

			boolean isCoord = false;
			// Walking from the last stop towards the first, nothing happens until the alight stop
			// is met. Each earlier stop then adds the section of the stop just after it. For
			// example, with A→B 100 and B→C 200 and alight at C, B gets 200 and A gets 300.
			double dbSum = 0.0;

			for (int j = inList.size() - 1; j >= 0; j--)
			{
				try
				{
					BaseVo item = inList.get(j);
					sStationId = item.getStationId();

					try
					{
						// 하차역 찾음
						if (sStationAlightId.equals(sStationId))
						{
							isCoord = true;
							continue;
						}

						if (!isCoord)
							continue;

						// 누적 거리, 시간 생성
						dbSum = Double.parseDouble(inList.get(j + 1).getSectDistance()) + dbSum;
						// The (int) cast truncates, so 250.9 is stored as "250".
						// SectDistanceMinute is set to "" because no travel time is computed.
						item.setSectDistanceAdd("" + (int) dbSum);
						item.setSectDistanceMinute("");
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			// The sum and flag are reset so the forward pass starts again from zero at the alight
			// stop.
			dbSum = 0.0;
			isCoord = false;

			// 하차역부터 마지막까지 누적거리, 소요시간 생성

			for (int k = 0; k < inList.size(); k++)
			{
				// Going forwards from the alight stop, each later stop adds its own section. With
				// C→D 300 and D→E 50, D gets 300 and E gets 350. If no stop has the alight id,
				// neither pass sets any running distance.
				try
				{
					BaseVo item = inList.get(k);

					// 하차역과 매칭
					if (sStationAlightId.equals(item.getStationId()))
					{
						isCoord = true;
						continue;
					}

					if (!isCoord)
						continue;

					// 누적거리 세팅
					dbSum = Double.parseDouble(item.getSectDistance()) + dbSum;
					item.setSectDistanceAdd("" + (int) dbSum);
					item.setSectDistanceMinute("");
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		catch (Exception e)
		{
			throw e;
		}

		return inList;
	}




	/**
	 * Same distance output as the local variant, but the stop list comes from the Molit API and
	 * coordinates from StationDatabase. Stops the database gives zero coordinates are dropped
	 * before any distance is computed. No up/down labels or turn station are produced here.
	 */
	public static ArrayList<BaseVo> incheonRouteAlightDistanceApiMolit(Context context, int iConnectTimeOut, int iTimeOut, String sRouteId, String sRouteIdSub, String sRouteType, String sStationIdKey, String sStationIdSubKey, String sStationQrKey) throws Exception {

		String sUrl = "http://openapi.tago.go.kr/openapi/service/BusRouteInfoInqireService/getRouteAcctoThrghSttnList?ServiceKey=YOUR_SERVICE_KEY&cityCode=23&nodeId=&nodeNm=&nodeOrd&&routeId=";
		sUrl += "ICB";
		sUrl += sRouteId;

		// The Molit request asks for up to 1000 rows in a single page.
		String sUrlPage = sUrl + "&numOfRows=1000";

		ArrayList<BaseVo> stations = new ArrayList<BaseVo>();

		try {
			XmlPullParser parser = null;
			boolean bRetry;
			int iCnt = 1;

			do {
				try {
					String response = HttpClientHelper.getOkHttpClient(iConnectTimeOut, iTimeOut, sUrlPage, null, null, null, null);

					XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
					parserCreator.setNamespaceAware(true);
					parser = parserCreator.newPullParser();
					parser.setInput(new StringReader(response));

					bRetry = false;
				}
				catch (Exception e) {
					// Same two-attempt scheme: the first failure raises iCnt to 2, sleeps 500 ms
					// and retries, and the second failure rethrows.
					if (iCnt < 2) {
						bRetry = true;
						iCnt++;

						SystemClock.sleep(500);
					}
					else {
						throw e;
					}
				}

				Logger.i(TAG, bRetry + "  iCnt   " + iCnt);
			} while(bRetry);

			String tagName = "";

			BaseVo baseVo = null;
			String sStationId = "";
			String sStationName = "";
			String sStationQr = "";
			String sStationOrder = "";

			int parserEvent = parser.getEventType();
			boolean bHeader = false;

			while (parserEvent != XmlPullParser.END_DOCUMENT) {
				switch (parserEvent) {
					case XmlPullParser.START_TAG:
						tagName = parser.getName();
						if (tagName.equals("header")) {
							bHeader = true;
						}
						if (tagName.equals("item")) {
							bHeader = true;
						}
						break;

					case XmlPullParser.TEXT:
						if (bHeader && !parser.isWhitespace()) {
							final String xpp_text;

							switch (tagName) {
								case "nodeid":
									xpp_text = parser.getText();
									// The "ICB" text is stripped so that the id matches
									// StationDatabase keys and the sStationIdKey passed in by the
									// caller.
									sStationId = xpp_text.replace("ICB", "");
									break;

								case "nodeno":
									xpp_text = parser.getText();
									sStationQr = xpp_text;
									break;
								case "nodenm":
									xpp_text = parser.getText();
									sStationName = xpp_text;
									break;

								case "nodeord":
									xpp_text = parser.getText();
									sStationOrder = xpp_text;
									break;

								case "resultCode":
									xpp_text = parser.getText();
									Logger.i(TAG, "resultCode " + xpp_text);

									if (!"00".equals(xpp_text)) {
										throw new ErrorException("2003");
									}
									break;
							}
						}
						break;

					case XmlPullParser.END_TAG:
						tagName = parser.getName();
						if (tagName.equals("item")) {
							// The gate closes at each item's end, so whitespace or stray text
							// between items is not filed under the last tag.
							bHeader = false;
							baseVo = new BaseVo();

							baseVo.setRegion("003");
							baseVo.setStationId(sStationId);
							baseVo.setStationName(sStationName);
							baseVo.setStationQr(sStationQr);
							baseVo.setStationOrder(sStationOrder);
							baseVo.setTurnStationId("");
							baseVo.setSectionId("");
							stations.add(baseVo);

							sStationId = "";
							sStationName = "";
							sStationQr = "";
							sStationOrder = "";
						}
						break;
				}
				parserEvent = parser.next();
			}

			// 1. 위치 좌표 붙임
			for (int i = stations.size() - 1; i >= 0; i--) {
				// The loop walks backwards so that removing a stop with zero database coordinates
				// does not shift the stops still to be visited.
				BaseVo station = stations.get(i);
				station.setRegion("003");
				station.setRouteType(sRouteType);

				String stationId = station.getStationId();
				String stationIdSub = TextUtils.isEmpty(station.getStationIdSub()) ? "" : station.getStationIdSub();

				BaseVo stationVo = StationDatabase.getInstance(context).getStationIdPk(1, "003", stationId, stationIdSub);

				station.setStationIdSub(stationVo.getStationIdSub());
				station.setStationArea(stationVo.getStationArea());
				station.setStationType(stationVo.getStationType());
				station.setStationTemp(stationVo.getStationTemp());

				if (stationVo.getLatX() != 0 && stationVo.getLongY() != 0) {
					station.setLatX(stationVo.getLatX());
					station.setLongY(stationVo.getLongY());
				}
				else {
					stations.remove(i);
				}
			}

			// 2. 구간거리 구함
			for (int i = 1; i < stations.size(); i++) {
				int j = i - 1;
				try {
					// Stop i gets the distance from stop i - 1. A failure for one pair is printed
					// and leaves that stop without a section, which the running-distance passes
					// then skip through their catch.
					String sectDistance = DistanceCalculator.distanceNew(stations.get(j).getLatX(), stations.get(j).getLongY(), stations.get(i).getLatX(), stations.get(i).getLongY(), "meter") + "";
					stations.get(i).setSectDistance(sectDistance);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}

			// 3. 선택노드 전 거리계산
			double distance = 0;
			Boolean bFind = false;

			// Backward pass as in the local variant. The key stop sets bFind and is itself
			// skipped, and each stop before it adds the section of its successor, truncated to an
			// int.
			for (int i = stations.size() - 1; i >= 0; i--) {
				try {
					BaseVo baseVo_Map1 = stations.get(i);
					String stationId = baseVo_Map1.getStationId();

					if (sStationIdKey.equals(stationId)) {
						bFind = true;
					}
					else if (bFind) {
						double distanceBase = Double.parseDouble(stations.get(i + 1).getSectDistance());

						distance += distanceBase;
						baseVo_Map1.setSectDistanceAdd((int) distance + "");
						baseVo_Map1.setSectDistanceMinute("");
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}

			// 4. 선택노드 후 거리계산
			distance = 0;
			bFind = false;

			// Forward pass from the key stop. Each later stop adds its own section to the running
			// total, so the totals grow with distance from the key stop.
			for (int i = 0; i < stations.size(); i++) {
				try {
					BaseVo baseVo_Map1 = stations.get(i);
					String stationId = baseVo_Map1.getStationId();

					if (sStationIdKey.equals(stationId)) {
						bFind = true;
					}
					else if (bFind) {
						double distanceBase = Double.parseDouble(baseVo_Map1.getSectDistance());
						distance += distanceBase;

						baseVo_Map1.setSectDistanceAdd((int) distance + "");
						baseVo_Map1.setSectDistanceMinute("");
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		catch (Exception e) {
			throw e;
		}

		return stations;
	}

	public static ArrayList<BaseVo> incheonRouteAlightDistanceCommon(Context context, String sRouteId, String sRouteIdSub, String sRouteType, String sStationId, String sStationIdSub, String sStationQr) throws Exception {
		// Fallback chain for the distance view: homepage, local API, then Molit, with timeout
		// arguments (2, 3), (2, 3) and (2, 5). Each failure is printed before the next source is
		// tried, and ErrorException("2003") is thrown only after all three fail.
		ArrayList<BaseVo> baseVoList = null;

		try {
			baseVoList = IncheonRouteParser.incheonRouteAlightDistanceHomepage(context, 2, 3, sRouteId, sRouteIdSub, sRouteType, sStationId, sStationIdSub, sStationQr);
		}
		catch (Exception e) {
			e.printStackTrace();

			try {
				baseVoList = IncheonRouteParser.incheonRouteAlightDistanceApiLocal(context, 2, 3, sRouteId, sRouteIdSub, sRouteType, sStationId, sStationIdSub, sStationQr);
			}
			catch (Exception e1) {
				e1.printStackTrace();

				try {
					baseVoList = IncheonRouteParser.incheonRouteAlightDistanceApiMolit(context, 2, 5, sRouteId, sRouteIdSub, sRouteType, sStationId, sStationIdSub, sStationQr);
				}
				catch (Exception e2) {
					e2.printStackTrace();

					throw new ErrorException("2003");
				}
			}
		}

		return baseVoList;
	}

	public static ArrayList<BaseVo> incheonRouteAlightDistanceHomepage(Context context, int iConnectTimeOut, int iTimeOut, String sRouteId, String sRouteIdSub, String sRouteType, String sStationIdKey, String sStationIdSubKey, String sStationQrKey) throws Exception {

		// Homepage variant of the distance view. It reads stops and live buses from one JSON
		// reply, places the buses as incheonGoogleMapViewHomepage does, adds database details,
		// then computes section and running distances from the stop whose id equals sStationIdKey.
		String sUrl = "http://bus.incheon.go.kr/inq/selectRouteDetailInfo.do";
		String sParam = "isPc=false&routeid=" + sRouteId;

		ArrayList<BaseVo> homePages = new ArrayList<BaseVo>();
		ArrayList<BaseVo> busLocations = new ArrayList<BaseVo>();
		try {
			JSONArray viaStopArray = new JSONArray();
			JSONArray busLocArray = new JSONArray();

			boolean bRetry;
			int iCnt = 1;

			do {
				try {
					String json = HttpClientHelper.getOkHttpClient(iConnectTimeOut, iTimeOut, sUrl, sParam, null, null, null);

					JSONObject jObject = new JSONObject(json);

					viaStopArray = jObject.getJSONArray("viaStopList");
					// A null busLocList becomes an empty array, so a route with no running buses
					// still yields a stop list.
					if (jObject.isNull("busLocList")) busLocArray = new JSONArray();
					else busLocArray = jObject.getJSONArray("busLocList");

					bRetry = false;
				}
				catch (Exception e) {
					if (iCnt < 2) {
						bRetry = true;
						iCnt++;

						SystemClock.sleep(500);
					}
					else {
						throw e;
					}
				}

				Logger.i(TAG, bRetry + "  iCnt   " + iCnt);
			} while(bRetry);

			// 1. 노드목록 생성
			for (int i = 0; i < viaStopArray.length(); i++) {
				JSONObject jObject_ = viaStopArray.getJSONObject(i);

				String stationId = "";
				if (!jObject_.isNull("bstopid")) stationId = jObject_.getString("bstopid");

				String stationName = "";
				if (!jObject_.isNull("nodenm")) stationName = jObject_.getString("nodenm");

				String routeSpeedColor = "";
				if (!jObject_.isNull("congestlevcd")) routeSpeedColor = jObject_.getString("congestlevcd");

				String movavg_trvspd = "";
				if (!jObject_.isNull("movavg_trvspd")) movavg_trvspd = jObject_.getString("movavg_trvspd");

				String sShort_bstopid = "";
				if (!jObject_.isNull("short_bstopid")) sShort_bstopid = jObject_.getString("short_bstopid");

				String sPathseq = "";
				if (!jObject_.isNull("pathseq")) sPathseq = jObject_.getString("pathseq");

				String sDircd = "";
				if (!jObject_.isNull("dircd")) sDircd = jObject_.getString("dircd");

				String upDown;

				// Only "1" becomes down, and every other code, including a blank, becomes up.
				if ("0".equals(sDircd)) {
					upDown = "up";
				}
				else if ("1".equals(sDircd)) {
					upDown = "down";
				}
				else if ("2".equals(sDircd)) {
					upDown = "up";
				}
				else {
					upDown = "up";
				}

				BaseVo baseVo = new BaseVo();
				baseVo.setRegion("003");
				baseVo.setStationId(stationId);
				baseVo.setStationName(stationName);
				baseVo.setStationQr(sShort_bstopid);
				baseVo.setStationOrder(sPathseq);
				baseVo.setTurnStationId("");
				baseVo.setUpDown(upDown);
				baseVo.setRouteDirection(sDircd);
				baseVo.setRouteSpeedColor(routeSpeedColor);
				baseVo.setRouteSpeed(movavg_trvspd);

				final String lat = jObject_.isNull("lat") ? "" : jObject_.getString("lat");
				final String lng = jObject_.isNull("lng") ? "" : jObject_.getString("lng");

				try {
					baseVo.setLatX(Double.parseDouble(lat));
					baseVo.setLongY(Double.parseDouble(lng));

					// A stop is kept only if both coordinates parse and neither is 0. Stops
					// without coordinates are therefore absent from the distance list, not given a
					// zero section.
					if (baseVo.getLatX() != 0 && baseVo.getLongY() != 0) {
						homePages.add(baseVo);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}

			// 1. gps 목록생성
			for (int i = 0; i < busLocArray.length(); i++) {
				JSONObject jObject_PathGps = busLocArray.getJSONObject(i);

				String sBusid = "";
				if (!jObject_PathGps.isNull("busid")) sBusid = jObject_PathGps.getString("busid");

				String sCarregno = "";
				if (!jObject_PathGps.isNull("carregno")) sCarregno = jObject_PathGps.getString("carregno");

				String sNodeid = "";
				if (!jObject_PathGps.isNull("nodeid")) sNodeid = jObject_PathGps.getString("nodeid");

				String sCongestion = "";
				if (!jObject_PathGps.isNull("congestion")) sCongestion = jObject_PathGps.getString("congestion");

				String sRemaind_seat = "";
				if (!jObject_PathGps.isNull("remaind_seat")) sRemaind_seat = jObject_PathGps.getString("remaind_seat");

				String sDircd = "";
				if (!jObject_PathGps.isNull("dircd")) sDircd = jObject_PathGps.getString("dircd");

				String sPathseq = "";
				if (!jObject_PathGps.isNull("pathseq")) sPathseq = jObject_PathGps.getString("pathseq");

				String sEvtsubtpcd = "";
				if (!jObject_PathGps.isNull("evtsubtpcd")) sEvtsubtpcd = jObject_PathGps.getString("evtsubtpcd");
				String stopflag;

				// The event code maps "1" to "2", "2" to "1" and "3" to "0", and anything else to
				// "". The raw code stays in RouteDiff for the placement step.
				switch (sEvtsubtpcd) {
					case "1":
						stopflag = "2";
						break;

					case "2":
						stopflag = "1";
						break;

					case "3":
						stopflag = "0";
						break;

					default:
						stopflag = "";
						break;
				}

				BaseVo baseVo = new BaseVo();

				baseVo.setStationId(sNodeid);   // gps 있는 station

				baseVo.setVehicleId1(sBusid);
				baseVo.setVehicleNumber1(sCarregno);

				baseVo.setRouteCategory1("");

				baseVo.setIsLast1("");
				baseVo.setCurrentArrivalTime1("");

				// Seats are replaced with "-1" when CommonUtil.getRemainSeatShow rejects the route
				// type.
				baseVo.setRemainSeatCnt1(CommonUtil.getRemainSeatShow(sRouteType) ? sRemaind_seat : "-1");
				baseVo.setCongestion1(sCongestion);

				baseVo.setRouteDirection(sDircd);

				baseVo.setStationOrder(sPathseq);
				baseVo.setRouteDiff(sEvtsubtpcd);
				baseVo.setStopFlag1(stopflag);

				Logger.i(TAG, "IncheonParser_오후 3:55_193_incheonRouteRealHomepage=" + sEvtsubtpcd + " " + sCarregno);

				busLocations.add(baseVo);
			}

			// 2. 회차 정류장 표시
			for (int i = 1; i < homePages.size(); i++) {
				// Marks the last stop before the first change of up/down label as the turn stop,
				// then stops looking.
				BaseVo baseVo_Map = homePages.get(i - 1);
				if (!baseVo_Map.getUpDown().equals(homePages.get(i).getUpDown())) {
					baseVo_Map.setTurnStationId(baseVo_Map.getStationId());
					break;
				}
			}

			int iCount = 0;
			// 3. 매칭시킴
			for (BaseVo map1 : homePages) {
				for (BaseVo baseVo_Map : busLocations) {
					// Event "1" buses are placed by order: pathseq is read as an int (0 when blank
					// or not digits) and stop orders are checked from it down over at most 20
					// values, stopping below 0. Other buses must share the outer stop's station id
					// and raw dircd.
					if ("1".equals(baseVo_Map.getRouteDiff())) { // 순번 기준으로 최근 20개 정류장에서 찾음
						String sPathseq = TextUtils.isEmpty(baseVo_Map.getStationOrder()) ? "0" : baseVo_Map.getStationOrder();
						int iOrder = 0;

						try {
							if (TextUtils.isDigitsOnly(sPathseq)) {
								iOrder = Integer.parseInt(sPathseq);
							}
							else {
								iOrder = 0;
							}
						}
						catch (Exception e) {
							e.printStackTrace();
						}

						orderLoop:
						for (int z = iOrder; z > iOrder - 20; z--) {
							if (z < 0) {
								break;
							}
							for (BaseVo map3 : homePages) {
								if (map3.getStationOrder().equals(String.valueOf(z))) {
									// The first bus on a stop sets DrivingYn and forces the stop
									// flag to "0". Later passes of the outer loop find the bus's
									// id already present and add nothing.
									if (TextUtils.isEmpty(map3.getDrivingYn())) {
										iCount++;
										map3.setDrivingYn("true"); // 첫 번째면 도착예정차라 체크해줌

										map3.setVehicleId1(baseVo_Map.getVehicleId1());
										map3.setVehicleNumber1(baseVo_Map.getVehicleNumber1());

										map3.setRouteCategory1(baseVo_Map.getRouteCategory1());
										map3.setIsLast1(baseVo_Map.getIsLast1());

										map3.setStopFlag1("0");
										map3.setCurrentArrivalTime1(baseVo_Map.getCurrentArrivalTime1());
										map3.setRemainSeatCnt1(baseVo_Map.getRemainSeatCnt1());

										map3.setCongestion1(baseVo_Map.getCongestion1());
										map3.setRouteRealCount(1);
									}
									else // 두 번째부터는 ^ 나 \n 으로 붙임
									{
										if (!(map3.getVehicleId1().contains(baseVo_Map.getVehicleId1()))) {
											iCount++;
											map3.setVehicleId1(map3.getVehicleId1() + "^" + baseVo_Map.getVehicleId1());
											map3.setVehicleNumber1(map3.getVehicleNumber1() + "\n" + baseVo_Map.getVehicleNumber1());
											map3.setRouteCategory1(map3.getRouteCategory1() + "^" + baseVo_Map.getRouteCategory1());
											map3.setRemainSeatCnt1(map3.getRemainSeatCnt1() + "^" + baseVo_Map.getRemainSeatCnt1());
											map3.setCongestion1(map3.getCongestion1() + "^" + baseVo_Map.getCongestion1());
											map3.setRouteRealCount(map3.getRouteRealCount() + 1);
										}
									}

									// The break sits outside the empty/taken branches, so the
									// search ends at the first stop with a matching order even
									// when nothing is added there.
									break orderLoop;
								}
							}
						}
					}
					else {
						// The other vehicles match on both station id and direction.
						if (map1.getStationId().equals(baseVo_Map.getStationId())) {
							if (map1.getRouteDirection().equals(baseVo_Map.getRouteDirection())) {
								// The first matching bus copies its own translated stop flag. A
								// different bus at the same stop and direction is appended with
								// "^" or newline separators, and the count is raised.
								if (TextUtils.isEmpty(map1.getDrivingYn())) {
									iCount++;
									map1.setDrivingYn("true"); // 첫 번째면 도착예정차라 체크해줌

									map1.setVehicleId1(baseVo_Map.getVehicleId1());
									map1.setVehicleNumber1(baseVo_Map.getVehicleNumber1());

									map1.setRouteCategory1(baseVo_Map.getRouteCategory1());
									map1.setIsLast1(baseVo_Map.getIsLast1());

									map1.setStopFlag1(baseVo_Map.getStopFlag1());
									map1.setCurrentArrivalTime1(baseVo_Map.getCurrentArrivalTime1());
									map1.setRemainSeatCnt1(baseVo_Map.getRemainSeatCnt1());

									map1.setCongestion1(baseVo_Map.getCongestion1());
									map1.setRouteRealCount(1);
								}
								else // 두 번째부터는 ^ 나 \n 으로 붙임
								{
									if (!(map1.getVehicleId1().contains(baseVo_Map.getVehicleId1()))) {
										iCount++;
										map1.setVehicleId1(map1.getVehicleId1() + "^" + baseVo_Map.getVehicleId1());
										map1.setVehicleNumber1(map1.getVehicleNumber1() + "\n" + baseVo_Map.getVehicleNumber1());
										map1.setRouteCategory1(map1.getRouteCategory1() + "^" + baseVo_Map.getRouteCategory1());
										map1.setRemainSeatCnt1(map1.getRemainSeatCnt1() + "^" + baseVo_Map.getRemainSeatCnt1());
										map1.setCongestion1(map1.getCongestion1() + "^" + baseVo_Map.getCongestion1());
										map1.setRouteRealCount(map1.getRouteRealCount() + 1);
									}
								}
							}
						}
					}
				}
			}

			// The log compares placed buses with buses read; a bus whose station has no kept stop
			// is the usual cause of a mismatch.
			Logger.i(TAG, "IncheonParser_오후 4:50_297_incheonRouteRealHomepage=2개가 같아야 정상임 " + iCount + " = " + busLocations.size());

			// 4. 정류장 정보 붙임
			for (BaseVo baseVo_Home : homePages) {
				// Database details are added before the distances, so the records returned carry
				// both.
				baseVo_Home.setRegion("003");
				baseVo_Home.setRouteType(sRouteType);

				String stationId = baseVo_Home.getStationId();
				String stationIdSub = TextUtils.isEmpty(baseVo_Home.getStationIdSub()) ? "" : baseVo_Home.getStationIdSub();

				BaseVo stationVo = StationDatabase.getInstance(context).getStationIdPk(1, "003", stationId, stationIdSub);

				baseVo_Home.setStationIdSub(stationVo.getStationIdSub());
				baseVo_Home.setStationArea(stationVo.getStationArea());
				baseVo_Home.setStationType(stationVo.getStationType());
				baseVo_Home.setStationTemp(stationVo.getStationTemp());
			}

			// 5. 구간거리 구함
			for (int i = 1; i < homePages.size(); i++) {
				int j = i - 1;
				try {
					// Section distances use the homepage coordinates of consecutive kept stops.
					String sectDistance = DistanceCalculator.distanceNew(homePages.get(j).getLatX(), homePages.get(j).getLongY(), homePages.get(i).getLatX(), homePages.get(i).getLongY(), "meter") + "";
					homePages.get(i).setSectDistance(sectDistance);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}

			// 6. 선택노드 전 거리계산
			double distance = 0;
			Boolean bFind = false;

			// Same backward and forward accumulation as the other distance builders, keyed on
			// sStationIdKey. Stops on the far side of the key get growing truncated totals, and
			// the key stop itself gets none.
			for (int i = homePages.size() - 1; i >= 0; i--) {
				try {
					BaseVo baseVo_Map1 = homePages.get(i);
					String stationId = baseVo_Map1.getStationId();

					if (sStationIdKey.equals(stationId)) {
						bFind = true;
					}
					else if (bFind) {
						double distanceBase = Double.parseDouble(homePages.get(i + 1).getSectDistance());

						distance += distanceBase;
						baseVo_Map1.setSectDistanceAdd((int) distance + "");
						baseVo_Map1.setSectDistanceMinute("");
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}

			// 7. 선택노드 후 거리계산
			distance = 0;
			bFind = false;

			for (int i = 0; i < homePages.size(); i++) {
				try {
					BaseVo baseVo_Map1 = homePages.get(i);
					String stationId = baseVo_Map1.getStationId();

					if (sStationIdKey.equals(stationId)) {
						bFind = true;
					}
					else if (bFind) {
						double distanceBase = Double.parseDouble(baseVo_Map1.getSectDistance());
						distance += distanceBase;

						baseVo_Map1.setSectDistanceAdd((int) distance + "");
						baseVo_Map1.setSectDistanceMinute("");
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		catch (Exception e) {
			throw e;
		}

		return homePages;
	}




    public static ArrayList<BaseVo> incheonRouteRealApiLocal(Context context, int iConnectTimeOut, int iTimeOut, String sRouteId, String sRouteIdSub, String sRouteType) throws Exception {
        // Live route view from the local API. Stops come from the section list without
        // coordinates, buses from incheonRouteRealPositionApiLocal, and the two are matched in up
        // to two passes before the turn stop and database details are added.
        String requestUrl = null;
        String url = "http://apis.data.go.kr/6280000/busRouteService/getBusRouteSectionList?ServiceKey=YOUR_SERVICE_KEY"; //서비스 URL
        url = url + "&pageNo=" + "1";
        url = url + "&numOfRows=" + "1000";
        requestUrl = url + "&routeId=" + sRouteId;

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
            boolean bRetry = false;
            // bRetry true means "try again". iCnt starts at 1, so a failure gets one retry
            // after 500 ms and a second failure is rethrown, for at most two requests. Only the
            // fetch and parser setup are retried. Errors while walking the events are not.
            do {
                try {
                    String sResponseBody = HttpClientHelper.getOkHttpClient(iConnectTimeOut, iTimeOut, requestUrl, null, null, null, null);
                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    factory.setNamespaceAware(true);

                    xpp = factory.newPullParser();
                    xpp.setInput(new StringReader(sResponseBody));

                    bRetry = false;
                } catch (Exception e) {
                    if (iCnt >= 2) {
                        throw e;
                    } else {
                        iCnt++;
                        SystemClock.sleep(500);
                        bRetry = true;
                    }
                }
                Logger.i(TAG, bRetry + "  iCnt   " + iCnt);
            } while (bRetry);

            int eventType = xpp.getEventType();
            String tag_name = "";
            // openTag acts as a flag: "y" while inside msgHeader or an itemList, "" after an
            // itemList ends.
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
                            // "0" and "2" map to up, "1" maps to down, and any other code leaves
                            // "". The raw code stays in RouteDirection, because matching compares
                            // it with each bus's DIRCD.
                            String upDown = "";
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
                            // No coordinates are read here, so every itemList becomes a stop,
                            // unlike the map builders, which drop stops that have no coordinates.
                            aBaseVoResult.add(baseVo);
                            routeDirection = "";
                            stationId = "";
                            stationName = "";
                            stationQr = "";
                            stationOrder = "";
                            stationArea = "";
                        }
                        break;
                    case XmlPullParser.TEXT:
                        if (!openTag.equals("") && !xpp.isWhitespace()) {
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

            // First pass: a stop takes the first bus with the same station id and raw direction,
            // then breaks. Each stop therefore holds at most one bus here, and iCnt2 counts the
            // stops that got one.
            int iCnt2 = 0;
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
                            baseVo.setVehicleNumber1(baseVo.getVehicleNumber1() + "\n" + baseVo2.getVehicleNumber1());
                            baseVo.setRouteCategory1(baseVo.getRouteCategory1() + "^" + baseVo2.getRouteCategory1());
                            baseVo.setRemainSeatCnt1(baseVo.getRemainSeatCnt1() + "^" + baseVo2.getRemainSeatCnt1());
                            baseVo.setCongestion1(baseVo.getCongestion1() + "^" + baseVo2.getCongestion1());
                            baseVo.setRouteRealCount(baseVo.getRouteRealCount() + 1);
                        }
                        break;
                    }
                }
            }

            Logger.i(TAG, "IncheonParser.java | incheonRouteRealApi (line 439) | 2개가 같아야 정상임 " + iCnt2 + " = " + aBaseVoResult2.size());
            // If any bus went unplaced, every stop is cleared and matched again on station id
            // alone. For example, 3 buses with two at the same stop and direction give iCnt2 = 2 ≠
            // 3. The second pass ignores direction and stacks every bus at that id.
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
                                // In the second pass the stop's RouteDirection is overwritten with
                                // the first matched bus's code, so it can differ from the
                                // direction parsed for the stop.
                                baseVo.setRouteDirection(baseVo2.getRouteDirection());
                                baseVo.setRouteRealCount(1);
                            } else {
                                baseVo.setVehicleNumber1(baseVo.getVehicleNumber1() + "\n" + baseVo2.getVehicleNumber1());
                                baseVo.setRouteCategory1(baseVo.getRouteCategory1() + "^" + baseVo2.getRouteCategory1());
                                baseVo.setRemainSeatCnt1(baseVo.getRemainSeatCnt1() + "^" + baseVo2.getRemainSeatCnt1());
                                baseVo.setCongestion1(baseVo.getCongestion1() + "^" + baseVo2.getCongestion1());
                                baseVo.setRouteRealCount(baseVo.getRouteRealCount() + 1);
                            }
                        }
                    }
                }
            }

            //회차지 찾기
            String turnStationId = "";
            // The turn stop is searched for after matching. Direction overwrites touch
            // RouteDirection but not UpDown, so they do not change which stop is marked.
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

            for (int i = 0; i < aBaseVoResult.size(); i++) {
                // Database sub id, type and temp are filled per stop. StationArea keeps the
                // ADMINNM text from the XML.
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

    public static ArrayList<BaseVo> incheonRouteRealApiMolit(Context context, int iConnectTimeOut, int iTimeOut, String sRouteId, String sRouteIdSub, String sRouteType) throws Exception {
        // Live route view from the Molit API. Stops come from the route-stop list and buses from
        // incheonRouteRealPositionApiMolit. No direction or turn stop is produced, and the area
        // comes from the database.
        String requestUrl = null;
        String url = "http://openapi.tago.go.kr/openapi/service/BusRouteInfoInqireService/getRouteAcctoThrghSttnList?ServiceKey=YOUR_SERVICE_KEY";
        url = url + "&cityCode=" + "23";
        url = url + "&nodeId=" + "";
        url = url + "&nodeNm=" + "";
        url = url + "&nodeOrd&" + "";
        // The route id is sent with the "ICB" prefix, and returned ids have it removed so that
        // they compare with the position list's ids.
        url = url + "&routeId=" + "ICB" + sRouteId;
        requestUrl = url + "&numOfRows=" + "1000";

        int iCnt = 1;
        String stationId = "";
        String stationName = "";
        String stationQr = "";
        String stationOrder = "";
        ArrayList<BaseVo> aBaseVoResult = new ArrayList<BaseVo>();

        try {
            XmlPullParser xpp = null;
            boolean bRetry = false;

            do {
                try {
                    String sResponseBody = HttpClientHelper.getOkHttpClient(iConnectTimeOut, iTimeOut, requestUrl, null, null, null, null);
                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    factory.setNamespaceAware(true);

                    xpp = factory.newPullParser();
                    xpp.setInput(new StringReader(sResponseBody));

                    bRetry = false;
                } catch (Exception e) {
                    if (iCnt >= 2) {
                        throw e;
                    } else {
                        iCnt++;
                        SystemClock.sleep(500);
                        bRetry = true;
                    }
                }
                Logger.i(TAG, bRetry + "  iCnt   " + iCnt);
            } while (bRetry);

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
                        if (!openTag.equals("") && !xpp.isWhitespace()) {
                            switch (tag_name) {
                                case "nodeid":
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
                    // The match uses station id plus stop order (nodeord), because the Molit
                    // position list carries no direction. At most one bus is taken per stop in
                    // this pass.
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
                            baseVo.setVehicleNumber1(baseVo.getVehicleNumber1() + "\n" + baseVo2.getVehicleNumber1());
                            baseVo.setRouteCategory1(baseVo.getRouteCategory1() + "^" + baseVo2.getRouteCategory1());
                            baseVo.setRemainSeatCnt1(baseVo.getRemainSeatCnt1() + "^" + baseVo2.getRemainSeatCnt1());
                            baseVo.setCongestion1(baseVo.getCongestion1() + "^" + baseVo2.getCongestion1());
                            baseVo.setRouteRealCount(baseVo.getRouteRealCount() + 1);
                        }
                        break;
                    }
                }
            }

            Logger.i(TAG, "IncheonParser.java | incheonRouteRealApi (line 439) | 2개가 같아야 정상임 " + iCnt2 + " = " + aBaseVoResult2.size());
            // On a count mismatch, stops are cleared and matched on station id alone, stacking all
            // buses at that id. For example, two buses at one stop with the same order give iCnt2
            // 1 against 2 and trigger this pass.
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
                                baseVo.setVehicleNumber1(baseVo.getVehicleNumber1() + "\n" + baseVo2.getVehicleNumber1());
                                baseVo.setRouteCategory1(baseVo.getRouteCategory1() + "^" + baseVo2.getRouteCategory1());
                                baseVo.setRemainSeatCnt1(baseVo.getRemainSeatCnt1() + "^" + baseVo2.getRemainSeatCnt1());
                                baseVo.setCongestion1(baseVo.getCongestion1() + "^" + baseVo2.getCongestion1());
                                baseVo.setRouteRealCount(baseVo.getRouteRealCount() + 1);
                            }
                        }
                    }
                }
            }

            for (BaseVo baseVo : aBaseVoResult) {
                // Database details are filled last, including StationArea, which this API does not
                // provide.
                baseVo.setRegion("003");
                baseVo.setRouteType(sRouteType);
                String stationIdApi = baseVo.getStationId();
                String sStationIdSub = TextUtils.isEmpty(baseVo.getStationIdSub()) ? "" : baseVo.getStationIdSub();
                BaseVo baseVo2 = StationDatabase.getInstance(context).getStationIdPk(1, "003", stationIdApi, sStationIdSub);
                baseVo.setStationIdSub(baseVo2.getStationIdSub());
                baseVo.setStationArea(baseVo2.getStationArea());
                baseVo.setStationType(baseVo2.getStationType());
                baseVo.setStationTemp(baseVo2.getStationTemp());
            }

            return aBaseVoResult;
        } catch (Exception e) {
            throw e;
        }
    }

    public static ArrayList<BaseVo> incheonRouteRealCommon(Context context, String sRouteId, String sRouteIdSub, String sRouteType) throws Exception {
        // Fallback chain for the live route view: homepage, local API, then Molit, with timeout
        // arguments (2, 3), (2, 3) and (2, 5). Each failure is printed, and ErrorException("2003")
        // is thrown only when all three fail.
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



	public static ArrayList<BaseVo> incheonRouteRealHomepage(Context mContext, int iConnectTimeOut, int iTimeOut, String sRouteId, String sRouteIdSub, String sRouteType)
			throws Exception {
		// Homepage variant of the live route view. It reads all stops and buses from one JSON
		// reply, marks the turn stop, places buses by order or by station id and direction, and
		// adds database details. Coordinates are not read, so no stop is dropped.
		String targetUrl = "http://bus.incheon.go.kr/inq/selectRouteDetailInfo.do";
		String postData = "";
		postData += "isPc=false";
		postData += "&routeid=" + sRouteId;
		ArrayList<BaseVo> stopList = new ArrayList<BaseVo>();
		ArrayList<BaseVo> busList = new ArrayList<BaseVo>();
		try {
            JSONArray viaStopArray = new JSONArray();
            JSONArray busLocArray = null;
            int iCnt = 1;
            boolean bContinue = false;
            do {
                try {
        			String response_body = getOkHttpClient( iConnectTimeOut,  iTimeOut, targetUrl, postData, null, null, null);
                    JSONObject routes = new JSONObject(response_body);
                    viaStopArray = routes.getJSONArray("viaStopList");
                    // A null busLocList becomes an empty array, so a route with no running buses
                    // returns stops without vehicles.
                    if (routes.isNull("busLocList")) {
                        busLocArray = new JSONArray();
                    } else {
                        busLocArray = routes.getJSONArray("busLocList");
                    }
                    bContinue = false;
                }  catch (Exception e) {
                    if (iCnt < 2) {
                        iCnt++;
                        SystemClock.sleep(500);
                        bContinue = true;
                    } else {
                        throw e;
                    }
                }
                Logger.i(TAG, bContinue+ "  iCnt" + "   " + iCnt);
            } while(bContinue);
            
			for (int i = 0; i < viaStopArray.length(); i++) {
				JSONObject particular = viaStopArray.getJSONObject(i);

				String nodeid = particular.isNull("bstopid") == true ? "" : particular.getString("bstopid");
				String nodenm = particular.isNull("nodenm") == true ? "" : particular.getString("nodenm");
				String congestlevcd = particular.isNull("congestlevcd") == true ? "" : particular.getString("congestlevcd");
				String movavg_trvspd = particular.isNull("movavg_trvspd") == true ? "" : particular.getString("movavg_trvspd");
				String short_bstopid = particular.isNull("short_bstopid") == true ? "" : particular.getString("short_bstopid");
				String pathseq = particular.isNull("pathseq") == true ? "" : particular.getString("pathseq");
				String dircd = particular.isNull("dircd") == true ? "" : particular.getString("dircd");
				String UPDOWN = "up";
				// UPDOWN starts as "up", so only "1" changes it to down. "0", "2", a blank and any
				// other code stay up.
				if ("0".equals(dircd)) {
					UPDOWN = "up";
				} else if ("1".equals(dircd)) {
					UPDOWN = "down";
				} else if ("2".equals(dircd)) {
					// direction 2 keeps "up"
				}
				BaseVo baseVo = new BaseVo();
				baseVo.setRegion("003");
				baseVo.setStationId(nodeid);
				baseVo.setStationName(nodenm);
				baseVo.setStationQr(short_bstopid);
				baseVo.setStationOrder(pathseq);
				baseVo.setTurnStationId("");
				baseVo.setUpDown(UPDOWN);
				baseVo.setRouteDirection(dircd);
				baseVo.setRouteSpeedColor(congestlevcd);
				baseVo.setRouteSpeed(movavg_trvspd);

				stopList.add(baseVo);
			}

			for (int i = 0; i < busLocArray.length(); i++) {
				JSONObject particular = busLocArray.getJSONObject(i);

				String busid = particular.isNull("busid") == true ? "" : particular.getString("busid");
				String carregno = particular.isNull("carregno") == true ? "" : particular.getString("carregno");
				String nodeid = particular.isNull("nodeid") == true ? "" : particular.getString("nodeid");
				String congestion = particular.isNull("congestion") == true ? "" : particular.getString("congestion");
				String remaind_seat = particular.isNull("remaind_seat") == true ? "" : particular.getString("remaind_seat");
				String dircd = particular.isNull("dircd") == true ? "" : particular.getString("dircd");
				String pathseq = particular.isNull("pathseq") == true ? "" : particular.getString("pathseq");
				String evtsubtpcd = particular.isNull("evtsubtpcd") == true ? "" : particular.getString("evtsubtpcd");
				String sStopFlag = "";
				// There is no default branch, so any code other than "1", "2" or "3" keeps the
				// initial "".
				switch (evtsubtpcd) {
				case "1":
					sStopFlag = "2";
					break;
				case "2":
					sStopFlag = "1";
					break;
				case "3":
					sStopFlag = "0";
					break;
				}
				BaseVo baseVo = new BaseVo();
				baseVo.setStationId(nodeid);
				baseVo.setVehicleId1(busid);
				baseVo.setVehicleNumber1(carregno);
				baseVo.setRouteCategory1("");
				baseVo.setIsLast1("");
				baseVo.setCurrentArrivalTime1("");
				baseVo.setRemainSeatCnt1(CommonUtil.getRemainSeatShow(sRouteType) ? remaind_seat : "-1");
				baseVo.setCongestion1(congestion);
				baseVo.setRouteDirection(dircd);
				baseVo.setStationOrder(pathseq);
				baseVo.setRouteDiff(evtsubtpcd);
				baseVo.setStopFlag1(sStopFlag);

				Logger.i(TAG, "IncheonParser_오후 3:55_193_incheonRouteRealHomepage="+evtsubtpcd+" "+carregno);
				busList.add(baseVo);
			}

			// Marks the last stop before the first change of up/down label, then stops.
			for (int i = 1; i < stopList.size(); i++) {
				BaseVo vo = stopList.get(i - 1);
				String upDown = vo.getUpDown();
				BaseVo vo1 = stopList.get(i);
				if (!upDown.equals(vo1.getUpDown())) {
					vo.setTurnStationId(vo.getStationId());
					break;
				}
			}
			
			int check = 0;
			for (BaseVo vo : stopList) {
				for (BaseVo vo2 : busList) {
					// Event "1" buses are placed by order, and the continue after the search skips
					// the id and direction match for them. Since this runs for every outer stop,
					// the contains check is what prevents a bus from being appended more than
					// once.
					if ("1".equals(vo2.getRouteDiff())) {
						String sOrder = TextUtils.isEmpty(vo2.getStationOrder()) ? "0" : vo2.getStationOrder();
						// tOrder is 0 for a blank or non-digit pathseq. The loop condition stops
						// at 0 or after 20 orders, so 12 checks 12 down to 0 and 40 checks 40 down
						// to 21.
						int tOrder = 0;
						try {
							tOrder = TextUtils.isDigitsOnly(sOrder) ? Integer.parseInt(sOrder) : 0;
						} catch (Exception e) {
							e.printStackTrace();
						}
						//20역 이내만 보여줌
						search:
						for (int i = tOrder; i > (tOrder-20) && i >= 0; i--) {
							for (BaseVo v : stopList) {
								if (v.getStationOrder().equals(String.valueOf(i))) {
									// An empty stop takes the bus with stop flag "0". Both
									// branches break the labelled search at the first stop whose
									// order matches.
									if (TextUtils.isEmpty(v.getDrivingYn())) {
										check++;
										v.setDrivingYn("true");
										v.setVehicleId1(vo2.getVehicleId1());
										v.setVehicleNumber1(vo2.getVehicleNumber1());
										v.setRouteCategory1(vo2.getRouteCategory1());
										v.setIsLast1(vo2.getIsLast1());
										v.setStopFlag1("0");
										v.setCurrentArrivalTime1(vo2.getCurrentArrivalTime1());
										v.setRemainSeatCnt1(vo2.getRemainSeatCnt1());
										v.setCongestion1(vo2.getCongestion1());
										v.setRouteRealCount(1);
										break search;
									} else {//운행차량이 2대이상 일 경우
										if (!v.getVehicleId1().contains(vo2.getVehicleId1())) {
											check++;
											String temp = v.getVehicleId1();
											v.setVehicleId1(temp + "^" + vo2.getVehicleId1());
		
											temp = v.getVehicleNumber1();
											v.setVehicleNumber1(temp + "\n" + vo2.getVehicleNumber1());
		
											temp = v.getRouteCategory1();
											v.setRouteCategory1(temp + "^" + vo2.getRouteCategory1());
		
											temp = v.getRemainSeatCnt1();
											v.setRemainSeatCnt1(temp + "^" + vo2.getRemainSeatCnt1());
		
											temp = v.getCongestion1();
											v.setCongestion1(temp + "^" + vo2.getCongestion1());
		
											v.setRouteRealCount(v.getRouteRealCount() + 1);		
										}
										break search;
									}
								}
							}
						}
						continue;
					}
					String stopId = vo.getStationId();
					String stopDirection = vo.getRouteDirection();
					String busStopId = vo2.getStationId();
					String busDirection = vo2.getRouteDirection();
					// Other buses must share the stop's station id and raw dircd code.
					if (stopId.equals(busStopId) && stopDirection.equals(busDirection)) {
						if (TextUtils.isEmpty(vo.getDrivingYn())) {
							check++;
							vo.setDrivingYn("true");
							vo.setVehicleId1(vo2.getVehicleId1());
							vo.setVehicleNumber1(vo2.getVehicleNumber1());
							vo.setRouteCategory1(vo2.getRouteCategory1());
							vo.setIsLast1(vo2.getIsLast1());
							vo.setStopFlag1(vo2.getStopFlag1());
							vo.setCurrentArrivalTime1(vo2.getCurrentArrivalTime1());
							vo.setRemainSeatCnt1(vo2.getRemainSeatCnt1());
							vo.setCongestion1(vo2.getCongestion1());
							vo.setRouteRealCount(1);
						}
						//운행차량이 2대이상 일 경우
						if (!vo.getVehicleId1().contains(vo2.getVehicleId1())) {
							// Right after a first assignment the id list already contains this
							// bus, so this append only runs for a later, different bus at the same
							// stop and direction, joining fields with "^" or a newline.
							check++;
							String temp = vo.getVehicleId1();
							vo.setVehicleId1(temp + "^" + vo2.getVehicleId1());
		
							temp = vo.getVehicleNumber1();
							vo.setVehicleNumber1(temp + "\n" + vo2.getVehicleNumber1());
		
							temp = vo.getRouteCategory1();
							vo.setRouteCategory1(temp + "^" + vo2.getRouteCategory1());
		
							temp = vo.getRemainSeatCnt1();
							vo.setRemainSeatCnt1(temp + "^" + vo2.getRemainSeatCnt1());
		
							temp = vo.getCongestion1();
							vo.setCongestion1(temp + "^" + vo2.getCongestion1());
		
							vo.setRouteRealCount(vo.getRouteRealCount() + 1);
						}
					}
				}
			}
			// The log compares placed buses with the number read; they differ when a bus matches
			// no stop.
			Logger.i(TAG, "IncheonParser_오후 4:50_297_incheonRouteRealHomepage=2개가 같아야 정상임 "+check+" = "+busList.size());
			
			for (BaseVo vo : stopList) {
				// Database details, including area, are added to every stop after matching.
				vo.setRegion("003");
				vo.setRouteType(sRouteType);

				String stationIdSub = TextUtils.isEmpty(vo.getStationIdSub()) ? "" : vo.getStationIdSub();
				BaseVo bVo = StationDatabase.getInstance(mContext).getStationIdPk(1, "003", vo.getStationId(), stationIdSub);
				vo.setStationIdSub(bVo.getStationIdSub());
				vo.setStationArea(bVo.getStationArea());
				vo.setStationType(bVo.getStationType());
				vo.setStationTemp(bVo.getStationTemp());
			}
		} catch (Exception e) {
			throw e;
		}
		return stopList;
	}
	
	//로컬서버
	public static ArrayList<BaseVo> incheonRouteRealPositionApiLocal(Context mContext, int iConnectTimeOut, int iTimeOut, String sRouteId, String sRouteType) throws Exception {
		// Reads live bus positions for a route from the local API. Each itemList becomes one bus
		// record keyed by its latest stop id and stop sequence, with direction, plate, last-bus
		// flag, low-floor code, seats and congestion. The request asks for up to 1000 rows.
		String targetUrl = "http://apis.data.go.kr/6280000/busLocationService/getBusRouteLocation?ServiceKey=YOUR_SERVICE_KEY";

		String param = "";
		param += "&pageNo=" + "1";
		targetUrl += param;

		param = "";
		param += "&numOfRows=" + "1000";
		targetUrl += param;

		param = "";
		param += "&routeId=" + sRouteId;
		targetUrl += param;

		ArrayList<BaseVo> busList = new ArrayList<BaseVo>();
		XmlPullParser xpp = null;
		int iCnt = 1;
		// Any failure in here, including the second failed fetch and a resultCode other than "0",
		// is rethrown, so the caller falls back to the next source.
		try {
			boolean bContinue = false;
			do {
				try {
					String response_body = getOkHttpClient( iConnectTimeOut,  iTimeOut, targetUrl, null, null, null, null);
					XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
					factory.setNamespaceAware(true);
					xpp = factory.newPullParser();
					xpp.setInput(new StringReader(response_body));
					bContinue = false;
				}  catch (Exception e) {
					if (iCnt < 2) {
						iCnt++;
						SystemClock.sleep(500);
						bContinue = true;
					} else {
						throw e;
					}
				}
				Logger.i(TAG, bContinue+ "  iCnt" + "   " + iCnt);
			} while(bContinue);

			String stationId = "";
			String vehicleId = "";
			String vehicleNumber = "";
			String routeCategory = "";
			String isLast = "";
			// Stays "" for every record, as the inline note says this data is not provided.
			String currentArrivalTime = "";//현시점에는 미지원
			String remainSeatCnt = "";
			String direction = "";
			String staOrder = "";
			String congestion = "";

			String tag = "";
			int eventType = xpp.getEventType();
			// The gate opens at msgHeader or itemList and closes after each itemList, so only
			// header and item text fill the buffers.
			boolean getOk = false;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String msg = null;
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tag = xpp.getName();
					if (tag.equals("msgHeader")) {
						getOk = true;
					}
					if (tag.equals("itemList")) {
						getOk = true;
					}
					break;
				case XmlPullParser.TEXT:
					if (getOk && !xpp.isWhitespace()) {
						switch (tag) {
						case "resultCode":
							msg = xpp.getText();
							Logger.i(TAG, "resultCode "+msg);
							// Any resultCode other than "0" throws ErrorException("2003"), which
							// the outer catch passes on to the caller.
							if (!"0".equals(msg)) {
								throw new ErrorException("2003");
							}
							break;
						case "BUSID":
							vehicleId = xpp.getText().trim();
							break;
						case "BUS_NUM_PLATE":
							vehicleNumber = xpp.getText().trim();
							break;
						case "LATEST_STOP_ID":
							stationId = xpp.getText().trim();
							break;
						case "LATEST_STOPSEQ":
							staOrder = xpp.getText().trim();
							break;
						case "DIRCD":
							direction = xpp.getText().trim();
							break;
						case "LASTBUSYN":
							isLast = xpp.getText().trim();
							break;
						case "REMAIND_SEAT":
							remainSeatCnt = xpp.getText().trim();
							break;
						case "CONGESTION":
							congestion = xpp.getText().trim();
							break;
						case "LOW_TP_CD":
							routeCategory = xpp.getText().trim();
							break;
						}
					}
					break;
				case XmlPullParser.END_TAG:
					tag = xpp.getName();
					if (tag.equals("itemList")) {
						// The stop flag is always "", and seats become "-1" when
						// CommonUtil.getRemainSeatShow rejects sRouteType.
						BaseVo vo = new BaseVo();
						vo.setRegion("003");
						vo.setStationId(stationId);
						vo.setVehicleId1(vehicleId);
						vo.setVehicleNumber1(vehicleNumber);
						vo.setRouteCategory1(routeCategory);
						vo.setIsLast1(isLast);
						vo.setStopFlag1("");
						vo.setCurrentArrivalTime1(currentArrivalTime);
						vo.setRemainSeatCnt1(CommonUtil.getRemainSeatShow(sRouteType) ? remainSeatCnt : "-1");
						vo.setStationOrder(staOrder);
						vo.setRouteDirection(direction);
						vo.setCongestion1(congestion);
						busList.add(vo);

						// The buffers are cleared so the next bus does not inherit this one's
						// fields.
						stationId = "";
						vehicleId = "";
						vehicleNumber = "";
						routeCategory = "";
						isLast = "";
						currentArrivalTime = "";
						remainSeatCnt = "";
						direction = "";
						staOrder="";
						congestion = "";
					    getOk = false;
					}
					break;
				}
				eventType = xpp.next();
			}
		} catch (Exception e) {
			throw e;
		}
		return busList;
	}
	
	//국토부 api서버
	public static ArrayList<BaseVo> incheonRouteRealPositionApiMolit(Context mContext, int iConnectTimeOut, int iTimeOut, String sRouteId) throws Exception {
		// Reads live bus positions for a route from the Molit API, asking for up to 200 rows.
		// Records carry only the stop id (with "ICB" removed), plate number and stop order. There
		// is no direction or vehicle id, which is why the Molit route builder matches on station
		// id and order.
		String targetUrl = "http://openapi.tago.go.kr/openapi/service/BusLcInfoInqireService/getRouteAcctoBusLcList?serviceKey=YOUR_SERVICE_KEY";
		//인천23
		String param = "";
		param += "&cityCode=" + "23";
		targetUrl += param;

		param = "";
		param += "&routeId=" + "ICB" + sRouteId;
		targetUrl += param;

		param = "";
		param += "&numOfRows=" + "200";
		targetUrl += param;

		ArrayList<BaseVo> busList = new ArrayList<BaseVo>();
		try {
			XmlPullParser xpp = null;
			int iCnt = 1;
			boolean bContinue = false;
			do {
				try {
					String response_body = getOkHttpClient( iConnectTimeOut,  iTimeOut, targetUrl, null, null, null, null);
					XmlPullParserFactory factory = XmlPullParserFactory
							.newInstance();
					factory.setNamespaceAware(true);
					xpp = factory.newPullParser();
					xpp.setInput(new StringReader(response_body));
					bContinue = false;
				}  catch (Exception e) {
					if (iCnt < 2) {
						iCnt++;
						SystemClock.sleep(500);
						bContinue = true;
					} else {
						throw e;
					}
				}
				Logger.i(TAG, bContinue+ "  iCnt" + "   " + iCnt);
			} while(bContinue);

			String stationId = "";
			String vehicleNumber = "";
			String staOrder="";

			String tag = "";
			int eventType = xpp.getEventType();
			boolean getOk = false;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tag = xpp.getName();
					if (tag.equals("header")) {
						getOk = true;
					}
					if (tag.equals("item")) {
						getOk = true;
					}
					break;
				case XmlPullParser.TEXT:
					if (getOk && !xpp.isWhitespace()) {
						switch (tag) {
						case "resultCode":
							String msg = xpp.getText();
							Logger.i(TAG, "resultCode "+msg);
							// Molit success is "00", and anything else throws
							// ErrorException("2003").
							if (!"00".equals(msg)) {
								throw new ErrorException("2003");
							}
							break;
						case "nodeid":
							stationId = xpp.getText().replace("ICB", "");
							break;
						case "nodenm":
							xpp.getText();
							break;
						case "vehicleno":
							vehicleNumber = xpp.getText();
							break;
						case "nodeord":
							staOrder = xpp.getText();
							break;
						}
					}
					break;
				case XmlPullParser.END_TAG:
					tag = xpp.getName();
					if (tag.equals("item")) {
						// Category, last-bus flag, stop flag, arrival time and seats are all set
						// to "".
						BaseVo vo = new BaseVo();
						vo.setRegion("003");
						vo.setStationId(stationId);
						vo.setVehicleNumber1(vehicleNumber);
						vo.setRouteCategory1("");
						vo.setIsLast1("");
						vo.setStopFlag1("");
						vo.setCurrentArrivalTime1("");
						vo.setRemainSeatCnt1("");
						vo.setStationOrder(staOrder);
						busList.add(vo);

						stationId = "";
						vehicleNumber = "";
						staOrder="";
					    getOk = false;
					}
					break;
				}
				eventType = xpp.next();
			}
		} catch (Exception e) {
			throw e;
		}
		
		return busList;
	}


	public static ArrayList<BaseVo> incheonStationRealApiLocal(Context context, int iConnectTimeOut, int iTimeOut, String sStationId, String sStationIdSub) throws Exception {

        // 서비스 경로 설정
        String url = "http://apis.data.go.kr/6280000/busArrivalService/getAllRouteBusArrivalList?ServiceKey=YOUR_SERVICE_KEY";
        url = url + "&pageNo=1";
        url = url + "&numOfRows=200";
		url = url + "&bstopId=" + sStationId;

		/********** 결과 **************/
		ArrayList<BaseVo> arResult = new ArrayList<BaseVo>();
		/**************************/

		try {
			/*********************************************
				<msgHeader>  	  resultCode (성공 : 0)
				<itemList>  	  버스 도착 정보
			*********************************************/
			String sResultCode 					= "";

			// Buffers for one itemList; all are cleared after each item is emitted.
			String strRouteId 					= "";
			String strLastStatus 				= "";
			String strCongestion 				= "";
			String strCurrentPosition 			= "";
			String strArrivalTime 				= "";
			String strLowTp 					= "";
			String strCurrentStationName 				= "";
			String strBusId 					= "";
			String strBusNumPlate 				= "";
			String strRemainSeatCount 			= "";
			String strRestStopCount				= "";

			/********************** Retry Start ************************/
			int iCnt 							= 1;
			XmlPullParser oXmlParser = null;
			boolean bRetry = false;
			do {
				try {
					String response = HttpClientHelper.getOkHttpClient(iConnectTimeOut, iTimeOut, url, null, null, null, null);

					XmlPullParserFactory oFactory = XmlPullParserFactory.newInstance();
					oFactory.setNamespaceAware(true);
					oXmlParser = oFactory.newPullParser();
					oXmlParser.setInput(new StringReader(response));

					bRetry = false;
				} catch (Exception ex) {
					if (iCnt >= 2)
						throw ex;
					iCnt++;
					SystemClock.sleep(500);
					bRetry = true;
				}
				Logger.i(TAG, bRetry + "  iCnt   " + iCnt);
			} while (bRetry);
			/********************** Retry End  **************************/

			int iParserEvent 					= oXmlParser.getEventType(); /* 파서단계에 대한 코드값을 받아온다. */
			String sTag 						= ""; 				  		 /* capture tag String */
			boolean bItem 						= false;			  		 /* RouteInfo tag Check 유무 확인 */

			while (iParserEvent != XmlPullParser.END_DOCUMENT) {

				switch (iParserEvent) {
					case XmlPullParser.START_DOCUMENT:		 /* 문서의 시작을 알리며, START_TAG를 만날때까지 반복된다. */

						break;
					case XmlPullParser.START_TAG:			 /* 태그의 시작을 알린다. */

						sTag = oXmlParser.getName(); 		 /* tag 명을 저장한다. */
						if (sTag.equals("msgHeader"))
							bItem = true; 					 /* msgHeader tag 에 대한 check (resultCode) */

						if (sTag.equals("itemList"))
							bItem = true; 					 /* 버스노선에 대한 정보를 확인하기 위해 필요함. */

						break;
					case XmlPullParser.TEXT: 

						if (bItem && !oXmlParser.isWhitespace()) {

							String strText = oXmlParser.getText(); 

							// The tags are tested with independent ifs instead of a switch, so
							// each TEXT event is compared against every tag name. Only the one
							// equal to sTag takes effect.
							if ("resultCode".equals(sTag)) {
								sResultCode = strText;
								Logger.i(TAG, "resultCode " + sResultCode);
								if (!"0".equals(sResultCode)) { throw new ErrorException("2003"); }
							}

							/* 남은 정류장 수 */
							if ("REST_STOP_COUNT".equals(sTag)) {
								strRestStopCount = strText.trim();
							}

							/* 잔여 좌석 */
							if ("REMAIND_SEAT".equals(sTag)) {
								strRemainSeatCount = strText.trim();
							}

							/* 차량 번호 */
							if ("BUS_NUM_PLATE".equals(sTag)) {
								strBusNumPlate = strText.trim();
							}

							/* 차량 Id */
							if ("BUSID".equals(sTag)) {
								strBusId = strText.trim();
							}

							/* 저상버스 여부 */
							if ("LOW_TP_CD".equals(sTag)) {
								strLowTp = strText.trim();
							}

							/* 최근 정류장명 */
							if ("LATEST_STOP_NAME".equals(sTag)) {
								strCurrentStationName = strText.trim();
							}

							/* 막차 여부 */
							if ("LASTBUSYN".equals(sTag)) {
								strLastStatus = strText.trim();
							}

							/* 혼잡도 */
							if ("CONGESTION".equals(sTag)) {
								strCongestion = strText.trim();
							}

							/* 노선ID */
							if ("ROUTEID".equals(sTag)) {
								strRouteId = strText.trim();
							}

							/* 도착 예상 시간 */
							if ("ARRIVALESTIMATETIME".equals(sTag)) {
								strArrivalTime = strText.trim();

								// Normalizes the estimate: blank or non-digit text becomes "0",
								// and an exact "0" becomes "5". For example, "" becomes "0", "abc"
								// becomes "0", "0" becomes "5" and "120" stays "120".
								if (TextUtils.isEmpty(strArrivalTime) || !TextUtils.isDigitsOnly(strArrivalTime)) { strArrivalTime = "0"; }
								else if ("0".equals(strArrivalTime)) { strArrivalTime = "5"; }

							}
						}
						break;
					case XmlPullParser.END_TAG:				 /* 태그의 끝을 알린다. */
						sTag 	= oXmlParser.getName();
						if (sTag.equals("itemList")) {

							/* 현재 상태 : 남은 정류장 수가 있으면 OK */
							if (!TextUtils.isEmpty(strRestStopCount)) { strCurrentPosition = "OK"; }
							else strCurrentPosition = "";

							// Only the first-arrival (…1) fields carry data. Every …2 field, the
							// route number and the route type are set to "", so the database step
							// below fills the number and type.
							BaseVo oBaseVo = new BaseVo();

							oBaseVo.setRegion("003");
							oBaseVo.setRouteId(strRouteId);
							oBaseVo.setRouteIdSub("");
							oBaseVo.setRouteNumber("");
							oBaseVo.setRouteNumberSub("");
							oBaseVo.setRouteClass("");
							oBaseVo.setRouteDirection("");
							oBaseVo.setRouteType("");
							oBaseVo.setRouteCategory1(strLowTp);
							oBaseVo.setRouteCategory2("");
							oBaseVo.setIsLast1(strLastStatus);
							oBaseVo.setIsLast2("");
							oBaseVo.setStopFlag1("");
							oBaseVo.setStopFlag2("");
							oBaseVo.setCurrentStatus1(strCurrentPosition);
							oBaseVo.setCurrentStatus2("");
							oBaseVo.setCurrentStationName1(strCurrentStationName);
							oBaseVo.setCurrentStationName2("");
							oBaseVo.setCurrentArrivalTime1(strArrivalTime);
							oBaseVo.setCurrentArrivalTime2("");
							oBaseVo.setCurrentPosition1(strRestStopCount);
							oBaseVo.setCurrentPosition2("");
							oBaseVo.setRemainSeatCnt1(strRemainSeatCount);
							oBaseVo.setRemainSeatCnt2("");
							oBaseVo.setRouteTemp("");
							oBaseVo.setRouteDestName("");
							oBaseVo.setStationOrder("");
							oBaseVo.setVehicleId1(strBusId);
							oBaseVo.setVehicleId2("");
							oBaseVo.setVehicleNumber1(strBusNumPlate);
							oBaseVo.setVehicleNumber2("");
							oBaseVo.setCongestion1(strCongestion);
							oBaseVo.setCongestion2("");

							arResult.add(oBaseVo);

							sTag 					= "";
							strRouteId 				= "";
							strLastStatus 			= "";
							strCongestion 			= "";
							strCurrentPosition 		= "";
							strArrivalTime 			= "";
							strLowTp 				= "";
							strCurrentStationName 			= "";
							strBusId 				= "";
							strBusNumPlate 			= "";
							strRemainSeatCount 		= "";
							strRestStopCount 		= "";

							bItem 					= false;
						}

						break;
					default :
						break;
				}

				iParserEvent = oXmlParser.next();
			}

			/********************************************
			 * 1. DB 조회
			 ********************************************/
			// ------------------------------------------------------------------------------------------------
			for (BaseVo oBaseVo : arResult) {

				oBaseVo.setRegion("003");
				// The route number is always empty at this point, because the record was built
				// with "". The route id is looked up in region "003" first, then in "002", and if
				// neither has a number a fixed literal is used. oBaseInfoVo is replaced by the
				// "002" result, so the interval, stations, area and type below then come from that
				// record.
				String strRouteId1 = oBaseVo.getRouteId();
				String strRouteIdSub = oBaseVo.getRouteIdSub();

				String strRegion = "003";

				// 노선아이디에 해당되는 PK항목 정보를 가져온다.
				BaseVo oBaseInfoVo = StationDatabase.getInstance(context).getRouteIdPk(strRegion, strRouteId1, strRouteIdSub);

				/* 노선번호 */
				if (TextUtils.isEmpty(oBaseVo.getRouteNumber())) {
					if (!TextUtils.isEmpty(oBaseInfoVo.getRouteNumber())) {
						oBaseVo.setRouteNumber(oBaseInfoVo.getRouteNumber());

					} else {
						oBaseInfoVo = StationDatabase.getInstance(context).getRouteIdPk("002", strRouteId1, strRouteIdSub);
						oBaseVo.setRouteNumber(TextUtils.isEmpty(oBaseInfoVo.getRouteNumber()) ? "알수없음" : oBaseInfoVo.getRouteNumber());
					}
				}


				/* 배차간격 */
				oBaseVo.setWeekInterval(TextUtils.isEmpty(oBaseInfoVo.getWeekInterval()) ? "0" : oBaseInfoVo.getWeekInterval());

				/* 기점명 */
				oBaseVo.setStartStation(TextUtils.isEmpty(oBaseInfoVo.getStartStation()) ? "" : oBaseInfoVo.getStartStation());

				/* 종점명 */
				oBaseVo.setLastStation(TextUtils.isEmpty(oBaseInfoVo.getLastStation()) ? "" : oBaseInfoVo.getLastStation());

				/* 노선 지역 */
				oBaseVo.setRouteArea(TextUtils.isEmpty(oBaseInfoVo.getRouteArea()) ? "" : oBaseInfoVo.getRouteArea());

				/* 노선유형 */
				if (TextUtils.isEmpty(oBaseVo.getRouteType())) {
					// The route type is always empty here as well, so it comes from the database,
					// or "999" when the database has none.
					oBaseVo.setRouteType(TextUtils.isEmpty(oBaseInfoVo.getRouteType()) ? "999" : oBaseInfoVo.getRouteType());
				}

			}
			// ------------------------------------------------------------------------------------------------
			/********************************************
			 * 2. 잔여좌석 정보를 노선유형에 따라 수정한다.
			 ********************************************/
			// ------------------------------------------------------------------------------------------------
			for (BaseVo oBaseVo : arResult) {
				// Seat masking waits until the route type has been filled from the database,
				// because getRemainSeatShow decides from it.
				oBaseVo.setRemainSeatCnt1(CommonUtil.getRemainSeatShow(oBaseVo.getRouteType()) ? oBaseVo.getRemainSeatCnt1() : "-1");
			}

			// Collections.sort is stable, so the last sort is the primary key: route type
			// ascending, then route number, then current status. Reordering these three calls
			// changes the displayed order.
			Collections.sort(arResult, new CommonUtil.CurrentStatusComparator());
			Collections.sort(arResult, new CommonUtil.RouteNumberComparator());
			Collections.sort(arResult, new CommonUtil.RouteTypeAscComparator());

			/* 같은 노선ID가 앞에 있으면 뒤의 항목을 지운다. */
			for (int ii = arResult.size() - 1; ii >= 0; ii--) {
				// Walking from the end, an entry is removed if any earlier entry has the same
				// route id, so only the first per route survives in sorted order. Removing at ii
				// leaves lower indices untouched. For example, ids [A, B, A] become [A, B].
				String s = arResult.get(ii).getRouteId();
				for (int j = ii - 1; j >= 0; j--) {
					try {
						if (s.equals(arResult.get(j).getRouteId())) {
							arResult.remove(ii);
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
						break;
					}
				}
			}
			// ------------------------------------------------------------------------------------------------

			return arResult;
		} catch (Exception e) {
			throw e;
		}
	}

	public static ArrayList<BaseVo> incheonStationRealApiMolit(Context context, int iConnectTimeOut, int iTimeOut, String sStationId, String sStationIdSub) throws Exception {

        // Arrival board from the Molit API. The station id is sent with "ICB" prefixed, and up to
        // 200 rows are requested. Route numbers come from the response, while seats, plates and
        // vehicle ids are left blank.
        String url = "http://openapi.tago.go.kr/openapi/service/ArvlInfoInqireService/getSttnAcctoArvlPrearngeInfoList?ServiceKey=YOUR_SERVICE_KEY";
		url = url + "&cityCode=23";
        url = url + "&nodeId=ICB" + sStationId;
        url = url + "&numOfRows=200";

		/********** 결과 **************/
		ArrayList<BaseVo> arResult = new ArrayList<BaseVo>();
		/**************************/

		try {

			/*********************************************
				<header>  		  resultCode (성공 : 00)
				<item>  		  버스 도착 정보
			*********************************************/
			String sResultCode 					= "";

			String strRouteId 					= "";
			String strRouteNumber 				= "";

			String strCurrentPosition 			= "";
			String strArrivalTime 				= "";
			String strLowTp 					= "";

			String strRestStopCount				= "";

			/********************** Retry Start ************************/
			int iCnt 							= 1;
			XmlPullParser oXmlParser = null;
			boolean bRetry = false;
			do {
				try {
					String response = HttpClientHelper.getOkHttpClient(iConnectTimeOut, iTimeOut, url, null, null, null, null);

					XmlPullParserFactory oFactory = XmlPullParserFactory.newInstance();
					oFactory.setNamespaceAware(true);
					oXmlParser = oFactory.newPullParser();
					oXmlParser.setInput(new StringReader(response));

					bRetry = false;
				} catch (Exception ex) {
					if (iCnt >= 2)
						throw ex;
					iCnt++;
					SystemClock.sleep(500);
					bRetry = true;
				}
				Logger.i(TAG, bRetry + "  iCnt   " + iCnt);
			} while (bRetry);
			/********************** Retry End  **************************/

			int iParserEvent 					= oXmlParser.getEventType(); /* 파서단계에 대한 코드값을 받아온다. */
			String sTag 						= ""; 				  		 /* capture tag String */
			boolean bItem 						= false;			  		 /* RouteInfo tag Check 유무 확인 */

			while (iParserEvent != XmlPullParser.END_DOCUMENT) {

				switch (iParserEvent) {
					case XmlPullParser.START_DOCUMENT:		 /* 문서의 시작을 알리며, START_TAG를 만날때까지 반복된다. */

						break;
					case XmlPullParser.START_TAG:			 /* 태그의 시작을 알린다. */

						sTag = oXmlParser.getName(); 		 /* tag 명을 저장한다. */
						if (sTag.equals("header"))
							bItem = true; 					 /* header tag 에 대한 check (resultCode) */

						if (sTag.equals("item"))
							bItem = true; 					 /* 버스노선에 대한 정보를 확인하기 위해 필요함. */

						break;
					case XmlPullParser.TEXT: 

						if (bItem && !oXmlParser.isWhitespace()) {

							String strText = oXmlParser.getText(); 

							if ("resultCode".equals(sTag)) {
								sResultCode = strText;
								Logger.i(TAG, "resultCode " + sResultCode);
								if (!"00".equals(sResultCode)) { throw new ErrorException("2003"); }
							}

							/* 남은 정류장 수 */
							if ("arrprevstationcnt".equals(sTag)) {
								strRestStopCount = strText;
							}

							/* 차량 유형 */
							if ("vehicletp".equals(sTag)) {
								// A vehicletp text containing the fixed Korean marker in this line
								// sets category "1", and any other text leaves "".
								strLowTp = strText.contains("저상") ? "1" : "";
							}

							/* 노선번호 */
							if ("routeno".equals(sTag)) {
								strRouteNumber = strText;
							}

							/* 노선ID */
							if ("routeid".equals(sTag)) {
								// "ICB" is removed so that the route id matches StationDatabase
								// keys.
								strRouteId = strText.replace("ICB", "");
							}

							/* 도착 예상 시간 */
							if ("arrtime".equals(sTag)) {
								strArrivalTime = strText.trim();

								// The same normalization as the local API: blank or non-digit text
								// becomes "0", and "0" becomes "5".
								if (TextUtils.isEmpty(strArrivalTime) || !TextUtils.isDigitsOnly(strArrivalTime)) { strArrivalTime = "0"; }
								else if ("0".equals(strArrivalTime)) { strArrivalTime = "5"; }

							}
						}
						break;
					case XmlPullParser.END_TAG:				 /* 태그의 끝을 알린다. */
						sTag 	= oXmlParser.getName();
						if (sTag.equals("item")) {

							/* 현재 상태 : 남은 정류장 수가 있으면 OK */
							if (!TextUtils.isEmpty(strRestStopCount)) { strCurrentPosition = "OK"; }
							else { strCurrentPosition = ""; }

							BaseVo oBaseVo = new BaseVo();
							oBaseVo.setRegion("003");
							oBaseVo.setRouteId(strRouteId);
							oBaseVo.setRouteIdSub("");
							oBaseVo.setRouteNumber(strRouteNumber);
							oBaseVo.setRouteNumberSub("");
							oBaseVo.setRouteClass("");
							oBaseVo.setRouteDirection("");
							oBaseVo.setRouteType("");
							oBaseVo.setRouteCategory1(strLowTp);
							oBaseVo.setRouteCategory2("");
							oBaseVo.setIsLast1("");
							oBaseVo.setIsLast2("");
							oBaseVo.setStopFlag1("");
							oBaseVo.setStopFlag2("");
							oBaseVo.setCurrentStatus1(strCurrentPosition);
							oBaseVo.setCurrentStatus2("");
							oBaseVo.setCurrentStationName1("");
							oBaseVo.setCurrentStationName2("");
							oBaseVo.setCurrentArrivalTime1(strArrivalTime);
							oBaseVo.setCurrentArrivalTime2("");
							oBaseVo.setCurrentPosition1(strRestStopCount);
							oBaseVo.setCurrentPosition2("");
							oBaseVo.setRemainSeatCnt1("");
							oBaseVo.setRemainSeatCnt2("");
							oBaseVo.setRouteTemp("");
							oBaseVo.setRouteDestName("");
							oBaseVo.setStationOrder("");
							oBaseVo.setVehicleId1("");
							oBaseVo.setVehicleId2("");
							oBaseVo.setVehicleNumber1("");
							oBaseVo.setVehicleNumber2("");

							arResult.add(oBaseVo);

							sTag 					= "";
							strRouteId 				= "";
							strRouteNumber 			= "";
							strCurrentPosition 		= "";
							strArrivalTime 			= "";
							strLowTp 				= "";
							strRestStopCount 		= "";

							bItem 					= false;
						}

						break;
					default :
						break;
				}

				iParserEvent = oXmlParser.next();
			}

			/********************************************
			 * 1. DB 조회
			 ********************************************/
			// ------------------------------------------------------------------------------------------------
			for (BaseVo oBaseVo : arResult) {

				// The route number is taken from routeno, so there is no number lookup here. Seats
				// are already blank, so no seat masking is needed.
				oBaseVo.setRegion("003");
				String strRouteId1 = oBaseVo.getRouteId();
				String strRouteIdSub = oBaseVo.getRouteIdSub();

				String strRegion = "003";

				// 노선아이디에 해당되는 PK항목 정보를 가져온다.
				BaseVo oBaseInfoVo = StationDatabase.getInstance(context).getRouteIdPk(strRegion, strRouteId1, strRouteIdSub);


				/* 배차간격 */
				oBaseVo.setWeekInterval(TextUtils.isEmpty(oBaseInfoVo.getWeekInterval()) ? "0" : oBaseInfoVo.getWeekInterval());

				/* 기점명 */
				oBaseVo.setStartStation(TextUtils.isEmpty(oBaseInfoVo.getStartStation()) ? "" : oBaseInfoVo.getStartStation());

				/* 종점명 */
				oBaseVo.setLastStation(TextUtils.isEmpty(oBaseInfoVo.getLastStation()) ? "" : oBaseInfoVo.getLastStation());

				/* 노선 지역 */
				oBaseVo.setRouteArea(TextUtils.isEmpty(oBaseInfoVo.getRouteArea()) ? "" : oBaseInfoVo.getRouteArea());

				/* 노선유형 */
				if (TextUtils.isEmpty(oBaseVo.getRouteType())) {
					// The route type is always empty at this point, so it comes from the database
					// or defaults to "999".
					oBaseVo.setRouteType(TextUtils.isEmpty(oBaseInfoVo.getRouteType()) ? "999" : oBaseInfoVo.getRouteType());
				}

			}
			// ------------------------------------------------------------------------------------------------


			Collections.sort(arResult, new CommonUtil.CurrentStatusComparator());
			// Stable sorts, so route type is the primary key, then route number, then status.
			Collections.sort(arResult, new CommonUtil.RouteNumberComparator());
			Collections.sort(arResult, new CommonUtil.RouteTypeAscComparator());

			/* 같은 노선ID가 앞에 있으면 뒤의 항목을 지운다. */
			for (int ii = arResult.size() - 1; ii >= 0; ii--) {
				// Keeps the first entry per route id after sorting, as in the local variant.
				String s = arResult.get(ii).getRouteId();
				for (int j = ii - 1; j >= 0; j--) {
					try {
						if (s.equals(arResult.get(j).getRouteId())) {
							arResult.remove(ii);
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
						break;
					}
				}
			}
			// ------------------------------------------------------------------------------------------------

			return arResult;
		} catch (Exception e) {
			throw e;
		}
	}

	/*******************************************************************************************
	 * 
	 * 인천광역시 -  실시간 도착정보
	 * 홈페이지, 지자체 API, 국토교통부 API 순으로 시도한다.
	 * 
	 * @param            sStationId         : 정류소 ID
	 * @param            sStationIdSub      : 정류소 보조 ID
	 * @return                              : 실시간 버스 도착정보
	 * @throws           Exception          
	 *******************************************************************************************/
	public static ArrayList<BaseVo> incheonStationRealCommon(Context context, String sStationId, String sStationIdSub) throws Exception {

		try {

			// Timeout arguments are (2, 3) for the homepage and local API and (2, 5) for Molit.
			// The first source that returns wins, even with an empty list.
			return incheonStationRealHomepage(context, 2, 3, sStationId, sStationIdSub);

		} catch (Exception e) {
			e.printStackTrace();
			try {
				return incheonStationRealApiLocal(context, 2, 3, sStationId, sStationIdSub);
			} catch (Exception ex) {
				ex.printStackTrace();
				try {
					return incheonStationRealApiMolit(context, 2, 5, sStationId, sStationIdSub);
				} catch (Exception exx) {
					exx.printStackTrace();
					throw new ErrorException("2003");
				}
			}
		}

	}



   
	public static ArrayList<BaseVo> incheonStationRealHomepage(Context context, int iConnectTimeOut, int iTimeOut, String sStationId, String sStationIdSub) throws Exception {
		// Homepage arrival board. It posts the station id, reads resultList, turns seq "0" and "1"
		// rows into arrivals, adds seq "2" rows as second arrivals of the same route, and then
		// fills interval, area and type from StationDatabase before sorting. No deduplication by
		// route id is done here.
		String requestUrl = "http://bus.incheon.go.kr/inq/selectArrivalInfoList.do";
		String sParam = "bstopid=" + sStationId;

		ArrayList<BaseVo> returnList = new ArrayList<BaseVo>();;

		try {
			JSONArray rootArray = new JSONArray();

			boolean bRetryConnect = true;
			int iCnt = 1;
			while (bRetryConnect) {
				try {
					String jsonStr = getOkHttpClient(iConnectTimeOut, iTimeOut, requestUrl, sParam, null, null, null);
					JSONObject jsonObj = new JSONObject(jsonStr);
					// A reply without resultList throws and counts as a failed attempt, so it is
					// retried once.
					rootArray = jsonObj.getJSONArray("resultList");
					bRetryConnect = false;
				} catch (Exception e) {
					if (iCnt >= 2) {
						throw e;
					} else {
						iCnt++;
						SystemClock.sleep(500);
						bRetryConnect = true;
					}
				}
				Logger.i(TAG, bRetryConnect + "  iCnt   " + iCnt);
			}

			// 노선 파싱 시작.....................................................................................................................................
			for (int j = 0; j < rootArray.length(); j++) {
				JSONObject jobject = rootArray.getJSONObject(j);

				String routeid = "";
				String routeno = "";
				String routetpcd = "";
				String arrplantm = "";
				String bstopnm = "";
				String carregno = "";
				String dircd = "";
				String rest_bstopcnt = "";
				String congestion = "";
				String remaind_seat = "";
				String seq = "";
				
				if(!jobject.isNull("routeid")){
					routeid = jobject.getString("routeid");
				}
				if(!jobject.isNull("routeno")){
					routeno = jobject.getString("routeno");
				}
				if(!jobject.isNull("routetpcd")){
					routetpcd = jobject.getString("routetpcd");
					// The homepage route type code is converted by
					// CommonUtil.convertIncheonRouteType before being stored and used for seat
					// masking.
					routetpcd = CommonUtil.convertIncheonRouteType(routetpcd);
				}
				if(!jobject.isNull("arrplantm")){
					arrplantm = jobject.getString("arrplantm");
				}else{
					// A missing arrival value becomes "0", which the conversion below turns into
					// "0".
					arrplantm = "0";
				}
				if(!jobject.isNull("bstopnm")){
					bstopnm = jobject.getString("bstopnm");
				}
				if(!jobject.isNull("carregno")){
					carregno = jobject.getString("carregno");
				}
				if(!jobject.isNull("dircd")){
					dircd = jobject.getString("dircd");
				}
				if(!jobject.isNull("rest_bstopcnt")){
					rest_bstopcnt = jobject.getString("rest_bstopcnt");
				}
				if(!jobject.isNull("congestion")){
					congestion = jobject.getString("congestion");
				}
				if(!jobject.isNull("remaind_seat")){
					remaind_seat = jobject.getString("remaind_seat");
				}
				
				String currentStatus = "OK";
				
				String currentArrivalTime = "";
				try {
					// Digit-only values are multiplied by 60, so "3" becomes "180". Non-digit text
					// leaves currentArrivalTime at "".
					if (TextUtils.isEmpty(arrplantm) == false && TextUtils.isDigitsOnly(arrplantm) == true) {
						currentArrivalTime = String.valueOf(Integer.parseInt(arrplantm) * 60);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if(!jobject.isNull("seq")){
					seq = jobject.getString("seq");	
				}
				// Only seq "0", "1" and "2" rows are used. "0" gives a record with an empty
				// status, "1" gives a record with status "OK", and "2" fills the second-arrival
				// fields of the first earlier record with the same route id. A seq "2" row with no
				// such earlier record is dropped.
				if ("0".equals(seq) || "1".equals(seq) || "2".equals(seq)) {
					if ("0".equals(seq)) {
						currentStatus = "";
					}else if("2".equals(seq)){
						for (BaseVo vo : returnList) {
							if(routeid.equals(vo.getRouteId())){
								// seq 0, 1에 정의되어 있는 resultList[0]건 한건에 대하여
								// seq 2 에 이 routeid 에 해당하는 row 가 있으므로 해당 데이터 모두 넣어준다.
								vo.setCurrentStatus2("OK");
								vo.setCurrentStationName2(bstopnm);
								vo.setCurrentArrivalTime2(currentArrivalTime);
								vo.setCurrentPosition2(rest_bstopcnt);
								vo.setVehicleNumber2(carregno);
								vo.setRemainSeatCnt2( (CommonUtil.getRemainSeatShow(routetpcd)) ? remaind_seat : "-1");
								vo.setCongestion2(congestion);
								break;
							}
						}
						// A seq "2" row never creates its own record.
						continue;
					}
					
					BaseVo vo = new BaseVo();

					vo.setRegion("003");
					vo.setRouteId(routeid);
					vo.setRouteIdSub("");
					vo.setRouteNumber(routeno);
					vo.setRouteNumberSub("");
					vo.setRouteClass("");
					vo.setRouteDirection("");
					vo.setRouteType(routetpcd);
					vo.setRouteCategory1("");
					vo.setRouteCategory2("");
					vo.setIsLast1("");
					vo.setIsLast2("");
					vo.setStopFlag1("");
					vo.setStopFlag2("");
					vo.setCurrentStatus1(currentStatus);
					vo.setCurrentStatus2("");
					vo.setCurrentStationName1(bstopnm);
					vo.setCurrentStationName2("");
					vo.setCurrentArrivalTime1(currentArrivalTime);
					vo.setCurrentArrivalTime2("");
					vo.setCurrentPosition1(rest_bstopcnt);
					vo.setCurrentPosition2("");
					vo.setRouteTemp("");
					// RouteDestName holds the raw dircd value in this variant.
					vo.setRouteDestName(dircd);
					vo.setNextStationName("");
					vo.setStationOrder("");
					vo.setVehicleId1("");
					vo.setVehicleId2("");
					vo.setVehicleNumber1(carregno);
					vo.setVehicleNumber2("");
					vo.setRouteInfo("");
					vo.setRemainSeatCnt1( (CommonUtil.getRemainSeatShow(routetpcd)) ? remaind_seat : "-1");
					vo.setRemainSeatCnt2("");
					vo.setCongestion1(congestion);
					vo.setCongestion2("");

					returnList.add(vo);
				}

			} // 노선 파싱 끝-------------------------------------------------------------------------------

			// 평일, 토요일 시간 정보 추출-------------------------------------------------------------------------------------------------------
			for (BaseVo vo : 	 returnList){
				// Only interval, area and (when blank) route type come from the database here.
				// Start and last station names are not filled.
				vo.setRegion("003");
				String routeId = vo.getRouteId();
				String routeIdSub = vo.getRouteIdSub();
				BaseVo aVo = StationDatabase.getInstance(context).getRouteIdPk("003", routeId, routeIdSub);
				vo.setWeekInterval(TextUtils.isEmpty(aVo.getWeekInterval()) ? "0" : aVo.getWeekInterval());
				
				vo.setRouteArea(TextUtils.isEmpty(aVo.getRouteArea()) ? "" : aVo.getRouteArea());
				if (TextUtils.isEmpty(vo.getRouteType()) ) {
					vo.setRouteType( TextUtils.isEmpty(aVo.getRouteType()) ? "999" : aVo.getRouteType());
				}
			}

			// Stable sorts: route type is the primary key, then route number, then status.
			Collections.sort(returnList, new CommonUtil.CurrentStatusComparator());
			Collections.sort(returnList, new CommonUtil.RouteNumberComparator());
			Collections.sort(returnList, new CommonUtil.RouteTypeAscComparator());
		} catch (Exception e) {
			throw e;
		}

		return returnList;
	}

	
		public static ArrayList<BaseVo> incheonStationRealHomepage_OLD(Context context, int iConnectTimeOut, int iTimeOut, String sStationId, String sStationIdSub) throws Exception {
			// Builds a station's route list from an XML endpoint of LMultiData blocks, then fills
			// arrival details from incheonStationRealPassHomepage by route number. If the XML
			// yields no routes, it builds records from the pass list using route-number lookups in
			// StationDatabase.
			String requestUrl = "http://bus.incheon.go.kr/iw/jsp/mapService/retrieveBstopRouteCmd.ajax?BeforeAction=bstopResultData&nodeid=" + sStationId;

			ArrayList<BaseVo> returnList = new ArrayList<BaseVo>();

			try {
				boolean bRetryConnect = true;
				int iCnt = 1;
				XmlPullParser xpp = null;
				while (bRetryConnect) {
					try {
						String xmlStr = getOkHttpClient(iConnectTimeOut, iTimeOut, requestUrl, null, null, null, null);
						XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
						factory.setNamespaceAware(true);
						xpp = factory.newPullParser();
						xpp.setInput( new StringReader( xmlStr ) );
						bRetryConnect = false;
					} catch (Exception e) {
						if (iCnt >= 2) {
							throw e;
						} else {
							iCnt++;
							SystemClock.sleep(500);
							bRetryConnect = true;
						}
					}
					Logger.i(TAG, bRetryConnect + "  iCntup   " + iCnt);
				}
				
				int eventType = xpp.getEventType();

				String sTagKey = "";

				boolean isLMultiData = false;

				// Parallel lists filled in tag order. Index u across them is taken as one route,
				// so every entry must carry each tag the builder reads (routeid, routeno,
				// bstopseq).
				ArrayList<String> routeidArray = new ArrayList<String>();
				ArrayList<String> dircdArray = new ArrayList<String>();
				ArrayList<String> cntArray = new ArrayList<String>();
				ArrayList<String> routenoArray = new ArrayList<String>();
				ArrayList<String> nodeidArray = new ArrayList<String>();
				ArrayList<String> nodenmArray = new ArrayList<String>();
				ArrayList<String> routetpcdArray = new ArrayList<String>();
				
				ArrayList<String> posyArray = new ArrayList<String>();
				ArrayList<String> posxArray = new ArrayList<String>();
				ArrayList<String> destBstopidArray = new ArrayList<String>();
				ArrayList<String> bstopseqArray = new ArrayList<String>();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
						case XmlPullParser.START_TAG: {
							sTagKey = xpp.getName();

							if (sTagKey.equals("LMultiData")) {
								isLMultiData = true;
							}
							break;
						}
						case XmlPullParser.END_TAG: {
							sTagKey = xpp.getName();

							if (sTagKey.equals("LMultiData")) {
								isLMultiData = false;
								// When a block closes, one record is made for each index with a
								// non-blank route id, with both statuses "EMPTY" until pass data
								// arrives.
								for (int u = 0; u < routeidArray.size(); u++) {
									if (TextUtils.isEmpty(routeidArray.get(u).trim()) == false) {
										BaseVo vo = new BaseVo();
										vo.setRegion("003");
										vo.setRouteId(routeidArray.get(u));
										vo.setRouteIdSub("");
										vo.setRouteNumber(routenoArray.get(u).trim());
										vo.setRouteNumberSub("");
										vo.setRouteClass("");
										vo.setRouteDirection("");
										vo.setRouteType("");
										vo.setRouteCategory1("");
										vo.setRouteCategory2("");
										vo.setIsLast1("");
										vo.setIsLast2("");
										vo.setStopFlag1("");
										vo.setStopFlag2("");
										vo.setCurrentStatus1("EMPTY");
										vo.setCurrentStatus2("EMPTY");
										vo.setCurrentStationName1("");
										vo.setCurrentStationName2("");
										vo.setCurrentArrivalTime1("");
										vo.setCurrentPosition1("");
										vo.setCurrentArrivalTime2("");
										vo.setCurrentPosition2("");
										vo.setRemainSeatCnt1("");
										vo.setRemainSeatCnt2("");
										vo.setRouteTemp("");
										vo.setRouteDestName("");
										vo.setStationOrder(bstopseqArray.get(u));
										vo.setVehicleId1("");
										vo.setVehicleId2("");
										vo.setVehicleNumber1("");
										vo.setVehicleNumber2("");
										vo.setRouteInfo("");
										
										returnList.add(vo);
									}
								}
							}
							break;
						}
						case XmlPullParser.TEXT: {
							if (isLMultiData && !xpp.isWhitespace()) {
								switch (sTagKey) {
									// 방향
									case "dircd": {
										dircdArray.add(xpp.getText());
										break;
									}
									case "cnt": {
										cntArray.add(xpp.getText());
										break;
									}
									case "routeno": {
										routenoArray.add(xpp.getText());
										break;
									}
									case "nodeid": {
										nodeidArray.add(xpp.getText());
										break;
									}
									case "nodenm": {
										nodenmArray.add(xpp.getText());
										break;
									}
									case "routetpcd": {
										routetpcdArray.add(xpp.getText());
										break;
									}
									case "routeid": {
										routeidArray.add(xpp.getText());
										break;
									}
									case "posy": {
										posyArray.add(xpp.getText());
										break;
									}
									case "posx": {
										posxArray.add(xpp.getText());
										break;
									}
									case "destBstopid": {
										destBstopidArray.add(xpp.getText());
										break;
									}
									case "bstopseq": {
										bstopseqArray.add(xpp.getText());
										break;
									}
								}
							}
							break;
						}
					}
					eventType = xpp.next();
				}

				// 정류장 도착 정보를 한번 더 조회
				ArrayList<BaseVo> returnList2 = incheonStationRealPassHomepage(context, iConnectTimeOut, iTimeOut, sStationId);
				
				if (returnList.size() != 0) {
					Logger.i(TAG, "IncheonParser_오전 6:46_844_incheonStationRealHomepage=경유 정보가 있는 경우");
					// 경유정보가 있는 경우
					for (BaseVo vo1 : returnList) {
						for (BaseVo vo2 : returnList2) {
							// Routes are matched by number, and only the first pass row per route
							// is used. A status becomes "OK" when the corresponding arrival text
							// is non-empty and "" otherwise.
							if (vo1.getRouteNumber().equals(vo2.getRouteNumber())) {
								vo1.setCurrentStationName1(vo2.getCurrentStationName1());
								vo1.setCurrentArrivalTime1(vo2.getCurrentArrivalTime1());
								vo1.setCurrentArrivalTime2(vo2.getCurrentArrivalTime2());
								vo1.setRouteDestName(vo2.getRouteDestName());
								
								String currentStatus1 = "";
								String currentStatus2 = "";
								if (!TextUtils.isEmpty(vo2.getCurrentArrivalTime1())) {
									currentStatus1 = "OK";
								}
								if (!TextUtils.isEmpty(vo2.getCurrentArrivalTime2())) {
									currentStatus2 = "OK";
								}

								vo1.setCurrentStatus1(currentStatus1);
								vo1.setCurrentStatus2(currentStatus2);

								break;
							}
						}
					}
					
				}else{
					Logger.i(TAG, "IncheonParser_오전 6:47_871_incheonStationRealHomepage=경유 정보가 없는 경우");
					for (BaseVo vo2 : returnList2) {
						// With no route records, each pass row's number is looked up with a null
						// sub number. Rows without a route id in the database are skipped, and the
						// statuses here fall back to "EMPTY" instead of "".
						BaseVo aVo = StationDatabase.getInstance(context).getRouteNumberPk("003", vo2.getRouteNumber(), null);

						if(TextUtils.isEmpty(aVo.getRouteId()) == false){
							BaseVo vo1 = new BaseVo();

							vo1.setRegion("003");
							vo1.setRouteId(aVo.getRouteId());
							vo1.setRouteIdSub("");
							vo1.setRouteNumber(vo2.getRouteNumber());
							vo1.setRouteNumberSub("");
							vo1.setRouteClass("");
							vo1.setRouteDirection("");
							vo1.setRouteType("");
							vo1.setRouteCategory1("");
							vo1.setRouteCategory2("");
							vo1.setIsLast1("");
							vo1.setIsLast2("");
							vo1.setStopFlag1("");
							vo1.setStopFlag2("");
							
							String currentStatus1 = "";
							String currentStatus2 = "";
							if (!TextUtils.isEmpty(vo2.getCurrentArrivalTime1())) {
								currentStatus1 = "OK";
							}else{
								currentStatus1 = "EMPTY";
							}
							if (!TextUtils.isEmpty(vo2.getCurrentArrivalTime2())) {
								currentStatus2 = "OK";
							}else{
								currentStatus2 = "EMPTY";
							}
							
							vo1.setCurrentStatus1(currentStatus1);
							vo1.setCurrentStatus2(currentStatus2);
							
							vo1.setCurrentStationName1(vo2.getCurrentStationName1());
							vo1.setCurrentStationName2("");
							vo1.setCurrentArrivalTime1(vo2.getCurrentArrivalTime1());
							vo1.setCurrentArrivalTime2(vo2.getCurrentArrivalTime2());
							vo1.setCurrentPosition1("");
							vo1.setCurrentPosition2("");
							vo1.setRemainSeatCnt1("");
							vo1.setRemainSeatCnt2("");
							vo1.setRouteTemp("");
							vo1.setRouteDestName(vo2.getRouteDestName());
							vo1.setStationOrder("");
							vo1.setVehicleId1("");
							vo1.setVehicleId2("");
							vo1.setVehicleNumber1("");
							vo1.setVehicleNumber2("");
							vo1.setRouteInfo("");
							returnList.add(vo1);
						}
					}
				}

				// 부가정보 설정
				for (BaseVo vo : returnList) {
					// Unlike the other builders, this always overwrites the route type with the
					// trimmed database value, or "999", and also fills start and last station
					// names.
					String routeId = vo.getRouteId();
					String routeIdSub = vo.getRouteIdSub();
					BaseVo aVo = StationDatabase.getInstance(context).getRouteIdPk("003", routeId, routeIdSub);

					vo.setRegion("003");
					vo.setWeekInterval(TextUtils.isEmpty(aVo.getWeekInterval()) ? "0" : aVo.getWeekInterval());
					vo.setStartStation(TextUtils.isEmpty(aVo.getStartStation()) ? "" : aVo.getStartStation());
					vo.setLastStation(TextUtils.isEmpty(aVo.getLastStation()) ? "" : aVo.getLastStation());
					vo.setRouteArea(TextUtils.isEmpty(aVo.getRouteArea()) ? "" : aVo.getRouteArea());
					vo.setRouteType(TextUtils.isEmpty( aVo.getRouteType()) ? "999" : aVo.getRouteType().trim());
				}

				Collections.sort(returnList, new CommonUtil.CurrentStatusComparator());
				Collections.sort(returnList, new CommonUtil.RouteNumberComparator());
				Collections.sort(returnList, new CommonUtil.RouteTypeAscComparator());

			} catch (Exception e) {
				throw e;
			}

			return returnList;
		}
	
	



	public static ArrayList<BaseVo> incheonStationRealOnlyApiLocal(Context context, int iConnectTimeOut, int iTimeOut, String sStationId, String sRouteIdKey, String sRouteIdSubKey, String sRouteNumber) throws Exception {
		// Arrivals of one route at one station from the local API. The request carries both
		// station id and route id. Records get route details from StationDatabase with a region
		// "002" fallback for the number, seats are masked by type, and only a status sort is
		// applied.
		String sReqUrl = "http://apis.data.go.kr/6280000/busArrivalService/getBusArrivalList?ServiceKey=YOUR_SERVICE_KEY" + "&pageNo=1";
		sReqUrl += "&numOfRows=200";
		sReqUrl += "&bstopId=" + sStationId;
		sReqUrl += "&routeId=" + sRouteIdKey;

		ArrayList<BaseVo> arrVo = new ArrayList<BaseVo>();
		try {
			int iCnt = 1;
			XmlPullParser xpp = null;
			// A single loop with an explicit break. isLoop is true only after a first failure,
			// which sleeps 500 ms and tries again. A second failure rethrows.
			while (true) {
				boolean isLoop = false;

				try {
					String sBody = getOkHttpClient(iConnectTimeOut, iTimeOut, sReqUrl, null, null, null, null);

					XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
					factory.setNamespaceAware(true);
					xpp = factory.newPullParser();
					xpp.setInput(new StringReader(sBody));

				} catch (Exception e) {
					if (iCnt < 2) {
						iCnt++;
						isLoop = true;
						SystemClock.sleep(500);
					} else
						throw e;
				}
				Logger.i(TAG, isLoop + "  iCnt   " + iCnt);
				if (!isLoop)
					break;
			}

			int eventType = xpp.getEventType();
			String sTag = "";
			boolean isCheck = false;
			String sCurrentPosition = "";
			String sRouteIdDiff = "";
			String sRouteCategory = "";
			String sIsLast = "";
			String sCurrentArrivalTime = "";
			String sCurrentStationName = "";
			String sRemainSeatCnt = "";
			String sVehicleId = "";
			String sVehicleNumber = "";
			String sCongestion = "";

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					sTag = xpp.getName();
					if (sTag.equals("msgHeader"))
						isCheck = true;
					if (sTag.equals("itemList"))
						isCheck = true;
					break;
				case XmlPullParser.END_TAG:
					// the closing tag's name also becomes the current tag
					sTag = xpp.getName();
					break;
				case XmlPullParser.TEXT:
					// This continue skips the shared advance at the bottom, so the event is
					// advanced here first. Without that, the loop would spin on the same event
					// forever.
					if (!isCheck || xpp.isWhitespace()) {
						eventType = xpp.next();
						continue;
					}
					switch (sTag) {
					case "resultCode":
						String sResultCode = xpp.getText();
						Logger.i(TAG, "resultCode " + sResultCode);
						if (!"0".equals(sResultCode)) {
							throw new ErrorException("2003");
						}
						break;

					case "REST_STOP_COUNT":
						sCurrentPosition = xpp.getText().trim();
						break;

					case "ROUTEID":
						sRouteIdDiff = xpp.getText().trim();
						break;

					case "LOW_TP_CD":
						sRouteCategory = xpp.getText().trim();
						break;

					case "LASTBUSYN":
						sIsLast = xpp.getText().trim();
						break;

					case "ARRIVALESTIMATETIME":
						String s = xpp.getText().trim();
						// A digit-only "0" becomes "5", other digit strings are kept, and blank or
						// non-digit text becomes "0".
						if (!TextUtils.isEmpty(s) && TextUtils.isDigitsOnly(s)) {
							if ("0".equals(s)) {
								s = "5";
							}
						} else {
							s = "0";
						}
						sCurrentArrivalTime = s;
						break;

					case "LATEST_STOP_NAME":
						sCurrentStationName = xpp.getText().trim();
						break;

					case "REMAIND_SEAT":
						sRemainSeatCnt = xpp.getText().trim();
						break;

					case "BUSID":
						sVehicleId = xpp.getText().trim();
						break;

					case "BUS_NUM_PLATE":
						sVehicleNumber = xpp.getText().trim();
						break;

					case "CONGESTION":
						sCongestion = xpp.getText().trim();
						break;

					default:
						break;
					}
					break;
				default:
					break;
				}

				// Item completion is checked after the switch, because the END_TAG case only
				// records the tag name. Each closed itemList emits one record and clears the
				// buffers and gate.
				if (eventType == XmlPullParser.END_TAG) {
					if (xpp.getName().equals("itemList")) {
						String sCurrentStatus = "";
						if (!TextUtils.isEmpty(sCurrentPosition)) {
							sCurrentStatus = "OK";
						}

						BaseVo baseVo = new BaseVo();
						baseVo.setRegion("003");
						baseVo.setRouteId(sRouteIdDiff);
						baseVo.setRouteIdSub("");
						baseVo.setRouteNumber("");
						baseVo.setRouteNumberSub("");
						baseVo.setRouteClass("");
						baseVo.setRouteDirection("");
						baseVo.setRouteType("");
						baseVo.setRouteCategory1(sRouteCategory);
						baseVo.setRouteCategory2("");
						baseVo.setIsLast1(sIsLast);
						baseVo.setIsLast2("");
						baseVo.setStopFlag1("");
						baseVo.setStopFlag2("");
						baseVo.setCurrentStatus1(sCurrentStatus);
						baseVo.setCurrentStatus2("");
						baseVo.setCurrentStationName1(sCurrentStationName);
						baseVo.setCurrentStationName2("");
						baseVo.setCurrentArrivalTime1(sCurrentArrivalTime);
						baseVo.setCurrentArrivalTime2("");
						baseVo.setCurrentPosition1(sCurrentPosition);
						baseVo.setCurrentPosition2("");
						baseVo.setRemainSeatCnt1(sRemainSeatCnt);
						baseVo.setRemainSeatCnt2("");
						baseVo.setRouteTemp("");
						baseVo.setRouteDestName("");
						baseVo.setStationOrder("");
						baseVo.setVehicleId1(sVehicleId);
						baseVo.setVehicleId2("");
						baseVo.setVehicleNumber1(sVehicleNumber);
						baseVo.setVehicleNumber2("");
						baseVo.setCongestion1(sCongestion);
						baseVo.setCongestion2("");
						arrVo.add(baseVo);

						sCurrentPosition = "";
						sRouteIdDiff = "";
						sRouteCategory = "";
						sIsLast = "";
						sCurrentArrivalTime = "";
						sCurrentStationName = "";
						sRemainSeatCnt = "";
						sVehicleId = "";
						sVehicleNumber = "";
						sCongestion = "";
						isCheck = false;
					}
				}
				eventType = xpp.next();
			}

			// 부가정보 DB에서 채우기
			for (BaseVo vo : arrVo) {
				vo.setRegion("003");
				sRouteIdDiff = vo.getRouteId();
				String sRouteIdSubDiff = vo.getRouteIdSub();
				// The route number is empty by construction, so it comes from region "003", then
				// from "002", else from a fixed literal. vo1 becomes the "002" record in that
				// case, and the remaining fields are read from it.
				BaseVo vo1 = StationDatabase.getInstance(context).getRouteIdPk("003", sRouteIdDiff, sRouteIdSubDiff);
				if (TextUtils.isEmpty(vo.getRouteNumber())) {
					if (!TextUtils.isEmpty(vo1.getRouteNumber())) {
						vo.setRouteNumber(vo1.getRouteNumber());
					} else {
						vo1 = StationDatabase.getInstance(context).getRouteIdPk("002", sRouteIdDiff, sRouteIdSubDiff);
						vo.setRouteNumber(TextUtils.isEmpty(vo1.getRouteNumber()) ? "\uc54c\uc218\uc5c6\uc74c" : vo1.getRouteNumber());
					}
				}
				vo.setWeekInterval(TextUtils.isEmpty(vo1.getWeekInterval()) ? "0" : vo1.getWeekInterval());
				vo.setStartStation(TextUtils.isEmpty(vo1.getStartStation()) ? "" : vo1.getStartStation());
				vo.setLastStation(TextUtils.isEmpty(vo1.getLastStation()) ? "" : vo1.getLastStation());
				vo.setRouteArea(TextUtils.isEmpty(vo1.getRouteArea()) ? "" : vo1.getRouteArea());
				if (TextUtils.isEmpty(vo.getRouteType())) {
					vo.setRouteType(TextUtils.isEmpty(vo1.getRouteType()) ? "999" : vo1.getRouteType());
				}
			}

			for (BaseVo vo : arrVo) {
				// 잔여석
				sRemainSeatCnt = vo.getRemainSeatCnt1();
				// Seat masking runs after the route type has been filled, because
				// getRemainSeatShow decides from it.
				vo.setRemainSeatCnt1(CommonUtil.getRemainSeatShow(vo.getRouteType()) ? sRemainSeatCnt : "-1");
			}

			// Only the status sort is applied here, with no route-number or type ordering.
			Collections.sort(arrVo, new CommonUtil.CurrentStatusComparator());
			
			return arrVo;
		} catch (Exception e) {
			throw e;
		}
	}

	public static ArrayList<BaseVo> incheonStationRealOnlyApiMolit(Context context, int iConnectTimeOut, int iTimeOut, String sStationId, String sRouteId, String sRouteIdSub, String sRouteNumber) throws Exception {
		// Molit arrivals of one route at one station, with "ICB" prefixed to both ids and up to 50
		// rows requested. Route number and low-floor flag come from the response. Seats, plates
		// and last-bus flags stay blank.
		String sReqUrl = "http://openapi.tago.go.kr/openapi/service/ArvlInfoInqireService/getSttnAcctoSpcifyRouteBusArvlPrearngeInfoList?ServiceKey=YOUR_SERVICE_KEY&cityCode=23";
		sReqUrl += "&nodeId=ICB" + sStationId;
		sReqUrl += "&routeId=ICB" + sRouteId;
		sReqUrl += "&numOfRows=50";
		ArrayList<BaseVo> arrVo = new ArrayList<BaseVo>();
		try {
			int iCnt = 1;
			XmlPullParser xpp = null;
			while (true) {
				boolean isLoop = false;

				try {
					String sBody = getOkHttpClient(iConnectTimeOut, iTimeOut, sReqUrl, null, null, null, null);
					XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
					factory.setNamespaceAware(true);
					xpp = factory.newPullParser();
					xpp.setInput(new StringReader(sBody));
				} catch (Exception e) {
					if (iCnt < 2) {
						iCnt++;
						isLoop = true;
						SystemClock.sleep(500);
					} else
						throw e;
				}
				Logger.i(TAG, isLoop + "  iCnt   " + iCnt);
				if (!isLoop)
					break;
			}

			int eventType = xpp.getEventType();

			String sTag = "";
			boolean isCheck = false;
			String sCurrentPosition = "";
			String sRouteIdDiff = "";
			String sRouteNumberDiff = "";
			String sRouteCategory = "";
			String sCurrentArrivalTime = "";

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					sTag = xpp.getName();
					if (sTag.equals("header"))
						isCheck = true;
					if (sTag.equals("item"))
						isCheck = true;
					break;
				case XmlPullParser.END_TAG:
					// the closing tag's name also becomes the current tag
					sTag = xpp.getName();
					break;
				case XmlPullParser.TEXT:
					// As in the local variant, the event is advanced before continue, because
					// continue skips the shared advance at the bottom.
					if (!isCheck || xpp.isWhitespace()) {
						eventType = xpp.next();
						continue;
					}
					if ("resultCode".equals(sTag)) {
						String sResultCode = xpp.getText();
						Logger.i(TAG, "resultCode " + sResultCode);
						if (!"00".equals(sResultCode)) {
							throw new ErrorException("2003");
						}
					} else if ("arrprevstationcnt".equals(sTag)) {
						sCurrentPosition = xpp.getText();
					} else if ("arrtime".equals(sTag)) {
						// A digit-only "0" becomes "5", and blank or non-digit text becomes "0".
						String s = xpp.getText().trim();
						if (!TextUtils.isEmpty(s) && TextUtils.isDigitsOnly(s)) {
							if ("0".equals(s)) {
								s = "5";
							}
						} else {
							s = "0";
						}
						sCurrentArrivalTime = s;
					} else if ("nodeid".equals(sTag)) {
						xpp.getText();
					} else if ("nodenm".equals(sTag)) {
						xpp.getText();
					} else if ("routeid".equals(sTag)) {
						sRouteIdDiff = xpp.getText().replace("ICB", "");
					} else if ("routeno".equals(sTag)) {
						sRouteNumberDiff = xpp.getText();
					} else if ("vehicletp".equals(sTag)) {
						String s = xpp.getText();
						// A text containing the fixed Korean marker in this line gives category
						// "1"; any other text gives "".
						sRouteCategory = s.contains("저상") ? "1" : "";
					} else if ("routetp".equals(sTag)) {
						xpp.getText();
					}
					break;
				default:
					break;
				}

				if (eventType == XmlPullParser.END_TAG) {
					if (xpp.getName().equals("item")) {
						String sCurrentStatus = "";
						if (!TextUtils.isEmpty(sCurrentPosition)) {
							sCurrentStatus = "OK";
						}

						BaseVo baseVo = new BaseVo();
						baseVo.setRegion("003");
						baseVo.setRouteId(sRouteIdDiff);
						baseVo.setRouteIdSub("");
						baseVo.setRouteNumber(sRouteNumberDiff);
						baseVo.setRouteNumberSub("");
						baseVo.setRouteClass("");
						baseVo.setRouteDirection("");
						baseVo.setRouteType("");
						baseVo.setRouteCategory1(sRouteCategory);
						baseVo.setRouteCategory2("");
						baseVo.setIsLast1("");
						baseVo.setIsLast2("");
						baseVo.setStopFlag1("");
						baseVo.setStopFlag2("");
						baseVo.setCurrentStatus1(sCurrentStatus);
						baseVo.setCurrentStatus2("");
						baseVo.setCurrentStationName1("");
						baseVo.setCurrentStationName2("");
						baseVo.setCurrentArrivalTime1(sCurrentArrivalTime);
						baseVo.setCurrentArrivalTime2("");
						baseVo.setCurrentPosition1(sCurrentPosition);
						baseVo.setCurrentPosition2("");
						baseVo.setRemainSeatCnt1("");
						baseVo.setRemainSeatCnt2("");
						baseVo.setRouteTemp("");
						baseVo.setRouteDestName("");
						baseVo.setStationOrder("");
						baseVo.setVehicleId1("");
						baseVo.setVehicleId2("");
						baseVo.setVehicleNumber1("");
						baseVo.setVehicleNumber2("");
						arrVo.add(baseVo);

						sCurrentPosition = "";
						sRouteIdDiff = "";
						sRouteNumberDiff = "";
						sRouteCategory = "";
						sCurrentArrivalTime = "";
						isCheck = false;
					}
				}
				eventType = xpp.next();
			}

			// 부가정보 DB에서 채우기
			for (BaseVo vo : arrVo) {
				// There is no route-number lookup here because routeno came from the response.
				// Interval, stations, area and (when blank) route type come from region "003".
				sRouteIdDiff = vo.getRouteId();
				String sRouteIdSubDiff = vo.getRouteIdSub();
				BaseVo vo1 = StationDatabase.getInstance(context).getRouteIdPk("003", sRouteIdDiff, sRouteIdSubDiff);
				vo.setWeekInterval(TextUtils.isEmpty(vo1.getWeekInterval()) ? "0" : vo1.getWeekInterval());
				vo.setStartStation(TextUtils.isEmpty(vo1.getStartStation()) ? "" : vo1.getStartStation());
				vo.setLastStation(TextUtils.isEmpty(vo1.getLastStation()) ? "" : vo1.getLastStation());
				vo.setRouteArea(TextUtils.isEmpty(vo1.getRouteArea()) ? "" : vo1.getRouteArea());
				if (TextUtils.isEmpty(vo.getRouteType())) {
					vo.setRouteType(TextUtils.isEmpty(vo1.getRouteType()) ? "999" : vo1.getRouteType());
				}
			}
			
			Collections.sort(arrVo, new CommonUtil.CurrentStatusComparator());
			return arrVo;
		} catch (Exception e) {
			throw e;
		}
	}

	public static ArrayList<BaseVo> incheonStationRealOnlyCommon(Context context, String sStationId, String sRouteId, String sRouteIdSub, String sRouteNumber) throws Exception {
		// Fallback chain for a single route's arrivals: homepage, local API, then Molit, with
		// timeout arguments (2, 3), (2, 3) and (2, 5). ErrorException("2003") is thrown only when
		// all three fail.
		ArrayList<BaseVo> arrVo = null;
		try {
			arrVo = incheonStationRealOnlyHomepage(context, 2, 3, sStationId, sRouteId, sRouteIdSub, sRouteNumber);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				arrVo = incheonStationRealOnlyApiLocal(context, 2, 3, sStationId, sRouteId, sRouteIdSub, sRouteNumber);
			} catch (Exception e1) {
				e1.printStackTrace();
				try {
					arrVo = incheonStationRealOnlyApiMolit(context, 2, 5, sStationId, sRouteId, sRouteIdSub, sRouteNumber);
				} catch (Exception e2) {
					e2.printStackTrace();
					throw new ErrorException("2003");
				}
			}
		}
		return arrVo;
	}


    /**
     * 인천시 버스 실시간 정보 - 홈페이지
     */
    public static ArrayList<BaseVo> incheonStationRealOnlyHomepage(Context context, int iConnectTimeOut, int iTimeOut, String sStationId, String sRouteIdDiff, String sRouteIdSub, String sRouteNumberDiff) throws Exception
    {
        // Homepage arrivals filtered to one route id. A seq "1" row creates the record and a
        // following seq "2" row fills its second-arrival fields. Seq "0" and any other value are
        // skipped. Database details and a status sort follow.
        String sHeader = null;
        HashMap<String, String> sCookies = null;

        String sUrl = "http://bus.incheon.go.kr/inq/selectArrivalInfoList.do";
        String sParameter = "bstopid="+sStationId;

        String sResponse;
        ArrayList<BaseVo> listBaseVo = new ArrayList<BaseVo>();

        JSONObject json;
        JSONArray jsa = new JSONArray();
        JSONObject jso;

        String sRouteId="", sRouteNumber="", sRouteType="", sFrontArrive="", sFrontPoint="";
        String sRestStopCount="", sPlateNo ="", sRouteDirection="";
        String sSeq="", sCongestion = "", sRemainSeat="";
        boolean bRetry = false;

        try {
            int iCnt = 1;
            do {
                try {
                    sResponse = getOkHttpClient(iConnectTimeOut, iTimeOut, sUrl, sParameter, sHeader, sCookies, null);
                    json = new JSONObject(sResponse);
                    jsa = json.getJSONArray("resultList");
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
                Logger.i(TAG, bRetry + "  iCnt   " + iCnt);
            } while (bRetry);

            for(int ii = 0 ; ii < jsa.length() ; ii++) {
                jso = jsa.getJSONObject(ii);
                sRouteId = jso.isNull("routeid") ? "" : jso.getString("routeid");

                // Rows for other routes are skipped before any other field is read. A blank or
                // absent routeid never equals a non-blank key.
                if(!sRouteIdDiff.equals(sRouteId)) {
                    continue;
                }

                sRouteNumber = jso.isNull("routeno") ? "" : jso.getString("routeno");
                sRouteType = jso.isNull("routetpcd") ? "" : CommonUtil.convertIncheonRouteType(jso.getString("routetpcd"));

                // A missing arrplantm becomes "0", which scales to "0". Non-digit text becomes "",
                // and digit text is multiplied by 60, so "2" becomes "120".
                sFrontArrive = jso.isNull("arrplantm") ? "0" : jso.getString("arrplantm");
                sFrontPoint = jso.isNull("bstopnm") ? "" : jso.getString("bstopnm");
                sPlateNo = jso.isNull("carregno") ? "" : jso.getString("carregno");
                sRouteDirection = jso.isNull("dircd") ? "" : jso.getString("dircd");
                sRestStopCount = jso.isNull("rest_bstopcnt") ? "" : jso.getString("rest_bstopcnt");
                sCongestion = jso.isNull("congestion") ? "" : jso.getString("congestion");
                sRemainSeat = jso.isNull("remaind_seat") ? "" : jso.getString("remaind_seat");

                try {
                    if(!TextUtils.isEmpty(sFrontArrive) && TextUtils.isDigitsOnly(sFrontArrive)) {
                        sFrontArrive = String.valueOf(Integer.parseInt(sFrontArrive) * 60);
                    } else {
                        sFrontArrive = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sFrontArrive = "";
                }
                sSeq = jso.isNull("seq") ? "" : jso.getString("seq");

                // Seq "0" rows are skipped here, whereas incheonStationRealHomepage keeps them
                // with an empty status.
                if("0".equals(sSeq)) {
                    continue;
                }

                if("2".equals(sSeq)) {
                    // A seq "2" row fills the second-arrival fields of the first record with the
                    // same route id. If no seq "1" row came before it, the row is lost.
                    for(BaseVo obj : listBaseVo) {
                        if (sRouteId.equals(obj.getRouteId())) {
                            obj.setCurrentStatus2("OK");
                            obj.setCurrentStationName2(sFrontPoint);
                            obj.setCurrentArrivalTime2(sFrontArrive);
                            obj.setCurrentPosition2(sRestStopCount);
                            obj.setVehicleNumber2(sPlateNo);
                            obj.setRemainSeatCnt2(CommonUtil.getRemainSeatShow(sRouteType)? sRemainSeat: "-1");
                            obj.setCongestion2(sCongestion);
                            break;
                        }
                    }
                    continue;
                }

                // only the first and second arrivals are used
                if(!"1".equals(sSeq)) {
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
                obj.setCurrentPosition1(sRestStopCount);
                obj.setCurrentPosition2("");
                obj.setRouteTemp("");
                obj.setRouteDestName(sRouteDirection);
                obj.setNextStationName("");
                obj.setStationOrder("");
                obj.setVehicleId1("");
                obj.setVehicleId2("");
                obj.setVehicleNumber1(sPlateNo);
                obj.setVehicleNumber2("");
                obj.setRouteInfo("");
                obj.setRemainSeatCnt1(CommonUtil.getRemainSeatShow(sRouteType)? sRemainSeat: "-1");
                obj.setRemainSeatCnt2("");
                obj.setCongestion1(sCongestion);
                obj.setCongestion2("");

                listBaseVo.add(obj);
            }

            // 배차간격, 지역, 노선 유형 정보 추가
            for(BaseVo obj : listBaseVo) {
                obj.setRegion("003");
                String sRouteIdTemp = obj.getRouteId();
                String sRouteIdSubTemp = obj.getRouteIdSub();

                BaseVo routeVo = StationDatabase.getInstance(context).getRouteIdPk("003", sRouteIdTemp, sRouteIdSubTemp);
                // Only interval, area and (when blank) route type come from the database; start
                // and last station names are not set.
                obj.setWeekInterval(TextUtils.isEmpty(routeVo.getWeekInterval())?"0":routeVo.getWeekInterval());
                obj.setRouteArea(TextUtils.isEmpty(routeVo.getRouteArea()) ? "" : routeVo.getRouteArea());
                if(TextUtils.isEmpty(obj.getRouteType())) {
                    obj.setRouteType(TextUtils.isEmpty(routeVo.getRouteType()) ? "999" : routeVo.getRouteType());
                }
            }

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
        HashMap<String, String> sCookies = null;

        // Scrapes a station's passing-bus table from an HTML page. The route id query value is a
        // fixed literal, and only the station id varies. Each record holds route number,
        // destination, current station name and arrival text as shown on the page.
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
                    // Takes the td cells of the second "div table" match. If the page has fewer
                    // tables the selection is empty, and the method returns an empty list.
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

                // Cells are read in rows of six. Columns 0, 1, 4 and 5 are kept, and column 5
                // emits the record. For example, cells 6 to 11 form the second row, and cell 11
                // emits it.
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

                        sRouteNumber = "";
                        sRouteDestName = "";
                        sCurrentStationName1 = "";
                        break;
                }
            }

            // the first row is the table header
            if(listBaseVo.size() > 0) listBaseVo.remove(0);

        } catch(Exception e) {
            // Errors, including a second failed fetch, are only printed. The method then returns
            // whatever it built, often an empty list, so callers never get an exception from here.
            e.printStackTrace();
        }

        return listBaseVo;
    }
}
