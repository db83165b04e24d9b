/*
 * Reads feature values from a Properties object given at construction, looking each id up with
 * getProperty and parsing the text into the requested type. An absent id gives the caller's
 * default, and for the number types so does text the parser rejects, since NumberFormatException
 * is caught. The Properties reference is kept, not copied, so later changes to it show in later
 * reads.
 */
package com.beldatra.omc.cme.general.agg.util;

import java.util.Properties;

/**
 * the feature backed by properties.
 */
public class PropertiesFeature implements Feature{

  /** the feature values by id. */
  private final Properties props;

  /**
   * creates the feature on the given properties.
   * @param props the feature values by id
   */
  public PropertiesFeature(final Properties props){
    this.props = props;
  }

  @Override
  public String getString(final String id, final String def){
    // getProperty consults the properties' own defaults list before falling back to def.
    return props.getProperty(id, def);
  }

  @Override
  public boolean getBoolean(final String id, final boolean def){
    final String value = props.getProperty(id);
    // Any value other than "true", ignoring case, is false.
    return value == null ? def : Boolean.parseBoolean(value);
  }

  @Override
  public byte getByte(final String id, final byte def){
    final String value = props.getProperty(id);
    try{
      // Out-of-range text fails too: "200" exceeds the byte maximum of 127, so def is returned.
      return value == null ? def : Byte.parseByte(value);
    }catch(NumberFormatException ex){
      return def;
    }
  }

  @Override
  public short getShort(final String id, final short def){
    final String value = props.getProperty(id);
    try{
      return value == null ? def : Short.parseShort(value);
    }catch(NumberFormatException ex){
      return def;
    }
  }

  @Override
  public int getInteger(final String id, final int def){
    final String value = props.getProperty(id);
    try{
      // parseInt does not trim, so " 5" is rejected and yields def.
      return value == null ? def : Integer.parseInt(value);
    }catch(NumberFormatException ex){
      return def;
    }
  }

  @Override
  public long getLong(final String id, final long def){
    final String value = props.getProperty(id);
    try{
      return value == null ? def : Long.parseLong(value);
    }catch(NumberFormatException ex){
      return def;
    }
  }

  @Override
  public float getFloat(final String id, final float def){
    final String value = props.getProperty(id);
    try{
      // The null test must come first, because parseFloat throws NullPointerException on null,
      // which the catch would not handle.
      return value == null ? def : Float.parseFloat(value);
    }catch(NumberFormatException ex){
      return def;
    }
  }

  @Override
  public double getDouble(final String id, final double def){
    final String value = props.getProperty(id);
    try{
      return value == null ? def : Double.parseDouble(value);
    }catch(NumberFormatException ex){
      return def;
    }
  }
}
