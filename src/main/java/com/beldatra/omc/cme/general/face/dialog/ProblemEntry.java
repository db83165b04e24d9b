package com.beldatra.omc.cme.general.face.dialog;

import java.io.Serializable;

/**
 * 问题条目。
 */
public interface ProblemEntry extends Serializable {
    /**
     * 问题条目名称。
     * @return 问题条目名称。
     */
    String getName();

    /**
     * 问题条目描述。
     * @return 问题条目描述。
     */
    String getDescription();

    /**
     * 问题条目定位器。
     * @return 问题条目定位器。
     */
    ProblemLocator getLocator();
}
