/*
 * Runs one background thread that takes queued POST requests oldest first, sends each as a
 * form-encoded body and turns the plain-text reply into a Hashtable. sendRequest builds an args
 * table, adds it to the queue and wakes run(), which sleeps on the queue's monitor. With wait
 * true, the caller blocks on this object's monitor until run() stores the result under "response"
 * in that same table. executeHttpRequest sends the request and passes the reply to parseResponse,
 * which checks the type line and hands the fields to the recursive parseFields. Transport and
 * format failures become error tables from buildError, so the worker loop keeps going.
 */
package gamecenter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Worker thread that sends queued form-encoded HTTP POSTs one at a time. Synchronous callers get
 * the result back in their own queued entry. Asynchronous results go to the midlet's rxData.
 */
public final class HttpRequestThread extends Thread {
	/**
	 * Pending requests, each an args table holding wait, urlParams, url and messageKey; its
	 * monitor is also the one run() sleeps on.
	 */
	private Vector queue;
	/**
	 * Cleared only by shutdown(); run() checks it after every wake-up.
	 */
	private boolean running;
	private GCMIDlet midlet;
	/**
	 * Set for each request and closed in executeHttpRequest's finally block.
	 */
	private HttpConnection connection;
	private Hashtable response;
	private boolean responseReady;
	/**
	 * When non-null, sent as the x-pcs-mdn request header.
	 */
	private String mdn;
	/**
	 * When non-null, added to every request as an ident parameter and turns on console tracing.
	 */
	private String ident;
	
	public HttpRequestThread(GCMIDlet midlet) {
		queue = new Vector();
		this.midlet = midlet;
		running = true;
	}
	
	/**
	 * Server errors come back as an exception whose message is "code;description". For example, an
	 * HTTP 500 reply gives "500;500 " followed by the status text.
	 */
	final synchronized Hashtable sendRequest(String messageKey, String urlParams, String url, boolean wait) throws Exception {
		Hashtable args = new Hashtable();
		args.put("wait", new Boolean(wait));
		args.put("urlParams", urlParams);
		args.put("url", url);
		args.put("messageKey", messageKey);
		queue.addElement(args);
		// The notify uses the queue's monitor because that is where run() waits; this method
		// already holds this object's monitor, which run() needs only to post a synchronous
		// answer.
		synchronized (queue) {
			queue.notify();
		}
		
		if (wait) {
			// The worker puts the answer into this call's own args, so an answer to an earlier
			// call that timed out, or to another waiting caller, is never taken as this one's.
			long end = System.currentTimeMillis() + 30000;
			// wait() releases this object's monitor so the worker can post the answer. The
			// remaining time is recomputed on every pass, so wake-ups meant for other callers do
			// not stretch the 30-second limit. Math.max keeps the argument at least 1, since
			// wait(0) would block with no limit.
			while (args.get("response") == null && System.currentTimeMillis() < end)
				wait(Math.max(1, end - System.currentTimeMillis()));
			response = (Hashtable)args.get("response");
			responseReady = response != null;
			// responseReady tells a timeout apart from an answer.
			if (responseReady == false)
				throw new Exception("2012;Timed out waiting for response");
			if (response == null) {
				response = new Hashtable();
				response.put("msgType", "error");
			}
			
			// Only non-error replies are returned from here; error tables for asynchronous
			// requests go to rxData instead.
			if ("error".equals(response.get("msgType"))) {
				if ((response.get("code") != null) && (response.get("description") != null))
					throw new Exception(response.get("code") + ";" + response.get("description"));
				else
					throw new Exception("2002;Unrecognized error from server");
			}
			
			return response;
		}
		// Asynchronous calls return at once, and their result arrives later through midlet.rxData.
		return null;
	}
	
	public final void run() {
		while (running) {
			if (ident != null)
				System.out.println("GCConnection thread: waiting ...");
			try {
				synchronized(queue) {
					// Waiting only when the queue is empty means requests added while the worker
					// was busy are handled without another notify.
					if (queue.size() == 0)
						queue.wait();
				}
			} 
			catch (InterruptedException e) {
			}
			if (running == false)
				break;

			// Drains every queued entry before sleeping again.
			while (queue.size() > 0) {
				Hashtable args = (Hashtable)queue.elementAt(0);
				queue.removeElementAt(0);
				boolean wait = ((Boolean)args.get("wait")).booleanValue();
				String messageKey = (String)args.get("messageKey");
				
				if (ident != null)
					System.out.println("Processing " + messageKey + " request");

				Hashtable result;
				try {
					result = executeHttpRequest(args);
					if (ident != null)
						System.out.println("Got good response from HTTP request: " + (result));
				} catch (Exception e) {
					if (ident != null)
						System.out.println("Exception in HTTP Request");
					e.printStackTrace();
					// executeHttpRequest already turns its own failures into error tables, so this
					// catches anything else under code 2012.
					result = buildError(messageKey, String.valueOf(2012), e.toString());
				}
				
				if (wait) {
					if (ident != null)
						System.out.println("Synch request; notifying calling thread");
					synchronized (this) { 
						// Every waiting caller wakes, and only the one whose args hold an answer
						// returns.
						args.put("response", result);
						notifyAll(); 
						// Skips the rxData branch, so a synchronous result goes only to its
						// caller.
						continue;
					}
				}
					
				try {
					if (ident != null)
						System.out.println("Asynch request; calling " + midlet.getClass().getName() + ".rxData");
					// Exceptions from rxData are caught so a failing handler does not end the
					// worker thread.
					midlet.rxData(result);
					if (ident != null)
						System.out.println("- returned from rxData");
				}
				catch (Exception e) {
					if (ident != null) {
						System.out.println("exception from rxData: " + e.toString());
						e.printStackTrace();
					}	
				}
			}
		}
		if (ident != null)
			System.out.println("GCConnection thread: exiting ...");
	}
	
	/**
	 * Drops requests not yet taken; a synchronous caller whose entry is dropped gets the timeout
	 * exception after 30 seconds.
	 */
	protected final void clearQueue() throws Exception {
		queue.removeAllElements();
	}
	
	/**
	 * Emptying the queue first lets the inner loop end after the current request; the notify then
	 * wakes an idle worker so it sees running is false.
	 */
	protected final synchronized void shutdown() throws Exception {
		clearQueue();
		running = false;
		synchronized (queue) {
			queue.notify();
		}
	}

	/**
	 * For urlParams "a=1" and ident "x", the body becomes "a=1&ident=x&class=" followed by the
	 * midlet's class name and "&v=4.0".
	 */
	private Hashtable executeHttpRequest(Hashtable args) throws Exception {
		DataInputStream inputStream = null;
		DataOutputStream outputStream = null;
		StringBuffer responseMessage = new StringBuffer();
		StringBuffer log = new StringBuffer();
		
		String messageKey = (String)args.get("messageKey");
		String url = (String)args.get("url");
		StringBuffer urlParams = new StringBuffer((String)args.get("urlParams"));

		try {
			if (ident != null)
				System.out.println("url: " + url);
			log.append("opening connection\n");
			// The third argument asks the connection to throw on timeouts.
			connection = (HttpConnection)Connector.open(url, Connector.READ_WRITE, true);
			log.append("connection opened\n");

			if (ident != null) {
				// The "&" is added only when something comes before it, so an empty urlParams
				// starts directly with "ident=".
				if (urlParams.length() > 0)
					urlParams.append("&");
				urlParams.append("ident=" + ident);
				System.out.println("urlParams: " + urlParams.toString());
				log.append("ident=" + ident + "\n");
			}
			
			if (urlParams.length() > 0)
				urlParams.append("&");
			urlParams.append("class=" + midlet.getClass().getName() + "&v=" + "4.0");
			
			connection.setRequestMethod(HttpConnection.POST);
			byte[] body = urlParams.toString().getBytes();
			// The length is the byte count of the encoded body, because getBytes uses the platform
			// default encoding.
			connection.setRequestProperty("Content-Length", String.valueOf(body.length));
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("Connection", "close");
			if (mdn != null)
				connection.setRequestProperty("x-pcs-mdn", mdn);
			
			log.append("writing stream\n");
			outputStream = connection.openDataOutputStream();
			outputStream.write(body, 0, body.length);

			// Reading the response code moves the connection into the connected state, which sends
			// the written body.
			if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
				String responseCode = String.valueOf(connection.getResponseCode());
				return buildError(messageKey, responseCode, responseCode + " " + connection.getResponseMessage());
			}
			
			log.append("reading stream\n");
			inputStream = connection.openDataInputStream(); 
			int ch;
			// Each byte becomes one char, so multi-byte characters in the reply are not decoded.
			while ((ch = inputStream.read()) != -1)
				responseMessage.append((char)ch);
		} catch (Exception e) {
			// The log lists the steps reached, so the description shows where the exchange
			// stopped.
			return buildError(messageKey, String.valueOf(2012), e.toString() + "\n" + log.toString());
		} finally {
			try {
				if (inputStream != null)
					inputStream.close();
				if (outputStream != null)
					outputStream.close();
				if (connection != null)
					connection.close();
			} catch (Exception e) {
				if (ident != null)
					System.out.println("Exception " + e.getClass().getName() + ": " + e.toString() + " while closing streams");
			}
		}

		if (ident != null)
			System.out.println("about to parse response on message:\n<" + responseMessage.toString() + ">\n");

		try {
			// With throwException false most format problems come back as tables. The length and
			// methodKey checks still throw, and this catch turns them into code 2014.
			return parseResponse(responseMessage.toString(), false, messageKey);
		} catch (Exception e) {
			System.out.println("exception from parseResponse: " + e.toString());
			return buildError(messageKey, String.valueOf(2014), "malformed message");
		}
	}
	
	private static Hashtable buildError(String methodKey, String code, String description) {
		Hashtable header = new Hashtable();
		header.put("methodKey", methodKey);
		header.put("msgType", "error");
		header.put("code", code);
		header.put("description", description);
		return header;
	}
	
	/**
	 * The first line must be "message" or "error", and field lines follow it. With throwException
	 * false, a missing reply, a missing newline or an unknown type returns an error table instead
	 * of throwing.
	 */
	private static Hashtable parseResponse(String response, boolean throwException, String methodKey) throws Exception {
		if (response == null) {
			if (throwException)
				throw new Exception("2001;" + "No response from server.");
			else
				return buildError(methodKey, String.valueOf(2001), "No response from server.");
		}
		
		int offset = 0;
		int newline = response.indexOf('\n', offset);
		if (newline == -1) {
			if (throwException)
				throw new Exception("2002;" + "Response not formatted properly.");
			else
				return buildError(methodKey, String.valueOf(2002), "Response not formatted properly.");
		}
		
		String msgType = response.substring(offset, newline);
		if (("message".equals(msgType) == false) && ("error".equals(msgType) == false)) {
			if (throwException)
				throw new Exception("2003;" + "Unknown server message.");
			else
				return buildError(methodKey, String.valueOf(2003), "Unknown server message.");
		}
		
		Hashtable h = new Hashtable();
		// offset is 0 here, so this is newline + 1, the first index after the type line.
		offset = offset + newline + 1;
		offset += parseFields(response.substring(offset), h);
		
		// parseFields stops at a line starting with ',', ')' or '}', or at text with no newline,
		// so anything left over means the reply is malformed.
		if (offset != response.length())
			throw new Exception("2002;" + "Response not formatted properly.");
		
		if (h.get("methodKey") == null)
			throw new Exception("2002;Unrecognized response from server");
		
		// An error reply with both code and description is returned as a table with msgType
		// "error" when throwException is false; sendRequest later turns it into an exception.
		if ("error".equals(msgType)) {
			if ((h.get("code") != null) && (h.get("description") != null)) {
				if (throwException)
					throw new Exception(h.get("code") + ";" + h.get("description"));
			} else {
				if (throwException)
					throw new Exception("2002;Unrecognized error from server");
				else
					return buildError(methodKey, String.valueOf(2002), "Unrecognized error from server.");
			}
		}
		
		h.put("msgType", msgType);
		return h;
	}
	
	// Parses "key=value" lines, nested "(" lists and "{" maps; returns the number of characters consumed
	private static int parseFields(String s, Hashtable h) throws Exception {
		int offset = 0;
		int newline = 0;
		while (((newline = s.indexOf('\n', offset)) != -1)
		&& ((s.charAt(offset)) != ',') && ((s.charAt(offset)) != ')') && ((s.charAt(offset)) != '}')) {
			int equalsSign = 0;
			// A line with '=' before its newline is a scalar field, and the key ends at the first
			// '='.
			if (((equalsSign = s.indexOf('=', offset)) > 0) && (equalsSign < newline)) {
				String key = s.substring(offset, equalsSign);
				StringBuffer value = new StringBuffer(s.substring(equalsSign + 1, newline));
				
				offset = newline + 1;
				// Lines starting with a space continue the value; "t=a\n b\n" gives "a\nb".
				while ((offset < s.length()) && (s.charAt(offset) == ' ') && ((newline = s.indexOf('\n', offset)) != -1)) {
					value.append("\n" + s.substring(offset + 1, newline));
					offset = newline + 1;
				}
				
				int colon;
				// A ":Z", ":S", ":J", ":B" or ":I" suffix stores a Boolean, Short, Long, Byte or
				// Integer under the key without its suffix, so "n:I=5" stores Integer 5 under "n".
				// Z is true only for exactly "true", and any other suffix stores nothing.
				if (((colon = key.indexOf(':')) > 0) && (colon < (key.length()))) {
					String type = key.substring(colon + 1);
					
					if ("Z".equals(type))
						h.put(key.substring(0, colon), new Boolean("true".equals(value.toString())));
					else if ("S".equals(type))
						h.put(key.substring(0, colon), new Short(Short.parseShort(value.toString())));
					else if ("J".equals(type))
						h.put(key.substring(0, colon), new Long(Long.parseLong(value.toString())));
					else if ("B".equals(type))
						h.put(key.substring(0, colon), new Byte(Byte.parseByte(value.toString())));
					else if ("I".equals(type))
						h.put(key.substring(0, colon), new Integer(value.toString()));
				} else {
					h.put(key, value.toString());
				}
				
				
			} else if (newline > offset && s.charAt(newline - 1) == '(') {
				String key = s.substring(offset, newline - 1);
				
				offset = newline + 1;
				Vector v = new Vector();
				
				Hashtable next;
				do {
					next = new Hashtable();
					offset += parseFields(s.substring(offset), next);
					if (next.size() > 0)
						v.addElement(next);
				} while (s.charAt(offset) == ',' && (offset += 2) > 0);
				
				if (s.charAt(offset) == ')') {
					offset += 2;
					h.put(key, v);
				} else {
					throw new Exception("2002;" + "Response not formatted properly.");
				}
			} else if (newline > offset && s.charAt(newline - 1) == '{') {
				String key = s.substring(offset, newline - 1);
				
				offset = newline + 1;
				Hashtable next = new Hashtable();
				offset += parseFields(s.substring(offset), next);
				
				h.put(key, next);
				
				if (s.charAt(offset) == '}') {
					offset += 2;
				} else {
					throw new Exception("2002;" + "Response not formatted properly.");
				}
			} else if (newline == offset) {
				offset = newline + 1;
			} else {
				throw new Exception("2002;" + "Response not formatted properly.");
			}
		}
		
		// The count is relative to s; callers pass a substring and add this count to their own
		// offset.
		return offset;
	}
	
	protected final void setMdn(String m) {
		mdn = m;
	}
	
	protected final void setIdent(String i) {
		ident = i;
	}
}
