/*
 * Redirects calls to one static method across the project to another static method, then rewrites
 * that target method so it returns a font's height plus a configured offset. All inputs come from
 * named engine arguments read in execute, and the pre and post hooks do nothing. The body rewrite
 * runs after the call redirect, on a method found by the new class name and a fixed signature that
 * takes one Font and returns int.
 */
package com.bralatro.jumplets.aspects;

import com.bralatro.jal.exceptions.AdjustException;
import com.bralatro.jal.pointcut.IAdjustment;
import com.bralatro.jal.pointcut.IArrayInitializerPointcut;
import com.bralatro.jal.pointcut.IAssignmentPointcut;
import com.bralatro.jal.pointcut.IBlockPointcut;
import com.bralatro.jal.pointcut.IClassPointcut;
import com.bralatro.jal.pointcut.IConditionalStatementPointcut;
import com.bralatro.jal.pointcut.IExpressionPointcut;
import com.bralatro.jal.pointcut.IForStatementPointcut;
import com.bralatro.jal.pointcut.IIfStatementPointcut;
import com.bralatro.jal.pointcut.ILocalVariableDeclarationPointcut;
import com.bralatro.jal.pointcut.IMethodCallPointcut;
import com.bralatro.jal.pointcut.IMethodPointcut;
import com.bralatro.jal.pointcut.INewArrayPointcut;
import com.bralatro.jal.pointcut.IProjectPointcut;
import com.bralatro.jal.pointcut.IStatementPointcut;
import com.bralatro.jal.pointcut.ISwitchStatementPointcut;
import com.bralatro.jal.pointcut.ITryStatementPointcut;
import com.bralatro.jal.pointcut.IVariableDeclarationPointcut;
import com.bralatro.jal.util.PointcutInfo;
import com.bralatro.jumpdesktop.platform.sdk.jumplets.AbstractAspectEngine;
import com.bralatro.jumpdesktop.platform.sdk.jumplets.IAspectEngine;

public class AE_ReplaceStatic extends AbstractAspectEngine implements IAspectEngine {
	IClassPointcut cpc; IMethodPointcut mpc, copc; IVariableDeclarationPointcut fdpc;
	IMethodCallPointcut mcpc, ncpc; IExpressionPointcut vrpc; IAssignmentPointcut apc;
	ILocalVariableDeclarationPointcut lvpc; ITryStatementPointcut tspc; IForStatementPointcut fspc;
	IIfStatementPointcut ispc; ISwitchStatementPointcut sspc; IConditionalStatementPointcut wspc, dspc;
	IBlockPointcut bpc; IStatementPointcut spc; IExpressionPointcut epc; 
	INewArrayPointcut napc; IArrayInitializerPointcut aipc; IProjectPointcut ppc; PointcutInfo pci;

	public void preExecute(IAdjustment adj) throws AdjustException {
	}

	public void execute(IAdjustment adj) throws AdjustException {	
		String oldClassName = getArgs("oldClassName").getValue();
		String oldMethodName = getArgs("oldMethodName").getValue();
		String newClassName = getArgs("newClassName").getValue();
		String newMethodName = getArgs("newMethodName").getValue();
		
		// This class keeps its calls to the old method, because it is passed as the exclusion list
		// to the project-wide replacement.
		final String[] excludeClasses = new String[]{"com.tira.packaging.platform.TiraStaticMethods"};

		ppc = adj.getProjectPointcut();
		
		// Asks the project pointcut to send calls of oldClassName.oldMethodName to
		// newClassName.newMethodName, skipping the excluded classes.
		ppc.replaceWithStaticMethod(oldClassName, oldMethodName, newClassName, newMethodName, excludeClasses);

		// The lookup needs the exact signature text; with newMethodName "lineHeight" it is "public
		// static int lineHeight(Font font)".
		mpc = adj.getMethodPointcut(getArgs("newClassName").getValue(), "public static int " + getArgs("newMethodName").getValue() + "(Font font)");
		// The offset is pasted in as raw source text, so it must form a valid int expression; with
		// iOffset "2" the body becomes "return font.getHeight()+2;".
		mpc.getBody().replace("return font.getHeight()+" + getArgs("iOffset").getValue() + ";");
	}

	public void postExecute(IAdjustment adj) throws AdjustException {
	}
}
