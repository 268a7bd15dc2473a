/*
 * Keeps a framework table connector on a data field in step with the current interface language.
 * On each apply it compares the translator's language with the last one seen, and acts only when
 * it has changed. It then removes every framework KR_HTConnector rule from the field and looks up
 * language-specific target names, column name and sort column in client properties. Finally it
 * registers a fresh framework connector for the DATA_VERIFY event and runs it once straight away.
 */
package un.adtcommons.client.rules;

import java.util.Enumeration;
import java.util.Locale;

import so.i18n.Translator;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.RuleInterface;
import so.util.DebugOutput;

public class KR_HTConnector extends Rule {

    private Document doc;

    private String localHTName;

    private int sortColumn;

    private String columnName;

    private Data[] targets;

    private String[] targetsName;

    /**
     * Null until the first apply, so the first call always rebuilds the connector.
     */
    private String language = null;

    public KR_HTConnector(Document doc, String localHTName, int sortColumn,
            String columnName, Data target, String targetName) {
        this(doc, localHTName, sortColumn, columnName, new Data[] { target },
                new String[] { targetName });
    }

    public KR_HTConnector(final Document doc, String localHTName,
            int sortColumn, String columnName, Data[] targets,
            String[] targetsName) {
        this.doc = doc;
        this.localHTName = localHTName;
        this.sortColumn = sortColumn;
        this.columnName = columnName;
        this.targets = targets;
        this.targetsName = targetsName;
    }

    protected void apply(KernelEvent e) {
        Locale loc = Translator.getTranslator().getCurrentLocale();
        String newlang = loc.getLanguage();

        if(newlang.equals(language))
            return;

        language = newlang;


        DataField dataField = e.getDataField();
        // Delete all KernelHTConnector
        Enumeration rules = dataField.getRules();

        while (rules.hasMoreElements()) {
            RuleInterface rule = (RuleInterface)rules.nextElement();

            // Matches only the framework class of the same simple name, so this rule itself stays
            // attached to the field.
            if (rule instanceof so.kernel.core.rules.KR_HTConnector) {
                dataField.removeRule(rule);
                DebugOutput.print(rule.getClass().getName() + " removed");
            }
        }

        String[] newtargetsName = new String[targetsName.length];

        for (int i = 0; i < targetsName.length; i++) {
            String targetName = targetsName[i];
            // For localHTName Orders, target code and language fr the key is
            // Client.Orders.code_fr; a missing or empty value keeps the original target name.
            String newTargetName = Document.getClientProperty(
                    "Client." + localHTName + "." + targetName + "_" + language);

            if ((newTargetName == null) || (newTargetName.equals(""))) {
                newtargetsName[i] = targetName;
            } else {
                newtargetsName[i] = newTargetName;
            }
        }

        String newColumnName = Document.getClientProperty(
                "Client." + localHTName + "." + columnName + "_" + language);

        if ((newColumnName == null) || newColumnName.equals("")) {
            newColumnName = columnName;
        }

        // Keyed on the original column name, not the translated one, for example
        // Client.Orders.name.SORTCOLUMN_fr.
        String sortColumnNewSt = Document.getClientProperty(
                "Client." + localHTName + "." + columnName + ".SORTCOLUMN_" +
                language);
        int sortColumnNew = sortColumn; //default

        if (!((sortColumnNewSt == null) || (sortColumnNewSt.equals(""))))
            try {
                sortColumnNew = Integer.parseInt(sortColumnNewSt);
            } catch (Exception ex) {
                DebugOutput.print("Attention : Parse Error ");
            }

        Rule kernelConnector = new so.kernel.core.rules.KR_HTConnector(doc, localHTName, sortColumnNew,
                newColumnName, targets, newtargetsName);

        dataField.addRule(kernelConnector, KernelEventConstants.DATA_VERIFY);
        // Executing at once applies the new names without waiting for the next DATA_VERIFY event
        // on the field.
        kernelConnector.execute(new KernelEvent(dataField, KernelEventConstants.DATA_VERIFY.getID()));
    } //apply

}
