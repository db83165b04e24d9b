package com.beldatra.omc.cme.general.agg.util;

import com.google.common.base.Function;

import java.util.Properties;
import java.util.ResourceBundle;

/**
 * contains resource access utility methods.
 */
public final class Resources{

  /** hides the constructor. */
  private Resources(){
  }

  /**
   * creates properties resource transformer.
   * @return the properties resource transformer
   */
  public static Function<Properties, Resource> propertiesResourceTransformer(){
    // Both transformers are stateless enum constants, so every call returns the same instance.
    return PropertiesResourceTransformer.SINGLETON;
  }

  /**
   * creates resource bundle resource transformer.
   * @return the resource bundle resource transformer
   */
  public static Function<ResourceBundle, Resource> resourceBundleResourceTransformer(){
    return ResourceBundleResourceTransformer.SINGLETON;
  }
  
  /**
   * gets the null resource singleton.
   * @return the null resource singleton
   */
  public static Resource nullResource(){
    return NullResource.SINGLETON;
  }

  /**
   * the properties resource transformer.
   */
  private static enum PropertiesResourceTransformer implements Function<Properties,Resource>{
    
    /** the singleton properties resource transformer. */
    SINGLETON;
    
    @Override
    public Resource apply(final Properties props){
      // Each call wraps the given Properties in a new PropertiesResource.
      return new PropertiesResource(props);
    }
  }
  
  /**
   * the resource bundle resource transformer.
   */
  private static enum ResourceBundleResourceTransformer implements Function<ResourceBundle, Resource>{

    /** the singleton resource bundle transformer. */
    SINGLETON;
    
    @Override
    public Resource apply(final ResourceBundle bundle){
      // Each call wraps the given bundle in a new ResourceBundleResource.
      return new ResourceBundleResource(bundle);
    }
  }
  
  /**
   * the null resource.
   */
  private static enum NullResource implements Resource{
    
    /** null resource singleton. */
    SINGLETON;

    @Override
    public String getString(final String key){
      // The key itself comes back, so a lookup through the null resource yields the key instead of
      // null.
      return key;
    }

    @Override
    public String getString(final String messageTemplate, final Object... args){
      // The template is returned unformatted and the args are ignored.
      return messageTemplate;
    }

    @Override
    public String getStringWithDefault(final String key, final String def){
      // The default is returned for every key.
      return def;
    }
    
  }
}
