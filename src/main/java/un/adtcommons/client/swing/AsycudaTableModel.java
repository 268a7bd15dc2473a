package un.adtcommons.client.swing;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.SubDocument;
import so.swing.i18n.format.DateFormatProxy;
import so.util.TableSorter;

import un.kernel.client.FormatDictionary;

/**
 * This class is a delegate of a TableModel, it sets how the header columns and rows are displayed in the report.
 *
 *
 */
public class AsycudaTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;
	private TableModel delegate = null;
	private static DateFormat dateFormatterObj = null;
	private static NumberFormat numberFormatObj = null;
	Object [] dataNames;
	private Map<Integer, List<String>> concatenations = null;
	private KNumberedSubDataSet sds = null;
	private boolean indexesReallocated = false;

	public AsycudaTableModel(TableModel model, KNumberedSubDataSet sds,
			Map<Integer, List<String>> concatenations) {
		this(model, sds, null, concatenations);
	}

	public AsycudaTableModel(TableModel model, KNumberedSubDataSet sds,
			Object [] dataNames,
			Map<Integer, List<String>> concatenations) {
		delegate = model;
		this.dataNames = dataNames;
		this.concatenations = concatenations;
		this.sds = sds;
	}

	public TableModel getDelegate() {
		return delegate;
	}

	/**
	 * Returns the row count
	 */
	public int getRowCount() {
		return delegate.getRowCount();
	}

	/**
	 * Returns the column count of the report
	 */
	public int getColumnCount() {
		return delegate.getColumnCount();
	}

	/**
	 * Returns the columns names (title headers)
	 */
	public String getColumnName(int columnIndex) {
		return delegate.getColumnName(columnIndex);
	}

	/**
	 * Returns the value of the given cell.
	 * Concatenated columns are built from the fields of the row's sub document, separated by spaces;
	 * other columns come from the delegate, falling back to the field named in dataNames.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		// The sorter's indexes are reallocated once, on the first cell read, so rows are mapped
		// before any value is returned; later reads skip this.
		if (!indexesReallocated && delegate instanceof TableSorter) {
			((TableSorter)delegate).reallocateIndexes();
	        indexesReallocated = true;
		}
		//if concatenation exists, proceed. Otherwise get value from delegate
		//The concatenation map holds an integer (the column index) and a list of field names, if more than one, forms a concatenation, otherwise returns the value
		if (concatenations.get(columnIndex) != null) {
			// Sub documents are numbered from 1, so model row 0 reads document 1.
			SubDocument subDoc = sds.getDocument(modelRow(rowIndex)+1);
			List<String> dataFields = concatenations.get(columnIndex);
			StringBuilder value = new StringBuilder();
			boolean hasValueInIt = false;
			for (String field : dataFields) {
				Object content = subDoc.findData(field).getContent();
				// A space goes before every field but the first, so fields "A", "B" and "C" give
				// "A B C" with no leading or trailing space.
				if (hasValueInIt) {
					value.append(" ");
				} else {
					hasValueInIt = true;
				}
				value.append(getFormattedValue(content));
			}
			return value.toString();
		} else {
			try {
				return delegate.getValueAt(rowIndex, columnIndex);
			} catch (Exception e){
				Object value = null;
				if (dataNames != null) {
					SubDocument subDoc = sds.getDocument(modelRow(rowIndex)+1);
					String field = (String)dataNames[columnIndex];
					value = subDoc.findData(field).getContent();
				}
				return value;
			}
	}
	}

	private String getFormattedValue(Object value) {
		String retVal = null;
		// Null fields become an empty string, so a missing value still adds its separating space.
		if (value == null) {
			retVal = "";
		} else if (value instanceof Date) {
			retVal = getDateFormatterObj().format((Date)value);
		} else {
			retVal = value.toString();
		}
		return retVal;
	}

	/**
	 * Returns String for concatenated columns, otherwise the column class of the delegate.
	 */
	public Class<?> getColumnClass(int columnIndex) {
		if (concatenations.get(columnIndex) != null) {
			return String.class;
		} else {
			return delegate.getColumnClass(columnIndex);
		}
	}

	public Map<Integer, List<String>> getConcatenations() {
		return concatenations;
	}

	public static DateFormat getDateFormatterObj() {
		// Built once from the "Date" format and shared by every instance, so later changes to that
		// format are not picked up.
		if (dateFormatterObj == null) {
			dateFormatterObj = ((DateFormatProxy)FormatDictionary.getInstance().getDateFormat("Date")).getDateFormat();
		}
		return dateFormatterObj;
	}

	public static NumberFormat getNumberFormatObj() {
		// Cached once for all instances, like the date format.
		if (numberFormatObj == null) {
			numberFormatObj = FormatDictionary.getInstance().getNumericFormat("NMU");
		}
		return numberFormatObj;
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Concatenated columns are computed from the sub document, so they are never editable.
		if (concatenations.get(columnIndex) != null) {
			return false;
		} else {
		return delegate.isCellEditable(rowIndex, columnIndex);
	}
	}

	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// For concatenated columns the given value is replaced by the fields joined with no
		// separator, unlike getValueAt, before passing on to the delegate.
		if (concatenations.get(columnIndex) != null) {
			SubDocument subDoc = sds.getDocument(modelRow(rowIndex)+1);
			List<String> dataFields = concatenations.get(columnIndex);
			StringBuilder value = new StringBuilder();
			for (String field : dataFields) {
				Object content = subDoc.findData(field).getContent();
				value.append(getFormattedValue(content));
			}
			aValue = value.toString();
		}
		delegate.setValueAt(aValue, rowIndex, columnIndex);
	}

	// A sorter shows the rows in its own order; the sub documents keep the order of its model.
	private int modelRow(int rowIndex) {
		return delegate instanceof TableSorter ? ((TableSorter)delegate).getModelRow(rowIndex) : rowIndex;
	}
}
