/*
 * Checks the date, number and text renderers, two of each, against one table. Renderer i is used
 * on column i / 2, so each pair shares a column. Each renderer must format the value and take the
 * table's normal or selection colours. It must also pad by 5 on every side and show null or blank
 * values as empty text. The locale is English during each test and is restored afterwards.
 */
package un.adtcommons.client.swing;

import static org.junit.Assert.*;

import java.awt.*;
import java.lang.reflect.InvocationTargetException;
import java.text.*;
import java.util.*;

import javax.swing.*;
import javax.swing.table.*;

import org.junit.*;

import so.i18n.Translator;

public class PatternTableCellRendererTest {

	private final Locale was = Translator.getTranslator().getCurrentLocale();
	private JTable table;
	private TableCellRenderer[] renderers;

	/**
	 * Rethrows the cause of an InvocationTargetException, so a failed assertion on the event
	 * thread fails the calling test with its own error; KTableTest uses this too.
	 */
	static void edt(Runnable r) throws Throwable {
		try {
			SwingUtilities.invokeAndWait(r);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	@Before
	public void setUp() throws Throwable {
		Translator.getTranslator().setCurrentLocale(Locale.ENGLISH);
		edt(new Runnable() {
			public void run() {
				// Row 0 holds a date, a number and an integer, row 1 nulls, row 2 blanks, and row
				// 3 a number between nulls for the dependent-column test; only column 0 is
				// editable.
				table = new JTable(new DefaultTableModel(new Object[][] { { new GregorianCalendar(2024, 2, 5).getTime(), 1234.5, 7 },
						{ null, null, null }, { "  ", "  ", " " }, { null, 1234.5, null } }, new Object[] { "D", "N", "T" }) {
					public boolean isCellEditable(int row, int column) {
						return column == 0;
					}
				});
				renderers = new TableCellRenderer[] { new DateTableCellRenderer("Date"), new DateTableCellRenderer2("Date"),
						new NumberTableCellRenderer("NMU"), new NumberTableCellRenderer2("NMU"),
						new TextTableCellRenderer("Text"), new TextTableCellRenderer2("Text") };
			}
		});
	}

	@After
	public void restore() {
		Translator.getTranslator().setCurrentLocale(was);
	}

	private JLabel cell(TableCellRenderer r, int row, int column, boolean selected, boolean focus) {
		return (JLabel) r.getTableCellRendererComponent(table, table.getValueAt(row, column), selected, focus, row, column);
	}

	private String text(TableCellRenderer r, int row, int column) {
		return cell(r, row, column, false, false).getText();
	}

	@Test
	public void formatsTheValueInTheTableColoursWithPadding() throws Throwable {
		edt(new Runnable() {
			public void run() {
				// English formats give day/month/year for the date and a grouping comma for the
				// number.
				String[] texts = { "05/03/2024", "1,234.5", "7" };
				for (int i = 0; i < 6; i++) {
					int col = i / 2;
					JLabel c = cell(renderers[i], 0, col, true, false);
					assertEquals(table.getSelectionForeground(), c.getForeground());
					assertEquals(table.getSelectionBackground(), c.getBackground());
					// Painting the component red checks that the next call resets both colours,
					// since a renderer may hand back the same component.
					c.setForeground(Color.RED);
					c.setBackground(Color.RED);
					c = cell(renderers[i], 0, col, false, false);
					assertEquals(texts[col], c.getText());
					assertEquals(table.getForeground(), c.getForeground());
					assertEquals(table.getBackground(), c.getBackground());
					assertEquals(new Insets(5, 5, 5, 5), c.getInsets());
					c = cell(renderers[i], 0, col, true, true);
					assertEquals(UIManager.getBorder("Table.focusCellHighlightBorder"), c.getBorder());
					// With focus, the editable date column takes Table.focusCellBackground, while
					// the other columns keep the selection background.
					assertEquals(col == 0 ? UIManager.getColor("Table.focusCellBackground") : table.getSelectionBackground(), c.getBackground());
				}
			}
		});
	}

	@Test
	public void nullAndBlankShowEmpty() throws Throwable {
		edt(new Runnable() {
			public void run() {
				for (int i = 0; i < 6; i++) {
					assertEquals("", text(renderers[i], 1, i / 2));
					assertEquals("", text(renderers[i], 2, i / 2));
				}
			}
		});
	}

	@Test
	public void otherPatternWhereTheDependentColumnHasAValue() throws Throwable {
		edt(new Runnable() {
			public void run() {
				// Formats column 1 and depends on column 2. Row 0, where column 2 holds 7, shows
				// 1,234.5, while row 3, where it is null, goes through the overridden getFormat
				// and shows 1234.50. Reading row 0 again shows that the other format does not
				// stick.
				NumberTableCellRenderer2 r = new NumberTableCellRenderer2("NMU", "NMU", 2) {
					protected Format getFormat() {
						return new DecimalFormat("0.00");
					}
				};
				assertEquals("1,234.5", text(r, 0, 1));
				assertEquals("1234.50", text(r, 3, 1));
				assertEquals("1,234.5", text(r, 0, 1));
				assertEquals("", text(r, 2, 1));
			}
		});
	}

	@Test
	public void modifierGetsTheTypedValueAndItsLookStays() throws Throwable {
		final Font bold = new Font("Dialog", Font.BOLD, 15);
		final Object[] got = new Object[2];
		edt(new Runnable() {
			public void run() {
				RendererModifier modifier = new RendererModifier() {
					public void modify(Component c, JTable t, Object value, boolean s, boolean f, int row, int column) {
						got[0] = value;
						// Counts calls, so 1 means the modifier ran once for the render.
						got[1] = got[1] == null ? 1 : 2;
						c.setBackground(Color.ORANGE);
						c.setFont(bold);
					}
				};
				for (TableCellRenderer r : new TableCellRenderer[] { new TextTableCellRenderer(modifier, "Text"), new TextTableCellRenderer2(modifier, "Text") }) {
					got[0] = got[1] = null;
					JLabel c = cell(r, 0, 2, false, false);
					// The modifier receives the text 7 as a String, not the Integer held in the
					// model.
					assertEquals("7", got[0]);
					assertEquals(1, got[1]);
					// The orange background and bold font set by the modifier stay on the
					// component returned.
					assertEquals(Color.ORANGE, c.getBackground());
					assertEquals(bold, c.getFont());
				}
			}
		});
	}
}
