package com.beldatra.omc.cme.general.agg.util;

import java.text.MessageFormat;
import java.util.Properties;

/**
 * the resource backed by properties.
 */
public class PropertiesResource implements Resource{

  /** the strings by key. */
  private final Properties props;

  /**
   * creates the resource on the given properties.
   * @param props the strings by key
   */
  public PropertiesResource(final Properties props){
    this.props = props;
  }

  @Override
  public String getString(final String key){
    return props.getProperty(key, key);
  }

  @Override
  public String getString(final String messageTemplate, final Object... args){
    return MessageFormat.format(getString(messageTemplate), args);
  }

  @Override
  public String getStringWithDefault(final String key, final String def){
    return props.getProperty(key, def);
  }
}
