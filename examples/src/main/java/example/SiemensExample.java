/*
 * Calls a security check, an SMS send, a phone-number check and two ways of making a media player,
 * in that order, printing each result to standard output.
 */
package example;

import com.siemens.mp.gsm.SMS;
import com.siemens.mp.media.Manager;
import com.siemens.mp.media.NativePlayer;
import com.siemens.mp.misc.Security;
import com.siemens.mp.ui.Constraints;

/**
 * A few com.siemens.mp calls as a game makes them, with the answers the API gives.
 */
public class SiemensExample {
	public static void main(String[] args) throws Exception {
		System.out.println("SecurityCheck(SEND_SMS): " + Security.SecurityCheck(Security.SEND_SMS, null));
		System.out.println("SMS.send: " + SMS.send("5551234", "Level 3 cleared"));
		System.out.println("isPhoneNumber: " + Constraints.isPhoneNumber("5551234"));
		System.out.println("Manager.createPlayer: " + Manager.createPlayer("resource:/tune.mid"));
		NativePlayer player = new NativePlayer("resource:/tune.mid");
		player.start();
		// The state is read after start(), and the value setLevel(80) returns is what gets printed
		// as the volume.
		System.out.println("player state: " + player.getState() + ", volume: " + player.setLevel(80));
	}
}
