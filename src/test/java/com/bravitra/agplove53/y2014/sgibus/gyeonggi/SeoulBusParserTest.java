/*
 * Runs the Seoul bus entry points against the StubServer, switching sources with two system
 * properties cleared after each test: stub.fail names the hosts to take down, and stub.headerCd
 * makes a named call answer with an error header. Most tests loop over SOURCES so the same
 * expectations hold whichever source in the chain answers. The route map's first source depends on
 * the hour, which nowAt sets through the default time zone. Rows are compared as lists of one
 * field per stop, or as the joined strings built by arrivals.
 */
package com.bravitra.agplove53.y2014.sgibus.gyeonggi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.bravitra.agplove53.y2014.sgibus.error.ErrorException;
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
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.Function;

import stubserver.StubServer;

/**
 * The Seoul bus jobs (region 001) through their *Common entries, every source answered by the stub
 * server from the shipped routes 162 (간선), 7022 (지선) and 종로09 (마을).
 */
@RunWith(RobolectricTestRunner.class)
public class SeoulBusParserTest {
	private static final String R162 = "100100162", R7022 = "100107022", R09 = "100900009";
	/**
	 * Failure lists in chain order: nothing down, then the first source down, then the first two.
	 */
	private static final String[] SOURCES = {"", "ws.bus.go.kr", "ws.bus.go.kr,m.bus.go.kr"};
	private final Context context = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startStub() throws Exception {
		StubServer.ensureStarted();
	}

	@After
	public void clear() {
		System.clearProperty("stub.fail");
		// Cleared too, because the route realtime test leaves stub.headerCd set.
		System.clearProperty("stub.headerCd");
	}

	// a default time zone in which it is now hour:00 (and some seconds)
	private static void nowAt(int hour) {
		// Minute of the current UTC day, from 0 to 1439.
		long minute = System.currentTimeMillis() / 60000 % 1440;
		// Offset in minutes that moves that minute to hour:00, brought into -720..719; Java's %
		// can be negative, hence the +1440. Example: UTC 10:00 (600) and hour 8 give 480-600=-120,
		// then (-120+1440+720)%1440=600, and 600-720=-120, a zone two hours behind UTC where it is
		// 08:00.
		long offset = ((hour * 60 - minute) % 1440 + 1440 + 720) % 1440 - 720;
		// Changes the JVM-wide default, so the caller must restore it, as the route map test does
		// in finally.
		TimeZone.setDefault(new SimpleTimeZone((int) offset * 60000, "test"));
	}

	private static List<String> list(List<BaseVo> rows, Function<BaseVo, String> field) {
		List<String> out = new ArrayList<>();
		for (BaseVo v : rows) {
			out.add(field.apply(v));
		}
		return out;
	}

	@Test
	public void routeMapTriesApiFirstOnlyBetweenSevenAndNine() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		try {
			// Inside the seven-to-nine window, so the API is tried first.
			nowAt(8);
			List<BaseVo> api = SeoulBusParser.seoulGoogleMapViewCommon(context, R162, "", "3");
			// At noon the mobile site is tried first.
			nowAt(12);
			List<BaseVo> mobile = SeoulBusParser.seoulGoogleMapViewCommon(context, R162, "", "3");
			List<BaseVo> village = SeoulBusParser.seoulGoogleMapViewCommon(context, R09, "", "2");

			// only the API sends section ids, only the mobile site speed colours
			assertEquals("16203", api.get(3).getSectionId());
			assertEquals("", api.get(3).getRouteSpeedColor());
			assertEquals("", mobile.get(3).getSectionId());
			assertEquals("SpeedGreen", mobile.get(3).getRouteSpeedColor());

			BaseVo gwanghwamun = api.get(3);
			assertEquals("광화문", gwanghwamun.getStationName());
			assertEquals(37.5716, gwanghwamun.getLatX(), 1e-9);
			assertEquals(126.9769, gwanghwamun.getLongY(), 1e-9);
			assertEquals("종로구", gwanghwamun.getStationArea());
			// two buses at one stop: each field lists both, the low-floor mark too
			assertEquals("서울74사1102\n서울74사1103", gwanghwamun.getVehicleNumber1());
			// Low-floor marks and congestion are joined by ^ per bus, plates by a line break.
			assertEquals("0^1", gwanghwamun.getRouteCategory1());
			assertEquals("4^5", gwanghwamun.getCongestion1());
			assertEquals(2, gwanghwamun.getRouteRealCount());
			// The mobile site puts only one of the two buses on that stop.
			assertEquals("서울74사1102", mobile.get(3).getVehicleNumber1());
			// down from the turn stop 종로2가 on
			List<String> upDown = Arrays.asList("up", "up", "up", "up", "up", "down", "down", "down");
			assertEquals(upDown, list(api, BaseVo::getUpDown));
			assertEquals(upDown, list(mobile, BaseVo::getUpDown));
			// a village bus route is read from its own list
			assertEquals(Arrays.asList("up", "up", "up", "down", "down", "down"), list(village, BaseVo::getUpDown));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void alightDistanceSumsLegsBothWaysFromTheChosenStopOnEverySource() throws Exception {
		for (String down : SOURCES) {
			System.setProperty("stub.fail", down);
			// 100000020 is the key stop; its total is the empty entry at index 3.
			List<BaseVo> rows = SeoulBusParser.seoulRouteAlightDistanceCommon(context, R162, "", "3", "100000020", "", "01020");
			// The message names the failed hosts, so a failing assertion shows which pass it came
			// from.
			assertEquals(down, down.isEmpty(), !rows.get(0).getSectionId().isEmpty());
			assertEquals(down, down.contains("m.bus"), rows.get(0).getWeekStartTime().isEmpty());
			// The same totals are expected from every source, growing away from the key stop in
			// both directions.
			assertEquals(down, Arrays.asList("1872", "1303", "701", "", "501", "1021", "1454", "1893"), list(rows, BaseVo::getSectDistanceAdd));
		}
	}

	@Test
	public void routeRealColoursSpeedsAndMergesPositionsUnlessTheirHeaderIsAnError() throws Exception {
		List<BaseVo> rows = SeoulBusParser.seoulRouteRealCommon(context, R09, "", "2");
		// sectSpd 0, 11, 30, 19, 20, 3 km/h
		assertEquals(Arrays.asList("SpeedRed", "SpeedYellow", "SpeedGreen", "SpeedYellow", "SpeedYellow", "SpeedRed"), list(rows, BaseVo::getRouteSpeedColor));
		assertEquals("04:30", rows.get(0).getWeekStartTime());
		assertEquals("down", rows.get(3).getUpDown());
		assertEquals("서울75자3301", rows.get(3).getVehicleNumber1());
		assertEquals("1", rows.get(3).getStopFlag1());
		assertEquals("100", rows.get(3).getCurrentArrivalTime1());
		assertEquals("0", rows.get(0).getStopFlag1());
		// drivingYn stays empty at a stop without a bus.
		assertEquals("", rows.get(1).getDrivingYn());

		// The position call now answers with an error header, so no positions are merged and no
		// stop is marked as driven.
		System.setProperty("stub.headerCd", "getBusPosByRtid=1");
		for (BaseVo v : SeoulBusParser.seoulRouteRealCommon(context, R09, "", "2")) {
			assertEquals("", v.getDrivingYn());
		}
	}

	@Test
	public void apiAnswersLaidOutInLinesReadLikeCompactOnes() throws Exception {
		// the same jobs with line breaks and indents between the API's elements
		System.setProperty("stub.pretty", "true");
		// routeReal... runs last because it leaves stub.headerCd set until @After, and
		// stationRealOnly... clears stub.fail itself, so the call after it starts with all sources
		// up.
		try {
			routeMapTriesApiFirstOnlyBetweenSevenAndNine();
			alightDistanceSumsLegsBothWaysFromTheChosenStopOnEverySource();
			stationRealListsEveryRouteAtTheStopFromEachSourceInTurn();
			stationRealOnlyGivesTheOneRoute();
			routeRealColoursSpeedsAndMergesPositionsUnlessTheirHeaderIsAnError();
		} finally {
			System.clearProperty("stub.pretty");
		}
	}

	// route number, statuses, stops away and last-bus marks of the first and second bus
	private static String arrivals(List<BaseVo> rows) {
		StringBuilder sb = new StringBuilder();
		for (BaseVo v : rows) {
			// One segment per route, ending in "; ", so a stop's whole answer is compared as one
			// string.
			sb.append(v.getRouteNumber()).append(' ').append(v.getCurrentStatus1()).append('/').append(v.getCurrentStatus2())
					.append(' ').append(v.getCurrentPosition1()).append('/').append(v.getCurrentPosition2())
					.append(' ').append(v.getIsLast1()).append('/').append(v.getIsLast2()).append("; ");
		}
		return sb.toString();
	}

	@Test
	public void stationRealListsEveryRouteAtTheStopFromEachSourceInTurn() throws Exception {
		for (String down : SOURCES) {
			System.setProperty("stub.fail", down);
			List<BaseVo> jonggak = SeoulBusParser.seoulStationRealCommon(context, "01031");
			// Statuses such as TURN, START and END are passed through as given, and 7022 has no
			// second bus here.
			assertEquals(down, "종로09 TURN/OK 2/5 0/0; 162 OK/OK 3/3 0/0; 7022 TURN/ 2/5 0/1; ", arrivals(jonggak));
			assertEquals(down, "162 OK/START 0/0 0/0; ", arrivals(SeoulBusParser.seoulStationRealCommon(context, "02005")));
			assertEquals(down, "종로09 OK/START 2/0 0/0; 7022 END/END 0/0 0/0; ", arrivals(SeoulBusParser.seoulStationRealCommon(context, "01060")));
			BaseVo r162 = jonggak.get(1);
			assertEquals("42", r162.getRemainSeatCnt1());
			assertEquals("서울74사1103", r162.getVehicleNumber1());
			assertEquals("서울역버스환승센터", r162.getStartStation());
			assertEquals("서울역버스환승센터", r162.getRouteDestName());
		}
		// An unknown stop gives an empty list, still with the first two sources down from the
		// loop's last pass.
		assertEquals(0, SeoulBusParser.seoulStationRealCommon(context, "99999").size());
		// All three hosts down: the station call fails with 2001.
		System.setProperty("stub.fail", "ws.bus.go.kr,m.bus.go.kr,topis.seoul.go.kr");
		try {
			SeoulBusParser.seoulStationRealCommon(context, "01031");
			fail();
		} catch (ErrorException e) {
			assertEquals("2001", e.getMessage());
		}
	}

	@Test
	public void stationRealOnlyGivesTheOneRoute() throws Exception {
		for (String down : SOURCES) {
			System.setProperty("stub.fail", down);
			// "6" is this stop's order on 7022, as the empty answer for "3" at the end shows.
			List<BaseVo> rows = SeoulBusParser.seoulStationRealOnlyCommon(context, "100000031", R7022, "", "6", "01031");
			assertEquals(down, "7022 TURN/ 2/5 0/1; ", arrivals(rows));
			BaseVo v = rows.get(0);
			assertEquals(down, "경복궁", v.getRouteDestName());
			assertEquals(down, "10", v.getWeekInterval());
			// the API and mobile site give congestion, Topis the riders on board
			assertEquals(down, down.contains("m.bus") ? "" : "4", v.getCongestion1());
			assertEquals(down, down.contains("m.bus") ? "25" : "", v.getRemainSeatCnt1());
		}
		System.clearProperty("stub.fail");
		// a stop order that is not this stop's on the route
		assertTrue(SeoulBusParser.seoulStationRealOnlyCommon(context, "100000031", R7022, "", "3", "01031").isEmpty());
	}
}
