package com.norvitra.rtcreator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.Track;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * Stand-in for the ringtone converter. It converts only the formats the JDK's javax.sound reads and
 * writes: WAVE and AU through javax.sound.sampled, MIDI (type 1) and MIDI 0 (type 0) through
 * javax.sound.midi. Every other format is refused with an exception that names it.
 */
public class Ringtone {
	private AudioFormat audioFormat;
	private byte[] frames;
	private Sequence sequence;

	public static Ringtone openRingtone(String format, byte[] data) throws Exception {
		Ringtone tone = new Ringtone();
		if (isAudio(format)) {
			AudioInputStream in = AudioSystem.getAudioInputStream(new ByteArrayInputStream(data));
			tone.audioFormat = in.getFormat();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) out.write(buffer, 0, n);
			tone.frames = out.toByteArray();
		} else if (isMidi(format)) {
			tone.sequence = MidiSystem.getSequence(new ByteArrayInputStream(data));
		} else {
			throw new IllegalArgumentException("Ringtone format not supported: " + format);
		}
		return tone;
	}

	public byte[] getRingtoneBytes(String format) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (isAudio(format) && frames != null) {
			AudioInputStream in = new AudioInputStream(new ByteArrayInputStream(frames), audioFormat,
					frames.length / audioFormat.getFrameSize());
			AudioSystem.write(in, format.equals("AU") ? AudioFileFormat.Type.AU : AudioFileFormat.Type.WAVE, out);
		} else if (isMidi(format) && sequence != null) {
			boolean type0 = format.equals("MIDI 0");
			MidiSystem.write(type0 ? singleTrack(sequence) : sequence, type0 ? 0 : 1, out);
		} else {
			throw new IllegalArgumentException("Cannot convert this ringtone to format: " + format);
		}
		return out.toByteArray();
	}

	private static boolean isAudio(String format) {
		return format.equals("WAVE") || format.equals("AU");
	}

	private static boolean isMidi(String format) {
		return format.equals("MIDI") || format.equals("MIDI 0");
	}

	/** A type 0 file holds one track: the events of all tracks merged in time order. */
	private static Sequence singleTrack(Sequence multi) throws IOException {
		try {
			Sequence single = new Sequence(multi.getDivisionType(), multi.getResolution());
			Track track = single.createTrack();
			for (Track from : multi.getTracks())
				for (int i = 0; i < from.size(); i++) track.add(from.get(i));
			return single;
		} catch (javax.sound.midi.InvalidMidiDataException e) {
			throw new IOException(e);
		}
	}
}
