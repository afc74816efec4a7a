/*
 * Fetches current weather for a latitude and longitude from the OpenWeatherMap API and flattens
 * selected fields into a map. It uses the inherited getOkHttpClient with a 5-second timeout and no
 * parameters, which gives a GET. It retries once on failure and then reads the nested JSON
 * objects.
 */
package com.bravitra.agplove53.y2014.sgibus.gyeonggi;

import android.os.SystemClock;

import com.bravitra.agplove53.y2014.sgibus.util.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WeatherClient extends HttpClientHelper{
	public static String TAG = "WeatherClient";
	
	/**
	 * sLat and sLon are put into the query string as given, without encoding. Each listed field
	 * must be present. A missing one throws JSONException, so the method never returns a partly
	 * filled map.
	 */
	public static Map<String, Object> getWeather(String sLat, String sLon) throws Exception {
		Map<String, Object> mResult = null;
		
		String sUrl = "http://api.openweathermap.org/data/2.5/weather?APPID=YOUR_OPENWEATHERMAP_APPID&lat="+sLat+"&lon="+sLon;
		
		mResult = new HashMap<String, Object>();

		try {
			JSONObject jsonObj = new JSONObject();
			int iCnt = 1;
			boolean bRetry;
			// one retry after a short pause if the first request fails
			do{
				try {
					// Timeout 5 becomes 5000 ms. A null sParam sends a GET, and a null charset
					// decodes the body with body().string().
					String sResponse = getOkHttpClient(5, sUrl, null, null , null, null);
					jsonObj = new JSONObject(sResponse);
					bRetry = false;
				} catch (Exception e) {
					// On the first failure iCnt goes from 1 to 2, the thread sleeps 500 ms and the
					// loop runs again. A second failure finds iCnt at 2 and rethrows, so there are
					// at most two requests.
					if(iCnt >= 2 ) {
						throw e;
					}
					iCnt++;
					SystemClock.sleep(500);
					bRetry = true;
				}	
				Logger.i(TAG ,  bRetry + "  iCnt   "+ iCnt);
			}while(bRetry);

			JSONObject coord = jsonObj.getJSONObject("coord");

			double lat = coord.getDouble("lat");
			double lon = coord.getDouble("lon");

			JSONObject sys = jsonObj.getJSONObject("sys");
			
			String country = sys.getString("country");
			// Sunrise and sunset are read as doubles, so the map holds them as Double.
			double sunrise = sys.getDouble("sunrise");
			double sunset = sys.getDouble("sunset");
			
			
			// Only the first element of the weather array is read. An empty array throws.
			JSONObject weather = jsonObj.getJSONArray("weather").getJSONObject(0);
			
			int id = weather.getInt("id");
			String description = weather.getString("description");
			String main= weather.getString("main");
			
			String icon= weather.getString("icon");
			
			JSONObject mainobj = jsonObj.getJSONObject("main");
			
			int humidity = mainobj.getInt("humidity");
			
			int pressure = mainobj.getInt("pressure");
			double temp_max = mainobj.getDouble("temp_max");
			
			double temp_min = mainobj.getDouble("temp_min");
			double temp = mainobj.getDouble("temp");
			
			
			
			JSONObject wind = jsonObj.getJSONObject("wind");
			double speed = wind.getDouble("speed");
			double deg = wind.getDouble("deg");
			
			
			JSONObject clouds = jsonObj.getJSONObject("clouds");
			int all = clouds.getInt("all");
			
			
			
			mResult.put("lat",  lat);
			mResult.put("lon",  lon);
			mResult.put("country",  country);
			mResult.put("sunrise",  sunrise);
			mResult.put("sunset",  sunset);

			mResult.put("id",  id);
			mResult.put("description",  description);
			mResult.put("main",  main);
			mResult.put("icon",  icon);
			mResult.put("humidity",  humidity);
			mResult.put("pressure",  pressure);
			mResult.put("temp_max",  temp_max);
			mResult.put("temp_min",  temp_min);
			mResult.put("temp",  temp);
			mResult.put("speed",  speed);
			mResult.put("deg",  deg);
			mResult.put("all",  all);
			
		
		} catch (Exception e) {
			// Prints the trace and rethrows the same exception, so the caller still receives it.
			e.printStackTrace();
			throw e;
		}

		Logger.i(TAG ,  "HTMLParser.java ** getWeather # :" + mResult.toString());
		return mResult;
	}

}
