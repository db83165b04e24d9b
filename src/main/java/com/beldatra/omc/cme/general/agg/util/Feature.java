package com.beldatra.omc.cme.general.agg.util;

/**
 * provides typed access to feature values by id.
 */
public interface Feature{

  /**
   * gets the feature value as string.
   * @param id the feature id
   * @param def the default value
   * @return the feature value, or the default value when absent
   */
  String getString(String id, String def);

  /**
   * gets the feature value as boolean.
   * @param id the feature id
   * @param def the default value
   * @return the feature value, or the default value when absent
   */
  boolean getBoolean(String id, boolean def);

  /**
   * gets the feature value as byte.
   * @param id the feature id
   * @param def the default value
   * @return the feature value, or the default value when absent or not a number
   */
  byte getByte(String id, byte def);

  /**
   * gets the feature value as short.
   * @param id the feature id
   * @param def the default value
   * @return the feature value, or the default value when absent or not a number
   */
  short getShort(String id, short def);

  /**
   * gets the feature value as int.
   * @param id the feature id
   * @param def the default value
   * @return the feature value, or the default value when absent or not a number
   */
  int getInteger(String id, int def);

  /**
   * gets the feature value as long.
   * @param id the feature id
   * @param def the default value
   * @return the feature value, or the default value when absent or not a number
   */
  long getLong(String id, long def);

  /**
   * gets the feature value as float.
   * @param id the feature id
   * @param def the default value
   * @return the feature value, or the default value when absent or not a number
   */
  float getFloat(String id, float def);

  /**
   * gets the feature value as double.
   * @param id the feature id
   * @param def the default value
   * @return the feature value, or the default value when absent or not a number
   */
  double getDouble(String id, double def);
}
