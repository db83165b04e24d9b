package com.beldatra.omc.cme.general.proto;

import java.io.Serializable;

/**
 * the id of CME request. there are two kinds of id, namely, id of GEN to specify the GEN's resources, and id of NE to
 * specify the NE's resource.
 * 
 */
public interface ModelUrl extends Serializable {
	/**
	 * the protocol of this model url.
	 * 
	 * @return protocol name.
	 */
	String protocol();
}
