/*
 * Implements the editor's connector without a server, by calling JavaScript functions of the
 * browser window and converting their results. XML strings from the page become DOM documents,
 * Booleans become flags, and lists arrive as one string split on a delimiter. An entry without a
 * readable id gets the page's default entry class written into it before parsing. Definition info
 * is gathered once from many page getters and cached. XML parse failures go to the inherited
 * handleException, and the caller gets null.
 */
package com.melverio.multiterm.mtixedit;

import com.melverio.multiterm.infrastructure.core.exception.MelverioException;
import com.melverio.multiterm.infrastructure.core.xml.DomLoader;
import com.melverio.multiterm.infrastructure.definition.DefinitionInfo;
import com.melverio.multiterm.infrastructure.xmledit.DefaultExceptionHandler;
import com.melverio.multiterm.mtix.definition.MtixDefinitionInfo;

import java.util.Arrays;

import netscape.javascript.JSObject;

import org.w3c.dom.Document;

/**
 * Edit connector that delegates to JavaScript functions of the browser window.
 */
public class LocalEditConnector
    extends DefaultExceptionHandler
    implements MtixEditConnector
{
    private static final String JS_APPLYLAYOUT 				= "applyLayout";
	private static final String JS_CLOSEENTRY 				= "closeEntry";
    private static final String JS_GETBIDIWRITEINDEXES 		= "getBidiWriteIndexes";
    private static final String JS_GETCURRENTUSER 			= "getCurrentUser";
	private static final String JS_GETDEFAULTENTRYCLASSID 	= "getDefaultEntryClassId";
    private static final String JS_GETENTRY 				= "getEntry";
    private static final String JS_GETENTRYCLASSES 			= "getEntryClasses";
    private static final String JS_GETENTRYCLASSIDS 		= "getEntryClassIds";
    private static final String JS_GETWRITEENTRYCLASSES 	= "getWriteEntryClasses";
    private static final String JS_GETWRITEENTRYCLASSIDS 	= "getWriteEntryClassIds";
    private static final String JS_GETSCHEMA 				= "getSchema";
    private static final String JS_GETINDEXES 				= "getIndexes";
    private static final String JS_GETWRITEINDEXES 			= "getWriteIndexes";
    private static final String JS_GETREMOVEINDEXES 		= "getRemoveIndexes";
    private static final String JS_ISCHANGEENTRYCLASS 		= "isChangeEntryClass";
    private static final String JS_ISENTRYLEVELREAD 		= "isEntryLevelRead";
    private static final String JS_ISENTRYLEVELWRITE 		= "isEntryLevelWrite";
    private static final String JS_ISFULLFORM				= "isFullForm";
    private static final String JS_MERGE 					= "merge";
    private static final String JS_SAVEENTRY 				= "saveEntry";
    private static final String JS_SEARCH 					= "search";
    private static final String JS_ISFILEEXISTS 			= "isFileExists";
    
    /**
     * Literal separator the page uses to join list items. It has no regex special characters, so
     * split matches it as plain text; for example, "enARRAYDELIMITERde" gives {"en", "de"}.
     */
    private static final String JS_ARRAYDELIMITER  = "ARRAYDELIMITER";
    
    private DefinitionInfo _definitionInfo;
    /**
     * Window object through which every operation is performed; it is supplied by the caller.
     */
    private JSObject _window;
    
    public LocalEditConnector (JSObject window)
    {
        _window = window;
    }
    
    public final void closeEntry()
    {
    	// Called with no arguments; the page does the closing.
    	_window.call(JS_CLOSEENTRY, null);
    }
    
    @Override
    public DefinitionInfo getDefinitionInfo()
    {
        // Built from the page getters on the first call and then reused, so later changes on the
        // page are not picked up.
        if (_definitionInfo == null)
            _definitionInfo = createDefinitionInfo();
            
        return _definitionInfo;
    }
     
    public final Document getEntryDocument()
    {
    	Object entryObject =_window.call(JS_GETENTRY, null);
    	String entry = entryObject.toString();
    	
    	// An entry with no readable numeric id is treated as new. If the page returns a default
    	// entry class id, it is written into the entry: an existing system element gets the id as
    	// its text, a missing one is added as the root's first child, and an id of 0 removes the
    	// element. If the page returns null, the entry is parsed unchanged.
    	if (!isExistingEntry(entry))
    	{
    		Integer entryClassIdObject = 
    			(Integer)_window.call(JS_GETDEFAULTENTRYCLASSID, null);
    		
    		if (entryClassIdObject != null)
    		{
    			int defaultEntryClassId = entryClassIdObject.intValue();
    			entry = XmlUtils.setDefaultEntryClass(entryObject.toString(), defaultEntryClassId);
    		}	
    	}
    	
		try
		{
			return DomLoader.loadDocument(entry, null, null);
		}
		catch (MelverioException e)
		{
			handleException(e);
			return null;
		}
    }

    public final Document getSchemaDocument()
    {
        // Schema XML comes from the page as any object and is parsed from its string form.
        Object schema = _window.call(JS_GETSCHEMA, null);
        
		try
		{
			return DomLoader.loadDocument(schema.toString(), null, null);
		}
		catch (MelverioException e)
		{
			handleException(e);
			return null;
		}
    }

	@Override
	public Document merge(String content, String entryId)
    {
        // Content and id go to the page's merge function, which must return the merged entry XML
        // as a String.
        String mergedEntry = (String)_window.call(
            JS_MERGE, 
            content, 
            entryId);
		
        try
        {
			return DomLoader.loadDocument(mergedEntry, null, null);
		}
		catch (MelverioException e)
		{
			handleException(e);
			return null;
		}
    }

	public final String renderLayout(String entryXml)
	{
		// The entry XML is sent to the page's applyLayout. A null reply gives null; anything else
		// gives its string form.
		Object layout = _window.call(JS_APPLYLAYOUT, new String[]{entryXml});

		if (layout != null)
			return layout.toString();

		return null;
	}

    public final boolean saveEntry (String entryXml)
    {
        // The page's reply is cast to Boolean and unboxed.
        Boolean result = (Boolean)_window.call(
            JS_SAVEENTRY, 
            new String[]{entryXml});
        
        return result.booleanValue();
    }
    
	@Override
	public String[] search(
		String query,
		String sourceIndex,
		int maxHits, 
        boolean returnIds)
    {
        // maxHits and returnIds are boxed for the page. A null reply gives null; otherwise the
        // hits are split on the delimiter.
        String searchResult = (String)_window.call(
            JS_SEARCH, 
            query, 
            sourceIndex, 
            Integer.valueOf(maxHits), 
            Boolean.valueOf(returnIds));

        String[] searchHits = null;
        
        if (searchResult != null)
        	searchHits = searchResult.split(JS_ARRAYDELIMITER);
        
        return searchHits;
    }
    
    /**
     * Checks via JavaScript whether the given file exists.
     * @param filePath the file path to check
     * @return <code>true</code> if the file exists, <code>false</code> otherwise
     */
    public boolean isFileExists(String filePath)
    {
        Boolean isValidFile = (Boolean)_window.call(
            JS_ISFILEEXISTS, 
            new String[]{filePath});

        // A null reply counts as the file not existing.
        if (isValidFile != null)
        {
			return isValidFile.booleanValue();
        }
        
        return false;
    }
    
    // helpers

    private DefinitionInfo createDefinitionInfo()
    {
        MtixDefinitionInfo editInfo = new MtixDefinitionInfo();
        
        // current user
        editInfo.setCurrentUser(
            (String)_window.call(JS_GETCURRENTUSER, null));
        
        // write entry classes and their ids
        String writeEntryClasses = 
        	(String)_window.call(
  				JS_GETWRITEENTRYCLASSES, null);
        // Entry classes and their ids are both taken from the write lists and set separately.
        String[] entryClasses = writeEntryClasses.split(JS_ARRAYDELIMITER);
        		
        editInfo.setEntryClasses(entryClasses);
        
        String writeEntryClassIds = 
        	(String)_window.call(
  				JS_GETWRITEENTRYCLASSIDS, null);
        String[] entryClassIds = writeEntryClassIds.split(JS_ARRAYDELIMITER);
        
        editInfo.setEntryClassIds(entryClassIds);
                
        // indexes
        
        String rIndexes = 
    		(String)_window.call(
                JS_GETINDEXES, null);
        String[] readIndexes = rIndexes.split(JS_ARRAYDELIMITER);
        
        // Only the read indexes are sorted, case-insensitively; for example, {"fr", "English",
        // "de"} becomes {"de", "English", "fr"}. The write, remove and bidi lists keep the page's
        // order.
        if (readIndexes != null)
        	Arrays.sort(readIndexes, String.CASE_INSENSITIVE_ORDER);
        
        editInfo.setIndexes(readIndexes);

    	
        String wIndexes = 
    		(String)_window.call(
                JS_GETWRITEINDEXES, null);
        String[] writeIndexes = wIndexes.split(JS_ARRAYDELIMITER);
        
        editInfo.setWriteIndexes(writeIndexes);
        
        String remIndexes =
    		(String)_window.call(
                JS_GETREMOVEINDEXES, null);
        String[] removeIndexes =  remIndexes.split(JS_ARRAYDELIMITER);
 
        editInfo.setRemoveIndexes(removeIndexes);
        
        String bidiIndexes =
    		(String)_window.call(
                JS_GETBIDIWRITEINDEXES, null);
        String[] bidiWriteIndexes =  bidiIndexes.split(JS_ARRAYDELIMITER);
 
        editInfo.setBidiWriteIndexes(bidiWriteIndexes);
        
        // other
        
        editInfo.setChangeEntryClass(
            (Boolean)_window.call(
                JS_ISCHANGEENTRYCLASS, null));
       
       // This flag, like the ones beside it, is passed on as the Boolean object the page returns.
       editInfo.setEntryLevelRead(
           (Boolean)_window.call(
               JS_ISENTRYLEVELREAD, null));

       editInfo.setEntryLevelWrite(
           (Boolean)_window.call(
               JS_ISENTRYLEVELWRITE, null));
       
       editInfo.setFullForm(
	           (Boolean)_window.call(
	               JS_ISFULLFORM, null));
        
        return editInfo;
    }
    
    private boolean isExistingEntry(String entry)
	{
		// An entry counts as existing when the first child of its first concept element parses as
		// an integer. getEntryId gives null in every other case, including unparsable XML, a
		// missing concept element or non-numeric text.
		if (XmlUtils.getEntryId(entry) != null)
			return true;
		
		return false;
	}
}
