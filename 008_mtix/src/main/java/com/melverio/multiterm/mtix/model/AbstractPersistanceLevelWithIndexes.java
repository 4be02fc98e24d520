/*
 * Adds access to a level's direct Index children, alongside its terms and fields, and collects the
 * terms held by those indexes.
 */
package com.melverio.multiterm.mtix.model;

import com.melverio.multiterm.infrastructure.definition.AbstractDefinitionLevel;
import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceTag;
import com.melverio.multiterm.infrastructure.definition.schema.SchemaTag;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractPersistanceLevelWithIndexes extends AbstractPersistanceLevelWithTerms {
    protected class DefaultIndexListIterator extends AbstractDefinitionLevel.DefaultDefinitionLevelListIterator implements IndexListIterator {
        protected DefaultIndexListIterator() {
            super(getIndexes());
        }

        public Index nextIndex() {
            return (Index)nextLevel();
        }
    }


    protected AbstractPersistanceLevelWithIndexes(SchemaTag schemaTag) {
        this(schemaTag, null);
    }

    protected AbstractPersistanceLevelWithIndexes(SchemaTag schemaTag, PersistanceTag persistanceTag) {
        super(schemaTag, persistanceTag);
    }

    /**
     * Empty override, so levels of this kind never set a multimedia flag.
     */
    public void checkMultimediaField() {
    }

    public int getAllTermsCount() {
        return getAllTerms().size();
    }

    /**
     * Builds a new list on every call, so the iterator does not follow later changes to the
     * indexes.
     */
    public TermListIterator getAllTermsIterator() {
        return new AbstractPersistanceLevelWithTerms.DefaultTermListIterator(getAllTerms());
    }

    public Index getIndex(int index) {
        return (Index)getIndexes().get(index);
    }

    public Index getIndexByName(String name) {
        return (Index)getLevelByName(getIndexListIterator(), name);
    }

    public int getIndexCount() {
        return getIndexes().size();
    }

    public IndexListIterator getIndexListIterator() {
        return new DefaultIndexListIterator();
    }

    /**
     * Gathers the direct Term children of each direct Index child, in index order. Terms held
     * directly by this level, and terms deeper than one index, are not included. For example,
     * index A with two terms and index B with one term give a list of three.
     */
    protected List getAllTerms() {
        List allTerms = new ArrayList();
        IndexListIterator indexListIterator = getIndexListIterator();
        while (indexListIterator.hasNext()) {
            Index index = indexListIterator.nextIndex();
            allTerms.addAll(index.getTerms());
        }
        return allTerms;
    }

    /**
     * Direct children of type Index only.
     */
    private List getIndexes() {
        return getLevelsOfType(Index.class);
    }
}
