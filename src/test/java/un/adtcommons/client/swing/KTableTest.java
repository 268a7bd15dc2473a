/*
 * Checks how KTable paints cells. Rows 0 and 1 get different light backgrounds with a matching
 * matte border, and the selected row gets a dark one with white text. Outer columns get one pixel
 * more side inset than inner ones. A RendererModifier that recolours a cell wins over the row
 * colours, and that cell loses the matte border; customizeTable applies widths and alignments to
 * the columns.
 */
package un.adtcommons.client.swing;

import static org.junit.Assert.*;
import static un.adtcommons.client.swing.PatternTableCellRendererTest.edt;

import java.awt.*;
import java.util.*;

import javax.swing.*;
import javax.swing.border.MatteBorder;
import javax.swing.table.*;

import org.junit.*;

public class KTableTest {

	/**
	 * Expected backgrounds of rows 0, 1 and 2, the last being the selected row in the first test.
	 */
	private final Color[] rows = { new Color(204, 200, 250), new Color(237, 243, 254), new Color(0, 0, 0x6F) };
	private final Date day = new GregorianCalendar(2024, 2, 5).getTime();
	private KTable table;

	private void show(Date... days) {
		// Column 2 reports Date as its class, which makes getCellRenderer pick the date renderer.
		table.setModel(new DefaultTableModel(new Object[][] { { "a", "b", days[0] }, { "c", "d", days[1] }, { "e", "f", days[2] } }, new Object[] { "A", "B", "C" }) {
			public Class<?> getColumnClass(int column) {
				return column == 2 ? Date.class : Object.class;
			}
		});
	}

	@Before
	public void setUp() throws Throwable {
		edt(new Runnable() {
			public void run() {
				table = new KTable(new Font("Arial", Font.BOLD, 12), 20, true);
				show(day, day, day);
			}
		});
	}

	private JComponent cell(int row, int column) {
		return (JComponent) table.prepareRenderer(table.getCellRenderer(row, column), row, column);
	}

	@Test
	public void paintsRowsAndSelectionAndSizesTheHeader() throws Throwable {
		edt(new Runnable() {
			public void run() {
				table.setRowSelectionInterval(2, 2);
				// The table's own foreground is ignored: unselected cells use the Table.foreground
				// colour from the look and feel.
				table.setForeground(Color.GREEN);
				for (int r = 0; r < 3; r++) {
					for (int c = 0; c < 3; c++) {
						JComponent x = cell(r, c);
						assertEquals(rows[r], x.getBackground());
						assertEquals(r == 2 ? Color.WHITE : UIManager.getColor("Table.foreground"), x.getForeground());
						// Insets are 1 above and below and 5 at the sides, widened to 6 on the
						// left of column 0 and on the right of column 2.
						assertEquals(new Insets(1, c == 0 ? 6 : 5, 1, c == 2 ? 6 : 5), x.getInsets());
						assertEquals(rows[r], ((MatteBorder) x.getBorder()).getMatteColor());
					}
				}
				assertTrue(table.getCellRenderer(0, 2) instanceof DateTableCellRenderer);
				table.setSize(new Dimension(400, 100));
				// Once the table has a size, the header's preferred height comes out at 28.
				assertEquals(28, table.getTableHeader().getPreferredSize().height);
			}
		});
	}

	@Test
	public void cellsMarkedByTheirRendererKeepTheirColours() throws Throwable {
		edt(new Runnable() {
			public void run() {
				table = new KTable(new RendererModifier() {
					public void modify(Component c, JTable t, Object value, boolean s, boolean f, int row, int column) {
						if (((Date) value).before(day)) {
							c.setBackground(new Color(61, 128, 223));
							c.setForeground(Color.YELLOW);
						}
					}
				});
				// Only row 1 holds a date before day, so only that cell is recoloured by the
				// modifier.
				show(day, new GregorianCalendar(2024, 2, 4).getTime(), day);
				table.setRowSelectionInterval(1, 1);
				// The first pass checks the cell while it is selected, the second after the
				// selection is cleared; the modifier's colours stand in both.
				for (int i = 0; i < 2; i++) {
					JComponent x = cell(1, 2);
					assertEquals(new Color(61, 128, 223), x.getBackground());
					assertEquals(Color.YELLOW, x.getForeground());
					assertFalse(x.getBorder() instanceof MatteBorder);
					table.clearSelection();
				}
				assertEquals(rows[0], cell(0, 2).getBackground());
			}
		});
	}

	@Test
	public void customizeTableSetsWidthsAndAlignments() throws Throwable {
		edt(new Runnable() {
			public void run() {
				TextTableCellRenderer text = new TextTableCellRenderer("Text");
				TableColumnModel cm = table.getColumnModel();
				cm.getColumn(1).setCellRenderer(text);
				table.customizeTable(new int[] { 80, 120, 0 }, new int[] { JLabel.LEFT, JLabel.CENTER, JLabel.LEFT });
				assertEquals(80, cm.getColumn(0).getPreferredWidth());
				// Column 0 gets its preferred width of 80, a minimum of 10, and resizing turned
				// off.
				assertEquals(10, cm.getColumn(0).getMinWidth());
				assertFalse(cm.getColumn(0).getResizable());
				// A width of 0 sets both the preferred and the minimum width to 0.
				assertEquals(0, cm.getColumn(2).getPreferredWidth() + cm.getColumn(2).getMinWidth());
				// The alignment reaches the TextTableCellRenderer set on column 1.
				assertEquals(JLabel.CENTER, text.getHorizontalAlignment());
			}
		});
	}
}
