/*
 * Gives a level typed access to its direct Term children: by position, by count, by iterator or as
 * the first term. Also provides the term iterator that the index-level subclass reuses for its
 * collected term lists.
 */
package com.melverio.multiterm.mtix.model;

import com.melverio.multiterm.infrastructure.definition.AbstractDefinitionLevel;
import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceTag;
import com.melverio.multiterm.infrastructure.definition.schema.SchemaTag;

import java.util.List;

public abstract class AbstractPersistanceLevelWithTerms extends AbstractPersistanceLevelWithFields {
    protected class DefaultTermListIterator extends AbstractDefinitionLevel.DefaultDefinitionLevelListIterator implements TermListIterator {
        protected DefaultTermListIterator() {
            this(getTerms());
        }

        protected DefaultTermListIterator(List termList) {
            super(termList);
        }

        public Term nextTerm() {
            return (Term)nextLevel();
        }
    }


    /**
     * Empty override, so no multimedia flag is set for this level even when the inherited check
     * would apply.
     */
    public void checkMultimediaField() {
    }

    protected AbstractPersistanceLevelWithTerms(SchemaTag schemaTag) {
        this(schemaTag, null);
    }

    protected AbstractPersistanceLevelWithTerms(SchemaTag schemaTag, PersistanceTag persistanceTag) {
        super(schemaTag, persistanceTag);
    }

    public Term getTerm(int index) {
        return (Term)getTerms().get(index);
    }

    public int getTermCount() {
        return getTerms().size();
    }

    public TermListIterator getTermListIterator() {
        return new DefaultTermListIterator();
    }

    /**
     * Takes the first direct Term child; with no terms, the List.get call throws
     * IndexOutOfBoundsException.
     */
    public Term getTopTerm() {
        return getTerm(0);
    }

    /**
     * Direct Term children only.
     */
    protected List getTerms() {
        return getLevelsOfType(Term.class);
    }
}
