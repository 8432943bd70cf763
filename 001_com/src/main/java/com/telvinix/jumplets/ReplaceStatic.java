/*
 * Source jumplet with the same lifecycle as its neighbour: jumpletInit keeps the source context,
 * jumpletExecute logs one fixed info line, and the validation and cleanup hooks are empty.
 */
package com.telvinix.jumplets;

import com.bralatro.jumpdesktop.platform.sdk.ISourceContext;
import com.bralatro.jumpdesktop.platform.sdk.exceptions.JumpProcessException;
import com.bralatro.jumpdesktop.platform.sdk.jumplets.SourceJumplet;

public class ReplaceStatic extends SourceJumplet {
    
    ISourceContext sourceContext;    
    
    public void jumpletInit() throws JumpProcessException {
        this.sourceContext = getSourceContext();        
    }

    public void validateArgs() throws JumpProcessException {
    }

    public void jumpletExecute() throws JumpProcessException {

        info("Executing WrapD415MIDP2Vibration");       

    }

    public void jumpletCleanup() throws JumpProcessException {
    }
}
