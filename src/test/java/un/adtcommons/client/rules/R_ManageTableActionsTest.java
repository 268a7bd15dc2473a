/*
 * Drives R_ManageTableActions through a document whose rule reacts to five event ids: add, delete,
 * update, load and cancel update. Add copies CODE and QTY into a new ITEMS row, and load copies
 * the selected table row back. Update writes the fields into that row, and delete removes the
 * selected rows. Events are fired on the event thread because the rule may show a modal dialog,
 * which fire answers from the test thread.
 */
package un.adtcommons.client.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

import so.kernel.client.KVisualDocument;
import so.kernel.client.KVisualPage;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.SubDataSet;
import un.kernel.core.KDocument;

public class R_ManageTableActionsTest {

	/**
	 * Ids 11 to 15 are consecutive, so the constructor can register the rule for each of them with
	 * one loop; OK is the answer given to dialogs.
	 */
	static final int ADD = 11, DEL = 12, UPD = 13, LOAD = 14, CANCEL = 15, OK = JOptionPane.OK_OPTION;

	public static class Page extends KVisualPage {
		final JTable table = new JTable(new DefaultTableModel(4, 1));
		String log = "";

		public JTable table() {
			return table;
		}

		public void loaded() {
			log += "L";
		}

		public void updated() {
			log += "U";
		}
	}

	private final KDocument doc = new KDocument("D", false);
	private final DataField code = doc.de("CODE"), qty = doc.de("QTY");
	private final SubDataSet items = (SubDataSet) doc.ds("ITEMS");
	private final Page page = new Page();
	/**
	 * The last argument matches the name of the page's table() method; select() sets that table's
	 * selection before load, update and delete.
	 */
	private final R_ManageTableActions rule = new R_ManageTableActions(new KVisualDocument(doc, "T", page), ADD, DEL,
			false, "ITEMS", new String[] { "CODE", "QTY" }, new String[] { "C", "Q" }, new boolean[] { true, false },
			new boolean[] { true, false }, "table");
	private volatile boolean done;

	public R_ManageTableActionsTest() {
		rule.setUpdateEventId(UPD);
		rule.setLoadEventId(LOAD);
		rule.setCancelUpdateEventId(CANCEL);
		rule.setAfterLoadMethod("loaded");
		rule.setAfterUpdateMethod("updated");
		for (int id = ADD; id <= CANCEL; id++)
			doc.addRule(rule, id);
		// The mandatory message shows the human name; when it is null the field name CODE is used
		// instead, as emptyKeyIsMandatory checks.
		code.setHumanName("Code");
	}

	/** Fires the event on the event thread; returns the message of the dialog it opened (answered), or null. */
	private String fire(final int id, final int answer) throws Exception {
		// Reset before queuing, so the polling loop below stops only once this event has been
		// handled.
		done = false;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					doc.fire(new KernelEvent(doc, id));
				} finally {
					done = true;
				}
			}
		});
		String shown = null;
		// Polls every 10 ms for at most 500 rounds, about five seconds; only the first showing
		// dialog is read and answered, because shown is no longer null after it.
		for (int i = 0; i < 500 && !done; i++, Thread.sleep(10))
			for (Window w : Window.getWindows())
				if (shown == null && w.isShowing() && w instanceof JDialog) {
					// Takes the first child of the dialog's content pane as the JOptionPane;
					// setting its value closes the dialog and hands the answer back to the rule.
					final JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
					shown = (String) pane.getMessage();
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							pane.setValue(answer);
						}
					});
				}
		return shown;
	}

	private String add(Object c, Object q) throws Exception {
		code.tryToSetContent(c);
		qty.tryToSetContent(q);
		return fire(ADD, OK);
	}

	/**
	 * Concatenates one field over every ITEMS row, so two rows A and D give "AD".
	 */
	private String rows(String field) {
		String s = "";
		for (int i = 0; i < items.countAll(); i++)
			s += items.getAllAt(i).de(field).getContent();
		return s;
	}

	private void select(int... rows) {
		page.table.clearSelection();
		for (int r : rows)
			page.table.addRowSelectionInterval(r, r);
	}

	@Test
	public void addLoadUpdateCancelDelete() throws Exception {
		// After the add, the row holds A and 1, CODE is cleared and QTY keeps 1. Load puts A back,
		// update stores 5 and clears CODE, and cancel clears CODE again; LOG reads LUU because
		// cancel also calls the after-update method.
		add("A", 1);
		assertEquals("A1", rows("C") + rows("Q"));
		assertEquals(null + "1", "" + code.getContent() + qty.getContent());
		select(0);
		fire(LOAD, OK);
		assertEquals("A", code.getContent());
		qty.tryToSetContent(5);
		fire(UPD, OK);
		assertEquals("A5", rows("C") + rows("Q"));
		assertNull(code.getContent());
		code.tryToSetContent("B");
		fire(CANCEL, OK);
		assertEquals(null + "5", "" + code.getContent() + qty.getContent());
		assertEquals("LUU", page.log);
		fire(DEL, OK);
		assertEquals(0, items.countAll());
	}

	@Test
	public void duplicateKeyAddsNothing() throws Exception {
		add("A", 1);
		// A second A is refused; with no add warning set, no dialog opens and fire returns null.
		assertNull(add("A", 2));
		rule.setShowWarningAddMessage(true);
		assertEquals("Item already entered", fire(ADD, OK));
		assertEquals("A1", rows("C") + rows("Q"));
		assertEquals("A", code.getContent());
	}

	@Test
	public void emptyKeyIsMandatory() throws Exception {
		// A blank code counts as empty and is reported on the CODE field instead of adding a row.
		add(" ", 1);
		assertEquals("Code is mandatory", code.getErrorMessage());
		code.setHumanName(null);
		add(null, 1);
		assertEquals("CODE is mandatory", code.getErrorMessage());
		code.tryToSetContent("A");
		// An error on QTY also blocks the add, even though CODE is filled.
		qty.setError("wrong");
		fire(ADD, OK);
		assertEquals(0, items.countAll());
	}

	@Test
	public void nothingSelected() throws Exception {
		add("A", 1);
		// Without the warning flags, delete and update do nothing and show nothing, while load
		// reports the empty selection; none of them calls the page methods.
		assertNull(fire(DEL, OK));
		assertNull(fire(UPD, OK));
		assertEquals("No items selected", fire(LOAD, OK));
		rule.setShowWarningDeleteMessage(true);
		assertEquals("No items selected", fire(DEL, OK));
		assertEquals("A", rows("C"));
		assertEquals("", page.log);
	}

	@Test
	public void deletesTheSelectedRowsFromTheHighestIndexAfterConfirmation() throws Exception {
		for (String c : new String[] { "A", "B", "C", "D" })
			add(c, 1);
		rule.setShowWarningDeleteMessage(true);
		select(1, 2);
		// Cancel leaves all four rows, and OK removes B and C; deleting index 2 before index 1
		// keeps B at index 1 until it goes.
		assertEquals("Delete selected items?", fire(DEL, JOptionPane.CANCEL_OPTION));
		assertEquals("ABCD", rows("C"));
		fire(DEL, OK);
		assertEquals("AD", rows("C"));
	}
}
