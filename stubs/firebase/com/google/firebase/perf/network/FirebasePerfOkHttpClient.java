package com.google.firebase.perf.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Stand-in for firebase-perf's OkHttp wrapper (firebase-perf is not served): it executes the call
 * and records nothing.
 */
public class FirebasePerfOkHttpClient {
	/**
	 * The real Firebase Performance execute also times the request and reports its URL, status and
	 * sizes; here only call.execute() runs, and its response or IOException comes back unchanged.
	 */
	public static Response execute(Call call) throws IOException {
		return call.execute();
	}
}
