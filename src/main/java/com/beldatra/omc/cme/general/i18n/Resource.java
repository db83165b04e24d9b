/*
 * Looks up display strings and formatted messages in the "res" property bundle, which is loaded
 * once in a static block, and passes icon lookups on to XmlToolUtil. A failed load is logged and
 * does not stop class initialization.
 */
package com.beldatra.omc.cme.general.i18n;

import com.beldatra.omc.cme.general.app.xmltool.XmlToolUtil;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Resource util to access res.properties.
 * 
 */
public class Resource {

	private static final Logger logger = LoggerFactory.getLogger(Resource.class);

	private static final ResourceBundle r;

	static {
		// Starts as null so that r can still be assigned exactly once, even when loading throws.
		ResourceBundle tmp = null;
		try {
			tmp = XmlToolUtil.getResourceBundleFromPropertyFile("res");
		} catch (Exception e) {
			e.printStackTrace();
			logger.debug("there is something wrong to read res.properties", e);
		}
		// If loading failed, r stays null; each later lookup then throws, and the catch blocks
		// below turn that into their fallback text.
		r = tmp;
	}

	public static String getString(String key) {
		try {
			return r.getString(key);
		} catch (Exception ex) {
			return key;
		}
	}

	// formats the property pattern with the arguments,
	// e.g. key = "key=i am from {0}"
	// getMessage("key","big") gives "i am from big"
	public static String getMessage(String key, Object... arguments) {
		try {
			String pattern = r.getString(key);
			return MessageFormat.format(pattern, arguments);
		} catch (Exception e) {
			// The fallback here carries a "[key] " prefix, unlike getString, which returns the
			// bare key.
			return "[key] " + key;
		}
	}

	public static Icon getIcon(String imagName) {
		return XmlToolUtil.getIcon(imagName);
	}
}
