/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.kernel.client;

import java.awt.Frame;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Properties;
import java.util.Random;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * The modal login dialog, whose content its skin builds. It checks the account against the
 * sign-in stand-in: the accounts of the classpath resource users.properties (user=password).
 * Where the skin has a second step, a right password makes a six-digit security code, which is
 * printed on standard output as the server would send it, and the next login checks that code.
 */
public class LoginDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    private static final Random RANDOM = new SecureRandom();

    private final LoginDialogSkin skin;

    private String securityCode;

    private boolean loggedIn;

    public LoginDialog(Frame owner, LoginDialogSkin skin) {
        super(owner, true);
        this.skin = skin;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        skin.setLoginDialog(this);
        pack();
        setLocationRelativeTo(owner);
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * TRUE logs in and closes the dialog, FALSE refuses, null asks for the security code.
     */
    public Boolean login() {
        onEventThread(new Runnable() {
            public void run() {
                skin.showProgress();
            }
        });
        final boolean secondStep = securityCode != null;
        final Boolean result = secondStep ? checkCode() : checkPassword();
        onEventThread(new Runnable() {
            public void run() {
                skin.hideProgress();
                if (result == null) {
                    skin.nextSEPage("The security code has been sent.");
                } else if (result) {
                    loggedIn = true;
                    dispose();
                } else if (secondStep) {
                    skin.resetSELogin();
                }
            }
        });
        return result;
    }

    private Boolean checkPassword() {
        String user = skin.getJUserName().getText();
        if (!new String(skin.getJPasswd().getPassword()).equals(accounts().getProperty(user))) {
            return Boolean.FALSE;
        }
        if (skin.supportSELogin() && skin.getSEStepCount() > 0) {
            securityCode = String.format("%06d", RANDOM.nextInt(1000000));
            System.out.println("Security code for " + user + ": " + securityCode);
            return null;
        }
        return Boolean.TRUE;
    }

    private Boolean checkCode() {
        skin.fillSEInfo(new HashMap<String, Object>());
        boolean right = securityCode.equals(skin.getSECode());
        securityCode = null;
        return right;
    }

    private static Properties accounts() {
        Properties accounts = new Properties();
        try {
            InputStream in = LoginDialog.class.getResourceAsStream("/users.properties");
            accounts.load(in);
            in.close();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read users.properties", e);
        }
        return accounts;
    }

    private static void onEventThread(Runnable runnable) {
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(runnable);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
