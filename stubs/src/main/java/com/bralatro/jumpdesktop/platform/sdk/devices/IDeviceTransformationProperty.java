package com.bralatro.jumpdesktop.platform.sdk.devices;

/**
 * Stand-in for the jumplet host's device property.
 */
public interface IDeviceTransformationProperty {
	int getIntegerValue();
	String getStringValue();
}
