/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.kernel.client.elf;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

import so.kernel.client.FormatDictionary;
import so.kernel.client.KLookupModel;
import so.kernel.client.KVisualPage;
import so.kernel.client.swing.model.ArefComboBoxTableViewModel;
import so.kernel.client.swing.model.HistorizeComboBoxTableViewModel;
import so.kernel.client.swing.model.LookupComboBoxModel;
import so.kernel.client.swing.model.RestrictArefComboBoxModel;
import so.kernel.client.swing.model.RestrictHTComboBoxModel;
import so.kernel.core.DataField;
import so.kernel.core.aref.ArefModel;
import so.kernel.core.client.facets.TextDocument;
import so.kernel.core.client.facets.VisualFacetJTextField;
import so.kernel.core.ht.DefaultHistorizeModel;
import so.swing.KTextField;

/**
 * A page whose fields are shown by facets. Each addFacet method puts one component bound to the
 * field into the ElfField (a text field, a label, or a combo box over the model, whose
 * selection sets the field to the row's key) and records the facet in the page's index. The
 * linked fields of the multiple-data facets are not filled by the stand-in.
 */
public abstract class ElfVisualPage extends KVisualPage {
    private static final long serialVersionUID = 1L;

    private final ElfFacetIndex facetIndex = new ElfFacetIndex();

    public ElfFacetIndex getFacetIndex() {
        return facetIndex;
    }

    /**
     * Forgets the facets; their components no longer follow their fields.
     */
    public void removeAllFacets() {
        unbind();
        facetIndex.clear();
    }

    private void put(ElfField elfField, JComponent component, DataField data) {
        elfField.removeAll();
        elfField.add(component, BorderLayout.CENTER);
        elfField.revalidate();
        facetIndex.add(new ElfFacet(data));
    }

    private static KLookupModel lookup(String pattern) {
        return FormatDictionary.getInstance().getLookupFormat(pattern);
    }

    private void combo(ElfField elfField, final DataField data, final LookupComboBoxModel model) {
        final JComboBox box = new JComboBox(model);
        select(box, model, data.getContent());
        box.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                int index = box.getSelectedIndex();
                if (index != -1 && !String.valueOf(model.getKeyAt(index)).equals(String.valueOf(data.getContent()))) {
                    data.tryToSetContent(model.getKeyAt(index));
                }
            }
        });
        bind(data, new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent event) {
                if ("content".equals(event.getPropertyName())) {
                    select(box, model, event.getNewValue());
                }
            }
        });
        put(elfField, box, data);
    }

    private static void select(JComboBox box, LookupComboBoxModel model, Object key) {
        for (int i = 0; i < model.getSize(); i++) {
            if (String.valueOf(model.getKeyAt(i)).equals(String.valueOf(key))) {
                box.setSelectedIndex(i);
                return;
            }
        }
        box.setSelectedItem(null);
    }

    public void addFacetText(ElfField elfField, DataField data, String pattern) {
        KTextField field = new KTextField();
        styleTextField(field, data);
        bind(data, new VisualFacetJTextField<KTextField>(data, field,
                new TextDocument(FormatDictionary.getInstance().getTextFormat(pattern))));
        put(elfField, field, data);
    }

    public void addFacetLabel(ElfField elfField, final DataField data) {
        final JLabel label = new JLabel(data.getString(""));
        bind(data, new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent event) {
                label.setText(data.getString(""));
            }
        });
        put(elfField, label, data);
    }

    public void addFacetHistorize(ElfField elfField, DataField data, DefaultHistorizeModel model, String pattern) {
        combo(elfField, data, new HistorizeComboBoxTableViewModel(model, lookup(pattern)));
    }

    public void addFacetAref(ElfField elfField, DataField data, ArefModel model, String pattern) {
        combo(elfField, data, new ArefComboBoxTableViewModel(model, lookup(pattern)));
    }

    public void addFacetHistorizeMultipleData(ElfField elfField, DataField data, DefaultHistorizeModel model,
            String pattern, ElfField[] linkedFields) {
        combo(elfField, data, new HistorizeComboBoxTableViewModel(model, lookup(pattern)));
    }

    public void addFacetArefMultipleData(ElfField elfField, DataField data, ArefModel model, String pattern,
            ElfField[] linkedFields) {
        combo(elfField, data, new ArefComboBoxTableViewModel(model, lookup(pattern)));
    }

    public void addFacetHistorizeRestricted(ElfField elfField, DataField data, DefaultHistorizeModel model,
            String pattern, DataField criteria) {
        combo(elfField, data, new RestrictHTComboBoxModel(criteria, model, lookup(pattern)));
    }

    public void addFacetArefRestricted(ElfField elfField, DataField data, ArefModel model, String pattern,
            DataField criteria) {
        combo(elfField, data, new RestrictArefComboBoxModel(criteria, model, lookup(pattern)));
    }

    public void addFacetHistorizeRestrictedMultipleData(ElfField elfField, DataField data,
            RestrictHTComboBoxModel model, String pattern, ElfField[] linkedFields) {
        combo(elfField, data, model);
    }

    public void addFacetArefRestrictedMultipleData(ElfField elfField, DataField data,
            RestrictArefComboBoxModel model, String pattern, ElfField[] linkedFields) {
        combo(elfField, data, model);
    }
}
