package com.tira.coreserv.fileutil;

import java.io.File;
import java.io.IOException;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.taskdefs.Expand;

/**
 * Stand-in for the jar utility: unpacks a jar through Ant.
 */
public class JarUtil {
	public static void unJar(String jar, String dir) throws IOException {
		Expand expand = new Expand();
		expand.setProject(new Project());
		expand.setSrc(new File(jar));
		expand.setDest(new File(dir));
		try {
			expand.execute();
		} catch (BuildException e) {
			throw new IOException(e.getMessage(), e);
		}
	}
}
