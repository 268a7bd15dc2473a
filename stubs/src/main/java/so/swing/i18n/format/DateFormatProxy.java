/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.swing.i18n.format;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * A date format, as a Format that holds a DateFormat.
 */
public class DateFormatProxy extends Format {
    private static final long serialVersionUID = 1L;

    private final DateFormat dateFormat;

    public DateFormatProxy(DateFormat dateFormat) {
        this.dateFormat = dateFormat;
    }

    public DateFormat getDateFormat() {
        return dateFormat;
    }

    public StringBuffer format(Object value, StringBuffer buffer, FieldPosition position) {
        return dateFormat.format(value, buffer, position);
    }

    public Object parseObject(String source, ParsePosition position) {
        return dateFormat.parseObject(source, position);
    }
}
