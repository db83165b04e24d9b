package com.beldatra.omc.cme.general.agg.xml;

import com.google.common.collect.Lists;
import com.google.common.io.Files;
import com.beldatra.omc.cme.general.agg.io.Closeables;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * contains SAX utility methods.
 */
public final class Saxs{
  
  /** the logger. */
  private static final Logger LOGGER = LoggerFactory.getLogger(Saxs.class);
  
  /** hides the constructor. */
  private Saxs(){
  }
  
  /**
   * gets values of a specific attribute of the elements with specific local name in a xml file.
   * @param file the source xml file
   * @param charset the specific charset, null will be treated as the default charset as the XML standard
   * @param elemLocalName the local name of the specific element
   * @param attrName the specific attribute name
   * @return the values of a specific attribute of the elements 
   */
  public static List<String> getAttributeValues(final File file, final Charset charset, final String elemLocalName, final String attrName){
    final List<String> attrValues = Lists.newArrayList();
    InputStream in = null;
    Reader reader = null;
    try{
      InputSource inputSource;
      // With no charset the parser reads raw bytes and works out the encoding from the document
      // itself. With a charset, the reader decodes the characters, and any encoding declaration in
      // the file is not used for decoding.
      if(charset == null){
        in = new FileInputStream(file);
        inputSource = new InputSource(in);
      }else{
        reader = Files.newReader(file, charset);
        inputSource = new InputSource(reader);
      }
      SAXParserFactory factory = SAXParserFactory.newInstance();
      // no external entities or DTDs are resolved
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      // A parser that does not recognise one of these features throws. That ends up in the catch
      // below, which returns an empty list.
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      SAXParser parser = factory.newSAXParser();
      // Qualified names equal to the local name, or ending in ":" plus the local name, match.
      // For example "mo" matches both "mo" and "x:mo".
      final String qNameSuffix = new StringBuilder(":").append(elemLocalName).toString();
      parser.parse(inputSource, new DefaultHandler(){
        
        @Override
        public void startElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException{
          if(qName.equals(elemLocalName) || qName.endsWith(qNameSuffix)){
            // One entry is added per matching element, in document order. The entry is null when
            // the element lacks the attribute.
            attrValues.add(attributes.getValue(attrName));
          }
        }
      });
    }catch(Exception ex){
      // Any failure is logged, and the values collected so far are returned. The result may
      // therefore be partial or empty, and it is never null.
      LOGGER.error(new StringBuilder("FAILED to parse file: ").append(file).append(" , charset: ").append(charset).toString(), ex);
      return attrValues;
    }finally{
      // Only one of the two sources is opened; closing the other is a no-op on null.
      Closeables.closeQuietly(in);
      Closeables.closeQuietly(reader);
    }
    return attrValues;
  }
  
  /**
   * gets values of list attributes of the elements with specific local name in a xml file.
   * @param file the source xml file
   * @param charset the specific charset, null will be treated as the default charset as the XML standard
   * @param elemLocalName the local name of the specific element
   * @param attrNames the specific attribute names
   * @return the values of a list of attributes of the elements 
   */
  public static List<List<String>> getListAttributeValues(final File file, final Charset charset, final String elemLocalName, final List<String> attrNames){
    final List<List<String>> attrValues = Lists.newArrayList();
    InputStream in = null;
    Reader reader = null;
    try{
      InputSource inputSource;
      if(charset == null){
        in = new FileInputStream(file);
        inputSource = new InputSource(in);
      }else{
        reader = Files.newReader(file, charset);
        inputSource = new InputSource(reader);
      }
      SAXParserFactory factory = SAXParserFactory.newInstance();
      // no external entities or DTDs are resolved
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      SAXParser parser = factory.newSAXParser();
      final String qNameSuffix = new StringBuilder(":").append(elemLocalName).toString();
      parser.parse(inputSource, new DefaultHandler(){
        
        @Override
        public void startElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException{
          // Like getAttributeValues, both unprefixed and prefixed qualified names match.
          if(qName.equals(elemLocalName) || qName.endsWith(qNameSuffix)){
            // Each inner list follows the order of attrNames, with null for each missing
            // attribute.
            List<String> attrValue = Lists.newArrayList();
            for(String attr : attrNames){
              attrValue.add(attributes.getValue(attr));
            }
            attrValues.add(attrValue);
          }
        }
      });
    }catch(Exception ex){
      LOGGER.error(new StringBuilder("FAILED to parse file: ").append(file).append(" , charset: ").append(charset).toString(), ex);
      return attrValues;
    }finally{
      Closeables.closeQuietly(in);
      Closeables.closeQuietly(reader);
    }
    return attrValues;
  }
}
