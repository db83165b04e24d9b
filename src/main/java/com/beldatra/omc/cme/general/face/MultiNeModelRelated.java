package com.beldatra.omc.cme.general.face;

import com.beldatra.omc.cme.general.proto.NeModelUrl;

import java.util.List;

/**
 * Plural form of NeModelRelated: several NeModelUrl values per object.
 */
public interface MultiNeModelRelated {
    /**
     * get multiple models url if relative method.
     * @return multiple models url list
     */
    List<NeModelUrl> getModelUrls();
}
