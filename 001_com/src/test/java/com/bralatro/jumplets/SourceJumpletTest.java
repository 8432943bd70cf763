/*
 * Checks that JumpletRunner can start FixMMAPISoundonP777 on an empty jump root, by looking for
 * its start message in the printed output.
 */
package com.bralatro.jumplets;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SourceJumpletTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void runnerRunsTheSourceJumplet() throws Exception {
		String printed = new JumpRoot(temp).run("com.bralatro.jumplets.FixMMAPISoundonP777");
		assertTrue(printed, printed.contains("Executing Fix MMAPI Sound on P777"));
	}
}
