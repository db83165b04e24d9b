/*
 * Contract for a bundle of model resources, looked up by match version. It answers add, delete,
 * modify, reload and read-only questions for file paths and NE types, gives a ModelAspect for a
 * context, and reports each resource's presence, modification time and input stream.
 */
package com.beldatra.omc.cme.general.core;

import com.google.common.io.InputSupplier;
import com.beldatra.omc.cme.general.agg.util.Feature;

import java.io.InputStream;

public interface BusinessBundle {

    String getMatchVersion();

    Feature getFeature();

    boolean isReadOnly(String classpath, String neTypeName);

    boolean isUnmodifiable(String filepath, String neTypeName);

    boolean isAddingDenied(String filepath);

    boolean isDeletingDenied(String filepath);

    boolean isModifyingDenied(String filepath);

    boolean isReloadable(String filepath);

    ModelAspect getModelAspect(ModelContext context);

    boolean isFileEntry(String resource);

    long getLastModified(String resource);

    InputSupplier<? extends InputStream> getInputSupplier(String resource);

    void prefetch();

}
