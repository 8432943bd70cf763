/*
 * A source jumplet whose execute step only logs an info message; init stores the source context,
 * which nothing else here reads, and validation and cleanup do nothing.
 */
package com.bralatro.jumplets;

import com.bralatro.jumpdesktop.platform.sdk.ISourceContext;
import com.bralatro.jumpdesktop.platform.sdk.exceptions.JumpProcessException;
import com.bralatro.jumpdesktop.platform.sdk.jumplets.SourceJumplet;

public class FixMMAPISoundonIncomingCallIssuesonP777 extends SourceJumplet {

	ISourceContext sourceContext;
	
	@Override
	public void jumpletInit() throws JumpProcessException
	{
		sourceContext = getSourceContext();
	}

	@Override
	public void validateArgs() throws JumpProcessException
	{
		
	}

	@Override
	public void jumpletExecute() throws JumpProcessException 
	{
		info ("Executing Fix MMAPI Sound on Incoming Call Issues on P777");
	}

	@Override
	public void jumpletCleanup() throws JumpProcessException
	{
		
	}

}
