/*
 * Gives the same DataMap behaviour as the hash-based map, but is backed by a LinkedHashMap.
 * Entries keep insertion order, so saving writes elements in the order they were put or loaded.
 * All loading and saving is delegated to the static helpers of the hash-based map, which also
 * create nested maps as this class.
 */
package com.melverio.multiterm.infrastructure.core.data;

import com.melverio.multiterm.infrastructure.core.exception.MelverioException;

import java.io.File;
import java.util.LinkedHashMap;

import org.w3c.dom.Element;

public class DefaultLinkedDataMap
   extends LinkedHashMap
   implements DataMap
{
   private DataMapReader reader;
   private DataMapWriter writer;
   private String id;

   public void setId (String id)
   {
      this.id = id;
   }


   public String getId ()
   {
      return id;
   }


   /**
    * Lazily created and cached. The reader and writer accept this map because LinkedHashMap is a
    * HashMap.
    */
   public DataMapReader getReader ()
   {
      if (reader == null)
      {
         reader = new DataMapReader (this);
      }
      return reader;
   }


   public DataMapWriter getWriter ()
   {
      if (writer == null)
      {
         writer = new DataMapWriter (this);
      }
      return writer;
   }


   public void load (File file) throws MelverioException
   {
      DefaultDataMap.loadMap (this, file, DefaultDataMap.getSchemaStream ());
   }


   public void load (String dataXml) throws MelverioException
   {
      DefaultDataMap.loadMap (this, dataXml, DefaultDataMap.getSchemaStream ());
   }


   public void load (Element domElement) throws MelverioException
   {
      DefaultDataMap.loadMap (this, domElement);
   }


   public void save (Element domElement)
   {
      DefaultDataMap.saveMap (this, domElement);
   }


   public String saveAsString () throws MelverioException
   {
      return DefaultDataMap.saveMapAsString (this);
   }
}
