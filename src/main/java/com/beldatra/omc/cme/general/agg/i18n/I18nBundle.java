package com.beldatra.omc.cme.general.agg.i18n;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 国际化资源包。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface I18nBundle {

    /**
     * 资源包名称。
     * @return 包名
     */
    String name() default "Bundle";

}
