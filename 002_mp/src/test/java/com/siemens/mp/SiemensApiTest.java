/*
 * Calls the Siemens API classes as a game would and checks the fixed answers they give. SMS.send
 * returns 0, the security check denies sending SMS, and Manager.createPlayer returns null. A
 * NativePlayer stays in state 0 after realize and start and is also its own VolumeControl, and the
 * storage protocol opens no stream.
 */
package com.siemens.mp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.siemens.mp.gsm.SMS;
import com.siemens.mp.media.Manager;
import com.siemens.mp.media.NativePlayer;
import com.siemens.mp.media.Player;
import com.siemens.mp.media.control.VolumeControl;
import com.siemens.mp.misc.Security;

import org.junit.Test;

public class SiemensApiTest {
	@Test
	public void gameCodeGetsTheDocumentedAnswers() throws Exception {
		assertEquals(0, SMS.send("5551234", "hi"));
		assertFalse(Security.SecurityCheck(Security.SEND_SMS, null));
		assertNull(Manager.createPlayer("device://tone"));
		Player player = new NativePlayer("resource:/tune.mid");
		player.realize();
		player.start();
		assertEquals(0, player.getState());
		assertEquals(0, ((VolumeControl) player).setLevel(80));
		assertNull(new com.siemens.mp.io.storage.Protocol().openInputStream());
	}
}
