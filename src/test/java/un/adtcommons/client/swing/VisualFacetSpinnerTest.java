/*
 * Checks that VisualFacetSpinner ties a DataField to a JSpinner and VisualFacetNullableSpinner
 * ties one to a NullableSpinner. Spinner values flow into the fields, null included, and
 * setAlwaysDisabled turns both spinners off. All of it runs on the event thread inside a
 * FutureTask, whose list of observed values is compared at the end.
 */
package un.adtcommons.client.swing;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import so.kernel.core.DataField;
import un.kernel.core.KDocument;

/** VisualFacetSpinner and VisualFacetNullableSpinner, joined as the example joins them. */
public class VisualFacetSpinnerTest {

	@Test
	public void dataFollowsTheSpinnersNullIncludedAndAlwaysDisabledDisablesThem() throws Exception {
		// A FutureTask lets the event thread hand back its results, and any exception, through
		// get.
		FutureTask<List<Object>> task = new FutureTask<List<Object>>(new Callable<List<Object>>() {
			public List<Object> call() throws Exception {
				KDocument doc = new KDocument("D", false);
				DataField quantity = doc.de("Q"), packages = doc.de("P");
				// Both fields start at 7, but creating the facets sets them from the spinners, to
				// 1 and null, as the first two expected values show.
				quantity.tryToSetContent(7);
				packages.tryToSetContent(7);
				JSpinner spinner = new JSpinner(new SpinnerNumberModel(1, 0, 9, 1));
				NullableSpinner nullable = new NullableSpinner(new SpinnerNumberModel(1, 1, 9, 1));
				nullable.setValue(null);
				VisualFacetSpinner facet = new VisualFacetSpinner(quantity, spinner);
				VisualFacetNullableSpinner nullableFacet = new VisualFacetNullableSpinner(packages, nullable);
				List<Object> seen = new ArrayList<Object>(Arrays.asList(quantity.getContent(), packages.getContent()));
				// One step each: the plain spinner goes from 1 to 2, and the null spinner goes to
				// 1.
				spinner.setValue(spinner.getNextValue());
				nullable.setValue(nullable.getNextValue());
				seen.addAll(Arrays.asList(quantity.getContent(), packages.getContent()));
				JFormattedTextField editor = ((JSpinner.DefaultEditor) nullable.getEditor()).getTextField();
				// Committing an empty editor text sets the nullable spinner, and through it P, to
				// null.
				editor.setText("");
				editor.commitEdit();
				seen.add(packages.getContent());
				facet.setAlwaysDisabled(true);
				nullableFacet.setAlwaysDisabled(true);
				seen.addAll(Arrays.asList(spinner.isEnabled(), facet.isAlwaysDisabled(), nullable.isEnabled(), nullableFacet.isAlwaysDisabled()));
				return seen;
			}
		});
		SwingUtilities.invokeAndWait(task);
		// In order: 1 and null after creation, 2 and 1 after stepping, null after the empty edit,
		// then both spinners disabled with both flags set.
		assertEquals(Arrays.asList(1, null, 2, 1, null, false, true, false, true), task.get());
	}
}
