/*
 * Implements KFileFilter for scanned-document attachments by checking only the file name extension
 * and the file size. The MIME and content checks accept everything, and canSupportContentCheck
 * reports false. The inner Swing FileFilter reads the extension list from
 * "Client.fileTypeAccepted" on each call. isFileSizeAccepted reads the ".maxfilesize" client
 * property. Both show a localized dialog when they reject a file, the filter only when it is
 * reached from a drop. getFormatNumber groups the byte counts shown in those messages.
 */
package un.adtcommons.client.ems;

import java.io.File;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

import javax.swing.filechooser.FileFilter;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.Document;
import so.swing.KOptionPane;
import so.swing.filelist.KFileFilter;

import un.kernel.client.FormatDictionary;
import un.kernel.core.PropertyLoader;

public class ScanFileFilter implements KFileFilter {

     /**
      * Handed out by getFileChooserFilter; it reads the property on every accept call, so a
      * changed list takes effect without building a new filter.
      */
     private FileFilter fileFilter = new FileFilter(){
            
            /**
             * Whether the given file is accepted by this filter.
             */
            @Override
            public boolean accept( File f ) 
            {
                // Directories always pass, so the chooser can still navigate folders.
                if( f.isDirectory())
                    return true;
                
                boolean found = false;
                // (f: the File we are testing)
                PropertyLoader instance = PropertyLoader.getInstance();
                String fileTypesAccepted = instance.getProperty("Client.fileTypeAccepted");
                if(null != fileTypesAccepted)
                    fileTypesAccepted = fileTypesAccepted.trim();
                
                // A missing or blank property falls back to the built-in list.
                if(null == fileTypesAccepted || fileTypesAccepted.equals(""))
		    fileTypesAccepted = "doc,pdf,xls,jpeg,jpg,png,gif";
                
                
                // For example, "PDF, jpg" splits into "PDF" and " jpg"; the loop below trims and
                // lower-cases each entry.
                String[] fileTypes = fileTypesAccepted.split(",");
                
                for(String fileType : fileTypes){
                    // Entries are trimmed and lower-cased like the file name, so "PDF, jpg" works.
                    if(found = f.getName().toLowerCase().endsWith("."+fileType.trim().toLowerCase()))
                        break;
                }
                
                if(!found){
                    // Index 0 is getStackTrace and index 1 is accept itself, so index 5 is the
                    // fourth caller above accept; the length test guards that lookup.
                    StackTraceElement[] e = Thread.currentThread().getStackTrace();
                    
                    //If this method is called by the drop method, we show message
                    if(e.length > 6)
                        if(e[5].getMethodName().equals("drop"))
			    KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Unsupported file type"));

                    return false;
                }
                else{
                    return true;
                }
            }
            
            
            /**
             * The description of this filter.
             */
            @Override
            public String getDescription() { return lng("Corresponding files for scan document"); }
            
        };

	public boolean isMimeTypeAccepted(List<String> mimeTypes) {
		return true;
	}

	public boolean isFileSizeAccepted(long fileSize) {
		
		// Empty or negative sizes are rejected, and the size is shown in the message.
		if (fileSize < 1) {
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("The file is invalid - File size : ") +  getFormatNumber(fileSize));
			return false;
		}
                
                String maxSizeS = so.kernel.core.Document.getClientProperty(".maxfilesize");
                
                // With no ".maxfilesize" value, any positive size passes.
                if(null != maxSizeS && !maxSizeS.equals("")){
                    Long maxSize = 0L;
                    try {
                        // Long.decode also takes hex and octal, so "0x100000" becomes 1048576 and
                        // "010" becomes 8.
                        maxSize = Long.decode(maxSizeS)  ;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A value that cannot be parsed accepts the file rather than rejecting it.
                        return true;
                    }
                    // A zero or negative limit means no limit. A size exactly equal to the limit
                    // passes.
                    if(maxSize > 0){
                        if(fileSize > maxSize){
                            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("The file is too large (File size : ") + getFormatNumber(fileSize) + " " + lng(", maximum size authorised : ") + getFormatNumber(maxSize) + ").");
                            return false;
                        }

                        else{
                            return true;
                        }
                    }
                    else{
                        return true;
                    }
                }
                else{
                    return true;
                }
                
            }
	
	/**
	 * Uses a comma as the grouping separator when the "NMU" format does, otherwise a period. For
	 * example, 1234567 becomes "1,234,567" or "1.234.567". The pattern has no fraction part.
	 */
	public static String getFormatNumber(Long number) {
				
		Double number_ = number.doubleValue();
		
		DecimalFormatSymbols unusualSymbols = new DecimalFormatSymbols();
		
		DecimalFormat numberFormatObj = FormatDictionary.getInstance().getNumericFormat("NMU");
		
		if(numberFormatObj.getDecimalFormatSymbols().getGroupingSeparator() == ',')
			unusualSymbols.setGroupingSeparator(',');
		else
			unusualSymbols.setGroupingSeparator('.');
		
		DecimalFormat numericFormat = new DecimalFormat("###,###,###", unusualSymbols);
		
		if(number_ == null)
			return null;
		
		if (numericFormat == null) {
			return number_.toString();
		} else {
			return numericFormat.format(number);
		}
	}

	public boolean isContentSupported(InputStream content) {
		return true;
	}
	
	public FileFilter getFileChooserFilter() { 
            return this.fileFilter;
        }

	public boolean canSupportContentCheck() {
		return false;
	}
        
        
        /**
         * Builds messages with IntlObj.createMessage, passing "un.adtcommons" and the given key.
         */
        private static String lng(String property) {
	    return IntlObj.createMessage("un.adtcommons", property);
	}	
	

}
