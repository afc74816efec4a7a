/*
 * Checks BusDataApi's public entries for the Gongju, GBIS, Sejong and Asan sources against a local
 * StubServer that is started once for the class. Each test calls an entry with route or stop ids
 * and inspects the returned BaseVo rows. Several getters are usually joined into one
 * space-separated string, so a single assertEquals checks them together and an empty field shows
 * up as a doubled space. Tests share no state except the stub and the "stub.fail" system property.
 * The one test that sets that property clears it in finally, so later tests always see every
 * source answering.
 */
package com.bravitra.agplove53.y2014.sgibus.gyeonggi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.bravitra.agplove53.y2014.sgibus.error.ErrorException;
import com.bravitra.agplove53.y2014.sgibus.vo.BaseVo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * The Gongju, GBIS, Sejong and Asan jobs of BusDataApi through their entries, answered by the stub
 * server from src/main/assets/stations/777_007.tsv and stubs/server/data/777_007.tsv.
 */
@RunWith(RobolectricTestRunner.class)
public class BusDataApiTest {
	/**
	 * ROUTE_100 yields 8 stops and ROUTE_200 yields 7, as asserted below;
	 * upUntilTheTurnStopAndDownAfterIt picks its expected pattern by that size.
	 */
	private static final String ROUTE_100 = "311001000", ROUTE_200 = "311002000";
	/**
	 * Served by both routes, and used as the chosen alighting stop, so it anchors the arrival and
	 * distance checks alike.
	 */
	private static final String TERMINAL = "311000104";
	private static final String GBIS_7770 = "234000875", GBIS_13 = "200000040";
	private static final String SEJONG_B1 = "293000001", SEJONG_551 = "293000002", SEJONG_201 = "293000003";
	private static final String ASAN = "GGA230479000";

	/**
	 * The Robolectric application context, passed as the first argument of every BusDataApi call.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Runs before any test, so every BusDataApi call below reaches a stub that is already
	 * answering.
	 */
	@BeforeClass
	public static void startStub() throws Exception {
		StubServer.ensureStarted();
	}

	@Test
	public void routeMapGivesStopsWithCoordinates() throws Exception {
		// The arguments are route id, an empty string and route type "13"; the type comes back
		// unchanged in getRouteType of each row.
		List<BaseVo> stops = BusDataApi.sgibusGoogleMapViewCommon(context, ROUTE_100, "", "13");
		assertEquals(8, stops.size());
		BaseVo first = stops.get(0);
		assertEquals("311000101 공주시청 1 777 13", first.getStationId() + " " + first.getStationName() + " "
				+ first.getStationOrder() + " " + first.getRegion() + " " + first.getRouteType());
		// Coordinates are doubles, so they are compared within 1e-9 rather than exactly.
		assertEquals(36.4465, first.getLatX(), 1e-9);
		assertEquals(127.1190, first.getLongY(), 1e-9);
		assertEquals("공주시", first.getStationArea());
		assertEquals("0", first.getStationType());
	}

	@Test
	public void alightDistanceCountsLegsFromTheChosenStop() throws Exception {
		// TERMINAL is the chosen stop and sits at index 1 of ROUTE_200; the two trailing arguments
		// are empty.
		List<BaseVo> stops = BusDataApi.sgibusRouteAlightDistanceCommon(context, ROUTE_200, "", "30", TERMINAL, "", "");
		assertEquals(7, stops.size());
		// Index 0 has no leg before it, so its section distance is empty; the chosen stop at index
		// 1 has no sum of its own.
		assertEquals("", stops.get(0).getSectDistance());
		assertEquals("", stops.get(1).getSectDistanceAdd());
		// backwards: the leg into the chosen stop; forwards: the legs summed from it
		assertEquals("" + (int) leg(stops, 1), stops.get(0).getSectDistanceAdd());
		// Forward sums add each leg from index 2 on and are truncated to int only when compared;
		// for example, legs of 300.7 and 400.6 give "300" and then "701".
		double sum = 0;
		for (int k = 2; k < stops.size(); k++) {
			sum += leg(stops, k);
			assertEquals("" + (int) sum, stops.get(k).getSectDistanceAdd());
		}
		// Pins the leg into TERMINAL to between 500 and 650 metres, so the equality checks above
		// cannot pass on zero or garbage distances.
		assertTrue(leg(stops, 1) > 500 && leg(stops, 1) < 650);

		// Here the chosen stop "311000103" is at index 2. Index 0 therefore gets legs 1 and 2
		// summed, and index 3 gets only its own leg.
		List<BaseVo> other = BusDataApi.sgibusRouteAlightDistanceCommon(context, ROUTE_100, "", "13", "311000103", "", "");
		assertEquals("" + (int) (leg(other, 2) + leg(other, 1)), other.get(0).getSectDistanceAdd());
		assertEquals("" + (int) leg(other, 3), other.get(3).getSectDistanceAdd());
	}

	@Test
	public void routeRealPutsEachBusAtItsStop() throws Exception {
		List<BaseVo> stops = BusDataApi.sgibusRouteRealCommon(context, ROUTE_100, "", "13");
		assertEquals(8, stops.size());
		// A stop without a bus keeps drivingYn empty, not "false".
		assertEquals("", stops.get(0).getDrivingYn());
		BaseVo market = stops.get(1);
		// Two buses at one stop: their plates are joined by a newline, their categories by '^',
		// and getRouteRealCount is 2.
		assertEquals("true 충남70자1001\n충남70자1002 1^0 1 2", market.getDrivingYn() + " " + market.getVehicleNumber1() + " "
				+ market.getRouteCategory1() + " " + market.getStopFlag1() + " " + market.getRouteRealCount());
		assertEquals("충남70자1003 1", stops.get(4).getVehicleNumber1() + " " + stops.get(4).getRouteRealCount());
		assertEquals("공주시", market.getStationArea());

		List<BaseVo> other = BusDataApi.sgibusRouteRealCommon(context, ROUTE_200, "", "30");
		// ROUTE_200's bus stands at its first stop (stop flag "1"), and the row carries route type
		// "30".
		assertEquals("충남70자2001 1 30", other.get(0).getVehicleNumber1() + " " + other.get(0).getStopFlag1() + " " + other.get(0).getRouteType());
	}

	@Test
	public void stopArrivalsGiveEveryRouteAtTheStop() throws Exception {
		// One row per route serving the stop, route 100 before route 200; the two trailing
		// arguments are empty.
		List<BaseVo> rows = BusDataApi.sgibusStationRealCommon(context, TERMINAL, "", "");
		assertEquals(2, rows.size());
		BaseVo r100 = rows.get(0);
		assertEquals("100 3 2 산성시장 충남70자1002 0", r100.getRouteNumber() + " " + r100.getCurrentArrivalTime1() + " "
				+ r100.getCurrentPosition1() + " " + r100.getCurrentStationName1() + " " + r100.getVehicleNumber1() + " " + r100.getRouteCategory1());
		assertEquals("공주대학교 방면 20 공주시청 공주대학교 13 777", r100.getRouteDirection() + " " + r100.getWeekInterval() + " "
				+ r100.getStartStation() + " " + r100.getLastStation() + " " + r100.getRouteType() + " " + r100.getRegion());
		// "-2" is the departure case that gongjuArrivalFollowsProvideCodeAndStopsAwayFollowRstop
		// traces in full.
		assertEquals("200 -2", rows.get(1).getRouteNumber() + " " + rows.get(1).getCurrentArrivalTime1());
	}

	@Test
	public void gbisArrivalsOfOneRouteAtAStop() throws Exception {
		// The arguments are stop id first, then route id.
		List<BaseVo> rows = BusDataApi.sgibusStationRealOnlyCommon(context, "202000078", GBIS_7770, "", "");
		assertEquals(1, rows.size());
		BaseVo r = rows.get(0);
		assertEquals("7770 0 0 1 수원시청 1", r.getRouteNumber() + " " + r.getCurrentArrivalTime1() + " " + r.getCurrentPosition1() + " "
				+ r.getStopFlag1() + " " + r.getCurrentStationName1() + " " + r.getIsLast1());
		assertEquals("2 수원역 3 11 15 777", r.getCurrentPosition2() + " " + r.getCurrentStationName2() + " " + r.getStationOrder() + " "
				+ r.getRouteType() + " " + r.getWeekInterval() + " " + r.getRegion());
		// Only the sign of the second arrival time is fixed, not its exact value.
		assertTrue(Integer.parseInt(r.getCurrentArrivalTime2()) > 0);

		rows = BusDataApi.sgibusStationRealOnlyCommon(context, "202000061", GBIS_13, "", "");
		assertEquals("13 1 팔달문", rows.get(0).getRouteNumber() + " " + rows.get(0).getCurrentPosition1() + " " + rows.get(0).getCurrentStationName1());

		// no bus comes: the route filter drops the row, the keyed call keeps it
		assertEquals(0, BusDataApi.sgibusStationRealOnlyCommon(context, "202000078", GBIS_13, "", "").size());
		rows = BusDataApi.sgibusStationRealOnlyMobile_Key(context, "202000078", GBIS_13, "");
		assertEquals(1, rows.size());
		// The keyed row for a route with no bus has an empty position, which gives the doubled
		// space, but still carries its start station.
		assertEquals(GBIS_13 + "  수원시청", rows.get(0).getRouteId() + " " + rows.get(0).getCurrentPosition1() + " " + rows.get(0).getStartStation());
		rows = BusDataApi.sgibusStationRealOnlyMobile_Key(context, "202000125", GBIS_7770, "");
		assertEquals("1 수원역", rows.get(0).getCurrentPosition1() + " " + rows.get(0).getCurrentStationName1());
	}

	@Test
	public void sejongWidgetGivesTheRoutesNextBus() throws Exception {
		List<BaseVo> rows = BusDataApi.sgibusStationRealOnlyWidgetCommon(context, "293000103", SEJONG_B1, "");
		assertEquals(1, rows.size());
		BaseVo r = rows.get(0);
		// Sejong rows carry region "007", unlike the "777" of the Gongju rows.
		assertEquals("007 B1 OK 1 나성동 세종70자0101 9001 3", r.getRegion() + " " + r.getRouteNumber() + " " + r.getCurrentStatus1() + " "
				+ r.getCurrentPosition1() + " " + r.getCurrentStationName1() + " " + r.getVehicleNumber1() + " " + r.getVehicleId1() + " " + r.getRouteType());
		assertEquals("첫마을4단지 ↔ 세종충남대병원 첫마을4단지 세종충남대병원 10", r.getRouteArea() + " " + r.getStartStation() + " "
				+ r.getLastStation() + " " + r.getWeekInterval());
		// The arrival time is only checked to be all digits.
		assertTrue(r.getCurrentArrivalTime1().matches("[0-9]+"));

		// One stop further along the same route, the same bus is now 2 stops away.
		r = BusDataApi.sgibusStationRealOnlyWidgetCommon(context, "293000104", SEJONG_B1, "").get(0);
		assertEquals("OK 2", r.getCurrentStatus1() + " " + r.getCurrentPosition1());
	}

	@Test
	public void asanTimetableListsEveryDepartureOfTheDay() throws Exception {
		// every row but the last of each direction has "remark": null
		List<BaseVo> rows = BusDataApi.sgibusRouteTimeTableCommon(context, ASAN, "", "1");
		// Direction "1" of ASAN yields 63 departures; "2" yields 32, and route "GGA230480000" with
		// "3" yields 12.
		assertEquals(63, rows.size());
		// "600" and "710" are HMM, "1700" and "1810" HHMM
		assertEquals("▲ 상행  06:00 07:10", rows.get(0).getWeekStartTime() + " " + rows.get(0).getWeekLastTime());
		// The start-time field begins with the direction mark and label, followed by a double
		// space before the time.
		assertEquals("▲ 상행  17:00 18:10", rows.get(22).getWeekStartTime() + " " + rows.get(22).getWeekLastTime());
		// Row 32 already carries the 하행 mark.
		assertEquals("▽ 하행  06:40 07:50", rows.get(32).getWeekStartTime() + " " + rows.get(32).getWeekLastTime());

		assertEquals(32, BusDataApi.sgibusRouteTimeTableCommon(context, ASAN, "", "2").size());
		rows = BusDataApi.sgibusRouteTimeTableCommon(context, "GGA230480000", "", "3");
		assertEquals(12, rows.size());
		assertEquals("▲ 상행  07:10 08:05", rows.get(1).getWeekStartTime() + " " + rows.get(1).getWeekLastTime());
	}

	@Test
	public void gongjuArrivalFollowsProvideCodeAndStopsAwayFollowRstop() throws Exception {
		// "3": digits of "N분 후 도착", "잠시 후 도착" gives "1"; "2" (waiting at the turn stop) gives "-1"
		BaseVo soon = first(TERMINAL);
		// Arrival "3" comes from the minutes in the message; the message field itself stays empty.
		assertEquals("3 2 ", soon.getCurrentArrivalTime1() + " " + soon.getCurrentPosition1() + " " + soon.getMessage1());
		// first is called twice, and each call makes a new request.
		assertEquals("1 0", first("311000105").getCurrentArrivalTime1() + " " + first("311000105").getCurrentPosition1());
		BaseVo turn = first("311000106");
		// At the turn stop the schedule time is empty, so "1" and the direction are separated by
		// two spaces.
		assertEquals("-1 1  공주시청 방면", turn.getCurrentArrivalTime1() + " " + turn.getCurrentPosition1() + " " + turn.getScheduleTime1() + " " + turn.getRouteDirection());
		// "1": a departure message gives "-2" with rstop as the message; "정보없음" gives ""
		BaseVo start = BusDataApi.sgibusStationRealCommon(context, TERMINAL, "", "").get(1);
		// Row 1 at TERMINAL is route 200, the "200 -2" row checked in
		// stopArrivalsGiveEveryRouteAtTheStop.
		assertEquals("-2 1정류장 전 1", start.getCurrentArrivalTime1() + " " + start.getMessage1() + " " + start.getCurrentPosition1());
		// The schedule time depends on the clock, so only its shape is matched; passing it as the
		// message shows the actual value on failure.
		assertTrue(start.getScheduleTime1(), start.getScheduleTime1().matches("[0-9]{2}:[0-9]{2}출발예정"));
		BaseVo none = first("311000101");
		// With "정보없음" all three fields are empty, which leaves just the two separators.
		assertEquals("  ", none.getCurrentArrivalTime1() + " " + none.getCurrentPosition1() + " " + none.getMessage1());
	}

	@Test
	public void sejongStatusFollowsProvideCode() throws Exception {
		BaseVo turn = BusDataApi.sgibusStationRealOnlyWidgetCommon(context, "293000103", SEJONG_551, "").get(0);
		// For TURN, the schedule time carries the waiting text and the arrival time is empty.
		assertEquals("TURN 회차지 대기  1 대평동", turn.getCurrentStatus1() + " " + turn.getScheduleTime1() + " " + turn.getCurrentArrivalTime1()
				+ " " + turn.getCurrentPosition1() + " " + turn.getCurrentStationName1());
		BaseVo start = BusDataApi.sgibusStationRealOnlyWidgetCommon(context, "293000107", SEJONG_551, "").get(0);
		assertEquals("START 1 세종70자5502", start.getCurrentStatus1() + " " + start.getCurrentPosition1() + " " + start.getVehicleNumber1());
		assertTrue(start.getScheduleTime1(), start.getScheduleTime1().matches("[0-9]{2}:[0-9]{2}"));
		// "정보없음" is EMPTY and left out
		assertEquals(0, BusDataApi.sgibusStationRealOnlyWidgetCommon(context, "293000103", SEJONG_201, "").size());
	}

	@Test
	public void upUntilTheTurnStopAndDownAfterIt() throws Exception {
		// Three ROUTE_100 lists and one ROUTE_200 map list must all mark up, turn and down stops
		// the same way.
		List<List<BaseVo>> lists = new ArrayList<>();
		lists.add(BusDataApi.sgibusGoogleMapViewCommon(context, ROUTE_100, "", "13"));
		lists.add(BusDataApi.sgibusRouteRealCommon(context, ROUTE_100, "", "13"));
		lists.add(BusDataApi.sgibusRouteAlightDistanceCommon(context, ROUTE_100, "", "13", TERMINAL, "", ""));
		lists.add(BusDataApi.sgibusGoogleMapViewCommon(context, ROUTE_200, "", "30"));
		for (List<BaseVo> stops : lists) {
			StringBuilder marks = new StringBuilder();
			for (BaseVo s : stops) {
				// For each stop this appends the first letter of upDown, plus "T" when
				// turnStationId is the string "true".
				marks.append(s.getUpDown().charAt(0)).append("true".equals(s.getTurnStationId()) ? "T" : "");
			}
			// The fifth stop (index 4) is the turn stop and is still marked up; 8-stop lists then
			// have three down stops, and 7-stop lists have two.
			assertEquals(stops.size() == 8 ? "uuuuuTddd" : "uuuuuTdd", marks.toString());
		}
		assertEquals("공주대학교", lists.get(0).get(4).getStationName());
		assertEquals("국립공주박물관", lists.get(3).get(4).getStationName());
	}

	@Test
	public void unknownIdsGiveEmptyLists() throws Exception {
		// Unknown ids give an empty list, not an ErrorException.
		assertEquals(0, BusDataApi.sgibusGoogleMapViewCommon(context, "999", "", "13").size());
		assertEquals(0, BusDataApi.sgibusRouteRealCommon(context, "999", "", "13").size());
		assertEquals(0, BusDataApi.sgibusStationRealCommon(context, "999", "", "").size());
		assertEquals(0, BusDataApi.sgibusStationRealOnlyCommon(context, "202000078", "999", "", "").size());
		assertEquals(0, BusDataApi.sgibusStationRealOnlyMobile_Key(context, "999", GBIS_7770, "").size());
		assertEquals(0, BusDataApi.sgibusStationRealOnlyWidgetCommon(context, "999", SEJONG_B1, "").size());
		assertEquals(0, BusDataApi.sgibusRouteTimeTableCommon(context, "GGA000000000", "", "1").size());
		// an unknown chosen stop leaves every sum empty
		for (BaseVo s : BusDataApi.sgibusRouteAlightDistanceCommon(context, ROUTE_200, "", "30", "999", "", "")) {
			// With an unknown chosen stop ("999"), every row's sum stays empty.
			assertEquals("", s.getSectDistanceAdd());
		}
	}

	@Test
	public void sourceDownIsRetriedThenEndsIn2004() throws Exception {
		// The stub fails every host these entries use, so each call sees its source down.
		System.setProperty("stub.fail", "bis.gongju.go.kr,m.gbis.go.kr,mbis.sejong.go.kr,bus.asan.go.kr");
		try {
			// Each entry must end in ErrorException "2004" rather than return an empty list.
			expect2004(() -> BusDataApi.sgibusGoogleMapViewCommon(context, ROUTE_100, "", "13"));
			expect2004(() -> BusDataApi.sgibusRouteAlightDistanceCommon(context, ROUTE_100, "", "13", TERMINAL, "", ""));
			expect2004(() -> BusDataApi.sgibusRouteRealCommon(context, ROUTE_100, "", "13"));
			expect2004(() -> BusDataApi.sgibusStationRealCommon(context, TERMINAL, "", ""));
			expect2004(() -> BusDataApi.sgibusStationRealOnlyCommon(context, "202000078", GBIS_7770, "", ""));
			expect2004(() -> BusDataApi.sgibusStationRealOnlyMobile_Key(context, "202000078", GBIS_7770, ""));
			expect2004(() -> BusDataApi.sgibusStationRealOnlyWidgetCommon(context, "293000103", SEJONG_B1, ""));
			expect2004(() -> BusDataApi.sgibusRouteTimeTableCommon(context, ASAN, "", "1"));
		} finally {
			System.clearProperty("stub.fail");
		}
	}

	private BaseVo first(String stopId) throws Exception {
		return BusDataApi.sgibusStationRealCommon(context, stopId, "", "").get(0);
	}

	private static double leg(List<BaseVo> stops, int k) {
		// Parses the section distance; the empty first leg would throw NumberFormatException, so
		// callers start at index 1.
		return Double.parseDouble(stops.get(k).getSectDistance());
	}

	private static void expect2004(Callable<?> job) throws Exception {
		// fail throws AssertionError, which the ErrorException catch does not take, so a call that
		// returns normally fails the test.
		try {
			job.call();
			fail("no error");
		} catch (ErrorException e) {
			assertEquals("2004", e.getMessage());
		}
	}
}
