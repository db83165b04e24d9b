/*
 * Collects find-and-replace requests that map an (attribute, old value) pair to a new value.
 * Adding the same pair again overwrites the earlier new value, and the getter returns the live
 * map.
 */
package com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.replace;

import com.google.common.collect.Maps;
import com.beldatra.omc.cme.general.agg.collect.Tuple;

import java.util.Map;

public class XmlToBeFoundData {
  private Map<Tuple.Pair<String, String>, String> findedAttrValues = Maps.newHashMap();

  public void addReplacement(final String attr, final String oldValue,
      String newValue) {
    Tuple.Pair<String, String> oldAttrValue = Tuple.Pair.of(attr, oldValue);
    findedAttrValues.put(oldAttrValue, newValue);
  }
  
  public Map<Tuple.Pair<String, String>, String> getReplacement() {
    return this.findedAttrValues;
  }
}
