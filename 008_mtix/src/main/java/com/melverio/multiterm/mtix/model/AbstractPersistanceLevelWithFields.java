/*
 * Gives persistence levels two ways to reach Field levels: only their direct Field children, or
 * all Field levels anywhere below. Direct lookups go through getFields, which filters the child
 * levels by type, and DefaultFieldListIterator wraps them for typed iteration. The deep variants
 * build a fresh list on every call by recursing through readAllFields into each nested level of
 * this same kind.
 */
package com.melverio.multiterm.mtix.model;

import com.melverio.multiterm.infrastructure.definition.AbstractDefinitionLevel;
import com.melverio.multiterm.infrastructure.definition.DefinitionLevelListIterator;
import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceLevel;
import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceTag;
import com.melverio.multiterm.infrastructure.definition.schema.SchemaTag;
import com.melverio.multiterm.mtix.definition.AbstractMtixPersistanceLevel;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractPersistanceLevelWithFields extends AbstractMtixPersistanceLevel {
    /**
     * Iterator whose nextField only casts nextLevel, so it is valid only over lists that hold
     * Field objects.
     */
    protected class DefaultFieldListIterator extends AbstractDefinitionLevel.DefaultDefinitionLevelListIterator implements FieldListIterator {
        protected DefaultFieldListIterator() {
            this(getFields());
        }

        protected DefaultFieldListIterator(List fields) {
            super(fields);
        }

        public Field nextField() {
            return (Field)nextLevel();
        }
    }


    protected AbstractPersistanceLevelWithFields(SchemaTag schemaTag) {
        this(schemaTag, null);
    }

    protected AbstractPersistanceLevelWithFields(SchemaTag schemaTag, PersistanceTag persistanceTag) {
        super(schemaTag, persistanceTag);
    }

    /**
     * Sets the flag only when this level is itself a MultimediaField; the term and index
     * subclasses override this with an empty body.
     */
    public void checkMultimediaField() {
        if (this instanceof MultimediaField)
            ((MultimediaField)this).setMultimediaFlag();
    }

    public int getAllFieldsCount() {
        return getAllFields().size();
    }

    public FieldListIterator getAllFieldsIterator() {
        return new DefaultFieldListIterator(getAllFields());
    }

    public Field getField(int index) {
        return (Field)getFields().get(index);
    }

    /**
     * Searches the direct Field children only, so fields nested deeper are not found here.
     */
    public Field getFieldByName(String name) {
        return (Field)getLevelByName(getFieldListIterator(), name);
    }

    public int getFieldCount() {
        return getFields().size();
    }

    public FieldListIterator getFieldListIterator() {
        return new DefaultFieldListIterator();
    }

    protected List getAllFields() {
        List allFields = new ArrayList();
        readAllFields(allFields);
        return allFields;
    }

    protected List getFields() {
        return getLevelsOfType(Field.class);
    }

    /**
     * Depth-first pre-order walk over the child levels. A Field is added before anything below it,
     * and any child that can hold fields of its own is then searched in turn. For example, a field
     * containing one sub-field yields the field first and the sub-field second.
     */
    protected void readAllFields(List allFields) {
        DefinitionLevelListIterator definitionLevelListIterator = getLevelListIterator();
        while (definitionLevelListIterator.hasNext()) {
            PersistanceLevel persistanceLevel  = (PersistanceLevel)definitionLevelListIterator.nextLevel();
            if (persistanceLevel instanceof Field)
                allFields.add(persistanceLevel);
            if (persistanceLevel instanceof AbstractPersistanceLevelWithFields) {
                AbstractPersistanceLevelWithFields abstractPersistanceLevelWithFields = (AbstractPersistanceLevelWithFields)persistanceLevel ;
                abstractPersistanceLevelWithFields.readAllFields(allFields);
            }
        }
    }
}
