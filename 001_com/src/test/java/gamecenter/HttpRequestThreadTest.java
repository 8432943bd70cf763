/*
 * Tests HttpRequestThread's reply parsing and error mapping against a JDK HttpServer on loopback
 * that answers every request with the current body field. reply sets body, sends a blocking
 * request and returns the parsed Hashtable. assertRefused checks that a reply is refused with an
 * exception message of the form "code;text". start and stop bracket each test with a running
 * request thread and server.
 */
package gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpRequestThreadTest {
	private HttpServer server;
	private String body;
	private HttpRequestThread requests;

	@Before
	public void start() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// body is read on each request, so every reply() call sets the answer just before
			// sending.
			byte[] bytes = body.getBytes("ISO-8859-1");
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		// The game from Midp.game supplies the configuration; this thread is started here and shut
		// down in stop.
		requests = new HttpRequestThread(Midp.game(server.getAddress().getPort(), null));
		requests.start();
	}

	@After
	public void stop() throws Exception {
		requests.shutdown();
		server.stop(0);
	}

	private Hashtable reply(String text) throws Exception {
		body = text;
		return requests.sendRequest("k", "a=1", "http://127.0.0.1:" + server.getAddress().getPort() + "/glapi/k", true);
	}

	private void assertRefused(String text, String error) throws Exception {
		try {
			reply(text);
			fail("accepted " + text);
		} catch (Exception e) {
			assertEquals(error, e.getMessage());
		}
	}

	@Test
	public void parsesListsMapsTypesAndContinuations() throws Exception {
		// A line ending in "(" opens a list of tables split by "," lines and ")" closes it, "{"
		// and "}" do the same for one map, a line starting with a space continues the previous
		// value after a newline, and the :I, :Z, :J, :S and :B suffixes give Integer, Boolean,
		// Long, Short and Byte.
		Hashtable reply = reply("message\nmethodKey=k\nnote=first\n second\nlist(\nn:I=1\n,\nn:I=2\nwon:Z=true\n)\n"
				+ "map{\nbig:J=9000000000\nsmall:S=7\nb:B=-1\n}\n");
		assertEquals("first\nsecond", reply.get("note"));
		Vector list = (Vector) reply.get("list");
		assertEquals(2, list.size());
		assertEquals(new Integer(2), ((Hashtable) list.elementAt(1)).get("n"));
		assertEquals(Boolean.TRUE, ((Hashtable) list.elementAt(1)).get("won"));
		Hashtable map = (Hashtable) reply.get("map");
		assertEquals(new Long(9000000000L), map.get("big"));
		assertEquals(new Short((short) 7), map.get("small"));
		assertEquals(new Byte((byte) -1), map.get("b"));
	}

	@Test
	public void anAbandonedCallsLateAnswerIsNotTheNextCallsAnswer() throws Exception {
		server.createContext("/late", exchange -> {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			byte[] bytes = "message\nmethodKey=late\n".getBytes("ISO-8859-1");
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		// The interrupt makes the /late request throw InterruptedException while the server still
		// sleeps 500 ms; the next call must get its own answer "k" and not the late one.
		Thread.currentThread().interrupt();
		try {
			requests.sendRequest("late", "", "http://127.0.0.1:" + server.getAddress().getPort() + "/late", true);
			fail("answered while interrupted");
		} catch (InterruptedException e) {
		}
		assertEquals("k", reply("message\nmethodKey=k\n").get("methodKey"));
	}

	@Test
	public void errorsAndMalformedBodiesBecomeCodedExceptions() throws Exception {
		assertRefused("error\nmethodKey=k\ncode=5012\ndescription=Player not registered\n", "5012;Player not registered");
		assertRefused("error\nmethodKey=k\n", "2002;Unrecognized error from server.");
		assertRefused("message", "2002;Response not formatted properly.");
		assertRefused("hello\nmethodKey=k\n", "2003;Unknown server message.");
		assertRefused("message\nmethodKey=k\nlist(\na=1\n", "2014;malformed message");
		assertRefused("message\nname=x\n", "2014;malformed message");
		assertRefused("message\nn:I=x\n", "2014;malformed message");
	}
}
