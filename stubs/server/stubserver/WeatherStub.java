/*
 * Answers any point with the fixed weather of the nearest of nine places and never reads appid or
 * units. OpenWeatherMap answers 401 without a valid key and gives Celsius for units=metric, while
 * here every call succeeds and temperatures stay in kelvin.
 */
package stubserver;

import com.bravitra.agplove53.y2014.sgibus.location.DistanceCalculator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the OpenWeatherMap current weather service (api.openweathermap.org/data/2.5/weather)
 * that WeatherClient calls: for the queried point, the weather of the nearest place of a small table,
 * in that service's JSON (temperatures in kelvin; sunrise and sunset of today at the point, in unix
 * seconds, from the sun's declination and the point's latitude and longitude; a night icon between
 * them). A latitude or longitude that is not a number in range gets the service's 400.
 */
public class WeatherStub {
	// name, country, lat, lon, condition id, temp °C, humidity %, pressure hPa, wind m/s, wind deg, clouds %
	private static final Object[][] PLACES = {
			{"Seoul", "KR", 37.5665, 126.9780, 801, 16.5, 58, 1015, 2.6, 270, 20},
			{"Incheon", "KR", 37.4563, 126.7052, 701, 14.8, 77, 1014, 4.1, 250, 40},
			{"Suwon", "KR", 37.2636, 127.0286, 800, 17.2, 52, 1015, 1.8, 290, 0},
			{"Asan", "KR", 36.7898, 127.0018, 803, 16.1, 63, 1016, 2.1, 300, 75},
			{"Sejong", "KR", 36.4801, 127.2890, 800, 17.8, 49, 1016, 1.5, 320, 5},
			{"Gongju", "KR", 36.4465, 127.1190, 500, 15.4, 81, 1013, 3.0, 200, 90},
			{"Busan", "KR", 35.1796, 129.0756, 801, 19.3, 61, 1017, 5.2, 230, 20},
			{"Jeju City", "KR", 33.4996, 126.5312, 500, 18.6, 85, 1012, 6.4, 180, 90},
			{"Tokyo", "JP", 35.6762, 139.6503, 600, 3.9, 70, 1009, 3.4, 10, 100},
	};

	static void register() {
		StubServer.handle("api.openweathermap.org", "/data/2.5/weather", "application/json", c -> {
			double lat = number(c.param("lat"), 90), lon = number(c.param("lon"), 180);
			Object[] p = PLACES[0];
			for (Object[] q : PLACES) {
				if (DistanceCalculator.distanceNew(lat, lon, (Double) q[2], (Double) q[3], "meter")
						< DistanceCalculator.distanceNew(lat, lon, (Double) p[2], (Double) p[3], "meter")) {
					p = q;
				}
			}
			int id = (Integer) p[4];
			String[] kind = id == 800 ? new String[]{"Clear", "clear sky", "01"} : id == 801 ? new String[]{"Clouds", "few clouds", "02"}
					: id == 803 ? new String[]{"Clouds", "broken clouds", "04"} : id == 500 ? new String[]{"Rain", "light rain", "10"}
					: id == 600 ? new String[]{"Snow", "light snow", "13"} : new String[]{"Mist", "mist", "50"};
			long now = System.currentTimeMillis() / 1000, midnight = now - now % 86400;
			double day = (now % (365.25 * 86400)) / 86400;
			double decl = -23.44 * Math.cos(Math.toRadians(360 / 365.0 * (day + 10)));
			double cos = -Math.tan(Math.toRadians(lat)) * Math.tan(Math.toRadians(decl));
			double halfDay = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cos)))) / 15 * 3600;
			double noon = midnight + (12 - lon / 15) * 3600;
			long sunrise = Math.round(noon - halfDay), sunset = Math.round(noon + halfDay);
			double temp = (Double) p[5] + 273.15;
			return new JSONObject()
					.put("coord", new JSONObject().put("lon", Math.round(lon * 1e4) / 1e4).put("lat", Math.round(lat * 1e4) / 1e4))
					.put("weather", new JSONArray().put(new JSONObject().put("id", id).put("main", kind[0]).put("description", kind[1])
							.put("icon", kind[2] + (now > sunrise && now < sunset ? "d" : "n"))))
					.put("base", "stations")
					.put("main", new JSONObject().put("temp", temp).put("temp_min", temp - 1.5).put("temp_max", temp + 1.5)
							.put("pressure", p[7]).put("humidity", p[6]))
					.put("wind", new JSONObject().put("speed", p[8]).put("deg", p[9]))
					.put("clouds", new JSONObject().put("all", p[10]))
					.put("dt", now)
					.put("sys", new JSONObject().put("country", p[1]).put("sunrise", sunrise).put("sunset", sunset))
					.put("name", p[0]).put("cod", 200).toString();
		});
	}

	private static double number(String text, double limit) {
		try {
			double v = Double.parseDouble(text);
			if (Math.abs(v) <= limit) {
				return v;
			}
		} catch (NumberFormatException e) {
			// falls through to the service's answer for a wrong coordinate
		}
		throw new StubServer.Status(400);
	}
}
