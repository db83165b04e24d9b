package com.beldatra.omc.cme.general.face.table;

import com.google.common.base.Objects;
import com.google.common.collect.Iterators;
import com.beldatra.iview.templates.basictable.DefaultSortElements;
import com.beldatra.iview.templates.basictable.SortElements;
import com.beldatra.iview.templates.basictable.SortPair;

import java.util.Iterator;

/**
 * Table sort elements utility (sorters).
 *
 * <p>
 * When we need to iterate through a SortElements, the general way is to call
 * {@link SortElements#elements() elements()} to get an enumeration.<br>
 * DefaultSortElements in iview offers an iterator directly, so it is used when available.
 *
 * <p>
 * Project: CME <p>
 */
public final class CmeTableSorters
{
  private CmeTableSorters()
  {
  }

  /**
   * Determines whether two sorter is equal or not.
   *
   * @param sorterA -
   * @param sorterZ -
   */
  public static boolean equal( final SortElements sorterA, final SortElements sorterZ)
  {
    // == would be faster when sorter instance not supplied
    if (sorterA == sorterZ)
      return true;
    if (null == sorterA || null == sorterZ)
      return false;

    // The comparison is order-sensitive, so the same pairs in a different order are not equal.
    // [(1, asc)] against [(1, asc), (2, desc)] gives false at the final check, because Z still has
    // an item left.
    final Iterator<SortPair> iterPairA = iterator( sorterA), iterPairZ = iterator( sorterZ);
    while (iterPairA.hasNext())
    {
      if (!iterPairZ.hasNext())
        return false;

      final SortPair pairA = iterPairA.next(), pairZ = iterPairZ.next();
      if (!equal( pairA, pairZ))
        return false;
    }
    return !iterPairZ.hasNext();
  }

  /**
   * Duplicate a sorter.
   *
   * @param sorter The sort elements to be duplicated.
   *
   * @return The duplicate.
   *
   * TODO: should use clone() if DefaultSortElements is extended!!
   */
  public static SortElements duplicate( final SortElements sorter)
  {
    if (null == sorter)
      return null;

    // The copy is always a DefaultSortElements, whatever type the input had. Each pair is copied
    // too, so no SortPair is shared with the source.
    final DefaultSortElements duplicated = new DefaultSortElements();
    for (final Iterator<SortPair> iterPair = iterator( sorter); iterPair.hasNext();)
    {
      final SortPair pair = iterPair.next();
      duplicated.add( duplicate( pair));
    }
    duplicated.trimToSize();
    return duplicated;
  }

  /** Returns an iterator for iterating through a sort elements. */
  public static Iterator<SortPair> iterator( final SortElements sorter)
  {
    // The sorter must not be null; a null one fails on elements().
    if (sorter instanceof DefaultSortElements)
      return ((DefaultSortElements)sorter).iterator();

    // The slow way: enumeration would be possibly uesed
    return Iterators.forEnumeration( sorter.elements());
  }

  /** Determines whether two sort elements pair is equal or not. */
  public static boolean equal( final SortPair pairA, final SortPair pairZ)
  {
    // == would be faster when sorter instance not supplied
    if (pairA == pairZ)
      return true;
    if (null == pairA || null == pairZ)
      return false;

    // Only the column index and the direction take part in the comparison.
    return Objects.equal( pairA.getColumnIndex(), pairZ.getColumnIndex())
        && Objects.equal( pairA.isAscending(), pairZ.isAscending());
  }

  /** Duplicate a sort element pair. */
  public static SortPair duplicate( final SortPair pair)
  {
    if (null == pair)
      return null;

    return new SortPair( pair.getColumnIndex(), pair.isAscending());
  }
}
