/*
 * Presents a history element as one string that combines a username, read from the first
 * transaction child, and a date, read from the first date child. getValue and setValue convert
 * between that string and the two text nodes through HistoryInfo, and they look the nodes up again
 * on each call.
 */
package com.melverio.multiterm.mtix.persistance;

import com.melverio.multiterm.infrastructure.core.InvalidDateException;
import com.melverio.multiterm.infrastructure.core.MtDate;
import com.melverio.multiterm.infrastructure.core.exception.MelverioException;
import com.melverio.multiterm.infrastructure.core.exception.MelverioRuntimeException;
import com.melverio.multiterm.infrastructure.definition.HistoryInfo;
import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceRoot;
import com.melverio.multiterm.infrastructure.definition.schema.SchemaTag;
import com.melverio.multiterm.mtix.constants.MtixTags;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MtixHistoryPersistanceTag extends MtixPersistanceTag
{
  public MtixHistoryPersistanceTag(Node xmlNode, SchemaTag schemaTag,
            PersistanceRoot persistanceRoot)
    {
    super(xmlNode, schemaTag, persistanceRoot);
    }

  /**
   * Reads the username first, then the date, and lets HistoryInfo.toString produce the combined
   * string.
   */
  public String getValue() throws MelverioException
    {
    HistoryInfo info = new HistoryInfo();
    info.setUsername(getUsername());
    info.setDate(getDate());
    return info.toString();
    }

  /**
   * Writes the two text nodes directly instead of calling the inherited setValue, so no update
   * attribute holding the old value is set on this element.
   */
  public void setValue(String value) throws MelverioException
    {
    HistoryInfo info = HistoryInfo.fromString(value);
    setUsername(info.getUsername());
    setDate(info.getDate());
    }

  protected Node getDateValueNode()
    {
    // getElementsByTagName searches all descendants in document order, so only the first date
    // element is used.
    Element dateTag = (Element)getXmlElement().getElementsByTagName(MtixTags.DATE_TAG).
        item(0);
    return getValueNode(dateTag);
    }

  protected Node getUsernameValueNode()
    {
    Element transacTag = (Element)getXmlElement().getElementsByTagName(MtixTags.TRANSAC_TAG).
        item(0);
    return getValueNode(transacTag);
    }

  private MtDate getDate()
    {
    Node valueNode = getDateValueNode();
    try
      {
      // A date that cannot be parsed is rethrown unchecked, so callers of getValue get a
      // MelverioRuntimeException rather than a declared MelverioException.
      return MtDate.asDate(valueNode.getNodeValue());
      }
    catch (InvalidDateException e)
      {
      throw new MelverioRuntimeException("AbstractHistoryPersistanceTag.1", e);
      }
    }

  private String getUsername()
    {
    Node valueNode = getUsernameValueNode();
    return valueNode.getNodeValue();
    }

  private void setDate(MtDate date)
    {
    Node valueNode = getDateValueNode();

    // Formats the wrapped date with MtDate.asString, the counterpart of the asDate parse in
    // getDate.
    valueNode.setNodeValue(MtDate.asString(date.getDate()));
    }

  private void setUsername(String username)
    {
    Node valueNode = getUsernameValueNode();
    valueNode.setNodeValue(username);
    }
}
