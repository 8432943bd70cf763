package com.bralatro.jumpdesktop.platform.sdk;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the jumplet host's JAD file: its "Key: Value" entries, written to the file when
 * entries are added.
 */
public class JadFile {
	private final File file;
	private final Map<String, String> entries = new LinkedHashMap<String, String>();

	public JadFile(File file) {
		this.file = file;
	}

	public File getJadFilePointer() {
		return file;
	}

	public void deleteAllEntries() {
		entries.clear();
	}

	public void addEntries(HashMap<String, String> newEntries) {
		entries.putAll(newEntries);
		try (PrintWriter out = new PrintWriter(file, "UTF-8")) {
			for (Map.Entry<String, String> entry : entries.entrySet()) out.println(entry.getKey() + ": " + entry.getValue());
		} catch (IOException e) {
			throw new com.bralatro.jumpdesktop.platform.sdk.exceptions.JumpProcessException(e);
		}
	}
}
