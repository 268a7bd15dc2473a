/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.kernel.client.elf;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The facets of a page.
 */
public class ElfFacetIndex implements Iterable<ElfFacet> {
    private final List<ElfFacet> facets = new ArrayList<ElfFacet>();

    void add(ElfFacet facet) {
        facets.add(facet);
    }

    void clear() {
        facets.clear();
    }

    public Iterator<ElfFacet> iterator() {
        return facets.iterator();
    }
}
