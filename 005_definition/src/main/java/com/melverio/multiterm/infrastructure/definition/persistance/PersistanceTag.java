package com.melverio.multiterm.infrastructure.definition.persistance;

import com.melverio.multiterm.infrastructure.core.exception.MelverioException;
import com.melverio.multiterm.infrastructure.definition.schema.SchemaTag;

import java.io.Writer;
import java.util.List;

/**
 * <b>Persistance Tag</b> object has a structure using two alias views: "Left-Right" (persistance view of the data) and "Up-Down"
 * (definition conceptual view).
 * <p>
 * To illustrate, below is the "Up-Down" structure of the of the persistance tree. This view corresponds to the conceptual definition
 * of the model and is distinct from the "Left-Right" view.<br>
 * <pre>
 * Terminology (Entry Level): this is the root of the persistance tree
 *   Subject Field (Lang. Set Level)
 *      Thematic Sub Field (Term Level)
 *   English (Term Level)
 *      Term Text
 *      Status
 * </pre>
 * </p>
 * <p>
 * Below is the corresponding persistance tree in "Left-Right" view which maps to the physical XML schema.
 * <pre>
 * Terminology
 *   Subject Field
 *      - Subject Field
 *      Thematic Sub Field
 *         - Thematic Sub Field
 *   - Terminology
 *   English
 *      - Term Text
 *      Status
 *         - status
 * </pre>
 * </p>
 */
public interface PersistanceTag
{
	/**
	 * Add a new child persistance tag to the current one.
	 * @param child
	 *   New child to add
	 */
	void addChild(PersistanceTag child);
	
	/**
	 * Get all children of current persistance tag.
	 * @return
	 *   The children list
	 */
	List getChildren();
	
	/**
	 * get children without build the tree, 
	 * also, check the delete flag, so skip the deleted record
	 */
	List getChildrenShallow();
	
	/**
	 * Get the persistance root
	 * @return
	 *   The persistance root
	 */
	PersistanceRoot getPersistanceRoot();
	
	/**
	 * Whether the underlying node is marked as deleted
	 */
	boolean hasDeleteAttribute();
	
	/**
	 * get global id so that clients can associate unique id to any xml node
	 */
	int getGlobalId();

	/**
	 * Schema definition this tag maps. DefaultPersistanceTag reads its edit flags and default
	 * value from it and casts it to AbstractXmlSchemaTag when building children.
	 */
	SchemaTag getSchemaTag();
	
	/**
	 * Get the value of current persistance tag
	 * @return
	 *   The value
	 * @throws MelverioException
	 */
	String getValue()
		throws MelverioException;

	/**
	 * Insert a new child persistance tag before the specified reference one.
	 * @param child
	 *   New child to add
	 * @param refChild
	 *   Reference child where the new one must be added before
	 */
	void insertChild(PersistanceTag child, PersistanceTag refChild);

	/**
	 * Move the child within the current persistance tag, before the reference child or to the end if it is null.
	 * @param child
	 *   Child persistance tag to move
	 * @param refChild
	 *   Reference child where the new one must be added before
	 */
	void moveChild(PersistanceTag child, PersistanceTag refChild);

	/**
	 * Do the initial reading of the persistance tree, writing default values where the value is empty.
	 */
	boolean read()
		throws MelverioException;

	/**
	 * Remove a child persistance tag from the current one.
	 * @param child
	 *   Removed child
	 */
	void removeChild(PersistanceTag child);

	/**
	 * Save the current persistance tree in the specified writer.
	 * @param writer
	 *   The writer used to persist the data
	 * @throws MelverioException
	 */
	void save(Writer writer)
		throws MelverioException;

	/**
	 * Set the (new) value for the current persistance tag.
	 * @param value
	 *   The value to be set
	 * @throws MelverioException
	 */
	void setValue(String value)
		throws MelverioException;
	
	/**
	 * In DefaultPersistanceTag, true adds the read-only edit attributes and false leaves any
	 * earlier mark in place.
	 */
	void setReadOnly(boolean readOnly);
	
	/**
	 * DefaultPersistanceTag returns the type attribute of the value element, or an empty string
	 * when there is none.
	 */
	String getDisplayName();
}
