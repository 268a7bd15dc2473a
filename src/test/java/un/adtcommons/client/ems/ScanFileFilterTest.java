/*
 * Checks ScanFileFilter through a KFileList, its file chooser filter and its size check. Accepted
 * types come from the PropertyLoader key Client.fileTypeAccepted, and the size limit comes from
 * the system property .maxfilesize. Both settings and the translator locale are saved at
 * construction and put back after each test. A refused size shows a modal message, so the check
 * runs on another thread while the test finds the message, closes it and reads its text.
 */
package un.adtcommons.client.ems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

import so.i18n.Translator;
import so.swing.filelist.KFileList;
import un.kernel.core.PropertyLoader;

public class ScanFileFilterTest {

	/**
	 * TYPES is a PropertyLoader key; MAX is a system property.
	 */
	private static final String TYPES = "Client.fileTypeAccepted", MAX = ".maxfilesize";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Limits each test to 20 seconds, so a message that never closes fails the test instead of
	 * hanging it.
	 */
	@Rule
	public Timeout timeout = Timeout.seconds(20);

	private final ScanFileFilter filter = new ScanFileFilter();
	private final FileFilter chooserFilter = filter.getFileChooserFilter();
	private final Locale locale = Translator.getTranslator().getCurrentLocale();
	/**
	 * Read before any test changes them; null means the setting was absent.
	 */
	private final String types = PropertyLoader.getInstance().getProperty(TYPES), max = System.getProperty(MAX);

	@Before
	public void english() {
		// US English fixes the message wording and the comma grouping compared below.
		Translator.getTranslator().setCurrentLocale(Locale.US);
	}

	@After
	public void restore() {
		Translator.getTranslator().setCurrentLocale(locale);
		if (max == null) {
			System.clearProperty(MAX);
		} else {
			System.setProperty(MAX, max);
		}
		// Removed first, so a key that was absent before stays absent.
		PropertyLoader.getInstance().remove(TYPES);
		if (types != null) {
			PropertyLoader.getInstance().setProperty(TYPES, types);
		}
	}

	/**
	 * One byte is written so every file has a size above zero.
	 */
	static File file(TemporaryFolder tmp, String name) throws Exception {
		File f = tmp.newFile(name);
		FileOutputStream out = new FileOutputStream(f);
		out.write(1);
		out.close();
		return f;
	}

	static <T> T find(Container c, Class<T> type) {
		for (Component k : c.getComponents()) {
			T f = type.isInstance(k) ? type.cast(k) : k instanceof Container ? find((Container) k, type) : null;
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	/**
	 * Polls all showing windows every 10 ms for up to 500 rounds, about 5 seconds, and fails if
	 * none of them holds a component of the type.
	 */
	static <T> T showing(Class<T> type) throws Exception {
		for (int i = 0; i < 500; i++) {
			for (Window w : Window.getWindows()) {
				T f = w.isShowing() ? find(w, type) : null;
				if (f != null) {
					return f;
				}
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	/** Closes the message dialog the running call shows and returns its text. */
	static String closeMessage() throws Exception {
		final JOptionPane pane = showing(JOptionPane.class);
		// Disposing the dialog's window on the event thread releases the blocked call.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				SwingUtilities.getWindowAncestor(pane).dispose();
			}
		});
		return String.valueOf(pane.getMessage());
	}

	/**
	 * The size check blocks while its message is shown, so it runs on its own thread; the message
	 * is closed here, and the result must then be false within 5 seconds.
	 */
	private String refusedWith(final long size) throws Exception {
		FutureTask<Boolean> call = new FutureTask<Boolean>(new Callable<Boolean>() {
			public Boolean call() {
				return filter.isFileSizeAccepted(size);
			}
		});
		new Thread(call).start();
		String message = closeMessage();
		assertFalse(call.get(5, TimeUnit.SECONDS));
		return message;
	}

	@Test
	public void fileListChooserAndAddFollowTheFilter() throws Exception {
		KFileList list = new KFileList();
		list.getControler().setFileFilter(filter);
		JFileChooser chooser = new JFileChooser();
		list.getControler().initOpenFileChooser(chooser);
		FileFilter shown = chooser.getFileFilter();
		// Directories pass so the chooser can browse; the extension check ignores case, since
		// Scan.PDF passes and notes.txt does not.
		assertTrue(shown.accept(tmp.getRoot()));
		assertTrue(shown.accept(file(tmp, "Scan.PDF")));
		assertFalse(shown.accept(file(tmp, "notes.txt")));
		File png = file(tmp, "a.png");
		list.addFiles(Arrays.asList(png));
		assertEquals(Arrays.asList(png), list.getFiles());
	}

	@Test
	public void droppedFileOfAnotherTypeShowsMessageAndIsNotAdded() throws Exception {
		final KFileList list = new KFileList();
		list.getControler().setFileFilter(filter);
		final File txt = file(tmp, "a.txt"), pdf = file(tmp, "a.pdf");
		final DropTarget target = find(list, JList.class).getDropTarget();
		// The drop runs on another thread because the refusal message blocks it until closed.
		new Thread(new Runnable() {
			public void run() {
				// A fake drop whose transferable hands over the txt and pdf files as a list;
				// accepting and completing the drop do nothing.
				target.drop(new DropTargetDropEvent(target.getDropTargetContext(), new Point(), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
					public Transferable getTransferable() {
						return new Transferable() {
							public DataFlavor[] getTransferDataFlavors() {
								return null;
							}

							public boolean isDataFlavorSupported(DataFlavor flavor) {
								return true;
							}

							public Object getTransferData(DataFlavor flavor) {
								return Arrays.asList(txt, pdf);
							}
						};
					}

					public void acceptDrop(int action) {
					}

					public void dropComplete(boolean success) {
					}
				});
			}
		}).start();
		assertEquals("Unsupported file type", closeMessage());
		// Waits up to about 5 seconds for the accepted file to arrive; only the pdf is expected.
		for (int i = 0; i < 500 && list.getFiles().isEmpty(); i++) {
			Thread.sleep(10);
		}
		assertEquals(Arrays.asList(pdf), list.getFiles());
		assertFalse(chooserFilter.accept(txt));
	}

	@Test
	public void configuredTypesReplaceTheBuiltInList() throws Exception {
		File txt = file(tmp, "a.txt"), png = file(tmp, "a.png");
		// The configured list is trimmed and replaces the built-in one: with " txt,pdf " txt
		// passes and png fails, while a blank value brings back the built-in list, where png
		// passes and txt fails.
		PropertyLoader.getInstance().setProperty(TYPES, " txt,pdf ");
		assertTrue(chooserFilter.accept(txt));
		assertFalse(chooserFilter.accept(png));
		PropertyLoader.getInstance().setProperty(TYPES, " ");
		assertFalse(chooserFilter.accept(txt));
		assertTrue(chooserFilter.accept(png));
	}

	@Test
	public void emptyFileIsRefusedWithAMessage() throws Exception {
		assertEquals("The file is invalid - File size : 0", refusedWith(0));
		assertTrue(filter.isFileSizeAccepted(1));
	}

	@Test
	public void hexMaximumRefusesALargerFileGivingBothSizes() throws Exception {
		// 0x400 is read as hexadecimal, 1024 bytes: 1024 passes, and 1025 is refused with both
		// sizes shown grouped.
		System.setProperty(MAX, "0x400");
		assertTrue(filter.isFileSizeAccepted(1024));
		assertEquals("The file is too large (File size : 1,025 , maximum size authorised : 1,024).", refusedWith(1025));
	}

	@Test
	public void unparsableOrNonPositiveMaximumAllowsAnySize() {
		// "10 MB" does not parse and 0 is not positive; in either case no limit applies, even for
		// Long.MAX_VALUE.
		for (String max : new String[] { "10 MB", "0" }) {
			System.setProperty(MAX, max);
			assertTrue(filter.isFileSizeAccepted(Long.MAX_VALUE));
		}
	}

	@Test
	public void groupingSeparatorFollowsTheNmuFormat() {
		assertEquals("1,234,567", ScanFileFilter.getFormatNumber(1234567L));
		// The grouping separator follows the locale, a comma for US and a dot for Germany; the
		// After method restores the locale.
		Translator.getTranslator().setCurrentLocale(Locale.GERMANY);
		assertEquals("1.234.567", ScanFileFilter.getFormatNumber(1234567L));
	}
}
