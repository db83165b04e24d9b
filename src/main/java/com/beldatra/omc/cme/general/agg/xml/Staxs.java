package com.beldatra.omc.cme.general.agg.xml;

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.beldatra.omc.cme.general.agg.io.Closeables;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * contains StAX utility methods.
 */
public final class Staxs{
  
  /** the logger. */
  private static final Logger LOGGER = LoggerFactory.getLogger(Staxs.class);
  
  /** hides the constructor. */
  private Staxs(){
  }
  
  /**
   * gets attribute value by name.
   * @param startElement the start element containing the attribute
   * @param name the attribute name
   * @return the attribute value
   */
  public static String getAttributeValueByName(final StartElement startElement, final String name){
    if(startElement == null){
      return null;
    }
    // The name is built without a namespace, so an attribute that carries a namespace is not
    // found.
    Attribute attr = startElement.getAttributeByName(new QName(name));
    if(attr == null){
      return null;
    }else{
      return attr.getValue();
    }
  }

  /**
   * checks whether the start element has an attribute with the given name.
   * @param startElement the start element to check
   * @param name the attribute name
   * @return true if the attribute exists
   */
  public static boolean isAttributeExisted(StartElement startElement, String name){
    // Unlike getAttributeValueByName, a null element here throws NullPointerException.
    if(startElement.getAttributeByName(new QName(name)) != null){
      return true;
    }
    return false;
  }
  
  /**
   * gets the first start element that matches the local name in a xml file.
   * @param file the source xml file
   * @param localName the local name to match
   * @return the first start element that matches the local name
   */
  public static StartElement findStartElementByLocalName(final File file, final String localName){
    return findStartElementByLocalName(file, null, localName);
  }
  
  /**
   * gets the first start element that matches the local name in a xml file.
   * @param file the source xml file
   * @param charset the specific charset, null will be treated as the default charset as the XML standard
   * @param localName the local name to match
   * @return the first start element that matches the local name
   */
  public static StartElement findStartElementByLocalName(final File file, final Charset charset, final String localName){
    // A capacity of 1 suffices because the callback stops the traversal after the first match.
    final List<StartElement> startElements = Lists.newArrayListWithCapacity(1);
    //do not continue travel as long as catching any start element that matches the localName argument successfully
    travelStartElementByLocalName(file, charset, localName, new Function<StartElement, Boolean>(){
      
      @Override
      public Boolean apply(StartElement startElement){
        startElements.add(startElement);
        // Returning false ends the traversal at the first match.
        return false;
      }
    });
    // Null is returned when nothing matches or when parsing failed, since failures are only
    // logged.
    if(startElements.isEmpty()){
      return null;
    }
    return startElements.get(0);
  }
  
  /**
   * filters all the start elements that matches the local name in a xml file.
   * @param file the source xml file
   * @param localName the local name to match
   * @return all the start elements that matches the local name
   */
  public static List<StartElement> filterStartElementByLocalName(final File file, final String localName){
    return filterStartElementByLocalName(file, null, localName);
  }
  
  /**
   * filters all the start elements that matches the local name in a xml file.
   * @param file the source xml file
   * @param charset the specific charset, null will be treated as the default charset as the XML standard
   * @param localName the local name to match
   * @return all the start elements that matches the local name
   */
  public static List<StartElement> filterStartElementByLocalName(final File file, final Charset charset, final String localName){
    final List<StartElement> startElements = Lists.newArrayList();
    travelStartElementByLocalName(file, charset, localName, new Function<StartElement, Boolean>(){
      
      @Override
      public Boolean apply(StartElement startElement){
        startElements.add(startElement);
        // Returning true keeps the traversal going to the end of the file, so every match is
        // collected.
        return true;
      }
    });
    return startElements;
  }
  
  /**
   * travels the start elements that matches the local name and runs function on them.
   * @param file the source xml file
   * @param localName the local name to match
   * @param func the function runs on the matched start element
   */
  public static void travelStartElementByLocalName(final File file, final String localName, final Function<StartElement, Boolean> func){
    travelStartElementByLocalName(file, null, localName, func);
  }
  
  /**
   * travels the start elements that matches the local name and runs function on them.
   * @param file the source xml file
   * @param charset the specific charset, null will be treated as the default charset as the XML standard
   * @param localName the local name to match
   * @param func the function runs on the matched start element
   */
  public static void travelStartElementByLocalName(final File file, final Charset charset, final String localName, final Function<StartElement, Boolean> func){
    InputStream in = null;
    XMLEventReader reader = null;
    try{
      in = new FileInputStream(file);
      XMLInputFactory factory = XMLInputFactory.newInstance();
      // no external entities are resolved
      factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
      // The file is always read as bytes. A null encoding lets the factory detect it from the
      // document; otherwise the charset name is passed as the encoding.
      String encoding = charset == null ? null : charset.name();
      reader = factory.createXMLEventReader(in, encoding);
      boolean continued;
      while(reader.hasNext()){
        XMLEvent event = reader.nextEvent();
        if(XMLEvent.START_ELEMENT == event.getEventType()){
          StartElement startElement = event.asStartElement();
          // Only the local part is compared, so the match ignores namespace and prefix, and
          // unprefixed elements match too.
          if(localName.equals(startElement.getName().getLocalPart())){
            // A null result from func fails on unboxing; the catch below logs it and the traversal
            // ends.
            continued = func.apply(startElement);
            if(!continued){
              // Returning here still runs the finally block, which closes both readers.
              return;
            }
          }
        }
      }
    }catch(Exception ex){
      // Errors are logged and not rethrown. Callers only see whatever their callback gathered
      // before the failure.
      LOGGER.error(MessageFormat.format("EXCEPTION occured when filterStartElementByLocalName({0},{1},{2}", file, charset, localName), ex);
    }finally{
      Staxs.closeQuietly(reader);
      Closeables.closeQuietly(in);
    }
  }
  
  /**
   * seeks the fragment's specific child.
   * @param reader the XMLStreamReader points to the start of a XML Fragment
   * @param index the specific child's index
   * @throws XMLStreamException when XMLStreamException error occurs
   */
  public static void seekChild(final XMLStreamReader reader, final int index) throws XMLStreamException{
    int cur = 0;
    // The reader must sit on the parent's start tag; nextTag moves it to the first child. For
    // example, index 2 then skips two siblings and stops on the third child. nextTag throws if it
    // meets text other than whitespace.
    reader.nextTag();
    while(cur < index){
      nextSibling(reader);
      cur++;
    }
  }
  
  /**
   * seeks the fragment's next sibling.
   * @param reader the XMLStreamReader points to the start of a XML Fragment
   * @throws XMLStreamException when XMLStreamException error occurs
   */
  public static void nextSibling(final XMLStreamReader reader) throws XMLStreamException{
    // nest is the depth relative to the element the reader starts on. That element's own end tag
    // takes nest to -1, and the next start tag seen at that depth is the sibling. For example,
    // starting at a in "a, c/, /a, b": c gives 1, /c gives 0, /a gives -1, and b stops the loop.
    int nest = 0;
    while(reader.hasNext()){
      reader.nextTag();
      if(reader.isStartElement()){
        // With no following sibling, the loop carries on past the parent's end tag until the
        // stream has no more events.
        if(nest < 0){
          break;
        }else{
          nest++;
        }
      }else if(reader.isEndElement()){
        nest--;
      }
    }
  }
  
  /**
   * closes the XMLStreamReader without throwing any exception.
   * @param reader the XMLStreamReader to close
   */
  public static void closeQuietly(final XMLStreamReader reader){
    // A null reader is ignored, and a close failure is only logged at warn level.
    if(reader == null){
      return;
    }
    try{
      reader.close();
    }catch(Exception ex){
      LOGGER.warn("FAILED to close XMLStreamReader quietly", ex);
    }
  }
  
  /**
   * closes the XMLEventReader without throwing any exception.
   * @param reader the XMLEventReader to close
   */
  public static void closeQuietly(final XMLEventReader reader){
    // A null reader is ignored, and a close failure is only logged at warn level.
    if(reader == null){
      return;
    }
    try{
      reader.close();
    }catch(Exception ex){
      LOGGER.warn("FAILED to close XMLEventReader quietly", ex);
    }
  }
}
