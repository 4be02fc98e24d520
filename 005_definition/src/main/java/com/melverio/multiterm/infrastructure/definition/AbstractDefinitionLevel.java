/*
 * Keeps an ordered, lazily created list of child levels for each node of a definition tree and
 * links every child back to its parent. The public add, insert, move and remove methods go through
 * the final *Internal helpers, which change the list and then call attachLevel or detachLevel to
 * set or clear the child's parent. Add and remove first check the read-only flag of this level and
 * its ancestors, and after the change they notify registered handlers through reflection. The
 * modified flag is set by each structural change, and isModified also gathers it from descendants.
 */
package com.melverio.multiterm.infrastructure.definition;

import com.melverio.multiterm.infrastructure.core.exception.MelverioException;
import com.melverio.multiterm.infrastructure.core.exception.MelverioRuntimeException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract implementation of <code>DefinitionLevel</code>.
 */
public abstract class AbstractDefinitionLevel implements DefinitionLevel {

    /**
     * Separates level names in getPath; it contains no regex metacharacters, so the replaceFirst
     * in getPath matches it literally.
     */
    public static String PATH_DELIMITER = "->";
    /**
     * Must match a method name on DefinitionLevelEventHandler, because invokeEventHandlers looks
     * the method up by this string.
     */
    private static final String ON_SUB_LEVEL_ADDED = "onSubLevelAdded";
    private static final String ON_SUB_LEVEL_REMOVED = "onSubLevelRemoved";

    private boolean _deleted;
    private List _eventHandlers;
    /**
     * Holds only this level's own flag; isReadOnly also checks each ancestor's flag.
     */
    private boolean _isReadOnly = false;
    private List _levels;
    /**
     * Only ever set to true in this class, by add, insert, move and remove.
     */
    private boolean _modifiedStructure;
    private Definition _ownerDefinition;
    private DefinitionLevel _parentLevel;

    protected AbstractDefinitionLevel() {

        super();
        _deleted = false;
        _modifiedStructure = false;
        // _levels is left null here and created on first use by levels().
        _eventHandlers = new ArrayList();
    }

    /* (non-Javadoc)
     * @see com.melverio.multiterm.infrastructure.definition.DefinitionLevel#addLevel(com.melverio.multiterm.infrastructure.definition.DefinitionLevel)
     */
    public void addLevel(DefinitionLevel definitionLevel) throws MelverioException {

        // The parent check comes before the read-only check, so a level that already has a parent
        // gives AlreadyAssignedException even on a read-only structure.
        if (definitionLevel.getParentLevel() != null) {
            throw new AlreadyAssignedException();
        }
        if (isReadOnly()) {
            throw new ReadOnlyException();
        }
        addLevelInternal(definitionLevel);
        // Sets the owner only on the added level itself; that level's own children keep whatever
        // owner they had.
        definitionLevel.setOwnerDefinition(_ownerDefinition);
        _modifiedStructure = true;
        // Handlers run after the child is already in the list, so they can see it there.
        invokeEventHandlers(ON_SUB_LEVEL_ADDED, definitionLevel);
    }

    /* (non-Javadoc)
     * @see com.melverio.multiterm.infrastructure.definition.DefinitionLevel#getId()
     */
    public int getId() {

        // Requires a parent that extends this class. The result is this level's position among its
        // siblings, or -1 if the parent's list does not contain it.
        List levels = ((AbstractDefinitionLevel) getParentLevel()).levels();
        return levels.indexOf(this);
    }

    /* (non-Javadoc)
     * @see com.melverio.multiterm.infrastructure.definition.DefinitionLevel#getLevel(int)
     */
    public DefinitionLevel getLevel(int index) {

        return (DefinitionLevel) levels().get(index);
    }

    /* (non-Javadoc)
     * @see com.melverio.multiterm.infrastructure.definition.DefinitionLevel#getLevelByName(java.lang.String)
     */
    public DefinitionLevel getLevelByName(String name) {
        return getLevelByName(getLevelListIterator(), name);
    }    

	/* (non-Javadoc)
     * @see com.melverio.multiterm.infrastructure.definition.DefinitionLevel#getLevelCount()
     */
    public int getLevelCount() {

        return levels().size();
    }

    /* (non-Javadoc)
     * @see com.melverio.multiterm.infrastructure.definition.DefinitionLevel#getLevelListIterator()
     */
    public DefinitionLevelListIterator getLevelListIterator() {

        return new DefaultDefinitionLevelListIterator();
    }

    /* (non-Javadoc)
     * @see com.melverio.multiterm.infrastructure.definition.DefinitionLevel#getOwnerDefinition()
     */
    public Definition getOwnerDefinition() {

        return _ownerDefinition;
    }

    /* (non-Javadoc)
     * @see com.melverio.multiterm.infrastructure.definition.DefinitionLevel#getParentLevel()
     */
    public DefinitionLevel getParentLevel() {

        return _parentLevel;
    }

    /* (non-Javadoc)
     * @see com.melverio.multiterm.infrastructure.definition.DefinitionLevel#getPath()
     */
    public String getPath() {

        // For root -> A -> B, the recursion gives "->A->B" and the leading delimiter is then
        // stripped, giving "A->B". The root's name is never included, and the root's own path is
        // "".
        StringBuffer pathBuffer = new StringBuffer();
        getPath(this, pathBuffer);
        String path = pathBuffer.toString();
        return path.replaceFirst(PATH_DELIMITER, "");
    }

    /* (non-Javadoc)
     * @see com.melverio.multiterm.infrastructure.definition.DefinitionLevel#insertLevel(int, com.melverio.multiterm.infrastructure.definition.DefinitionLevel)
     */
    public void insertLevel(int index, DefinitionLevel definitionLevel) {

        insertLevelInternal(index, definitionLevel);
        definitionLevel.setOwnerDefinition(_ownerDefinition);
        _modifiedStructure = true;
    }

    /* (non-Javadoc)
     * @see com.melverio.multiterm.infrastructure.definition.DefinitionLevel#isDeleted()
     */
    public boolean isDeleted() {

        return _deleted;
    }

    /* (non-Javadoc)
     * @see com.melverio.multiterm.infrastructure.definition.DefinitionLevel#isModified()
     */
    public boolean isModified() {

        boolean isChildrenModified = isModifiedChildrenStructure();
        return isChildrenModified || _modifiedStructure;
    }

    /**
     * Determines whether level is part of read only structure. If this
     * level or any of it's parents is read only this method returns true.
     */
    public boolean isReadOnly() {

        return isReadOnlyStructure(this);
    }

    /* (non-Javadoc)
     * @see com.melverio.multiterm.infrastructure.definition.DefinitionLevel#moveLevel(int, com.melverio.multiterm.infrastructure.definition.DefinitionLevel)
     */
    public void moveLevel(int index, DefinitionLevel definitionLevel) {

        removeLevelInternal(definitionLevel);
        // An index of -1 appends. Any other index counts positions after the removal: moving A to
        // index 2 in [A,B,C] gives [B,C] and then [B,C,A].
        if (index != -1) {
            insertLevelInternal(index, definitionLevel);
        } else {
            addLevelInternal(definitionLevel);
        }
        _modifiedStructure = true;
    }

    /* (non-Javadoc)
     * @see com.melverio.multiterm.infrastructure.definition.DefinitionLevel#read(com.melverio.multiterm.infrastructure.definition.Definition)
     */
    public boolean read(Definition definition) throws MelverioException {

        // Only records the owner definition and always returns true; subclasses can do more.
        setOwnerDefinition(definition);
        return true;
    }

    /**
     * Registers event handler to be notified when sub-levels are added/removed.
     * 
     * @see DefinitionLevelEventHandler#onSubLevelAdded(DefinitionLevel)
     * @see DefinitionLevelEventHandler#onSubLevelRemoved(DefinitionLevel)
     */
    public void registerEventHandler(
        DefinitionLevelEventHandler definitionLevelEventHandler) {

        _eventHandlers.add(definitionLevelEventHandler);
    }

    /* (non-Javadoc)
     * @see com.melverio.multiterm.infrastructure.definition.DefinitionLevel#removeLevel(com.melverio.multiterm.infrastructure.definition.DefinitionLevel)
     */
    public void removeLevel(DefinitionLevel definitionLevel)
        throws MelverioException {

        if (isReadOnly()) {
            throw new ReadOnlyException();
        }
        removeLevelInternal(definitionLevel);
        _modifiedStructure = true;
        ((AbstractDefinitionLevel) definitionLevel)._deleted = true;
        invokeEventHandlers(ON_SUB_LEVEL_REMOVED, definitionLevel);
    }

    /* (non-Javadoc)
     * @see com.melverio.multiterm.infrastructure.definition.DefinitionLevel#setOwnerDefinition(com.melverio.multiterm.infrastructure.definition.Definition)
     */
    public void setOwnerDefinition(Definition ownerDefinition) {

        _ownerDefinition = ownerDefinition;
    }

    /**
     * Mark definition level and all of it's children as readonly.
     */
    public void setReadOnly(boolean isReadOnly) {

        _isReadOnly = isReadOnly;
    }

    /**
     * Unregisters event handler.
     */
    public void unregisterEventHandler(
        DefinitionLevelEventHandler definitionLevelEventHandler) {

        _eventHandlers.remove(definitionLevelEventHandler);
    }

    /**
     * Final so that every addition sets the child's parent right after the list change; subclasses
     * can change how a level is attached by overriding attachLevel instead.
     */
    protected final void addLevelInternal(DefinitionLevel definitionLevel) {

        levels().add(definitionLevel);

        attachLevel(definitionLevel);
    }

    protected void attachLevel(DefinitionLevel definitionLevel) {

        AbstractDefinitionLevel internalLevel =
            (AbstractDefinitionLevel) definitionLevel;
        internalLevel.setParent(this);
    }

	/**
	 * Factory for the child list and for lists built from it, such as the result of
	 * getLevelsOfType; subclasses can override it to supply another List type.
	 */
	protected List createDefinitionLevelList() {
		return new ArrayList();
	}

    protected void detachLevel(DefinitionLevel definitionLevel) {

        AbstractDefinitionLevel internalLevel =
            (AbstractDefinitionLevel) definitionLevel;
        internalLevel.setParent(null);
    }

	/**
	 * isAssignableFrom also matches subclasses of levelClass. The result keeps the children's
	 * order and is a new list, so changing it does not change the children.
	 */
	protected List getLevelsOfType(Class levelClass) {
		DefinitionLevelListIterator iterator = getLevelListIterator();
		List levels = createDefinitionLevelList();
		while (iterator.hasNext()) {
			DefinitionLevel definitionLevel = iterator.nextLevel();
			if (levelClass.isAssignableFrom(definitionLevel.getClass())) {
				levels.add(definitionLevel);
			}
		}
		return levels;
	}    
    
    protected final void insertLevelInternal(
        int index,
        DefinitionLevel definitionLevel) {

        levels().add(index, definitionLevel);

        attachLevel(definitionLevel);
    }

    /**
     * Determines whether any children have modifed structure.
     */
    protected boolean isModifiedChildrenStructure() {

        // Stops at the first modified descendant. Each child is cast, so every child must extend
        // this class.
        DefinitionLevelListIterator iterator = getLevelListIterator();
        while (iterator.hasNext()) {
            AbstractDefinitionLevel definitionLevel =
                (AbstractDefinitionLevel) iterator.next();
            if (definitionLevel.isModifiedChildrenStructure()
                || definitionLevel.isModified()) {
                return true;
            }
        }
        return false;
    }

    protected final void removeLevelInternal(DefinitionLevel definitionLevel) {

        // List.remove uses equals and removes only the first match; detachLevel runs whether or
        // not a match was found.
        levels().remove(definitionLevel);

        detachLevel(definitionLevel);
    }

    protected void setParent(DefinitionLevel definitionLevel) {

        _parentLevel = definitionLevel;
    }

    /**
     * Walks the live child list. remove() takes the level out of the list without clearing its
     * parent or setting the modified flag, and changing the list through add or remove during a
     * walk makes ArrayList's iterator throw ConcurrentModificationException.
     */
    protected class DefaultDefinitionLevelListIterator
        implements DefinitionLevelListIterator {

        private Iterator _iterator;

        public DefaultDefinitionLevelListIterator() {

            this(levels());
        }

        public DefaultDefinitionLevelListIterator(List levels) {

            super();
            _iterator = levels.iterator();
        }

        /* (non-Javadoc)
         * @see com.melverio.multiterm.infrastructure.definition.DefinitionLevelListIterator#hasNext()
         */
        public boolean hasNext() {

            return _iterator.hasNext();
        }

        /* (non-Javadoc)
         * @see com.melverio.multiterm.infrastructure.definition.DefinitionLevelListIterator#next()
         */
        public Object next() {
            return _iterator.next();
        }

        /* (non-Javadoc)
         * @see com.melverio.multiterm.infrastructure.definition.DefinitionLevelListIterator#nextLevel()
         */
        public DefinitionLevel nextLevel() {

            return (DefinitionLevel) _iterator.next();
        }

        /* (non-Javadoc)
         * @see com.melverio.multiterm.infrastructure.definition.DefinitionLevelListIterator#remove()
         */
        public void remove() {
            _iterator.remove();
        }
    }

    /**
     * Recurses up to the root first and appends on the way back, so names come out root-first; a
     * level without a parent adds nothing.
     */
    private void getPath(DefinitionLevel definitionLevel, StringBuffer pathBuffer) {
        if (definitionLevel.getParentLevel() != null) {
            getPath(definitionLevel.getParentLevel(), pathBuffer);
            pathBuffer.append(PATH_DELIMITER);
            pathBuffer.append(definitionLevel.getName());
        }
    }

    private void invokeEventHandlers(
        String methodName,
        DefinitionLevel definitionLevel) {

        Method eventHandler;
        try {
            // The handler method is found by name and by its single DefinitionLevel parameter, so
            // it can be either callback.
            eventHandler =
                DefinitionLevelEventHandler.class.getMethod(
                    methodName,
                    new Class[] { DefinitionLevel.class });
        } catch (SecurityException se) {
            throw new MelverioRuntimeException(
                "DefinitionLevel.2",
                methodName,
                se);
        } catch (NoSuchMethodException nsme) {
            throw new MelverioRuntimeException(
                "DefinitionLevel.2",
                methodName,
                nsme);
        }

        // The first handler that fails stops the loop, so later handlers are not notified. The
        // cause is wrapped in MelverioRuntimeException.
        Iterator iterator = _eventHandlers.iterator();
        while (iterator.hasNext()) {
            Object eventHandlerObject = iterator.next();
            try {
                eventHandler.invoke(
                    eventHandlerObject,
                    new Object[] { definitionLevel });
            } catch (IllegalArgumentException iae) {
                throw new MelverioRuntimeException(
                    "DefinitionLevel.3",
                    methodName,
                    iae);
            } catch (IllegalAccessException iae) {
                throw new MelverioRuntimeException(
                    "DefinitionLevel.3",
                    methodName,
                    iae);
            } catch (InvocationTargetException ite) {
                throw new MelverioRuntimeException(
                    "DefinitionLevel.3",
                    methodName,
                    ite);
            }
        }
    }

    /**
     * A flag on any ancestor makes the whole subtree read-only: with root set read-only and A
     * under it, A.isReadOnly() returns true even though A's own flag is false.
     */
    private boolean isReadOnlyStructure(AbstractDefinitionLevel level) {
        if (level._isReadOnly) {
            return true;
        }

        if (level.getParentLevel() != null) {
            return isReadOnlyStructure(
                (AbstractDefinitionLevel) level.getParentLevel());
        }
        return false;
    }

    private List levels() {

        // Creates the list on first access so that a subclass's createDefinitionLevelList override
        // is used.
        if (_levels == null) {
            _levels = createDefinitionLevelList();
        }

        return _levels;
    }

    /**
     * Linear search that returns the first level whose name equals levelName, or null once the
     * iterator is used up; it uses the iterator it is given.
     */
    protected static DefinitionLevel getLevelByName(DefinitionLevelListIterator iterator, String levelName) {
        while (iterator.hasNext()) {
            DefinitionLevel nextLevel = iterator.nextLevel();
            if (nextLevel.getName().equals(levelName)) {
                return nextLevel;
            }
        }
        return null;
    }
}
