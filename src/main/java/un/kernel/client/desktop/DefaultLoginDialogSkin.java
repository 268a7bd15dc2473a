/*
 * Builds the login dialog's content for a LoginDialog and hands its fields, buttons and progress
 * bar back through getters. setLoginDialog must come first: it stores the dialog, creates every
 * component and then sets their texts, and the other methods rely on those fields. OK starts
 * LoginDialog.login on a new thread, and Cancel disposes the dialog. The SE methods report that
 * there is no second login step.
 */
package un.kernel.client.desktop;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

import so.i18n.IntlObj;
import so.kernel.client.LoginDialog;
import so.kernel.client.LoginDialogSkin;

/**
 * The login dialog's content: user name and password, OK and Cancel, and a progress bar shown
 * while the login runs. It has no second login step.
 */
public class DefaultLoginDialogSkin implements LoginDialogSkin {

	private LoginDialog loginDialog;
	private JLabel jlUserName;
	private JLabel jlPasswd;
	private JTextField jUserName;
	private JPasswordField jPasswd;
	private JButton jButtonOk;
	private JButton jButtonCancel;
	private JProgressBar progressBar;

	/**
	 * Builds the dialog's content, then sets its texts.
	 */
	public void setLoginDialog(LoginDialog loginDialog) {
		// Kept for the Cancel and OK handlers and for createText, which all run after this call.
		this.loginDialog = loginDialog;
		JPanel content = new JPanel(new BorderLayout());
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		content.add(createFieldPanel(), BorderLayout.CENTER);

		jButtonOk = new JButton();
		jButtonOk.addActionListener(createOkButtonActionHandler());
		jButtonCancel = new JButton();
		jButtonCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DefaultLoginDialogSkin.this.loginDialog.dispose();
			}
		});
		progressBar = new JProgressBar();
		// Hidden until showProgress; it sits above the buttons in the south panel.
		progressBar.setVisible(false);

		JPanel buttons = new JPanel();
		buttons.add(jButtonOk);
		buttons.add(jButtonCancel);
		JPanel south = new JPanel(new BorderLayout());
		south.add(progressBar, BorderLayout.NORTH);
		south.add(buttons, BorderLayout.SOUTH);
		content.add(south, BorderLayout.SOUTH);

		loginDialog.setContentPane(content);
		// Pressing Enter in either field presses OK.
		loginDialog.getRootPane().setDefaultButton(jButtonOk);
		// Runs last because it writes into the labels and buttons created above.
		createText();
	}

	/**
	 * An outer panel holding the grid of labels and fields, one row each.
	 */
	protected JPanel createFieldPanel() {
		Font labelFont = new Font("Arial", Font.PLAIN, 11);
		JPanel fields = new JPanel(new GridBagLayout());
		jUserName = new JTextField(15);
		jPasswd = new JPasswordField(15);
		jlUserName = createUserNameLabel(labelFont);
		// The password label is made by createUserNameLabel too, so an override of that method
		// styles both labels.
		jlPasswd = createUserNameLabel(labelFont);
		addRow(fields, jlUserName, jUserName);
		addRow(fields, jlPasswd, jPasswd);

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(fields, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * The label gets weight 0.1 and the field weight 1, so extra width goes mostly to the field;
	 * REMAINDER ends the row after the field, putting each call on its own row.
	 */
	private static void addRow(JPanel fields, JLabel label, JTextField field) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.weightx = 0.1d;
		fields.add(label, gbc);
		gbc.weightx = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		fields.add(field, gbc);
	}

	protected JLabel createUserNameLabel(Font font) {
		JLabel label = new JLabel();
		label.setFont(font);
		return label;
	}

	/**
	 * Runs the login on a background thread, so the dialog stays responsive.
	 */
	protected ActionListener createOkButtonActionHandler() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The login runs off the event thread, so the dialog keeps repainting while it
				// waits; each press starts a new thread.
				new Thread() {
					public void run() {
						loginDialog.login();
					}
				}.start();
			}
		};
	}

	protected void createText() {
		loginDialog.setTitle(lng("Login"));
		jlUserName.setText(lng("User name:"));
		jlPasswd.setText(lng("Password:"));
		jButtonOk.setText(lng("OK"));
		jButtonCancel.setText(lng("Cancel"));
	}

	/**
	 * Every text comes from the "un.kernel" messages of IntlObj, keyed by its English wording.
	 */
	protected String lng(String key) {
		return IntlObj.createMessage("un.kernel", key);
	}

	public JProgressBar showProgress() {
		progressBar.setIndeterminate(true);
		progressBar.setVisible(true);
		return progressBar;
	}

	public void hideProgress() {
		progressBar.setIndeterminate(false);
		progressBar.setVisible(false);
	}

	public JButton getJButtonOk() {
		return jButtonOk;
	}

	public JButton getJButtonCancel() {
		return jButtonCancel;
	}

	public JPasswordField getJPasswd() {
		return jPasswd;
	}

	public JTextField getJUserName() {
		return jUserName;
	}

	/**
	 * No second step: this reports false, getSEStepCount gives 0, and the remaining SE methods do
	 * nothing or return null.
	 */
	public boolean supportSELogin() {
		return false;
	}

	public int getSEStepCount() {
		return 0;
	}

	public void nextSEPage(String additionalInfo) {
	}

	public void fillSEInfo(Map<String, Object> seInfo) {
	}

	public String getSECode() {
		return null;
	}

	public void resetSELogin() {
	}
}
