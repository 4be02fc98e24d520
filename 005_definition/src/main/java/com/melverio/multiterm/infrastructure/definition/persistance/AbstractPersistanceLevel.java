/*
 * Each level of an editable definition tree is paired with a persistance tag and a schema tag.
 * Structural changes (add, insert, move, remove) are made on the superclass level list first and
 * then repeated on the backing persistance tag, keeping the two trees in step. read() walks the
 * persistance tags depth-first, creates a child level for each tag through its schema tag, and
 * erases tags that fail to read. save() enforces term and mandatory rules, prunes empty levels
 * from the tag tree, and then writes the tag. setValue records the first original value and sets a
 * modified flag.
 */
package com.melverio.multiterm.infrastructure.definition.persistance;

import com.melverio.multiterm.infrastructure.core.exception.MelverioException;
import com.melverio.multiterm.infrastructure.core.util.EditorConfigurationManager;
import com.melverio.multiterm.infrastructure.core.util.StringHelper;
import com.melverio.multiterm.infrastructure.definition.AbstractDefinitionLevel;
import com.melverio.multiterm.infrastructure.definition.Definition;
import com.melverio.multiterm.infrastructure.definition.DefinitionLevel;
import com.melverio.multiterm.infrastructure.definition.DefinitionLevelListIterator;
import com.melverio.multiterm.infrastructure.definition.EmptyMandatoryLevelException;
import com.melverio.multiterm.infrastructure.definition.MandatoryLevelDeleteException;
import com.melverio.multiterm.infrastructure.definition.NoTermLevelsException;
import com.melverio.multiterm.infrastructure.definition.ReadOnlyException;
import com.melverio.multiterm.infrastructure.definition.schema.SchemaTag;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractPersistanceLevel extends AbstractDefinitionLevel implements PersistanceLevel {
    public static PersistanceLevel createPersistanceLevelFromSchema(PersistanceTag persistanceTag) {
        // The schema tag attached to the persistance tag decides which concrete level class is
        // created.
        return persistanceTag.getSchemaTag().createPersistanceLevel(persistanceTag);
    }
    
    /**
     * Set by setValue and never cleared in this class; isModified ORs it with the superclass
     * state.
     */
    private boolean _modifiedValue = false;
    
    /**
     * Holds the tag value from before the first setValue; it stays null until then.
     */
    private String _originalValue = null;
        
    /**
     * Null when the level was built from the schema alone (as getAvailableLevels does);
     * getPersistanceTag creates it lazily. Methods that read the field directly, such as getValue,
     * setValue and moveLevel, need it to exist already.
     */
    private PersistanceTag _persistanceTag;
    
    private SchemaTag _schemaTag;
    
    protected AbstractPersistanceLevel(SchemaTag schemaTag) {
        this(schemaTag, null);
    }
    
    protected AbstractPersistanceLevel(SchemaTag schemaTag, PersistanceTag persistanceTag) {
        _schemaTag = schemaTag;
        _persistanceTag = persistanceTag;
    }
    
    /**
     * @param definitionLevel
     * @throws MelverioException
     * @see com.melverio.multiterm.infrastructure.definition.AbstractDefinitionLevel#addLevel(com.melverio.multiterm.infrastructure.definition.DefinitionLevel)
     */
    public void addLevel(DefinitionLevel definitionLevel) throws MelverioException {
        PersistanceLevel level = (PersistanceLevel)definitionLevel;
        
        super.addLevel(level);
        
        // Runs after the superclass has added the level, and appends the level's tag as the last
        // child of this level's tag.
        addLevelInternal(level);
    }
    
    /**
     * @param index
     * @return
     * @see com.melverio.multiterm.infrastructure.definition.persistance.PersistanceLevel#getAvailableLevel(int)
     */
    public PersistanceLevel getAvailableLevel(int index) {
        return (PersistanceLevel) getAvailableLevels().get(index);
    }
    
    /**
     * @return
     * @see com.melverio.multiterm.infrastructure.definition.DefinitionLevelContainer#getAvailableLevelListIterator()
     */
    public DefinitionLevelListIterator getAvailableLevelListIterator() {
        // Iterates a freshly built list, so moving through it does not change this level's
        // children.
        return new DefaultDefinitionLevelListIterator(getAvailableLevels());
    }
    
    /**
     * @return
     * @see com.melverio.multiterm.infrastructure.definition.persistance.PersistanceLevel#getAvailableLevels()
     */
    public List getAvailableLevels() {
        // Offers one new, tag-less level for each schema child that may be added here.
        List children = getSchemaTag().getChildren();
        Iterator iterator = children.iterator();
        List levels = new ArrayList();
        while (iterator.hasNext()) {
            SchemaTag schemaTag = (SchemaTag)iterator.next();
            // Because && binds tighter than ||, a schema child is offered if it may repeat
            // (multiple and not appearOnce) or if no child level of that schema tag exists yet. A
            // single child that is already present is skipped.
            if (schemaTag.isMultiple() && !schemaTag.appearOnce() || !isSchemaTagExists(schemaTag)) {
                levels.add(schemaTag.createPersistanceLevel(null));
            }
        }
        
        return levels;
    }
    
    /**
     * @return
     * @see com.melverio.multiterm.infrastructure.definition.persistance.PersistanceLevel#getGlobalId()
     */
    public int getGlobalId() {
        // Requires the persistance tag to be set; unlike getPersistanceTag, this does not create
        // it.
        return _persistanceTag.getGlobalId();
    }
    
    /**
     * @return
     * @see com.melverio.multiterm.infrastructure.definition.persistance.PersistanceLevel#getOriginalValue()
     */
    public String getOriginalValue() {
        return _originalValue;
    }

    /**
     * @return
     * @see com.melverio.multiterm.infrastructure.definition.persistance.PersistanceLevel#getPersistanceTag()
     */
    public PersistanceTag getPersistanceTag() {
        // The tag is created lazily from the schema and shares the parent tag's persistance root.
        // This requires a parent level, whose own tag may in turn be created the same way. The new
        // tag is not yet a child of the parent tag; addLevelInternal or insertLevelInternal
        // attaches it.
        if (_persistanceTag == null) {
            PersistanceLevel parentLevel = (PersistanceLevel)getParentLevel();
            _persistanceTag = getSchemaTag().createPersistanceTag(parentLevel.getPersistanceTag().getPersistanceRoot());
        }
        return _persistanceTag;
    }
    
    /**
     * @return
     * @see com.melverio.multiterm.infrastructure.definition.persistance.PersistanceLevel#getSchemaTag()
     */
    public SchemaTag getSchemaTag() {
        return _schemaTag;
    }
    
    /**
     * @return
     * @throws MelverioException
     * @see com.melverio.multiterm.infrastructure.definition.persistance.PersistanceLevel#getValue()
     */
    public String getValue() throws MelverioException {
        return _persistanceTag.getValue();
    }
    
    /**
     * @param index
     * @param persistanceLevel
     * @see com.melverio.multiterm.infrastructure.definition.AbstractDefinitionLevel#insertLevel(int, com.melverio.multiterm.infrastructure.definition.DefinitionLevel)
     */
    public void insertLevel(int index, DefinitionLevel persistanceLevel) {
        super.insertLevel(index, persistanceLevel);
        
        insertLevelInternal(index, (PersistanceLevel)persistanceLevel);
    }
    
    /**
     * @see com.melverio.multiterm.infrastructure.definition.DefinitionLevel#isModified()
     * 
     */
    public boolean isModified() {
        return super.isModified() || isModifiedValue();
    }
    
    /**
     * @return
     * @see com.melverio.multiterm.infrastructure.definition.persistance.PersistanceLevel#isModifiedValue()
     */
    public boolean isModifiedValue() {
        return _modifiedValue;
    }
    
    public void moveLevel(int index, DefinitionLevel definitionLevel) {
        PersistanceTag refPersistanceTag = null;
        // -1 means there is no reference tag, and null is passed to moveChild. Otherwise the
        // reference is read before the superclass reorders the list, because the level at that
        // index changes after the move.
        if (index != -1) {
            PersistanceLevel refPersistanceLevel = (PersistanceLevel) getLevel(index);
            refPersistanceTag = refPersistanceLevel.getPersistanceTag();
        }
        
        super.moveLevel(index, definitionLevel);
        
        PersistanceLevel persistanceLevel = (PersistanceLevel) definitionLevel;
        PersistanceTag persistanceTag = persistanceLevel.getPersistanceTag();
        
        // Repeats the move on the tag tree so tag order matches level order.
        _persistanceTag.moveChild(persistanceTag, refPersistanceTag);
    }
    
    /**
     * @param index
     * @param definitionLevel
     * @see com.melverio.multiterm.infrastructure.definition.AbstractDefinitionLevel#moveLevelDown(int, com.melverio.multiterm.infrastructure.definition.DefinitionLevel)
     */
    public void moveLevelDown(int index, DefinitionLevel definitionLevel) {
        PersistanceTag refPersistanceTag = null;
        
        if (index != -1) {   
            // The reference is the level just after index, read before the list is reordered. The
            // reorder itself then uses super.moveLevel with the same index.
            PersistanceLevel refPersistanceLevel = (PersistanceLevel) getLevel(index+1);
            refPersistanceTag = refPersistanceLevel.getPersistanceTag();
        }
            
        super.moveLevel(index, definitionLevel);
        
        PersistanceLevel persistanceLevel = (PersistanceLevel) definitionLevel;
        PersistanceTag persistanceTag = persistanceLevel.getPersistanceTag();

        _persistanceTag.moveChild(persistanceTag, refPersistanceTag);
    }
    
    /**
     * @param definition
     * @return
     * @throws MelverioException
     * @see com.melverio.multiterm.infrastructure.definition.persistance.PersistanceLevel#read(Definition)
     */
    public boolean read(Definition definition) throws MelverioException {
        // getPersistanceTag makes sure the tag exists. Returning false tells the parent to erase
        // this tag, and to skip this level and everything below it.
        if (!getPersistanceTag().read()) {
            return false;
        }
        
        List children = _persistanceTag.getChildren();
        if (children != null) {
            // Tags whose level fails to read are collected and erased only after the loop has
            // finished.
            List invalidPersistanceTags = new ArrayList();
            Iterator iterator = children.iterator();
            while (iterator.hasNext()) {
                PersistanceTag childPersistanceTag = (PersistanceTag)iterator.next();
                PersistanceLevel childPersistanceLevel = createPersistanceLevelFromSchema(childPersistanceTag);
                if (!childPersistanceLevel.read(definition)) {
                    invalidPersistanceTags.add(childPersistanceTag);
                } else {
                    ((AbstractPersistanceLevel)childPersistanceLevel).checkMultimediaField();
                    // Calls the superclass version, which only registers the level in the list.
                    // The child tag is already under this tag, and this class's addLevelInternal
                    // would add the tag a second time.
                    super.addLevelInternal(childPersistanceLevel);
                }
            }
            
            handleInvalidPersistanceTags(_persistanceTag, invalidPersistanceTags);
        }
        
        // Superclass reading runs after all children are attached, and its result becomes this
        // method's result.
        return super.read(definition);
    }
    
    public abstract void checkMultimediaField();

    /**
     * @see PersistanceLevel#isRemovable()
     */
    public boolean isRemovable() {
        return true;
    }
    
    
    /**
     * @param definitionLevel
     * @throws MelverioException
     * @see com.melverio.multiterm.infrastructure.definition.AbstractDefinitionLevel#removeLevel(com.melverio.multiterm.infrastructure.definition.DefinitionLevel)
     */
    public void removeLevel(DefinitionLevel definitionLevel) throws MelverioException {
        PersistanceLevel persistanceLevel = (PersistanceLevel)definitionLevel;

        // The check runs before anything is removed, so a refused removal leaves both the level
        // list and the tag tree unchanged.
        removeMandatoryLevelCheck(persistanceLevel);
        
        super.removeLevel(persistanceLevel);
        
        removeLevelInternal(persistanceLevel);
    }
    
    /**
     * @param writer
     * @throws MelverioException
     * @see com.melverio.multiterm.infrastructure.definition.persistance.PersistanceLevel#save(java.io.Writer)
     */
    public void save(Writer writer) throws MelverioException {
        // Fails before any validation or writing when too few term levels exist.
        // checkMandatoryLevels may then prune empty levels from the tag tree before the tag is
        // written.
        if (!hasMinimumTermLevels()) {
            throw new NoTermLevelsException();
        }
        
        checkMandatoryLevels();
        PersistanceTag tag = getPersistanceTag();
        tag.save(writer);
    }
    
    /**
     * @param value
     * @throws MelverioException
     * @see com.melverio.multiterm.infrastructure.definition.persistance.PersistanceLevel#setValue(java.lang.String)
     */
    public void setValue(String value) throws MelverioException {
        // Either the level itself or its schema tag being read-only blocks the edit.
        if (isReadOnly()) {
            throw new ReadOnlyException();
        }
        
        if(getSchemaTag().isReadOnly()) {
            throw new ReadOnlyException();
        }
        
        // Only the first edit captures the original value. For example, with a value "a",
        // setValue("b") and then setValue("c") leave the original as "a". A null tag value is
        // captured again on the next edit.
        if (_originalValue == null) {
            _originalValue = _persistanceTag.getValue();
        }
        
        _persistanceTag.setValue(value);
        
        // The flag stays true even if the value is later set back to the original.
        _modifiedValue = true;
    }
    
    /**
     * @return
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return getPersistanceTag().toString();
    }
    
    /**
     * @see com.melverio.multiterm.infrastructure.definition.persistance.PersistanceLevel#setChildrenReadOnly()
     */
    public void setChildrenReadOnly() {
        // Only descendant tags are marked read-only; this level's own tag and the level objects
        // are left as they are.
        setChildrenReadOnlyInternal(_persistanceTag);
    }
    
    /**
     * Marks all descendant tags of the given tag as read-only.
     */
    public void setChildrenReadOnlyInternal(PersistanceTag persistanceTag) {
        List children = persistanceTag.getChildrenShallow();
        if (children != null){
            Iterator iterator = children.iterator();
            while(iterator.hasNext()){
                PersistanceTag childTag = (PersistanceTag)iterator.next();
                childTag.setReadOnly(true);
                setChildrenReadOnlyInternal(childTag);
            }
        }
    }
    
    /** 
     * @see com.melverio.multiterm.infrastructure.definition.persistance.PersistanceLevel#getSameNonEmptyChildLevelCount(com.melverio.multiterm.infrastructure.definition.persistance.PersistanceLevel)
    */
    public int getSameNonEmptyChildLevelCount(PersistanceLevel childPersistanceLevel){
            // Same counting as getSameChildLevelCount, but tags with empty values are not counted.
            return getSameChildLevelCountInternal(childPersistanceLevel,true);
    }
    
    /** 
     * @see com.melverio.multiterm.infrastructure.definition.persistance.PersistanceLevel#getSameChildLevelCount(com.melverio.multiterm.infrastructure.definition.persistance.PersistanceLevel)
    */
    public int getSameChildLevelCount(PersistanceLevel childPersistanceLevel){
        return getSameChildLevelCountInternal(childPersistanceLevel,false);
    }
    
    
    /**
     * Counts direct child tags of this tag that are instances of the given level's tag class and
     * have the same display name. With checkEmpty set, only non-empty values are counted. For
     * example, three matching sibling tags, one of them empty, give 3 without checkEmpty and 2
     * with it. A child whose check throws any exception is simply not counted.
     */
    private int getSameChildLevelCountInternal(PersistanceLevel childPersistanceLevel,boolean checkEmpty){
        int childCount = 0;
        List children = _persistanceTag.getChildrenShallow();
        if (children != null) {
            Iterator iterator = children.iterator();
            while (iterator.hasNext()) {
                PersistanceTag childTag = (PersistanceTag)iterator.next();
                try{
                    // isInstance means subclasses of the reference tag's class also match.
                    if (childPersistanceLevel.getPersistanceTag().getClass().isInstance(childTag)) {
                        if (childPersistanceLevel.getPersistanceTag().getDisplayName().equals(childTag.getDisplayName())) {
                            if (checkEmpty) {
                                // we have the level with the same name and type so check if the value is not empty
                                if (StringHelper.isEmpty(childTag.getValue())) {
                                    // the value is empty
                                } else {
                                    // the value isn't empty, so we increase the counter by 1 
                                    childCount++;
                                } 
                            } else {
                                childCount++;
                            }
                        }
                    }
                }catch(Exception e){
                    // NOOP
                }
            }
        }
        return childCount;
    }

    protected final void addLevelInternal(PersistanceLevel level) {
        PersistanceTag refPersistanceTag = level.getPersistanceTag();
        // The tag is appended at the end of this tag's children.
        _persistanceTag.addChild(refPersistanceTag);
    }
    
    /**
     * Validates this level before saving and either prunes it from the parent tag or goes on to
     * its children. An empty editable value that is not mandatory is pruned. A mandatory empty
     * term level is required only when its parent is mandatory and all terms are empty. A
     * mandatory empty non-term level is required only when no non-empty sibling of the same kind
     * exists: with siblings "x" and "", the empty one gets a count of 1 and is pruned, while two
     * empty siblings give 0 and throw.
     */
    protected void checkMandatoryLevels() throws MelverioException {
        PersistanceTag tag = getPersistanceTag();
        SchemaTag schemaTag = getSchemaTag();
        PersistanceLevel parentLevel = (PersistanceLevel)getParentLevel();
        
        boolean removeLevel = false;
        
        if (schemaTag.isEditable() && StringHelper.isEmpty(tag.getValue())) {
            if (schemaTag.isMandatory()) {
                boolean isRequired = true;
                if (isTermLevel()) {                                                        
                    if (!parentLevel.getSchemaTag().isMandatory() || !areAllEmptyTerms()) {
                        isRequired = false;
                    }
                }
                else {
                    isRequired = parentLevel.getSameNonEmptyChildLevelCount(this) < 1;
                }
                if (isRequired) {
                    throw new EmptyMandatoryLevelException(getPath());
                } else {
                    // A mandatory empty level that is not required is still refused when empty
                    // fields are not permitted, its schema has children, and any non-History child
                    // holds a value.
                    if (!EditorConfigurationManager.isPermitEmptyFields() && !schemaTag.getChildren().isEmpty()) {
                        if (!areEmptyChildren())    throw new EmptyMandatoryLevelException(getPath());
                    }
                    removeLevel = true;
                }
            } else {
                removeLevel = true;
            }
        }
    
        // Pruning removes only the tag from the parent's tag; the level stays in the level list,
        // and its children are not checked.
        if (removeLevel) {
            ((AbstractPersistanceLevel)parentLevel).removeLevelInternal(this);
        } else {
            // Levels that are kept have each of their child levels checked the same way,
            // recursively.
            checkMandatoryChildrenLevels(); 
        }
    }
    
    protected void removeMandatoryLevelCheck(PersistanceLevel persistanceLevel) throws MelverioException {
        // makes sure the level's persistance tag exists before the check
        persistanceLevel.getPersistanceTag();
        
        SchemaTag schemaTag = persistanceLevel.getSchemaTag();
        PersistanceLevel parentLevel = (PersistanceLevel)persistanceLevel.getParentLevel();
        // The count includes this level's own tag when it is a child of the parent's tag. A count
        // of 1 or less means this is the last of its kind and the delete is refused; a count of 2
        // allows it.
        if (schemaTag.isEditable() && schemaTag.isMandatory() && parentLevel.getSameChildLevelCount(persistanceLevel) <= 1) { 
            throw new MandatoryLevelDeleteException();
        }   
    }
    
    protected void handleInvalidPersistanceTags(PersistanceTag parentTag, List invalidPersistanceTags) {
        // Both the parent tag and every invalid tag must be DefaultPersistanceTag instances.
        DefaultPersistanceTag parentXmlTag = (DefaultPersistanceTag)parentTag;
        Iterator iterator = invalidPersistanceTags.iterator();
        while (iterator.hasNext()) {
            DefaultPersistanceTag xmlTag = (DefaultPersistanceTag)iterator.next();
            parentXmlTag.eraseChild(xmlTag);
        }
    }
    
    protected final void insertLevelInternal(int index, PersistanceLevel persistanceLevel) {
        // After the superclass has placed the new level at index, the level at index + 1 is the
        // one that followed it. The new tag is therefore inserted relative to that level's tag,
        // which keeps tag order matching level order.
        final PersistanceLevel level = (PersistanceLevel) getLevel(index + 1);
        _persistanceTag.insertChild(persistanceLevel.getPersistanceTag(), level.getPersistanceTag());
    }
    
    protected boolean isMandatoryLevel(PersistanceLevel persistanceLevel) {
        // True only when exactly one child level has this exact class and its schema marks it
        // mandatory.
        return getLevelsOfType(persistanceLevel.getClass()).size() == 1 &&
            persistanceLevel.getSchemaTag().isMandatory();
    }
    
    protected boolean isMandatoryValueEmpty(PersistanceTag tag) throws MelverioException {
        SchemaTag schemaTag = getSchemaTag();
        // Uses this level's schema tag together with the given tag's value; the mandatory flag is
        // not consulted.
        return schemaTag.isEditable() && StringHelper.isEmpty(tag.getValue());
    }
    
    protected boolean isNonMandatoryValueEmpty(PersistanceTag tag) throws MelverioException {
        SchemaTag schemaTag = getSchemaTag();
        // True only when this level's schema is both mandatory and editable and the given tag's
        // value is empty.
        return schemaTag.isMandatory() && schemaTag.isEditable() && StringHelper.isEmpty(tag.getValue());
    }
    

    
    public abstract boolean isTermLevel();    

    protected abstract boolean hasMinimumTermLevels();
    
    /**
     * @return true if we have all empty levels in Terms
     * otherwise false
     */
    public abstract boolean areAllEmptyTerms();
    
    /**
     * @return true if current level is index level
     */
    public abstract boolean isIndexLevel();
    
    public abstract int childrenIndexCount();
    
    protected final void removeLevelInternal(PersistanceLevel persistanceLevel) {
        PersistanceTag refPersistanceTag = persistanceLevel.getPersistanceTag();
        // Removes the tag from this tag only; the level list is not changed.
        _persistanceTag.removeChild(refPersistanceTag);
    }
    
    private void checkMandatoryChildrenLevels() throws MelverioException {
        DefinitionLevelListIterator iterator = getLevelListIterator();
        while (iterator.hasNext()) {
            AbstractPersistanceLevel level = (AbstractPersistanceLevel)iterator.next();
            // A child may prune its own tag from this tag during the check, but this level list is
            // not changed by that.
            level.checkMandatoryLevels();
        }
    }

    private boolean isSchemaTagExists(SchemaTag schemaTag) {
        DefinitionLevelListIterator iterator = getLevelListIterator();
        while (iterator.hasNext()) {
            PersistanceLevel level = (PersistanceLevel)iterator.nextLevel();
            // Matches on schema tag equality among the existing child levels.
            if (level.getSchemaTag().equals(schemaTag)) {
                return true;
            }
        }
        return false;
    }
    
    private static final String HISTORY_TAG_NAME = "History";
    
    /**
     * True when every child level whose name does not contain "History" has an empty tag value,
     * and also when there are no children.
     */
    private boolean areEmptyChildren() throws MelverioException {
        DefinitionLevelListIterator iterator = getLevelListIterator();
        while (iterator.hasNext()) {
            AbstractPersistanceLevel childLevel = (AbstractPersistanceLevel)iterator.next();
            // Child levels whose name contains "History" anywhere, such as "EntryHistory", are
            // ignored in this emptiness check.
            if (childLevel.getName().indexOf(HISTORY_TAG_NAME) < 0){
                if (!StringHelper.isEmpty(childLevel.getPersistanceTag().getValue())) {
                    return false;
                }
            }
        }
        return true;
    }
}
