/*
 * An applet base class that loads an entry document and its schema through an EditConnector,
 * builds a Definition from them with subclass-supplied readers, and serves edit operations called
 * from the page's JavaScript. init sets the locale and configuration and creates the exception
 * handler, then the connector, then builds the definition and calls the page's showEntry function.
 * getAvailableChildren records a parent level and its available child levels; addPersistanceLevel,
 * getAvailablePersistanceLevel and removeAvailablePersistanceLevel then work by index on that
 * stored list, so it must be called first. save clones the XML, stamps history, serializes it,
 * rejects duplicate terms, hands the result to the connector, and rebuilds the definition from the
 * clone when a later step fails.
 */
package com.melverio.multiterm.infrastructure.xmledit;

import com.melverio.multiterm.infrastructure.core.MtDate;
import com.melverio.multiterm.infrastructure.core.exception.MelverioException;
import com.melverio.multiterm.infrastructure.core.util.EditorConfigurationManager;
import com.melverio.multiterm.infrastructure.core.util.LocaleHelper;
import com.melverio.multiterm.infrastructure.core.util.StringHelper;
import com.melverio.multiterm.infrastructure.definition.Definition;
import com.melverio.multiterm.infrastructure.definition.DefinitionLevel;
import com.melverio.multiterm.infrastructure.definition.HistoryInfo;
import com.melverio.multiterm.infrastructure.definition.MandatoryLevelException;
import com.melverio.multiterm.infrastructure.definition.RemoveFieldException;
import com.melverio.multiterm.infrastructure.definition.io.PersistanceReader;
import com.melverio.multiterm.infrastructure.definition.io.SchemaReader;
import com.melverio.multiterm.infrastructure.definition.persistance.DefaultPersistanceTag;
import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceLevel;

import java.applet.Applet;
import java.awt.HeadlessException;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import netscape.javascript.JSObject;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implements basic editor controller methods.
 * 
 */
public abstract class AbstractEditController extends Applet implements
        EditController {

    /**
     * Applet parameter read by getLocaleParameter; its value becomes the language of a new Locale.
     */
    private static final String LOCALE_PARAMETER = "locale";

    /**
     * Applet parameter that, when non-empty, is parsed with Boolean.valueOf and passed to
     * EditorConfigurationManager.
     */
    private static final String PERMIT_EMPTY_MANDATORY_FIELDS = "permitEmptyMandatoryFields";

    /** Indicates if it is possible to open current entry/definition. */
    private boolean _active;

    /** The schema definition of current entry. */
    private Definition _definition;

    /** Connects editing process of entry with server/client application. */
    private EditConnector _editConnector;

    /** Handles errors and exceptions during editing process. */
    private ExceptionHandler _exceptionHandler;

    /**
     * Parent level stored by the last getAvailableChildren call; addPersistanceLevel adds new
     * levels under it.
     */
    private PersistanceLevel _lastAccessedPersistanceLevel;

    /** The list of currently available persistance levels. */
    private List _lastAvailablePersistanceLevels;

    /**
     * First argument of the exception from a failed definition save, or null when that exception
     * had no arguments.
     */
    private String _firstArgument;
    
    /** The layout rendered at initialization, used when rendering later fails. */
    private String _layoutDefinition;
    
    /**
     * Browser window object obtained at the end of init; it is used here only to call showEntry.
     */
    private JSObject _jsWindow;

    /**
     * Does nothing; all setup happens in init.
     */
    public AbstractEditController() throws HeadlessException {
    }
  
    /**
     * @see EditController#addPersistanceLevel(int)
     */
    public PersistanceLevel addPersistanceLevel(int index) {
        // The index refers to the list stored by the last getAvailableChildren call, which must
        // have run first; an out-of-range index throws from List.get and is not caught here.
        PersistanceLevel level = (PersistanceLevel) _lastAvailablePersistanceLevels
                .get(index);

        try {
            _lastAccessedPersistanceLevel.addLevel(level);
            return level;
        } catch (MelverioException e) {
            // The error is shown through the handler and null is returned, so callers must check
            // for null.
            handleException(e);
            return null;
        }
    }

    /**
     * @see EditController#getApplet()
     */
    public Applet getApplet() {
        return this;
    }

    /**
     * @see EditController#getAvailableChildren(com.melverio.multiterm.infrastructure.definition.persistance.PersistanceLevel)
     */
    public List getAvailableChildren(PersistanceLevel parentPersistanceLevel) {
        // Both fields are replaced on every call, so index-based calls afterwards refer to this
        // parent's list.
        _lastAccessedPersistanceLevel = parentPersistanceLevel;

        _lastAvailablePersistanceLevels = parentPersistanceLevel
                .getAvailableLevels();

        // Names keep the order of the stored level list, so a position in the returned list is the
        // index to pass to addPersistanceLevel.
        List names = new ArrayList();

        Iterator iterator = _lastAvailablePersistanceLevels.iterator();

        while (iterator.hasNext()) {
            PersistanceLevel level = (PersistanceLevel) iterator.next();
            names.add(level.getName());
        }

        return names;
    }

    /**
     * @see EditController#getDefinition()
     */
    public Definition getDefinition() {
        return _definition;
    }

    /**
     * Get the edit connector.
     */
    public EditConnector getEditConnector() {
        return _editConnector;
    }

    /**
     * @return The errorhandler.
     */
    public ExceptionHandler getExceptionHandler() {
        return _exceptionHandler;
    }

    /**
     * @see EditController#getHtml()
     */
    public String getHtml() {
        
        // The current definition is serialized and rendered again on every call; if the connector
        // returns null, the layout captured during initialization is returned instead.
        String definitionXml = _definition.toString();

        String tempLayoutDefinition = _editConnector.renderLayout(definitionXml);

        if (tempLayoutDefinition == null)
            return _layoutDefinition;
        return tempLayoutDefinition;
    }

    /**
     * @see EditController#getValue(com.melverio.multiterm.infrastructure.definition.persistance.PersistanceLevel)
     */
    public String getValue(PersistanceLevel persistanceLevel) {
        try {
            return persistanceLevel.getValue();
        } catch (MelverioException e) {
            handleException(e);
            // The error has already been shown; null tells the caller no value was read.
            return null;
        }
    }

    /**
     * Display a confirm.
     * 
     * @param messageId
     * @return True if the user confirmed the message.
     */
    public boolean handleConfirmation(String messageId) {
        // The message is looked up with this class as context and no arguments.
        return _exceptionHandler.handleConfirmation(this.getClass(), messageId,
                null);
    }

    /**
     * @see ExceptionHandler#handleException(Exception)
     */
    public void handleException(Exception e) {
        _exceptionHandler.handleException(e);
    }

    /**
     * Display an error.
     * 
     * @param messageId
     *            The Id of the error message.
     */
    public void handleException(String messageId) {
        _exceptionHandler.handleException(this.getClass(), messageId);
    }

    /**
     * Display an error.
     * 
     * @param messageId
     *            The Id of the error message.
     * @param arguments
     *            The message arguments.
     */
    public void handleException(String messageId, Object[] arguments) {

        _exceptionHandler.handleException(this.getClass(), messageId, arguments);
    }

    /**
     * @see Applet#init()
     */
    public void init() {
    	System.out.println("The Entry Editor has loaded.");
        // The locale is set globally before the exception handler exists, so its localized
        // messages use it.
        Locale locale = getLocaleParameter();

        LocaleHelper.setLocale(locale);

        setConfiguration();

        // The handler must exist before initDefinition runs, because load errors are reported
        // through it.
        _exceptionHandler = createExceptionHandler();

        initJsController();

        // Created after initJsController and before the definition is loaded, which reads its
        // documents from this connector.
        _editConnector = createEditConnector();

        try {
            // _active ends up false when loading reports an error and returns false, or when
            // anything else is thrown here.
            _active = initDefinition();
        } catch (Exception e) {
            _active = false;
        }

        // Calls the page's showEntry function; failures are ignored.
        try {

                // Any failure, for example a page without a showEntry function, is swallowed so
                // the applet stays loaded.
                _jsWindow = AppletExceptionHandler
                    .createJsWindow(this);
                _jsWindow.call("showEntry", null);

        } catch (Exception ex) {

        }
     }

    /**
     * @see Applet#isActive()
     */
    public boolean isActive() {
        // Overrides Applet.isActive to report whether the definition loaded, not the applet's
        // lifecycle state.
        return _active;
    }

    /**
     * With a parent holding 4 levels: id 1 becomes 2 and moveLevelDown(2, level) is called; id 2
     * becomes 3, which equals count - 1, so -1 is passed; id 3 becomes 4, which is not below 4, so
     * the last level does not move.
     */
    public void moveDown(PersistanceLevel level) {
        DefinitionLevel parent = level.getParentLevel();

        int count = parent.getLevelCount();
        int id = level.getId() + 1;

        if (id >= count) {
            return;
        }

        id = id + 1 == count ? -1 : id;

        parent.moveLevelDown(id, level);
    }

    /**
     * @see EditController#moveUp(com.melverio.multiterm.infrastructure.definition.persistance.PersistanceLevel)
     */
    public void moveUp(PersistanceLevel persistanceLevel) {
        // A level at position 0 stays put; otherwise it goes to position id - 1, so id 3 moves to
        // 2.
        int id = persistanceLevel.getId();

        if (id > 0) {
            persistanceLevel.getParentLevel().moveLevel(id - 1,
                    persistanceLevel);
        }
    }

    public void removeLevel(PersistanceLevel level) {
        DefinitionLevel parentLevel = level.getParentLevel();

        try {
            // Removability is checked before the parent, and either failure only shows an error
            // and leaves the level in place.
            if (!level.isRemovable()) {
                throw new RemoveFieldException();
            }

            if (parentLevel == null) {
                throw new MandatoryLevelException();
            }

            parentLevel.removeLevel(level);
        } catch (MelverioException e) {
            handleException(e);
        }
    }

            /**
             * Checks whether a languageGrp element contains the same term
             * (case-sensitive) in more than one termGrp. Term groups marked
             * for deletion are ignored.
             *
             * @return True if an equal synonym was found.
             */
            public boolean equalSynonym(DefaultPersistanceTag xmlTag)
            {
            	// Only direct languageGrp elements are scanned, and the list is cleared for each
            	// group, so duplicates are detected only within a single language group. Example:
            	// term groups "Car", "car", "Car" give true on the third, while "Car" and "car"
            	// alone give false.
            	boolean equalSynonym = false;
                ArrayList synonymList = new ArrayList();
                
                Node nodei;

                NodeList childNodes = xmlTag.getXmlNode().getChildNodes();             
                
               
                int size = childNodes.getLength();            
                
                for(int i=0; i <size;i++)
                {
                      // Once a duplicate is found, the remaining language groups are skipped.
                      if(!equalSynonym)
            	    {
                	      nodei = childNodes.item(i);
                	  
                	      if (nodei.getNodeType() == Node.ELEMENT_NODE && nodei.getNodeName() == "languageGrp")
                	      {
                		       synonymList.clear();                		         		        		  
                		       NodeList termGrpChildNodes = nodei.getChildNodes();
                  		
                		   int sizej = termGrpChildNodes.getLength();                
                       
                		   for (int j=0; j<sizej; j++) 
                		   {                    			   
                    			  Node termGrpNode = termGrpChildNodes.item(j);
                    	
                                  if(termGrpNode.getNodeType() == Node.ELEMENT_NODE && termGrpNode.getNodeName() == "termGrp")
                                  {
                             	     NodeList termNodes = termGrpNode.getChildNodes();
                              
                             	     int sizek = termNodes.getLength();
                              
                             	     for (int k = 0; k < sizek; k++)        
                             	     {            
                                       Node term = termNodes.item(k);
                                       // The delete attribute is read from the termGrp, not the
                                       // term; a marked group's term is neither compared nor
                                       // collected.
                                       Node deleteNode = termGrpNode.getAttributes().getNamedItem("delete");
                                       
                                       if(term.getNodeName() =="term")
                                       {
                                    	    // Each term is compared with the terms collected
                                    	    // earlier in the same language group.
                                    	    String[] synonyms = (String[]) synonymList.toArray(new String[0]);
                                    	    
                                    	    for(int l=0; l < synonyms.length; l++)
                                    	    {
                                    	    	if(synonyms[l]!= null)
                                    	    	{
                                    	    	  if(synonyms[l].equals(term.getTextContent()) && deleteNode == null)                                                	     
                                    	    	   {
                                    	    		  equalSynonym = true;               						    
                                    	    		  // Ends the comparison loop only; the term may still
                                    	    		  // be added below before this termGrp is left.
                                    	    		  break;
                                    	    	   }
                                    	     }
                                   	      }
                                    	  if(deleteNode == null)
                                    	  {                                    	 
                                    	   synonymList.add(term.getTextContent());
                                    	  } 
                                    	 // Only the first term child of each termGrp is examined.
                                    	 break; 
                                   }
                            	}
                          }
                       }
                      }
              	    }    
                }
                	return equalSynonym;
          }
            

    public boolean save() {
        StringWriter writer = new StringWriter();
        // Stays true unless a step below fails; with no definition nothing runs and true is
        // returned.
        boolean saveEntry = true;

        if (_definition != null) {
            // Creates a clone of the XML document. The clone is needed to
            // reinitialize the definition in case of an error.
            PersistanceLevel level = (PersistanceLevel) _definition
                    .getRootLevel();
            DefaultPersistanceTag xmlTag = (DefaultPersistanceTag) level
                    .getPersistanceTag();
            // Deep clone via cloneNode(true), taken before updateHistoryInfo and save change the
            // live document.
            Document xmlDoc = (Document) xmlTag.getXmlNode().getOwnerDocument()
                    .cloneNode(true);

            // Set only after both the history update and serialization succeed; only then is the
            // definition rebuilt from the clone.
            boolean savedDefinition = false;

            try {
                // Sets the current user name and date in the history information.
                HistoryInfo info = new HistoryInfo();
                // getDefinitionInfo may throw MelverioException, which the catch below handles
                // like a save failure.
                info.setUsername(_editConnector.getDefinitionInfo()
                        .getCurrentUser()); 
                
                info.setDate(new MtDate());  
                
                _definition.updateHistoryInfo(info);
                
                _definition.save(writer);
                savedDefinition = true;
            } catch (MelverioException e) {
                handleException(e);

                // Only the first argument is kept, as a string, for getExceptionArguments.
                Object[] arguments = e.getArguments();

                if (arguments != null && arguments.length > 0) {
                    setExceptionArguments(arguments[0].toString());
                } else {
                    setExceptionArguments(null);
                }

                saveEntry = false;
            }

            try {
                // StringWriter.close has no effect but is declared to throw IOException, which is
                // handled anyway.
                writer.close();
            } catch (IOException e1) {
                handleException(e1);
                saveEntry = false;
            }
            // An entry with equal synonyms is not saved; an alert is shown instead.
            if(!equalSynonym(xmlTag))
            {  
             // The duplicate check runs even when an earlier step failed, so its alert can follow
             // another error.
             if (saveEntry) {
                try {
                    // The connector's boolean result becomes the return value of save.
                    saveEntry = _editConnector.saveEntry(writer.toString());
                } catch (Exception e) {
                    handleException(e);
                    saveEntry = false;
                }
            }
            }
            else 
            {   
            saveEntry = false;
            // The message key is looked up with this class as context.
            handleException("EqualSynonymException.1");
            }

            try {
                // A failed save rebuilds the definition from the clone, which replaces _definition
                // and reruns initInternal; a successful one closes the entry.
                if (!saveEntry) {
                    if (savedDefinition) {
                        // If an error occurs, re-initialize the definition.
                        initDefinition(xmlDoc);
                    }
                } else {
                    _editConnector.closeEntry();
                }
            } catch (MelverioException e) {
                handleException(e);
            }
        }

        // True only when serialization, the duplicate check and the connector's save all
        // succeeded, or when there was no definition.
        return saveEntry;
    }

    /**
     * @see EditController#setValue(com.melverio.multiterm.infrastructure.definition.persistance.PersistanceLevel,
     *      java.lang.String)
     */
    public boolean setValue(PersistanceLevel persistanceLevel, String newValue) {
        try {
            // Returns false after the error has been shown, so the caller can keep the old value
            // on the page.
            persistanceLevel.setValue(newValue);

            return true;
        } catch (MelverioException e) {
            handleException(e);

            return false;
        }
    }

    /**
     * @see EditController#getExceptionArguments()
     */
    public String getExceptionArguments() {
        return _firstArgument;
    }

    /**
     * @see EditController#setExceptionArguments(String arguments)
     */
    public void setExceptionArguments(String arguments) {
        this._firstArgument = arguments;
    }

    /**
     * Creates the edit connector, connecting the editing process in browser
     * with server/client application.
     * 
     * @return The EditConnector instance.
     */
    protected abstract EditConnector createEditConnector();

    /**
     * Creates the error handler.
     * 
     * @return The error handler instance.
     */
    protected ExceptionHandler createExceptionHandler() {
        return new AppletExceptionHandler(this);
    }

    /**
     * Creates the persistance reader.
     * 
     * @param schemaReader
     *            Schema reader for the desired schema.
     * @param entryDocument
     *            The document containing entry data.
     * @return The persistance reader.
     */
    protected abstract PersistanceReader createPersistanceReader(
            SchemaReader schemaReader, Document entryDocument);

    /**
     * Creates the schema reader.
     * 
     * @param schemaDocument
     *            Document containing schema definition in XML format.
     * @return The instance of schema reader.
     */
    protected abstract SchemaReader createSchemaReader(Document schemaDocument);

    /**
     * Uses the same stored list as addPersistanceLevel, so getAvailableChildren must have been
     * called first.
     */
    protected PersistanceLevel getAvailablePersistanceLevel(int index) {
        return (PersistanceLevel) _lastAvailablePersistanceLevels.get(index);
    }

    protected Locale getLocaleParameter() {
        String locale = getParameter(LOCALE_PARAMETER);

        // A missing or empty parameter gives Locale.ENGLISH; a value such as "de" gives new
        // Locale("de"), which carries no country.
        return !StringHelper.isEmpty(locale) ? new Locale(locale)
                : Locale.ENGLISH;
    }

    protected void setConfiguration() {
        String permitEmptyFields = null;

        try {
            // Any exception from getParameter is ignored and leaves the configuration unchanged.
            permitEmptyFields = getParameter(PERMIT_EMPTY_MANDATORY_FIELDS);
        } catch (Exception e) {
        }

        if (!StringHelper.isEmpty(permitEmptyFields)) {
            // "true" in any letter case enables the setting; any other non-empty value sets it to
            // false.
            EditorConfigurationManager.setPermitEmptyFields(Boolean
                    .valueOf(permitEmptyFields));
        }
    }

    /**
     * Loads the entry, builds the definition and stores the first rendered layout for getHtml's
     * fallback; any failure is reported and gives false.
     */
    protected boolean initDefinition() {
        Document entryDocument;

        try {
            entryDocument = _editConnector.getEntryDocument();

            initDefinition(entryDocument);
            
            _layoutDefinition = _editConnector.renderLayout(_definition.toString());
            
        } catch (Exception e) {
            handleException(e);

            return false;
        }

        return true;
    }

    /**
     * Inits the definition from the provided document.
     * 
     * @param entryDocument
     *            Document containing entry data.
     * @throws MelverioException
     *             list on errors.
     */
    protected void initDefinition(Document entryDocument)
            throws MelverioException {
        // A fresh schema document and readers are obtained on every call, including the rebuild
        // from save.
        try {
            Document schemaDocument = _editConnector.getSchemaDocument();
            SchemaReader schemaReader = createSchemaReader(schemaDocument);
            PersistanceReader persistanceReader = createPersistanceReader(
                    schemaReader, entryDocument);
            _definition = persistanceReader.read();
        } catch (Exception e) {
            handleException(e);
            // After the error is shown it is rethrown unchecked, so initInternal is skipped and
            // the caller stops.
            throw new RuntimeException(e);
        }

        // Runs only after _definition has been replaced by the newly read definition.
        initInternal();
    }

    /**
     * Subclass hook called after each successful definition build.
     */
    protected abstract void initInternal();

    /**
     * Called in init after the exception handler is created and before the edit connector.
     */
    protected abstract void initJsController();

    protected void removeAvailablePersistanceLevel(int index) {
        // Removing an entry shifts later indices down by one, so indices from getAvailableChildren
        // no longer line up with its name list.
        _lastAvailablePersistanceLevels.remove(index);
    }

    private DefinitionLevel getRootLevel() {
        // Requires a loaded definition; _definition is null until initDefinition succeeds.
        return _definition.getRootLevel();
    }
}
