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
import java.util.Collections;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class IncheonRouteParser extends HttpClientHelper {
	public static String TAG = "c";

	public static ArrayList<BaseVo> incheonStationRealApiLocal(Context context, int iConnectTimeOut, int iTimeOut, String sStationId, String sStationIdSub) throws Exception {

        // 서비스 경로 설정
        String url = "http://apis.data.go.kr/6280000/busArrivalService/getAllRouteBusArrivalList?ServiceKey=YOUR_SERVICE_KEY";
        url = url + "&pageNo=1";
        // Only one page of up to 200 rows is requested; arrivals beyond that are not fetched.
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

			String strRouteId 					= "";
			String strLastStatus 				= "";
			String strCongestion 				= "";
			String strCurrentPosition 			= "";
			String strArrivalTime 				= "";
			String strLowTp 					= "";
			String strRouteDestId 				= "";
			String strBusId 					= "";
			String strBusNumPlate 				= "";
			String strRemainSeatCount 			= "";
			String strRestStopCount				= "";

			/********************** Retry Start ************************/
			int iCnt 							= 1;
			XmlPullParser oXmlParser = null;
			boolean bRetry = false;
			// At most two attempts, with a 500 ms pause between them; the second failure is
			// rethrown. The loop only exits after a successful setInput, so oXmlParser is never
			// null below it.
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
						// Text is captured only after msgHeader or itemList opens. bItem stays on
						// from msgHeader until the first itemList closes.
						if (sTag.equals("msgHeader"))
							bItem = true; 					 /* msgHeader tag 에 대한 check (resultCode) */

						if (sTag.equals("itemList"))
							bItem = true; 					 /* 버스노선에 대한 정보를 확인하기 위해 필요함. */

						break;
					case XmlPullParser.TEXT: 

						if (bItem) {

							String strText = oXmlParser.getText(); 

							if ("resultCode".equals(sTag)) {
								sResultCode = strText;
								Logger.i(TAG, "resultCode " + sResultCode);
								// Any result code other than "0" aborts the whole parse with
								// "2003" and drops items already collected.
								// incheonStationRealCommon then falls through to the next source.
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
								strRouteDestId = strText.trim();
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

								// Empty or non-numeric values become "0", and "0" becomes "5". For
								// example, "abc" gives "0", "0" gives "5", and "120" stays "120".
								if (TextUtils.isEmpty(strArrivalTime) || !TextUtils.isDigitsOnly(strArrivalTime)) { strArrivalTime = "0"; }
								else if ("0".equals(strArrivalTime)) { strArrivalTime = "5"; }

							}
						}
						break;
					case XmlPullParser.END_TAG:				 /* 태그의 끝을 알린다. */
						// sTag now holds the closing tag's name, not the last opened one.
						sTag 	= oXmlParser.getName();
						if (sTag.equals("itemList")) {

							/* 현재 상태 : 남은 정류장 수가 있으면 OK */
							if (!TextUtils.isEmpty(strRestStopCount)) { strCurrentPosition = "OK"; }
							else strCurrentPosition = "";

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
							oBaseVo.setCurrentStationName1(strRouteDestId);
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

							// Reset so fields missing from the next itemList stay empty instead of
							// carrying this bus's values. bItem goes false, so stray text is
							// ignored until the next itemList opens.
							sTag 					= "";
							strRouteId 				= "";
							strLastStatus 			= "";
							strCongestion 			= "";
							strCurrentPosition 		= "";
							strArrivalTime 			= "";
							strLowTp 				= "";
							strRouteDestId 			= "";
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
				String strRouteId1 = oBaseVo.getRouteId();
				String strRouteIdSub = oBaseVo.getRouteIdSub();

				String strRegion = "003";

				// 노선아이디에 해당되는 PK항목 정보를 가져온다.
				BaseVo oBaseInfoVo = StationDatabase.getInstance(context).getRouteIdPk(strRegion, strRouteId1, strRouteIdSub);

				/* 노선번호 */
				if (TextUtils.isEmpty(oBaseVo.getRouteNumber())) {
					// The parser never sets a route number, so this lookup always decides it.
					if (!TextUtils.isEmpty(oBaseInfoVo.getRouteNumber())) {
						oBaseVo.setRouteNumber(oBaseInfoVo.getRouteNumber());

					} else {
						// This replaces oBaseInfoVo, so the interval, station, area and route type
						// values below also come from the "002" record.
						oBaseInfoVo = StationDatabase.getInstance(context).getRouteIdPk("002", strRouteId1, strRouteIdSub);
						// "알수없음" is used when neither region "003" nor "002" has a route number
						// for this ID.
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
					// "999" is used when the database has no type. The empty check keeps a type
					// already set, but the parser always leaves it empty.
					oBaseVo.setRouteType(TextUtils.isEmpty(oBaseInfoVo.getRouteType()) ? "999" : oBaseInfoVo.getRouteType());
				}

			}
			// ------------------------------------------------------------------------------------------------
			/********************************************
			 * 2. 잔여좌석 정보를 노선유형에 따라 수정한다.
			 ********************************************/
			// ------------------------------------------------------------------------------------------------
			for (BaseVo oBaseVo : arResult) {
				// This must run after the route type fill above. Route types that
				// getRemainSeatShow rejects get "-1" in place of the seat count from the API.
				oBaseVo.setRemainSeatCnt1(CommonUtil.getRemainSeatShow(oBaseVo.getRouteType()) ? oBaseVo.getRemainSeatCnt1() : "-1");
			}

			// Collections.sort is stable, so the last sort sets the primary key. After these three
			// calls the entries are ordered by route type, then by route number within a type,
			// then by current status within a number.
			Collections.sort(arResult, new CommonUtil.CurrentStatusComparator());
			Collections.sort(arResult, new CommonUtil.RouteNumberComparator());
			Collections.sort(arResult, new CommonUtil.RouteTypeAscComparator());

			/* 같은 노선ID가 앞에 있으면 뒤의 항목을 지운다. */
			for (int ii = arResult.size() - 1; ii >= 0; ii--) {
				// Walking from the end keeps the indices still to visit valid after a removal. An
				// entry is dropped when any earlier entry has the same route ID, so only the first
				// entry per route in sorted order survives.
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
			// Rethrown unchanged, so callers get the ErrorException or the network or parse
			// exception as is.
			throw e;
		}
	}

	public static ArrayList<BaseVo> incheonStationRealApiMolit(Context context, int iConnectTimeOut, int iTimeOut, String sStationId, String sStationIdSub) throws Exception {

        String url = "http://openapi.tago.go.kr/openapi/service/ArvlInfoInqireService/getSttnAcctoArvlPrearngeInfoList?ServiceKey=YOUR_SERVICE_KEY";
		url = url + "&cityCode=23";
        // This API expects the station ID with an "ICB" prefix.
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

						if (bItem) {

							String strText = oXmlParser.getText(); 

							if ("resultCode".equals(sTag)) {
								sResultCode = strText;
								Logger.i(TAG, "resultCode " + sResultCode);
								// This source reports success as "00", not "0"; anything else
								// throws "2003".
								if (!"00".equals(sResultCode)) { throw new ErrorException("2003"); }
							}

							/* 남은 정류장 수 */
							if ("arrprevstationcnt".equals(sTag)) {
								strRestStopCount = strText;
							}

							/* 차량 유형 */
							if ("vehicletp".equals(sTag)) {
								// Any vehicle type containing "저상" is stored as "1", the same flag
								// slot the local API fills from LOW_TP_CD; other types give empty.
								strLowTp = strText.contains("저상") ? "1" : "";
							}

							/* 노선번호 */
							if ("routeno".equals(sTag)) {
								strRouteNumber = strText;
							}

							/* 노선ID */
							if ("routeid".equals(sTag)) {
								// The "ICB" prefix is stripped so the ID matches region "003" keys
								// in the local route table.
								strRouteId = strText.replace("ICB", "");
							}

							/* 도착 예상 시간 */
							if ("arrtime".equals(sTag)) {
								strArrivalTime = strText.trim();

								// Same rule as the local API: empty or non-numeric gives "0", an
								// exact "0" gives "5", and other digits are kept.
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
							// The seat count stays empty for this source and is never rewritten to
							// "-1".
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

							// Reset per item for the same reason; bItem stays false until the next
							// item or header opens.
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

				oBaseVo.setRegion("003");
				String strRouteId1 = oBaseVo.getRouteId();
				String strRouteIdSub = oBaseVo.getRouteIdSub();

				// Only region "003" is looked up here. The route number already comes from the
				// response, so there is no "002" fallback.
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
					// "999" is used when the database gives no route type.
					oBaseVo.setRouteType(TextUtils.isEmpty(oBaseInfoVo.getRouteType()) ? "999" : oBaseInfoVo.getRouteType());
				}

			}
			// ------------------------------------------------------------------------------------------------


			Collections.sort(arResult, new CommonUtil.CurrentStatusComparator());
			Collections.sort(arResult, new CommonUtil.RouteNumberComparator());
			Collections.sort(arResult, new CommonUtil.RouteTypeAscComparator());

			/* 같은 노선ID가 앞에 있으면 뒤의 항목을 지운다. */
			for (int ii = arResult.size() - 1; ii >= 0; ii--) {
				// Same duplicate pass as above: the first entry per route ID in sorted order is
				// kept and later ones are removed.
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
			// Rethrown unchanged, as in the local API method.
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

		// Sources are tried in order: homepage with timeouts 2/3, then the local API with 2/3,
		// then the national API with 2/5. The first that returns without throwing wins, even with
		// an empty list.
		try {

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
					// Every source failed. Their exceptions are only printed, and callers see
					// "2003".
					throw new ErrorException("2003");
				}
			}
		}

	}

}
