/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.kernel.client.elf;

import so.kernel.core.DataField;

/**
 * A facet of a page: the field it shows, with the model and pattern it was made with.
 */
public class ElfFacet {
    private final DataField dataField;

    private final Object model;

    private final String pattern;

    public ElfFacet(DataField dataField, Object model, String pattern) {
        this.dataField = dataField;
        this.model = model;
        this.pattern = pattern;
    }

    public DataField getDataField() {
        return dataField;
    }

    public String getDataName() {
        return dataField.getName();
    }

    public Object getModel() {
        return model;
    }

    public String getPattern() {
        return pattern;
    }
}
