/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.kernel.core;

import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * A field: content, human name and an error status with its message (property "error").
 */
public class DataField extends Data {
    public static final int OK = 0;

    public static final int ERROR = 1;

    private String humanName;

    private int errorStatus = OK;

    private String errorMessage;

    public DataField(String name, DataSet parent) {
        super(name, parent);
    }

    public String getHumanName() {
        return humanName;
    }

    public void setHumanName(String humanName) {
        this.humanName = humanName;
    }

    public int getErrorStatus() {
        return errorStatus;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setError(String message) {
        errorStatus = message == null ? OK : ERROR;
        String old = errorMessage;
        errorMessage = message;
        changes.firePropertyChange("error", old, message);
    }

    /**
     * A new value clears the error before the rules check it again.
     */
    public void tryToSetContent(Object value) {
        setError(null);
        super.tryToSetContent(value);
    }

    public String getString(String defaultValue) {
        return getContent() == null ? defaultValue : getContent().toString();
    }

    /**
     * The field's rules for every event, over a copy.
     */
    public Enumeration<RuleInterface> getRules() {
        Set<RuleInterface> all = new LinkedHashSet<RuleInterface>();
        for (List<Rule> list : rules.values()) {
            all.addAll(list);
        }
        return new Vector<RuleInterface>(all).elements();
    }

    public void removeRule(RuleInterface rule) {
        for (List<Rule> list : rules.values()) {
            list.remove(rule);
        }
    }

    /**
     * The document that holds this field, rows of sub-datasets included.
     */
    public Document getDocument() {
        DataSet set = getParent();
        while (set != null && !(set instanceof Document)) {
            set = set.getParent();
        }
        return (Document) set;
    }
}
