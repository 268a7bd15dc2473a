/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.kernel.core;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A node of a document: a named content with rules per event id and change listeners
 * (property "content").
 */
public class Data {
    private final String name;

    private final DataSet parent;

    private Object content;

    protected final Map<Integer, List<Rule>> rules = new LinkedHashMap<Integer, List<Rule>>();

    protected final PropertyChangeSupport changes = new PropertyChangeSupport(this);

    public Data(String name, DataSet parent) {
        this.name = name;
        this.parent = parent;
    }

    public String getName() {
        return name;
    }

    public DataSet getParent() {
        return parent;
    }

    public Object getContent() {
        return content;
    }

    /**
     * Stores the value, then runs the DATA_CHANGED rules and the DATA_VERIFY rules.
     */
    public void tryToSetContent(Object value) {
        Object old = content;
        content = value;
        changes.firePropertyChange("content", old, value);
        fire(new KernelEvent(this, KernelEventConstants.DATA_CHANGED.getID()));
        fire(new KernelEvent(this, KernelEventConstants.DATA_VERIFY.getID()));
    }

    public void addRule(Rule rule, KernelEventConstants event) {
        addRule(rule, event.getID());
    }

    public void addRule(Rule rule, int eventId) {
        List<Rule> list = rules.get(eventId);
        if (list == null) {
            list = new ArrayList<Rule>();
            rules.put(eventId, list);
        }
        list.add(rule);
    }

    /**
     * Runs the rules registered for the event's id, over a copy so that a rule may change them;
     * a rule removed by an earlier one of the same pass is not run.
     */
    public void fire(KernelEvent event) {
        List<Rule> list = rules.get(event.getID());
        if (list != null) {
            for (Rule rule : new ArrayList<Rule>(list)) {
                if (list.contains(rule)) {
                    rule.execute(event);
                }
            }
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changes.removePropertyChangeListener(listener);
    }
}
