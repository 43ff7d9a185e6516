/*
 * Extends the base result with a mesh identifier and supplies a static table of bundle-loaded
 * error descriptions indexed by the SMT error codes. The table is filled from the resource bundle
 * when the class is initialized. getDescription looks up a code and substitutes an operation name
 * for the _Param_0_ token when the text contains it.
 */
package com.renrator.smt.common;

import com.renrator.common.base.FtBaseResult;
import com.renrator.smt.util.Debug;

public class FtSmtResult extends FtBaseResult {
    
    /**
     * Stays 0 until setMeshId is called; none of the constructors set it.
     */
    private int     meshId              = 0;

    public static final  int SMT_NO_ERROR           = 0;
    public static final int SMT_GENERAL_ERROR       = 1;
    public static final int SMT_SW_TIMEOUT_ERROR    = 2;
    /**
     * Array order must match the codes above: index 0 is SMT_NO_ERROR, 1 is SMT_GENERAL_ERROR and
     * 2 is SMT_SW_TIMEOUT_ERROR.
     */
    public static final String fieldDescriptionsNode[] =
                                                    {FtSmtCommonUtils.getBundleString("MSG_NO_ERRORS"),
                                                     FtSmtCommonUtils.getBundleString("MSG_GENERAL_ERROR"),
                                                     FtSmtCommonUtils.getBundleString("MSG_TIMEOUT_ERROR")};

    /**
     * An index outside 0..2, or a null entry, throws inside the outer try and yields "Unknown
     * Error!"; for example, getDescription(5, "x") returns that fallback.
     */
    public static String getDescription(int index, String Operation) {
        String description = null;
        try {
            description = fieldDescriptionsNode[index];
            if (description.indexOf("_Param_0_") != -1) {
                try {
                    // replaceAll reads Operation as a replacement pattern, so a '$' or backslash
                    // in it can throw; the inner catch then keeps the text with the token still in
                    // place.
                    description = description.replaceAll("_Param_0_", Operation);
                } catch (Exception e) {
                    Debug.error(e);
                }
            }
        } catch (Exception e) {
            description = "Unknown Error!";
            Debug.error(e);
        }//catch
        return description;
    } //End of getDescription()


    public FtSmtResult(boolean retStatus) {
        super(retStatus);
    }

    public FtSmtResult(boolean returnStatus, String returnMessage, Exception exception, int errorCode) {
        super(returnStatus,returnMessage, exception, errorCode);
    }

    public FtSmtResult(boolean returnStatus, String returnMessage) {
        // Delegates with no exception and SMT_NO_ERROR as the code, whatever returnStatus is.
        this(returnStatus, returnMessage, null, SMT_NO_ERROR);
    }

    /**
     * Returns the meshid associated with this result
     * @return meshId - the meshId
     */

    public int getMeshId() {
        return meshId;
    }

    /**
     * sets the meshid for this result
     * @param meshId - the meshId to be set
     */

    public void setMeshId(int meshId) {
        this.meshId = meshId;
    }

    public String toString() {
        return "FtSmtResult[" + super.toString() +
            " meshId=" + meshId + "]";
    } // End Method to-String


} // End of Class FtSmtResult
