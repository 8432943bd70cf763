/*
 * startApp switches on test mode before GCMIDlet's own startApp, then run makes the game center
 * calls in sequence on a separate thread and prints each result. The one asynchronous call hands
 * its reply to rxData, which wakes run through the replied monitor.
 */
package example;

import gamecenter.GCMIDlet;

import java.util.Hashtable;

import javax.microedition.midlet.MIDletStateChangeException;

/**
 * A game on gamecenter: registers its player, posts scores, shows the leaderboard and stats, rates,
 * recommends, asks billing, gets one reply through rxData, and stops.
 */
public class GameMIDlet extends GCMIDlet implements Runnable {
	/**
	 * Monitor shared by run and rxData; reply is only written while it is held.
	 */
	private final Object replied = new Object();
	private Hashtable reply;

	public void rxData(Hashtable table) {
		synchronized (replied) {
			reply = table;
			replied.notify();
		}
	}

	protected void startApp() throws MIDletStateChangeException {
		// Set before super.startApp, so startup already uses the test ident and MDN.
		setTestMode(true, "player-1", "5551234");
		super.startApp();
		new Thread(this).start();
	}

	protected void pauseApp() {
	}

	public void run() {
		try {
			System.out.println("registered: " + isPlayerRegistered());
			createNewUser("Zoë", true);
			System.out.println("player name: " + getPlayerName(true));
			startGame();
			stopGame();
			postScore(null, 1200, true, null, null);
			postScore(null, 800, true, null, null);
			System.out.println("leaderboard: " + viewLeaderboard(true, null, null, null, null, null));
			System.out.println("user stats: " + viewUserStats(true, null));
			rateAGame((short) 5, "Great game!", true);
			// The request is sent while holding replied, so rxData, which needs the same lock,
			// cannot notify before wait starts; after 30 s the wait gives up and reply may still
			// be null.
			synchronized (replied) {
				recommendThisGame(false);
				replied.wait(30000);
			}
			System.out.println("rxData: " + reply);
			System.out.println("charge codes: " + getChargeCodes(true));
			System.out.println("charge: " + charge(1, "0.99", "lives", true));
			System.out.println("charge status: " + checkChargeStatus(7, true));
			destroyApp(true);
		} catch (Exception e) {
			System.out.println("game center: " + e.getMessage());
		}
		notifyDestroyed();
	}
}
