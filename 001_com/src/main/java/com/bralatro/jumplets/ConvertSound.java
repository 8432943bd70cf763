/*
 * Converts each file with the configured extension under the resource context directory from one
 * ringtone format to another, in place, using the Ringtone library. jumpletInit maps the user's
 * format names to library format names and reads the two checkboxes. validateArgs rejects an empty
 * extension and any discrete-to-analog pair. jumpletExecute collects matching files into
 * soundFiles and overwrites each one with converted bytes. It can then also move each converted
 * file aside and leave a text pointer at its old path.
 */
package com.bralatro.jumplets;

import com.tira.coreserv.fileutil.FileUtil;
import com.bralatro.jumpdesktop.platform.sdk.IResourceContext;
import com.bralatro.jumpdesktop.platform.sdk.exceptions.JumpProcessException;
import com.bralatro.jumpdesktop.platform.sdk.jumplets.ResourceJumplet;
import com.norvitra.rtcreator.Ringtone;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ConvertSound extends ResourceJumplet {

	IResourceContext resourceContext;
	
	
	/**
	 * Maps the format names shown to the user to the names passed to Ringtone; formatExtensions is
	 * keyed by those mapped names and gives the suffix for renamed files.
	 */
	private static HashMap<String, String> ringToneFormats = new HashMap<String, String>();
	private static HashMap<String, String> formatExtensions = new HashMap<String, String>();
	
	private static final String EXTENSION_ARG = "Sound File Extension";
	private static final String INPUT_FORMAT_ARG = "Input Format";
	private static final String OUTPUT_FORMAT_ARG = "Output Format";
	private static final String CREATE_FILE_POINTER_ARG = "Create File Pointer";
	private static final String ADD_LEADING_SLASH_ARG = "Add leading slash to file sound path";
	
	
	private ArrayList soundFiles;
	
	// formats
	
	static {
	     ringToneFormats.put("Nokia", "NOKIA");
	     ringToneFormats.put("Midi-0", "MIDI 0");
	     ringToneFormats.put("Midi", "MIDI");
	     ringToneFormats.put("SP-Midi", "MIDI SP");
	     ringToneFormats.put("SMAF-Phrase", "SMAF PHRASE");
	     ringToneFormats.put("RTTTL", "RTTTL");
	     ringToneFormats.put("SMAF-MA1", "SMAF MA1");
	     ringToneFormats.put("SMAF-MA2", "SMAF MA2");
	     ringToneFormats.put("SMAF-MA3", "SMAF MA3");
	     ringToneFormats.put("AU", "AU");
	     ringToneFormats.put("WAV", "WAVE");

	}
	
	static {	// ringtone format extensions
		formatExtensions.put("NOKIA", "ott");
		formatExtensions.put("MIDI 0", "mid");
		formatExtensions.put("MIDI", "mid");
		formatExtensions.put("MIDI SP", "mid");
		formatExtensions.put("SMAF PHRASE", "smaf-phrase");
		formatExtensions.put("RTTTL", "rttl");
		formatExtensions.put("SMAF MA1", "smaf-ma1");
		formatExtensions.put("SMAF MA2", "smaf-ma2");
		formatExtensions.put("SMAF MA3", "smaf-ma3");
		formatExtensions.put("AU", "au");
		formatExtensions.put("WAVE", "wav");
	}
		
	/**
	 * HashMap.get yields null for a name not in the table.
	 */
	private String getRingToneFormat(String formatName) {
		return ringToneFormats.get(formatName);
	}
	

	/**
	 * Copies the whole file into memory in 1024-byte chunks until read returns -1.
	 */
	private byte [] readFile(File file) throws Exception {
		InputStream is = new FileInputStream(file);
		DataInputStream dis = new DataInputStream(is);
		byte [] buf = new byte[1024];
		int len;
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		
		while ((len = dis.read(buf)) > 0) {
			bout.write(buf, 0, len);
		}
		
		byte [] data = bout.toByteArray();
		bout.close();
		dis.close();
		is.close();
		
		
		return data;
	}
	
	/**
	 * FileOutputStream truncates the file first, so any old content is replaced by fileData.
	 */
	private void writeFile(byte [] fileData, File file) throws Exception {
	OutputStream os = new FileOutputStream(file);
	DataOutputStream dos = new DataOutputStream(os);
	
	dos.write(fileData);
	
	dos.close();
	os.close();
	}
	
	private String inputFormat = null;
	private String outputFormat = null;
	private boolean createFilePointer = false;
	private boolean addLeadingSlash = false;
	
	
	@Override
	public void jumpletInit() throws JumpProcessException
	{
		resourceContext = getResourceContext();
		soundFiles = new ArrayList();
		
		// Formats are kept as library names such as "MIDI SP", which is what validateArgs and
		// formatExtensions compare against.
		inputFormat = getRingToneFormat(getArgs(INPUT_FORMAT_ARG).getValue());
		outputFormat = getRingToneFormat(getArgs(OUTPUT_FORMAT_ARG).getValue());
		createFilePointer = getCheckBoxValue(CREATE_FILE_POINTER_ARG);
		addLeadingSlash = getCheckBoxValue(ADD_LEADING_SLASH_ARG);
	}

	@Override
	public void validateArgs() throws JumpProcessException {
		
		if (!isNonEmptyArg(EXTENSION_ARG)) {
			throw new JumpProcessException ("Convert Sound File: User did not enter a valid file extension");
		}
		
		
		// AU and WAVE count as analog and every other format as discrete; only discrete input with
		// analog output is refused, so MIDI to WAVE fails while WAVE to MIDI passes. Relies on
		// jumpletInit having set both formats.
		boolean inputDiscreteSound = true;
		
		if (inputFormat.equals("AU") || inputFormat.equals("WAVE")) {
			inputDiscreteSound = false;
		}
		
		boolean outputDiscreteSound = true;
		
		if (outputFormat.equals("AU") || outputFormat.equals("WAVE")) {
			outputDiscreteSound = false;
		}
		
		// a discrete sound format cannot be converted to an analog one
		
		if (inputDiscreteSound && !outputDiscreteSound) {	
			throw new JumpProcessException("Cannot convert from Discrete Sound format: " + inputFormat + 
					" to Analog Sound format: " + outputFormat);
		}
	}
	
	
	
	@Override
	public void jumpletExecute() throws JumpProcessException 
	{
		
		info ("Executing Convert Sound Files");
		
		String fileExt = getArgs(EXTENSION_ARG).getValue();
		
		try {
			// soundFiles is the list handed to filterFiles to fill; the loops below cast each
			// entry to File.
			FileUtil.filterFiles(resourceContext.getResourceContextDir().getAbsolutePath(), new String [] {fileExt}, false, soundFiles);
		}
		
		catch (Exception e) {
			throw new JumpProcessException(e);
		}
		
		try {
			Iterator soundIterator = soundFiles.iterator();
			File soundFile;
			
			while (soundIterator.hasNext()) {
				soundFile = (File) soundIterator.next();
				
				byte [] inputSoundData = readFile(soundFile);
				
				// Each file is decoded with the input format and re-encoded with the output
				// format, then written back over the same path.
				Ringtone tone = Ringtone.openRingtone(inputFormat, inputSoundData);
				
				byte [] outputSoundData = tone.getRingtoneBytes(outputFormat);
				
				writeFile(outputSoundData, soundFile);
			}
			
			if (createFilePointer) {
				soundIterator = soundFiles.iterator();
				File newFile;
				
				while (soundIterator.hasNext()) {
					soundFile = (File) soundIterator.next();
					String newFileName = soundFile.getAbsoluteFile().toString();
					
					// Example: with output "MIDI", /res/snd/a.mid becomes /res/snd/a-tira.mid,
					// since the text from the last dot on is swapped for "-tira." plus the
					// extension from formatExtensions.
					newFileName = newFileName.substring(0, newFileName.lastIndexOf('.'));
					
					newFile = new File(newFileName + "-tira." + formatExtensions.get(outputFormat));
					
					info("renaming original file: " + soundFile.getAbsoluteFile().toString() + " to :" + newFile.toString());
					
					// A failed rename ends the run, so no pointer overwrites the converted data
					// itself.
					if (!soundFile.renameTo(newFile)) {
						throw new JumpProcessException("rename file failed: " + soundFile.getAbsoluteFile());
					}
					
					String fileName = "";
					
					if (addLeadingSlash) {
						fileName += "/";
					}
					// The pointer is the renamed file's path relative to the context directory,
					// the +1 dropping the separator; for context /res it is "snd/a-tira.mid", or
					// "/snd/a-tira.mid" with the leading slash option.
					fileName += 
						newFile.getAbsoluteFile().toString().
							substring(resourceContext.getResourceContextDir().getAbsolutePath().length() + 1);
					
							// Backslashes become forward slashes so Windows separators never reach
							// the pointer, which is written at the original path left free by the
							// rename.
							writeFile(fileName.replace('\\', '/').getBytes(),soundFile);
				}
			}
			
			
		}
		
		catch (Exception e) {
			// Read, conversion and write failures, and the rename failure above, all reach the
			// caller wrapped in a JumpProcessException.
			throw new JumpProcessException(e);
		}


		
		
	}


	@Override
	public void jumpletCleanup() throws JumpProcessException
	{
		
	}

}
