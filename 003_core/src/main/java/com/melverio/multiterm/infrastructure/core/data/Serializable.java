package com.melverio.multiterm.infrastructure.core.data;

/**
 * Used to define a object which can be loaded or saved to a DataMap container.
 */
public interface Serializable
{

   /**
    * Used by the container to load data from a data map.
    * @param dataMap The data map that holds the data for this item to load.
    */
   void load (DataMap dataMap);


   /**
    * Used by the container to save the data of the item to the data map.
    * @param dataMap The data map this data holder will save to.
    */
   void save (DataMap dataMap);
}
