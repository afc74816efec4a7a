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

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

// Parses Incheon bus route and bus position data.
public class IncheonRouteParser extends HttpClientHelper {
	public static String TAG = "c";

	public static ArrayList<BaseVo> incheonRouteRealHomepage(Context mContext, int iConnectTimeOut, int iTimeOut, String sRouteId, String sRouteIdSub, String sRouteType)
			throws Exception {
		String targetUrl = "http://bus.incheon.go.kr/inq/selectRouteDetailInfo.do";
		String postData = "";
		postData += "isPc=false";
		postData += "&routeid=" + sRouteId;
		ArrayList<BaseVo> returnNotice = new ArrayList<BaseVo>();
		ArrayList<BaseVo> returnNotice2 = new ArrayList<BaseVo>();
		try {
            JSONArray noticeArray = new JSONArray();
            JSONArray noticeArray2 = null;
            int iCnt = 1;
            boolean bContinue = false;
            // Retries once, after 500 ms, on any failure, including bad JSON or a missing
            // viaStopList. A second failure is rethrown to the caller.
            do {
                try {
        			String response_body = getOkHttpClient( iConnectTimeOut,  iTimeOut, targetUrl, postData, null, null, null);
                    JSONObject routes = new JSONObject(response_body);
                    noticeArray = routes.getJSONArray("viaStopList");
                    // A missing or null bus list means no buses are running and is not an error.
                    // The stop list, by contrast, must be present.
                    if (routes.isNull("busLocList")) {
                        noticeArray2 = new JSONArray();
                    } else {
                        noticeArray2 = routes.getJSONArray("busLocList");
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
            
			for (int i = 0; i < noticeArray.length(); i++) {
				JSONObject particular = noticeArray.getJSONObject(i);

				// Null fields become "" so the string comparisons below never see null.
				String nodeid = particular.isNull("bstopid") == true ? "" : particular.getString("bstopid");
				String nodenm = particular.isNull("nodenm") == true ? "" : particular.getString("nodenm");
				String congestlevcd = particular.isNull("congestlevcd") == true ? "" : particular.getString("congestlevcd");
				String movavg_trvspd = particular.isNull("movavg_trvspd") == true ? "" : particular.getString("movavg_trvspd");
				String short_bstopid = particular.isNull("short_bstopid") == true ? "" : particular.getString("short_bstopid");
				String pathseq = particular.isNull("pathseq") == true ? "" : particular.getString("pathseq");
				String dircd = particular.isNull("dircd") == true ? "" : particular.getString("dircd");
				// Any direction code other than "1", including empty, counts as "up".
				String UPDOWN = "up";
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

				returnNotice.add(baseVo);
			}

			for (int i = 0; i < noticeArray2.length(); i++) {
				JSONObject particular = noticeArray2.getJSONObject(i);

				String busid = particular.isNull("busid") == true ? "" : particular.getString("busid");
				String carregno = particular.isNull("carregno") == true ? "" : particular.getString("carregno");
				String nodeid = particular.isNull("nodeid") == true ? "" : particular.getString("nodeid");
				String congestion = particular.isNull("congestion") == true ? "" : particular.getString("congestion");
				String remaind_seat = particular.isNull("remaind_seat") == true ? "" : particular.getString("remaind_seat");
				String dircd = particular.isNull("dircd") == true ? "" : particular.getString("dircd");
				String pathseq = particular.isNull("pathseq") == true ? "" : particular.getString("pathseq");
				String evtsubtpcd = particular.isNull("evtsubtpcd") == true ? "" : particular.getString("evtsubtpcd");
				String sStopFlag = "";
				// Event codes 1, 2 and 3 map to stop flags "2", "1" and "0". Any other code leaves
				// the flag empty.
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
				// When the route type does not show seats, "-1" is stored instead of the count.
				baseVo.setRemainSeatCnt1(CommonUtil.getRemainSeatShow(sRouteType) ? remaind_seat : "-1");
				baseVo.setCongestion1(congestion);
				baseVo.setRouteDirection(dircd);
				baseVo.setStationOrder(pathseq);
				baseVo.setRouteDiff(evtsubtpcd);
				baseVo.setStopFlag1(sStopFlag);

				Logger.i(TAG, "IncheonParser_오후 3:55_193_incheonRouteRealHomepage="+evtsubtpcd+" "+carregno);
				returnNotice2.add(baseVo);
			}

			// Only the first change of up/down marks a turn: the stop just before it gets its own
			// id as the turn station id, so later changes are ignored.
			for (int i = 1; i < returnNotice.size(); i++) {
				BaseVo vo = returnNotice.get(i - 1);
				String area = vo.getUpDown();
				BaseVo vo1 = returnNotice.get(i);
				if (!area.equals(vo1.getUpDown())) {
					vo.setTurnStationId(vo.getStationId());
					break;
				}
			}
			
			// Counts each time a bus is attached to a stop. The log after the loops expects it to
			// equal the bus count, and it is lower when a bus finds no stop.
			int check = 0;
			// Every stop is checked against every bus. Buses whose route diff is "1" are placed by
			// stop order, and all others by station id and direction.
			for (BaseVo vo : returnNotice) {
				for (BaseVo vo2 : returnNotice2) {
					if ("1".equals(vo2.getRouteDiff())) {
						// An empty order becomes "0", and a non-digit order parses as 0. Either
						// way only the stop with order 0 is searched.
						String sOrder = TextUtils.isEmpty(vo2.getStationOrder()) ? "0" : vo2.getStationOrder();
						int tOrder = 0;
						try {
							tOrder = TextUtils.isDigitsOnly(sOrder) ? Integer.parseInt(sOrder) : 0;
						} catch (Exception e) {
							e.printStackTrace();
						}
						//20역 이내만 보여줌
						search:
						for (int i = tOrder; i > (tOrder-20) && i >= 0; i--) {
							for (BaseVo v : returnNotice) {
								if (v.getStationOrder().equals(String.valueOf(i))) {
									if (TextUtils.isEmpty(v.getDrivingYn())) {
										check++;
										v.setDrivingYn("true");
										v.setVehicleId1(vo2.getVehicleId1());
										v.setVehicleNumber1(vo2.getVehicleNumber1());
										v.setRouteCategory1(vo2.getRouteCategory1());
										v.setIsLast1(vo2.getIsLast1());
										// Buses placed by order always get stop flag "0", whatever
										// their event code mapped to.
										v.setStopFlag1("0");
										v.setCurrentArrivalTime1(vo2.getCurrentArrivalTime1());
										v.setRemainSeatCnt1(vo2.getRemainSeatCnt1());
										v.setCongestion1(vo2.getCongestion1());
										v.setRouteRealCount(1);
										break search;
									} else {//운행차량이 2대이상 일 경우
										// This search runs again for every outer stop, so this
										// substring check on the joined ids is what keeps the same
										// bus from being added twice to the stop it already landed
										// on.
										if (!v.getVehicleId1().contains(vo2.getVehicleId1())) {
											check++;
											String temp = v.getVehicleId1();
											// Several buses on one stop share each field: ids,
											// seats and congestion are joined with "^" and plates
											// with "\n", and the route real count holds how many
											// are joined.
											v.setVehicleId1(temp + "^" + vo2.getVehicleId1());
		
											temp = v.getVehicleNumber1();
											v.setVehicleNumber1(temp + "\n" + vo2.getVehicleNumber1());
		
											temp = v.getRouteCategory1();
											v.setRouteCategory1(temp + "^" + vo2.getRouteCategory1());
		
											temp = v.getRemainSeatCnt1();
											v.setRemainSeatCnt1(temp + "^" + vo2.getRemainSeatCnt1());
		
											temp = v.getCongestion1();
											v.setCongestion1(temp + "^" + vo2.getCongestion1());
		
											int routeCh = v.getRouteRealCount();
											v.setRouteRealCount(routeCh + 1);		
										}
										break search;
									}
								}
							}
						}
						continue;
					}
					String t1 = vo.getStationId();
					String s1 = vo.getRouteDirection();
					String a1 = vo2.getStationId();
					String b1 = vo2.getRouteDirection();
					// Station id and direction must both match, because the same stop id can
					// appear once per direction.
					if (t1.equals(a1) && s1.equals(b1)) {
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
							// This break ends the scan of buses for this stop after the first
							// match. The appending branch below is reached only when the
							// order-based placement already filled this stop.
							break;
						}
						//운행차량이 2대이상 일 경우
						if (!vo.getVehicleId1().contains(vo2.getVehicleId1())) {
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
		
							int routeCh = vo.getRouteRealCount();
							vo.setRouteRealCount(routeCh + 1);
						}
						break;
					}
				}
			}
			Logger.i(TAG, "IncheonParser_오후 4:50_297_incheonRouteRealHomepage=2개가 같아야 정상임 "+check+" = "+returnNotice2.size());
			
			// Fills station details from the local database, keyed by region "003", the station id
			// and the sub id, which is "" when unset.
			for (BaseVo vo : returnNotice) {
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
		// Only the stop list is returned. The buses are merged into it above.
		return returnNotice;
	}
	
	//로컬서버
	public static ArrayList<BaseVo> incheonRouteRealPositionApiLocal(Context mContext, int iConnectTimeOut, int iTimeOut, String sRouteId, String sRouteType) throws Exception {
		// Asks for 1000 rows on page 1, so a route is read in a single request with no paging.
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

		ArrayList<BaseVo> returnNotice = new ArrayList<BaseVo>();
		XmlPullParser xpp = null;
		int iCnt = 1;
		// Any failure in here, including the second failed fetch and a resultCode other than "0",
		// is caught below. The method then returns whatever was collected so far instead of
		// throwing.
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
			String currentArrivalTime = "";//현시점에는 미지원
			String remainSeatCnt = "";
			String direction = "";
			String staOrder = "";
			String congestion = "";

			String tag = "";
			int eventType = xpp.getEventType();
			boolean getOk = false;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String msg = null;
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tag = xpp.getName();
					// Text is read only after a msgHeader or itemList start tag. The closing
					// itemList resets this, so text between items is ignored.
					if (tag.equals("msgHeader")) {
						getOk = true;
					}
					if (tag.equals("itemList")) {
						getOk = true;
					}
					break;
				case XmlPullParser.TEXT:
					if (getOk) {
						switch (tag) {
						case "resultCode":
							msg = xpp.getText();
							Logger.i(TAG, "resultCode "+msg);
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
					// Each closing itemList emits one bus and clears every field, so a value
					// missing from one item is not carried into the next.
					if (tag.equals("itemList")) {
						BaseVo vo = new BaseVo();
						vo.setRegion("003");
						vo.setStationId(stationId);
						vo.setVehicleId1(vehicleId);
						vo.setVehicleNumber1(vehicleNumber);
						vo.setRouteCategory1(routeCategory);
						vo.setIsLast1(isLast);
						vo.setStopFlag1("");
						vo.setCurrentArrivalTime1(currentArrivalTime);
						// When the route type does not show seats, "-1" is stored instead of the
						// count.
						vo.setRemainSeatCnt1(CommonUtil.getRemainSeatShow(sRouteType) ? remainSeatCnt : "-1");
						vo.setStationOrder(staOrder);
						vo.setRouteDirection(direction);
						vo.setCongestion1(congestion);
						returnNotice.add(vo);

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
			e.printStackTrace();
		}
		return returnNotice;
	}
	
	//국토부 api서버
	public static ArrayList<BaseVo> incheonRouteRealPositionApiMolit(Context mContext, int iConnectTimeOut, int iTimeOut, String sRouteId) throws Exception {
		// Uses city code 23, and route ids on this service carry an "ICB" prefix. Only one page of
		// up to 200 rows is read.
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

		ArrayList<BaseVo> notice50 = new ArrayList<BaseVo>();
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
					if (getOk) {
						switch (tag) {
						case "resultCode":
							String msg = xpp.getText();
							Logger.i(TAG, "resultCode "+msg);
							// This service reports success as "00", not "0" as the local server
							// does.
							if (!"00".equals(msg)) {
								throw new ErrorException("2003");
							}
							break;
						case "nodeid":
							// The "ICB" prefix is stripped so station ids match those from the
							// other sources.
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
					// Each closing item emits one bus and clears the fields so values do not carry
					// into the next item.
					if (tag.equals("item")) {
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
						notice50.add(vo);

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
			e.printStackTrace();
		}
		
		return notice50;
	}
}
