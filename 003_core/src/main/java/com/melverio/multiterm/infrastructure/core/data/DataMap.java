package com.melverio.multiterm.infrastructure.core.data;

import com.melverio.multiterm.infrastructure.core.exception.MelverioException;

import java.io.File;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Provides a way to store arbitrary values in a Map object.  Based on the
 * need, these values can be persisted to a file or pulled from a file.
 * Although DataMap extends the Map interface it is strongly suggested that
 * you use the DataMapWriter class to put values in the map and use the
 * DataMapReader class to get values from the map.  The DataMapReader
 * provides methods uses casting protocols to change the values pulled out
 * of the map back into there original type such as int or boolean.<br><br>
 */
public interface DataMap extends Map
{
   /**
    * Returns the name of the data map.
    * @return Returns the id given to this data map.
    */
   public String getId();

   /**
    * Used by the container to load data from a DOM tree branch.
    * @param domElement The branch of the dom tree that holds data for this
    * map to load.
    * @throws MelverioException
    */
   void load (Element domElement) throws MelverioException;

   /**
    * Used by the container to load data from a file.
    * @param file The file that holds the data for this map.
    * @throws MelverioException
    */
   void load (File file) throws MelverioException;

   /**
    * Used by the container to load data from a string.
    * @param dataXml The string that holds the data for this map.
    * @throws MelverioException
    */
   void load (String dataXml) throws MelverioException;

   /**
    * Used by the container to save the data in this data map.
    * @param domElement The branch of the dom tree that this data map will
    * save to.
    */
   void save (Element domElement);

   /**
    * Used by the container to save the data in this data map.
    * @return The entire data as string of a XML document object.
    * @throws MelverioException
    */
   String saveAsString () throws MelverioException;

   /**
    * Sets the name of the data map.
    * @param name The name to give to this data map.
    */
   public void setId (String name);
}
