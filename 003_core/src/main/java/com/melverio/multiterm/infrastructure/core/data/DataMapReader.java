package com.melverio.multiterm.infrastructure.core.data;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A reader objects for a DataMap container.  Use to read typed values from
 * the stored name/value pairs.
 */
public class DataMapReader
{
   /**
    * Used to separate the values in the string of an int array.
    */
   public static final String SEPARATOR_STRING = "|";

   /**
    * Used to split up a string on pipe characters.
    */
   public static final String SEPARATOR_STRING_REGEX = "\\|";

   /**
    * The hash map to read the data from
    */
   private HashMap dataMap;

   /**
    * Constructor for use by DataMapInternal objects.
    * @param aDataMap The hash map to read the data from
    */
   public DataMapReader (DataMap aDataMap)
   {
      // Both shown DataMap classes extend HashMap, so this cast holds for them; any other DataMap
      // throws ClassCastException. Reads see later writes to the same map.
      dataMap = (HashMap)aDataMap;
   }

   /**
    * Retrieves the value stored in the map under the name given.
    * @param name Name of the string value to retrieve from the map.
    * @return String value for retrieving from the map.
    */
   public String get (String name)
   {
      // Null when the name is absent; a nested DataMap stored under the name throws
      // ClassCastException.
      return (String)dataMap.get (name);
   }


   /**
    * Retrieves a boolean value stored in the map under the name given.
    * @param name Name of the boolean value to retrieve from the map.
    * @return Boolean value for retrieving from the map.
    */
   public boolean getBoolean (String name)
   {
      // A missing name, or any text other than "true" in any letter case, gives false.
      return Boolean.valueOf ((String)dataMap.get (name)).booleanValue();
   }


   /**
    * Retrieves a boolean object (not primitive) stored in the map under the name given.
    * Returns null if the name was not found.
    * @param name Name of the boolean value to retrieve from the map.
    * @return Boolean object for retrieving from the map.
    */
   public Boolean getBooleanObject (String name)
   {
      String value = (String)dataMap.get (name);
      return value != null ? Boolean.valueOf (value) : null;
   }


   /**
    * Retrieves a byte value stored in the map under the name given.
    * @param name Name of the byte value to retrieve from the map.
    * @return Byte value for retrieving from the map.
    */
   public byte getByte (String name)
   {
      // A missing name throws NumberFormatException here and in the int, long and short getters;
      // the double and float getters throw NullPointerException instead.
      return Byte.parseByte ((String)dataMap.get (name));
   }


   /**
    * Retrieves a calendar value stored in the map under the name given.
    * @param name Name of the calendar value to retrieve from the map.
    * @return Calendar value for retrieving from the map.
    */
   public Calendar getCalendar (String name)
   {
      // Only the instant comes back from the stored epoch milliseconds; the time zone is this
      // JVM's default, not the one written.
      Calendar calendar = Calendar.getInstance ();
      calendar.setTimeInMillis (getLong (name));
      return calendar;
   }


   /**
    * Retrieves a DataMap value from the map under the name given.
    * @param name Name of the DataMap value to retrieve from the map.
    * @return DataMap value for retrieving from the map.
    */
   public DataMap getDataMap (String name)
   {
      return (DataMap)dataMap.get (name);
   }


   /**
    * Retrieves a double value stored in the map under the name given.
    * @param name Name of the double value to retrieve from the map.
    * @return Double value for retrieving from the map.
    */
   public double getDouble (String name)
   {
      return Double.parseDouble ((String)dataMap.get (name));
   }


   /**
    * Retrieves a float value stored in the map under the name given.
    * @param name Name of the float value to retrieve from the map.
    * @return Float value for retrieving from the map.
    */
   public float getFloat (String name)
   {
      return Float.parseFloat ((String)dataMap.get (name));
   }


   /**
    * Retrieves an int value stored in the map under the name given.
    * @param name Name of the int value to retrieve from the map.
    * @return Int value for retrieving from the map.
    */
   public int getInt (String name)
   {
      return Integer.parseInt ((String)dataMap.get (name));
   }


   /**
    * Retrieves an int array value stored in the map under the name given.
    * Uses the default separator of the class.
    * @param name Name of the int array value to retrieve from the map.
    * @return Int array value for retrieving from the map.
    */
   public int[] getIntArray (String name)
   {
      // The pipe is escaped because split takes a regular expression; a bare "|" would split
      // between every character.
      return getIntArray (name, SEPARATOR_STRING_REGEX);
   }


   /**
    * Retrieves an int array value stored in the map under the name given.
    * @param name Name of the int array value to retrieve from the map.
    * @param regex The pattern of the string (regular expression) to use
    * to split up the string.
    * @return Int array value for retrieving from the map.
    */
   public int[] getIntArray (String name, String regex)
   {
      String value = (String)dataMap.get (name);
      // A missing name throws NullPointerException. An empty string, which putIntArray writes for
      // an empty array, gives an empty array.
      String[] tempValues = value.length () == 0 ? new String[0] : value.split (regex);
      int[] values = new int[tempValues.length];
      for (int i = 0; i < tempValues.length; i++)
      {
         values[i] = Integer.parseInt (tempValues[i]);
      }
      return values;
   }


   /**
    * Retrieves an integer object (not primitive) stored in the map under the name given.
    * Returns null if the name was not found.
    * @param name Name of the integer value to retrieve from the map.
    * @return Integer object for retrieving from the map.
    */
   public Integer getIntegerObject (String name)
   {
      String value = (String)dataMap.get (name);
      // A missing name gives null, but present non-numeric text still throws
      // NumberFormatException.
      return value != null ? Integer.valueOf (value) : null;
   }


   /**
    * Retrieves an iterator of all the entries in the data map.
    * @return Iterator of all the entries in the data map.
    */
   public Iterator getIterator ()
   {
      // Entries are Map.Entry objects in the map's own iteration order.
      return dataMap.entrySet ().iterator ();
   }


   /**
    * Retrieves a long value stored in the map under the name given.
    * @param name Name of the long value to retrieve from the map.
    * @return Long value for retrieving from the map.
    */
   public long getLong (String name)
   {
      return Long.parseLong ((String)dataMap.get (name));
   }


   /**
    * Retrieves a short value stored in the map under the name given.
    * @param name Name of the short value to retrieve from the map.
    * @return Short value for retrieving from the map.
    */
   public short getShort (String name)
   {
      return Short.parseShort ((String)dataMap.get (name));
   }


   /**
    * Retrieves a string array value stored in the map under the name given.
    * Uses the default separator of the class.
    * @param name Name of the string array value to retrieve from the map.
    * @return String array value for retrieving from the map.
    */
   public String[] getStringArray (String name)
   {
      return getStringArray (name, SEPARATOR_STRING_REGEX);
   }


   /**
    * Retrieves a string array value stored in the map under the name given.
    * @param name Name of the string array value to retrieve from the map.
    * @param regex The pattern of the string (regular expression) to use
    * to split up the string.
    * @return String array value for retrieving from the map.
    */
   public String[] getStringArray (String name, String regex)
   {
      String value = (String)dataMap.get (name);
      // Trailing empty strings are kept, so "a|b|" gives three elements; an empty stored string,
      // which putStringArray writes for an empty array, gives none.
      return value.length () == 0 ? new String[0] : value.split (regex, -1);
   }

   /**
    * Check to see if a value exists in the map. Used to determine if the returned value will be null or not.
    * @param name Name of the value to find.
    * @return Returns true if a non-null value is stored in the map under the given name.
    */
   public boolean isExists (String name)
   {
      // True for a nested DataMap too, so a true result does not mean the typed getters will
      // succeed.
      return dataMap.get (name) != null;
   }


   /**
    * Retrieves the data map under the name given and loads it into the item.
    * @param name Name of the item to get from the data map.
    * @param item The item to load the data into.
    */
   public void readItem (String name, Serializable item)
   {
      // With nothing stored under the name the item is left unchanged.
      DataMap itemData = getDataMap (name);
      if (itemData != null)
      {
         item.load (itemData);
      }
   }
}
