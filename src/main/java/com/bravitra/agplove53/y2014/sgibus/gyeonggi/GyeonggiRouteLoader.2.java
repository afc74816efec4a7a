package com.bravitra.agplove53.y2014.sgibus.gyeonggi;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bravitra.agplove53.y2014.sgibus.database.StationDatabase;
import com.bravitra.agplove53.y2014.sgibus.error.ErrorException;
import com.bravitra.agplove53.y2014.sgibus.util.Logger;
import com.bravitra.agplove53.y2014.sgibus.vo.BaseVo;
import java.util.ArrayList;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class GyeonggiRouteLoader extends HttpClientHelper{
	public static String TAG = "b";
	
	public static ArrayList<BaseVo> gyeonggiGoogleMapViewMobile(Context context, int iConnectTimeOut, int iTimeOut,  String sRouteId, String sRouteIdSub, String sRouteType) throws Exception {
		String URL = "http://m.gbis.go.kr/search/getBusRouteDetail.do?osInfoType=M&routeId="+sRouteId;
		Elements doc = null;
		Elements elLi = null;
		ArrayList<BaseVo> vo = new ArrayList<BaseVo>();
		BaseVo baseVo = null;
		boolean bError = false;
		int iCnt = 1;
		// 조회 또는 파싱에 실패하면 한 번 더 시도한다.
		do {
			try {
				// The stop list is taken from the li items of the third ul element on the page.
				doc = Jsoup.parse(HttpClientHelper.getOkHttpClient(iConnectTimeOut, iTimeOut, URL, null, null, null, null)).select("ul");
				elLi = doc.eq(2).select("li");
				bError = false;
			} catch (Exception e) {
				// Only two attempts are made: the second failure rethrows, so the caller sees the
				// last exception and elLi is never used while still null.
				if(iCnt>=2) throw e;
				++iCnt;
				bError = true;
				SystemClock.sleep(500);
			}
			Logger.i(TAG, bError+"  iCnt   "+iCnt);
		} while ( bError == true);
		
		for (int i = 0; i < elLi.size(); i++) {
			// A stop that fails to parse is skipped, but the order numbers still follow page
			// position, so the sequence then has a gap.
			try {
				Element pointInfo = elLi.get(i);
				/** 1. 기본 정류소 정보 설정 */
				String stationId = pointInfo.attr("id").replace("U", "").replace("D", "").trim();
				String stationName = pointInfo.select("span.ellipsis").text();
				String stationQr = pointInfo.select("span.busdlst-station-num").text();
				String stationArea = pointInfo.select("div.tit-pos span").text();
				String stationOrder = ""+(i+1);
				// Whatever is left of the id after removing the station number gives the
				// direction: "U" becomes "up", "D" becomes "down", anything else "".
				String getAttrId = pointInfo.attr("id").replace(stationId, "").trim();
				String upDown = "U".equals(getAttrId)?"up":"D".equals(getAttrId)?"down":"";
				String getAttrClass = null;
				if(pointInfo.attr("class") == null) {
					getAttrClass = "";
				} else {
					getAttrClass = pointInfo.attr("class");
				}
				
				baseVo = new BaseVo();
				baseVo.setRegion("002");
				baseVo.setStationId(stationId);
				baseVo.setStationName(stationName);
				baseVo.setStationQr(stationQr);
				baseVo.setStationOrder(Integer.toString(i+1));
				// A stop whose class is "turn" records its own ID as the turn station.
				if(!TextUtils.isEmpty(getAttrClass) && "turn".equals(getAttrClass)) {
					baseVo.setTurnStationId(stationId);
				} else {
					baseVo.setTurnStationId("");
				}
				baseVo.setSectionId("");
				baseVo.setStationArea(stationArea);
				baseVo.setStationTemp("");
				baseVo.setUpDown(upDown);
				vo.add(baseVo);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// 실시간 버스운행정보 조회
		ArrayList<BaseVo> routeRealVo = new ArrayList<BaseVo>();
		// The mobile page is tried first and the API is the fallback. If both fail the list stays
		// empty, no stop is marked as driving, and the match count equals 0 so the second pass is
		// skipped.
		try {
			routeRealVo = gyeonggiRouteRealPositionMobile(context, iConnectTimeOut, iTimeOut, sRouteId, sRouteType);
		} catch (Exception e1) {
			try {
				routeRealVo = gyeonggiRouteRealPositionApi(context, iConnectTimeOut, iTimeOut, sRouteId, sRouteType);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}

		// 정류소 ID와 순번이 모두 일치할 경우에만 운행중으로 표시한다.
		int iMatchCnt = 0;
		for (BaseVo sBaseVo : vo) {
			sBaseVo.setRegion("002");
			sBaseVo.setRouteType(sRouteType);
			for (BaseVo sBaseVo2 : routeRealVo) {
				if(sBaseVo.getStationId().equals(sBaseVo2.getStationId()) && sBaseVo.getStationOrder().equals(sBaseVo2.getStationOrder())) {
					++iMatchCnt;
					if(TextUtils.isEmpty(sBaseVo.getDrivingYn())) {
						sBaseVo.setDrivingYn("true");
						sBaseVo.setVehicleNumber1(sBaseVo2.getVehicleNumber1());
						sBaseVo.setRouteCategory1(sBaseVo2.getRouteCategory1());
						sBaseVo.setIsLast1(sBaseVo2.getIsLast1());
						sBaseVo.setStopFlag1(sBaseVo2.getStopFlag1());
						sBaseVo.setCurrentArrivalTime1(sBaseVo2.getCurrentArrivalTime1());
						sBaseVo.setRemainSeatCnt1(sBaseVo2.getRemainSeatCnt1());
						sBaseVo.setCongestion1(sBaseVo2.getCongestion1());
						sBaseVo.setRouteRealCount(1); // 버스 갯수 카운트 입력
						// The break means each stop takes at most one bus in this pass, so two
						// buses at the same stop and order leave iMatchCnt below the bus count and
						// force the second pass.
						break;
					} else {
						sBaseVo.setVehicleNumber1(sBaseVo.getVehicleNumber1()+"\n"+sBaseVo2.getVehicleNumber1());
						sBaseVo.setRouteCategory1(sBaseVo.getRouteCategory1()+"^"+sBaseVo2.getRouteCategory1());
						sBaseVo.setRemainSeatCnt1(sBaseVo.getRemainSeatCnt1()+"^"+sBaseVo2.getRemainSeatCnt1());
						sBaseVo.setCongestion1(sBaseVo.getCongestion1()+"^"+sBaseVo2.getCongestion1());
						sBaseVo.setRouteRealCount(sBaseVo.getRouteRealCount()+1); // 버스 갯수 카운트 입력
						break;
					}
				}
			}
		}
		Logger.i(TAG, "GyeonggiParser.java | gyeonggiRouteRealApi (line 293) | 2개가 같아야 정상임 "+iMatchCnt+" = "+ routeRealVo.size());
		
		// 비교 숫자가 틀릴 경우 정류소 ID만으로 다시 매칭한다.
		if(iMatchCnt != routeRealVo.size()) {
			Logger.i(TAG, "GyeonggiParser.java | gyeonggiRouteRealApi (line 293) 비교 숫자가 틀릴 경우다."+"| = ");
			// Fields set by the first pass are cleared here, so buses are not counted twice when
			// stops are matched again by ID alone.
			for (BaseVo sBaseVo : vo) {
				sBaseVo.setDrivingYn("");
				sBaseVo.setVehicleNumber1("");
				sBaseVo.setRouteCategory1("");
				sBaseVo.setIsLast1("");
				sBaseVo.setStopFlag1("");
				sBaseVo.setCurrentArrivalTime1("");
				sBaseVo.setRemainSeatCnt1("");
				sBaseVo.setCongestion1("");
				sBaseVo.setRouteRealCount(0);
				// This loop has no break, so every bus at the stop is joined. With two buses the
				// vehicle numbers become "A\nB", the other lists are joined with "^", and the
				// count is 2. IsLast, StopFlag and arrival time keep the first bus's value.
				for (BaseVo sBaseVo2 : routeRealVo) {
					if(sBaseVo.getStationId().equals(sBaseVo2.getStationId())) {
						if(TextUtils.isEmpty(sBaseVo.getDrivingYn())) {
							sBaseVo.setDrivingYn("true");
							sBaseVo.setVehicleNumber1(sBaseVo2.getVehicleNumber1());
							sBaseVo.setRouteCategory1(sBaseVo2.getRouteCategory1());
							sBaseVo.setIsLast1(sBaseVo2.getIsLast1());
							sBaseVo.setStopFlag1(sBaseVo2.getStopFlag1());
							sBaseVo.setCurrentArrivalTime1(sBaseVo2.getCurrentArrivalTime1());
							sBaseVo.setRemainSeatCnt1(sBaseVo2.getRemainSeatCnt1());
							sBaseVo.setCongestion1(sBaseVo2.getCongestion1());
							sBaseVo.setRouteRealCount(1); // 버스 갯수 카운트 입력
						} else {
							sBaseVo.setVehicleNumber1(sBaseVo.getVehicleNumber1()+"\n"+sBaseVo2.getVehicleNumber1());
							sBaseVo.setRouteCategory1(sBaseVo.getRouteCategory1()+"^"+sBaseVo2.getRouteCategory1());
							sBaseVo.setRemainSeatCnt1(sBaseVo.getRemainSeatCnt1()+"^"+sBaseVo2.getRemainSeatCnt1());
							sBaseVo.setCongestion1(sBaseVo.getCongestion1()+"^"+sBaseVo2.getCongestion1());
							sBaseVo.setRouteRealCount(sBaseVo.getRouteRealCount()+1); // 버스 갯수 카운트 입력
						}
					}
				}
			}
			
		}

		// 좌표가 없는 정류소는 목록에서 제외한다.
		for (int i = vo.size()-1; i >= 0; i--) {
			BaseVo baseInfoPk = vo.get(i);
			baseInfoPk.setRegion("002");
			baseInfoPk.setRouteType(sRouteType);
			String stationId = baseInfoPk.getStationId();
			String stationIdSub = TextUtils.isEmpty(baseInfoPk.getStationIdSub())?"":baseInfoPk.getStationIdSub();
			BaseVo Vo = StationDatabase.getInstance(context).getStationIdPk(1, "002", stationId, stationIdSub);
			baseInfoPk.setStationIdSub(Vo.getStationIdSub());
			baseInfoPk.setStationArea(Vo.getStationArea());
			baseInfoPk.setStationType(Vo.getStationType());
			baseInfoPk.setStationTemp(Vo.getStationTemp());
			if(Vo.getLatX() == 0 || Vo.getLongY() == 0) {
				vo.remove(i);
			} else {
				baseInfoPk.setLatX(Vo.getLatX());
				baseInfoPk.setLongY(Vo.getLongY());
			}
		}
		return vo;
	}

	public static ArrayList<BaseVo> gyeonggiRouteAlightDistanceCommon(Context context, String sRouteId, String sRouteIdSub, String sRouteType, String sStationId, String sStationIdSub, String sStationQr) throws Exception {
		try {
			// 시도1. 홈페이지 파싱
			return gyeonggiRouteAlightDistanceHomepage(context, 2, 5, sRouteId, sRouteIdSub, sRouteType, sStationId, sStationIdSub, sStationQr);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				// 시도2. 모바일 파싱
				return gyeonggiRouteAlightDistanceMobile(context, 2, 5, sRouteId, sRouteIdSub, sRouteType, sStationId, sStationIdSub, sStationQr);
			} catch (Exception e2) {
				e2.printStackTrace();
				// 모두 실패하면 오류
				throw new ErrorException("2002");
			}
		}
	}
	

}
