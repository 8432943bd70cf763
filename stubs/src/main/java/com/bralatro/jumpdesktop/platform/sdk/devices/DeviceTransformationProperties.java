package com.bralatro.jumpdesktop.platform.sdk.devices;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the jumplet host's device properties, read from a key=value file.
 */
public class DeviceTransformationProperties {
	private final Properties values = new Properties();

	public DeviceTransformationProperties(File file) {
		try (InputStream in = new FileInputStream(file)) {
			values.load(in);
		} catch (IOException notThere) {
		}
	}

	/** Null where the device has no such property. */
	public IDeviceTransformationProperty getProperty(String name) {
		final String value = values.getProperty(name);
		if (value == null) return null;
		return new IDeviceTransformationProperty() {
			public int getIntegerValue() { return Integer.parseInt(value.trim()); }
			public String getStringValue() { return value; }
		};
	}
}
