package un.kernel.client.elf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import so.kernel.client.KVisualDocument;
import so.kernel.client.elf.ElfField;
import so.kernel.core.DataField;
import un.kernel.core.KDocument;

public class ElfVisualPageTest {

	private final KDocument doc = new KDocument("D", false);
	private final DataField email = doc.de("EMAIL");
	private final ElfField field = new ElfField();

	private String type(final String text) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((JTextField) field.getComponent(0)).setText(text);
			}
		});
		return email.getErrorMessage();
	}

	@Test
	public void emailFacetFlagsOnlyAnInvalidAddress() throws Exception {
		email.setHumanName("Email");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				new KVisualDocument(doc, "T", new ElfVisualPage() {
					protected void initVisualPage() {
						add(0, 0, 200, 22, field);
						addFacetEmail(field, email, "Text");
					}
				});
			}
		});
		assertEquals("Email, invalid email address", type("john@example"));
		assertNull(type("john.doe@example.com"));
		type("john@");
		assertNull(type(""));
	}
}
