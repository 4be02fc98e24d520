/*
 * Connects a JavaScript editing front end to the MTIX entry model. Public methods take string or
 * int ids, convert them to PersistanceLevel objects through getPersistanceLevelFromId, and pass
 * them to typed overloads. Edits are checked against definition permissions and read-only flags,
 * and failures are reported through handleException with message keys instead of being thrown.
 * Link editing takes two calls: an activate*Edit call stores the surrounding before/after text in
 * shared fields, and a later add* call copies that text onto the new or changed Xref, Href or
 * Clink. Menu lists come from the inherited list of available children, and positions in that list
 * are what addPersistanceLevel uses to insert new levels.
 */
package com.melverio.multiterm.mtixedit;

import com.melverio.multiterm.infrastructure.core.exception.MelverioException;
import com.melverio.multiterm.infrastructure.core.message.LocMessage;
import com.melverio.multiterm.infrastructure.core.util.StringHelper;
import com.melverio.multiterm.infrastructure.core.xml.XmlUtils;
import com.melverio.multiterm.infrastructure.definition.ReadOnlyException;
import com.melverio.multiterm.infrastructure.definition.io.PersistanceReader;
import com.melverio.multiterm.infrastructure.definition.io.SchemaReader;
import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceLevel;
import com.melverio.multiterm.infrastructure.xmledit.AbstractEditController;
import com.melverio.multiterm.infrastructure.xmledit.DefaultExceptionHandler;
import com.melverio.multiterm.infrastructure.xmledit.EditConnector;
import com.melverio.multiterm.mtix.NoXrefSupportException;
import com.melverio.multiterm.mtix.XrefException;
import com.melverio.multiterm.mtix.definition.MtixDefinition;
import com.melverio.multiterm.mtix.definition.MtixDefinitionInfo;
import com.melverio.multiterm.mtix.io.MtixPersistanceReader;
import com.melverio.multiterm.mtix.io.MtixSchemaReader;
import com.melverio.multiterm.mtix.model.Clink;
import com.melverio.multiterm.mtix.model.EntryClass;
import com.melverio.multiterm.mtix.model.EntryLevel;
import com.melverio.multiterm.mtix.model.Field;
import com.melverio.multiterm.mtix.model.Href;
import com.melverio.multiterm.mtix.model.Index;
import com.melverio.multiterm.mtix.model.MultimediaField;
import com.melverio.multiterm.mtix.model.Term;
import com.melverio.multiterm.mtix.model.TextField;
import com.melverio.multiterm.mtix.model.Xref;
import com.melverio.multiterm.mtix.schema.FieldSchemaTag;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * This controller communicates with JavaScipt and controls all operations
 * that are needed for editing of MTIX items.
 *
 */
public class EditControllerApplet extends AbstractEditController {

   /**
    * Left empty, so starting the applet does nothing beyond what the base class does.
    */
   public void start() {
   }

   /**
    * String-id entry point with no automatic value; the null autoEditValue goes through the same
    * checks as the three-argument form.
    */
   public void activateInputControl(String persistanceLevelId) {
      this.activateInputControl(
         this.getPersistanceLevelFromId(persistanceLevelId),null);
   }

   public void activateInputControl(String persistanceLevelId, String autoEditValue) {
      this.activateInputControl(
         this.getPersistanceLevelFromId(persistanceLevelId),autoEditValue);
   }

   /**
    * Checks run in a fixed order and each one stops the call: changing an EntryClass needs
    * isChangeEntryClass, a direct child of the root entry level needs isEntryLevelWrite, and then
    * the level itself and its schema tag must both be writable. Only when all pass is the JS
    * controller asked to open an input control.
    */
   public void activateInputControl(PersistanceLevel level, String autoEditValue) {

      // check EntryClass.
      if(level instanceof EntryClass && !this.getMtixDefinition().isChangeEntryClass()) {
         this.handleException("EditControllerApplet.1");
         return;
      }

      // The parent is compared by identity with the root returned by getEntryLevel, so only direct
      // children of the entry level hit this check.
      PersistanceLevel parent = (PersistanceLevel)level.getParentLevel();
      if(parent == this.getEntryLevel() && !this.getMtixDefinition().isEntryLevelWrite()) {
         this.handleException("EditControllerApplet.8");
         return;
      }

      // perform common tests:
      try{
         // Both read-only cases are turned into a ReadOnlyException so that the single catch below
         // reports them the same way as controller failures.
         if(level.isReadOnly()) {
            throw new ReadOnlyException();
         }

         if(level.getSchemaTag().isReadOnly()) {
            throw new ReadOnlyException();
         }
         this._jsController.activateInputControl(level,autoEditValue);
      }catch (MelverioException tex) {
         this.handleException(tex);
      }
   }

   /**
    * Int ids are turned into strings and parsed back by the string overload, so all three
    * overloads end in one implementation.
    */
   public void activateXrefEdit(int persistanceLevelId, int xrefId, String beforeText, String afterText) {
      this.activateXrefEdit(persistanceLevelId + "",xrefId + "",beforeText,afterText);
   }


   public void activateXrefEdit(String persistanceLevelId, String xrefId, String beforeText, String afterText) {
      this.activateXrefEdit(
         this.getPersistanceLevelFromId(persistanceLevelId),
         Integer.parseInt(xrefId),
          beforeText,  afterText);
   }

   /**
    * The before/after text is kept in fields, not passed on, because addXref reads it later when
    * the user confirms; a later activate call overwrites it.
    */
   public void activateXrefEdit(PersistanceLevel persistanceLevel, int xrefId, String beforeText, String afterText){
      this._beforeText = beforeText;
      this._afterText =  afterText;

      this._jsController.activateXrefEdit(persistanceLevel,xrefId);
   }

   /**
    * Int ids take the same string round trip as activateXrefEdit.
    */
   public void activateClinkEdit(int persistanceLevelId, int xrefId, String beforeText, String afterText) {
      this.activateClinkEdit(persistanceLevelId + "",xrefId + "",beforeText,afterText);
   }


   public void activateClinkEdit(String persistanceLevelId, String xrefId, String beforeText, String afterText) {
      this.activateClinkEdit(
         this.getPersistanceLevelFromId(persistanceLevelId),
         Integer.parseInt(xrefId),
          beforeText,  afterText);
   }

   /**
    * Stores the surrounding text for addClink in the same shared fields that Xref and Href editing
    * use.
    */
   public void activateClinkEdit(PersistanceLevel persistanceLevel, int xrefId, String beforeText, String afterText){
      this._beforeText = beforeText;
      this._afterText =  afterText;

      this._jsController.activateClinkEdit(persistanceLevel,xrefId);
   }

   /**
    * Int ids take the same string round trip as activateXrefEdit.
    */
   public void activateHrefEdit(int persistanceLevelId, int xrefId, String beforeText, String afterText) {
      this.activateHrefEdit(persistanceLevelId + "",xrefId + "",beforeText,afterText);
   }


   public void activateHrefEdit(String persistanceLevelId, String xrefId, String beforeText, String afterText) {
      this.activateHrefEdit(
         this.getPersistanceLevelFromId(persistanceLevelId),
         Integer.parseInt(xrefId),
          beforeText,  afterText);
   }

   /**
    * Stores the surrounding text for addHref, overwriting whatever an earlier activate call left.
    */
   public void activateHrefEdit(PersistanceLevel persistanceLevel, int xrefId, String beforeText, String afterText){
      this._beforeText = beforeText;
      this._afterText =  afterText;

      this._jsController.activateHrefEdit(persistanceLevel,xrefId);
   }

   /**
    * A non-numeric string throws NumberFormatException from Integer.parseInt before any level is
    * added.
    */
   public int addLevel(String levelId) {
      return this.addLevel(Integer.parseInt(levelId));
   }


   public int addLevel(int levelId) {
      return this.addLevelInternal(levelId);
   }

   /**
    * The int is passed straight to addPersistanceLevel, the same kind of position that
    * getFieldMenuIndex finds in the available-children list. New indexes named in the bidi write
    * list are marked bidi, and new multimedia fields get their flag at creation.
    */
   private int addLevelInternal(int levelId) {
      PersistanceLevel pl = this.addPersistanceLevel(levelId);

      if(pl instanceof Index) {
         Index indexLevel = (Index)pl;
         if(this.getBidiWriteIndexes().contains(indexLevel.getName())) {
            indexLevel.setBidi(true);
         }
      } else if(pl instanceof MultimediaField) {
         MultimediaField mf = (MultimediaField)pl;
         mf.setMultimediaFlag();
      }

      // -1 tells the caller that no level was created.
      return pl != null ? pl.getGlobalId() : -1;
   }

   public void addXref(int persistanceLevelId,int xrefGlobalId, String text, String index, String id) {
      this.addXref(persistanceLevelId +"",xrefGlobalId+"",text,index,id);
   }

   public void addXref(String persistanceLevelId,String xrefGlobalId, String text, String index, String id) {
      this.addXref(this.getPersistanceLevelFromId(persistanceLevelId),
         Integer.parseInt(xrefGlobalId),text,index,id);
   }

   /**
    * Percent-encodes characters in a term id. '%' is replaced first so that the '%' signs added by
    * later replacements are not encoded again: "a:b+c%" becomes "a:b+c%25", then "a:b%2Bc%25",
    * then "a%3Ab%2Bc%25".
    */
   private String formatTerm(String text){
      if( text.indexOf("%") != -1 ) {
          text = text.replace("%","%25");
      }
      if( text.indexOf("\u00A3") != -1 ) {
          text = text.replace("\u00A3","%A3");
      }
      if( text.indexOf("+") != -1 ) {
          text = text.replace("+","%2B");
      }
      if( text.indexOf(":") != -1 ) {
          text = text.replace(":","%3A");
      }
      if( text.indexOf("[") != -1 ) {
          text = text.replace("[","%5B");
      }
      if( text.indexOf("]") != -1 ) {
          text = text.replace("]","%5D");
      }
      if( text.indexOf("\u00AC") != -1 ) {
          text = text.replace("\u00AC","%AC");
      }
      if( text.indexOf("`") != -1 ) {
          text = text.replace("`","%60");
      }
      if( text.indexOf("|") != -1 ) {
          text = text.replace("|","%7C");
      }
      return text;
   }

   /**
    * Turns the four HTML entities &amp;, &quot;, &lt; and &gt; back into plain characters before
    * the value is stored on a link.
    */
   private String formatText(String text) {
      // replace wrong symbols, &amp; last so that no entity is decoded twice:
      if( text.indexOf("&quot;") != -1 ) {
          text = text.replace("&quot;","\"");
      }
      if( text.indexOf("&lt;") != -1 ) {
          text = text.replace("&lt;","<");
      }
      if( text.indexOf("&gt;") != -1 ) {
          text = text.replace("&gt;",">");
      }
      if( text.indexOf("&amp;") != -1 ) {
          text = text.replace("&amp;","&");
      }

      return text;
   }

   /**
    * A level that is not a TextField fails the cast with ClassCastException before anything is
    * built. The id is percent-encoded as a term and the display value is entity-decoded. The
    * surrounding text is whatever the last activate call stored, which may be null if none ran.
    */
   public void addXref(PersistanceLevel pl, int xrefGlobalId,
      String value, String index, String id) {
      TextField textPlevel = (TextField)pl;

      id = this.formatTerm(id);

      Xref xref = new Xref();
      xref.setIndex(index);
      xref.setTerm(id);
      value = formatText(value);
      xref.setValue(value);
      xref.setAfterText(this._afterText);
      xref.setBeforeText(this._beforeText);

      try {
         // -1 means a new link is added; any other value is the global id of the existing link to
         // replace.
         if(xrefGlobalId == -1) {
            textPlevel.addXref(xref);
         } else {
            textPlevel.modifyXref(xrefGlobalId,xref);
         }
      } catch (NoXrefSupportException nex) {
         this.handleException(nex);
      } catch (XrefException xrex) {
         this.handleException(xrex);
      }
   }

   public void addHref(int persistanceLevelId,int xrefGlobalId, String text, String href) {
      this.addHref(persistanceLevelId +"",xrefGlobalId+"",text,href);
   }

   public void addHref(String persistanceLevelId,String xrefGlobalId, String text, String href) {
      this.addHref(this.getPersistanceLevelFromId(persistanceLevelId),
         Integer.parseInt(xrefGlobalId),text,href);
   }

   /**
    * Built the same way as addXref, but the link target is stored as given, without term encoding.
    */
   public void addHref(PersistanceLevel pl, int xrefGlobalId,
      String text, String href) {
      TextField textPlevel = (TextField)pl;
      Href hypRef = new Href();

      hypRef.setLink(href);

      text = formatText(text);
      hypRef.setValue(text);
      hypRef.setAfterText(this._afterText);
      hypRef.setBeforeText(this._beforeText);

      try {
         // -1 adds a new hyperlink; any other id replaces an existing one.
         if(xrefGlobalId == -1) {
            textPlevel.addHref(hypRef);
         } else {
            textPlevel.modifyHref(xrefGlobalId,hypRef);
         }
      } catch (NoXrefSupportException nex) {
         this.handleException(nex);
      } catch (XrefException xrex) {
         this.handleException(xrex);
      }
   }

   public void addClink(int persistanceLevelId,int xrefGlobalId, String value, String id) {
      this.addClink(persistanceLevelId +"",xrefGlobalId+"",value,id);
   }

   public void addClink(String persistanceLevelId,String xrefGlobalId, String value, String id) {
      this.addClink(this.getPersistanceLevelFromId(persistanceLevelId),
         Integer.parseInt(xrefGlobalId),value,id);
   }

   /**
    * The entry id is checked before anything is stored, so a non-numeric id such as "12a" leaves
    * the level untouched and shows message 6.
    */
   public void addClink(PersistanceLevel pl, int xrefGlobalId, String value, String id) {
      TextField textPlevel = (TextField)pl;
      Clink clink = new Clink();

      try {
         // the entry id must be numeric
         Integer.parseInt(id);

         clink.setLink(id);

         value = formatText(value);
         clink.setValue(value);
         clink.setAfterText(this._afterText);
         clink.setBeforeText(this._beforeText);

         try {
            // -1 adds a new link; any other id replaces an existing one.
            if(xrefGlobalId == -1) {
               textPlevel.addClink(clink);
            } else {
               textPlevel.modifyClink(xrefGlobalId,clink);
            }
         } catch (NoXrefSupportException nex) {
            this.handleException(nex);
         } catch (XrefException xrex) {
            this.handleException(xrex);
         }
      }catch(NumberFormatException e){
         this.handleException("EditControllerApplet.6");
      }
   }

   /**
    * At the entry level, a definition without entry-level write shows message 9. A read-only
    * structure there returns null with no message. Below the entry level, a read-only structure
    * shows message 10. Every other case returns the full menu.
    */
   public List getAvailableChildren(String persistanceLevelId) {
      PersistanceLevel pl = this.getPersistanceLevelFromId(persistanceLevelId);

      if(pl.getName().equals(EditControllerApplet.ENTRY_LEVEL)) {
         if(!this.getMtixDefinition().isEntryLevelWrite()) {
            this.handleException("EditControllerApplet.9");
            return null;
         } else if(!this.isReadOnlyStructure(pl)) {
            return this.getAvailableChildren(persistanceLevelId,
               EditControllerApplet.FULL_MENU_LEVEL);
         }
      } else if(!this.isReadOnlyStructure(pl)) {
         return this.getAvailableChildren(persistanceLevelId,
            EditControllerApplet.FULL_MENU_LEVEL);
      } else {
         this.handleException("EditControllerApplet.10");
      }
      return null;
   }
   
   /**
    * Index-only menu; no write or read-only check is made here.
    */
   public List getIndexLevelAvailableChildren(String persistanceLevelId){
      return this.getAvailableChildren(persistanceLevelId,EditControllerApplet.INDEX_MENU_LEVEL);
   }

   /**
    * Field-only menu, allowed only when the definition permits entry-level writes.
    */
   public List getDescriptionLevelAvailableChildren(String persistanceLevelId){
      if(!this.getMtixDefinition().isEntryLevelWrite()) {
         this.handleException("EditControllerApplet.9");
         return null;
      }
      return this.getAvailableChildren(persistanceLevelId,EditControllerApplet.DESCRIPTION_MENU_LEVEL);
   }

   /**
    * Filters the inherited available-children list in place and returns JSON objects with name and
    * type for the entries kept. With INDEX_MENU_LEVEL and children [Index, Field, Index], the
    * Field at position 1 is removed, leaving two entries and two names.
    */
   public List getAvailableChildren(String persistanceLevelId, String menuLevel) {
      // get children list:
      List availableChildren = this.getAvailableChildren(
         this.getPersistanceLevelFromId(persistanceLevelId) );

      // filter children:
      List names = new ArrayList();
      int listSize = availableChildren.size();

      for(int i = 0; i < listSize; i++) {
         // Each child is read through getAvailablePersistanceLevel by position and not from
         // availableChildren, so positions must stay in step with the removals below.
         PersistanceLevel pl = this.getAvailablePersistanceLevel(i);

         boolean isOk = false;

         if((menuLevel.equals(EditControllerApplet.INDEX_MENU_LEVEL)
               && pl instanceof Index) ||
            (menuLevel.equals(EditControllerApplet.DESCRIPTION_MENU_LEVEL)
               && pl instanceof Field) ||
            (menuLevel.equals(EditControllerApplet.FULL_MENU_LEVEL))) {
            isOk = true;
         }

         // After a removal the loop steps i back and shrinks listSize, so the element that took
         // position i is checked next and the bound matches the shorter list.
         if(!isOk) {
            this.removeAvailablePersistanceLevel(i);
            i--;
            listSize--;
         } else {
            // Children that are none of the three types get the literal type "null". The tests are
            // not exclusive, so a level that is both an Index and a Field would get the Field type
            // because that check runs last.
            String jsInstanceType = "null";

            if(pl instanceof Index) {
               jsInstanceType = EditControllerApplet.JSON_INDEX_TYPE;
            }

            if(pl instanceof Term) {
               jsInstanceType = EditControllerApplet.JSON_TERM_TYPE;
            }

            if(pl instanceof Field) {
               jsInstanceType = EditControllerApplet.JSON_FIELD_TYPE;
            }

            names.add(this.getJSONName(jsInstanceType,pl.getName()));
         }
      }

      return names;
   }

   /**
    * Null or ids below 1, such as "0", give 0 without a lookup; a non-numeric id throws
    * NumberFormatException.
    */
   public int getChildrenLevelCount(String persistanceLevelId) {
      if(persistanceLevelId == null || Integer.parseInt(persistanceLevelId) < 1) {
         return 0;
      }

      PersistanceLevel pl = this.getPersistanceLevelFromId(persistanceLevelId);
      List l = pl.getAvailableLevels();
      return l.size();
   }

   public List getEntryClasses() {
      return this.getMtixDefinition().getEntryClasses();
   }

   public List getEntryClassIds() {
      return this.getMtixDefinition().getEntryClassIds();
   }

   public List getIndexes() {
      return this.getMtixDefinition().getIndexes();
   }
   
   /**
    * Asks the user to confirm with message 4 and returns the answer.
    */
   public boolean getOpenFieldConfirmation() {
      return this.handleConfirmation("EditControllerApplet.4");
   }

   public List getWriteIndexes() {
      return this.getMtixDefinition().getWriteIndexes();
   }

   public List getRemoveIndexes() {
      return this.getMtixDefinition().getRemoveIndexes();
   }

   public List getBidiWriteIndexes() {
      return this.getMtixDefinition().getBidiWriteIndexes();
   }

   /**
    * Inserts a term next to the given level when its own menu offers one.
    */
   public int insertTerm(String persistanceLevelId) {
      return this.insertTerm(persistanceLevelId,false);
   }

   /**
    * A synonym always takes its term slot from the parent's menu and is then moved next to the
    * starting level.
    */
   public int insertSynonym(String persistanceLevelId) {
      return this.insertTerm(persistanceLevelId,true);
   }

   public boolean isEditable(String persistanceLevelId) {
      return this.isEditable(this.getPersistanceLevelFromId(persistanceLevelId));
   }

   public boolean isContainsXrefs(String persistanceLevelId){
      return this.isContainsXrefs(this.getPersistanceLevelFromId(persistanceLevelId));
   }

   /**
    * Only TextField levels can carry cross references, and their schema tag is cast to
    * FieldSchemaTag to read the flag.
    */
   public boolean isContainsXrefs(PersistanceLevel pl) {
      if(pl instanceof TextField) {
         FieldSchemaTag fst = (FieldSchemaTag)pl.getSchemaTag();
         return fst.isXrefEnabled();
      } else {
         return false;
      }
   }

   /**
    * Editable needs both flags: the schema tag must allow editing and must not be read-only.
    */
   public boolean isEditable(PersistanceLevel pl) {
      return ( pl.getSchemaTag().isEditable() &&
               !pl.getSchemaTag().isReadOnly() );
   }

   /**
    * Walks up the parent chain and returns true as soon as the level or any ancestor is read-only,
    * so one read-only level locks its whole subtree.
    */
   public boolean isReadOnlyStructure(PersistanceLevel pl) {
      if(pl.isReadOnly()) {
         return true;
      }

      if(pl.getParentLevel() != null) {
         return this.isReadOnlyStructure((PersistanceLevel)pl.getParentLevel());
      }

      return false;
   }

   public String getPath(String persistanceLevelId) {
      return this.getPath( this.getPersistanceLevelFromId(persistanceLevelId) );
   }

   public String getPath(PersistanceLevel pl) {
      return pl.getPath();
   }

   public String getValue(String persistanceLevelId) {
      return this.getValue( this.getPersistanceLevelFromId(persistanceLevelId) );
   }

   /**
    * Null levels and the root EntryLevel are skipped without a message.
    */
   public void moveDown(String persistanceId) {
      PersistanceLevel pl = getPersistanceLevelFromId(persistanceId);
      if(this.isMoveable(pl)) {
         this.moveDown(pl);
      }
   }

   public void moveUp(String persistanceId) {
      PersistanceLevel pl = getPersistanceLevelFromId(persistanceId);
      if(this.isMoveable(pl)) {
         this.moveUp(pl);
      }
   }

   /**
    * A read-only schema tag blocks removal except for Index levels, which can be removed even
    * then. EntryClass levels are never removed, and no message is shown for them.
    */
   public void removeLevel(String persistanceLevelId) {
      PersistanceLevel pl = this.getPersistanceLevelFromId(persistanceLevelId);

      if(pl.getSchemaTag().isReadOnly() && !(pl instanceof Index)) {
         this.handleException(new ReadOnlyException());
         return;
      }

      if(!(pl instanceof EntryClass)){
         // The level is looked up a second time here; it is the same lookup by the same id as
         // above.
         this.removeLevel( this.getPersistanceLevelFromId(persistanceLevelId) );
      }
   }

   public void removeXref(String persistanceLevelId, String xrefId) {
      this.removeXref( this.getPersistanceLevelFromId(persistanceLevelId),
         Integer.parseInt(xrefId));
   }

   /**
    * Cross-reference removal; a non-TextField level fails the cast, and xref errors are reported,
    * not thrown.
    */
   public void removeXref(PersistanceLevel pl, int xrefGlobalId){
      TextField textPlevel = (TextField)pl;

      try {
         textPlevel.removeXref(xrefGlobalId);
      } catch (NoXrefSupportException nex) {
         this.handleException(nex);
      } catch (XrefException xrex) {
         this.handleException(xrex);
      }

   }

   public void removeHref(String persistanceLevelId, String xrefId) {
      this.removeHref( this.getPersistanceLevelFromId(persistanceLevelId),
         Integer.parseInt(xrefId));
   }

   /**
    * Same pattern as removeXref, for hyperlinks.
    */
   public void removeHref(PersistanceLevel pl, int xrefGlobalId){
      TextField textPlevel = (TextField)pl;

      try {
         textPlevel.removeHref(xrefGlobalId);
      } catch (NoXrefSupportException nex) {
         this.handleException(nex);
      } catch (XrefException xrex) {
         this.handleException(xrex);
      }
   }

   public void removeClink(String persistanceLevelId, String xrefId) {
      this.removeClink( this.getPersistanceLevelFromId(persistanceLevelId),
         Integer.parseInt(xrefId));
   }

   /**
    * Same pattern as removeXref, for entry links.
    */
   public void removeClink(PersistanceLevel pl, int xrefGlobalId){
      TextField textPlevel = (TextField)pl;

      try {
         textPlevel.removeClink(xrefGlobalId);
      } catch (NoXrefSupportException nex) {
         this.handleException (nex);
      } catch (XrefException xrex) {
         this.handleException(xrex);
      }
   }

   /**
    * Returns null when the connector returns no hits. Otherwise each hit is HTML-escaped in the
    * array and the array is wrapped by Arrays.asList, so the list has a fixed size and is backed
    * by that array.
    */
   public List search(
      String term,
      String index,
      int maxHits,
      boolean exactSearch) {

      MtixEditConnector connector = this.getMtixEditConnector();
      List output = null;
      String[] hits = connector.search( term,index,maxHits,exactSearch);
      if(hits != null) {

         XmlUtils.escapeArrayHtml(hits);

         output = Arrays.asList(hits);
      }
      return output;
   }

   public boolean setValue( String persistanceId, String value) {
      return this.setValue(this.getPersistanceLevelFromId(persistanceId),value);
   }

   @Override
   public boolean setValue(PersistanceLevel pl,String value) {
       
      value = StringEscapeUtils.unescapeHtml(value);
      boolean output = false;

      String oldValue = super.getValue(pl);
      if(!StringHelper.isEmpty(value) && !value.equalsIgnoreCase(oldValue) &&
            pl instanceof Term) {
         Term term = (Term)pl;
         Index index = (Index)term.getParentLevel();
         String[] hits = this.getMtixEditConnector().search(EXACT_SEARCH_PREFIX + value,index.getName(),1,true);

         if(hits != null && hits.length > 0) {
            if(this.handleConfirmation("EditControllerApplet.2")) {

               super.setValue(pl,value);
               Document mergedEntryDoc = this.getMtixEditConnector().merge(this.getDefinition().toString(),hits[0]);
               try {
                  this.initDefinition(mergedEntryDoc);
               } catch (MelverioException e) {
                  this.handleException(e);
               }
            }
         }
      }
      
      // With the local connector, a non-empty multimedia value must name an existing file;
      // otherwise message 5 is shown and false is returned without storing the value.
      if(pl instanceof MultimediaField && this.getEditConnector() instanceof LocalEditConnector){
          
         if(!StringHelper.isEmpty(value)){
            LocalEditConnector conn = (LocalEditConnector)this.getEditConnector();

            if(!conn.isFileExists(value)){
               this.handleException("EditControllerApplet.5");
               return output;
            }
         }
         
      }

      // Any exception from the base setValue becomes a false result, and a null value is never
      // stored.
      try {
         if(value != null) {
            output = super.setValue(pl,value);
         } else {
            output = false;
         }
      } catch(Exception ex) {
         output = false;
      }

      return output;
   }

   @Override
   public void stop() {
      // Clears the status line before the base class stops.
      this.showStatus("");
      super.stop();
   }

   /**
    * The message is resolved against this class, so keys such as "EditControllerApplet.7" belong
    * to this class's message bundle.
    */
   public String getLocalisedString(String msgID) {
      return new LocMessage(this.getClass(),msgID,null).getMessage();
   }

   /**
    * Shows message 7.
    */
   public void limitTermText() {
      this.handleException("EditControllerApplet.7");
   }

   /**
    * An empty or missing path parameter selects the local connector backed by the JavaScript
    * window. Otherwise the path must be a valid URL and is used with the session id for HTTP. A
    * malformed URL is reported and null is returned.
    */
   protected EditConnector createEditConnector() {
      String path = this.getParameter(PATH_PARAMETER);
      String sessionId = this.getParameter(SESSION_ID_PARAMETER);

      EditConnector connector;
      if(StringHelper.isEmpty(path)) {
         connector = new LocalEditConnector(this._jsController.getJsWindow());
      } else {
         URL pathUrl = null;
         try{
            pathUrl = new URL(path);
         } catch(MalformedURLException mex){
            this.handleException(mex);
            return null;
         }
         connector = new HttpEditConnector(pathUrl,sessionId);
      }

      ((DefaultExceptionHandler)connector).setExceptionHandler(this.getExceptionHandler());

      return connector;
   }

   /**
    * The reader needs the definition info from the connector; if fetching it fails, the error is
    * reported and null is returned instead of a reader.
    */
   protected PersistanceReader createPersistanceReader(SchemaReader sReader, Document entryXml) {
      MtixPersistanceReader output = new MtixPersistanceReader(sReader,entryXml);
      try {
          output.setMtixDefinitionInfo((MtixDefinitionInfo)this.getMtixEditConnector().getDefinitionInfo());
      } catch (MelverioException e) {
          this.handleException(e);
          return null;
      }
      return output;
   }

   protected SchemaReader createSchemaReader(Document schemaXml) {
      return new MtixSchemaReader(schemaXml);
   }

   /**
    * Ids are looked up as integers in the current definition; a non-numeric id throws
    * NumberFormatException.
    */
   protected PersistanceLevel getPersistanceLevelFromId(String id) {
      return (PersistanceLevel)this.getDefinition().getDefinitionLevelById(Integer.parseInt(id));
   }

   /**
    * Applies the index lists from the definition to its levels: marks non-writable indexes
    * read-only, then marks removable and bidi indexes.
    */
   protected void initInternal() {
      this.getMtixDefinition().setNonWriteableIndexesReadOnly();
      this.getMtixDefinition().setRemovableIndexes();
      this.getMtixDefinition().setBidiIndexes();
   }

   /**
    * The JS controller gets this controller's exception handler, so its errors are reported the
    * same way.
    */
   protected void initJsController() {
      this._jsController = new JsController(this);
      this._jsController.setExceptionHandler(this.getExceptionHandler());
   }


// =================================================
// PRIVATE

   private static final String EXACT_SEARCH_PREFIX = "!";

   /**
    * Name of the parameter whose emptiness selects the local connector in createEditConnector.
    */
   private static final String PATH_PARAMETER = "path";
   private static final String SESSION_ID_PARAMETER = "sessionId";

   /**
    * Type strings placed in the JSON menu entries built by getJSONName.
    */
   private static final String JSON_INDEX_TYPE = "menuIndexClass";
   private static final String JSON_TERM_TYPE = "menuTermClass";
   private static final String JSON_FIELD_TYPE = "menuFieldClass";

   /**
    * Menu levels that select which children getAvailableChildren keeps: all of them, Index levels
    * only, or Field levels only.
    */
   private static final String FULL_MENU_LEVEL = "fullMenuLevel";
   private static final String INDEX_MENU_LEVEL = "indexMenuLevel";
   private static final String DESCRIPTION_MENU_LEVEL = "descriptionMenuLevel";

   /**
    * Level name that getAvailableChildren compares against to apply the entry-level write rule.
    */
   private static final String ENTRY_LEVEL = "Entry";

   /**
    * Surrounding text stored by the activate*Edit methods and read by addXref, addHref and
    * addClink; all three link kinds share it.
    */
   private String _beforeText, _afterText;

   private JsController _jsController;

   /**
    * The root level of the definition is cast to EntryLevel, so a root of another type fails the
    * cast.
    */
   private EntryLevel getEntryLevel() {
      return (EntryLevel)this.getDefinition().getRootLevel();
   }

   /**
    * Builds one menu entry such as {"name": "Definition", "type": "menuFieldClass"}.
    */
   private JSONObject getJSONName(String type, String name) {
      String jsonName = "name";
      String jsonType = "type";
      JSONObject jsonObject = new JSONObject();
      try {
         jsonObject.put(jsonName,name);
         jsonObject.put(jsonType,type);
      } catch (JSONException e) {
      }
      return jsonObject;
   }

   private MtixDefinition getMtixDefinition() {
      return (MtixDefinition)this.getDefinition();
   }

   private MtixEditConnector getMtixEditConnector(){
      return (MtixEditConnector)this.getEditConnector();
   }

   /**
    * Returns the position of the first available child that is an instance of type, or -1 when
    * there is none; that position is what addPersistanceLevel expects.
    */
   private int getFieldMenuIndex(PersistanceLevel childPlevel, Class type){
      List tempList = this.getAvailableChildren(childPlevel);
      int listSize = tempList.size();
      if(listSize > 0) {
         for(int i = 0; i < listSize; i++) {
            PersistanceLevel pl = this.getAvailablePersistanceLevel(i);
            if(type.isInstance(pl)) {
               return i;
            }
         }
      }
      return -1;
   }

   /**
    * Looks for a menu entry of the given type under the level itself first, then under its parent,
    * and adds the field at the first position found; returns the new global id or -1.
    */
   private int insertField(String persistanceLevelId,Class type) {
      PersistanceLevel childPlevel = this.getPersistanceLevelFromId(persistanceLevelId);
      PersistanceLevel parentPlevel = (PersistanceLevel)childPlevel.getParentLevel();
      int fieldMenuIndex = this.getFieldMenuIndex(childPlevel,type);
      //  use parent
      if(fieldMenuIndex == -1 && parentPlevel != null) {
         fieldMenuIndex = this.getFieldMenuIndex(parentPlevel,type);
      }
      // add field
      if(fieldMenuIndex != -1) {
         PersistanceLevel pl = this.addPersistanceLevel(fieldMenuIndex);
         if(pl != null) {
            return pl.getGlobalId();
         }
      }
      return -1;
   }

   /**
    * When insertInside is false, the parent's menu is used only if the level's own menu has no
    * Term. When it is true, the parent's menu is always used, which makes the new term a sibling
    * of the starting level.
    */
   private int insertTerm(String persistanceLevelId, boolean insertInside) {
      PersistanceLevel childPlevel = this.getPersistanceLevelFromId(persistanceLevelId);
      PersistanceLevel parentPlevel = (PersistanceLevel)childPlevel.getParentLevel();
      int termMenuIdx = this.getFieldMenuIndex(childPlevel,Term.class);

      // use parent
      if((termMenuIdx == -1 || insertInside)  && parentPlevel != null) {
         termMenuIdx = this.getFieldMenuIndex(parentPlevel,Term.class);
      }

      // add term
      if(termMenuIdx != -1) {
         PersistanceLevel pl = this.addPersistanceLevel(termMenuIdx);
         if(pl != null) {
            // Under an Index, a synonym is moved by the parent using the starting level's id,
            // placing it relative to that level and not where addPersistanceLevel put it.
            if(parentPlevel instanceof Index && insertInside) {
               parentPlevel.moveLevel(childPlevel.getId(),pl);
            }
            return pl.getGlobalId();
         }
      }
      return -1;
   }

   /**
    * The root EntryLevel cannot be moved, and null is treated as not movable.
    */
   private boolean isMoveable(PersistanceLevel pl) {
      return pl != null && !(pl instanceof EntryLevel);
   }

}
