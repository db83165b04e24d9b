/*
 * Static helpers: they load icons and property bundles from classpath folders named after the
 * default locale, walk up the component tree to its window, and read two boolean system flags.
 * Resource lookups that fail log the error and return null. Loading a bundle also shows the file
 * name in a dialog.
 */
package com.beldatra.omc.cme.general.app.xmltool;

import java.awt.Component;
import java.awt.Window;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XmlToolUtil {
   
	private static final Logger LOGGER = LoggerFactory.getLogger(XmlToolUtil.class);

	// 获取图标
	public static Icon getIcon(String imagName) {
		// With locale zh_CN, "a.png" becomes "/locale/zh_CN/a.png". A name that starts with "/"
		// would give "//", which the replace collapses.
		String file = "/locale/" + getLocaleString() + "/" + imagName;
		file = file.replace("//", "/");
		LOGGER.debug("file={}", file);

		try {
			// A missing resource gives a null URL, and the ImageIcon constructor throws on it, so
			// the catch returns null.
			return new ImageIcon(XmlToolUtil.class.getResource(file));
		} catch (Exception e) {
			e.printStackTrace();
			LOGGER.error("", e);
			return null;
		}
	}

	// 获取XmlTool配置的国际化文件
	public static ResourceBundle getResourceBundleFromPropertyFile(String fileName) {
		String file = "/locale/" + getLocaleString() + "/" + fileName;
		file = file.replace("//", "/");
		// "msg" and "msg.properties" both resolve to the same resource.
		if (!file.endsWith(".properties")) {
			file = file.concat(".properties");
		}
		// is is null when the resource is missing. The bundle constructor then throws, which leads
		// to the error dialog and a null return.
		InputStream is = XmlToolUtil.class.getResourceAsStream(file);

		try {
			return new PropertyResourceBundle(is);
		}

		catch (Exception e) {
			e.printStackTrace();
			LOGGER.error("", e);
			System.out.println("fileName=" + fileName);
			JOptionPane.showMessageDialog(null, fileName);
			return null;
		}
		finally {
			// Closes the stream whether or not loading failed. A close error is only logged.
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				LOGGER.error("", e.getMessage());
			}
		}
	}

	// 从conf目录下获取图标
	public static Icon getConfIcon(String fileName) {
		String file = "/conf/" + fileName;
		file = file.replace("//", "/");
		try {
			return new ImageIcon(XmlToolUtil.class.getResource(file));
		} catch (Exception e) {
			e.printStackTrace();
			LOGGER.error("", e);
			return null;
		}
	}

	/**
	 * Returns comp itself when it is a Window, and null when no ancestor is a Window or comp is
	 * null.
	 */
	public static Window getWindow(Component comp) {
		Component c = comp;
		while (c != null) {
			if (c instanceof Window) {
				return (Window) c;
			} else {
				c = c.getParent();
			}
		}
		return null;
	}

	public static String getLocaleString() {
		// For example "en_US". A locale with no country gives a trailing underscore, as in "en_".
		return Locale.getDefault().getLanguage() + '_' + Locale.getDefault().getCountry();
	}

	// 判断是否为BSC浏览器
	public static boolean isBscBrowser() {
		// True only when the property is set and equals "true", ignoring case.
		return Boolean.getBoolean("browserForBsc");
	}

	// 判断是否为个站浏览器
	public static boolean isSiteBrowser() {
		return Boolean.getBoolean("browserForSite");
	}

}
