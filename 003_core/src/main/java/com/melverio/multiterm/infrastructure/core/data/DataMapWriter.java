package com.melverio.multiterm.infrastructure.core.data;

import java.util.Calendar;
import java.util.HashMap;

/**
 * A writer objects for a DataMap container.  Use to store typed values using
 * name/value pairs.
 */
public class DataMapWriter
{
   private HashMap dataMap;


   /**
    * Constructor for use by DataMapInternal objects.
    * @param aDataMap The hash map to write the data to.
    */
   public DataMapWriter (DataMap aDataMap)
   {
      // Same cast as in DataMapReader; only HashMap-based maps are accepted.
      dataMap = (HashMap)aDataMap;
   }


   /**
    * Puts the value given into the map under the name given.
    * @param name Name of the string value to put into the map.
    * @param value String value for storing.
    */
   public void put (String name, String value)
   {
      dataMap.put (name, value);
   }


   /**
    * Puts the boolean value given into the map under the name given.
    * @param name Name of the boolean value to put into the map.
    * @param value Boolean value for storing.
    */
   public void putBoolean (String name, boolean value)
   {
      dataMap.put (name, String.valueOf (value));
   }


   /**
    * Puts the calendar value given into the map under the name given.
    * @param name Name of the calendar value to put into the map.
    * @param calendar Calendar value for storing.
    */
   public void putCalendar (String name, Calendar calendar)
   {
      // Only the instant is stored, as epoch milliseconds; the calendar's time zone is dropped.
      dataMap.put (name, Long.toString (calendar.getTimeInMillis ()));
   }


   /**
    * Puts the DataMap value given into the map under the name given.
    * @param name Name of the DataMap value to put into the map.
    * @param dataMap DataMap value for storing.
    */
   public void putDataMap (String name, DataMap dataMap)
   {
      this.dataMap.put (name, dataMap);
   }


   /**
    * Puts the int array value given into the map under the name given. Uses
    * the default separator of the class.
    * @param name Name of the int array value to put into the map.
    * @param values Int array value for storing.
    */
   public void putIntArray (String name, int[] values)
   {
      // The plain pipe written here matches the escaped pipe DataMapReader splits on; a custom
      // separator must be passed to the reader in its regex form.
      putIntArray (name, values, DataMapReader.SEPARATOR_STRING);
   }


   /**
    * Puts the int array value given into the map under the name given.
    * @param name Name of the int array value to put into the map.
    * @param values Int array value for storing.
    * @param separator The separator to use between values.
    */
   public void putIntArray (String name, int[] values, String separator)
   {
      String value = "";
      // An empty array is stored as an empty string rather than left out, so isExists still
      // reports true.
      if (values.length > 0)
      {
         StringBuffer conValue = new StringBuffer (String.valueOf (values[0]));
         for (int i = 1; i < values.length; i++)
         {
            conValue.append (separator);
            conValue.append (values[i]);
         }
         value = conValue.toString ();
      }
      dataMap.put (name, value);
   }


   /**
    * Puts the item given into the data map under the name given.
    * @param name Name of the data holder item to put.
    * @param item The data holder to save.
    */
   public void putItem (String name, Serializable item)
   {
      // A null item writes nothing and leaves any earlier value under the name in place.
      if (item != null)
      {
         // Always a hash-based map, so the item's entries are saved in no set order even inside a
         // DefaultLinkedDataMap.
         DataMap itemData = new DefaultDataMap ();
         item.save (itemData);
         putDataMap (name, itemData);
      }
   }


   /**
    * Puts the string array value given into the map under the name given.
    * Uses the default separator of the class.
    * @param name Name of the string array value to put into the map.
    * @param values String array value for storing.
    */
   public void putStringArray (String name, String[] values)
   {
      putStringArray (name, values, DataMapReader.SEPARATOR_STRING);
   }


   /**
    * Puts the string array value given into the map under the name given.
    * @param name Name of the string array value to put into the map.
    * @param values String array value for storing.
    * @param separator The separator to use between values.
    */
   public void putStringArray (String name, String[] values, String separator)
   {
      String value = "";
      if (values.length > 0)
      {
         // StringBuffer throws NullPointerException on a null first element; later null elements
         // are appended as the text "null".
         StringBuffer conValue = new StringBuffer (values[0]);
         for (int i = 1; i < values.length; i++)
         {
            conValue.append (separator);
            conValue.append (values[i]);
         }
         value = conValue.toString ();
      }
      dataMap.put (name, value);
   }

}
