package com.melverio.multiterm.infrastructure.definition;

import com.melverio.multiterm.infrastructure.core.data.DataMap;
import com.melverio.multiterm.infrastructure.core.data.DataMapReader;
import com.melverio.multiterm.infrastructure.core.data.DataMapWriter;
import com.melverio.multiterm.infrastructure.core.data.Serializable;

/**
 * Holds the current user of a definition.
 */
public class DefinitionInfo implements Serializable {

    /**
     * This is the persisted key name. Changing it stops previously saved data from loading the
     * current user.
     */
    private static final String CURRENT_USER_KEY = "currentKey";

    private String _currentUser;

    /**
     * Returns the current user.
     * 
     * @return The current user
     */
    public String getCurrentUser() {
        return _currentUser;
    }

    /**
     * Sets the current user.
     * 
     * @param currentUser The current user
     */
    public void setCurrentUser(String currentUser) {
        _currentUser = currentUser;
    }

	/* (non-Javadoc)
	 * @see com.melverio.multiterm.infrastructure.core.data.Serializable#load(com.melverio.multiterm.infrastructure.core.data.DataMap)
	 */
	public void load(DataMap dataMap) {
	    DataMapReader reader = new DataMapReader(dataMap);
	    // Reads the same key that save writes, so both must stay in step.
	    _currentUser = reader.get(CURRENT_USER_KEY);
	}

	/* (non-Javadoc)
	 * @see com.melverio.multiterm.infrastructure.core.data.Serializable#save(com.melverio.multiterm.infrastructure.core.data.DataMap)
	 */
	public void save(DataMap dataMap) {
	    DataMapWriter writer = new DataMapWriter(dataMap);
	    writer.put(CURRENT_USER_KEY, _currentUser);
	}

}
