/*
 * Supplies a comparator that orders BoundType values by minimum, then by maximum.
 */
package com.beldatra.omc.cme.general.core;

import com.google.common.collect.Ordering;
import com.beldatra.omc.cme.general.core.moc.BoundType;

import java.util.Comparator;

/**
 * 数值边界
 *
 * 提供数值边界的各类转换服务
 */
public final class CmeBounds {

  private CmeBounds() {
  }

  /**
   * 边界比较器
   *
   * @return
   */
  public static Comparator<BoundType> boundOrdering() {
    // nullsFirst puts null bounds ahead of all others instead of passing them to compare.
    return new BoundOrdering().nullsFirst();
  }

  /**
   * 边界比较器
   * 优先按照最小值、最大值排序
   */
  private static class BoundOrdering extends Ordering<BoundType> {

    @Override
    public int compare(BoundType boundA, BoundType boundZ) {
      // For example [1,5] sorts before [1,9], which sorts before [2,3].
      if (boundA.getMin() == boundZ.getMin()) {
        return Long.compare(boundA.getMax(), boundZ.getMax());
      }
      return Long.compare(boundA.getMin(), boundZ.getMin());
    }

  }
}
