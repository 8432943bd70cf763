package com.tira.coreserv.fileutil;

import java.io.File;
import java.util.List;

/**
 * Stand-in for the file utility: finds files by extension.
 */
public class FileUtil {
	/**
	 * Adds to found every file under dir, subfolders included, whose extension is one of those
	 * given, matched regardless of case unless caseSensitive.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public static void filterFiles(String dir, String[] extensions, boolean caseSensitive, List found) {
		File[] files = new File(dir).listFiles();
		if (files == null) return;
		for (File file : files) {
			if (file.isDirectory()) {
				filterFiles(file.getPath(), extensions, caseSensitive, found);
				continue;
			}
			String name = file.getName();
			if (name.lastIndexOf('.') < 0) continue;
			String extension = name.substring(name.lastIndexOf('.') + 1);
			for (String wanted : extensions) {
				if (caseSensitive ? extension.equals(wanted) : extension.equalsIgnoreCase(wanted)) {
					found.add(file);
					break;
				}
			}
		}
	}
}
