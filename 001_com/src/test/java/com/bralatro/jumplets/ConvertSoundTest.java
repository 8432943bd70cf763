/*
 * Tests the sound conversion jumplet on WAV files written under the resource context. sounds()
 * writes two identical 800-frame WAV files, one of them in a subfolder. Each test runs
 * ConvertSound with its options given as name=value arguments. It then inspects the converted
 * files, the pointer files left in place of the originals, and the exit code.
 */
package com.bralatro.jumplets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConvertSoundTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private JumpRoot jump;
	private File resource;

	@Before
	public void sounds() throws Exception {
		jump = new JumpRoot(temp);
		resource = new File(jump.root, "resource");
		// At 8000 Hz, 8-bit mono, each frame is one byte, so these 800 bytes are 800 frames, the
		// length checked after conversion; the values cycle 0 to 49 through i % 50.
		byte[] frames = new byte[800];
		for (int i = 0; i < frames.length; i++) frames[i] = (byte) (i % 50);
		AudioFormat format = new AudioFormat(8000, 8, 1, true, false);
		for (String path : new String[] {"beep.wav", "sfx/shot.wav"}) {
			new File(resource, path).getParentFile().mkdirs();
			AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(frames), format, frames.length),
					AudioFileFormat.Type.WAVE, new File(resource, path));
		}
	}

	@Test
	public void convertsEachSoundAndLeavesPointers() throws Exception {
		jump.run("com.bralatro.jumplets.ConvertSound", "Sound File Extension=wav", "Input Format=WAV", "Output Format=AU",
				"Create File Pointer=true", "Add leading slash to file sound path=true");
		// With Create File Pointer, the original file is overwritten with the path of the
		// converted one: the name gains "-tira" and the new extension, and the leading slash
		// option puts "/" in front.
		assertEquals("/beep-tira.au", jump.read(resource, "beep.wav"));
		assertEquals("/sfx/shot-tira.au", jump.read(resource, "sfx/shot.wav"));
		for (String converted : new String[] {"beep-tira.au", "sfx/shot-tira.au"}) {
			AudioFileFormat read = AudioSystem.getAudioFileFormat(new File(resource, converted));
			assertEquals(AudioFileFormat.Type.AU, read.getType());
			assertEquals(800, read.getFrameLength());
		}

		// A second pass converts the AU output back to WAV; the suffix is added again
		// ("-tira-tira"), and without the leading slash option the pointer starts without "/".
		jump.run("com.bralatro.jumplets.ConvertSound", "Sound File Extension=au", "Input Format=AU", "Output Format=WAV",
				"Create File Pointer=true");
		assertEquals("sfx/shot-tira-tira.wav", jump.read(resource, "sfx/shot-tira.au"));
	}

	@Test
	public void keepsTheConvertedSoundWhereItCannotBeRenamed() throws Exception {
		// A directory already sits at the converted file's name, so the rename fails; the run
		// exits with 1 and the AU data is left in beep.wav itself.
		new File(resource, "beep-tira.au/taken").mkdirs();
		jump.run("com.bralatro.jumplets.ConvertSound", "Sound File Extension=wav", "Input Format=WAV", "Output Format=AU",
				"Create File Pointer=true");
		assertEquals(1, jump.exitCode);
		assertEquals(AudioFileFormat.Type.AU, AudioSystem.getAudioFileFormat(new File(resource, "beep.wav")).getType());
	}

	@Test
	public void refusesDiscreteToAnalog() throws Exception {
		// MIDI to WAV is refused: exit code 1 and a message naming the discrete source and analog
		// target formats.
		String printed = jump.run("com.bralatro.jumplets.ConvertSound", "Sound File Extension=mid", "Input Format=Midi", "Output Format=WAV");
		assertEquals(1, jump.exitCode);
		assertTrue(printed, printed.contains("Cannot convert from Discrete Sound format: MIDI to Analog Sound format: WAVE"));
	}
}
