/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.kernel.client;

import java.util.Map;

import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

/**
 * The content of the login dialog and its steps.
 */
public interface LoginDialogSkin {
    void setLoginDialog(LoginDialog loginDialog);

    JTextField getJUserName();

    JPasswordField getJPasswd();

    JProgressBar showProgress();

    void hideProgress();

    boolean supportSELogin();

    int getSEStepCount();

    void nextSEPage(String additionalInfo);

    void fillSEInfo(Map<String, Object> seInfo);

    String getSECode();

    void resetSELogin();
}
