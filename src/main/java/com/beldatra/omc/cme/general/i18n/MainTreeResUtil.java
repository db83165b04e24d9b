/*
 * Looks up strings in the "mainTreeRes" property bundle, which is loaded once when the class
 * initializes.
 */
package com.beldatra.omc.cme.general.i18n;

import com.beldatra.omc.cme.general.app.xmltool.XmlToolUtil;

import java.util.ResourceBundle;

/**
 * Resource util to access mainTreeRes.
 * 
 */
public class MainTreeResUtil{
    
    private static ResourceBundle resourceBundle = 
        XmlToolUtil.getResourceBundleFromPropertyFile("mainTreeRes");

    public static String getString(String key){
        try {
            return resourceBundle.getString(key);
        } catch (Exception ex) {
            // A missing key or any other lookup failure returns the key itself, so callers always
            // get some text back.
            return key;
        }        
    }
}
