package com.bralatro.jumpdesktop.platform.sdk.jumplets;

import com.bralatro.jumpdesktop.platform.sdk.JumpContext;
import com.bralatro.jumpdesktop.platform.sdk.exceptions.JumpProcessException;

import java.util.Map;

import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;

/**
 * Stand-in for the jumplet host's plug-in base: the lifecycle JumpletRunner calls, logging, the
 * arguments it hands in and an Ant project for the jumplet's tasks.
 */
public abstract class Jumplet {
	JumpContext context;
	Map<String, String> args;
	private Project project;

	public abstract void jumpletInit() throws JumpProcessException;
	public abstract void validateArgs() throws JumpProcessException;
	public abstract void jumpletExecute() throws JumpProcessException;
	public abstract void jumpletCleanup() throws JumpProcessException;

	public void info(Object message) {
		System.out.println("[INFO] " + message);
	}

	public void debug(Object message) {
		System.out.println("[DEBUG] " + message);
	}

	/** Null for an argument not given. */
	public IJumpletArgs getArgs(String name) {
		return JumpletRunner.arg(args, name);
	}

	public boolean isNonEmptyArg(String name) {
		String value = args.get(name);
		return value != null && value.length() > 0;
	}

	public boolean getCheckBoxValue(String name) {
		return "true".equalsIgnoreCase(args.get(name));
	}

	public JumpContext getJumpContext() {
		return context;
	}

	public Project getProject() {
		if (project == null) {
			project = new Project();
			project.init();
			DefaultLogger logger = new DefaultLogger();
			logger.setOutputPrintStream(System.out);
			logger.setErrorPrintStream(System.err);
			logger.setMessageOutputLevel(Project.MSG_INFO);
			project.addBuildListener(logger);
		}
		return project;
	}
}
