package com.beldatra.omc.cme.general.face;

import com.beldatra.omc.cme.general.proto.NeModelUrl;

/**
 * Single-model form; MultiNeModelRelated returns a list instead.
 */
public interface NeModelRelated {
    /**
     * get NeModel source url if relative method.
     * @return NeModelUrl
     */
    NeModelUrl getModelUrl();
}
