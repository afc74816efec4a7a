/*
 * Checks WeatherClient.getWeather against the stub server, which is started once for the class.
 * Each call takes latitude and longitude as strings and returns a map of named fields, and the
 * test casts each field to the type the client stored. A point near each of three places yields
 * that place's fields. A latitude of 91 makes the call throw ErrorException with a code as its
 * message.
 */
package com.bravitra.agplove53.y2014.sgibus.gyeonggi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bravitra.agplove53.y2014.sgibus.error.ErrorException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherClientTest {
	@BeforeClass
	public static void startStub() throws Exception {
		// Runs before the first test so every getWeather call has the stub to answer it.
		// CommonUtilTest calls the same method.
		StubServer.ensureStarted();
	}

	@Test
	public void weatherOfThePlaceNearestThePoint() throws Exception {
		Map<String, Object> seoul = WeatherClient.getWeather("37.5716", "126.9769");
		assertEquals(37.5716, (Double) seoul.get("lat"), 1e-9);
		assertEquals(126.9769, (Double) seoul.get("lon"), 1e-9);
		assertEquals("KR", seoul.get("country"));
		assertEquals(801, seoul.get("id"));
		assertEquals("Clouds", seoul.get("main"));
		assertEquals("few clouds", seoul.get("description"));
		assertTrue(((String) seoul.get("icon")).startsWith("02"));
		assertEquals(289.65, (Double) seoul.get("temp"), 1e-9);
		assertEquals(58, seoul.get("humidity"));
		// Sunrise and sunset are doubles in seconds, so their difference is the day length. The
		// check bounds it between 32400 and 54000 seconds instead of expecting exact times.
		double day = (Double) seoul.get("sunset") - (Double) seoul.get("sunrise");
		assertTrue(String.valueOf(day), day > 9 * 3600 && day < 15 * 3600);

		Map<String, Object> gongju = WeatherClient.getWeather("36.45", "127.12");
		assertEquals("light rain", gongju.get("description"));
		assertEquals(90, gongju.get("all"));
		// The coordinates alone pick the place, and this point answers with a country other than
		// KR.
		assertEquals("JP", WeatherClient.getWeather("35.7", "139.7").get("country"));

		try {
			// Reaching fail() means getWeather returned for a latitude past the pole instead of
			// throwing.
			WeatherClient.getWeather("91", "126.9");
			fail();
		} catch (ErrorException e) {
			assertEquals("2005", e.getMessage());
		}
	}
}
