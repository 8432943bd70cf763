/*
 * Tests GCMIDlet against a local GameCenterServer, started on a free port before each test and
 * stopped after it. Games come from Midp.game, which points M7-URI at that port and sets the
 * test-mode ident. Calls passing true wait for the reply, while recommendThisGame(false) returns
 * null and its reply arrives later through rxData. The tests cover the request thread's lifetime,
 * player registration, scores, ratings, billing, test-mode identity, and the Retry net fix against
 * a socket that drops its first connection.
 */
package gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import gamecenter.server.GameCenterServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GCMIDletTest {
	private GameCenterServer server;

	@Before
	public void start() throws Exception {
		// Port 0 lets the server pick a free port, read back through getPort.
		server = new GameCenterServer(0);
		// Cleared so a muglet.uri set in one test does not hand a player name to the next.
		System.clearProperty("muglet.uri");
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void startAndStopEndTheRequestThread() throws Exception {
		Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		Midp.Game game = Midp.game(server.getPort(), null);
		Thread worker = null;
		// The worker is the HttpRequestThread that appeared while the game was built, so building
		// a game starts it; destroyApp must then end it within the 5 s join.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread instanceof HttpRequestThread && !before.contains(thread)) worker = thread;
		game.startApp();
		assertFalse(game.isPlayerRegistered());
		game.destroyApp(true);
		worker.join(5000);
		assertFalse(worker.isAlive());
	}

	@Test
	public void aStartThatFailsWithoutACodeStillStarts() throws Exception {
		Midp.Game game = Midp.game(server.getPort(), "p1");
		// With the current thread interrupted, startApp is expected to return without throwing.
		Thread.currentThread().interrupt();
		game.startApp();
	}

	@Test
	public void registersThePlayerByName() throws Exception {
		Midp.Game game = Midp.game(server.getPort(), "p1");
		game.startApp();
		assertFalse(game.isPlayerRegistered());
		String name = "Zoë ÆØÅæøåÉÈÊËéèêëÀÁÂÃàáâãÌÍÎÏìíîïÒÓÔÕòóôõÙÚÛÜùúûü";
		game.createNewUser(name, true);
		assertEquals(name, game.getPlayerName(true));
		// A second game with the same ident sees the registration stored on the server.
		Midp.Game again = Midp.game(server.getPort(), "p1");
		again.startApp();
		assertTrue(again.isPlayerRegistered());
	}

	@Test
	public void takesTheNameOnlyFromPcsName() throws Exception {
		// A launch URI without pcs_name leaves the player unregistered; with pcs_name=Bob,
		// getPlayerName(false) gives Bob.
		System.setProperty("muglet.uri", "app://game?level=2");
		Midp.Game game = Midp.game(server.getPort(), "p2");
		game.startApp();
		assertFalse(game.isPlayerRegistered());
		System.setProperty("muglet.uri", "app://game?pcs_name=Bob&level=2");
		assertEquals("Bob", Midp.game(server.getPort(), "p3").getPlayerName(false));
	}

	@Test
	public void postsScoresAndShowsLeadersAndStats() throws Exception {
		Midp.Game ann = Midp.game(server.getPort(), "ann"), bob = Midp.game(server.getPort(), "bob");
		ann.createNewUser("Ann", true);
		bob.createNewUser("Bob", true);
		ann.postScore(null, 800, true, null, null);
		bob.postScore(null, 950, true, null, null);
		ann.postScore(null, 1200, true, null, null);
		// All three scores are listed, best first: Ann's 1200, Bob's 950, then Ann's 800.
		Vector leaders = ann.viewLeaderboard(true, null, null, null, null, null);
		assertEquals(3, leaders.size());
		assertEquals("Ann", ((Hashtable) leaders.elementAt(0)).get("name"));
		assertEquals(new Long(1200), ((Hashtable) leaders.elementAt(0)).get("score"));
		assertEquals(new Long(950), ((Hashtable) leaders.elementAt(1)).get("score"));
		Hashtable stats = bob.viewUserStats(true, null);
		assertEquals(new Long(950), stats.get("best"));
		// Bob's best, 950, ranks second behind Ann's 1200.
		assertEquals(new Integer(2), stats.get("rank"));
	}

	@Test
	public void ratesAndRecommends() throws Exception {
		Midp.Game game = Midp.game(server.getPort(), "p1");
		assertTrue(game.rateAGame((short) 4, "Fun, but short!", true));
		assertTrue(game.rateAGame((short) 5, "Five \u2605", true));
		assertEquals("rtg", game.recommendThisGame(true).get("methodKey"));
	}

	@Test
	public void billingAnswersUnpaid() throws Exception {
		Midp.Game game = Midp.game(server.getPort(), "p1");
		// The server answers billing with an empty code list, an unpaid charge and paid false.
		assertEquals(new Vector(), game.getChargeCodes(true).get("codes"));
		assertEquals("unpaid", game.charge(1, "0.99", "lives", true).get("status"));
		assertEquals(Boolean.FALSE, game.checkChargeStatus(7, true).get("paid"));
	}

	@Test
	public void asynchronousRepliesGoToRxData() throws Exception {
		Midp.Game game = Midp.game(server.getPort(), "p1");
		assertNull(game.recommendThisGame(false));
		// poll waits up to 10 s for the reply that recommendThisGame(false) delivers through
		// rxData.
		assertEquals("rtg", game.replies.poll(10, TimeUnit.SECONDS).get("methodKey"));
	}

	@Test
	public void testModeSendsIdentElseMdn() throws Exception {
		Midp.Game byIdent = Midp.game(server.getPort(), null), byMdn = Midp.game(server.getPort(), null);
		// With an ident, test mode names the player by it; with a null ident the MDN is used, so
		// the two games register as different players.
		byIdent.setTestMode(true, "p1", "5551234");
		byMdn.setTestMode(true, null, "5551234");
		byIdent.createNewUser("Ann", true);
		byMdn.createNewUser("Bob", true);
		assertEquals("Ann", byIdent.getPlayerName(true));
		assertEquals("Bob", byMdn.getPlayerName(true));
	}

	@Test
	public void netFixesRetryAFastNetworkFailureOnce() throws Exception {
		// A loopback server socket that closes its first connection at once and answers the second
		// with a fixed rating reply.
		final ServerSocket flaky = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		new Thread(() -> {
			try {
				flaky.accept().close();
				Socket second = flaky.accept();
				InputStream in = second.getInputStream();
				String head = "";
				while (!head.endsWith("\r\n\r\n")) head += (char) in.read();
				in.skip(Long.parseLong(head.replaceAll("(?is).*content-length: *(\\d+).*", "$1")));
				OutputStream out = second.getOutputStream();
				// Content-Length 21 is the byte count of "message\nmethodKey=rg\n".
				out.write("HTTP/1.0 200 OK\r\nContent-Length: 21\r\n\r\nmessage\nmethodKey=rg\n".getBytes("ISO-8859-1"));
				second.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
		// M7-Net-Fixes is present only while the game is built, so the game has to pick up Retry
		// at that point.
		Midp.jad.put("M7-Net-Fixes", "Retry");
		Midp.Game game = Midp.game(flaky.getLocalPort(), "p1");
		Midp.jad.remove("M7-Net-Fixes");
		try {
			assertTrue(game.rateAGame((short) 3, "ok", true));
		} catch (Exception e) {
			fail(e.getMessage());
		} finally {
			flaky.close();
		}
	}
}
