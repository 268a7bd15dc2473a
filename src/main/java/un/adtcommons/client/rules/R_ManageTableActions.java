/*
 * Handles add, delete, update, load and cancel actions for a table backed by a sub data set,
 * mapping master fields listed in fieldFrom to row fields in fieldTo by position. apply picks the
 * master (the page's attached data set or its document), fetches the named sub data set and
 * dispatches on the event id. Add and update copy values from the master to a row after checking
 * that key fields are filled, and load copies the selected row back. The table itself is fetched
 * by calling the page's no-argument method named in method through reflection, and optional
 * dialogs confirm or report each step.
 */
package un.adtcommons.client.rules;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import so.i18n.IntlObj;
import so.kernel.Util;
import so.kernel.client.DesktopMain;
import so.kernel.client.KVisualDocument;
import so.kernel.client.KVisualPage;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;
import so.kernel.core.interfaces.DocumentInterface;
import so.kernel.core.rules.KR_DataMandatory;
import so.swing.KOptionPane;
import so.util.DebugOutput;

public class R_ManageTableActions extends Rule {
    protected KVisualDocument vd;

    protected int add_event;

    protected int del_event;

    /**
     * upd_event, load_event and cancel_upd_event stay 0 until setUpdateEventId, setLoadEventId or
     * setCancelUpdateEventId sets them.
     */
    protected int upd_event;

    protected int load_event;
    protected int cancel_upd_event;

    /**
     * Names of no-argument page methods run by reflection after an update or cancel, and after a
     * load; null skips the call.
     */
    protected String afterUpdateMethod;

    protected String afterLoadMethod;    

    /**
     * Parallel arrays: fieldFrom names master fields and fieldTo names row fields at the same
     * index; the constructor asserts that keys and delete have the same length.
     */
    protected String fieldFrom[];

    protected String fieldTo[];

    protected String method;

    protected String dataSet;

    protected boolean attached;

    /**
     * keys[i] marks position i as a key: it must be filled before an add or update, and it is
     * compared in the duplicate check.
     */
    protected boolean keys[];
    
    /**
     * delete[i] clears master field fieldFrom[i] after a successful add, update or cancel.
     */
    protected boolean delete[];
    
    /**
     * Event id fired on the master before an add or update; null, or a value not above zero, fires
     * nothing.
     */
    protected Integer checkRule;

    /**
     * Default dialog texts, shown only when the matching show flag is true; all three show flags
     * start false.
     */
    protected String warningAddMessage = "Item already entered";

    protected boolean showWarningAddMessage;

    protected String deleteMessage = "Delete selected items?";

    protected boolean showWarningDeleteMessage;
    
    protected String warningUpdateMessage = "Update data of selected item?";
    
    protected boolean showWarningUpdateMessage;

    /**
     * Single-field form: one source and one target, with keys left null so that field becomes the
     * only key.
     */
    public R_ManageTableActions(KVisualDocument vd, int add_event,
            int del_event, boolean attached, String dataSet, String fieldFrom,
            String fieldTo, String method) {
        this(vd, add_event, del_event, attached, dataSet, new String[] { fieldFrom },
                new String[] { fieldTo }, null, method);
    }

    public R_ManageTableActions(KVisualDocument vd, int add_event,
            int del_event, boolean attached, String dataSet,
            String[] fieldFrom, String[] fieldTo, boolean keys[],
            String method) {
        this(vd, add_event, del_event, attached, dataSet, fieldFrom, fieldTo, keys, null, method);
    }

    /**
     * @param keys array for selecting keys
     * @param delete array for selecting fields you want to clear after add/update action
     */
    public R_ManageTableActions(KVisualDocument vd, int add_event,
            int del_event, boolean attached, String dataSet,
            String[] fieldFrom, String[] fieldTo, boolean keys[], boolean delete[],
            String method) {
        this(vd, add_event, del_event, attached, dataSet, fieldFrom, fieldTo, keys, delete, null, method);
    }

    /**
     * @param keys array for selecting keys
     * @param delete array for selecting fields you want to clear after add/update action
     * @param checkRule rule id will be fired to verify data
     */
    public R_ManageTableActions(KVisualDocument vd, int add_event,
            int del_event, boolean attached, String dataSet,
            String[] fieldFrom, String[] fieldTo, boolean keys[], boolean delete[], Integer checkRule,
            String method) {
        this.vd = vd;
        this.add_event = add_event;
        this.del_event = del_event;

        this.dataSet = dataSet;
        this.fieldFrom = fieldFrom;
        this.fieldTo = fieldTo;
        this.method = method;
        this.attached=attached;

        // A null keys array makes every field a key; for three fields it becomes {true, true,
        // true}.
        if (keys == null) {
            this.keys = new boolean[fieldFrom.length];

            for (int i=0; i<this.keys.length; i++)
                this.keys[i] = true;
        }
        else
            this.keys = keys;
        
        // Likewise, a null delete array clears every source field after an add, update or cancel.
        if (delete == null) {
            this.delete = new boolean[fieldFrom.length];

            for (int i=0; i<this.delete.length; i++)
                this.delete[i] = true;
        }
        else
            this.delete = delete;
        
        this.checkRule = checkRule;

        // Checked after the defaults are filled in, so a null keys or delete array always passes
        // its check.
        Util._assert(this.fieldFrom.length == this.fieldTo.length,"Wrong cardinalities between fieldFrom and fieldTo data");
        Util._assert(this.fieldFrom.length == this.keys.length,"Wrong cardinalities between fieldFrom and keys data");
        Util._assert(this.fieldFrom.length == this.delete.length,"Wrong cardinalities between fieldFrom and delete data");
    }

    protected void apply(KernelEvent e) {
        // The table page is whichever page is selected in the visual document's selected form when
        // the event arrives.
        KVisualPage vp = (KVisualPage) vd.getSelectedForm().getSelectedPage();

        DataSet master=attached?vp.getAttachedDataSet():vp.getDocument();
        SubDataSet itm = (SubDataSet) master.ds(dataSet);

        // Ids are tested in this order, so if two action ids are equal the earlier branch wins.
        if (e.getID() == add_event) {
            addEvent(master, itm);
        }
        else if (e.getID() == del_event) {
            delEvent(vp, itm);
        }
        else if (e.getID() == upd_event) {
            updEvent(vp, master, itm);
        }
        else if (e.getID() == load_event) {
            loadEvent(vp, master, itm);
        }
        else if (e.getID() == cancel_upd_event) {
            cancelUpdEvent(vp, master);
        }
        else {
            DebugOutput.warning("Unknown Event - " + e);
        }
    }

    /**
     * Scans every row and returns true at the first row whose key fields all equal the given
     * values; non-key fields are ignored. For example, with keys {true, false}, values {A, x}
     * match a row holding {A, y}. With no key flagged, equal stays false and no row matches. Key
     * values are non-null here because addEvent rejects empty keys first.
     */
    protected boolean itemExist(Object[] values, DataSet master, SubDataSet itm) {
        int total = itm.countAll();

        for (int i = 0; i < total; i++) {
            DataSet temp = (DataSet) itm.getAllAt(i);
            boolean equal = false;

            for (int j = 0; j < values.length; j++) {
                if (keys[j]) {
                    equal = values[j].equals(temp.de(fieldTo[j]).getContent());
                    
                    if (!equal)
                        break;
                }
            }
            
            if (equal)
                return true;
        }

        return false;
    }


    protected void addEvent(DataSet master, SubDataSet itm) {
        // Fires checkRule first so that any errors it sets are on the fields before they are read.
        if (checkRule != null && checkRule > 0)
            master.fire(new KernelEvent(master, checkRule));

        Object values[] = new Object[fieldFrom.length];

        for (int i = 0; i < values.length; i++) {
            DataField field = master.de(fieldFrom[i]);
            values[i] = field.getContent();
            
            // A key that is null, or a string that is blank after trim, gets a mandatory-field
            // error named by its human name, or by its field name if that is null, and the add
            // stops.
            if (keys[i] && (values[i] == null || (String.class.isInstance(values[i]) && "".equals(((String) values[i]).trim())))) {
                String name = field.getHumanName();
                
                if (name == null)
                    name = field.getName();
                
                setError(
                        field,
                        KR_DataMandatory.lng(name),
                        KernelEventConstants.DATA_VERIFY);
                return;
            }
            
            // A field already in error, for instance from checkRule, stops the add without a new
            // message.
            if (field.getErrorStatus()==DataField.ERROR)
                return;
        }

        // A duplicate is dropped; the user is told only when showWarningAddMessage is set.
        if (itemExist(values, master, itm)) {
            if (showWarningAddMessage)
                KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                        warningAddMessage, lng("Error"),
                        JOptionPane.ERROR_MESSAGE);
        }

        else {

            KSubDocument ds = (KSubDocument) itm.createDocument();

            // Values are copied and sources cleared only if the sub data set accepts the new row.
            if (itm.addDocument(ds)) {
                for (int i = 0; i < values.length; i++) {
                    ds.de(fieldTo[i]).tryToSetContent(values[i]);
                    
                    if (delete[i])
                        master.de(fieldFrom[i]).tryToSetContent(null);
                }
            }
        }
    }

    protected void delEvent(KVisualPage vp, SubDataSet itm) {
        int[] selectedRows = new int[0];

        // Gets the table by calling the page method named in method. A missing method becomes a
        // RuntimeException, while any other failure is printed and leaves the selection empty.
        try {
            JTable table = (JTable) vp.getClass().getMethod(method,null).invoke(
                    vp, null);

            selectedRows = table.getSelectedRows();
        } 
        catch (NoSuchMethodException e) {
            throw new RuntimeException("Delete Method not found: " + method, e);
        } 
        catch (Exception ex) {
            ex.printStackTrace();
        }

        // With the delete warning off, an empty selection, or a failed lookup, deletes nothing.
        if ((selectedRows==null || selectedRows.length < 1) && showWarningDeleteMessage) {
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                    lng("No items selected"), lng("Error"),
                    JOptionPane.ERROR_MESSAGE);
        }
        else {
            int i=0;

            // With the warning off, i stays 0, which equals JOptionPane.OK_OPTION, so deletion
            // runs without asking.
            if (showWarningDeleteMessage)
                i = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),
                    deleteMessage, lng("Confirmation"),
                    JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

            if (i == JOptionPane.OK_OPTION) {
                // Walks the selection from the highest index down, so any shift caused by a
                // removal only touches rows already handled; rows {1, 3} delete 3 and then 1.
                for (int index = selectedRows.length - 1; index >= 0; index--)
                    itm.deleteDocument((DocumentInterface)itm
                            .getAllAt(selectedRows[index]));
            }
        }
    }
    
    public void setUpdateEventId(int upd_event) {
        this.upd_event = upd_event;
    }
    
    public void setAfterUpdateMethod(String afterUpdateMethod) {
        this.afterUpdateMethod = afterUpdateMethod;
    }

    public void setLoadEventId(int load_event) {
        this.load_event = load_event;
    }
    
    public void setAfterLoadMethod(String afterLoadMethod) {
        this.afterLoadMethod = afterLoadMethod;
    }
    
    public void setCancelUpdateEventId(int cancel_upd_event) {
        this.cancel_upd_event = cancel_upd_event;
    }

    public boolean isShowWarningUpdatedMessage() {
        return showWarningUpdateMessage;
    }
    
    public void setWarningUpdateMessage(String warningUpdateMessage) {
        this.warningUpdateMessage = warningUpdateMessage;
    }

    /**
     * Returns the row at the table's selected index, or null when nothing is selected or the table
     * lookup failed. The table row index is used directly as the position in itm.
     */
    protected DataSet getSelectedRow(KVisualPage vp, SubDataSet itm) {
        DataSet item = null;
        int selectedRowIndex= -1;

        try {
            JTable table = (JTable) vp.getClass().getMethod(method,null).invoke(
                    vp, null);

            selectedRowIndex = table.getSelectedRow();
        } 
        catch (NoSuchMethodException e) {
            throw new RuntimeException("Update Method not found: " + method, e);
        } 
        catch (Exception ex) {
            ex.printStackTrace();
        }

        if (selectedRowIndex != -1) {
            item = (DataSet) itm.getAllAt(selectedRowIndex);
        }
        
        return item;
    }

    /**
     * Copies each row field fieldTo[i] into master field fieldFrom[i], the reverse of an add, then
     * runs afterLoadMethod. With no selection it always reports an error, whatever the warning
     * flags.
     */
    protected void loadEvent(KVisualPage vp, DataSet master, SubDataSet itms) {
        DataSet selectedRow = getSelectedRow(vp, itms);
        
        if (selectedRow == null) {
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                    lng("No items selected"), lng("Error"),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        else {
           for (int i=0; i<fieldFrom.length; i++)
               master.de(fieldFrom[i]).tryToSetContent(selectedRow.de(fieldTo[i]).getContent());
        }

        if (afterLoadMethod != null) {
            try {
                vp.getClass().getMethod(afterLoadMethod,null).invoke(
                        vp, null);
            }
            catch (NoSuchMethodException e) {
                throw new RuntimeException("afterLoadMethod method not found: "
                        + afterLoadMethod, e);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Clears the delete-flagged master fields without touching any row, then runs
     * afterUpdateMethod as a successful update does.
     */
    private void cancelUpdEvent(KVisualPage vp, DataSet master) {
        for (int i = 0; i < delete.length; i++) {
            if (delete[i])
                master.de(fieldFrom[i]).tryToSetContent(null);
        }
        
        if (afterUpdateMethod != null) {
            try {
                vp.getClass().getMethod(afterUpdateMethod,null).invoke(
                        vp, null);
            }
            catch (NoSuchMethodException e) {
                throw new RuntimeException(
                        "afterUpdateMethod method not found: "
                                + afterUpdateMethod, e);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    protected void updEvent(KVisualPage vp, DataSet master, SubDataSet itm) {
        DataSet selectedRow = getSelectedRow(vp, itm);
        
        // A missing selection is reported only when the update warning is on.
        if (selectedRow == null) {
            if (showWarningUpdateMessage)
                KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                    lng("No items selected for update"), lng("Error"),
                    JOptionPane.ERROR_MESSAGE);
            
            return;
        }
        
        // 0 is JOptionPane.OK_OPTION, so with the warning off the update proceeds without a
        // dialog.
        int result = 0;
        
        if (showWarningUpdateMessage)
            result = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),
                warningUpdateMessage, lng("Confirmation"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        
        if (result == JOptionPane.OK_OPTION) {
            // Same checks as addEvent but without the duplicate check; the values overwrite the
            // selected row in place.
            if (checkRule != null && checkRule > 0)
                master.fire(new KernelEvent(master, checkRule));

            Object values[] = new Object[fieldFrom.length];

            for (int i = 0; i < values.length; i++) {
                DataField field = master.de(fieldFrom[i]);
                values[i] = field.getContent();
                
                if (keys[i] && (values[i] == null || (String.class.isInstance(values[i]) && "".equals(((String) values[i]).trim())))) {
                    String name = field.getHumanName();
                    
                    if (name == null)
                        name = field.getName();
                    
                    setError(field,
                            KR_DataMandatory.lng(name),
                            KernelEventConstants.DATA_VERIFY);
                    return;
                }
                
                if (field.getErrorStatus()==DataField.ERROR)
                    return;
            }
            
            for (int i = 0; i < values.length; i++) {
                selectedRow.de(fieldTo[i]).tryToSetContent(values[i]);
                
                if (delete[i])
                    master.de(fieldFrom[i]).tryToSetContent(null);
            }
    
            // Runs only after the row was written; a failed validation above returns before it.
            if (afterUpdateMethod != null) {
                try {
                    vp.getClass().getMethod(afterUpdateMethod,null).invoke(
                            vp, null);
                }
                catch (NoSuchMethodException e) {
                    throw new RuntimeException(
                            "afterUpdateMethod method not found: "
                                    + afterUpdateMethod, e);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public void setShowWarningAddMessage(boolean showAddMessage) {
        this.showWarningAddMessage = showAddMessage;
    }

    public boolean isShowWarningAddMessage() {
        return showWarningAddMessage;
    }

    public void setWarningAddMessage(String warningMessage) {
        this.warningAddMessage = warningMessage;
    }

    public void setShowWarningDeleteMessage(boolean showRemMessage) {
        this.showWarningDeleteMessage = showRemMessage;
    }

    public String getWarningAddMessage() {
        return warningAddMessage;
    }

    public String getDeleteMessage() {
        return deleteMessage;
    }

    public void setDeleteMessage(String deleteMessage) {
        this.deleteMessage = deleteMessage;
    }

    public boolean isShowWarningDeleteMessage() {
        return showWarningDeleteMessage;
    }
    
    /**
     * Looks up property through IntlObj under the un.adtcommons name.
     */
    public static String lng(String property) {
        return IntlObj.createMessage("un.adtcommons", property);
    }

    /**
     * Passes each default message text through lng and discards the results.
     */
    public static void languageConstant() {
        lng("Item already entered");
        lng("Delete selected items?");
        lng("Update data of selected item?");
    }

}
