package com.beldatra.omc.cme.general.agg.util;

/**
 * provides access to localized strings by key.
 */
public interface Resource{

  /**
   * gets the string of the key.
   * @param key the resource key
   * @return the string of the key, or the key itself when absent
   */
  String getString(String key);

  /**
   * gets the string of the key as a message template, formatted with the arguments.
   * @param messageTemplate the resource key of the message template
   * @param args the arguments to format
   * @return the formatted message
   */
  String getString(String messageTemplate, Object... args);

  /**
   * gets the string of the key.
   * @param key the resource key
   * @param def the default string
   * @return the string of the key, or the default string when absent
   */
  String getStringWithDefault(String key, String def);
}
