/*
 * Aspect engine that rewrites a project so references to the MMAPI Manager class point to a
 * wrapper class instead. Of its three hooks, only execute does any work; preExecute and
 * postExecute are empty. Execute takes the project pointcut from the adjustment and makes one
 * replaceAllRef call with the old name, the new name and a list of classes to leave alone. Every
 * pointcut field is declared, but execute assigns only ppc.
 */
package com.telvinix.jumplets.aspects;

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

public class AE_ReplaceConstantPool extends AbstractAspectEngine implements IAspectEngine {
	IClassPointcut cpc;
	IMethodPointcut mpc;
	IMethodPointcut copc;
	IVariableDeclarationPointcut fdpc;
	IMethodCallPointcut mcpc;
	IMethodCallPointcut ncpc;
	IExpressionPointcut vrpc;
	IAssignmentPointcut apc;
	ILocalVariableDeclarationPointcut lvpc;
	ITryStatementPointcut tspc;
	IForStatementPointcut fspc;
	IIfStatementPointcut ispc;
	ISwitchStatementPointcut sspc;
	IConditionalStatementPointcut wspc;
	IConditionalStatementPointcut dspc;
	IBlockPointcut bpc;
	IStatementPointcut spc;
	IExpressionPointcut epc;
	INewArrayPointcut napc;
	IArrayInitializerPointcut aipc;
	IProjectPointcut ppc;
	
	PointcutInfo pci;

	@Override
	public void preExecute(IAdjustment adj) throws AdjustException {

	}

	/**
	 * Replaces every reference to the MMAPI Manager with the wrapper class,
	 * leaving the wrapper classes themselves untouched.
	 */
	@Override
	public void execute(IAdjustment adj) throws AdjustException {
		// The pointcut is kept in the ppc field, and execute is the only method here that sets it.
		ppc = adj.getProjectPointcut();
		// Both names are fully qualified, so the old name must match the platform class exactly.
		String oldName = "javax.microedition.media.Manager";
		String newClassName = "com.bralatro.jumplets.ManagerWrapper";
	
		// Classes named here keep their references to the old name, so the wrapper classes can
		// still reach the original Manager.
		String [] excludeClassNames = {"com.bralatro.jumplets.ManagerWrapper",
		                               "com.bralatro.jumplets.PlayerWrapper"};
	
		ppc.replaceAllRef(oldName, newClassName, excludeClassNames);
	}

	@Override
	public void postExecute(IAdjustment adj) throws AdjustException {

	}


}
