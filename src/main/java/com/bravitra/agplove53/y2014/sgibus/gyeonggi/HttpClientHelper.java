/*
 * Sends one HTTP request with OkHttp and returns the response body as a string. Each public method
 * turns its timeouts from seconds into milliseconds, using 5000 ms when a value is below 1. It
 * then builds a new client with a logging interceptor set to NONE and hands that client to
 * execute. Execute builds the request, runs it through the Firebase Performance wrapper and turns
 * a non-success status into an ErrorException. The public methods differ in their timeouts, their
 * TLS connection specs and whether the body is sent as a form or as JSON.
 */
package com.bravitra.agplove53.y2014.sgibus.gyeonggi;

import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.bravitra.agplove53.y2014.sgibus.error.ErrorException;
import com.bravitra.agplove53.y2014.sgibus.util.Logger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.ConnectionSpec;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpClientHelper {
	
	// type 0: form-encoded POST, type 1: JSON POST; an empty sParam always sends a GET
	private static String execute(int type, OkHttpClient okHttpClient, String sURL, String sParam, String sReferer, HashMap<String, String> mHeader, String sCharsetName) throws Exception {
		final Request.Builder builder = new Request.Builder();
		
		// Sends Cache-Control: no-store on every request, so each call asks for a fresh response.
		builder.cacheControl(new CacheControl.Builder().noStore().build());
		
		builder.url(sURL);
		// TextUtils.isEmpty treats null and "" the same way, so a missing sParam sends a GET
		// whatever the type is.
		if(TextUtils.isEmpty(sParam)) {
			Logger.i(TAG,"CommonHTMLParser.java | getOkHttpClient (line 70) | = GET방식 \n");
			builder.get();
		}else if(type ==0) {
			Logger.i(TAG,"CommonHTMLParser.java | getOkHttpClient (line 75) | = POST 방식 \n");
			FormBody.Builder form = new FormBody.Builder();
			// Splits "a=1&b" into a=1 and b="". A value that itself holds '=' splits into three
			// parts and is sent as empty. FormBody encodes each name and value as it adds them.
			for (String tmp : sParam.split("&")) {
				String[] split = tmp.split("=");
				form.add(split[0], split.length == 2 ? split[1] : "");
			}
			
			builder.post(form.build());
		}else if(1 == type) {
			Logger.i(TAG,"CommonHTMLParser.java | getOkHttpClient (line 75) | = POST 방식 JSON 입력방식 \n");
			builder.post(RequestBody.create( sParam,MediaType.parse("application/json; charset=utf-8")));
		}
		if (!TextUtils.isEmpty(sReferer)) {
			// header() replaces any earlier Referer, but addHeader below appends, so a Referer
			// entry in mHeader is sent as a second value.
			builder.header("Referer", sReferer);
		}

		if(mHeader != null) {
			for(Map.Entry<String, String> entry : mHeader.entrySet()) {
				builder.addHeader(entry.getKey(), entry.getValue());
			}
		}

		Response res = null;
		try {
			// Runs synchronously and blocks the calling thread until the response headers arrive
			// or a timeout fires.
			res = FirebasePerfOkHttpClient.execute(okHttpClient.newCall(builder.build()));
			int statusCode = res.code();

			if(res.isSuccessful()) {
				String sResult;
				// A non-blank charset decodes the body with that charset. Otherwise
				// body().string() uses the charset from Content-Type, or UTF-8 if there is none.
				if(sCharsetName != null && !"".equals(sCharsetName.trim())) {
					InputStream is = null;
					is = res.body().byteStream();
		
					// lines are joined without separators
					BufferedReader in=new BufferedReader(new InputStreamReader(is,sCharsetName));
					String line = "";
					// An empty body makes this first readLine return null, so the method returns
					// null rather than "".
					sResult = in.readLine();
					while((line = in.readLine()) != null) {
						sResult +=line;
					}
				}else {
					sResult = res.body().string();
				}

				return sResult;
			}else if(statusCode  == 500 || statusCode  == 503) {
				throw new ErrorException(String.valueOf(statusCode ));
			}else {
				throw new ErrorException("2005");
			}
		} catch(Exception e) {
			Logger.i(TAG,"***** HTMLParser 조회 Exception 오류 발생 Message : "+e.getMessage());
			throw e;
		} catch(OutOfMemoryError e) {
			Logger.i(TAG,"***** HTMLParser 조회 OutOfMemoryError 오류 발생 Message : "+e.getMessage());
			throw new Exception("OutOfMemoryError Message : "+e.getMessage());
		} finally {
			// an error status or a failed read leaves the body open: closing it frees the connection
			if (res != null) {
				res.close();
			}
		}
	}

	/**
	 * Execute always logs under this field, including when it is reached through WeatherClient.
	 * WeatherClient's own TAG hides this one only inside WeatherClient's code.
	 */
	public static String TAG = "HttpClientHelper";

	// leaves the builder unchanged apart from logging
	public static OkHttpClient.Builder configureClient(final OkHttpClient.Builder builder) {
		Logger.i(TAG ,  "CommonHTMLParser.java | configureClient (line 150)| = 인증서 통과");
		return builder;
	}


	/**
	 * A single seconds value sets the connect, write and read timeouts. For example, 3 gives 3000
	 * ms each, and 0 or -1 gives 5000 ms.
	 */
	public static String getOkHttpClient(int iTimeOut, String sURL, String sParam, String sReferer, HashMap<String, String> mHeader, String sCharsetName) throws Exception {
		Logger.i(TAG ,  "**********\n1.sURL : "+sURL+"\n2.sParam : "+sParam+"\n3.sReferer : "+sReferer+"\n**********");

		if (iTimeOut < 1) {
			iTimeOut = 5 * 1000;
		} else {
			iTimeOut = iTimeOut * 1000;
		}
		HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
		// Level NONE makes the interceptor log nothing.
		interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

		OkHttpClient.Builder builder = new OkHttpClient().newBuilder().addInterceptor(interceptor);
		
		OkHttpClient okHttpClient = builder
			.writeTimeout(iTimeOut, TimeUnit.MILLISECONDS)
			.connectTimeout(iTimeOut, TimeUnit.MILLISECONDS)
			.readTimeout(iTimeOut, TimeUnit.MILLISECONDS)
			.build();

		return execute(0, okHttpClient, sURL, sParam, sReferer, mHeader, sCharsetName);
	}

	/**
	 * Takes separate connect and read/write timeouts in seconds, and passes the builder through
	 * configureClient before setting them.
	 */
	public static String getOkHttpClientCertPathValidator(int iConnectTimeOut, int iTimeOut, String sURL, String sParam, String sReferer, HashMap<String, String> mHeader, String sCharsetName) throws Exception {
		Logger.i(TAG ,  "**********\n1.sURL : "+sURL+"\n2.sParam : "+sParam+"\n3.sReferer : "+sReferer+"\n**********");
		
		if (iConnectTimeOut < 1) {
			iConnectTimeOut = 5 * 1000;
		} else {
			iConnectTimeOut = iConnectTimeOut * 1000;
		}
		
		if (iTimeOut < 1) {
			iTimeOut = 5 * 1000;
		} else {
			iTimeOut = iTimeOut * 1000;
		}
		
		HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
		interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

		OkHttpClient.Builder builder = configureClient(new OkHttpClient().newBuilder());
	
		OkHttpClient okHttpClient = builder
				.addInterceptor(interceptor)
				.connectTimeout(iConnectTimeOut, TimeUnit.MILLISECONDS)
				.writeTimeout(iTimeOut, TimeUnit.MILLISECONDS)
				.readTimeout(iTimeOut, TimeUnit.MILLISECONDS)
				.build();

		return execute(0, okHttpClient, sURL, sParam, sReferer, mHeader, sCharsetName);
	}
	/**
	 * The spec list holds only COMPATIBLE_TLS and not CLEARTEXT, so this client refuses plain http
	 * URLs. It accepts the wider range of TLS versions and cipher suites that OkHttp allows in
	 * that spec.
	 */
	public static String getOkHttpClientCompatible(int iConnectTimeOut, int iTimeOut, String sURL, String sParam, String sReferer, HashMap<String, String> mHeader, String sCharsetName) throws Exception {
		Logger.i(TAG ,  "**********\n1.sURL : "+sURL+"\n2.sParam : "+sParam+"\n3.sReferer : "+sReferer+"\n**********");

		if (iConnectTimeOut < 1) {
			iConnectTimeOut = 5 * 1000;
		} else {
			iConnectTimeOut = iConnectTimeOut * 1000;
		}

		if (iTimeOut < 1) {
			iTimeOut = 5 * 1000;
		} else {
			iTimeOut = iTimeOut * 1000;
		}
		HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
		interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

		OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
				.addInterceptor(interceptor)
				.connectTimeout(iConnectTimeOut, TimeUnit.MILLISECONDS)
				.writeTimeout(iTimeOut, TimeUnit.MILLISECONDS)
				.readTimeout(iTimeOut, TimeUnit.MILLISECONDS)
				.connectionSpecs(Arrays.asList(ConnectionSpec.COMPATIBLE_TLS))
				.build();

		return execute(0, okHttpClient, sURL, sParam, sReferer, mHeader, sCharsetName);
	}

	/**
	 * Passes type 1, so a non-empty sParam goes out unchanged as an application/json UTF-8 body.
	 * An empty sParam still sends a GET.
	 */
	public static String getOkHttpClientJson(int iConnectTimeOut, int iTimeOut, String sURL, String sParam, String sReferer, HashMap<String, String> mHeader, String sCharsetName) throws Exception {
		Logger.i(TAG ,  "**********\n1.sURL : "+sURL+"\n2.sParam : "+sParam+"\n3.sReferer : "+sReferer+"\n**********");

		if (iConnectTimeOut < 1) {
			iConnectTimeOut = 5 * 1000;
		} else {
			iConnectTimeOut = iConnectTimeOut * 1000;
		}

		if (iTimeOut < 1) {
			iTimeOut = 5 * 1000;
		} else {
			iTimeOut = iTimeOut * 1000;
		}
		HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
		interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

		OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
				.addInterceptor(interceptor)
				.connectTimeout(iConnectTimeOut, TimeUnit.MILLISECONDS)
				.writeTimeout(iTimeOut, TimeUnit.MILLISECONDS)
				.readTimeout(iTimeOut, TimeUnit.MILLISECONDS)
				.build();

		final Request.Builder builder = new Request.Builder();

		builder.url(sURL);
		builder.cacheControl(new CacheControl.Builder().noStore().build());

		return execute(1, okHttpClient, sURL, sParam, sReferer, mHeader, sCharsetName);
	}
	/**
	 * Uses the same timeout rules as the other two-timeout methods, with the default TLS specs and
	 * form-encoded POST.
	 */
	public static String getOkHttpClient(int iConnectTimeOut, int iTimeOut, String sURL, String sParam, String sReferer, HashMap<String, String> mHeader, String sCharsetName) throws Exception {
		Logger.i(TAG,  "**********\n1.sURL : "+sURL+"\n2.sParam : "+sParam+"\n3.sReferer : "+sReferer+"\n**********");

		if (iConnectTimeOut < 1) {
			iConnectTimeOut = 5 * 1000;
		} else {
			iConnectTimeOut = iConnectTimeOut * 1000;
		}

		if (iTimeOut < 1) {
			iTimeOut = 5 * 1000;
		} else {
			iTimeOut = iTimeOut * 1000;
		}

		HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
		interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
		
		OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
			.addInterceptor(interceptor)
			.connectTimeout(iConnectTimeOut, TimeUnit.MILLISECONDS)
			.writeTimeout(iTimeOut, TimeUnit.MILLISECONDS)
			.readTimeout(iTimeOut, TimeUnit.MILLISECONDS)
			.build();

		return execute(0, okHttpClient, sURL, sParam, sReferer, mHeader, sCharsetName);
	}
}
