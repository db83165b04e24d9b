/*
 * Serializable context identifying a model by match version and flag.
 */
package com.beldatra.omc.cme.general.core;

import java.io.Serializable;

public interface ModelContext extends Serializable {

  String getMatchVersion();

  String getModelFlag();

}
