/*
 * Aspect engine that sends calls to the vibrate method of the platform Display class to a static
 * method on a helper class instead. As in the other aspect engine, preExecute and postExecute are
 * empty and execute does all the work. Execute takes the project pointcut from the adjustment and
 * makes one replaceWithStaticMethod call. The arguments are the old class and method, the new
 * class and method, and a list of classes whose calls stay unchanged. None of the pointcut fields
 * except ppc is assigned.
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

public class AE_ReplaceStatic extends AbstractAspectEngine implements IAspectEngine {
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
     * Replaces calls to Display.vibrate with the static tiraVibrate method,
     * except inside the platform helper classes.
     */
    @Override
    public void execute(IAdjustment adj) throws AdjustException {

        // Assigned here only; no other method of this class reads or sets ppc.
        ppc = adj.getProjectPointcut();
        // Class names are fully qualified, so the old class must match the platform Display
        // exactly.
        String oldClassName = "javax.microedition.lcdui.Display";
        String newClassName = "com.tira.packaging.platform.TiraStaticMethods";
        // Old and new methods are named separately from their classes, so the replacement can
        // differ in both owner and name.
        String oldMethodName = "vibrate";
        String newMethodName = "tiraVibrate";
        // The target class is in this list, so any Display.vibrate call inside it is left as it
        // is. The other three listed classes are also skipped.
        String [] excludeClasses = {"com.tira.packaging.platform.TiraStaticMethods",
                                      "com.tira.packaging.platform.TiraImage",
                                      "com.tira.packaging.platform.PlayerWrapper",
                                      "com.tira.packaging.platform.ManagerWrapper"};
        
        // Arguments go in the order old class, old method, new class, new method, exclusions;
        // swapping the class and method strings would change what is matched.
        ppc.replaceWithStaticMethod(oldClassName, oldMethodName, newClassName, newMethodName, excludeClasses);          
        
    }

    public void postExecute(IAdjustment adj) throws AdjustException {

    }
}
