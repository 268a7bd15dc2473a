/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.kernel.client.elf;

import so.kernel.core.DataField;

/**
 * A facet of a page: the field it shows.
 */
public class ElfFacet {
    private final DataField dataField;

    public ElfFacet(DataField dataField) {
        this.dataField = dataField;
    }

    public DataField getDataField() {
        return dataField;
    }

    public String getDataName() {
        return dataField.getName();
    }
}
