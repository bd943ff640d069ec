// Stand-in for a dynamic risk assessment check of IBM Trusteer's TAS SDK, which no registry
// serves. It is inert: starting it finds no risk.
package dra;

import com.banking.bankinglibrary.ibm.trusteer.TasDraException;

/**
 * One risk assessment run before login.
 */
public class TasDraCheck {

    /**
     * Runs the assessment; a failure is thrown as TasDraException.
     */
    public void start() throws TasDraException {
    }
}
