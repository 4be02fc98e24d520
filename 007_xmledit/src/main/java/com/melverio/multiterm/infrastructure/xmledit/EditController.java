package com.melverio.multiterm.infrastructure.xmledit;

import com.melverio.multiterm.infrastructure.definition.Definition;
import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceLevel;

import java.applet.Applet;
import java.util.List;

/**
 * Controls user interface for entry editing.
 * 
 *  */
public interface EditController {

    /**
     * Activates the input control representing the given persistance level on
     * the page.
     * 
     * @param persistanceLevel
     *            The level to activate.
     * @param level
     *            The level name.
     */
    public void activateInputControl(PersistanceLevel persistanceLevel,
            String level);

    /**
     * Adds the specified persistance level to the definition and returns its
     * persistance level.
     * 
     * @param index
     *            Index of the persistance level in the list of available
     *            persistance levels.
     * @return The added persistance level.
     */
    public PersistanceLevel addPersistanceLevel(int index);

    /**
     * Returns the entry editing applet. Used by JavaScript for exchanging JS
     * function calls with entry editor.
     */
    public Applet getApplet();

    /**
     * Returns the list of currently available persistance levels.
     * 
     * @param parentPersistanceLevel
     *            the parent persistance level.
     * @return The list of available persistance levels
     **/
    public List getAvailableChildren(PersistanceLevel parentPersistanceLevel);

    /**
     * Returns definition of current object.
     */
    public Definition getDefinition();

    /**
     * Retrieves the HTML layout of fields on the page.
     */
    public String getHtml();

    /**
     * Retrieves values of specified fields on the page.
     * 
     * @param persistanceLevel
     *            the level to retrieve.
     * @return The value of the specified fields.
     */
    public String getValue(PersistanceLevel persistanceLevel);

    /**
     * Indicates if the specified persistance level could be edited.
     * 
     * @param persistanceLevel
     *            the level to check.
     * @return True if the level could be edited.
     */
    public boolean isEditable(PersistanceLevel persistanceLevel);

    /**
     * Moves the specified persistance level down.
     * 
     * @param persistanceLevel
     *            the level to move.
     */
    public void moveDown(PersistanceLevel persistanceLevel);

    /**
     * Moves the specified persistance level up.
     * 
     * @param persistanceLevel
     *            the level to move.
     */
    public void moveUp(PersistanceLevel persistanceLevel);

    /**
     * Removes the specified fields from the page.
     * 
     * @param persistanceLevel
     *            the level to remove.
     */
    public void removeLevel(PersistanceLevel persistanceLevel);

    /**
     * Saves data from the page to the current entry document.
     */
    public boolean save();

    /**
     * Sets the value of specified fields on the page.
     * 
     * @param persistanceLevel
     *            the level to set.
     * @param newValue
     *            The value to be set.
     */
    public boolean setValue(PersistanceLevel persistanceLevel, String newValue);

    /**
     * Returns the first argument of exception to insert into message.
     * @return The first exception argument, or null.
     */
    public String getExceptionArguments();

    /**
     * Sets the first argument of exception to insert into message.
     */
    public void setExceptionArguments(String arguments);
}
