/*
 * Starts the client on the Swing event thread, logs the user in, then builds a declaration
 * document and its page. open() names and seeds a few fields, ties the country code to its name
 * through a connector rule, and registers one table-actions rule for four event ids.
 * DeclarationPage lays out the controls and the item table, and its buttons and popup items fire
 * those ids on the document. The rule copies the FORM fields into ITEMS rows and reaches the
 * page's getItemsTable and refreshItems by name. ItemColumns gives the table its headers and row
 * count.
 */
package example;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import so.kernel.client.DesktopMain;
import so.kernel.client.KVisualDocument;
import so.kernel.client.LoginDialog;
import so.kernel.client.elf.ElfField;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;

import un.adtcommons.client.desktop.EnhancedLoginDialogSkin;
import un.adtcommons.client.ems.ScanFileFilter;
import un.adtcommons.client.ems.ScanFileList;
import un.adtcommons.client.menu.ItemPopupMenu;
import un.adtcommons.client.menu.MenuHelper;
import un.adtcommons.client.rules.KR_HTConnector;
import un.adtcommons.client.rules.R_ManageTableActions;
import un.adtcommons.client.swing.AsycudaTableModel;
import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.swing.NullableSpinner;
import un.adtcommons.client.swing.NumberTableCellRenderer;
import un.adtcommons.client.swing.TextTableCellRenderer;
import un.adtcommons.client.swing.VisualFacetNullableSpinner;
import un.adtcommons.client.swing.VisualFacetSpinner;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.kernel.core.KDocument;

/**
 * Does the host's part: opens the desktop and the login dialog, then shows a declaration in one
 * page made of the library's components.
 */
public class Example {

	/**
	 * Event ids shared by open(), which registers the table-actions rule for them, and by the
	 * page's buttons and popup items, which fire them; they must stay distinct.
	 */
	static final int ADD = 101, DELETE = 102, UPDATE = 103, LOAD = 104;

	/** Item fields of the form, and the row fields they are copied to. */
	static final String[] FORM = { "ITEM_CODE", "ITEM_DESCRIPTION", "ITEM_QUANTITY", "ITEM_PACKAGES", "ITEM_DATE" };
	/**
	 * Parallel to FORM by position: FORM[i] is copied into ROW[i], so ITEM_QUANTITY lands in
	 * QUANTITY. ROW also gives the table model its fields, so both arrays and ItemColumns.NAMES
	 * keep the same five-entry order.
	 */
	static final String[] ROW = { "CODE", "DESCRIPTION", "QUANTITY", "PACKAGES", "DATE" };

	public static void main(String[] args) {
		// The description column of the country table in French.
		System.setProperty("Client.COUNTRY.NAME_fr", "NAME_FR");
		// The desktop and the dialog are Swing components, so they are built on the event dispatch
		// thread and not on the main thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				DesktopMain desktop = new DesktopMain("Customs client", Locale.ENGLISH, Locale.FRENCH);
				desktop.setSize(1000, 820);
				desktop.setVisible(true);
				LoginDialog login = new LoginDialog(desktop, new EnhancedLoginDialogSkin());
				login.setVisible(true);
				// Checked right after the dialog is shown; without a login the process exits and
				// no document is opened.
				if (!login.isLoggedIn()) {
					System.exit(0);
				}
				open();
			}
		});
	}

	static KVisualDocument open() {
		// The false flag makes KDocument.isUsingAref report false for this document, which matches
		// the historized connector rule added below.
		KDocument doc = new KDocument("DECLARATION", false);
		doc.openTransaction();
		doc.de("EMAIL").setHumanName("Email");
		doc.de("ITEM_CODE").setHumanName("Item code");
		// ITEM_DATE starts at the current date and time, so the form's date already has a value
		// before any item is added.
		doc.de("ITEM_DATE").tryToSetContent(new Date());
		// The connector gets the COUNTRY reference name, the CODE and NAME columns and the
		// COUNTRY_NAME field, and is attached for the DATA_VERIFY event of COUNTRY; the page shows
		// COUNTRY_NAME only as a label.
		doc.de("COUNTRY").addRule(new KR_HTConnector(doc, "COUNTRY", 0, "CODE", doc.de("COUNTRY_NAME"), "NAME"),
				KernelEventConstants.DATA_VERIFY);

		KVisualDocument vd = new KVisualDocument(doc, "Declaration", new DeclarationPage());
		// Each boolean array has one entry per FORM field, in FORM order; "getItemsTable" names
		// DeclarationPage's getter for the table the rule works on.
		R_ManageTableActions actions = new R_ManageTableActions(vd, ADD, DELETE, false, "ITEMS", FORM, ROW,
				new boolean[] { true, false, false, false, false }, new boolean[] { true, true, false, true, false },
				"getItemsTable");
		actions.setUpdateEventId(UPDATE);
		actions.setLoadEventId(LOAD);
		// Names DeclarationPage.refreshItems, which refires the table model so edited row values
		// are drawn again.
		actions.setAfterUpdateMethod("refreshItems");
		actions.setShowWarningAddMessage(true);
		actions.setShowWarningDeleteMessage(true);
		// One rule instance serves all four ids, so it is added once per id; an id left out here
		// would leave its button firing an event that no rule handles.
		for (int event : new int[] { ADD, DELETE, UPDATE, LOAD }) {
			doc.addRule(actions, event);
		}
		return vd;
	}

	/**
	 * The declaration page: declarant, country lookup, items with their table, scanned documents.
	 */
	public static class DeclarationPage extends AWVisualTemplate {

		private static final long serialVersionUID = 1L;

		/**
		 * Null until initVisualPage runs with a document attached; every later run replaces it
		 * with a new table.
		 */
		private KTable itemsTable;

		public DeclarationPage() {
			super(null, 800, 620);
		}

		public JTable getItemsTable() {
			return itemsTable;
		}

		/**
		 * Shows the rows' values again, after an update.
		 */
		public void refreshItems() {
			((AsycudaTableModel) itemsTable.getModel()).fireTableDataChanged();
		}

		/**
		 * Builds the controls once the document is attached, and again on every reinit.
		 */
		public void initVisualPage() {
			// The superclass setup runs first; with no document nothing is laid out, and
			// getItemsTable keeps returning the previous table or null.
			super.initVisualPage();
			final KDocument doc = (KDocument) getDocument();
			if (doc == null) {
				return;
			}
			addTitleStripeAndFlag(0, 0, 780, 24, "Declaration");
			add(20, 45, 100, 22, "Declarant");
			addFacetText(field(130, 45, 250), doc.de("DECLARANT"), "Text");
			add(400, 45, 70, 22, "Email");
			addFacetEmail(field(480, 45, 290), doc.de("EMAIL"), "Text");
			add(20, 75, 100, 22, "Country");
			addFacetHistorize(field(130, 75, 250), doc.de("COUNTRY"), "COUNTRY", "country");
			add(400, 75, 70, 22, "Name");
			addFacetLabel(field(480, 75, 290), doc.de("COUNTRY_NAME"));

			add(20, 135, 90, 22, "Item code");
			addFacetText(field(110, 135, 100), doc.de("ITEM_CODE"), "Text");
			add(230, 135, 90, 22, "Description");
			addFacetText(field(320, 135, 200), doc.de("ITEM_DESCRIPTION"), "Text");
			add(540, 135, 70, 22, "Quantity");
			// Starts at 1 and stays within 0 to 9999, in steps of 1.
			JSpinner quantity = new JSpinner(new SpinnerNumberModel(1, 0, 9999, 1));
			quantity.setBounds(calculateNewX(620), calculateNewY(135), 80, 22);
			addVisualFacet(new VisualFacetSpinner(doc.de("ITEM_QUANTITY"), quantity), true);
			add(540, 165, 70, 22, "Packages");
			// The model allows 1 to 999; setting null next makes the editor start empty, and the
			// first arrow press from there gives 1, the minimum.
			NullableSpinner packages = new NullableSpinner(new SpinnerNumberModel(1, 1, 999, 1));
			packages.setValue(null);
			packages.setBounds(calculateNewX(620), calculateNewY(165), 80, 22);
			addVisualFacet(new VisualFacetNullableSpinner(doc.de("ITEM_PACKAGES"), packages), true);

			// Each button fires its event id on the document, where the rule registered in open()
			// reacts.
			add(20, 165, 90, 24, button("Add", ADD, doc), "Add the item to the table");
			add(115, 165, 90, 24, button("Delete", DELETE, doc), "Delete the selected items");
			add(210, 165, 90, 24, button("Update", UPDATE, doc), "Update the selected item");
			add(305, 165, 90, 24, button("Load", LOAD, doc), "Load the selected item into the form");

			final KNumberedSubDataSet items = (KNumberedSubDataSet) doc.ds("ITEMS");
			// Column 1, headed "Item", is given both the CODE and the DESCRIPTION field of a row.
			Map<Integer, List<String>> joined = Collections.singletonMap(1, Arrays.asList("CODE", "DESCRIPTION"));
			final AsycudaTableModel model = new AsycudaTableModel(new ItemColumns(items), items, ROW, joined);
			// Any property change on ITEMS refires the whole table, so its row count and values
			// are read again.
			items.addPropertyChangeListener(new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent event) {
					model.fireTableDataChanged();
				}
			});
			itemsTable = new KTable(new Font("Arial", Font.BOLD, 12), 20, true);
			itemsTable.setModel(model);
			// Columns 0, 2 and 3 hold the code, quantity and packages; the two numbers use the NMU
			// format, while column 4 is declared as Date in ItemColumns.getColumnClass.
			itemsTable.getColumnModel().getColumn(0).setCellRenderer(new TextTableCellRenderer("Text"));
			itemsTable.getColumnModel().getColumn(2).setCellRenderer(new NumberTableCellRenderer("NMU"));
			itemsTable.getColumnModel().getColumn(3).setCellRenderer(new NumberTableCellRenderer("NMU"));
			// One width per column in model order: 80 for the code, 300 for the item text and 100
			// for each of the other three.
			itemsTable.customizeTable(new int[] { 80, 300, 100, 100, 100 }, null);
			// addMenuItem gives the same answer for every item, so Load and Delete both appear
			// only while at least one row is selected.
			itemsTable.addMouseListener(new ItemPopupMenu(new MenuHelper() {
				public boolean addMenuItem(MouseEvent event, JMenuItem item, int index) {
					return itemsTable.getSelectedRowCount() > 0;
				}
			}, new JMenuItem[] { menuItem("Load", LOAD, doc), menuItem("Delete", DELETE, doc) }));
			add(20, 200, 760, 190, new JScrollPane(itemsTable));

			ScanFileList files = new ScanFileList();
			files.getControler().setFileFilter(new ScanFileFilter());
			// The list gets a ScanFileFilter, the filter whose type and size rules
			// ScanFileFilterTest checks on a KFileList.
			add(calculateNewX(20), calculateNewY(430), 500, 120, files, "Scanned documents");
		}

		/**
		 * Borders are added only when a document is attached, matching the early return in
		 * initVisualPage.
		 */
		public void initVisualControlsI18n() {
			if (getDocument() != null) {
				addTitledBorder(10, 28, 780, 80, "Declarant");
				addTitledBorder(10, 115, 780, 285, "Items");
				addTitledBorder(10, 410, 780, 150, "Scanned documents");
			}
		}

		/**
		 * Adds an empty ElfField of the page's 22-pixel field height at the given place and
		 * returns it for a facet to bind.
		 */
		private ElfField field(int x, int y, int width) {
			ElfField field = new ElfField();
			add(x, y, width, 22, field);
			return field;
		}

		private static JButton button(String text, int event, KDocument doc) {
			JButton button = new JButton(text);
			button.addActionListener(firing(event, doc));
			return button;
		}

		private static JMenuItem menuItem(String text, int event, KDocument doc) {
			JMenuItem item = new JMenuItem(text);
			item.addActionListener(firing(event, doc));
			return item;
		}

		/**
		 * Builds a new KernelEvent on every action, with the document as source and the given id.
		 */
		private static ActionListener firing(final int event, final KDocument doc) {
			return new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doc.fire(new KernelEvent(doc, event));
				}
			};
		}
	}

	/**
	 * The item table's columns and rows; the values are read from the rows' fields.
	 */
	static class ItemColumns extends AbstractTableModel {

		private static final long serialVersionUID = 1L;

		/**
		 * One header per entry of ROW, in the same order.
		 */
		private static final String[] NAMES = { "Code", "Item", "Quantity", "Packages", "Date" };

		private final KNumberedSubDataSet items;

		ItemColumns(KNumberedSubDataSet items) {
			this.items = items;
		}

		/**
		 * The count comes from countAll on the sub data set, so the table follows its size.
		 */
		public int getRowCount() {
			return items.countAll();
		}

		public int getColumnCount() {
			return NAMES.length;
		}

		public String getColumnName(int column) {
			return NAMES[column];
		}

		public Class<?> getColumnClass(int column) {
			// Only column 4, the date, has a specific class; every other column is a plain Object.
			return column == 4 ? Date.class : Object.class;
		}

		public Object getValueAt(int row, int column) {
			throw new UnsupportedOperationException("The values are read from the rows' fields");
		}
	}
}
