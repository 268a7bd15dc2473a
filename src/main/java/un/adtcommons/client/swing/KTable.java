/*
 * Swing table that stripes rows in two colors, pads each cell with a matte border in its own
 * background color and paints selected rows white on dark blue. Constructors run the base setup
 * and then one of two init variants, which select whole rows, remove intercell spacing and lock
 * header reordering. init derives the header height from the row height, and correctHeader
 * reapplies it whenever setSize or setPreferredSize changes the table. customizeTable fixes column
 * widths, hides zero-width columns and aligns columns that use this package's
 * DefaultTableCellRenderer.
 */
package un.adtcommons.client.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class KTable extends so.swing.KTable {

	private static final long serialVersionUID = 1L;
	private Color evenColor = new Color(237,243,254);
	private Color oddColor = new Color(204,200,250);
	/**
	 * Cells whose renderer already set this background are left untouched by prepareRenderer.
	 */
	private Color markedColor = new Color(61,128,223);
	private Color selectedBackground = new Color(0x00, 0x00, 0x6F);
	private Color selectedForeground = new Color(0xFF, 0xFF, 0xFF);
	/**
	 * Stays 0 until init runs; then it is 1.4 times the row height, truncated, so a row height of
	 * 20 gives 28.
	 */
	private int headerHeight = 0;

	public KTable(Font headerFont, int rowHeight, boolean autoResize) {
		// this(null) goes through the RendererModifier constructor, so a date renderer with no
		// modifier is installed before init; the constructor taking a model skips that step.
		this(null);
		init(headerFont, rowHeight, autoResize);
	}

	public KTable(Font headerFont, int rowHeight, boolean autoResize, TableModel model) {
		super(model);
		init(headerFont, rowHeight, autoResize);
	}

	public KTable(Font headerFont, int rowHeight, boolean autoResize,
			Color evenColor, Color oddColor) {
		this(null);
		init(headerFont, rowHeight, autoResize, evenColor, oddColor);
		this.evenColor = evenColor;
		this.oddColor = oddColor;
	}
	public KTable(Font headerFont, int rowHeight, boolean autoResize,
			Color evenColor, Color oddColor, Color headerbg, Color headerfg) {
		this(null);
		// Header colors are passed foreground first to match the parameter order of init.
		init(headerFont, rowHeight, autoResize, headerfg, headerbg );
		this.evenColor = evenColor;
		this.oddColor = oddColor;
	}

	public KTable(RendererModifier rendererModifier) {
		// Date cells are shown through the "Date" pattern, with the given modifier, possibly null,
		// handed to that renderer.
		setDefaultRenderer(Date.class, new DateTableCellRenderer(rendererModifier, "Date"));
	}

	protected void init(Font headerFont, int rowHeight, boolean autoResize) {
		this.setIntercellSpacing(new Dimension(0, 0));
		setOpaque(false);
		if (!autoResize) {
			setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		}
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		setRowHeight(rowHeight);
		setCellSelectionEnabled(false);
		setRowSelectionAllowed(true);
		setAutoscrolls(true);
		JTableHeader th = getTableHeader();
		headerHeight = (int)(rowHeight*1.4);
		th.setFont(headerFont);
		th.setReorderingAllowed(false);
	}

	protected void init(Font headerFont, int rowHeight, boolean autoResize, Color headerFg, Color headerBg) {
		this.setIntercellSpacing(new Dimension(0, 0));
		setOpaque(false);
		if (!autoResize) {
			setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		}
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		setRowHeight(rowHeight);
		setCellSelectionEnabled(false);
		setRowSelectionAllowed(true);
		setAutoscrolls(true);
		JTableHeader th = getTableHeader();
		headerHeight = (int)(rowHeight*1.4);
		th.setFont(headerFont);
		// Unlike the three-argument init, this variant also stops users from resizing columns by
		// dragging the header.
		th.setResizingAllowed(false);
		th.setReorderingAllowed(false);
		th.setForeground(headerFg);
		th.setBackground(headerBg);
	}

	protected Color colorForRow(int row) {
		// Row 0 and every other even row get oddColor; odd rows get evenColor.
		return row % 2 == 0 ? oddColor : evenColor;
	}

	@Override
	public void setPreferredSize(Dimension preferredSize) {
		super.setPreferredSize(preferredSize);
		correctHeader(preferredSize);
	}

	@Override
	public void setSize(Dimension d) {
		super.setSize(d);
		correctHeader(d);
	}

	/**
	 * Every time the size of the table is changed; corrects the head.
	 */
	private void correctHeader(Dimension newSize) {
		// Runs after the superclass has applied the size. The header is widened only when it is
		// not already wider than the new size: a new width of 600 gives a preferred header size of
		// 700 by headerHeight.
		if (getTableHeader().getWidth() <= newSize.getWidth()) {
			// Force the header width
			Dimension headerSize = new Dimension(newSize.width+100, headerHeight);
			getTableHeader().setPreferredSize(headerSize);
		}
	}

	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int row,
			int column) {
		// The superclass builds the component first, so this method only overrides its colors and
		// border.
		Component c = super.prepareRenderer(renderer, row, column);
		// Every renderer used with this table must return a JComponent, or this cast throws
		// ClassCastException.
		JComponent jc = (JComponent)c;
		// A component whose background is markedColor keeps the renderer's own colors and border.
		if (!c.getBackground().equals(markedColor)) {
			if (!isCellSelected(row, column)) {
				c.setBackground(colorForRow(row));
				c.setForeground(UIManager.getColor("Table.foreground"));
				if (column == 0) {
					// The matte border has the row's own color, so it reads as padding: 1 pixel
					// top and bottom, 5 at the sides and 6 on the outer edge of the first and last
					// column.
					jc.setBorder(BorderFactory.createMatteBorder(1, 6, 1, 5, colorForRow(row)));	
				} else if (column == getColumnCount() - 1) {
					jc.setBorder(BorderFactory.createMatteBorder(1, 5, 1, 6, colorForRow(row)));	
				} else {
					jc.setBorder(BorderFactory.createMatteBorder(1, 5, 1, 5, colorForRow(row)));	
				}
			} else {
				if (column == 0) {
					// Same widths as the unselected case, painted in the selection color so the
					// padding blends with the selected row.
					jc.setBorder(BorderFactory.createMatteBorder(1, 6, 1, 5, selectedBackground));	
				} else if (column == getColumnCount() - 1) {
					jc.setBorder(BorderFactory.createMatteBorder(1, 5, 1, 6, selectedBackground));	
				} else {
					jc.setBorder(BorderFactory.createMatteBorder(1, 5, 1, 5, selectedBackground));	
				}
				c.setBackground(selectedBackground);
				c.setForeground(selectedForeground);
			}
		}
		return c;
	}

	public void customizeTable(int[] cols_width, int[] cols_align)
	{
		setAutoResizeMode(AUTO_RESIZE_LAST_COLUMN);
		TableColumnModel cm = getColumnModel();
		// cols_width needs at least one entry per column, and so does cols_align when it is not
		// null.
		for (int i=0; i<getColumnCount(); i++)
		{
			cm.getColumn(i).setResizable(false);
			cm.getColumn(i).setPreferredWidth(cols_width[i]);
			// A width of 0 hides the column by zeroing width, minimum and preferred width; every
			// other column cannot shrink below 10 pixels.
			if(cols_width[i] == 0)
			{
				cm.getColumn(i).setWidth(0);
				cm.getColumn(i).setMinWidth(0);
				cm.getColumn(i).setPreferredWidth(0);
			}
			else
			{
				cm.getColumn(i).setMinWidth(10);
			}

			// Alignment is applied only when a column has its own renderer of this package's
			// DefaultTableCellRenderer type; columns that rely on the table's default renderers
			// keep their alignment.
			if (cols_align != null && 
			    this.getColumn( getColumnName( i ) ).getCellRenderer() != null 
			    && this.getColumn( getColumnName( i ) ).getCellRenderer() instanceof DefaultTableCellRenderer)
			  {
			    DefaultTableCellRenderer renderer = (DefaultTableCellRenderer)cm.getColumn(i).getCellRenderer();
			    renderer.setHorizontalAlignment(cols_align[i]);
			    // The text position is set to the same constant as the alignment.
			    renderer.setHorizontalTextPosition(cols_align[i]);
			  }
		}
	}

}
