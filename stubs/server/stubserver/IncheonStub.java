package stubserver;

/**
 * Stand-in for the endpoints of this source; see StubServer.
 */
public class IncheonStub {
	static void register() {
	}
}
