/*
 * Sends requests through HttpClientHelper to the stub: the Seoul bus hosts, and echo.local, which
 * answers with the request's method, content type, Referer, X-App header and body, one per line.
 * Empty fields show up as consecutive newlines. Error cases go through code, which turns the
 * outcome into a string, and @After clears "stub.fail" after each test.
 */
package com.bravitra.agplove53.y2014.sgibus.gyeonggi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bravitra.agplove53.y2014.sgibus.error.ErrorException;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import stubserver.StubServer;

/**
 * HttpClientHelper against the stub server: the Seoul bus servers, and echo.local, which tells a
 * request back as method, content type, Referer, X-App and body, one a line.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpClientHelperTest {
	private static final String ECHO = "http://echo.local/echo";

	@BeforeClass
	public static void startStub() throws Exception {
		StubServer.ensureStarted();
	}

	@After
	public void clear() {
		System.clearProperty("stub.fail");
	}

	@Test
	public void sendsGetFormAndJsonWithRefererHeadersAndCharset() throws Exception {
		assertTrue(HttpClientHelper.getOkHttpClient(2, 5, "http://ws.bus.go.kr/api/rest/stationinfo/getStationByUid?ServiceKey=YOUR_SERVICE_KEY&arsId=01031",
				"", null, null, null).contains("<rtNm>7022</rtNm>"));
		// An empty body sends a GET with no content type, Referer or X-App, hence four newlines.
		assertEquals("GET\n\n\n\n", HttpClientHelper.getOkHttpClient(2, 5, ECHO, "", null, null, null));
		// a form POST to Topis: the url value keeps its ':' and '/'
		String rows = HttpClientHelper.getOkHttpClient(2, 5, "https://topis.seoul.go.kr/map/getBusStn.do",
				"url=http://175.193.202.133:8099/api/rest/stationinfo/getStationByUidDetourAt&arsId=01031", null, null, null);
		assertEquals(3, new JSONObject(rows).getJSONArray("rows").length());
		// a pair without exactly one '=' goes empty
		HashMap<String, String> headers = new HashMap<>();
		headers.put("X-App", "sgibus");
		// "b" has no '=' and "c=2=3" has two, so both are sent with empty values.
		assertEquals("POST\napplication/x-www-form-urlencoded\nhttp://ref.local/\nsgibus\na=1&b=&c=",
				HttpClientHelper.getOkHttpClient(2, 5, ECHO, "a=1&b&c=2=3", "http://ref.local/", headers, null));
		assertEquals("POST\napplication/json; charset=utf-8\n\n\n{\"노선\":\"162\"}",
				HttpClientHelper.getOkHttpClientJson(2, 5, ECHO, "{\"노선\":\"162\"}", null, null, null));
		// a named charset reads line by line and joins the lines
		assertEquals("POSTapplication/json; charset=utf-8{\"노선\":\"162\"}",
				HttpClientHelper.getOkHttpClientJson(2, 5, ECHO, "{\"노선\":\"162\"}", null, null, "UTF-8"));
	}

	/**
	 * Returns the ErrorException message as the code, "no error" on success, or the toString of
	 * any other exception.
	 */
	private static String code(String url) {
		try {
			HttpClientHelper.getOkHttpClient(2, 5, url, null, null, null, null);
			return "no error";
		} catch (ErrorException e) {
			return e.getMessage();
		} catch (Exception e) {
			return e.toString();
		}
	}

	@Test
	public void httpErrorsBecomeErrorCodes() {
		// A 503 passes through as its status, while a 404 and an unknown operation both become
		// "2005"; a failing host answers with "500".
		assertEquals("503", code(ECHO + "?status=503"));
		assertEquals("2005", code(ECHO + "?status=404"));
		assertEquals("2005", code("http://ws.bus.go.kr/api/rest/no/such/operation"));
		System.setProperty("stub.fail", "ws.bus.go.kr");
		assertEquals("500", code("http://ws.bus.go.kr/api/rest/stationinfo/getStationByUid?ServiceKey=YOUR_SERVICE_KEY&arsId=01031"));
	}
}
