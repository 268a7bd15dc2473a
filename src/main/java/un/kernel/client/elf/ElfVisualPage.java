/*
 * Makes lookup facets on this page use a locale-specific lookup pattern and a model sorted by that
 * pattern's sort column. Most facet methods first localize the pattern through getPattern. They
 * then take the aref branch or the historize branch, depending on the document, fetch the model by
 * name, and fetch it again with the lookup's sort column index when that column exists. Overrides
 * that take a bare DefaultHistorizeModel first recover its registered name through getHtName, so
 * they can re-enter the name-based path. On a language change the page rebuilds its facets and
 * re-runs historize connector rules, and an inner rule checks email syntax.
 */
package un.kernel.client.elf;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import so.i18n.IntlObj;
import so.i18n.Translator;
import so.kernel.client.DesktopMain;
import so.kernel.client.KLookupModel;
import so.kernel.client.VisualDocument;
import so.kernel.client.elf.ElfFacet;
import so.kernel.client.elf.ElfFacetIndex;
import so.kernel.client.elf.ElfField;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.KDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.RuleInterface;
import so.kernel.core.Transaction;
import so.kernel.core.aref.ArefModel;
import so.kernel.core.aref.SortArefModel;
import so.kernel.core.ht.DefaultHistorizeModel;
import so.util.DebugOutput;
import so.util.TableMap;

import un.adtcommons.client.rules.KR_HTConnector;
import un.adtcommons.client.swing.models.RestrictArefComboBoxModelMultipleData;
import un.adtcommons.client.swing.models.RestrictHTComboBoxModelMultipleData;
import un.adtcommons.client.visual.DHMMapManager;
import un.asybridge.ElfVisualPageExtended;
import un.kernel.client.FormatDictionary;
import un.kernel.core.HistorizedModelDelegator;

/**
 * Subclasses supply initVisualPage, which intermediateReinit calls before initVisualControlsI18n.
 */
public abstract class ElfVisualPage  extends ElfVisualPageExtended {

    private static final long serialVersionUID = 1L;
	
    /**
     * Name-based entry: localizes the pattern, fetches the named model sorted on column 0, then
     * fetches it again sorted on the lookup's sort column if the model has a column of that name.
     * With no document the model stays null and is still passed on to the superclass.
     */
    public void addFacetHistorize(ElfField elfField, DataField data, String htModelName, String pattern) {

    	String newPattern = getPattern(pattern);

        KLookupModel lookupModel = FormatDictionary.getInstance().getLookupFormat(newPattern);
        KDocument doc = (KDocument)getDocument();
        
        DefaultHistorizeModel  htModel = null;
        
        if(doc!=null){     
        	htModel = doc.htI18n(htModelName, 0);
	        if(htModel!=null){
	            // findColumnName gives -1 when the lookup's sort column is not in the model, and
	            // then the column-0 model is kept. For example, if the lookup sorts on a column
	            // found at index 2, the model is fetched again with 2.
	            int lookupSortColumn = htModel.findColumnName(lookupModel.getSortColumnName());
	            if(lookupSortColumn != -1){
	                htModel = doc.htI18n(htModelName, lookupSortColumn);
	            }
	        }
        }
        
        super.addFacetHistorize(elfField, data, htModel, newPattern);
    }
    
	/**
	 * The data's document decides the cast: aref documents need a
	 * RestrictArefComboBoxModelMultipleData and others a RestrictHTComboBoxModelMultipleData, so
	 * passing the other subtype throws ClassCastException.
	 */
	public void addFacetHistorizeRestrictedMultipleData(ElfField elfField, DataField data, TableMap restrictedComboBoxModel,
                String pattern, ElfField[] linkedField) {
		
		
    	if(un.kernel.core.KDocument.isUsingAref(data.getDocument())){
    		addFacetArefRestrictedMultipleData(elfField, data, (RestrictArefComboBoxModelMultipleData)restrictedComboBoxModel, pattern, linkedField);  
    	}else{
    		addFacetHistorizeRestrictedMultipleData(elfField, data, (RestrictHTComboBoxModelMultipleData)restrictedComboBoxModel, pattern, linkedField);
    	}
		
	}
	
	/**
	 * Prefers the name-based overload so the model can be fetched again with the lookup's sort
	 * column; only a model the document has not registered is used as given.
	 */
	@Override
	public void addFacetHistorize(ElfField elfField, DataField data, DefaultHistorizeModel htModel, String pattern) {
		
        String soName = getHtName(htModel);
        if(soName != null){
        	addFacetHistorize(elfField, data, soName, pattern);
        }else{
        	super.addFacetHistorize(elfField, data, htModel, getPattern(pattern));
        }
        
	}
	
	/**
	 * Starts from the delegator's name and sort column, picks aref or historize by the document,
	 * and swaps to the lookup sort column when it is found, going through DHMMapManager rather
	 * than the document's own model methods.
	 */
	public void addFacetHistorize(ElfField elfField, DataField data, HistorizedModelDelegator htModel, String pattern) {

		String modelName = htModel.getModelName();
		int sortColumn = htModel.getSortColumn();
    	KDocument doc = (KDocument)this.getDocument();

    	KLookupModel lookupModel = FormatDictionary.getInstance().getLookupFormat(getPattern(pattern));
    	if(un.kernel.core.KDocument.isUsingAref(doc)){

    		ArefModel model = DHMMapManager.aht(doc, modelName, sortColumn);
    		if(model!=null){
                int lookupSortColumn = model.findColumnName(lookupModel.getSortColumnName());
                if(lookupSortColumn != -1){
                    model = DHMMapManager.aht(doc, modelName, lookupSortColumn);
                }
            }
            super.addFacetAref(elfField, data, model, pattern);
    		
    	}else{

    		DefaultHistorizeModel model = DHMMapManager.htI18n(doc, modelName, sortColumn);
    		if(model!=null){
                int lookupSortColumn = model.findColumnName(lookupModel.getSortColumnName());
                if(lookupSortColumn != -1){
                    model = DHMMapManager.htI18n(doc, modelName, lookupSortColumn);
                }
            }
            super.addFacetHistorize(elfField, data, model, getPattern(pattern));
            
    	}

	}
	
	/**
	 * Routes by runtime type: an ArefModel goes to the aref facet and anything else is cast to
	 * DefaultHistorizeModel, so any other type throws ClassCastException.
	 */
	public void addFacetHistorize(ElfField elfField, DataField data, Object model, String pattern) {
		
		if(model instanceof ArefModel){
			super.addFacetAref(elfField, data, (ArefModel)model, pattern);
		}else{
			super.addFacetHistorize(elfField, data, (DefaultHistorizeModel)model, getPattern(pattern));
		}
        
	}
	
	/**
	 * Wraps the name in a delegator with sort column 0; without a document nothing is added.
	 */
	public void addFacetHistorizeMultipleData(ElfField elfField, DataField data, String htModelName, String pattern, ElfField[] linkedField){
		
        String newPattern = getPattern(pattern);
        KDocument doc = (KDocument)getDocument();

        if(doc!=null){
	        HistorizedModelDelegator delegatorModel = new HistorizedModelDelegator(doc,htModelName,0);
			addFacetHistorizeMultipleData(elfField, data, delegatorModel, newPattern, linkedField);
        }
		
        
	}
	
	
	/**
	 * Same sort-column resolution as the single-value facets, but with linked fields; the aref
	 * branch fetches its model for the desktop's current locale.
	 */
	public void addFacetHistorizeMultipleData(ElfField elfField, DataField data, HistorizedModelDelegator htModel, String pattern, ElfField[] linkedField) {

    	String newPattern = getPattern(pattern);
        KLookupModel lookupModel = FormatDictionary.getInstance().getLookupFormat(newPattern);
        KDocument doc = (KDocument)getDocument();

        if(doc!=null){

            String modelName = htModel.getModelName();
			int sortColumn = htModel.getSortColumn();

			if(un.kernel.core.KDocument.isUsingAref(doc)){

				ArefModel aref = doc.arefI18N(modelName, sortColumn, DesktopMain.currentLocale());
	        	if(aref!=null){
		            int lookupSortColumn = aref.findColumnName(lookupModel.getSortColumnName());
		            if(lookupSortColumn != -1){
		                aref = doc.arefI18N(modelName, lookupSortColumn, DesktopMain.currentLocale());
		            }
		        }
                super.addFacetArefMultipleData(elfField, data, aref, newPattern, linkedField);
				
			}else{

				DefaultHistorizeModel ht = null;
	        	ht = doc.htI18n(modelName, sortColumn);
		        if(ht!=null){
		            int lookupSortColumn = ht.findColumnName(lookupModel.getSortColumnName());
		            if(lookupSortColumn != -1){
		                ht = doc.htI18n(modelName, lookupSortColumn);
		            }
		        }
                super.addFacetHistorizeMultipleData(elfField, data, ht, newPattern, linkedField);
				
			}	

        }       

	}
	
	
	/**
	 * Variant with a secondary sort. In the aref branch, when a model exists, the facet gets a
	 * SortArefModel over the document's aref for the name with column 1 and secondSort. The
	 * historize branch ignores secondSort.
	 */
	public void addFacetHistorizeMultipleData(ElfField elfField, DataField data, HistorizedModelDelegator htModel, Integer secondSort, String pattern, ElfField[] linkedField) {

    	String newPattern = getPattern(pattern);
        KLookupModel lookupModel = FormatDictionary.getInstance().getLookupFormat(newPattern);
        KDocument doc = (KDocument)getDocument();

        if(doc!=null){

            String modelName = htModel.getModelName();
			int sortColumn = htModel.getSortColumn();

			if(un.kernel.core.KDocument.isUsingAref(doc)){

				ArefModel aref = doc.arefI18N(modelName, sortColumn, DesktopMain.currentLocale());
	        	if(aref!=null){
		            int lookupSortColumn = aref.findColumnName(lookupModel.getSortColumnName());
		            if(lookupSortColumn != -1){
		                aref = doc.arefI18N(modelName, lookupSortColumn, DesktopMain.currentLocale());
		            }
		            super.addFacetArefMultipleData(elfField, data, new SortArefModel(doc.aref(modelName,1), secondSort), newPattern, linkedField);
	        	}else{
	        		super.addFacetArefMultipleData(elfField, data, aref, newPattern, linkedField);
	        	}
                
				
			}else{

				DefaultHistorizeModel ht = null;
	        	ht = doc.htI18n(modelName, sortColumn);
		        if(ht!=null){
		            int lookupSortColumn = ht.findColumnName(lookupModel.getSortColumnName());
		            if(lookupSortColumn != -1){
		                ht = doc.htI18n(modelName, lookupSortColumn);
		            }
		        }
                super.addFacetHistorizeMultipleData(elfField, data, ht, newPattern, linkedField);
				
			}	

        }       

	}
	
	/**
	 * Resolves the registered name so the name-based path rebuilds the model; a model the document
	 * has not registered is used as given.
	 */
	@Override
	public void addFacetHistorizeMultipleData(ElfField elfField, DataField data, DefaultHistorizeModel htModel,
            String pattern, ElfField[] linkedField) {
		
        String soName = getHtName(htModel);
        if(soName != null){
        	addFacetHistorizeMultipleData(elfField, data, soName, pattern, linkedField);
        }else{
        	super.addFacetHistorizeMultipleData(elfField, data, htModel, pattern, linkedField);
        }

		
	}
	
	/**
	 * Restricted form of the same name lookup; criteriaDataField is passed on unchanged on either
	 * path.
	 */
	@Override
	public void addFacetHistorizeRestricted(ElfField elfField, DataField data, DefaultHistorizeModel htModel,
            String pattern, DataField criteriaDataField) {
        String soName = getHtName(htModel);
        if(soName != null){
        	addFacetHistorizeRestricted(elfField, data, soName, pattern, criteriaDataField);
        }else{
        	super.addFacetHistorizeRestricted(elfField, data, htModel, pattern, criteriaDataField);
        }
		
	}
	

	/**
	 * Delegates with sort column 0; does nothing without a document.
	 */
	public void addFacetHistorizeRestricted(ElfField elfField, DataField data, String htModelName, String pattern, DataField criteriaDataField) {

        KDocument doc = (KDocument)getDocument();
        if(doc!=null){
            HistorizedModelDelegator delegator = new HistorizedModelDelegator(doc,htModelName,0);
    		this.addFacetHistorizeRestricted(elfField, data, delegator, pattern, criteriaDataField);
        }

		
	}
	
	/**
	 * Resolves the model like the other facets, then adds a facet restricted by criteriaDataField.
	 * When no model is found it falls back to an unrestricted facet.
	 */
	public void addFacetHistorizeRestricted(ElfField elfField, DataField data, HistorizedModelDelegator htModel,
            String pattern, DataField criteriaDataField) {

        
    	String newPattern = getPattern(pattern);
        KLookupModel lookupModel = FormatDictionary.getInstance().getLookupFormat(newPattern);
        KDocument doc = (KDocument)getDocument();

        if(doc!=null){

            String modelName = htModel.getModelName();
			int sortColumn = htModel.getSortColumn();

			if(un.kernel.core.KDocument.isUsingAref(doc)){

				ArefModel aref = doc.arefI18N(modelName, sortColumn, DesktopMain.currentLocale());
	        	if(aref!=null){
		            int lookupSortColumn = aref.findColumnName(lookupModel.getSortColumnName());
		            if(lookupSortColumn != -1){
		                aref = doc.arefI18N(modelName, lookupSortColumn, DesktopMain.currentLocale());
		            }
		            super.addFacetArefRestricted(elfField, data, aref, newPattern, criteriaDataField);
	        	}else{
	        		super.addFacetAref(elfField, data, aref, newPattern);
	        	}
				
			}else{

				DefaultHistorizeModel ht = null;
	        	ht = doc.htI18n(modelName, sortColumn);
		        if(ht!=null){
		            int lookupSortColumn = ht.findColumnName(lookupModel.getSortColumnName());
		            if(lookupSortColumn != -1){
		                ht = doc.htI18n(modelName, lookupSortColumn);
		            }
		            super.addFacetHistorizeRestricted(elfField, data, ht, newPattern, criteriaDataField);
		        }else{
	        		super.addFacetHistorize(elfField, data, ht, newPattern);
		        }
				
			}	

        }       

	}
	
	/**
	 * When the data's document has no transaction, the field gets a label facet and no model is
	 * resolved. Otherwise the given sort column seeds the delegator.
	 */
	public void addFacetHistorizeRestricted(ElfField elfField, DataField data, String htModelName, int sortColumn, String pattern, DataField criteriaDataField) {
		Transaction t = data.getDocument().getTransaction();
		if(t == null){
			addFacetLabel(elfField, data);
			return;
		}
		
        un.kernel.core.KDocument doc = (un.kernel.core.KDocument)getDocument();
        if(doc!=null){
            HistorizedModelDelegator delegator = new HistorizedModelDelegator(doc,htModelName,sortColumn);
    		this.addFacetHistorizeRestricted(elfField, data, delegator, pattern, criteriaDataField);
        }

	}

	/**
	 * Rebuilds the restricted combo model from the registered name, using the same data, the
	 * document's model sorted by the old lookup's sort column, the localized lookup format and the
	 * old column name. Any exception is printed, and the original restricted model is then used
	 * with the unlocalized pattern.
	 */
	public  void addFacetHistorizeRestrictedMultipleData(ElfField elfField, DataField data, RestrictHTComboBoxModelMultipleData restrictedHistorize,
		                                           String pattern, ElfField[] linkedField) {
		try {
			KDocument doc = (KDocument)getDocument();
			DefaultHistorizeModel htModel = restrictedHistorize.getDefaultHistorizeModel();
			String soName = getHtName(htModel);
		
			String newPattern = getPattern(pattern);
	        
	        if(soName != null){
                KLookupModel oldlookupModel =  restrictedHistorize.getLookupModel();           	        	
                String oldColumnName = restrictedHistorize.getColumnName();
                // The sort column comes from the old lookup model rather than the localized one,
                // so the new model keeps the sorting the combo was built with.
                int lookupSortColumn = htModel.findColumnName(oldlookupModel.getSortColumnName()  );
	            RestrictHTComboBoxModelMultipleData restrictedHistorizeNew= new RestrictHTComboBoxModelMultipleData((Data) restrictedHistorize.get("data"), 
	            								doc.htI18n(soName, lookupSortColumn), 
	            								FormatDictionary.getInstance().getLookupFormat(newPattern), 
	            								 oldColumnName);

		        super.addFacetHistorizeRestrictedMultipleData(elfField, data, restrictedHistorizeNew, newPattern,linkedField);
	        	
	        }else{
	        	super.addFacetHistorizeRestrictedMultipleData(elfField, data, restrictedHistorize, pattern, linkedField);
	        }
		} catch (Exception e) {
			DebugOutput.print(e);
        	super.addFacetHistorizeRestrictedMultipleData(elfField, data, restrictedHistorize, pattern, linkedField);
		}
	}

	/**
	 * Adds a plain text facet plus a DATA_CHANGED rule that flags non-empty values failing the
	 * email pattern.
	 */
	public void addFacetEmail(ElfField elfField, DataField data, String pattern) {
		super.addFacetText(elfField, data, pattern);
		
        //check email syntax
		data.addRule(new R_ChkData(), KernelEventConstants.DATA_CHANGED);
	}

	
	@Override
	public	void	languageChanged(Locale l) {
		
    	// Nothing happens unless both a visual document and a document are attached.
    	KDocument doc = (KDocument)this.getDocument();
    	VisualDocument vd = this.getVisualDocument();

    	if(vd != null && doc!=null){
            super.languageChanged(l);

            // Facets are removed and reinit runs only after the superclass has handled the locale,
            // so the rebuilt facets pick up patterns resolved by getPattern for the new locale.
            this.removeAllFacets();
    	    this.reinit();
    	    
            // Walks the rebuilt facet index, and for each facet with a data field runs every
            // KR_HTConnector rule on that field with a DATA_VERIFY event.
            ElfFacetIndex facetIndex = this.getFacetIndex();
            if(facetIndex!=null){
            	Iterator<ElfFacet> it = facetIndex.iterator();
	            while(it.hasNext()) {
	            	
    	            ElfFacet ef = it.next(); 
    	            DataField dataField = ef.getDataField(); 
    	            if(ef!=null && dataField !=null){
    		            
    	            	Enumeration<RuleInterface> rules = dataField.getRules();
    	                while (rules.hasMoreElements()) {
    	                    RuleInterface rule = rules.nextElement();
    	                    if(rule instanceof KR_HTConnector) {
    	                        // re-run the connector so the historized lookup is refreshed
    	                        KR_HTConnector kRule = (KR_HTConnector)rule;
    	                        kRule.execute(new KernelEvent(dataField, KernelEventConstants.DATA_VERIFY.getID() ));
    	                        DebugOutput.print(ef.getDataName()+" refresh");
    	                    }
    	                    
    	                }
    	            }
	            }
	        }
    	}
    	
	}
	
 	protected abstract void initVisualPage() ;
	
	@Override
	public void intermediateReinit() {
		// Order matters: the superclass step first, then the subclass's page setup, then the i18n
		// control setup.
		super.intermediateReinit();

		initVisualPage();
		initVisualControlsI18n();
	}
	
	
	/**
	 * A lookup format conforms only if no column has width -1, so a format with zero columns
	 * conforms.
	 */
	public Boolean PatternConform(KLookupModel model){
		for ( int j= 0 ; j<model.size(); j++){
            if (model.getColumnWidth(j) == -1 ) return false;
		}
		return true;
	}
	
	/**
	 * Walks from the most to the least specific locale suffix and keeps the first name whose
	 * lookup format conforms, falling back to the bare pattern without checking it. For example,
	 * pattern P with locale de_CH and an empty variant tries P_de_CH_, P_de_, P_de_CH and P_de,
	 * then returns P. The locale comes from the Translator, not from DesktopMain.
	 */
	public String getPattern(String pattern) {

		Locale loc = Translator.getTranslator().getCurrentLocale() ;
		String country = loc.getCountry();
		String language = loc.getLanguage();
		String variant = loc.getVariant();
		
		String newPattern = pattern+"_"+language+"_"+country+"_"+variant;
		KLookupModel lookupModel = FormatDictionary.getInstance().getLookupFormat(newPattern);
		if(!PatternConform(lookupModel)){
			newPattern = pattern+"_"+language+"_"+variant;
			lookupModel = FormatDictionary.getInstance().getLookupFormat(newPattern);
			if(!PatternConform(lookupModel)){
				newPattern = pattern+"_"+language+"_"+country;
				lookupModel = FormatDictionary.getInstance().getLookupFormat(newPattern);
				if(!PatternConform(lookupModel)){
					newPattern = pattern+"_"+language;
		        	lookupModel = FormatDictionary.getInstance().getLookupFormat(newPattern);
		        	if(!PatternConform(lookupModel)){
		    				newPattern = pattern;
		                lookupModel =   FormatDictionary.getInstance().getLookupFormat(newPattern);
		        	}
				}
			}
			
		}
		return newPattern; 
	}

	
	/**
	 * Finds the name under which the document registers the given historize model, by comparing
	 * the underlying HT object by identity. Returns null when the model or the document is null or
	 * no registered table shares the same HT object.
	 */
	public String getHtName(DefaultHistorizeModel htModel) {
		KDocument doc = (KDocument)getDocument();
        
        if(htModel == null || doc == null)
    		return null;
    	Enumeration<String> enumTable = doc.historizeTables();
        
        // The loop stops at the first match, so soName still holds the matching name; if the loop
        // ends without a match, find is false and null is returned.
        boolean find=false;
        String soName=null;
        
        while(enumTable.hasMoreElements() && (!find)){
        	soName =enumTable.nextElement();
			try {
				// Each candidate is fetched with the given model's sorted column and compared by
				// HT object identity. An exception for one table counts as no match, and the scan
				// moves on to the next name.
				DefaultHistorizeModel tstHtModel= doc.htI18n(soName, htModel.getHTObject().getSortedColumn());
				if (htModel.getHTObject()==tstHtModel.getHTObject()) find = true;
				// der HT verfuegt ueber mehrere Spalten, wenn man den Ht mit einem HTManager, der mehere Spalten
				// hat verbunden werden soll muss der htManager nach der angegebenen Spalte sortiert sein!!!!!!!!!!
			} catch (Exception e) {

				find=false;
			}
        }
       
        if( (find & soName!=null))
        	return soName;
        else
        	return null;
}
	
	/**
	 * Rule attached by addFacetEmail. An empty value passes, and any other value failing
	 * isEmailAdress gets an error made of the field's human name and a message from the un.asygate
	 * resource.
	 */
	public class R_ChkData extends Rule{
		public void apply(KernelEvent e) {
			DataField d=e.getDataField();
			String email = d.getString("");
			if(!email.equals(""))
			{	
				if(!isEmailAdress(email))
				{
					setError(d, d.getHumanName()+", "+lng("invalid email address"));
				}
			}
		}
		private String lng(String property){
            return IntlObj.createMessage("un.asygate", property);
        }
		
		public  boolean isEmailAdress(String email){

		    Pattern p = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,}$");
		    Matcher m = p.matcher(email.toUpperCase());
		    return m.matches();
		}

	}//End of R_ChkData:Rule

	
}
