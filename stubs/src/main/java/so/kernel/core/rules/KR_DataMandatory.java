/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.kernel.core.rules;

import so.i18n.IntlObj;

public class KR_DataMandatory {
    /**
     * The message for a mandatory field left empty.
     */
    public static String lng(String fieldName) {
        return fieldName + " " + IntlObj.createMessage("so.kernel", "is mandatory");
    }
}
