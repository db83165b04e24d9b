package com.beldatra.omc.cme.general.agg.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * the resource backed by a resource bundle.
 */
public class ResourceBundleResource implements Resource{

  /** the strings by key. */
  private final ResourceBundle bundle;

  /**
   * creates the resource on the given resource bundle.
   * @param bundle the strings by key
   */
  public ResourceBundleResource(final ResourceBundle bundle){
    this.bundle = bundle;
  }

  @Override
  public String getString(final String key){
    return getStringWithDefault(key, key);
  }

  @Override
  public String getString(final String messageTemplate, final Object... args){
    return MessageFormat.format(getString(messageTemplate), args);
  }

  @Override
  public String getStringWithDefault(final String key, final String def){
    return bundle.containsKey(key) ? bundle.getString(key) : def;
  }
}
