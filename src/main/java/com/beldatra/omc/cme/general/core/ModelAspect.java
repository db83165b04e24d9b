/*
 * Gives access to a model's MOCs under a context, as briefs and as full MOCs. Each can be found by
 * name, NE name or MML name, and suppliers yield the brief map and the MOC set. MocMap reads
 * getMocsSupplier once when it is built.
 */
package com.beldatra.omc.cme.general.core;

import com.google.common.base.Supplier;
import com.beldatra.omc.cme.general.core.moc.Moc;
import com.beldatra.omc.cme.general.core.moc.Mocs;

/**
 * 模型视面。
 * 
 */
public interface ModelAspect {

  ModelContext getContext();

  public Iterable<MocBrief> allMocBriefs();

  public Supplier<MocBriefMap> getMocBriefMapSupplier();

  public MocBrief findMocBriefByName(String name);

  public MocBrief findMocBriefByNeName(String neName);

  public MocBrief findMocBriefByMmlName(String mmlName);

  @Deprecated
  public MocBrief findMocBriefByArbitraryName(String arbitraryName);

  public Supplier<Mocs> getMocsSupplier();

  public Moc findMocByName(String name);

  public Moc findMocByNeName(String neName);

  public Moc findMocByMmlName(String mmlName);

  @Deprecated
  public Moc findMocByArbitraryName(String arbitraryName);

  public void prefetch();
}
