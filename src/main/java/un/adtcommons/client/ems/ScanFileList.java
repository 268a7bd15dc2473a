/*
 * Runs the list's Add action: it opens a chooser that allows several files but no folders. It
 * remembers the folder of the first selected file for the next opening. Before adding the files it
 * checks the first file's extension against "Client.fileTypeAccepted", or against the same default
 * list that ScanFileFilter uses.
 */
package un.adtcommons.client.ems;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Arrays;

import javax.swing.JFileChooser;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.swing.KOptionPane;
import so.swing.filelist.KFileList;

import un.kernel.core.PropertyLoader;

public class ScanFileList extends KFileList {
        
        private JFileChooser fileChooser = new JFileChooser();
        /**
         * Null until the first approved selection; after that, each opening of the chooser starts
         * in this folder.
         */
        File lastSelectedFolder;
        private static final long serialVersionUID = 1L;

        protected void actionAddFile(ActionEvent event) {

            fileChooser.setMultiSelectionEnabled(true);

            // Removes the "All files" choice, so only the controller's filters can be picked.
            fileChooser.setAcceptAllFileFilterUsed(false);
            if(lastSelectedFolder != null){
                fileChooser.setCurrentDirectory(lastSelectedFolder);
            }


            getControler().initOpenFileChooser(fileChooser);
            // Set after the controller's initialisation, so these two settings override whatever
            // it chose.
            fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

            if ( fileChooser.showOpenDialog(this)== JFileChooser.APPROVE_OPTION){
                File[] files = fileChooser.getSelectedFiles();
                lastSelectedFolder = files[0] !=null ? files[0].getParentFile() : null;
                
                boolean found = false;
                PropertyLoader instance = PropertyLoader.getInstance();
                String fileTypesAccepted = instance.getProperty("Client.fileTypeAccepted");
                 if(null != fileTypesAccepted)
                    fileTypesAccepted = fileTypesAccepted.trim();
                if(null == fileTypesAccepted || fileTypesAccepted.equals(""))
		    fileTypesAccepted = "doc,pdf,xls,jpeg,jpg,png,gif";
                

                String[] fileTypes = fileTypesAccepted.split(",");

                for(String fileType : fileTypes){
                    // Entries are not trimmed or lower-cased here. "pdf" matches "Scan.PDF", but
                    // an entry such as " pdf" matches nothing.
                    if(found = files[0].getName().toLowerCase().endsWith("."+fileType))
                        break;
                }
                
                // When the first file's extension is rejected, none of the selected files are
                // added.
                if(!found){
                    KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Unsupported file type"));
                    return;
                }
                else {
                    addFiles(Arrays.asList(files)); 
                }
            }
        }
        
        /**
         * Internationalisation of ScanFileList methods
         */
        private static String lng(String property) {
	    return IntlObj.createMessage("un.adtcommons", property);
	} 
}
