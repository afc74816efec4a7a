/*
 * ensureStarted binds the front port, has every region register its endpoints, and starts a plain
 * server and a TLS server on free loopback ports. It then hands each socket accepted on the front
 * port to tunnel, which forwards the bytes to one of those two servers. dispatch matches the
 * request's host and path to an endpoint and writes that endpoint's answer, or an error status.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;

import org.conscrypt.Conscrypt;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * Stand-in for the public information servers the app calls (Seoul bus, GBIS, Incheon, TAGO,
 * Gongju, Asan, Sejong, Seoul subway, weather). It listens on one loopback port as the HTTP and
 * HTTPS proxy of the JVM (http(s).proxyHost/Port): a plain request is answered by host and path,
 * a CONNECT is answered with TLS under a certificate for the requested host, made at start and
 * trusted through the trust store named by javax.net.ssl.trustStore. Each region's file registers
 * its endpoints with {@link #handle}; they compute their answers from {@link StationData}.
 */
public class StubServer {
	public static final int PORT = Integer.getInteger("stub.port", 18480);

	/** A request as the endpoints see it: query and form parameters merged. */
	public static final class Call {
		public final String host;
		public final String path;
		public final String method;
		public final Map<String, String> params;
		public final Map<String, String> headers = new HashMap<>();
		public final String body;

		Call(String host, String path, String method, Map<String, String> params, String body) {
			this.host = host;
			this.path = path;
			this.method = method;
			this.params = params;
			this.body = body;
		}

		public String param(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}
	}

	/** Thrown by an endpoint to answer with an HTTP error status. */
	public static final class Status extends RuntimeException {
		final int code;

		public Status(int code) {
			super("HTTP " + code);
			this.code = code;
		}
	}

	public interface Endpoint {
		String answer(Call call) throws Exception;
	}

	private static final Map<String, Endpoint> ENDPOINTS = new HashMap<>();
	private static final Map<String, String> TYPES = new HashMap<>();

	/** Registers the answer for host + path (a path ending in "*" takes every path under it); contentType such as "text/xml" (charset UTF-8 is added). */
	public static void handle(String host, String path, String contentType, Endpoint endpoint) {
		ENDPOINTS.put(host + path, endpoint);
		TYPES.put(host + path, contentType);
	}

	/** The answer registered for host + path, or null: a second client of the same page can add to it. */
	public static Endpoint endpoint(String host, String path) {
		return ENDPOINTS.get(host + path);
	}

	private static boolean started;

	/** Starts the server once per JVM; a port already bound means another copy of it runs. */
	public static synchronized void ensureStarted() throws Exception {
		if (started) {
			return;
		}
		ServerSocket front;
		try {
			front = new ServerSocket(PORT, 50, InetAddress.getLoopbackAddress());
		} catch (BindException e) {
			started = true;
			return;
		}
		SeoulStub.register();
		GyeonggiStub.register();
		IncheonStub.register();
		BusDataStub.register();
		SubwayStub.register();
		WeatherStub.register();

		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
		http.createContext("/", StubServer::dispatch);
		http.start();
		HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
		// TLS through Conscrypt: once Robolectric puts Conscrypt first among the JVM's providers (at the
		// first test, after a @BeforeClass start), the JDK's own TLS server resets every handshake.
		SSLContext tls = SSLContext.getInstance("TLS", Conscrypt.newProvider());
		tls.init(new KeyManager[]{tls().keyManager()}, null, null);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		https.createContext("/", StubServer::dispatch);
		https.start();

		Thread accept = new Thread(() -> {
			while (true) {
				try {
					Socket client = front.accept();
					new Thread(() -> tunnel(client, http.getAddress().getPort(), https.getAddress().getPort())).start();
				} catch (IOException e) {
					return;
				}
			}
		}, "stub-proxy");
		accept.setDaemon(true);
		accept.start();
		started = true;
	}

	// A certificate for every host the app calls over HTTPS, under a root written to the trust store.
	private static HandshakeCertificates tls() throws Exception {
		HeldCertificate root = new HeldCertificate.Builder().certificateAuthority(0).commonName("stub root").build();
		HeldCertificate server = new HeldCertificate.Builder().addSubjectAlternativeName("topis.seoul.go.kr")
				.addSubjectAlternativeName("localhost").signedBy(root).build();
		String store = System.getProperty("javax.net.ssl.trustStore");
		if (store != null) {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			ks.load(null, null);
			ks.setCertificateEntry("stub", root.certificate());
			try (FileOutputStream out = new FileOutputStream(store)) {
				ks.store(out, System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray());
			}
		}
		return new HandshakeCertificates.Builder().heldCertificate(server, root.certificate()).build();
	}

	// Reads the request head; a CONNECT is acknowledged and its bytes go to the TLS server, any
	// other request (with its absolute URL) goes to the plain server as it came.
	private static void tunnel(Socket client, int httpPort, int httpsPort) {
		try (Socket c = client) {
			InputStream in = c.getInputStream();
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			int b;
			while ((b = in.read()) != -1) {
				head.write(b);
				byte[] h = head.toByteArray();
				int n = h.length;
				if (n >= 4 && h[n - 4] == '\r' && h[n - 3] == '\n' && h[n - 2] == '\r' && h[n - 1] == '\n') {
					break;
				}
			}
			boolean connect = head.toString(StandardCharsets.ISO_8859_1.name()).startsWith("CONNECT ");
			try (Socket upstream = new Socket(InetAddress.getLoopbackAddress(), connect ? httpsPort : httpPort)) {
				if (connect) {
					c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				} else {
					upstream.getOutputStream().write(head.toByteArray());
				}
				Thread back = new Thread(() -> pump(upstream, c));
				back.start();
				pump(c, upstream);
				back.join();
			}
		} catch (Exception e) {
			// the client went away
		}
	}

	private static void pump(Socket from, Socket to) {
		try {
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				out.flush();
			}
			to.shutdownOutput();
		} catch (IOException e) {
			// closed
		}
	}

	private static void dispatch(HttpExchange ex) throws IOException {
		String host = ex.getRequestHeaders().getFirst("Host");
		host = host == null ? "" : host.replaceAll(":\\d+$", "");
		String path = ex.getRequestURI().getRawPath();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> params = new LinkedHashMap<>();
		parse(ex.getRequestURI().getRawQuery(), params);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			parse(body, params);
		}
		Call call = new Call(host, path, ex.getRequestMethod(), params, body);
		ex.getRequestHeaders().forEach((k, v) -> call.headers.put(k.toLowerCase(), v.get(0)));
		String key = host + path;
		Endpoint endpoint = ENDPOINTS.get(key);
		// a path registered ending in "*" answers every path under it (values in the path)
		for (String k : ENDPOINTS.keySet()) {
			if (endpoint == null && k.endsWith("*") && key.startsWith(k.substring(0, k.length() - 1))) {
				endpoint = ENDPOINTS.get(k);
				key = k;
			}
		}
		int status = 200;
		String answer;
		try {
			if (endpoint == null) {
				throw new Status(404);
			}
			// Tests take a source down by naming its host in the JVM-wide property stub.fail.
			if (("," + System.getProperty("stub.fail", "") + ",").contains("," + host + ",")) {
				throw new Status(500);
			}
			answer = endpoint.answer(call);
			// Tests can have the XML answers laid out in lines and indents (stub.pretty).
			if (Boolean.getBoolean("stub.pretty") && TYPES.get(key).endsWith("xml")) {
				answer = answer.replaceAll("><(?!/)", ">\n\t<").replaceAll("(</[^>]+>)(?=</)", "$1\n");
			}
		} catch (Status s) {
			status = s.code;
			answer = "";
		} catch (Exception e) {
			status = 500;
			answer = String.valueOf(e);
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", (endpoint == null ? "text/plain" : TYPES.get(key)) + "; charset=UTF-8");
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static void parse(String query, Map<String, String> into) throws IOException {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	/** Compact XML: one element with its text escaped. */
	public static String tag(String name, Object value) {
		String v = String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<" + name + ">" + v + "</" + name + ">";
	}

	public static void main(String[] args) throws Exception {
		ensureStarted();
		System.out.println("Stub server on 127.0.0.1:" + PORT);
		Thread.currentThread().join();
	}
}
