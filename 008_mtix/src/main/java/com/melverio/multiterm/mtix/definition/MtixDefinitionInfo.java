/*
 * Holds the MTIX-specific settings of a definition on top of what DefinitionInfo stores: six
 * string arrays of entry classes, entry class ids and index names, plus four flags. load and save
 * move these values between the fields and a DataMap through a DataMapReader or DataMapWriter,
 * each value under its own fixed key. Each of the two methods also calls its DefinitionInfo
 * counterpart on the same map. The getters and setters expose the same fields, so a caller can
 * fill an instance either by setters or by load and then persist it with save.
 */
package com.melverio.multiterm.mtix.definition;

import com.melverio.multiterm.infrastructure.core.data.DataMap;
import com.melverio.multiterm.infrastructure.core.data.DataMapReader;
import com.melverio.multiterm.infrastructure.core.data.DataMapWriter;
import com.melverio.multiterm.infrastructure.definition.DefinitionInfo;

public class MtixDefinitionInfo extends DefinitionInfo {
    /**
     * Map keys shared by load and save; the two methods must agree on every key, so changing one
     * here changes both the key that is written and the key that is looked up.
     */
    private static final String ENTRY_CLASS_IDS_KEY = "entryClassIds";
    private static final String ENTRY_CLASSES_KEY = "entryClasses";
    private static final String ENTRY_LEVEL_READ_KEY = "entryLevelRead";
    private static final String ENTRY_LEVEL_WRITE_KEY = "entryLevelWrite";
    private static final String FULL_FORM_KEY = "fullForm";
    private static final String IS_CHANGED_ENTRY_CLASS_KEY = "isChangedEntryClass";
    private static final String INDEXES_KEY = "indexes";
    private static final String WRITE_INDEXES_KEY = "writeIndexes";
    private static final String BIDI_WRITE_INDEXES_KEY = "bidiWriteIndexes";
    private static final String REMOVE_INDEXES_KEY = "removeIndexes";

    /**
     * Array fields keep whatever reference a setter or the reader supplied, and getters hand back
     * that same array, so a caller that changes an element changes what the next save writes.
     */
    private String[] _bidiWriteIndexes;
    private String[] _entryClasses;
    private String[] _entryClassIds;
    private boolean _isChangeEntryClass;
    private boolean _isEntryLevelRead;
    private boolean _isEntryLevelWrite;
    private boolean _isFullForm;
    private String[] _indexes;
    private String[] _writeIndexes;
    private String[] _removeIndexes;

    public String[] getBidiWriteIndexes() {
        return _bidiWriteIndexes;
    }

    public String[] getEntryClasses() {
        return _entryClasses;
    }

    public String[] getEntryClassIds() {
        return _entryClassIds;
    }

    public String[] getIndexes() {
        return _indexes;
    }

    public String[] getWriteIndexes() {
        return _writeIndexes;
    }

    public String[] getRemoveIndexes() {
        return _removeIndexes;
    }

    public boolean isChangeEntryClass() {
        return _isChangeEntryClass;
    }

    public boolean isEntryLevelRead() {
        return _isEntryLevelRead;
    }

    public boolean isEntryLevelWrite() {
        return _isEntryLevelWrite;
    }

    public boolean isFullForm() {
        return _isFullForm;
    }

    /**
     * Lets DefinitionInfo read its own part of the map first, then overwrites all ten fields from
     * the map, so values set earlier through setters are replaced.
     */
    public void load(DataMap theMap) {
        super.load(theMap);
        DataMapReader dataReader = new DataMapReader(theMap);
        _entryClasses = dataReader.getStringArray(ENTRY_CLASSES_KEY);
        _entryClassIds = dataReader.getStringArray(ENTRY_CLASS_IDS_KEY);
        _indexes = dataReader.getStringArray(INDEXES_KEY);
        _writeIndexes = dataReader.getStringArray(WRITE_INDEXES_KEY);
        _bidiWriteIndexes = dataReader.getStringArray(BIDI_WRITE_INDEXES_KEY);
        _removeIndexes = dataReader.getStringArray(REMOVE_INDEXES_KEY);
        _isChangeEntryClass = dataReader.getBoolean(IS_CHANGED_ENTRY_CLASS_KEY);
        _isEntryLevelRead = dataReader.getBoolean(ENTRY_LEVEL_READ_KEY);
        _isEntryLevelWrite = dataReader.getBoolean(ENTRY_LEVEL_WRITE_KEY);
        _isFullForm = dataReader.getBoolean(FULL_FORM_KEY);
    }

    /**
     * Writes all ten values into the map under the keys above, then lets DefinitionInfo add its
     * own part to the same map.
     */
    public void save(DataMap theMap) {
        DataMapWriter dataWriter = new DataMapWriter(theMap);
        dataWriter.putStringArray(ENTRY_CLASSES_KEY, _entryClasses);
        dataWriter.putStringArray(ENTRY_CLASS_IDS_KEY, _entryClassIds);
        dataWriter.putStringArray(INDEXES_KEY, _indexes);
        dataWriter.putStringArray(WRITE_INDEXES_KEY, _writeIndexes);
        dataWriter.putStringArray(BIDI_WRITE_INDEXES_KEY, _bidiWriteIndexes);
        dataWriter.putStringArray(REMOVE_INDEXES_KEY, _removeIndexes);
        dataWriter.putBoolean(IS_CHANGED_ENTRY_CLASS_KEY, _isChangeEntryClass);
        dataWriter.putBoolean(ENTRY_LEVEL_READ_KEY, _isEntryLevelRead);
        dataWriter.putBoolean(ENTRY_LEVEL_WRITE_KEY, _isEntryLevelWrite);
        dataWriter.putBoolean(FULL_FORM_KEY, _isFullForm);
        super.save(theMap);
    }

    /**
     * Stores the given array itself, not a copy.
     */
    public void setBidiWriteIndexes(String[] bidiWriteIndexes) {
        _bidiWriteIndexes = bidiWriteIndexes;
    }

    public void setChangeEntryClass(boolean isChangeEntryClass) {
        _isChangeEntryClass = isChangeEntryClass;
    }

    public void setEntryClasses(String entryClasses[]) {
        _entryClasses = entryClasses;
    }

    public void setEntryClassIds(String entryClassIds[]) {
        _entryClassIds = entryClassIds;
    }

    public void setEntryLevelRead(boolean isEntryLevelRead) {
        _isEntryLevelRead = isEntryLevelRead;
    }

    public void setEntryLevelWrite(boolean isEntryLevelWrite) {
        _isEntryLevelWrite = isEntryLevelWrite;
    }

    public void setFullForm(boolean isFullForm) {
        _isFullForm = isFullForm;
    }

    public void setIndexes(String indexes[]) {
        _indexes = indexes;
    }

    public void setRemoveIndexes(String removeIndexes[]) {
        _removeIndexes = removeIndexes;
    }

    public void setWriteIndexes(String writeIndexes[]) {
        _writeIndexes = writeIndexes;
    }
}
