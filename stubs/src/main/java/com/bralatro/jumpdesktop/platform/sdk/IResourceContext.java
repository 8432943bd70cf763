package com.bralatro.jumpdesktop.platform.sdk;

import com.bralatro.jumpdesktop.platform.sdk.devices.DeviceTransformationProperties;

import java.io.File;

/**
 * Stand-in for the jumplet host's resource context: the files a resource jumplet works on.
 */
public interface IResourceContext {
	File getResourceContextDir();
	File getJumpRootDir();
	JadFile getOriginalJadFile();
	JadFile getTargetJadFile();
	DeviceTransformationProperties getReferenceProperties();
	DeviceTransformationProperties getTargetProperties();
}
