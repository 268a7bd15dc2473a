/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.swing.filelist;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * Holds the file list's filter and applies it to choosers and dropped files.
 */
public class KFileListControler {
    private KFileFilter fileFilter;

    public KFileFilter getFileFilter() {
        return fileFilter;
    }

    public void setFileFilter(KFileFilter fileFilter) {
        this.fileFilter = fileFilter;
    }

    public void initOpenFileChooser(JFileChooser chooser) {
        if (fileFilter != null) {
            chooser.setFileFilter(fileFilter.getFileChooserFilter());
        }
    }

    boolean accept(File file) {
        return fileFilter == null || fileFilter.getFileChooserFilter().accept(file);
    }
}
