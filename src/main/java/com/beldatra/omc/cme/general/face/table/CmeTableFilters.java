package com.beldatra.omc.cme.general.face.table;

import com.google.common.base.Objects;
import com.google.common.base.Predicates;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.beldatra.iview.templates.basictable.filter.BasicFilterElement;
import com.beldatra.iview.templates.basictable.filter.DefaultFilterElement;
import com.beldatra.iview.templates.basictable.filter.FilterElement;
import com.beldatra.iview.templates.basictable.filter.Operators.GroupOperator;
import com.beldatra.iview.templates.basictable.filter.Operators.Operator;
import com.beldatra.omc.cme.general.agg.collect.Tuple;
import com.beldatra.omc.cme.general.agg.collect.Tuple.Pair;
import com.beldatra.omc.cme.general.core.CmeBlanks.Blank;
import com.beldatra.omc.cme.general.core.CmeMocs;
import com.beldatra.omc.cme.general.core.moc.Moc;
import com.beldatra.omc.cme.util.NameValuePair;

import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Table filters utilities.
 *
 * <p>
 * TODO: ARE ALL METHODS THREAD SAFE??
 * <p>
 * Project: CME <p>
 */
public final class CmeTableFilters {

  private CmeTableFilters() {
  }

  private static final Logger LOGGER = LoggerFactory.getLogger( CmeTableFilters.class);


  /** Determines whether two filter elements are equals or not. */
  public static boolean equal( final FilterElement filterA, final FilterElement filterZ)
  {
    return Objects.equal( filterA, filterZ);
  }

  /**
   * Duplicates a filter element.
   *
   * <pre>
   * NOTE: If filter is {@link DefaultFilterElement}, its clone will be returned;
   * Otherwise the filter element itself will be returned.
   * </pre>
   */
  public static FilterElement duplicate( final FilterElement filter)
  {
    if (null == filter)
      return null;

    // Any filter that is not a DefaultFilterElement is returned as is, so the caller and the
    // result share one object.
    FilterElement duplicated = filter;
    if (filter instanceof DefaultFilterElement)
      //NOTE: clone() of DefaultFilterElement is NOT SAFE-TYPE!!!
      duplicated = (FilterElement)((DefaultFilterElement)filter).clone();
    return duplicated;
  }

  public static FilterElement buildFilters( final Moc moc, final List<NameValuePair> nvps)
  {
    // Conditions are combined with AND by default.
    return buildFilters( moc, nvps, GroupOperator.GROUP_OP_AND);
  }

  public static FilterElement buildFilters(
      final Moc moc, final List<NameValuePair> nvps, final GroupOperator grpOp)
  {
    if (null == nvps || nvps.isEmpty())
      return null;

    final BasicFilterElement grpFilters = new BasicFilterElement( grpOp);
    for (final NameValuePair nvp : nvps)
    {
      String name = nvp.name(), value = nvp.value();
      if (null == name)
        continue;

      // A null value is matched as the empty string, whereas a null name skips the whole pair.
      if (null == value)
        value = "";
      // can also build custom filters on this

      final int index = CmeMocs.indexOfAttributeByName( moc, name);
      // Names that are not attributes of the MOC (negative index) are dropped without notice. So
      // [(a, 1), (unknown, 2)] yields just "a = 1".
      if (0 <= index)
      {
        final BasicFilterElement filter =
            new BasicFilterElement( index, Operator.EQUALS, value);
        grpFilters.add( filter);
      }
    }

    final int count = grpFilters.getChildCount();
    // A single condition is returned on its own instead of inside a one-child group. If no name
    // matched an attribute, the result is null, the same as for empty input.
    if (1 == count)
      return grpFilters.getChildAt( 0);
    else if (1 < count)
      return grpFilters;
    else
      return null;
  }

  /**
   * Adjust filter who contains {@link com.beldatra.omc.cme.general.core.CmeBlanks CmeBlanks} inside.
   *
   * <pre>
   * It actually adjust the semantic of the filter operation as a whole:
   * 1. '=' should be changed to 'inside' if filter object is Object[].
   * 2. '!=' should be changed to 'not inside' if filter object is Object[].
   * </pre>
   *
   * @param filter The pair holding the information of the filter operation. It's a
   *          {@link com.beldatra.omc.cme.general.agg.collect.Tuple.Pair Tuple.Pair} represents (operator,object).
   *
   * @return The filter after adjusted.
   */
  public static Pair<Operator, Object> adjustForBlanks( final Pair<Operator, Object> filter)
  {
    Operator operator = Tuple.getFirst( filter);
    Object value = Tuple.getSecond( filter);
    // Firstly do some processing on blanks in the loaded object
    if (value instanceof Blank)
    {
      // Just substitute it simply for simple blank
      final Blank blank = (Blank)value;
      value = blank.getVariants().toArray(); // Don't intern the array since it's for temporary use.
    }
    else if (value instanceof Object[])
    {
      final Object[] arr = (Object[])value;
      // The first Blank is looked up only to decide whether a rebuild is needed. An array with no
      // Blank in it is kept as the same instance.
      final Object oneBlank =
          Iterables.find( Arrays.asList( arr), Predicates.instanceOf( Blank.class), null);
      if (null != oneBlank)
      {
        final List<Object> objs = Lists.newArrayListWithCapacity( arr.length);
        // Each Blank is expanded in place into its variants, keeping their order. For example, [x,
        // Blank(v1, v2), y] becomes [x, v1, v2, y]. The capacity is only a starting size; the list
        // grows when the variants add items.
        for (final Object item : arr)
          if (item instanceof Blank)
            objs.addAll( ((Blank)item).getVariants());
          else
            objs.add( item);
        value = objs.toArray();
      }
    }

    // Secondly, flowing to adjust the operator when the value is array..
    if (value instanceof Object[])
      switch (operator)
      {
      case EQUALS:
        operator = Operator.EXIST_IN; // For example, "a = []" is actually "a exist in []"
        break;
      case NOT_EQUALS:
        operator = Operator.NOT_EXIST_IN; // "b != []" is "b not exist in []"
        break;
      default:
        // Nothing to change!!!
      }

    return Tuple.of( operator, value);
  }

} // CmeTableFilters
