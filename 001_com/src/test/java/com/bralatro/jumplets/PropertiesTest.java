/*
 * Tests the Properties class on its own, built around a GenericIntegration whose resource context
 * is a JumpContext on a jump root holding target.properties (w, model) and reference.properties
 * (vendor). Tests load single lines with loadProperty or files with load, then check values
 * through getProperty and the saved text through saveToString. They cover layered files, device
 * conditions on lines, removal markers, a custom line format and merging.
 */
package com.bralatro.jumplets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bralatro.jumpdesktop.platform.sdk.IResourceContext;
import com.bralatro.jumpdesktop.platform.sdk.JumpContext;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PropertiesTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private JumpRoot jump;
	private Properties properties;

	@Before
	public void device() throws Exception {
		jump = new JumpRoot(temp);
		jump.write(jump.root, "target.properties", "w=176\nmodel=P777\n");
		jump.write(jump.root, "reference.properties", "vendor=nokia\n");
		final JumpContext context = new JumpContext(jump.root);
		// The anonymous subclass only overrides getResourceContext, so Properties reads the device
		// values from this test's jump root.
		properties = new Properties(new GenericIntegration() {
			@Override
			public IResourceContext getResourceContext() {
				return context;
			}
		});
	}

	@Test
	public void nearerFilesOverrideFartherOnes() throws Exception {
		jump.write(jump.project, "generic_integration/x.properties", "baseDir=outer\nsource.outputDir=out\n");
		jump.write(jump.project, "a/b/c/generic_integration/x.properties", "baseDir=inner\n");
		// load finds x.properties in generic_integration folders at more than one level above the
		// jump root: the nearer a/b/c file wins for baseDir, the outer one still supplies
		// source.outputDir, and a bare baseDir is read back as source.baseDir.
		properties.load(GenericIntegration.DIR + "x");
		assertEquals("inner", properties.getProperty("source.baseDir"));
		assertEquals("out", properties.getProperty("source.outputDir"));
	}

	@Test
	public void deviceConditionsPickTheLines() {
		// Bare names resolve like targ_ ones here (w=176, model=P777); only a, c and e hold: b is
		// false on both sides, d compares P777 with itself, f finds missing equal to false, and g
		// is false however its operators group.
		String[] lines = {"a=1 if (targ_w > 100) && (ref_vendor == nokia)", "b=1 if (w < 100) || (model != P777)",
				"c=1 if (model != X1)", "d=1 if (targ_model != P777)", "e=1 if (missing == false)",
				"f=1 if (missing != false)", "g=1 if (w > 200) || (ref_vendor == nokia) && (w < 100)"};
		for (String line : lines) properties.loadProperty(line);
		assertEquals("a=1\nc=1\ne=1\n", properties.saveToString());
	}

	@Test
	public void removeLeavesTheOthersInTheirOrder() {
		// A *remove* line needs both key and value to match: a=1 goes, b=9 leaves b=2, and the
		// later a=4 is added at the end.
		for (String line : new String[] {"a=1", "b=2", "c=3", "a=1 *remove*", "b=9 *remove*", "a=4"}) properties.loadProperty(line);
		assertEquals("b=2\nc=3\na=4\n", properties.saveToString());
	}

	@Test
	public void formatReadsAndWritesItsOwnLines() {
		// With the format "[%k] %v", only lines of that shape are read, so "level=4" is ignored,
		// and saving writes the same shape.
		properties.setFormat("[%k] %v");
		properties.loadProperty("[level.name] 3");
		properties.loadProperty("level=4");
		assertEquals("3", properties.getProperty("level.name"));
		assertNull(properties.getProperty("level"));
		assertEquals("[level.name] 3\n", properties.saveToString());
	}

	@Test
	public void mergeAddsAndRemoves() {
		properties.loadProperty("a=1");
		properties.loadProperty("b=2");
		Properties other = new Properties(null);
		other.loadProperty("c=3");
		other.loadProperty("a=1");
		other.loadProperty("a=1 *remove*");
		// merge replays the other object's lines in order: c=3 is added, and its removal of a=1
		// also drops this object's a=1; Properties(null) works here because no resource context is
		// needed.
		properties.merge(other);
		assertEquals("b=2\nc=3\n", properties.saveToString());
	}
}
