/*
 * Declares an empty utility class with no fields or methods.
 */
package com.beldatra.omc.cme.general.face.lazyloadview.util;

public class XMLFileUtil {
	
}
