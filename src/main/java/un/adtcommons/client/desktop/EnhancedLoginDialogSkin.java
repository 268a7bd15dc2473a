/*
 * Adds a security-code label and text field to the default login dialog skin, for a second login
 * step. createFieldPanel appends them to the first nested JPanel of the parent's field panel, and
 * createText later sets their texts, so it depends on jlSeCode already existing. The OK handler
 * disables the inputs and calls LoginDialog.login on a background thread. nextSEPage opens the
 * code field for the single step this skin reports, and getSECode hands back what was typed.
 * setLoginDialog must run before OK is pressed, because the handler reads the stored loginDialog.
 */
package un.adtcommons.client.desktop;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import so.kernel.client.LoginDialog;
import so.kernel.client.skinParsers.FontRewriteSkinParser;
import so.swing.KTextField;

import un.kernel.client.desktop.DefaultLoginDialogSkin;

public class EnhancedLoginDialogSkin extends DefaultLoginDialogSkin {
    
    /**
     * Created in createFieldPanel; until then this and jtfSeCode are null, and every method that
     * touches them would throw NullPointerException.
     */
    private JLabel jlSeCode;
    private JTextField jtfSeCode;

    /**
     * Set only by setLoginDialog; the OK handler's thread calls login() on it.
     */
    private LoginDialog loginDialog;
    
    /*
     * Disables the inputs and runs the login in a background thread,
     * re-enabling them if the login fails.
     */
    protected ActionListener createOkButtonActionHandler() {
        return new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                getJButtonOk().setEnabled(false);
                getJButtonCancel().setFocusable(false);
                getJPasswd().setEnabled(false);
                getJUserName().setEnabled(false);

                // The cancel button was just made unfocusable, so focus is moved on from it rather
                // than left on a component that can no longer hold it.
                getJButtonCancel().transferFocus();
                // The code field is locked too, so it cannot be edited while a login attempt is
                // running.
                jtfSeCode.setEnabled(false);
                

                // login() runs off the event dispatch thread, so the dialog keeps repainting while
                // the call blocks.
                final Thread loginThread = new Thread() {
                    @Override
                    public void run() {
                        final Boolean rslt = loginDialog.login();
                        // Only an explicit FALSE restores the inputs; TRUE or null leaves
                        // everything disabled.
                        if (Boolean.FALSE.equals(rslt)) {
                            // The components are changed back on the event dispatch thread, not on
                            // the login thread.
                            SwingUtilities.invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    getJButtonOk().setEnabled(true);
                                    getJButtonCancel().setFocusable(true);
                                    getJPasswd().setEnabled(true);
                                    getJUserName().setEnabled(true);
                                    getJPasswd().requestFocus();
                                    // After a failure the code field stays disabled; only
                                    // nextSEPage enables it again.
                                    jtfSeCode.setEnabled(false);
                                }
                            });
                        }
                    }
                };
                // With the standard constants this is priority 9, one below the maximum of 10.
                loginThread.setPriority(Thread.MAX_PRIORITY - 1);
                loginThread.start();
            }
        };
    }
    
    @Override
    public void setLoginDialog(LoginDialog loginDialog) {
        // The parent receives the dialog as well; the copy here serves the OK handler.
        super.setLoginDialog(loginDialog);
        this.loginDialog = loginDialog;
    }

    
    @Override
    protected JPanel createFieldPanel() {
        JPanel panel =  super.createFieldPanel();

        JPanel fields = null;
        // Picks the first direct child that is a JPanel; if there is none, fields stays null and
        // the first add below throws.
        for (int i=0; i<panel.getComponentCount(); i++) {
            if (panel.getComponent(i) instanceof JPanel) {
                fields = (JPanel) panel.getComponent(i);
                break;
            }
        }
        
        Color loginFieldColor = new Color(75,  98, 132);
        Font loginFieldFont = FontRewriteSkinParser.getKernelFont("login.field", new Font("Arial", Font.PLAIN, 11));
        Font labelFont = FontRewriteSkinParser.getKernelFont("login.label", new Font("Arial", Font.PLAIN, 11));
        
        GridBagConstraints gbc = new GridBagConstraints();

        // Built with the parent's user-name label factory; its text is replaced in createText.
        jlSeCode = createUserNameLabel(labelFont);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets(5, 5, 5, 5);
        // The label gets weight 0.1 and the field weight 1, so the field takes most of any extra
        // width.
        gbc.weightx = 0.1d;
        fields.add(jlSeCode, gbc);
        jtfSeCode = new KTextField(15);
        jtfSeCode.setEnabled(false);
        jtfSeCode.setForeground(loginFieldColor);
        jtfSeCode.setFont(loginFieldFont);
        jtfSeCode.setBackground(Color.WHITE);
        jtfSeCode.setBorder(BorderFactory.createLineBorder(new Color(106, 130, 165), 1));
        jtfSeCode.setOpaque(true);
        jtfSeCode.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent event) {
                // Enter in the code field acts as a click on OK, and consuming the event stops any
                // further handling of that key.
                if (event.getKeyChar() == KeyEvent.VK_ENTER) {
                    getJButtonOk().doClick();
                    event.consume();
                }
            }
        });
        gbc.weightx = 1;
        // REMAINDER ends the grid row, so the code field is the last cell in its row.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        fields.add(jtfSeCode, gbc);
      
        jtfSeCode.setEnabled(false);
        
        return panel;
    }
    
    public boolean supportSELogin() {
        return true;
    }

    public int getSEStepCount() {
        return 1;
    }

    /**
     * Used to return to the first step: the code is cleared and cannot be typed until nextSEPage.
     */
    public void resetSELogin() {
        jtfSeCode.setEnabled(false);
        jtfSeCode.setText(null);
    }

    /**
     * additionalInfo is not used. OK is re-enabled here because the OK handler disabled it during
     * the first step.
     */
    public void nextSEPage(String additionalInfo) {
        jtfSeCode.setEnabled(true);
        jtfSeCode.setText(null);
        jtfSeCode.requestFocus();
        
        getJButtonOk().setEnabled(true);
    }

    /**
     * Adds nothing to the map; the code reaches callers only through getSECode.
     */
    public void fillSEInfo(Map<String, Object> seInfo) {
    }

    /**
     * Returns the text as typed, with no trimming; after resetSELogin or nextSEPage it is empty.
     */
    public String getSECode() {
        return this.jtfSeCode.getText();
    }

    @Override
    public JProgressBar showProgress() {
	JProgressBar rval = super.showProgress();
	// Locks the code field while progress is shown, on top of whatever the parent disables.
	jtfSeCode.setEnabled(false);
	return rval;
    }

    @Override
    public void hideProgress() {
	super.hideProgress();
	// Resets the field's background to that of a freshly built KTextField, then disables the
	// field.
	Runnable run = new Runnable() {
	    @Override
	    public void run() {
		jtfSeCode.setEnabled(false);
		final Color textBackground = new KTextField().getBackground();
		jtfSeCode.setBackground(textBackground);
	    }
	};
	// Runs at once on the event dispatch thread; from any other thread it waits for the event
	// dispatch thread to finish the update.
	if (SwingUtilities.isEventDispatchThread())
	    run.run();
        else {
	    try {
                SwingUtilities.invokeAndWait(run);
            } catch (InterruptedException ex) {
                // Failures are only logged; hideProgress still returns normally.
                Logger.getLogger(EnhancedLoginDialogSkin.class.getName()).log(Level.SEVERE, null, ex);
            } catch (InvocationTargetException ex) {
                Logger.getLogger(EnhancedLoginDialogSkin.class.getName()).log(Level.SEVERE, null, ex.getTargetException());
            }
	}
    }
    
    @Override
    protected void createText() {
        super.createText();

        jlSeCode.setText(lng("Security Code:"));
        jtfSeCode.setToolTipText(lng("Security Code"));
    }
}
