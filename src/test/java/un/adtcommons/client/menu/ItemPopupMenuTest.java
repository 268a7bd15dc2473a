/*
 * Checks that ItemPopupMenu, as a mouse listener on a panel, asks its MenuHelper about each item
 * in turn and shows a popup holding only the accepted ones. The helper records each question in
 * asked as index plus item text. It accepts every index but 1 while accept is true. Each release
 * first clears any open menu, so the selected path read afterwards belongs to that release alone.
 */
package un.adtcommons.client.menu;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.*;

import javax.swing.*;

import org.junit.*;

public class ItemPopupMenuTest {

	private final List<String> asked = new ArrayList<String>();
	private final JMenuItem[] items = { new JMenuItem("Load"), new JMenuItem("Edit"), new JMenuItem("Delete") };
	private boolean accept = true;
	private JFrame frame;
	private JPanel panel;

	private void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	@Before
	public void show() throws Exception {
		edt(new Runnable() {
			public void run() {
				panel = new JPanel();
				panel.addMouseListener(new ItemPopupMenu(new MenuHelper() {
					public boolean addMenuItem(MouseEvent event, JMenuItem item, int index) {
						asked.add(index + item.getText());
						return accept && index != 1;
					}
				}, items));
				frame = new JFrame();
				frame.add(panel);
				frame.setSize(300, 300);
				frame.setVisible(true);
			}
		});
	}

	@After
	public void close() throws Exception {
		edt(new Runnable() {
			public void run() {
				MenuSelectionManager.defaultManager().clearSelectedPath();
				frame.dispose();
			}
		});
	}

	/** Hides any popup, fires a mouse release on the panel, returns the popups shown. */
	private MenuElement[] release(final boolean trigger, final boolean enabled) throws Exception {
		edt(new Runnable() {
			public void run() {
				MenuSelectionManager.defaultManager().clearSelectedPath();
				panel.setEnabled(enabled);
				// The last argument is the popup-trigger flag, and the event lands at 20,20 on the
				// panel.
				panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, 0, 0, 20, 20, 1, trigger));
			}
		});
		// An empty round trip on the event thread lets anything queued by the dispatch run before
		// the selected path is read.
		edt(new Runnable() {
			public void run() {
			}
		});
		return MenuSelectionManager.defaultManager().getSelectedPath();
	}

	@Test
	public void showsTheItemsTheHelperAccepts() throws Exception {
		JPopupMenu popup = (JPopupMenu) release(true, true)[0];
		assertTrue(popup.isVisible());
		// The helper refuses index 1, so Load and Delete remain, while asked shows that all three
		// items were offered.
		assertArrayEquals(new Component[] { items[0], items[2] }, popup.getComponents());
		assertEquals(Arrays.asList("0Load", "1Edit", "2Delete"), asked);
	}

	@Test
	public void noPopupWhenNothingIsAcceptedOrTheComponentIsDisabled() throws Exception {
		release(true, true);
		accept = false;
		assertEquals(0, release(true, true).length);
		accept = true;
		assertEquals(0, release(false, true).length);
		assertEquals(0, release(true, false).length);
		// The six questions come from the first two releases, three each; the non-trigger release
		// and the disabled one ask the helper nothing.
		assertEquals(6, asked.size());
	}
}
