/*
 * Runs each Incheon bus entry point (map view, alight distance, route realtime, station arrivals,
 * one route at a station) against the StubServer, first with every source answering and then with
 * hosts listed in the stub.fail system property so the entries fall back to the next source.
 * down() sets that property and the @After method clears it, so each test starts with all sources
 * up, and a test that calls down twice moves from the first fallback to the second. Results are
 * checked by joining BaseVo fields with | into one string, through the helpers bus,
 * numbersAndTypes, seats, upDown and assertCumulative.
 */
package com.bravitra.agplove53.y2014.sgibus.gyeonggi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.bravitra.agplove53.y2014.sgibus.database.StationDatabase;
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
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/**
 * The Incheon bus jobs through their *Common entries against the stub server (data:
 * src/main/assets/stations/003.tsv, stubs/server/data/003.tsv): route 28 (간선, up to 부평역 then
 * down), 534 (지선, one way round, direction "2"), 1400 (광역, seats shown) and the Gyeonggi 88
 * (region 002) through 인천시청.
 */
@RunWith(RobolectricTestRunner.class)
public class IncheonRouteParserTest {
	/**
	 * Route ids for 28, 534, 1400 and the Gyeonggi 88, passed as the route id argument; G88 has a
	 * different form from the three Incheon ids.
	 */
	private static final String R28 = "165000028", R534 = "165000534", R1400 = "165001400", G88 = "IC2-0088";
	/**
	 * Two stop ids for 인천시청; CITY_HALL_DOWN is used only by the single-route arrival calls.
	 */
	private static final String CITY_HALL = "168000103", CITY_HALL_DOWN = "168000109";
	/**
	 * Comma-separated host lists for stub.fail, each containing the one before: HOME takes down
	 * the homepage source, LOCAL also the open API, ALL also TAGO, so using them in order walks
	 * the fallback chain.
	 */
	private static final String HOME = "bus.incheon.go.kr", LOCAL = HOME + ",apis.data.go.kr", ALL = LOCAL + ",openapi.tago.go.kr";

	/**
	 * Robolectric's application context, passed to every parser call and to StationDatabase.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startStub() throws Exception {
		// Runs once before any test in the class; every parser call below depends on it answering.
		StubServer.ensureStarted();
	}

	@After
	public void sourcesUp() {
		// Clearing the failure list after every test keeps one test's down() from reaching the
		// next, since JUnit gives no fixed test order.
		System.clearProperty("stub.fail");
	}

	private static void down(String hosts) {
		// Overwrites rather than appends, so down(LOCAL) after down(HOME) replaces the list, which
		// works because LOCAL already contains HOME.
		System.setProperty("stub.fail", hosts);
	}

	@Test
	public void mapShowsRouteStopsWithBuses() throws Exception {
		// With every source up the homepage answer is used, so route speed and its colour are
		// filled, unlike the open API fallback where the speed is empty.
		List<BaseVo> map = IncheonRouteParser.incheonGoogleMapViewCommon(context, R28, "", "200");

		assertEquals(10, map.size());
		BaseVo cityHall = map.get(2);
		// One string per stop: id, name, QR number, order, district and type, so a mismatch shows
		// every field at once.
		assertEquals(CITY_HALL + "|인천시청|37103|3|남동구|1", cityHall.getStationId() + "|" + cityHall.getStationName() + "|"
				+ cityHall.getStationQr() + "|" + cityHall.getStationOrder() + "|" + cityHall.getStationArea() + "|" + cityHall.getStationType());
		// A delta of 0 requires the coordinates to come through exactly, not rounded.
		assertEquals(37.45584, cityHall.getLatX(), 0);
		assertEquals(126.70502, cityHall.getLongY(), 0);
		assertEquals("18|2", cityHall.getRouteSpeed() + "|" + cityHall.getRouteSpeedColor());
		// waiting at the first stop (placed by order, flag "0"), on the way from stop 2, at stop 7
		assertEquals("인천70자1028|0|-1", bus(map.get(0)));
		assertEquals("인천70자1031|0|-1", bus(map.get(1)));
		assertEquals("인천70자1035|1|-1", bus(map.get(6)));
		// A stop with no bus keeps an empty plate, not null.
		assertEquals("", map.get(2).getVehicleNumber1());
	}

	private static String bus(BaseVo stop) {
		// Only the first-bus fields; at a stop with two buses each field joins both values, as
		// routeRealPutsBusesOnTheirStops shows with ^ and a line break.
		return stop.getVehicleNumber1() + "|" + stop.getStopFlag1() + "|" + stop.getRemainSeatCnt1();
	}

	@Test
	public void alightDistanceCountsFromTheChosenStop() throws Exception {
		// CITY_HALL is the key stop, and its index 2 in the list is the key passed to
		// assertCumulative.
		List<BaseVo> stops = IncheonRouteParser.incheonRouteAlightDistanceCommon(context, R28, "", "200", CITY_HALL, "", "");

		assertEquals(10, stops.size());
		// The route speed is also set on the first stop in this answer.
		assertEquals("18", stops.get(0).getRouteSpeed());
		assertCumulative(stops, 2);
	}

	// each stop's section is the distance from the stop before; totals run both ways from the key stop
	private static void assertCumulative(List<BaseVo> stops, int key) {
		// The first stop has no stop before it, so its section is empty.
		assertEquals("", stops.get(0).getSectDistance());
		for (int i = 0; i < stops.size(); i++) {
			double sum = 0;
			// Stops before the key sum legs key, key-1, down to i+1, and stops after it sum legs
			// key+1 up to i; e.g. key 2 and i 0 add leg(2) and leg(1), the distance from stop 0 to
			// stop 2, while for the key itself both loops are empty.
			for (int j = key; j > i; j--) {
				sum += leg(stops, j);
			}
			for (int j = key + 1; j <= i; j++) {
				sum += leg(stops, j);
			}
			// The total is the sum cut to an int (1234.9 gives "1234"), and the key stop gets an
			// empty string rather than "0".
			assertEquals(i == key ? "" : String.valueOf((int) sum), stops.get(i).getSectDistanceAdd());
		}
	}

	private static double leg(List<BaseVo> stops, int i) {
		BaseVo a = stops.get(i - 1), b = stops.get(i);
		// Recomputes the leg with the app's own DistanceCalculator, so the stored section must
		// equal its string form exactly, not within a tolerance.
		double meters = DistanceCalculator.distanceNew(a.getLatX(), a.getLongY(), b.getLatX(), b.getLongY(), "meter");
		assertEquals(String.valueOf(meters), b.getSectDistance());
		// Keeps legs that match the parser but are not plausible neighbour distances, such as 0 m
		// from a repeated coordinate, from passing.
		assertTrue(meters > 100 && meters < 8000);
		return meters;
	}

	@Test
	public void routeRealPutsBusesOnTheirStops() throws Exception {
		// Route 534 runs one way round, so its six stops all lie in one direction.
		List<BaseVo> stops = IncheonRouteParser.incheonRouteRealCommon(context, R534, "", "100");

		assertEquals(6, stops.size());
		// A bus on a stop also sets the vehicle id, drivingYn "true" and a count of 1.
		assertEquals("인천71바5341|0|-1|7105341|true|1", bus(stops.get(1)) + "|" + stops.get(1).getVehicleId1() + "|"
				+ stops.get(1).getDrivingYn() + "|" + stops.get(1).getRouteRealCount());
		assertEquals("미추홀구", stops.get(4).getStationArea());
		// Stops without a bus count 0; adding three counts checks all three at once.
		assertEquals(0, stops.get(0).getRouteRealCount() + stops.get(2).getRouteRealCount() + stops.get(5).getRouteRealCount());
		// two buses at 문학경기장역: every homepage parser places both
		for (List<BaseVo> answer : Arrays.asList(stops, IncheonRouteParser.incheonGoogleMapViewCommon(context, R534, "", "100"),
				IncheonRouteParser.incheonRouteAlightDistanceCommon(context, R534, "", "100", "", "", ""))) {
			// Index 4 is 문학경기장역 in all three answers: count 2, ids joined by ^, plates by a line
			// break, stop flags and seats by ^.
			BaseVo stop = answer.get(4);
			assertEquals("문학경기장역|2|7105342^7105343|인천71바5342\n인천71바5343|1|-1^-1", stop.getStationName() + "|"
					+ stop.getRouteRealCount() + "|" + stop.getVehicleId1() + "|" + bus(stop));
		}
	}

	@Test
	public void stationRealListsEveryRouteWithTwoBuses() throws Exception {
		List<BaseVo> routes = IncheonRouteParser.incheonStationRealCommon(context, CITY_HALL, "");

		// route type first (100 지선, 200 간선, 400 광역, 999 for the Gyeonggi route without a type)
		assertEquals("534|100 28|200 1400|400 88|999", numbersAndTypes(routes));
		// Index 1 is route 28, given the type order 100, 200, 400, 999.
		BaseVo r28 = routes.get(1);
		assertEquals("OK|인천70자1031|1|예술회관역|0|12", r28.getCurrentStatus1() + "|" + r28.getVehicleNumber1() + "|"
				+ r28.getCurrentPosition1() + "|" + r28.getCurrentStationName1() + "|" + r28.getRouteDestName() + "|" + r28.getWeekInterval());
		assertEquals("OK|인천70자1028|2", r28.getCurrentStatus2() + "|" + r28.getVehicleNumber2() + "|" + r28.getCurrentPosition2());
		// The first arrival time is a multiple of 60 and below the second's, which shows the two
		// buses are ordered nearest first.
		assertTrue(Integer.parseInt(r28.getCurrentArrivalTime1()) % 60 == 0);
		assertTrue(Integer.parseInt(r28.getCurrentArrivalTime1()) < Integer.parseInt(r28.getCurrentArrivalTime2()));
		// seats only for 광역 (400)
		assertEquals("-1 -1 8 -1", seats(routes));
		// Route 1400 at index 2 has seats for its second bus as well.
		assertEquals("31", routes.get(2).getRemainSeatCnt2());
	}

	private static String numbersAndTypes(List<BaseVo> routes) {
		List<String> out = new ArrayList<>();
		for (BaseVo r : routes) {
			out.add(r.getRouteNumber() + "|" + r.getRouteType());
		}
		return String.join(" ", out);
	}

	private static String seats(List<BaseVo> routes) {
		List<String> out = new ArrayList<>();
		for (BaseVo r : routes) {
			out.add(r.getRemainSeatCnt1());
		}
		return String.join(" ", out);
	}

	@Test
	public void stationRealOnlyGivesOneRouteAtTheStop() throws Exception {
		// Only route 28 at this stop comes back, its first and second bus in one entry.
		List<BaseVo> arrivals = IncheonRouteParser.incheonStationRealOnlyCommon(context, CITY_HALL_DOWN, R28, "", "28");

		assertEquals(1, arrivals.size());
		BaseVo a = arrivals.get(0);
		assertEquals("28|200|인천70자1035|2|동암역|1", a.getRouteNumber() + "|" + a.getRouteType() + "|" + a.getVehicleNumber1() + "|"
				+ a.getCurrentPosition1() + "|" + a.getCurrentStationName1() + "|" + a.getRouteDestName());
		assertEquals("OK|인천70자1031|7", a.getCurrentStatus2() + "|" + a.getVehicleNumber2() + "|" + a.getCurrentPosition2());
	}

	@Test
	public void mapFallsBackToOpenApiInTmThenToTago() throws Exception {
		// The region 003 stop table is the reference for the coordinates converted from the open
		// API's answer.
		StationDatabase db = StationDatabase.getInstance(context);
		// With the homepage down the open API answers, in TM coordinates as the test name says.
		down(HOME);
		List<BaseVo> local = IncheonRouteParser.incheonGoogleMapViewCommon(context, R1400, "", "400");
		assertEquals(9, local.size());
		for (BaseVo stop : local) {
			// Looked up by the id the parser returned, so coordinates and QR number are compared
			// with the row for that same stop.
			BaseVo stored = db.getStationIdPk(1, "003", stop.getStationId(), "");
			// TM easting/northing back to the stop's own latitude/longitude (within a millimetre)
			assertEquals(stored.getLatX(), stop.getLatX(), 1e-8);
			assertEquals(stored.getLongY(), stop.getLongY(), 1e-8);
			assertEquals(stored.getStationQr(), stop.getStationQr());
			// The open API gives no route speed, so it stays empty.
			assertEquals("", stop.getRouteSpeed());
		}
		assertEquals("연수구", local.get(0).getStationArea());

		// Open API down as well: TAGO answers, still with nine stops.
		down(LOCAL);
		List<BaseVo> tago = IncheonRouteParser.incheonGoogleMapViewCommon(context, R1400, "", "400");
		assertEquals(9, tago.size());
		// TAGO keeps the stop order and QR number but leaves the up/down value empty.
		assertEquals(CITY_HALL + "|37103|5|", tago.get(4).getStationId() + "|" + tago.get(4).getStationQr() + "|"
				+ tago.get(4).getStationOrder() + "|" + tago.get(4).getUpDown());
		assertEquals(37.45584, tago.get(4).getLatX(), 0);
	}

	@Test
	public void upDownAndTurnStop() throws Exception {
		// Route 28 is up up to the turn stop at index 5, which is both up and *, then down for the
		// last four stops.
		assertEquals("up up up up up up* down down down down", upDown(IncheonRouteParser.incheonGoogleMapViewCommon(context, R28, "", "200")));
		// one way round (direction "2"): all up, no turn
		assertEquals("up up up up up up", upDown(IncheonRouteParser.incheonRouteRealCommon(context, R534, "", "100")));
		// From here the fallbacks answer and must mark direction and turn stop the same way.
		down(HOME);
		assertEquals("up up up up up up* down down down", upDown(IncheonRouteParser.incheonRouteRealCommon(context, R1400, "", "400")));
		assertEquals("up up up up up up* down down down down", upDown(IncheonRouteParser.incheonRouteAlightDistanceCommon(context, R28, "", "200", "", "", "")));
		down(LOCAL);
		// TAGO leaves every direction empty, so only the joining spaces remain before trim; an
		// empty result also shows no stop is marked as the turn.
		assertEquals("", upDown(IncheonRouteParser.incheonGoogleMapViewCommon(context, R1400, "", "400")).trim());
	}

	// upDown per stop, "*" on the turn stop
	private static String upDown(List<BaseVo> stops) {
		List<String> out = new ArrayList<>();
		for (BaseVo s : stops) {
			out.add(s.getUpDown() + (s.getStationId().equals(s.getTurnStationId()) ? "*" : ""));
		}
		return String.join(" ", out);
	}

	@Test
	public void alightDistanceFallsBackWithTheSameTotals() throws Exception {
		down(HOME);
		// CITY_HALL is the fifth stop of 1400, hence key index 4.
		List<BaseVo> local = IncheonRouteParser.incheonRouteAlightDistanceCommon(context, R1400, "", "400", CITY_HALL, "", "");
		assertEquals("", local.get(0).getRouteSpeed());
		// The QR number is still filled on the open API fallback.
		assertEquals("37115", local.get(0).getStationQr());
		assertCumulative(local, 4);

		down(LOCAL);
		// Stop 168000119 is at index 8, the last of nine, so every total runs backwards from the
		// end.
		List<BaseVo> tago = IncheonRouteParser.incheonRouteAlightDistanceCommon(context, R1400, "", "400", "168000119", "", "");
		assertEquals("", tago.get(0).getUpDown());
		assertCumulative(tago, 8);

		// an unknown key stop gives no totals
		for (BaseVo stop : IncheonRouteParser.incheonRouteAlightDistanceCommon(context, R534, "", "100", "168009999", "", "")) {
			// Still under down(LOCAL), so this is TAGO's answer for route 534.
			assertEquals("", stop.getSectDistanceAdd());
		}
	}

	@Test
	public void routeRealFallsBackToPositionApis() throws Exception {
		down(HOME);
		// Bus positions come from the open API, placed on the route's ten stops.
		List<BaseVo> local = IncheonRouteParser.incheonRouteRealCommon(context, R28, "", "200");
		assertEquals(10, local.size());
		// the open API's buses: plate, low floor, last bus, seats masked for 200
		assertEquals("인천70자1028|1|0|-1|1", local.get(0).getVehicleNumber1() + "|" + local.get(0).getRouteCategory1() + "|"
				+ local.get(0).getIsLast1() + "|" + local.get(0).getRemainSeatCnt1() + "|" + local.get(0).getCongestion1());
		// The bus at index 6 carries the last-bus flag, and that stop has route direction 1.
		assertEquals("인천70자1035|1|1", local.get(6).getVehicleNumber1() + "|" + local.get(6).getIsLast1() + "|" + local.get(6).getRouteDirection());
		assertEquals("인천70자1031", local.get(1).getVehicleNumber1());

		down(LOCAL);
		List<BaseVo> tago = IncheonRouteParser.incheonRouteRealCommon(context, R28, "", "200");
		// matched by stop and order; TAGO gives no last-bus flag
		assertEquals("인천70자1028||true", tago.get(0).getVehicleNumber1() + "|" + tago.get(0).getIsLast1() + "|" + tago.get(0).getDrivingYn());
		// Same plates on the same stops as the open API gave, so both fallbacks agree on
		// placement.
		assertEquals("인천70자1031 인천70자1035", tago.get(1).getVehicleNumber1() + " " + tago.get(6).getVehicleNumber1());
		// The district is still filled on the TAGO path.
		assertEquals("부평구", tago.get(6).getStationArea());
	}

	@Test
	public void stationArrivalsFallBackToOpenApiThenTago() throws Exception {
		down(HOME);
		List<BaseVo> local = IncheonRouteParser.incheonStationRealCommon(context, CITY_HALL, "");
		// one entry per route, its nearest bus; the Gyeonggi route's number and type from region 002
		assertEquals("88|13 534|100 28|200 1400|400", numbersAndTypes(local));
		// Index 2 is route 28 in this source's order; its nearest bus is one stop away.
		assertEquals("7100282|1|인천70자1031", local.get(2).getVehicleId1() + "|" + local.get(2).getCurrentPosition1() + "|" + local.get(2).getVehicleNumber1());
		// Seats appear only for 1400, now last in the list.
		assertEquals("-1 -1 -1 8", seats(local));
		// The single-route call for the Gyeonggi route still fills its number, type and start stop
		// on this fallback.
		BaseVo only = IncheonRouteParser.incheonStationRealOnlyCommon(context, CITY_HALL, G88, "", "88").get(0);
		assertEquals("88|13|부평역|경기70바8801|3", only.getRouteNumber() + "|" + only.getRouteType() + "|" + only.getStartStation() + "|"
				+ only.getVehicleNumber1() + "|" + only.getCurrentPosition1());

		down(LOCAL);
		List<BaseVo> tago = IncheonRouteParser.incheonStationRealCommon(context, CITY_HALL, "");
		// TAGO gives the same route order as the homepage, with 88 back at type 999.
		assertEquals("534|100 28|200 1400|400 88|999", numbersAndTypes(tago));
		// TAGO leaves the plate empty while position and category are filled.
		assertEquals("1|1|", tago.get(0).getCurrentPosition1() + "|" + tago.get(0).getRouteCategory1() + "|" + tago.get(0).getVehicleNumber1());
		List<BaseVo> onlyTago = IncheonRouteParser.incheonStationRealOnlyCommon(context, CITY_HALL_DOWN, R1400, "", "1400");
		// Route 1400 gets two entries here, each with its own status and position.
		assertEquals("OK|3 OK|6", onlyTago.get(0).getCurrentStatus1() + "|" + onlyTago.get(0).getCurrentPosition1() + " "
				+ onlyTago.get(1).getCurrentStatus1() + "|" + onlyTago.get(1).getCurrentPosition1());
	}

	@Test
	public void xmlAnswersLaidOutInLinesReadLikeCompactOnes() throws Exception {
		// the open API and TAGO fallbacks with line breaks and indents between the elements
		System.setProperty("stub.pretty", "true");
		// @After runs only once, when this test ends, so each called fallback test sets stub.fail
		// itself before its first query, and upDownAndTurnStop comes first because it begins with
		// all sources up.
		try {
			upDownAndTurnStop();
			mapFallsBackToOpenApiInTmThenToTago();
			alightDistanceFallsBackWithTheSameTotals();
			routeRealFallsBackToPositionApis();
			stationArrivalsFallBackToOpenApiThenTago();
		} finally {
			// Cleared in finally so a failed assertion inside does not leave laid-out answers on
			// for later tests.
			System.clearProperty("stub.pretty");
		}
	}

	@Test
	public void allSourcesDownGives2003() throws Exception {
		// Every host down, so each entry runs out of sources.
		down(ALL);
		List<Exception> errors = new ArrayList<>();
		// Each call has its own try, so one failure does not skip the rest, and a call that
		// returns normally leaves the count below 5.
		try { IncheonRouteParser.incheonGoogleMapViewCommon(context, R28, "", "200"); } catch (ErrorException e) { errors.add(e); }
		try { IncheonRouteParser.incheonRouteAlightDistanceCommon(context, R28, "", "200", CITY_HALL, "", ""); } catch (ErrorException e) { errors.add(e); }
		try { IncheonRouteParser.incheonRouteRealCommon(context, R28, "", "200"); } catch (ErrorException e) { errors.add(e); }
		try { IncheonRouteParser.incheonStationRealCommon(context, CITY_HALL, ""); } catch (ErrorException e) { errors.add(e); }
		try { IncheonRouteParser.incheonStationRealOnlyCommon(context, CITY_HALL, R28, "", "28"); } catch (ErrorException e) { errors.add(e); }
		assertEquals(5, errors.size());
		for (Exception e : errors) {
			// All five entries report the same code, 2003.
			assertEquals("2003", e.getMessage());
		}
	}

	@Test
	public void unknownIdsGiveEmptyAnswers() throws Exception {
		// With the homepage up, unknown ids give empty lists, not errors.
		assertEquals(0, IncheonRouteParser.incheonGoogleMapViewCommon(context, "165009999", "", "200").size());
		assertEquals(0, IncheonRouteParser.incheonStationRealCommon(context, "168009999", "").size());
		down(HOME);
		// the open API answers result code 4 (an error "2003"), then TAGO answers with no items
		try {
			IncheonRouteParser.incheonStationRealApiLocal(context, 2, 3, "168009999", "");
			fail();
		} catch (ErrorException e) {
			assertEquals("2003", e.getMessage());
		}
		// The common entries still return empty lists for unknown ids once TAGO answers with no
		// items after the open API fails.
		assertEquals(0, IncheonRouteParser.incheonRouteRealCommon(context, "165009999", "", "200").size());
		assertEquals(0, IncheonRouteParser.incheonStationRealOnlyCommon(context, "168009999", R28, "", "28").size());
		// the position calls report their failures, so the route falls back to the next source
		try {
			IncheonRouteParser.incheonRouteRealPositionApiLocal(context, 2, 3, "165009999", "200");
			fail();
		} catch (ErrorException e) {
			assertEquals("2003", e.getMessage());
		}
		down(ALL);
		try {
			// With every host down this position call fails with 500, not the 2003 of the other
			// calls.
			IncheonRouteParser.incheonRouteRealPositionApiMolit(context, 2, 5, R28);
			fail();
		} catch (ErrorException e) {
			assertEquals("500", e.getMessage());
		}
	}
}
