/*
 * Drives ScanFileList's add button against a real JFileChooser and checks what lands in the list.
 * The add helper clicks the button without waiting, then blocks until the chooser is showing. The
 * choose helper then selects files and approves them on the event thread, waiting for that to
 * finish. The filter built here is handed to the list's controler before each test, so the
 * chooser's file filter can be compared with it by identity.
 */
package un.adtcommons.client.ems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static un.adtcommons.client.ems.ScanFileFilterTest.file;
import static un.adtcommons.client.ems.ScanFileFilterTest.find;

import java.io.File;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

public class ScanFileListTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	@Rule
	public Timeout timeout = Timeout.seconds(20);

	private final ScanFileFilter filter = new ScanFileFilter();
	private ScanFileList list;

	private void onEdt(boolean wait, Runnable r) throws Exception {
		if (wait) {
			SwingUtilities.invokeAndWait(r);
		} else {
			SwingUtilities.invokeLater(r);
		}
	}

	/**
	 * The click is queued with invokeLater so the test thread stays free to find the chooser the
	 * click opens, instead of waiting on the event thread for the handler to return.
	 */
	private JFileChooser add() throws Exception {
		onEdt(false, new Runnable() {
			public void run() {
				((AbstractButton) find(list, Box.class).getComponent(0)).doClick();
			}
		});
		return ScanFileFilterTest.showing(JFileChooser.class);
	}

	private void choose(final JFileChooser chooser, final File... files) throws Exception {
		onEdt(true, new Runnable() {
			public void run() {
				chooser.setSelectedFiles(files);
				chooser.approveSelection();
			}
		});
	}

	@Before
	public void create() throws Exception {
		onEdt(true, new Runnable() {
			public void run() {
				list = new ScanFileList();
				list.getControler().setFileFilter(filter);
			}
		});
	}

	@Test
	public void addChoosesWithTheFilterAndAddsAllChosenFiles() throws Exception {
		final File pdf = file(tmp, "a.pdf"), txt = file(tmp, "b.txt");
		final JFileChooser chooser = add();
		assertSame(filter.getFileChooserFilter(), chooser.getFileFilter());
		assertTrue(chooser.isMultiSelectionEnabled());
		// The first file is a pdf, so the txt chosen after it is accepted too, and the list keeps
		// the chosen order.
		choose(chooser, pdf, txt);
		onEdt(true, new Runnable() {
			public void run() {
				assertEquals(Arrays.asList(pdf, txt), list.getFiles());
				// Clearing the selection and directory here means the directory seen on the next
				// add comes from the list, which the next check expects to be the folder the files
				// came from.
				chooser.setSelectedFiles(null);
				chooser.setCurrentDirectory(null);
			}
		});
		assertEquals(tmp.getRoot(), add().getCurrentDirectory());
		onEdt(true, new Runnable() {
			public void run() {
				// Cancels the chooser kept from the first add, so the test ends without a second
				// approval.
				chooser.cancelSelection();
			}
		});
	}

	@Test
	public void firstChosenFileOfAnotherTypeShowsMessageAndAddsNothing() throws Exception {
		// The txt file comes first, so the whole choice is refused with a message, and the pdf
		// behind it is not added either.
		choose(add(), file(tmp, "a.txt"), file(tmp, "b.pdf"));
		assertEquals("Unsupported file type", ScanFileFilterTest.closeMessage());
		assertEquals(0, list.getFiles().size());
	}
}
