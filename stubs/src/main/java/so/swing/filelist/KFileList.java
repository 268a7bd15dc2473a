/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.swing.filelist;

import java.awt.BorderLayout;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JScrollPane;

import so.i18n.IntlObj;

/**
 * A list of files with Add and Remove buttons; files may also be dropped on it. Each file added
 * passes the filter's size check, and its content check where it has one.
 */
public class KFileList extends JComponent {
    private static final long serialVersionUID = 1L;

    private final KFileListControler controler = new KFileListControler();

    private final DefaultListModel files = new DefaultListModel();

    private final JList list = new JList(files);

    public KFileList() {
        setLayout(new BorderLayout());
        add(new JScrollPane(list), BorderLayout.CENTER);
        JButton add = new JButton(IntlObj.createMessage("so.swing", "Add"));
        add.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                actionAddFile(event);
            }
        });
        JButton remove = new JButton(IntlObj.createMessage("so.swing", "Remove"));
        remove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                for (Object file : list.getSelectedValues()) {
                    files.removeElement(file);
                }
            }
        });
        Box buttons = Box.createHorizontalBox();
        buttons.add(add);
        buttons.add(remove);
        add(buttons, BorderLayout.SOUTH);
        list.setDropTarget(new DropTarget(list, new DropTargetAdapter() {
            public void drop(DropTargetDropEvent event) {
                event.acceptDrop(DnDConstants.ACTION_COPY);
                try {
                    addFiles(acceptDropped((List<File>) event.getTransferable().getTransferData(
                            DataFlavor.javaFileListFlavor)));
                    event.dropComplete(true);
                } catch (Exception e) {
                    event.dropComplete(false);
                }
            }
        }));
    }

    /**
     * The dropped files the chooser filter accepts. Not private: a private method called from the
     * listener would add a synthetic accessor frame between drop and the filter.
     */
    List<File> acceptDropped(List<File> dropped) {
        List<File> accepted = new ArrayList<File>();
        for (File file : dropped) {
            if (isDropAccepted(file)) {
                accepted.add(file);
            }
        }
        return accepted;
    }

    private boolean isDropAccepted(File file) {
        return controler.accept(file);
    }

    public KFileListControler getControler() {
        return controler;
    }

    protected void actionAddFile(ActionEvent event) {
        JFileChooser chooser = new JFileChooser();
        chooser.setMultiSelectionEnabled(true);
        controler.initOpenFileChooser(chooser);
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            List<File> chosen = new ArrayList<File>();
            for (File file : chooser.getSelectedFiles()) {
                chosen.add(file);
            }
            addFiles(chosen);
        }
    }

    public void addFiles(Collection<File> added) {
        KFileFilter filter = controler.getFileFilter();
        for (File file : added) {
            if (filter == null || (filter.isFileSizeAccepted(file.length()) && isContentAccepted(filter, file))) {
                files.addElement(file);
            }
        }
    }

    private boolean isContentAccepted(KFileFilter filter, File file) {
        if (!filter.canSupportContentCheck()) {
            return true;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                return filter.isContentSupported(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return false;
        }
    }

    public List<File> getFiles() {
        List<File> result = new ArrayList<File>();
        for (int i = 0; i < files.size(); i++) {
            result.add((File) files.get(i));
        }
        return result;
    }
}
