/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.swing.filelist;

import java.io.InputStream;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/**
 * The rules a file list checks its files against.
 */
public interface KFileFilter {
    boolean isMimeTypeAccepted(List<String> mimeTypes);

    boolean isFileSizeAccepted(long fileSize);

    boolean isContentSupported(InputStream content);

    FileFilter getFileChooserFilter();

    boolean canSupportContentCheck();
}
