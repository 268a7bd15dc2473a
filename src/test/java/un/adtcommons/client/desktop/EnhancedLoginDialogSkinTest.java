/*
 * Drives an EnhancedLoginDialogSkin dialog through its OK button and checks its state after each
 * step. Standard output is captured because the security code is read back from what the skin
 * prints. Each step waits until the login thread has given the inputs back or the dialog has
 * logged in.
 */
package un.adtcommons.client.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import so.kernel.client.LoginDialog;
import so.swing.KTextField;

/**
 * The login dialog with the security-code step, driven through its OK button as a user would.
 */
public class EnhancedLoginDialogSkinTest {

	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private PrintStream out;
	private EnhancedLoginDialogSkin skin;
	private LoginDialog dialog;
	private JTextField codeField;

	@Before
	public void openDialog() throws Exception {
		out = System.out;
		// The captured output must stay empty after a wrong password and must hold a six-digit
		// code after a right one.
		System.setOut(new PrintStream(printed, true));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				skin = new EnhancedLoginDialogSkin();
				dialog = new LoginDialog(null, skin);
				// The first KTextField found in the content is taken as the security-code field.
				codeField = find(dialog.getContentPane());
			}
		});
	}

	@After
	public void closeDialog() {
		System.setOut(out);
		dialog.dispose();
	}

	private static KTextField find(Container container) {
		for (Component c : container.getComponents()) {
			KTextField found = c instanceof KTextField ? (KTextField) c : c instanceof Container ? find((Container) c) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * A null user leaves the name and password fields as they are, which the code step needs.
	 */
	private void clickOk(final String user, final String password, final String code) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				if (user != null) {
					skin.getJUserName().setText(user);
					skin.getJPasswd().setText(password);
				}
				codeField.setText(code);
				skin.getJButtonOk().doClick();
			}
		});
	}

	/** Waits until the login thread has handed the inputs back (OK enabled again) or the dialog closed. */
	private void waitUntil(Callable<Boolean> condition) throws Exception {
		// Polls every 25 ms for at most 200 rounds, about 5 seconds, and goes on even if the
		// condition never held.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(25);
		}
		// The empty task waits for the events already queued on the event thread, so the
		// assertions see their effects.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	private final Callable<Boolean> okBack = new Callable<Boolean>() {
		public Boolean call() {
			return skin.getJButtonOk().isEnabled() || dialog.isLoggedIn();
		}
	};

	private String sentCode() {
		// Takes the first run of six digits anywhere in the captured output.
		Matcher m = Pattern.compile("(\\d{6})").matcher(printed.toString());
		assertTrue("a six-digit code is printed", m.find());
		return m.group(1);
	}

	@Test
	public void rightPasswordThenRightCodeLogsIn() throws Exception {
		clickOk("demo", "demo123", null);
		waitUntil(okBack);
		assertTrue(codeField.isEnabled());
		assertFalse(skin.getJPasswd().isEnabled());

		clickOk(null, null, sentCode());
		waitUntil(okBack);
		assertTrue(dialog.isLoggedIn());
		// A successful login disposes the dialog, so it is no longer displayable.
		assertFalse(dialog.isDisplayable());
	}

	private void assertFailedLoginState() {
		assertFalse(dialog.isLoggedIn());
		assertTrue(skin.getJUserName().isEnabled());
		assertTrue(skin.getJPasswd().isEnabled());
		assertTrue(skin.getJButtonOk().isEnabled());
		assertFalse(codeField.isEnabled());
	}

	@Test
	public void wrongPasswordGivesTheInputsBack() throws Exception {
		clickOk("demo", "wrong", null);
		waitUntil(okBack);
		assertFailedLoginState();
		assertEquals("no code is sent", "", printed.toString());
	}

	@Test
	public void wrongCodeStartsAgainFromThePassword() throws Exception {
		clickOk("demo", "demo123", null);
		waitUntil(okBack);
		// Picks a code that differs from the one sent: 000000, or 111111 when 000000 is the code
		// sent.
		String wrong = sentCode().equals("000000") ? "111111" : "000000";

		clickOk(null, null, wrong);
		waitUntil(okBack);
		assertFailedLoginState();
		assertEquals("", codeField.getText());

		// The next OK checks the password again and sends a new code.
		clickOk("demo", "demo123", null);
		waitUntil(okBack);
		assertTrue(codeField.isEnabled());
	}
}
