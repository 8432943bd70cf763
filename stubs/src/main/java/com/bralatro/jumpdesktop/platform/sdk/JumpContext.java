package com.bralatro.jumpdesktop.platform.sdk;

import com.bralatro.jumpdesktop.platform.sdk.devices.DeviceTransformationProperties;

import java.io.File;

/**
 * Stand-in for the jumplet host's context: one object for all three contexts, laid out under the
 * jump root as source/, resource/ and packaging/. The original JAD is the one .jad file in the jump
 * root, the target JAD the file of the same name in packaging/; the device properties are
 * reference.properties and target.properties in the jump root.
 */
public class JumpContext implements IResourceContext, ISourceContext, IPackagingContext {
	private final File root;
	private final JadFile originalJad, targetJad;
	private final DeviceTransformationProperties reference, target;

	public JumpContext(File root) {
		this.root = root.getAbsoluteFile();
		File[] jads = this.root.listFiles((dir, name) -> name.endsWith(".jad"));
		String jadName = jads != null && jads.length > 0 ? jads[0].getName() : "game.jad";
		originalJad = new JadFile(new File(this.root, jadName));
		targetJad = new JadFile(new File(getPackagingContextDir(), jadName));
		reference = new DeviceTransformationProperties(new File(this.root, "reference.properties"));
		target = new DeviceTransformationProperties(new File(this.root, "target.properties"));
	}

	public File getJumpRootDir() { return root; }
	public File getSourceCodeContextDir() { return new File(root, "source"); }
	public File getResourceContextDir() { return new File(root, "resource"); }
	public File getPackagingContextDir() { return new File(root, "packaging"); }
	public JadFile getOriginalJadFile() { return originalJad; }
	public JadFile getTargetJadFile() { return targetJad; }
	public DeviceTransformationProperties getReferenceProperties() { return reference; }
	public DeviceTransformationProperties getTargetProperties() { return target; }
}
