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
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Builds per-station BaseVo lists for one Incheon route, fetched through getOkHttpClient; every
 * station is tagged with region "003".
 */
public class IncheonRouteParser extends HttpClientHelper
{
	public static String TAG = "c";
	
	// ==========================
	// 구글 지도
	// ==========================
	// 경로 추출
	public static ArrayList<BaseVo> incheonGoogleMapViewHomepage(Context con, int iConnectTimeOut, int iTimeOut,
																 String sRouteId, String sRouteIdSub, String sRouteType)
																	throws Exception
	{
		// Returns the route's stations in response order, with live bus data merged in;
		// sRouteIdSub is not used.
		String setParam = "isPc=false&routeid=" + sRouteId;

		ArrayList<BaseVo> lineList = new ArrayList<>();
		ArrayList<BaseVo> inList = new ArrayList<>();

		try
		{
			JSONArray viaStopOb = new JSONArray(); // 버스정류장 정보를 가진 객체
			JSONArray bizLocObOld = null; // 버스 위치 정보를 가지는 객체
			// 응답
			int iCnt = 1;
			boolean isRetry;

			// At most two attempts with a 500 ms pause between them; a second failure rethrows the
			// original exception to the caller.
			do
			{
				try
				{
					String response = getOkHttpClient(iConnectTimeOut, iTimeOut, "http://bus.incheon.go.kr/inq/selectRouteDetailInfo.do", setParam, null, null, null);
					JSONObject result = new JSONObject(response);
					viaStopOb = result.getJSONArray("viaStopList");
					if (result.isNull("busLocList")) {
						bizLocObOld = new JSONArray();
					} else {
						bizLocObOld = result.getJSONArray("busLocList");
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
			for (int i = 0; i < viaStopOb.length(); i++)
			{
				JSONObject ob = viaStopOb.getJSONObject(i);

				String sStationId = ob.isNull("bstopid") ? "" : ob.getString("bstopid");
				String sStationName = ob.isNull("nodenm") ? "" : ob.getString("nodenm");
				String sCgSt = ob.isNull("congestlevcd") ? "" : ob.getString("congestlevcd");
				String sSpeed = ob.isNull("movavg_trvspd") ? "" : ob.getString("movavg_trvspd");
				String sStationQr = ob.isNull("short_bstopid") ? "" : ob.getString("short_bstopid");
				String sStationOrder = ob.isNull("pathseq") ? "" : ob.getString("pathseq");
				String sUpDown = ob.isNull("dircd") ? "" : ob.getString("dircd");
				// dircd "0" and "2" map to up and "1" to down; any other value, including a
				// missing one, also falls back to up.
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
				nvItem.setRouteSpeedColor(sCgSt);
				nvItem.setRouteSpeed(sSpeed);
				String latXStr = ob.isNull("lat") ? "" : ob.getString("lat");
				String longYStr = ob.isNull("lng") ? "" : ob.getString("lng");
				try
				{
					nvItem.setLatX(Double.parseDouble(latXStr));
					nvItem.setLongY(Double.parseDouble(longYStr));
					// Stations whose lat or lng is 0 or unparsable are left out, so the list can
					// be shorter than viaStopList and pathseq can have gaps.
					if (nvItem.getLatX() != 0 && nvItem.getLongY() != 0)
						lineList.add(nvItem);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			// 버스 위치 분석
			for (int k = 0; k < bizLocObOld.length(); k++)
			{
				JSONObject ob = bizLocObOld.getJSONObject(k);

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
				// evtsubtpcd "1"/"2"/"3" become stop flags "2"/"1"/"0"; other codes give an empty
				// flag. The raw code is kept in routeDiff and decides how the bus is matched
				// below.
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

				// "-1" hides the seat count unless CommonUtil.getRemainSeatShow allows it for this
				// route type.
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
				BaseVo c_item = lineList.get(m - 1);
				BaseVo c_Item = lineList.get(m);

				if (!c_item.getUpDown().equals(c_Item.getUpDown()))
				{
					c_item.setTurnStationId(c_item.getStationId());
					break;
				}
			}

			// 두 List를 매칭해 보자

			int numCount = 0;

			// 왼쪽을 기준으로 순환

			for (BaseVo item1 : lineList)
			{
				for (BaseVo item2 : inList)
				{
					// Buses with event code "1" match by pathseq, not station id. The search
					// starts at the bus's order and steps back through at most 20 orders, stopping
					// below 0. Example: order 25 checks 25 down to 6. It ends at the first station
					// with that order. An empty or non-numeric order starts at 0.
					if("1".equals(item2.getRouteDiff())){
						String sStationOrder = TextUtils.isEmpty(item2.getStationOrder())?"0":item2.getStationOrder();
						int iStationOrder = 0;
						try {
							if (TextUtils.isDigitsOnly(sStationOrder))
								iStationOrder = Integer.parseInt(sStationOrder);
						} catch (Exception e) {
							e.printStackTrace();
						}
						stationLoop:
						for(int i=iStationOrder;i>iStationOrder-20;i--){  //현재 위치로부터 20개 정류장만 체크해
							if(i<0) break;
							// This search does not use item1, so it runs again for every outer
							// station. After the first pass the contains check keeps the same bus
							// from being counted twice.
							for (BaseVo subItem : lineList) {
								String subStationOrder = subItem.getStationOrder();
								if (subStationOrder.equals(String.valueOf(i))) {
									if (TextUtils.isEmpty(subItem.getDrivingYn()))
									{
										numCount++;
										subItem.setDrivingYn("true");
										subItem.setVehicleId1(item2.getVehicleId1());
										subItem.setVehicleNumber1(item2.getVehicleNumber1());
										subItem.setRouteCategory1(item2.getRouteCategory1());
										subItem.setIsLast1(item2.getIsLast1());
										// Buses matched by order always get stop flag "0",
										// whatever their event code was.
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
						// All other buses need the same station id and the same raw dircd. Each
						// outer station takes at most one new bus per pass.
						if (item1.getStationId().equals(item2.getStationId())
								&& item1.getRouteDirection().equals(item2.getRouteDirection()))
						{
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
								break;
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
								break;
							}
						}
					}
				}
			} // 각 역 별 데이터를 세팅한다.
			// numCount equals inList.size() only when every bus found a station.
			Logger.i(TAG, "IncheonParser_오후 4:50_297_incheonRouteRealHomepage=2개가 같아야 정상임 "+numCount+" = "+inList.size());
			// 지역, id 추가
			for (BaseVo item : lineList)
			{
				item.setRegion("003");
				item.setRouteType(sRouteType);

				String sStationId = item.getStationId();
				String sStationIdSub = TextUtils.isEmpty(item.getStationIdSub())
						? "" : item.getStationIdSub();
				// Sub id, area, type and temp come from the local station table, keyed by region
				// "003" and the station id.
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
		// Reads the public-data section list (up to 1000 rows) and returns the stations with
		// section and cumulative distances measured from the alighting station. sRouteIdSub and
		// sStationAlightIdSub are not used, and the sStationQr argument is overwritten.
		String apiUrl="http://apis.data.go.kr/6280000/busRouteService/getBusRouteSectionList?ServiceKey=YOUR_SERVICE_KEY";
		String msgHeaderDefault = "&pageNo=1&numOfRows=1000";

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
					XmlPullParserFactory parserFactor = XmlPullParserFactory.newInstance();
					parserFactor.setNamespaceAware(true);
					parser = parserFactor.newPullParser();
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
			sStationQr = "";
			String sStationOrder = "";
			String sStationArea = "";
			String sLat = "";
			String sLng = "";

			// xml 읽기
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				switch (eventType)
				{
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						sCurrentTag = parser.getName();

						// msgHeader also opens field capture so that resultCode is read; any code
						// other than "0" aborts with ErrorException("2003").
						if (sCurrentTag.equals("msgHeader"))
							isItemList = true;

						if (sCurrentTag.equals("itemList"))
							isItemList = true;

						break;

					case XmlPullParser.TEXT:
						if (isItemList)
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
								case "ROUTEID":
								// ROUTEID and SHORT_BSTOPID both write the QR field, so whichever
								// comes later in an item wins.
								case "SHORT_BSTOPID":
									sStationQr = parser.getText().trim();
									break;
								case "POSX":
									sLat = parser.getText().trim();
									break;
								case "POSY":
									sLng = parser.getText().trim();
									break;
							}
						}
						break;

					case XmlPullParser.END_TAG:
						sCurrentTag = parser.getName();

						if (sCurrentTag.equals("itemList"))
						{
							isItemList = false;

							// Unlike the homepage parser, an unknown DIRCD here gives an empty
							// up/down rather than up.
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
								double lat = Double.parseDouble(sLat);
								double lon = Double.parseDouble(sLng);
								// 좌표 변환
								GeoPoint converter = CoordConverter.convert(3, 0, new GeoPoint(lat, lon));
								nvItem.setLatX(converter.getY());
								nvItem.setLongY(converter.getX());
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
							sLat = "";
							sLng = "";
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
				BaseVo c_item = inList.get(m - 1);
				BaseVo c_Item = inList.get(m);

				if (!c_item.getUpDown().equals(c_Item.getUpDown()))
				{
					c_item.setTurnStationId(c_item.getStationId());
					break;
				}
			}

			// 각 역별 지역, 노선, id 추가
			for (int j = 0; j < inList.size(); j++)
			{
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
			double dbSum = 0.0;

			// Walking backwards from the alighting station, each earlier station gets the total
			// distance to it, using the next station's section. Example: sections A-B 300 and B-C
			// 200 with C the alighting station give B 200 and A 500. The alighting station itself
			// gets no total, and an unknown alighting id leaves every total empty.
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
						// Totals are truncated to whole meters; the minute field is always left
						// empty.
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

			dbSum = 0.0;
			isCoord = false;

			// 하차역부터 마지막까지 누적거리, 소요시간 생성

			for (int k = 0; k < inList.size(); k++)
			{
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

}
