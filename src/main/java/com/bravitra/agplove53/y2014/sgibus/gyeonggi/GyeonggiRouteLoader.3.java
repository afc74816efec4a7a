package com.bravitra.agplove53.y2014.sgibus.gyeonggi;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bravitra.agplove53.y2014.sgibus.error.ErrorException;
import com.bravitra.agplove53.y2014.sgibus.database.StationDatabase;
import com.bravitra.agplove53.y2014.sgibus.location.DistanceCalculator;
import com.bravitra.agplove53.y2014.sgibus.util.CommonUtil;
import com.bravitra.agplove53.y2014.sgibus.util.Logger;
import com.bravitra.agplove53.y2014.sgibus.vo.BaseVo;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads every station on a Gyeonggi route in both directions. Live vehicles are merged onto the
 * stations, stations without coordinates are removed, and distances to the key station are added.
 */
public class GyeonggiRouteLoader extends HttpClientHelper {
    public static String TAG = "b";

    /**
     * 경기버스 경유 정류장 전체 가져오기
     * @param context
     * @param iConnectTimeOut : 연결타임 아웃시간
     * @param iTimeOut : 읽기타임 아웃시간
     * @param sRouteId : 노선id정보
     * @param sStationIdKey : 거리 계산 기준 정류장id
     * @return
     */
    public static ArrayList<BaseVo> gyeonggiRouteAlightDistanceHomepage(Context context, int iConnectTimeOut, int iTimeOut, String sRouteId, String sRouteIdSub, String sRouteType, String sStationIdKey,
                                                                        String sStationIdSubKey, String sStationQrKey) throws Exception {

        ArrayList<BaseVo> arrayList = new ArrayList<BaseVo>();

        BaseVo baseVo;
        String sUrl = "http://www.gbis.go.kr/gbis2014/schBusAPI.action?cmd=searchRouteJson&routeId=" + sRouteId;
        String response = "";

        int iCnt = 1;

        boolean getError = false;
        JSONObject data = new JSONObject();
        JSONArray jsonArrayUp = new JSONArray();
        JSONArray jsonArrayDown = new JSONArray();


        try {
            // At most two attempts are made, 500 ms apart. A second failure of any kind is
            // rethrown to the caller.
            do {
                getError = false;

                try {
                    response = getOkHttpClient(iConnectTimeOut, iTimeOut, sUrl, null, null, null, null);

                    data = new JSONObject(response);
                    JSONObject jsonObjectUp = data.getJSONObject("result").getJSONObject("gg").getJSONObject("up");
                    jsonArrayUp = jsonObjectUp.getJSONArray("list");
                    jsonArrayDown = data.getJSONObject("result").getJSONObject("gg").getJSONObject("down").getJSONArray("list");
                    // An up list with a count of zero or less counts as a failure, so it is
                    // retried once before the error reaches the caller.
                    if (jsonObjectUp.getInt("count") <= 0) {
                        throw new ErrorException("2002");
                    }
                } catch (Exception e) {
                    if (iCnt >= 2) {
                        throw e;
                    }
                    iCnt++;
                    SystemClock.sleep(500);
                    getError = true;
                }
                Logger.i(TAG, getError + "  iCnt   " + iCnt);
            } while (getError);

            for (int i = 0; i < jsonArrayUp.length(); i++) {
                JSONObject jsonObject = jsonArrayUp.getJSONObject(i);
                String sStationId = jsonObject.isNull("stationId") ? "" : jsonObject.getString("stationId");
                String sStationOrder = jsonObject.isNull("stationSeq") ? "" : jsonObject.getString("stationSeq");
                String sStationName = jsonObject.isNull("stationNm") ? "" : jsonObject.getString("stationNm");
                String sStationQr = jsonObject.isNull("stationNo") ? "" : jsonObject.getString("stationNo");
                String sGnm = jsonObject.isNull("gnm") ? "" : jsonObject.getString("gnm");

                // A non-empty trimmed mobileNoSi replaces stationNo as the QR value.
                String sMobileStationQr = jsonObject.isNull("mobileNoSi") ? "" : jsonObject.getString("mobileNoSi").trim();

                if (!TextUtils.isEmpty(sMobileStationQr)) {
                    sStationQr = sMobileStationQr;
                }

                baseVo = new BaseVo();
                baseVo.setRegion("002");
                baseVo.setStationId(sStationId);
                baseVo.setStationName(sStationName);
                baseVo.setStationQr(sStationQr);
                baseVo.setStationOrder(sStationOrder);

                // Only the last up station gets a turn station id, equal to its own id. Down
                // stations never get one.
                if (i == (jsonArrayUp.length() - 1)) {
                    baseVo.setTurnStationId(sStationId);
                } else {
                    baseVo.setTurnStationId("");
                }

                baseVo.setSectionId("");
                baseVo.setStationArea(sGnm);
                baseVo.setUpDown("up");

                arrayList.add(baseVo);
            }
            // Down stations are appended after all up stations. The distance steps below rely on
            // this order.
            for (int i = 0; i < jsonArrayDown.length(); i++) {
                JSONObject jsonObject = jsonArrayDown.getJSONObject(i);
                String sStationId = jsonObject.isNull("stationId") ? "" : jsonObject.getString("stationId");
                String sStationOrder = jsonObject.isNull("stationSeq") ? "" : jsonObject.getString("stationSeq");
                String sStationName = jsonObject.isNull("stationNm") ? "" : jsonObject.getString("stationNm");
                String sStationQr = jsonObject.isNull("stationNo") ? "" : jsonObject.getString("stationNo");
                String sGnm = jsonObject.isNull("gnm") ? "" : jsonObject.getString("gnm");

                String sMobileStationQr = jsonObject.isNull("mobileNoSi") ? "" : jsonObject.getString("mobileNoSi").trim();

                if (!TextUtils.isEmpty(sMobileStationQr)) {
                    sStationQr = sMobileStationQr;
                }

                baseVo = new BaseVo();
                baseVo.setRegion("002");
                baseVo.setStationId(sStationId);
                baseVo.setStationName(sStationName);
                baseVo.setStationQr(sStationQr);
                baseVo.setStationOrder(sStationOrder);
                baseVo.setSectionId("");
                baseVo.setStationArea(sGnm);
                baseVo.setUpDown("down");

                arrayList.add(baseVo);
            }

            ArrayList<BaseVo> busStationDataList = new ArrayList<BaseVo>();
            JSONArray jsonArray = new JSONArray();
            try {
                // Without a realTime list the array stays empty. Stations are then returned with
                // no vehicles rather than failing.
                jsonArray = data.getJSONObject("result").getJSONObject("realTime").getJSONArray("list");
            } catch (Exception e) {
                e.printStackTrace();
            }


            for (int i=0; i<jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    if (jsonObject == null) {
                        continue;
                    }

                    // A "Y" duplFlag means one entry carries two vehicles in busSapceList. Any
                    // other value is read as a single vehicle.
                    boolean isDuplFlag = "Y".equals(jsonObject.isNull("duplFlag") ? "": jsonObject.getString("duplFlag"));

                    if (!isDuplFlag) {


                    String sStationIdReal = jsonObject.isNull("fromStationId") ? "" :  jsonObject.getString("fromStationId");
                    // Only the first element of each per-vehicle array is used.
                    String sStationOrderReal = jsonObject.isNull("busPosition") ? "" :  jsonObject.getJSONArray("busPosition").get(0).toString();
                    String sVehicleNumber1Bus1 = jsonObject.isNull("busNo") ? "" : jsonObject.getJSONArray("busNo").get(0).toString();
                    String sStopFlag1Bus1 = jsonObject.isNull("lowBusYn") ? "" :  jsonObject.getJSONArray("lowBusYn").get(0).toString();
                    String sUpDown = jsonObject.isNull("busDirList") ? "" :  jsonObject.getJSONArray("busDirList").get(0).toString();
                    String sVehType1Bus1 = jsonObject.isNull("vehType") ? "" : jsonObject.getString("vehType");
                    String sRemainSeat2Bus1 = jsonObject.isNull("density") ? "" : jsonObject.getString("density");
                    sStopFlag1Bus1 = "Y".equals(sStopFlag1Bus1) ? "1" : "0";

                    // The route category keeps "4" as is. Otherwise it becomes the low-floor flag,
                    // "1" for a "Y" lowBusYn and "0" for anything else.
                    sVehType1Bus1 = "4".equals(sVehType1Bus1) ? "4" :  sStopFlag1Bus1;
                    String sRemainSeat1Bus1 = "";
                    // The remaining seat count comes from whichever plate matches the bus number.
                    // It becomes "-2" when neither matches, and stays "" when the list is null or
                    // unreadable.
                    if (!jsonObject.isNull("busSapceList")) {
                        try {
                            String sPlateNo1 = jsonObject.getJSONArray("busSapceList").getJSONObject(0).getString("plateNo1");
                            String sPlateNo2 = jsonObject.getJSONArray("busSapceList").getJSONObject(0).getString("plateNo2");
                            if (sVehicleNumber1Bus1.equals(sPlateNo1)) {
                                sRemainSeat1Bus1 = jsonObject.getJSONArray("busSapceList").getJSONObject(0).getString("remainSeatCnt1");
                            } else if (sVehicleNumber1Bus1.equals(sPlateNo2)) {
                                sRemainSeat1Bus1 = jsonObject.getJSONArray("busSapceList").getJSONObject(0).getString("remainSeatCnt2");
                            } else {
                                sRemainSeat1Bus1 = "-2";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    baseVo = new BaseVo();
                    baseVo.setRegion("002");
                    baseVo.setStationId(sStationIdReal);
                    // The stop flag is "1" only when the first busPosition element is "1".
                    baseVo.setStopFlag1("1".equals(sStationOrderReal) ? "1" : "0");
                    baseVo.setVehicleNumber1(sVehicleNumber1Bus1);
                    baseVo.setRouteCategory1(sVehType1Bus1);
                    baseVo.setIsLast1("");
                    // "-1" replaces the value when the route type does not show seats or
                    // congestion.
                    baseVo.setRemainSeatCnt1(CommonUtil.getRemainSeatShow(sRouteType) ? sRemainSeat1Bus1 : "-1");
                    baseVo.setCongestion1(CommonUtil.getCongestionShow(sRouteType) ? sRemainSeat2Bus1 : "-1");

                    // Any direction other than "D", including an empty one, is treated as up.
                    if (sUpDown.equals("U")) {
                        baseVo.setUpDown("up");
                    } else if (sUpDown.equals("D")) {
                        baseVo.setUpDown("down");
                    } else {
                        baseVo.setUpDown("up");
                    }

                    busStationDataList.add(baseVo);
                    } else {
                        String sStationIdReal = jsonObject.isNull("fromStationId") ? "" :  jsonObject.getString("fromStationId");
                        String sStationOrderReal = jsonObject.isNull("busPosition") ? "" :  jsonObject.getJSONArray("busPosition").get(0).toString();
                        String sUpDown = jsonObject.isNull("busDirList") ? "" :  jsonObject.getJSONArray("busDirList").get(0).toString();
                        String sRemainSeat2Bus1 = jsonObject.isNull("density") ? "" : jsonObject.getString("density");


                        String sVehicleNumber1Bus1 = "";
                        String sVehicleNumber1Bus2 = "";
                        String sStopFlag1Bus1 = "";
                        String sStopFlag1Bus2 = "";
                        String sRemainSeat1Bus1 = "";
                        String sRemainSeatObj2 = "";
                        String sVehType1Bus1 = "";
                        String sVehType1Bus2 = "";
                        try {
                            // The fields are read in order inside one try. If one fails, the
                            // values read before it are kept and the rest stay "".
                            sVehicleNumber1Bus1 = jsonObject.isNull("busSapceList") ? "" : jsonObject.getJSONArray("busSapceList").getJSONObject(0).getString("plateNo1");
                            sVehicleNumber1Bus2 = jsonObject.isNull("busSapceList") ? "" : jsonObject.getJSONArray("busSapceList").getJSONObject(0).getString("plateNo2");
                            sRemainSeat1Bus1 = jsonObject.isNull("busSapceList") ? "" : jsonObject.getJSONArray("busSapceList").getJSONObject(0).getString("remainSeatCnt1");
                            sRemainSeatObj2 = jsonObject.isNull("busSapceList") ? "" : jsonObject.getJSONArray("busSapceList").getJSONObject(0).getString("remainSeatCnt2");
                            sStopFlag1Bus1 = jsonObject.isNull("busSapceList") ? "" : jsonObject.getJSONArray("busSapceList").getJSONObject(0).getString("lowPlate1");
                            sStopFlag1Bus2 = jsonObject.isNull("busSapceList") ? "" : jsonObject.getJSONArray("busSapceList").getJSONObject(0).getString("lowPlate2");
                            sVehType1Bus1 = jsonObject.isNull("busSapceList") ? "" : jsonObject.getJSONArray("busSapceList").getJSONObject(0).getString("plateType1");
                            sVehType1Bus2 = jsonObject.isNull("busSapceList") ? "" : jsonObject.getJSONArray("busSapceList").getJSONObject(0).getString("plateType2");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        //차량 1
                        if (!TextUtils.isEmpty(sVehicleNumber1Bus2)) {
                            // This plateNo2 vehicle is added before the plateNo1 vehicle. Because
                            // the merge below appends in list order, it appears first in the
                            // joined strings for its station.
                            sVehType1Bus2 = "4".equals(sVehType1Bus2) ? "4" :  sStopFlag1Bus2;

                            BaseVo baseVo1 = new BaseVo();
                            baseVo1.setRegion("002");
                            baseVo1.setStationId(sStationIdReal);
                            baseVo1.setStopFlag1("1".equals(sStationOrderReal) ? "1" : "0");
                            baseVo1.setVehicleNumber1(sVehicleNumber1Bus2);
                            baseVo1.setRouteCategory1(sVehType1Bus2);
                            baseVo1.setIsLast1("");
                            baseVo1.setRemainSeatCnt1(CommonUtil.getRemainSeatShow(sRouteType) ? sRemainSeatObj2 : "-1");
                            baseVo1.setCongestion1(CommonUtil.getCongestionShow(sRouteType) ? sRemainSeat2Bus1 : "-1");

                            if (sUpDown.equals("U")) {
                                baseVo1.setUpDown("up");
                            } else if (sUpDown.equals("D")) {
                                baseVo1.setUpDown("down");
                            } else {
                                baseVo1.setUpDown("up");
                            }

                            busStationDataList.add(baseVo1);


                        }


                        //차량 2
                        if (!TextUtils.isEmpty(sVehicleNumber1Bus1)) {
                            sVehType1Bus1 = "4".equals(sVehType1Bus1) ? "4" :  sStopFlag1Bus1;

                            BaseVo baseVo1 = new BaseVo();
                            baseVo1.setRegion("002");
                            baseVo1.setStationId(sStationIdReal);
                            baseVo1.setStopFlag1("1".equals(sStationOrderReal) ? "1" : "0");
                            baseVo1.setVehicleNumber1(sVehicleNumber1Bus1);
                            baseVo1.setRouteCategory1(sVehType1Bus1);
                            baseVo1.setIsLast1("");
                            baseVo1.setRemainSeatCnt1(CommonUtil.getRemainSeatShow(sRouteType) ? sRemainSeat1Bus1 : "-1");
                            baseVo1.setCongestion1(CommonUtil.getCongestionShow(sRouteType) ? sRemainSeat2Bus1 : "-1");

                            if (sUpDown.equals("U")) {
                                baseVo1.setUpDown("up");
                            } else if (sUpDown.equals("D")) {
                                baseVo1.setUpDown("down");
                            } else {
                                baseVo1.setUpDown("up");
                            }

                            busStationDataList.add(baseVo1);


                        }

                    }

                } catch (Exception e) {
                    // A malformed realtime entry drops only that entry.
                    e.printStackTrace();
                }
            }

            for (BaseVo baseVo1 : arrayList) {

                baseVo1.setRegion("002");
                baseVo1.setRouteType(sRouteType);

                for (BaseVo baseVo2 : busStationDataList) {
                    // A station takes every vehicle whose station id and direction both match it.
                    // The first match fills the fields and sets drivingYn. Each later match
                    // appends with "\n" for the vehicle number and "^" for the other fields, and
                    // raises the count. Two buses give "A\nB", "4^0" and a count of 2. Arrival
                    // time, isLast and stop flag come from the first match only.
                    if (baseVo1.getStationId().equals(baseVo2.getStationId())
                            && baseVo1.getUpDown().equals(baseVo2.getUpDown())) {
                        // TextUtils.isEmpty treats null and "" alike, so either one marks a
                        // station not yet given a vehicle.
                        if (TextUtils.isEmpty(baseVo1.getDrivingYn())) {
                            baseVo1.setDrivingYn("true");
                            baseVo1.setVehicleNumber1(baseVo2.getVehicleNumber1());
                            baseVo1.setRouteCategory1(baseVo2.getRouteCategory1());
                            baseVo1.setIsLast1(baseVo2.getIsLast1());
                            baseVo1.setStopFlag1(baseVo2.getStopFlag1());
                            baseVo1.setCurrentArrivalTime1(baseVo2.getCurrentArrivalTime1());
                            baseVo1.setRemainSeatCnt1(baseVo2.getRemainSeatCnt1());
                            baseVo1.setCongestion1(baseVo2.getCongestion1());
                            baseVo1.setRouteRealCount(1);
                        } else {
                            baseVo1.setVehicleNumber1(baseVo1.getVehicleNumber1() + "\n" + baseVo2.getVehicleNumber1());
                            baseVo1.setRouteCategory1(baseVo1.getRouteCategory1() + "^" + baseVo2.getRouteCategory1());
                            baseVo1.setRemainSeatCnt1(baseVo1.getRemainSeatCnt1() + "^" + baseVo2.getRemainSeatCnt1());
                            baseVo1.setCongestion1(baseVo1.getCongestion1() + "^" + baseVo2.getCongestion1());
                            baseVo1.setRouteRealCount(baseVo1.getRouteRealCount() + 1);
                        }

                    }
                }
            }

            //정류장 좌표 정보 조회, 좌표가 없는 정류장은 제외
            for (int i = arrayList.size() - 1; i >= 0; i--) {
                BaseVo baseVo1 = arrayList.get(i);
                baseVo1.setRegion("002");
                baseVo1.setRouteType(sRouteType);

                String sBusStationId =  baseVo1.getStationId();
                String sStationType = TextUtils.isEmpty(baseVo1.getStationIdSub()) ? "" : baseVo1.getStationIdSub();

                BaseVo stationVo  = StationDatabase.getInstance(context).getStationIdPk(1, "002", sBusStationId, sStationType);
                baseVo1.setStationIdSub(stationVo.getStationIdSub());
                baseVo1.setStationType(stationVo.getStationType());
                baseVo1.setStationTemp(stationVo.getStationTemp());

                if (stationVo.getLatX() != 0 && stationVo.getLongY() != 0) {
                    baseVo1.setLatX(stationVo.getLatX());
                    baseVo1.setLongY(stationVo.getLongY());

                } else {
                    // Removing while walking from the end leaves the indices still to visit
                    // unchanged. A station is dropped when either coordinate is 0, and that
                    // happens before distances are computed.
                    arrayList.remove(i);

                }
            }
            //거리계산
            for (int i = 1; i < arrayList.size(); i++) {
                try {
                    // The section distance of station i runs from station i-1. The first station
                    // never gets one. The first down station is measured from the last up station,
                    // because both directions share one list.
                    String result = DistanceCalculator.distanceNew(arrayList.get(i - 1).getLatX(),
                            arrayList.get(i - 1).getLongY(), arrayList.get(i).getLatX(), arrayList.get(i).getLongY(), "meter") + "";
                    arrayList.get(i).setSectDistance(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


            //기준 정류장 이전 정류장들의 누적 거리 계산
            boolean isBefore = false;
            double addDistanceBefore = 0;
            // This walks backward from the key station. Each earlier station gets the distance
            // from itself to the key, summed from the section distance of the station after it.
            // With sections 100 and 250 into the key, the previous station gets "250" and the one
            // before gets "350".
            for (int i = arrayList.size() - 1; i >= 0; i--) {
                try {
                    BaseVo arrayBaseVo = arrayList.get(i);
                    String tempStationIdKey = arrayList.get(i).getStationId();

                    if (sStationIdKey.equals(tempStationIdKey)) {
                        isBefore = true;
                        continue;
                    }

                    if (isBefore) {
                        // If the key id appears more than once, isBefore stays true and the total
                        // keeps growing past it. If the key is absent, no station gets a
                        // cumulative distance.
                        addDistanceBefore += Double.parseDouble(arrayList.get(i + 1).getSectDistance());
                        // The cast truncates the total, so 120.9 metres becomes "120".
                        arrayBaseVo.setSectDistanceAdd(((int) addDistanceBefore) + "");
                        arrayBaseVo.setSectDistanceMinute("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //기준 정류장 이후 정류장들의 누적 거리 계산
            boolean isAfter = false;
            double addDistance = 0;
            // This walks forward from the key station, adding each station's own section distance.
            // With sections 80 and 120 after the key, the next stations get "80" and "200".
            for (int i = 0; i < arrayList.size(); i++) {
                try {
                    BaseVo arrayBaseVo = arrayList.get(i);
                    String tempStationIdKey = arrayList.get(i).getStationId();

                    if (sStationIdKey.equals(tempStationIdKey)) {
                        isAfter = true;
                        continue;
                    }

                    if (isAfter) {
                        addDistance += Double.parseDouble(arrayBaseVo.getSectDistance());
                        arrayBaseVo.setSectDistanceAdd(((int) addDistance) + "");
                        arrayBaseVo.setSectDistanceMinute("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            throw e;
        }
        return arrayList;

    }
}
