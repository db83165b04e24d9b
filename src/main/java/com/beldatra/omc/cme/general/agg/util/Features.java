package com.beldatra.omc.cme.general.agg.util;

import com.google.common.base.Function;

import java.util.Properties;

/**
 * contains feature access utility methods.
 */
public final class Features{

  /** hides the constructor. */
  private Features(){
  }

  /**
   * creates properties feature transformer.
   * @return the properties feature transformer
   */
  public static Function<Properties, Feature> propertiesFeatureTransformer(){
    // The transformer is a stateless enum constant, so every call returns the same instance.
    return PropertiesFeatureTransformer.SINGLETON;
  }
  
  /**
   * gets the null feature singleton.
   * @return the null feature singleton
   */
  public static Feature nullFeature(){
    return NullFeature.SINGLETON;
  }

  /**
   * the properties feature transformer.
   */
  private static enum PropertiesFeatureTransformer implements Function<Properties,Feature>{
    
    /** the singleton properties feature transformer. */
    SINGLETON;
    
    @Override
    public Feature apply(final Properties props){
      // Each call wraps the given Properties in a new PropertiesFeature.
      return new PropertiesFeature(props);
    }
  }
  
  /** the null feature. */
  public static enum NullFeature implements Feature{
    
    /** null feature singleton. */
    SINGLETON;
    
    /**
     * The null feature ignores the id in every getter and always returns the caller's default. It
     * can therefore stand in wherever no feature source exists.
     */
    @Override
    public String getString(final String id, final String def){
      return def;
    }

    @Override
    public boolean getBoolean(final String id, final boolean def){
      return def;
    }

    @Override
    public byte getByte(final String id, final byte def){
      return def;
    }

    @Override
    public short getShort(final String id, final short def){
      return def;
    }

    @Override
    public int getInteger(final String id, final int def){
      return def;
    }

    @Override
    public long getLong(final String id, final long def){
      return def;
    }

    @Override
    public float getFloat(final String id, final float def){
      return def;
    }

    @Override
    public double getDouble(final String id, final double def){
      return def;
    }
    
  }
}
