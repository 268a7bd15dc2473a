/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.kernel.client;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import so.kernel.core.Document;

/**
 * Shows a document in its pages: each page gets the document, then is built by reinit() and
 * initFacets(). The window opens on the desktop when there is one.
 */
public class KVisualDocument extends VisualDocument {
    private static final long serialVersionUID = 1L;

    private final KVisualForm form = new KVisualForm();

    public KVisualDocument(Document document, String title, final KVisualPage... pages) {
        super(title);
        for (KVisualPage page : pages) {
            page.attach(document, this);
            page.reinit();
            page.initFacets();
            form.addTab(title, page);
        }
        setContentPane(form);
        pack();
        addInternalFrameListener(new InternalFrameAdapter() {
            public void internalFrameClosed(InternalFrameEvent event) {
                for (KVisualPage page : pages) {
                    page.destroy();
                }
            }
        });
        if (DesktopMain.sharedInstance() != null) {
            DesktopMain.sharedInstance().addDocument(this);
        }
    }

    public KVisualForm getSelectedForm() {
        return form;
    }
}
