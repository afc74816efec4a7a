package com.bravitra.agplove53.y2014.sgibus.gyeonggi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.bravitra.agplove53.y2014.sgibus.AppState;
import com.bravitra.agplove53.y2014.sgibus.vo.BaseVo;
import com.bravitra.agplove53.y2014.sgibus.vo.StationInfoVo;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Function;

import stubserver.StubServer;

/**
 * The subway jobs through their entries, against the stub's lines 1002, 1003 and 1004. Which source
 * a chain tries first depends on the hour (07:00-09:00), so where a source matters the other one is
 * taken down with stub.fail.
 */
@RunWith(RobolectricTestRunner.class)
public class SubwayApiTest {
	/**
	 * Host names for stub.fail: the realtime API, the mobile site and the open API.
	 */
	private static final String API = "swopenapi.seoul.go.kr", MOBILE = "m.bus.go.kr", OPEN = "openapi.seoul.go.kr";
	private final Context ctx = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startStub() throws Exception {
		StubServer.ensureStarted();
	}

	@After
	public void restoreSources() {
		System.clearProperty("stub.fail");
	}

	private static List<String> values(List<BaseVo> list, Function<BaseVo, String> field) {
		List<String> out = new ArrayList<>();
		for (BaseVo vo : list) {
			out.add(field.apply(vo));
		}
		return out;
	}

	/**
	 * Returns the message of whatever Exception the call throws; a normal return fails the test,
	 * and the return null after fail() is never reached because fail throws.
	 */
	private static String failure(Callable<?> call) {
		try {
			call.call();
		} catch (Exception e) {
			return e.getMessage();
		}
		fail("no failure");
		return null;
	}

	@Test
	public void mapViewListsTheLineStationsWithTheirTrains() throws Exception {
		List<BaseVo> line2 = SubwayApi.metroGoogleMapViewCommon(ctx, "1002");
		assertEquals(Arrays.asList("강남", "교대", "서초", "방배", "사당"), values(line2, BaseVo::getStationName));
		assertEquals(Arrays.asList("1", "2", "3", "4", "5"), values(line2, BaseVo::getStationOrder));
		// Trains appear in two slots per station, VehicleId1 and VehicleId2, with marks as the
		// source gives them.
		assertEquals(Arrays.asList("T", "", "", "Y", ""), values(line2, BaseVo::getVehicleId1));
		assertEquals(Arrays.asList("", "", "T", "", "Y"), values(line2, BaseVo::getVehicleId2));
		assertEquals("1002000226", line2.get(4).getStationId());

		List<BaseVo> line4 = SubwayApi.metroGoogleMapViewCommon(ctx, "1004");
		assertEquals(Arrays.asList("동작", "총신대입구(이수)", "사당", "남태령"), values(line4, BaseVo::getStationName));
		// Station type carries the line id.
		assertEquals("1004", line4.get(0).getStationType());
	}

	@Test
	public void routeRealMergesTrainsIntoTheDatabaseStations() throws Exception {
		// the realtime API first, at any hour
		List<BaseVo> line2 = SubwayApi.metroRouteRealCommon(ctx, "000", "1002", "2호선");
		assertEquals(Arrays.asList("강남", "교대", "서초", "방배", "사당"), values(line2, BaseVo::getStationName));
		// Fields from the station database, such as the sub id and the transfer line, sit beside
		// the trains merged from the answer.
		assertEquals("0222", line2.get(0).getStationIdSub());
		// Two trains at 강남 are joined by ^ in both the number and destination fields.
		assertEquals("2201^2205", line2.get(0).getDownVehicleNumber());
		assertEquals("사당^사당", line2.get(0).getStationDownEnd());
		assertEquals("1004", line2.get(4).getTransfer());

		System.setProperty("stub.fail", API);
		List<BaseVo> line4 = SubwayApi.metroRouteRealCommon(ctx, "000", "1004", "4호선");
		assertEquals(Arrays.asList("동작", "총신대입구(이수)", "사당", "남태령"), values(line4, BaseVo::getStationName));
		assertEquals(Arrays.asList("Y", "", "Y", ""), values(line4, BaseVo::getStationDown));
		assertEquals(Arrays.asList("", "", "", "Y"), values(line4, BaseVo::getStationUp));
		assertEquals("", line4.get(0).getDownVehicleNumber());
	}

	@Test
	public void stationRealSortsByDirectionThenArrival() throws Exception {
		List<BaseVo> sadang = SubwayApi.metroStationRealCommon(ctx, "000", "1002000226", "0226", "226", "1002", "사당");
		assertEquals(Arrays.asList("2203", "2202", "2201", "2205"), values(sadang, BaseVo::getVehicleNumber1));
		assertEquals(Arrays.asList("0", "152", "511", "576"), values(sadang, BaseVo::getCurrentArrivalTime1));
		assertEquals("2호선", sadang.get(0).getRouteNumber());
		assertTrue(AppState.S_STATION_TRANSFER_ID.contains("1004"));

		// the realtime API: transfer lines as line:station pairs, arrivals by seconds
		System.setProperty("stub.fail", MOBILE);
		// With the mobile site down the realtime API answers.
		List<BaseVo> sadang4 = SubwayApi.metroStationRealCommon(ctx, "000", "1004000433", "0433", "433", "1004", "사당");
		assertEquals(Arrays.asList("4102", "4103", "4101"), values(sadang4, BaseVo::getVehicleNumber1));
		assertEquals("1002:1002000226,1004:1004000433,", AppState.S_STATION_TRANSFER_ID);
		// A station with no transfer empties the shared value, so each call replaces what the last
		// one left.
		SubwayApi.metroStationRealCommon(ctx, "000", "1002000224", "0224", "224", "1002", "서초");
		assertEquals("", AppState.S_STATION_TRANSFER_ID);

		// the mobile site: the raw line list, arrivals by stations away
		System.setProperty("stub.fail", API);
		// Now the realtime API is down and the mobile site answers.
		List<BaseVo> gyodae = SubwayApi.metroStationRealCommon(ctx, "000", "1002000223", "0223", "223", "1002", "교대");
		assertEquals(Arrays.asList("2204", "2203", "2201", "2205"), values(gyodae, BaseVo::getVehicleNumber1));
		assertEquals(Arrays.asList("1", "3", "1", "1"), values(gyodae, BaseVo::getCurrentPosition1));
		assertEquals("강남", gyodae.get(0).getBeforeStationName());
		// The mobile site gives the raw list of lines, not line:station pairs.
		assertEquals("1002,1003", AppState.S_STATION_TRANSFER_ID);
	}

	@Test
	public void realtimeApiAnswersLaidOutInLinesReadLikeCompactOnes() throws Exception {
		// the same jobs with line breaks and indents between the realtime API's elements
		System.setProperty("stub.pretty", "true");
		// stub.fail carries over between the two called tests because @After runs only once, when
		// this test ends, so stationReal... starts with the realtime API still listed as down.
		try {
			routeRealMergesTrainsIntoTheDatabaseStations();
			stationRealSortsByDirectionThenArrival();
		} finally {
			System.clearProperty("stub.pretty");
		}
	}

	@Test
	public void timeTableGroupsDeparturesByHour() throws Exception {
		List<BaseVo> hours = SubwayApi.metroTimeTableCommon(ctx, "000", "1004", "1004000433", "0433", "433", "1004", "2");
		assertEquals(19, hours.size());
		assertEquals("5", hours.get(0).getRouteInfo());
		// A line per train with the first marked [첫차]; the second field puts the mark and
		// destination before the time.
		assertEquals("05:23 동작 [첫차]\n05:30 동작\n05:37 동작\n05:44 동작\n05:51 동작\n05:58 동작", hours.get(0).getCurrentArrivalTime1());
		assertTrue(hours.get(0).getCurrentArrivalTime2().startsWith("[첫차] 남태령 05:25\n남태령 05:32\n"));
		// The last row ends with the last train, marked [막차].
		assertTrue(hours.get(18).getCurrentArrivalTime2().endsWith("[막차] 남태령 23:58"));
	}

	@Test
	public void stationDetailComesFromTheOpenApi() throws Exception {
		StationInfoVo gangnam = SubwayApi.stationDetailInfoCommon(ctx, "000", "1002000222", "0222", "222");
		assertEquals("강남", gangnam.getSTATION_NM());
		assertEquals("2호선", gangnam.getLINE_NUM());
		assertEquals("222", gangnam.getFR_CODE());
		// A missing telephone number comes back as an empty string, not null.
		assertEquals("", gangnam.getTEL());
		assertEquals("4호선", SubwayApi.stationDetailInfoCommon(ctx, "000", "1004000433", "0433", "433").getLINE_NUM());
	}

	@Test
	public void updnLineGivesTheDirectionWithLine2Flipped() throws Exception {
		// positions: updnLine 0 up, else down; line 2's service reports its circles the other way
		List<BaseVo> line2 = SubwayApi.metroRouteRealApi(ctx, 1, 2, "000", "1002", "2호선");
		assertEquals(Arrays.asList("", "", "T", "", "Y"), values(line2, BaseVo::getStationUp));
		assertEquals(Arrays.asList("Y^T", "", "", "Y", ""), values(line2, BaseVo::getStationDown));
		assertEquals("강남", line2.get(4).getStationUpEnd());
		List<BaseVo> line4 = SubwayApi.metroRouteRealApi(ctx, 1, 2, "000", "1004", "4호선");
		assertEquals(Arrays.asList("", "", "", "Y"), values(line4, BaseVo::getStationUp));
		assertEquals(Arrays.asList("Y", "", "Y", ""), values(line4, BaseVo::getStationDown));

		// arrivals: 하행 and 내선 down (1), 상행 and 외선 up (0)
		List<BaseVo> sadang2 = SubwayApi.metroStationRealApi(ctx, 1, 2, "000", "1002000226", "0226", "226", "1002", "사당");
		assertEquals(Arrays.asList("외선", "내선", "내선", "내선"), values(sadang2, BaseVo::getUpDownName));
		assertEquals(Arrays.asList("0", "1", "1", "1"), values(sadang2, BaseVo::getUpDown));
		List<BaseVo> sadang4 = SubwayApi.metroStationRealApi(ctx, 1, 2, "000", "1004000433", "0433", "433", "1004", "사당");
		assertEquals(Arrays.asList("상행", "하행", "하행"), values(sadang4, BaseVo::getUpDownName));
		assertEquals(Arrays.asList("0", "1", "1"), values(sadang4, BaseVo::getUpDown));
	}

	@Test
	public void bothTimeTableSourcesMarkExpressFirstAndLastTrainsPerHour() throws Exception {
		// Mobile site down: the open API's timetable.
		System.setProperty("stub.fail", MOBILE);
		List<BaseVo> api = SubwayApi.metroTimeTableCommon(ctx, "000", "1002", "1002000224", "0224", "224", "1002", "1");
		// Open API down instead: the mobile site's timetable, which must match the first.
		System.setProperty("stub.fail", OPEN);
		List<BaseVo> mobile = SubwayApi.metroTimeTableCommon(ctx, "000", "1002", "1002000224", "0224", "224", "1002", "1");
		for (List<BaseVo> hours : Arrays.asList(api, mobile)) {
			assertEquals(20, hours.size());
			assertEquals("5", hours.get(0).getRouteInfo());
			assertEquals("05:36 강남 [첫차]\n05:42 강남\n05:48 강남\n05:54 강남", hours.get(0).getCurrentArrivalTime1());
			// Express trains carry [급행], which in the second field comes before the destination
			// followed by two spaces.
			assertEquals("[첫차] 사당 05:34\n사당 05:40\n사당 05:46\n사당 05:52\n[급행]  사당 05:58", hours.get(0).getCurrentArrivalTime2());
			assertTrue(hours.get(1).getCurrentArrivalTime1().startsWith("06:00 강남  [급행]\n06:06 강남\n"));
			assertTrue(hours.get(18).getCurrentArrivalTime2().endsWith("\n[막차] [급행]  사당 23:58"));
			// after midnight the hour is 24
			assertEquals("24", hours.get(19).getRouteInfo());
			// The midnight departure is written 24:00 in the last row, where the other direction
			// has none.
			assertEquals("24:00 강남  [급행] [막차]", hours.get(19).getCurrentArrivalTime1());
			assertEquals("", hours.get(19).getCurrentArrivalTime2());
		}
	}

	@Test
	public void unknownStationsAndEmptyAnswers() throws Exception {
		// the realtime API answers an unknown name with status 500: no arrivals is a failure, no
		// trains on a line is an empty line
		assertEquals("2005", failure(() -> SubwayApi.metroStationRealApi(ctx, 1, 2, "000", "x", "", "", "1002", "없는역")));
		// An unknown line name leaves the four database stations without trains rather than
		// failing.
		List<BaseVo> noTrains = SubwayApi.metroRouteRealApi(ctx, 1, 2, "000", "1004", "99호선");
		assertEquals(4, noTrains.size());
		assertEquals(Arrays.asList("", "", "", ""), values(noTrains, BaseVo::getStationDown));
		// With the mobile site up, the chain returns an empty list instead of the API's 2005.
		assertTrue(SubwayApi.metroStationRealCommon(ctx, "000", "x", "", "", "1002", "없는역").isEmpty());
		// An unknown line gives an empty map.
		assertTrue(SubwayApi.metroGoogleMapViewCommon(ctx, "9999").isEmpty());

		// an empty mobile timetable fails over; the open API's empty one is the answer
		assertTrue(failure(() -> SubwayApi.metroTimeTableMobile(ctx, 1, 2, "000", "1002", "x", "9999", "", "1002", "1")).contains("resultList"));
		assertTrue(SubwayApi.metroTimeTableCommon(ctx, "000", "1002", "x", "9999", "", "1002", "1").isEmpty());
		// An unknown station has no detail and gives null, not an empty object.
		assertNull(SubwayApi.stationDetailInfoCommon(ctx, "000", "x", "9999", ""));
	}

	@Test
	public void retryChainsEndInTheLastError() throws Exception {
		// the mobile site is down (500) and the API knows no such station (2005): the API is last
		System.setProperty("stub.fail", MOBILE);
		// The chain reports the error of the last source it tried.
		assertEquals("2005", failure(() -> SubwayApi.metroStationRealCommon(ctx, "000", "x", "", "", "1002", "없는역")));
		// the open API is down (500) and the mobile timetable is empty (its own message): the API is last
		System.setProperty("stub.fail", OPEN);
		assertEquals("500", failure(() -> SubwayApi.metroTimeTableCommon(ctx, "000", "1002", "x", "9999", "", "1002", "1")));
		System.setProperty("stub.fail", MOBILE + "," + API);
		// Both sources down: route realtime fails with 500.
		assertEquals("500", failure(() -> SubwayApi.metroRouteRealCommon(ctx, "000", "1002", "2호선")));
		// the map view turns any failure into 2005
		assertEquals("2005", failure(() -> SubwayApi.metroGoogleMapViewCommon(ctx, "1002")));
		System.setProperty("stub.fail", OPEN);
		// With the open API down, station detail fails with 500.
		assertEquals("500", failure(() -> SubwayApi.stationDetailInfoCommon(ctx, "000", "1002000222", "0222", "222")));
	}
}
