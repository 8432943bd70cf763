package gamecenter;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

/** The MIDP host set up as MicroEmulator does it, with the JAD's properties, and a game on GCMIDlet. */
class Midp {
	/**
	 * The JAD answers for every game. Shared by all tests, so a test that adds a key removes it
	 * again.
	 */
	static final Map<String, String> jad = new HashMap<String, String>();

	static {
		// getAppProperty answers from jad, and every other method returns null.
		MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(Midp.class.getClassLoader(), new Class<?>[] {MicroEmulator.class},
				(proxy, method, args) -> method.getName().equals("getAppProperty") ? jad.get(args[0]) : null));
	}

	static class Game extends GCMIDlet {
		final LinkedBlockingQueue<Hashtable> replies = new LinkedBlockingQueue<Hashtable>();

		/**
		 * Collects asynchronous replies for tests to poll.
		 */
		public void rxData(Hashtable table) {
			replies.add(table);
		}

		protected void pauseApp() {
		}
	}

	/** A game whose requests go to the game center at port, as the player ident. */
	static Game game(int port, String ident) {
		// Set before the game is made.
		jad.put("M7-URI", "http://127.0.0.1:" + port + "/");
		jad.put("M7-Game-Code", "42");
		Game game = new Game();
		// Test mode is on only when an ident is given. The MDN is always null here.
		game.setTestMode(ident != null, ident, null);
		return game;
	}
}
