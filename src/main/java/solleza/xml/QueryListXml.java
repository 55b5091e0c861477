/*
 * FIX message that carries a query list as XML in field 6118. It can be built from a list of Query
 * or CancelQuery objects, from ready XML text, or from received fields.
 */
package solleza.xml;

import java.util.List;

import jfix.FixFields;
import jfix.FixMessage;

import mivalia.XmlGenerator;

public class QueryListXml extends FixMessage {

  private String xmlText;

  public String getXmlText() {
    return xmlText;
  }

  public QueryListXml(List queries, char type) {
    this(xmlOf(queries), type);
  }

  /**
   * The first element decides the wrapper type, and later elements are not checked; an empty list,
   * or a first element of any other type, yields null XML.
   */
  protected static String xmlOf(List queries){
    if (queries.size()==0) return null;
    BaseQuery head=(BaseQuery) queries.get(0);
    if (head instanceof Query){
      ListOfQueries qs=new  ListOfQueries();
      qs.addAll(queries);
      return XmlGenerator.getXml(qs,"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
     
     }

    if (!(head instanceof CancelQuery))return null;
    ListOfCancelQueries qs=new  ListOfCancelQueries();
    qs.addAll(queries);
    return XmlGenerator.getXml(qs,"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
  }
  
  public QueryListXml(String xml, char type) {
    super(type);
    this.xmlText = xml;
  }

  public QueryListXml(FixFields ff) {
    // Received fields default to message type 'W'.
    this(ff, 'W');
  }

  public QueryListXml(FixFields ff, char type) {
    this(ff.getField(6118), type);
  }

  @Override
  public void appendXml(StringBuffer buffer) {
    appendField(buffer, 6118, xmlText);
  }
}
