/*
 * Checks AsycudaTableModel, which lays a sub data set over a delegate TableModel. The text of
 * column 1 joins the CODE, NOTE and DATE fields of the row's sub document with spaces. Other
 * columns read the delegate, and where the delegate throws, they read the field named for that
 * column in the names array. With a TableSorter as the delegate, each view row is read from the
 * sub document of its model row.
 */
package un.adtcommons.client.swing;

import static org.junit.Assert.*;

import java.util.*;

import javax.swing.table.*;

import org.junit.*;

import so.i18n.Translator;
import so.kernel.core.*;
import so.util.TableSorter;

public class AsycudaTableModelTest {

	private final Locale was = Translator.getTranslator().getCurrentLocale();
	private final KNumberedSubDataSet sds = new KNumberedSubDataSet("ITEMS", null);
	/**
	 * Only column 1 is joined, and the list gives its fields in the order they appear in the text.
	 */
	private final Map<Integer, List<String>> joined = Collections.singletonMap(1, Arrays.asList("CODE", "NOTE", "DATE"));

	public AsycudaTableModelTest() {
		Translator.getTranslator().setCurrentLocale(Locale.ENGLISH);
		// Month 2 is March in GregorianCalendar, shown as 05/03/2024 in the English locale set
		// just above.
		row("A1", "Shirts", new GregorianCalendar(2024, 2, 5).getTime());
		row("B2", null, null);
	}

	@After
	public void restore() {
		Translator.getTranslator().setCurrentLocale(was);
	}

	private void row(Object... values) {
		KSubDocument doc = sds.createDocument();
		for (int i = 0; i < 3; i++) {
			doc.de(joined.get(1).get(i)).tryToSetContent(values[i]);
		}
		sds.addDocument(doc);
	}

	/** Column 2 throws in the delegate, like the example's columns that read nothing themselves. */
	private static TableModel delegate() {
		return new DefaultTableModel(new Object[][] { { "d0", "d1", "d2" }, { "e0", "e1", "e2" } }, new Object[] { "Code", "Item", "Note" }) {
			public Object getValueAt(int row, int column) {
				if (column == 2) {
					throw new UnsupportedOperationException();
				}
				return super.getValueAt(row, column);
			}
		};
	}

	@Test
	public void joinsTheRowFieldsAndReadsTheOtherColumnsFromTheDelegateOrByName() {
		AsycudaTableModel m = new AsycudaTableModel(delegate(), sds, new Object[] { "CODE", null, "NOTE" }, joined);
		assertEquals("A1 Shirts 05/03/2024", m.getValueAt(0, 1));
		// Null fields become empty text, so B2 is followed by two spaces.
		assertEquals("B2  ", m.getValueAt(1, 1));
		assertEquals(String.class, m.getColumnClass(1));
		assertFalse(m.isCellEditable(0, 1));
		assertEquals("e0", m.getValueAt(1, 0));
		assertEquals(Object.class, m.getColumnClass(0));
		assertTrue(m.isCellEditable(0, 0));
		assertEquals("Shirts", m.getValueAt(0, 2));
		// Column 2 falls back to NOTE, which is null in row 1, giving null rather than empty text.
		assertNull(m.getValueAt(1, 2));
	}

	@Test
	public void editsReachTheDelegateAndSortedRowsReadTheirOwnSubDocument() {
		TableSorter sorter = new TableSorter(delegate());
		AsycudaTableModel m = new AsycudaTableModel(sorter, sds, new Object[] { "CODE", null, "NOTE" }, joined);
		// After sorting on column 0, editing view row 0 to z0 moves that row last, so view row 0
		// then holds e0, which is model row 1 and reads B2.
		sorter.sortByColumn(0);
		m.setValueAt("z0", 0, 0);
		assertEquals("z0", m.getValueAt(1, 0));
		assertEquals("B2  ", m.getValueAt(0, 1));
		assertEquals("A1 Shirts 05/03/2024", m.getValueAt(1, 1));
		assertEquals("Shirts", m.getValueAt(1, 2));
	}

	@Test
	public void sorterIsReallocatedOnceOnTheFirstReadAndNoNamesGiveNull() {
		final int[] calls = { 0 };
		TableSorter sorter = new TableSorter(delegate()) {
			public void reallocateIndexes() {
				calls[0]++;
				super.reallocateIndexes();
			}
		};
		// Without a names array, a column whose delegate throws gives null, and the sorter's
		// indexes are built on the first read only.
		AsycudaTableModel m = new AsycudaTableModel(sorter, sds, joined);
		assertEquals("e0", m.getValueAt(1, 0));
		assertEquals("d0", m.getValueAt(0, 0));
		assertNull(m.getValueAt(0, 2));
		assertEquals(1, calls[0]);
	}
}
