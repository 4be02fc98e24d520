/*
 * Opens and fills in-page editing controls by calling JavaScript functions of the browser window
 * from the applet. The window object is taken from the main controller's applet at construction
 * and reused for every call. activateInputControl picks the control by the level's runtime type,
 * with the first matching branch winning, and passes the current or a derived value along with any
 * option lists. The xref, href and clink methods expect a TextField, refuse read-only fields, and
 * treat an index of -1 as a request for an empty editor for a new link. Their model errors go to
 * the inherited handleException, and then no JavaScript call is made.
 */
package com.melverio.multiterm.mtixedit;

import com.melverio.multiterm.infrastructure.core.exception.MelverioException;
import com.melverio.multiterm.infrastructure.definition.DefinitionLevel;
import com.melverio.multiterm.infrastructure.definition.ReadOnlyException;
import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceLevel;
import com.melverio.multiterm.infrastructure.xmledit.AppletExceptionHandler;
import com.melverio.multiterm.infrastructure.xmledit.DefaultExceptionHandler;
import com.melverio.multiterm.mtix.NoXrefSupportException;
import com.melverio.multiterm.mtix.XrefException;
import com.melverio.multiterm.mtix.model.BooleanField;
import com.melverio.multiterm.mtix.model.Clink;
import com.melverio.multiterm.mtix.model.DateTimeField;
import com.melverio.multiterm.mtix.model.EntryClass;
import com.melverio.multiterm.mtix.model.Href;
import com.melverio.multiterm.mtix.model.Index;
import com.melverio.multiterm.mtix.model.MultimediaField;
import com.melverio.multiterm.mtix.model.NumberField;
import com.melverio.multiterm.mtix.model.PicklistField;
import com.melverio.multiterm.mtix.model.Term;
import com.melverio.multiterm.mtix.model.TextField;
import com.melverio.multiterm.mtix.model.Xref;
import com.melverio.multiterm.mtix.schema.PicklistFieldSchemaTag;

import java.applet.Applet;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import netscape.javascript.JSObject;

/**
 * Implement unified calling and initialisation of JavaScript functions,
 * that allow user to edit some field or attribute value.
 */
public class JsController 
    extends DefaultExceptionHandler
{
	////////////////
	// constants

	// JavaScript function name constants.
    private static final String JS_ACTIVATEXREFEDIT 	= "activateXrefEdit";
    /**
     * Page functions that open the xref, href and clink editors and close the current control.
     */
    private static final String JS_ACTIVATEHREFEDIT 	= "activateHrefEdit";
    private static final String JS_ACTIVATECLINKEDIT 	= "activateClinkEdit";
    private static final String JS_CLOSEINPUTCONTROL 	= "closeInputControl";

    // JavaScript variable constants
    private static final String JS_INPUTCONTROL_FILE_TYPE 		= "File";
    /**
     * Input type strings passed as the first argument to insertInputTag.
     */
    private static final String JS_INPUTCONTROL_TEXT_TYPE 		= "Text";
    private static final String JS_INPUTCONTROL_CHECKBOX_TYPE 	= "checkbox";

  	/**
  	 * Page functions that build a single input, a single select, a checklist or a text area.
  	 */
  	private static final String JS_INSERTINPUTTAG 		= "insertInputTag";
    private static final String JS_INSERTSELECTSINGLETAG = "insertSelectSingleTag";
    private static final String JS_INSERTCHECKLISTDIV 	= "insertChkListDiv";
    private static final String JS_INSERTTEXTAREATAG 	= "insertTextAreaTag";
    
    /**
     * Pattern for the value a date field gets when it has none: four-digit year, month and day
     * joined by dashes, then a dash and 24-hour time with seconds.
     */
    private static final String DATE_FORMAT_NOW = "yyyy-MM-dd-HH:mm:ss";
	
    ///////////
    // members
    private JSObject _jsWindow;
    // parent controller
    private EditControllerApplet _mainController;
    
    //////////////
    // constructor

    public JsController(EditControllerApplet mainController)
    {
        // The main controller must be set first, since it supplies the applet the window is taken
        // from and, later, the entry class lists.
        _mainController = mainController;
        initJsWindow(_mainController.getApplet());
    }
    
    /////////////
    // functionality
    
    /**
     * JavaScript function activator for class expressing some value of field or name 
     * 		or attribute from entry document 
     * @param level a value container
     * @param value another additional value
     * @throws MelverioException
     */
    public void activateInputControl(PersistanceLevel level, 
                                     String value)
    throws MelverioException
    {
        // A null value falls back to the level's stored value. Only when both are null does a date
        // field receive the current time below.
        if (value == null)
            value = level.getValue();
            
        // Order matters: each level goes to the first branch whose type it matches, so a type that
        // matched several would get the earliest control.
        if (level instanceof PicklistField)
        {
            // Option values come from the schema tag and the current selection from the field.
            // Both lists go through escapeListHtml before being handed to JavaScript.
            PicklistFieldSchemaTag picklistSchemaTag = (PicklistFieldSchemaTag)level.getSchemaTag();
            PicklistField picklistField = (PicklistField)level;
            List<String> values = Arrays.asList(picklistSchemaTag.getPicklistValues());
            List<String> selection = Arrays.asList(picklistField.getValues());
            com.melverio.multiterm.infrastructure.core.xml.XmlUtils.escapeListHtml(values);
            com.melverio.multiterm.infrastructure.core.xml.XmlUtils.escapeListHtml(selection);

            // Multi-select picklists get a checklist of (selection, options). Single ones get a
            // select whose labels and option values are the same list, passed twice.
            if (picklistSchemaTag.isMultiple())
            {
                _jsWindow.call(JS_INSERTCHECKLISTDIV, new Object[] {  
                	selection, 
                    values});
            }
            else
            {
                _jsWindow.call(JS_INSERTSELECTSINGLETAG, new Object[] {  
                	selection, 
                	values, 
                    values});
            }
        }
        else if (level instanceof MultimediaField)
        {
            // A file input is opened with no initial value; the value argument is not passed for
            // multimedia fields.
            _jsWindow.call(
                JS_INSERTINPUTTAG,
                new String[] {
                JS_INPUTCONTROL_FILE_TYPE, null});
        }
        else  if (level instanceof EntryClass)
        {
            // Entry classes use the class names as labels and their ids as option values, with the
            // level's own value as the only selected item. When the controller has no class list,
            // nothing is opened.
            List<String> entryClasses = _mainController.getEntryClasses();
            List<String> values = _mainController.getEntryClassIds();
            
            List<String> selection = Arrays.asList(new String[]{level.getValue()});
            
            if (entryClasses != null)
            	_jsWindow.call(JS_INSERTSELECTSINGLETAG, new Object[] { 
            		selection,
            		entryClasses,
            		values});
        }
        else if (level instanceof TextField)
        {
            // Text fields get a multi-line text area holding the value.
            _jsWindow.call(
                JS_INSERTTEXTAREATAG, new String[] {  
                value});
        }
        else if (level instanceof Term)
        {
            // Terms, and number fields below, both get a plain text input.
            _jsWindow.call(
                JS_INSERTINPUTTAG, new String[] { 
                JS_INPUTCONTROL_TEXT_TYPE, 
                value});
        }
        else if (level instanceof NumberField)
        {
            _jsWindow.call(
                JS_INSERTINPUTTAG, new String[] { 
                JS_INPUTCONTROL_TEXT_TYPE, 
                value});
         }
        else if (level instanceof DateTimeField)
        {
            // For example, a date field called with a null value and no stored value is shown with
            // the current time in the pattern above.
            if (value == null)
            {
                value = getCurrentDateTime();
            }

            _jsWindow.call(
                JS_INSERTINPUTTAG, new String[] { 
                JS_INPUTCONTROL_TEXT_TYPE, 
                value});
        }
        else if (level instanceof BooleanField)
        {
            // Boolean fields get a checkbox, with the value passed as its string.
            _jsWindow.call(
                JS_INSERTINPUTTAG, new String[] {
                JS_INPUTCONTROL_CHECKBOX_TYPE, 
                value});
        }
        else
        {
            // Any other level closes the input control, passing the level's stored value and
            // ignoring the value argument.
            _jsWindow.call(
                JS_CLOSEINPUTCONTROL, new String[] {
                level.getValue()});
        }
    }

    /**
     * JavaScript function activator for class expressing some value of field or name 
     * 		or attribute from entry document  
     * @param level a value container
     * @param xrefIndex a xref index value
     */
    public void activateXrefEdit(
        PersistanceLevel level, 
        int xrefIndex)
    {
        // The level must be a TextField; any other type raises ClassCastException, which is not
        // among the caught exceptions.
        TextField field = (TextField) level;
        
        try
        {
            // Here read-only is taken from the schema tag, whereas href and clink editing ask the
            // field itself.
            if (field.getSchemaTag().isReadOnly())
                throw new ReadOnlyException();
            
            // An index of -1 opens an empty editor for a new xref, pre-filled only with the name
            // of the nearest enclosing index.
            if (xrefIndex == -1)
            {
                String indexValue = "";
                
                // find parent index
                DefinitionLevel parent = field.getParentLevel();
                
                // The walk stops at the first Index or at the topmost level; with no Index on the
                // chain, the index name stays empty. For example, for a field whose parent is a
                // term inside an Index named "English", the walk starts at the term, climbs once,
                // and passes "English".
                while (
                    !(parent instanceof Index) 
                    && parent.getParentLevel() != null)
                    parent = parent.getParentLevel();
    
                if (parent instanceof Index)
                     indexValue = parent.getName();

                _jsWindow.call(
                    JS_ACTIVATEXREFEDIT, new String[] {  
                    indexValue, 
                    "", 
                    ""});
            }
            else
            {
                // An existing xref sends its index, term and value. Lookup errors for that
                // position are caught below.
                Xref xref = field.getXref(xrefIndex);
                
                _jsWindow.call(
                    JS_ACTIVATEXREFEDIT, new String[] {  
                    xref.getIndex(), 
                    xref.getTerm(), 
                    xref.getValue()});
            }
        }
        catch (NoXrefSupportException e)
        {
            // Each of the three failures is passed to handleException, and the editor is not
            // opened.
            handleException(e);
        }
        catch (XrefException e)
        {
            handleException(e);
        }   
        catch (ReadOnlyException e)
        {
            handleException(e);
        }                  
    }

    /**
     * JavaScript function activator for class expressing some value of field or name 
     * 		or attribute from entry document  
     * @param level a value container
     * @param hrefIndex a href index value
     */
    public void activateHrefEdit(
        PersistanceLevel level, 
        int hrefIndex)
    {
        // Same TextField precondition as xref editing.
        TextField field = (TextField) level;
        
        try
        {
            if (field.isReadOnly())
                throw new ReadOnlyException();
            
            // An index of -1 opens the href editor empty; otherwise the editor is pre-filled with
            // the link at that position.
            if (hrefIndex == -1)
            {
                _jsWindow.call(
                    JS_ACTIVATEHREFEDIT, new String[] {  
                    ""});
            }
            else
            {
                Href hlink = field.getHref(hrefIndex);
                
                _jsWindow.call(
                    JS_ACTIVATEHREFEDIT, new String[] {  
                    hlink.getLink()});
            }
        }
        catch (NoXrefSupportException e)
        {
            handleException(e);
        }
        catch (XrefException e)
        {
            handleException(e);
        }
        catch (ReadOnlyException e)
        {
            handleException(e);
        }                  
    }

    
    /**
     * JavaScript function activator for class expressing some value of field or name 
     * 		or attribute from entry document  
     * @param level a value container
     * @param clinkIndex a clink index value
     */
    public void activateClinkEdit(
        PersistanceLevel level,
        int clinkIndex)
    {
        // Same TextField precondition as xref editing.
        TextField field = (TextField) level;

        try
        {
        	if (field.isReadOnly())
        		throw new ReadOnlyException();

        	if (clinkIndex == -1)
        	{
        		// A new clink passes two empty strings, while an existing one passes only its
        		// link, so the page function receives either two arguments or one.
        		_jsWindow.call(
        				JS_ACTIVATECLINKEDIT, new String[]{  
        						"", ""});
        	}
        	else
        	{
        		Clink clink = field.getClink(clinkIndex);

        		_jsWindow.call(
        				JS_ACTIVATECLINKEDIT, new String[] 
        				{
        						clink.getLink()
        				});
        	}
        }
        catch (NoXrefSupportException e)
        {
        	handleException(e);
        }
        catch (XrefException e)
        {
        	handleException(e);
        }
        catch (ReadOnlyException e)
        {
        	handleException(e);
        }
    }

    // getters/setters
    
    public JSObject getJsWindow()
    {
        return _jsWindow;
    }
    
    // helpers

    private String getCurrentDateTime()
    {
        // Current time in the JVM's default time zone, with a new formatter built on each call.
        Calendar cal = Calendar.getInstance(); 
        
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
        
        return sdf.format(cal.getTime());
    }
    
    /**
     * Initialize jsWindow member at least.
     * @param applet for initialising
     */
    protected void initJsWindow(Applet applet)
    {
        // Called from the constructor. The window object is obtained through
        // AppletExceptionHandler for the given applet.
        _jsWindow = AppletExceptionHandler.createJsWindow(applet);
    }
}
