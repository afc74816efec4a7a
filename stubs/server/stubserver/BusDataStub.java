package stubserver;

/**
 * Stand-in for the endpoints of this source; see StubServer.
 */
public class BusDataStub {
	static void register() {
	}
}
