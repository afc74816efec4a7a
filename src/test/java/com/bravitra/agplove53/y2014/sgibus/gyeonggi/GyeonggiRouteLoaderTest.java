/*
 * Drives GyeonggiRouteLoader first through its *Common entries, then through the single-source
 * methods those entries fall back across. Three stub hosts stand for the homepage (WWW), the
 * mobile site (M) and the open API (API). A test takes one or more of them down by naming them in
 * the "stub.fail" system property through down, and allDown expects ErrorException "2002" once all
 * three are down. Expected distances are recomputed with DistanceCalculator from the rows' own
 * coordinates. Rows are found by station id with at, and listed in order with column.
 */
package com.bravitra.agplove53.y2014.sgibus.gyeonggi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.bravitra.agplove53.y2014.sgibus.error.ErrorException;
import com.bravitra.agplove53.y2014.sgibus.location.DistanceCalculator;
import com.bravitra.agplove53.y2014.sgibus.vo.BaseVo;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The Gyeonggi jobs through their *Common entries against the stub server (routes 7-2 type 13,
 * 3000 type 11 and 25 type 30 of assets/stations/002.tsv, buses of stubs/server/data/002.tsv),
 * then the rules they rest on: fallbacks, bus-to-stop matching, turn stop, distances, DB fill.
 */
@RunWith(RobolectricTestRunner.class)
public class GyeonggiRouteLoaderTest {
	/**
	 * Route ids of route types 13, 11 and 30, in that order.
	 */
	static final String R7_2 = "234000701", R3000 = "234000011", R25 = "234000025";
	/**
	 * Host names written into "stub.fail" to take one source down: WWW is the homepage, M the
	 * mobile site, API the open API.
	 */
	static final String WWW = "www.gbis.go.kr", M = "m.gbis.go.kr", API = "apis.data.go.kr";
	final Context c = RuntimeEnvironment.getApplication();

	/**
	 * Unlike Callable, Job is typed to a list of BaseVo, so jobs can sit in arrays and be rerun in
	 * a loop.
	 */
	interface Job {
		List<BaseVo> run() throws Exception;
	}

	@BeforeClass
	public static void start() throws Exception {
		StubServer.ensureStarted();
	}

	/**
	 * Clears the failing hosts after each test, even one that fails inside down.
	 */
	@After
	public void sourcesBack() {
		System.clearProperty("stub.fail");
	}

	/**
	 * Takes the named hosts down for one job only. The finally clears the property rather than
	 * restoring a previous value, so calls do not nest.
	 */
	static List<BaseVo> down(String hosts, Job job) throws Exception {
		System.setProperty("stub.fail", hosts);
		try {
			return job.run();
		} finally {
			System.clearProperty("stub.fail");
		}
	}

	/**
	 * fail sits inside the try but throws AssertionError, which the catch does not take, so a job
	 * that returns normally fails the test.
	 */
	static void allDown(Job job) throws Exception {
		try {
			down(WWW + "," + M + "," + API, job);
			fail("expected 2002");
		} catch (ErrorException e) {
			assertEquals("2002", e.getMessage());
		}
	}

	/**
	 * Returns the first row with the given station id, or throws AssertionError so a missing stop
	 * fails the test clearly.
	 */
	static BaseVo at(List<BaseVo> rows, String stationId) {
		for (BaseVo v : rows) {
			if (v.getStationId().equals(stationId)) {
				return v;
			}
		}
		throw new AssertionError("no row for " + stationId);
	}

	/**
	 * With number true each entry is "routeNumber/routeType", otherwise the station id, so one
	 * equals checks both the contents and the order of a list.
	 */
	static List<String> column(List<BaseVo> rows, boolean number) {
		List<String> out = new ArrayList<>();
		for (BaseVo v : rows) {
			out.add(number ? v.getRouteNumber() + "/" + v.getRouteType() : v.getStationId());
		}
		return out;
	}

	@Test
	public void mapViewShowsStopsBusesAndCoordinates() throws Exception {
		List<BaseVo> rows = GyeonggiRouteLoader.gyeonggiGoogleMapViewCommon(c, R7_2, "", "13");
		assertEquals(10, rows.size());
		BaseVo bus = at(rows, "203000102");
		assertEquals("true", bus.getDrivingYn());
		assertEquals("경기70아1001", bus.getVehicleNumber1());
		assertEquals("1", bus.getStopFlag1());
		assertEquals("1", bus.getRouteCategory1());
		assertEquals("-1", bus.getRemainSeatCnt1()); // type 13 shows congestion, not seats
		assertEquals("2", bus.getCongestion1());
		assertEquals(37.2695, bus.getLatX(), 1e-9);
		assertEquals(127.0083, bus.getLongY(), 1e-9);
		// Flag "0" means the bus is between two stops; "1" above means it stands at a stop.
		assertEquals("0", at(rows, "203000105").getStopFlag1()); // between two stops
		// A stop with no bus keeps drivingYn empty.
		assertEquals("", at(rows, "203000103").getDrivingYn());
	}

	@Test
	public void alightDistanceCountsFromTheKeyStop() throws Exception {
		// The key stop 203000103 is at index 2; the final argument "03103" is passed as given.
		List<BaseVo> rows = GyeonggiRouteLoader.gyeonggiRouteAlightDistanceCommon(c, R7_2, "", "13", "203000103", "", "03103");
		assertEquals(10, rows.size());
		assertEquals("", at(rows, "203000103").getSectDistanceAdd());
		BaseVo first = rows.get(0), next = rows.get(1), key = rows.get(2), after = rows.get(3);
		// The backward total adds the first-to-next and next-to-key legs before truncating, so
		// "(int)" applies to the sum, not to each leg.
		assertEquals((int) (meters(first, next) + meters(next, key)) + "", first.getSectDistanceAdd());
		assertEquals((int) meters(key, after) + "", after.getSectDistanceAdd());
	}

	@Test
	public void routeRealListsStopsWithBuses() throws Exception {
		List<BaseVo> rows = GyeonggiRouteLoader.gyeonggiRouteRealCommon(c, R3000, "", "11");
		assertEquals(10, rows.size());
		BaseVo two = at(rows, "203000105");
		assertEquals(2, two.getRouteRealCount());
		assertEquals("12^31", two.getRemainSeatCnt1()); // type 11 shows seats
		assertEquals("-1^-1", two.getCongestion1());
		// Positions from the open API leave the stop flag empty.
		assertEquals("", two.getStopFlag1()); // positions from the open API
		assertEquals("1", at(rows, "203000116").getIsLast1());
		// This list does not fill coordinates, so latX stays 0.0.
		assertEquals(0.0, two.getLatX(), 0);

		// route type 30 takes its bus positions from the mobile site
		rows = GyeonggiRouteLoader.gyeonggiRouteRealCommon(c, R25, "", "30");
		assertEquals(6, rows.size());
		assertEquals("경기75자2501", at(rows, "203000102").getVehicleNumber1());
		assertEquals("1", at(rows, "203000102").getStopFlag1());
	}

	@Test
	public void stationRealListsEveryRouteSortedByType() throws Exception {
		List<BaseVo> rows = GyeonggiRouteLoader.gyeonggiStationRealCommon(c, "203000106", "");
		// Routes come sorted by route type, so type 11 precedes type 13.
		assertEquals(List.of("3000/11", "7-2/13"), column(rows, true));
		BaseVo r3000 = rows.get(0);
		assertEquals("OK", r3000.getCurrentStatus1());
		assertEquals("1", r3000.getCurrentPosition1());
		assertEquals("수원시청", r3000.getCurrentStationName1());
		assertEquals("4", r3000.getRouteCategory1()); // plate type 4: double-decker
		assertEquals("12", r3000.getRemainSeatCnt1());
		assertEquals("-1", r3000.getCongestion1());
		assertEquals("4", r3000.getStationOrder());
		assertEquals("광교중앙역", r3000.getRouteDestName());
		assertEquals("20", r3000.getWeekInterval());
		// The homepage gives arrival times ending in "초"; the mobile path below gives bare digits.
		assertTrue(r3000.getCurrentArrivalTime1().endsWith("초"));
		assertEquals("-1", rows.get(1).getRemainSeatCnt1());
		assertEquals("3", rows.get(1).getCongestion1());

		// no bus is coming to the first stops: the routes still show, without arrivals
		rows = GyeonggiRouteLoader.gyeonggiStationRealCommon(c, "203000101", "");
		assertEquals(List.of("3000/11", "7-2/13", "25/30"), column(rows, true));
		assertEquals("", rows.get(2).getCurrentStatus1());
		// At the first stop route 25 has stop order "2".
		assertEquals("2", rows.get(2).getStationOrder());

		// An unknown stop gives an empty list, not an error.
		assertEquals(0, GyeonggiRouteLoader.gyeonggiStationRealCommon(c, "299999999", "").size());
	}

	@Test
	public void stationRealOnlyGivesOneRouteAtOneStop() throws Exception {
		// The final argument is the route's stop order at this stop; "9" below matches nothing.
		List<BaseVo> rows = GyeonggiRouteLoader.gyeonggiStationRealOnlyCommon(c, "203000106", R3000, "", "4");
		assertEquals(1, rows.size());
		assertEquals("경기70바3001", rows.get(0).getVehicleNumber1());
		assertEquals("경기70바3002", rows.get(0).getVehicleNumber2());
		assertEquals("234001101", rows.get(0).getVehicleId1());
		assertEquals("11", rows.get(0).getRouteType());
		// the route calls there as its 4th stop, not its 9th
		assertEquals(0, GyeonggiRouteLoader.gyeonggiStationRealOnlyCommon(c, "203000106", R3000, "", "9").size());
	}

	@Test
	public void eachSourceAnswersWhenTheOnesBeforeItAreDown() throws Exception {
		// map: the mobile site, whose positions mark every bus as stopped and carry the last-bus flag
		List<BaseVo> rows = down(WWW, () -> GyeonggiRouteLoader.gyeonggiGoogleMapViewCommon(c, R7_2, "", "13"));
		assertEquals(10, rows.size());
		assertEquals("1", at(rows, "203000105").getStopFlag1());
		assertEquals("0", at(rows, "203000105").getIsLast1());
		allDown(() -> GyeonggiRouteLoader.gyeonggiGoogleMapViewCommon(c, R7_2, "", "13"));

		rows = down(WWW, () -> GyeonggiRouteLoader.gyeonggiRouteAlightDistanceCommon(c, R7_2, "", "13", "203000103", "", ""));
		assertEquals((int) meters(rows.get(2), rows.get(3)) + "", rows.get(3).getSectDistanceAdd());
		assertEquals("0", at(rows, "203000105").getIsLast1());
		allDown(() -> GyeonggiRouteLoader.gyeonggiRouteAlightDistanceCommon(c, R7_2, "", "13", "203000103", "", ""));

		// route real: the homepage (stop flag from busPosition), then the mobile site
		rows = down(API, () -> GyeonggiRouteLoader.gyeonggiRouteRealCommon(c, R7_2, "", "13"));
		assertEquals("0", at(rows, "203000105").getStopFlag1());
		assertEquals("", at(rows, "203000105").getIsLast1());
		// With API and homepage both down, the mobile site answers, marking every bus stopped and
		// carrying the last-bus flag.
		rows = down(API + "," + WWW, () -> GyeonggiRouteLoader.gyeonggiRouteRealCommon(c, R7_2, "", "13"));
		assertEquals("1", at(rows, "203000105").getStopFlag1());
		assertEquals("0", at(rows, "203000105").getIsLast1());
		assertEquals(10, rows.size());
		allDown(() -> GyeonggiRouteLoader.gyeonggiRouteRealCommon(c, R7_2, "", "13"));

		// station real: the mobile site (minutes, via list), then the open API (number from the DB)
		rows = down(WWW, () -> GyeonggiRouteLoader.gyeonggiStationRealCommon(c, "203000106", ""));
		assertEquals(List.of("3000/11", "7-2/13"), column(rows, true));
		assertTrue(rows.get(0).getCurrentArrivalTime1().matches("\\d+"));
		rows = down(WWW, () -> GyeonggiRouteLoader.gyeonggiStationRealCommon(c, "203000101", ""));
		assertEquals(List.of("3000/11", "7-2/13", "25/30"), column(rows, true));
		rows = down(WWW + "," + M, () -> GyeonggiRouteLoader.gyeonggiStationRealCommon(c, "203000106", ""));
		assertEquals(List.of("3000/11", "7-2/13"), column(rows, true));
		// From the open API the stop order stays empty while the position is still filled.
		assertEquals("", rows.get(0).getStationOrder());
		assertEquals("1", rows.get(0).getCurrentPosition1());
		allDown(() -> GyeonggiRouteLoader.gyeonggiStationRealCommon(c, "203000106", ""));

		rows = down(WWW, () -> GyeonggiRouteLoader.gyeonggiStationRealOnlyCommon(c, "203000106", R7_2, "", "5"));
		assertEquals("아주대학교", rows.get(0).getRouteDestName());
		assertTrue(rows.get(0).getCurrentArrivalTime1().matches("\\d+"));
		rows = down(WWW + "," + M, () -> GyeonggiRouteLoader.gyeonggiStationRealOnlyCommon(c, "203000106", R7_2, "", "5"));
		assertEquals("7-2", rows.get(0).getRouteNumber());
		// On this fallback the destination name is empty and vehicleId1 holds the plate.
		assertEquals("", rows.get(0).getRouteDestName());
		assertEquals("경기70아1002", rows.get(0).getVehicleId1());
		allDown(() -> GyeonggiRouteLoader.gyeonggiStationRealOnlyCommon(c, "203000106", R7_2, "", "5"));
	}

	@Test
	public void openApiResultCodes() throws Exception {
		// 4 (nothing found) is an empty answer, any other code not 0 an error; an empty stop list too
		assertEquals(0, GyeonggiRouteLoader.gyeonggiStationRealAPI(c, 2, 3, "299999999", "").size());
		// A malformed stop id and an unknown route on the route API must each raise 2002; the try
		// sits inside the loop so both jobs are checked.
		for (Job job : new Job[]{() -> GyeonggiRouteLoader.gyeonggiStationRealAPI(c, 2, 3, "abc", ""),
				() -> GyeonggiRouteLoader.gyeonggiRouteRealApi(c, 2, 3, "299999999", "", "13")}) {
			try {
				job.run();
				fail("expected 2002");
			} catch (ErrorException e) {
				assertEquals("2002", e.getMessage());
			}
		}
		// The position API answers an unknown route with an empty list, not an error.
		assertEquals(0, GyeonggiRouteLoader.gyeonggiRouteRealPositionApi(c, 2, 3, "299999999", "13").size());
	}

	@Test
	public void openApiAnswersLaidOutInLinesReadLikeCompactOnes() throws Exception {
		// the same jobs with line breaks and indents between the open API's elements
		System.setProperty("stub.pretty", "true");
		// Reruns four other tests under "stub.pretty". Those tests clear "stub.fail" themselves
		// through down, and @After runs only once around this method.
		try {
			openApiResultCodes();
			busesJoinTheirStop();
			turnStop();
			eachSourceAnswersWhenTheOnesBeforeItAreDown();
		} finally {
			System.clearProperty("stub.pretty");
		}
	}

	@Test
	public void busesJoinTheirStop() throws Exception {
		// homepage: two buses leaving one stop come in one entry, the second plate first
		BaseVo two = at(GyeonggiRouteLoader.gyeonggiRouteRealHomepage(c, 2, 5, R3000, "", "11"), "203000105");
		// The homepage lists the second plate first, and its categories "0^4" follow the same
		// order.
		assertEquals("경기70바3002\n경기70바3001", two.getVehicleNumber1());
		assertEquals("0^4", two.getRouteCategory1());
		assertEquals(2, two.getRouteRealCount());

		// mobile and API: stop id and order must both match; two buses at one stop and order
		// leave the first pass short, and the second pass joins them by stop id
		for (Job job : new Job[]{() -> GyeonggiRouteLoader.gyeonggiRouteRealMobile(c, 2, 5, R3000, "", "11"),
				() -> GyeonggiRouteLoader.gyeonggiRouteRealApi(c, 2, 3, R3000, "", "11")}) {
			// Both the mobile site and the open API must produce the same joined result for the
			// shared stop.
			List<BaseVo> rows = job.run();
			two = at(rows, "203000105");
			assertEquals("경기70바3001\n경기70바3002", two.getVehicleNumber1());
			assertEquals("4^0", two.getRouteCategory1());
			assertEquals(2, two.getRouteRealCount());
			assertEquals(1, at(rows, "203000116").getRouteRealCount());
			int buses = 0;
			for (BaseVo v : rows) {
				buses += v.getRouteRealCount();
			}
			// Three buses across all rows, so the second pass neither drops nor duplicates a bus.
			assertEquals(3, buses);
		}
	}

	@Test
	public void turnStop() throws Exception {
		// homepage and mobile: the last up stop; API: the first turnYn stop, already "down"
		Job[] jobs = {() -> GyeonggiRouteLoader.gyeonggiRouteRealHomepage(c, 2, 5, R7_2, "", "13"),
				() -> GyeonggiRouteLoader.gyeonggiRouteRealMobile(c, 2, 5, R7_2, "", "13"),
				() -> GyeonggiRouteLoader.gyeonggiRouteRealApi(c, 2, 3, R7_2, "", "13")};
		// Per job, the expected direction of the turn stop at index 5: up from the homepage and
		// mobile site, down from the open API.
		String[] turnDirection = {"up", "up", "down"};
		for (int j = 0; j < jobs.length; j++) {
			List<BaseVo> rows = jobs[j].run();
			assertEquals("203000107", rows.get(5).getTurnStationId());
			assertEquals(turnDirection[j], rows.get(5).getUpDown());
			// The neighbours of the turn stop have no turn id; index 4 is up and index 6 is down
			// in every source.
			assertEquals("", rows.get(4).getTurnStationId());
			assertEquals("up", rows.get(4).getUpDown());
			assertEquals("", rows.get(6).getTurnStationId());
			assertEquals("down", rows.get(6).getUpDown());
		}
	}

	@Test
	public void cumulativeDistancesRunBothWaysFromTheKey() throws Exception {
		// key 인계동 (up); the list runs on across the turn into the down stops
		List<BaseVo> rows = GyeonggiRouteLoader.gyeonggiRouteAlightDistanceHomepage(c, 2, 5, R3000, "", "11", "203000106", "", "");
		// Index of the key stop, found by identity through at.
		int key = rows.indexOf(at(rows, "203000106"));
		// The first row has no leg before it.
		assertEquals("", rows.get(0).getSectDistance());
		double sum = 0;
		// Walks back from the key, adding the leg from i to i+1 and checking the running total
		// truncated to int.
		for (int i = key - 1; i >= 0; i--) {
			sum += meters(rows.get(i), rows.get(i + 1));
			assertEquals((int) sum + "", rows.get(i).getSectDistanceAdd());
		}
		sum = 0;
		for (int i = key + 1; i < rows.size(); i++) {
			// Each forward section distance must equal the meters helper within 1e-6.
			assertEquals(meters(rows.get(i - 1), rows.get(i)), Double.parseDouble(rows.get(i).getSectDistance()), 1e-6);
			sum += meters(rows.get(i - 1), rows.get(i));
			assertEquals((int) sum + "", rows.get(i).getSectDistanceAdd());
		}
		// a key not on the route gives no totals
		rows = GyeonggiRouteLoader.gyeonggiRouteAlightDistanceHomepage(c, 2, 5, R3000, "", "11", "203000102", "", "");
		for (BaseVo v : rows) {
			assertEquals("", v.getSectDistanceAdd());
		}
	}

	@Test
	public void dbFillDropsStopsWithoutCoordinatesFromTheMap() throws Exception {
		// 화서역 has no coordinates in the station data: gone from the map and distance lists
		for (Job job : new Job[]{() -> GyeonggiRouteLoader.gyeonggiGoogleMapViewHomepage(c, 2, 5, R25, "", "30"),
				() -> GyeonggiRouteLoader.gyeonggiGoogleMapViewMobile(c, 2, 5, R25, "", "30"),
				() -> GyeonggiRouteLoader.gyeonggiRouteAlightDistanceMobile(c, 2, 5, R25, "", "30", "203000103", "", "")}) {
			List<BaseVo> rows = job.run();
			// The expected ids skip 화서역, which lacks coordinates, and list the rest in route
			// order.
			assertEquals(List.of("203000101", "203000102", "203000103", "203000112", "203000111"), column(rows, false));
			assertEquals("수원", rows.get(0).getStationArea());
			assertEquals("0", rows.get(0).getStationType());
		}
		// the real-time list has no map: it keeps the stop
		List<BaseVo> rows = GyeonggiRouteLoader.gyeonggiRouteRealApi(c, 2, 3, R25, "", "30");
		assertEquals(6, rows.size());
		assertEquals("03131", at(rows, "203000131").getStationQr());
		assertEquals("-1", at(rows, "203000102").getRemainSeatCnt1()); // type 30 shows neither
		assertEquals("-1", at(rows, "203000102").getCongestion1());
	}

	static double meters(BaseVo a, BaseVo b) {
		// Test-side reference distance in metres between two rows' coordinates.
		return DistanceCalculator.distanceNew(a.getLatX(), a.getLongY(), b.getLatX(), b.getLongY(), "meter");
	}
}
