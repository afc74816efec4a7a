/*
 * Plain mutable bean that carries one record between the database, the lookups and the screens;
 * each private field has a getter and a setter that do no checks. StationDatabase fills one group
 * per instance: stations() the stop fields, route() the route fields, with region and routeId in
 * both. Fields ending in 1 and 2 are parallel slots, set one at a time. Apart from two doubles and
 * one int, every value is text, numbers included, so callers parse where they need arithmetic.
 */
package com.bravitra.agplove53.y2014.sgibus.vo;

/**
 * One record of the app's lists: a stop, a route, a bus or a train, with the fields that its
 * source fills. Unset Strings are "", coordinates 0.
 */
public class BaseVo {
	/**
	 * StationDatabase never writes the before and after fields; each id and its name are set
	 * separately, so setting one leaves the other as it was.
	 */
	private String afterStationId = "";
	private String afterStationName = "";
	private String beforeStationId = "";
	private String beforeStationName = "";
	/**
	 * Filled by route() from the company column and left "" by stations().
	 */
	private String company = "";
	/**
	 * From here to currentStatus2 the values come in 1/2 pairs; each slot is independent, so
	 * filling slot 1 leaves slot 2 at "" until it is set too.
	 */
	private String congestion1 = "";
	private String congestion2 = "";
	private String currentArrivalTime1 = "";
	private String currentArrivalTime2 = "";
	private String currentPosition1 = "";
	private String currentPosition2 = "";
	private String currentStationName1 = "";
	private String currentStationName2 = "";
	private String currentStatus1 = "";
	private String currentStatus2 = "";
	/**
	 * Set by route() from the distance column as text; a NULL there becomes "", not "0", so
	 * parsing code needs to handle the empty case.
	 */
	private String distance = "";
	private String door = "";
	private String downVehicleNumber = "";
	/**
	 * drivingCount is likewise route() text and follows the same empty-for-NULL rule.
	 */
	private String drivingCount = "";
	private String drivingYn = "";
	/**
	 * Separate from lastStation: route() fills startStation and lastStation only, so endStation
	 * stays "" for a route read from the database.
	 */
	private String endStation = "";
	/**
	 * Kept as text, not boolean, so a check compares whatever string was stored.
	 */
	private String isLast1 = "";
	private String isLast2 = "";
	private String lastStation = "";
	/**
	 * Doubles default to 0.0; stations() reads them from lat_x and long_y with getDouble, while
	 * route() never sets them, so 0.0 on a route record carries no position.
	 */
	private double latX;
	private double longY;
	private String message1 = "";
	private String nextStationName = "";
	/**
	 * Both queries set region, and every lookup filters on it first, so it ties a record back to
	 * the database row it came from.
	 */
	private String region = "";
	private String remainSeatCnt1 = "";
	private String remainSeatCnt2 = "";
	private String routeArea = "";
	private String routeCategory1 = "";
	private String routeCategory2 = "";
	private String routeClass = "";
	private String routeDestName = "";
	private String routeDiff = "";
	private String routeDirection = "";
	/**
	 * Written by both queries: route() takes it from the route table and stations() from
	 * route_station, which gives "" for getStationIdPk because that query selects '' as route_id.
	 */
	private String routeId = "";
	/**
	 * routeIdSub, routeNumber and routeNumberSub come from route(); they are the values
	 * getRouteIdPk and getRouteNumberPk match, and an empty sub there means any sub value was
	 * accepted.
	 */
	private String routeIdSub = "";
	private String routeInfo = "";
	private String routeNumber = "";
	private String routeNumberSub = "";
	/**
	 * The only int field; it starts at 0 and no StationDatabase query sets it.
	 */
	private int routeRealCount;
	private String routeSpeed = "";
	private String routeSpeedColor = "";
	/**
	 * routeTemp and stationTemp hold the route_temp and station_temp columns as text, each set by
	 * its own query.
	 */
	private String routeTemp = "";
	private String routeType = "";
	/**
	 * saturInterval is separate from weekInterval; route() sets only weekInterval, so this one
	 * stays "" for database routes.
	 */
	private String saturInterval = "";
	private String scheduleTime1 = "";
	private String scheduleTime2 = "";
	/**
	 * sectDistance, sectDistanceAdd and sectDistanceMinute are independent text values; nothing
	 * here derives one from another.
	 */
	private String sectDistance = "";
	private String sectDistanceAdd = "";
	private String sectDistanceMinute = "";
	private String sectionId = "";
	/**
	 * Set by route() from start_station; stations() leaves it "".
	 */
	private String startStation = "";
	private String stationArea = "";
	private String stationDiff = "";
	private String stationDown = "";
	private String stationDownEnd = "";
	/**
	 * stationId and stationIdSub are the keys getStationIdPk matches; after a call with an empty
	 * sub, read stationIdSub back to learn which sub id the row had.
	 */
	private String stationId = "";
	private String stationIdSub = "";
	private String stationName = "";
	/**
	 * Text although it orders a route: getStationMetroList returns rows already sorted by
	 * station_order, but comparing these strings directly would put "10" before "2".
	 * getStationIdPk yields "0" from its constant column.
	 */
	private String stationOrder = "";
	/**
	 * stationQr, stationArea and stationType are set by stations() only, each "" when its column
	 * is NULL.
	 */
	private String stationQr = "";
	private String stationTemp = "";
	private String stationType = "";
	/**
	 * stationUp, stationUpEnd, stationDown and stationDownEnd are four independent strings, none
	 * of them set by the database queries.
	 */
	private String stationUp = "";
	private String stationUpEnd = "";
	private String stopFlag1 = "";
	private String stopFlag2 = "";
	/**
	 * Comes from route_station.transfer in getStationMetroList; getStationIdPk sets "" through its
	 * constant column.
	 */
	private String transfer = "";
	private String turnStationId = "";
	private String upDown = "";
	private String upDownName = "";
	private String upVehicleNumber = "";
	/**
	 * vehicleId and vehicleNumber are separate pairs; StationDatabase sets neither.
	 */
	private String vehicleId1 = "";
	private String vehicleId2 = "";
	private String vehicleNumber1 = "";
	private String vehicleNumber2 = "";
	/**
	 * Of the week fields only weekInterval is set by route(); weekLastTime and weekStartTime keep
	 * "" unless a caller fills them.
	 */
	private String weekInterval = "";
	private String weekLastTime = "";
	private String weekStartTime = "";

	/**
	 * Getters return the field as stored and setters assign without checks, so passing null
	 * replaces the "" default and a later getter returns null; StationDatabase avoids that by
	 * turning NULL columns into "" before each set.
	 */
	public String getAfterStationId() { return afterStationId; }
	public void setAfterStationId(String afterStationId) { this.afterStationId = afterStationId; }
	public String getAfterStationName() { return afterStationName; }
	public void setAfterStationName(String afterStationName) { this.afterStationName = afterStationName; }
	public String getBeforeStationId() { return beforeStationId; }
	public void setBeforeStationId(String beforeStationId) { this.beforeStationId = beforeStationId; }
	public String getBeforeStationName() { return beforeStationName; }
	public void setBeforeStationName(String beforeStationName) { this.beforeStationName = beforeStationName; }
	public String getCompany() { return company; }
	public void setCompany(String company) { this.company = company; }
	public String getCongestion1() { return congestion1; }
	public void setCongestion1(String congestion1) { this.congestion1 = congestion1; }
	public String getCongestion2() { return congestion2; }
	public void setCongestion2(String congestion2) { this.congestion2 = congestion2; }
	public String getCurrentArrivalTime1() { return currentArrivalTime1; }
	public void setCurrentArrivalTime1(String currentArrivalTime1) { this.currentArrivalTime1 = currentArrivalTime1; }
	public String getCurrentArrivalTime2() { return currentArrivalTime2; }
	public void setCurrentArrivalTime2(String currentArrivalTime2) { this.currentArrivalTime2 = currentArrivalTime2; }
	public String getCurrentPosition1() { return currentPosition1; }
	public void setCurrentPosition1(String currentPosition1) { this.currentPosition1 = currentPosition1; }
	public String getCurrentPosition2() { return currentPosition2; }
	public void setCurrentPosition2(String currentPosition2) { this.currentPosition2 = currentPosition2; }
	public String getCurrentStationName1() { return currentStationName1; }
	public void setCurrentStationName1(String currentStationName1) { this.currentStationName1 = currentStationName1; }
	public String getCurrentStationName2() { return currentStationName2; }
	public void setCurrentStationName2(String currentStationName2) { this.currentStationName2 = currentStationName2; }
	public String getCurrentStatus1() { return currentStatus1; }
	public void setCurrentStatus1(String currentStatus1) { this.currentStatus1 = currentStatus1; }
	public String getCurrentStatus2() { return currentStatus2; }
	public void setCurrentStatus2(String currentStatus2) { this.currentStatus2 = currentStatus2; }
	public String getDistance() { return distance; }
	public void setDistance(String distance) { this.distance = distance; }
	public String getDoor() { return door; }
	public void setDoor(String door) { this.door = door; }
	public String getDownVehicleNumber() { return downVehicleNumber; }
	public void setDownVehicleNumber(String downVehicleNumber) { this.downVehicleNumber = downVehicleNumber; }
	public String getDrivingCount() { return drivingCount; }
	public void setDrivingCount(String drivingCount) { this.drivingCount = drivingCount; }
	public String getDrivingYn() { return drivingYn; }
	public void setDrivingYn(String drivingYn) { this.drivingYn = drivingYn; }
	public String getEndStation() { return endStation; }
	public void setEndStation(String endStation) { this.endStation = endStation; }
	public String getIsLast1() { return isLast1; }
	public void setIsLast1(String isLast1) { this.isLast1 = isLast1; }
	public String getIsLast2() { return isLast2; }
	public void setIsLast2(String isLast2) { this.isLast2 = isLast2; }
	public String getLastStation() { return lastStation; }
	public void setLastStation(String lastStation) { this.lastStation = lastStation; }
	/**
	 * The double accessors take any value, with no range check and no conversion between degrees
	 * and metres.
	 */
	public double getLatX() { return latX; }
	public void setLatX(double latX) { this.latX = latX; }
	public double getLongY() { return longY; }
	public void setLongY(double longY) { this.longY = longY; }
	public String getMessage1() { return message1; }
	public void setMessage1(String message1) { this.message1 = message1; }
	public String getNextStationName() { return nextStationName; }
	public void setNextStationName(String nextStationName) { this.nextStationName = nextStationName; }
	public String getRegion() { return region; }
	public void setRegion(String region) { this.region = region; }
	public String getRemainSeatCnt1() { return remainSeatCnt1; }
	public void setRemainSeatCnt1(String remainSeatCnt1) { this.remainSeatCnt1 = remainSeatCnt1; }
	public String getRemainSeatCnt2() { return remainSeatCnt2; }
	public void setRemainSeatCnt2(String remainSeatCnt2) { this.remainSeatCnt2 = remainSeatCnt2; }
	public String getRouteArea() { return routeArea; }
	public void setRouteArea(String routeArea) { this.routeArea = routeArea; }
	public String getRouteCategory1() { return routeCategory1; }
	public void setRouteCategory1(String routeCategory1) { this.routeCategory1 = routeCategory1; }
	public String getRouteCategory2() { return routeCategory2; }
	public void setRouteCategory2(String routeCategory2) { this.routeCategory2 = routeCategory2; }
	public String getRouteClass() { return routeClass; }
	public void setRouteClass(String routeClass) { this.routeClass = routeClass; }
	public String getRouteDestName() { return routeDestName; }
	public void setRouteDestName(String routeDestName) { this.routeDestName = routeDestName; }
	public String getRouteDiff() { return routeDiff; }
	public void setRouteDiff(String routeDiff) { this.routeDiff = routeDiff; }
	public String getRouteDirection() { return routeDirection; }
	public void setRouteDirection(String routeDirection) { this.routeDirection = routeDirection; }
	public String getRouteId() { return routeId; }
	public void setRouteId(String routeId) { this.routeId = routeId; }
	public String getRouteIdSub() { return routeIdSub; }
	public void setRouteIdSub(String routeIdSub) { this.routeIdSub = routeIdSub; }
	public String getRouteInfo() { return routeInfo; }
	public void setRouteInfo(String routeInfo) { this.routeInfo = routeInfo; }
	public String getRouteNumber() { return routeNumber; }
	public void setRouteNumber(String routeNumber) { this.routeNumber = routeNumber; }
	public String getRouteNumberSub() { return routeNumberSub; }
	public void setRouteNumberSub(String routeNumberSub) { this.routeNumberSub = routeNumberSub; }
	/**
	 * Unlike the text fields, this one holds a number, so callers need no parsing to compare it.
	 */
	public int getRouteRealCount() { return routeRealCount; }
	public void setRouteRealCount(int routeRealCount) { this.routeRealCount = routeRealCount; }
	public String getRouteSpeed() { return routeSpeed; }
	public void setRouteSpeed(String routeSpeed) { this.routeSpeed = routeSpeed; }
	public String getRouteSpeedColor() { return routeSpeedColor; }
	public void setRouteSpeedColor(String routeSpeedColor) { this.routeSpeedColor = routeSpeedColor; }
	public String getRouteTemp() { return routeTemp; }
	public void setRouteTemp(String routeTemp) { this.routeTemp = routeTemp; }
	public String getRouteType() { return routeType; }
	public void setRouteType(String routeType) { this.routeType = routeType; }
	public String getSaturInterval() { return saturInterval; }
	public void setSaturInterval(String saturInterval) { this.saturInterval = saturInterval; }
	public String getScheduleTime1() { return scheduleTime1; }
	public void setScheduleTime1(String scheduleTime1) { this.scheduleTime1 = scheduleTime1; }
	public String getScheduleTime2() { return scheduleTime2; }
	public void setScheduleTime2(String scheduleTime2) { this.scheduleTime2 = scheduleTime2; }
	public String getSectDistance() { return sectDistance; }
	public void setSectDistance(String sectDistance) { this.sectDistance = sectDistance; }
	public String getSectDistanceAdd() { return sectDistanceAdd; }
	public void setSectDistanceAdd(String sectDistanceAdd) { this.sectDistanceAdd = sectDistanceAdd; }
	public String getSectDistanceMinute() { return sectDistanceMinute; }
	public void setSectDistanceMinute(String sectDistanceMinute) { this.sectDistanceMinute = sectDistanceMinute; }
	public String getSectionId() { return sectionId; }
	public void setSectionId(String sectionId) { this.sectionId = sectionId; }
	public String getStartStation() { return startStation; }
	public void setStartStation(String startStation) { this.startStation = startStation; }
	public String getStationArea() { return stationArea; }
	public void setStationArea(String stationArea) { this.stationArea = stationArea; }
	public String getStationDiff() { return stationDiff; }
	public void setStationDiff(String stationDiff) { this.stationDiff = stationDiff; }
	public String getStationDown() { return stationDown; }
	public void setStationDown(String stationDown) { this.stationDown = stationDown; }
	public String getStationDownEnd() { return stationDownEnd; }
	public void setStationDownEnd(String stationDownEnd) { this.stationDownEnd = stationDownEnd; }
	public String getStationId() { return stationId; }
	public void setStationId(String stationId) { this.stationId = stationId; }
	public String getStationIdSub() { return stationIdSub; }
	public void setStationIdSub(String stationIdSub) { this.stationIdSub = stationIdSub; }
	public String getStationName() { return stationName; }
	public void setStationName(String stationName) { this.stationName = stationName; }
	public String getStationOrder() { return stationOrder; }
	public void setStationOrder(String stationOrder) { this.stationOrder = stationOrder; }
	public String getStationQr() { return stationQr; }
	public void setStationQr(String stationQr) { this.stationQr = stationQr; }
	public String getStationTemp() { return stationTemp; }
	public void setStationTemp(String stationTemp) { this.stationTemp = stationTemp; }
	public String getStationType() { return stationType; }
	public void setStationType(String stationType) { this.stationType = stationType; }
	public String getStationUp() { return stationUp; }
	public void setStationUp(String stationUp) { this.stationUp = stationUp; }
	public String getStationUpEnd() { return stationUpEnd; }
	public void setStationUpEnd(String stationUpEnd) { this.stationUpEnd = stationUpEnd; }
	public String getStopFlag1() { return stopFlag1; }
	public void setStopFlag1(String stopFlag1) { this.stopFlag1 = stopFlag1; }
	public String getStopFlag2() { return stopFlag2; }
	public void setStopFlag2(String stopFlag2) { this.stopFlag2 = stopFlag2; }
	public String getTransfer() { return transfer; }
	public void setTransfer(String transfer) { this.transfer = transfer; }
	public String getTurnStationId() { return turnStationId; }
	public void setTurnStationId(String turnStationId) { this.turnStationId = turnStationId; }
	public String getUpDown() { return upDown; }
	public void setUpDown(String upDown) { this.upDown = upDown; }
	public String getUpDownName() { return upDownName; }
	public void setUpDownName(String upDownName) { this.upDownName = upDownName; }
	public String getUpVehicleNumber() { return upVehicleNumber; }
	public void setUpVehicleNumber(String upVehicleNumber) { this.upVehicleNumber = upVehicleNumber; }
	public String getVehicleId1() { return vehicleId1; }
	public void setVehicleId1(String vehicleId1) { this.vehicleId1 = vehicleId1; }
	public String getVehicleId2() { return vehicleId2; }
	public void setVehicleId2(String vehicleId2) { this.vehicleId2 = vehicleId2; }
	public String getVehicleNumber1() { return vehicleNumber1; }
	public void setVehicleNumber1(String vehicleNumber1) { this.vehicleNumber1 = vehicleNumber1; }
	public String getVehicleNumber2() { return vehicleNumber2; }
	public void setVehicleNumber2(String vehicleNumber2) { this.vehicleNumber2 = vehicleNumber2; }
	public String getWeekInterval() { return weekInterval; }
	public void setWeekInterval(String weekInterval) { this.weekInterval = weekInterval; }
	public String getWeekLastTime() { return weekLastTime; }
	public void setWeekLastTime(String weekLastTime) { this.weekLastTime = weekLastTime; }
	public String getWeekStartTime() { return weekStartTime; }
	public void setWeekStartTime(String weekStartTime) { this.weekStartTime = weekStartTime; }
}
