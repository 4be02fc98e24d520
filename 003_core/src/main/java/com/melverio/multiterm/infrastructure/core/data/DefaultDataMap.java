/*
 * Backs the DataMap interface with a HashMap and converts it to and from XML. Loading clears the
 * map, takes the id from the element's name attribute, stores each property element's value
 * attribute as a string, and turns every other child element into a nested map of the same class
 * by recursing through load. Saving reverses this: plain values become property elements and
 * nested maps become container elements. The static helpers are shared with the linked variant, so
 * both classes use one format.
 */
package com.melverio.multiterm.infrastructure.core.data;

import com.melverio.multiterm.infrastructure.core.exception.MelverioException;
import com.melverio.multiterm.infrastructure.core.xml.DomLoader;
import com.melverio.multiterm.infrastructure.core.xml.DomWriter;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DefaultDataMap
   extends HashMap
   implements DataMap
{
   private static String CONTAINER_TAG = "container";
   /**
    * Loaded from the class path by getSchemaStream and passed only to the file and string loads;
    * loads from an Element, including nested maps, are given no schema.
    */
   private static final String DATA_MAP_SCHEMA_FILE = "com/luminaltd/platform/schemas/datamap.xsd";
   private static String NAME_ATTRIBUTE = "name";
   private static String PROPERTY_TAG = "property";
   private static String VALUE_ATTRIBUTE = "value";

   /**
    * Written as the name attribute on save and replaced from it on every load.
    */
   private String id;

   private DataMapReader reader;

   private DataMapWriter writer;

   public DefaultDataMap ()
   {
   }


   public static Document initDataMapDocument ()
      throws MelverioException
   {
      return DomLoader.loadDocument ("<dataMap xmlns=\"http://schemas.example/datamap\"/>", null, null);
   }


   static void loadMap (HashMap map, Element xmlParent)
      throws MelverioException
   {
      // Clearing first means a load replaces the contents rather than merging. A missing name
      // attribute gives an empty id, because DOM getAttribute returns an empty string.
      map.clear ();
      ((DataMap)map).setId (xmlParent.getAttribute (NAME_ATTRIBUTE));
      NodeList xmlProperties = xmlParent.getChildNodes ();
      for (int index = 0; index < xmlProperties.getLength (); index++)
      {
         // Text, whitespace and comment nodes between elements are skipped.
         if (xmlProperties.item (index).getNodeType () == Node.ELEMENT_NODE)
         {
            Element xmlProperty = (Element)xmlProperties.item (index);
            Object value = null;
            String nodeName = xmlProperty.getNodeName ();
            if (PROPERTY_TAG.equals (nodeName))
            {
               value = xmlProperty.getAttribute (VALUE_ATTRIBUTE);
            }
            else
            {
               // Any other element is a nested container of the same map type
               DataMap newMap;
               try
               {
                  // Using the runtime class keeps nesting consistent, so a linked map loads linked
                  // children. The class needs an accessible no-argument constructor; otherwise the
                  // failure is wrapped in a MelverioException.
                  newMap = (DataMap)map.getClass ().newInstance ();
               }
               catch (InstantiationException e)
               {
                  throw new MelverioException ("DataMap.0", e);
               }
               catch (IllegalAccessException e)
               {
                  throw new MelverioException ("DataMap.1", e);
               }
               newMap.load (xmlProperty);
               value = newMap;
            }
            if (value != null)
            {
               String name = xmlProperty.getAttribute (NAME_ATTRIBUTE);
               // A repeated name replaces the earlier entry, so the last element with that name
               // wins.
               map.put (name, value);
            }
         }
      }
   }


   static void loadMap (HashMap map, File file, InputStream schemaStream)
      throws MelverioException
   {
      Document document = DomLoader.loadDocument (file, schemaStream, null);
      loadMap (map, document.getDocumentElement ());
   }


   static void loadMap (HashMap map, String dataXml, InputStream schemaStream)
      throws MelverioException
   {
      Document domDoc = DomLoader.loadDocument (dataXml, schemaStream, null);
      loadMap (map, domDoc.getDocumentElement ());
   }


   static void saveMap (HashMap map, Element xmlParent)
   {
      xmlParent.setAttribute (NAME_ATTRIBUTE, ((DataMap)map).getId ());
      // Element order follows the map's iteration order, which is undefined for HashMap and
      // insertion order for the linked map.
      Iterator iterator = map.keySet ().iterator ();
      while (iterator.hasNext ())
      {
         String key = (String)iterator.next ();
         Object value = map.get (key);
         Element xmlProperty = null;
         if (value instanceof DataMap)
         {
            // The nested save sets the container's name to the child's id. The line below then
            // overwrites it with the key, so after a reload the child's id equals its key.
            xmlProperty = xmlParent.getOwnerDocument ().createElement (CONTAINER_TAG);
            ((DataMap)value).save (xmlProperty);
         }
         else
         {
            xmlProperty = xmlParent.getOwnerDocument ().createElement (PROPERTY_TAG);
            // Non-map values are written with toString, so they come back as strings on load.
            xmlProperty.setAttribute (VALUE_ATTRIBUTE, value.toString ());
         }
         xmlProperty.setAttribute (NAME_ATTRIBUTE, key);
         xmlParent.appendChild (xmlProperty);
      }
   }


   static String saveMapAsString (HashMap map) throws MelverioException
   {
      Document xmlDoc = initDataMapDocument ();
      saveMap (map, xmlDoc.getDocumentElement ());
      return DomWriter.writeToString (xmlDoc);
   }


   public String getId ()
   {
      return id;
   }


   /**
    * Created once and cached. Reader and writer wrap this same map, so writes show up in reads
    * immediately.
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


   public void load (Element domElement) throws MelverioException
   {
      loadMap (this, domElement);
   }


   public void load (File file) throws MelverioException
   {
      loadMap (this, file, getSchemaStream ());
   }


   public void load (String dataXml) throws MelverioException
   {
      loadMap (this, dataXml, getSchemaStream ());
   }


   public void save (Element domElement)
   {
      saveMap (this, domElement);
   }


   public String saveAsString () throws MelverioException
   {
      return saveMapAsString (this);
   }


   public void setId (String id)
   {
      this.id = id;
   }


   /**
    * Opens the data map schema from the class path.
    */
   static InputStream getSchemaStream ()
   {
      return DefaultDataMap.class.getClassLoader ().
         getResourceAsStream (DATA_MAP_SCHEMA_FILE);
   }
}
