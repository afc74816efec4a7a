package stubserver;

/**
 * Stand-in for the endpoints of this source; see StubServer.
 */
public class WeatherStub {
	static void register() {
	}
}
