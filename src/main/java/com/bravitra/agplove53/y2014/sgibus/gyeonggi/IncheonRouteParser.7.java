package com.bravitra.agplove53.y2014.sgibus.gyeonggi;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import com.bravitra.agplove53.y2014.sgibus.vo.BaseVo;
import com.bravitra.agplove53.y2014.sgibus.db.StationDatabase;
import com.bravitra.agplove53.y2014.sgibus.util.CommonUtil;
import com.bravitra.agplove53.y2014.sgibus.util.Logger;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

// Parses Incheon bus station arrival information, both the JSON real-time list and the XML route list.
public class IncheonRouteParser extends HttpClientHelper {
   public static String TAG = "c";

   
	/**
	 * Fetches the live arrival list for one stop as JSON and returns one entry per route, with the
	 * first and second approaching bus folded into the same entry.
	 */
	public static ArrayList<BaseVo> incheonStationRealHomepage(Context context, int iConnectTimeOut, int iTimeOut, String sStationId, String sStationIdSub) throws Exception {
		String requestUrl = "http://bus.incheon.go.kr/inq/selectArrivalInfoList.do";
		String sParam = "bstopid=" + sStationId;

		ArrayList<BaseVo> returnList = new ArrayList<BaseVo>();;

		try {
			JSONArray rootArray = new JSONArray();

			boolean bRetryConnect = true;
			int iCnt = 1;
			// At most two attempts are made, with a 500 ms pause between them. A second failure in
			// fetching or parsing is rethrown to the caller.
			while (bRetryConnect) {
				try {
					String jsonStr = getOkHttpClient(iConnectTimeOut, iTimeOut, requestUrl, sParam, null, null, null);
					JSONObject jsonObj = new JSONObject(jsonStr);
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

				// Fields missing or null in a row stay empty, except arrplantm, which falls back
				// to "0".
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
					routetpcd = CommonUtil.convertIncheonRouteType(routetpcd);
				}
				if(!jobject.isNull("arrplantm")){
					arrplantm = jobject.getString("arrplantm");
				}else{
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
					// arrplantm is in minutes and is stored as seconds, so "5" becomes "300".
					// Non-digit or empty values leave the arrival time empty, and a parse failure
					// is only logged.
					if (TextUtils.isEmpty(arrplantm) == false && TextUtils.isDigitsOnly(arrplantm) == true) {
						currentArrivalTime = String.valueOf(Integer.parseInt(arrplantm) * 60);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if(!jobject.isNull("seq")){
					seq = jobject.getString("seq");	
				}
				// Only rows whose seq is 0, 1 or 2 are used; any other seq is dropped. Rows with
				// seq 0 and 1 each create a new entry, and seq 0 leaves the first status empty
				// instead of "OK".
				if ("0".equals(seq) || "1".equals(seq) || "2".equals(seq)) {
					if ("0".equals(seq)) {
						currentStatus = "";
					}else if("2".equals(seq)){
						// A seq 2 row only fills the second-bus fields of an entry already in the
						// list with the same routeid. It must therefore come after that route's
						// seq 0 or 1 row, or it is discarded.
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
						// This skips creating a separate entry for the second bus.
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
					vo.setRouteDestName(dircd);
					vo.setNextStationName("");
					vo.setStationOrder("");
					vo.setVehicleId1("");
					vo.setVehicleId2("");
					vo.setVehicleNumber1(carregno);
					vo.setVehicleNumber2("");
					vo.setRouteInfo("");
					// The seat count is kept only when the route type allows showing it; otherwise
					// it is "-1".
					vo.setRemainSeatCnt1( (CommonUtil.getRemainSeatShow(routetpcd)) ? remaind_seat : "-1");
					vo.setRemainSeatCnt2("");
					vo.setCongestion1(congestion);
					vo.setCongestion2("");

					returnList.add(vo);
				}

			} // 노선 파싱 끝-------------------------------------------------------------------------------

			// 평일, 토요일 시간 정보 추출-------------------------------------------------------------------------------------------------------
			for (BaseVo vo : 	 returnList){
				vo.setRegion("003");
				String routeId = vo.getRouteId();
				String routeIdSub = vo.getRouteIdSub();
				// Week interval and area come from the local route table and default to "0" and
				// "". The route type from the table is used only when the response gave none, with
				// "999" when neither has one.
				BaseVo aVo = StationDatabase.getInstance(context).getRouteIdPk("003", routeId, routeIdSub);
				vo.setWeekInterval(TextUtils.isEmpty(aVo.getWeekInterval()) ? "0" : aVo.getWeekInterval());
				
				vo.setRouteArea(TextUtils.isEmpty(aVo.getRouteArea()) ? "" : aVo.getRouteArea());
				if (TextUtils.isEmpty(vo.getRouteType()) ) {
					vo.setRouteType( TextUtils.isEmpty(aVo.getRouteType()) ? "999" : aVo.getRouteType());
				}
			}

			// Collections.sort is stable, so the last sort is the primary key. Entries end up
			// ordered by route type, then route number, then current status.
			Collections.sort(returnList, new CommonUtil.CurrentStatusComparator());
			Collections.sort(returnList, new CommonUtil.RouteNumberComparator());
			Collections.sort(returnList, new CommonUtil.RouteTypeAscComparator());
		} catch (Exception e) {
			throw e;
		}

		return returnList;
	}

	
		/**
		 * Fetches the routes passing the stop from an XML service, then fills in arrivals from
		 * incheonStationRealPassHomepage.
		 */
		public static ArrayList<BaseVo> incheonStationRealHomepage_OLD(Context context, int iConnectTimeOut, int iTimeOut, String sStationId, String sStationIdSub) throws Exception {
			String requestUrl = "http://bus.incheon.go.kr/iw/jsp/mapService/retrieveBstopRouteCmd.ajax?BeforeAction=bstopResultData&nodeid=" + sStationId;

			ArrayList<BaseVo> returnList = new ArrayList<BaseVo>();

			try {
				boolean bRetryConnect = true;
				int iCnt = 1;
				XmlPullParser xpp = null;
				// The same two-attempt retry is used here. The parser is only reached once input
				// is set, because the loop either succeeds or rethrows.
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
				// Text is collected only inside LMultiData, under the most recent tag name, into
				// parallel lists. The lists are matched by index, so each field needs one value
				// per record for the entries to line up.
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
								// routeidArray drives the entries, and records with a blank
								// routeid are skipped. Status starts as "EMPTY" until arrival data
								// is merged below.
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
							if (isLMultiData) {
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
				
				// When the stop listing has routes, arrivals are matched to them by route number,
				// and only the first match is used. A status is "OK" only when the matching
				// arrival time is non-empty.
				if (returnList.size() != 0) {
					Logger.i(TAG, "IncheonParser_오전 6:46_844_incheonStationRealHomepage=경유 정보가 있는 경우");
					// 경유정보가 있는 경우
					for (BaseVo vo1 : returnList) {
						for (BaseVo vo2 : returnList2) {
							if (vo1.getRouteNumber().equals(vo2.getRouteNumber())) {
								vo1.setCurrentStationName1(vo2.getCurrentStationName1());
								vo1.setCurrentArrivalTime1(vo2.getCurrentArrivalTime1());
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
					// Without a route listing, entries are built from the arrival data alone. The
					// route id is looked up by route number, and routes that have no id in the
					// local table are dropped.
					for (BaseVo vo2 : returnList2) {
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
							vo1.setCurrentArrivalTime2("");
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
					String routeId = vo.getRouteId();
					String routeIdSub = vo.getRouteIdSub();
					BaseVo aVo = StationDatabase.getInstance(context).getRouteIdPk("003", routeId, routeIdSub);

					vo.setRegion("003");
					vo.setWeekInterval(TextUtils.isEmpty(aVo.getWeekInterval()) ? "0" : aVo.getWeekInterval());
					vo.setStartStation(TextUtils.isEmpty(aVo.getStartStation()) ? "" : aVo.getStartStation());
					vo.setLastStation(TextUtils.isEmpty(aVo.getLastStation()) ? "" : aVo.getLastStation());
					vo.setRouteArea(TextUtils.isEmpty(aVo.getRouteArea()) ? "" : aVo.getRouteArea());
					// Unlike the newer method, the route type is always replaced here by the table
					// value, with "999" when the table has none.
					vo.setRouteType(TextUtils.isEmpty( aVo.getRouteType()) ? "999" : aVo.getRouteType().trim());
				}

				// The order of these sorts sets the priority: route type first, then route number,
				// then status.
				Collections.sort(returnList, new CommonUtil.CurrentStatusComparator());
				Collections.sort(returnList, new CommonUtil.RouteNumberComparator());
				Collections.sort(returnList, new CommonUtil.RouteTypeAscComparator());

			} catch (Exception e) {
				throw e;
			}

			return returnList;
		}
	
	

}
