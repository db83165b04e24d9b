/*
 * Provides static helpers for showing network elements in the tree and tables. It offers a
 * compound ordering for tree nodes, comparators for OM IP and cell ID values wrapped in
 * ToStringAttached, a comma joiner, and functions that turn controllers, base stations, element
 * ids and RATs into display text. Every function implemented here turns a null input into an empty
 * string, and the id-based ones hide negative ids. Each function and comparator is an enum
 * singleton, so one shared stateless instance is returned on every call.
 */
package com.beldatra.omc.cme.general.app.unieye.face;

import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Ordering;
import com.beldatra.omc.cme.general.agg.collect.ToStringAttached;
import com.beldatra.omc.cme.general.agg.pattern.ObjectFunctors;
import com.beldatra.omc.cme.general.agg.pattern.StringFunctors;
import com.beldatra.omc.cme.general.core.CmeIps;
import com.beldatra.omc.cme.general.proto.network.Rat;
import com.beldatra.omc.cme.general.proto.network.UniBaseStation;
import com.beldatra.omc.cme.general.proto.network.UniController;
import com.beldatra.omc.cme.general.proto.network.UniNetworkElement;
import com.beldatra.omc.cme.general.proto.network.UniNetworkElements;

import java.util.Comparator;
import java.util.List;

public final class UniDisplayer {

    private UniDisplayer()
    {
    }

    // ////////////////////////////////////////
    // ordering

	private static final Ordering<UniTreeNode> NODE_ORDERING = Ordering
			.compound(ImmutableList
					// 始终优先展示自身的节点
					.of(UniTreeNodes.selfFirstOrdering(),
					// 始终优先展示非叶子的节点(即子节点展示在后面)
							UniTreeNodes.leafsLastOrdering(),
							// 其它情况下按大小写未区分的字符串值大小排列
							StringFunctors.<String> caseInsensitiveOrdering().<UniTreeNode> onResultOf(
									ObjectFunctors.<UniTreeNode> narrowedStringValueOf())));

    /**
     * Ordering.compound tries each ordering in turn and moves on only on a tie: a node standing
     * for its parent comes first, then non-leaves before leaves, and last a case-insensitive
     * comparison of the string ObjectFunctors.narrowedStringValueOf gives for each node.
     */
    public static Ordering<UniTreeNode> nodeOrdering()
    {
        return NODE_ORDERING;
    }

    public static Ordering<Object> omIpsOrdering()
    {
        return Ordering.<Object> from(OmIpsComparator.SINGLETON);
    }

    /**
     * 不对原始的界面对象(如控制器)做强制转型, 对ToStringAttached做强制转型
     */
	private static enum OmIpsComparator implements Comparator<Object> {
        SINGLETON;

        @Override
        public int compare(Object o1, Object o2)
        {
            // When both values are wrapped, their original IP lists are compared element by
            // element after each IP is passed through CmeIps.ipEncoder and the encoded strings are
            // compared naturally; a list that is a prefix of the other sorts first.
            if ((o1 instanceof ToStringAttached) && (o2 instanceof ToStringAttached)) {

                @SuppressWarnings("unchecked")
				ToStringAttached<List<String>> attached1 = ((ToStringAttached<List<String>>)o1);
                @SuppressWarnings("unchecked")
				ToStringAttached<List<String>> attached2 = ((ToStringAttached<List<String>>)o2);

                return Ordering.natural()
                        .<String> onResultOf(CmeIps.ipEncoder())
                        .<String> lexicographical()
                        .compare(attached1.getOriginal(), attached2.getOriginal());

            }

            // With mixed values, a wrapped value sorts after any other object; two unwrapped
            // objects tie at 0.
            if (o1 instanceof ToStringAttached) {
                return 1;
            }
            if (o2 instanceof ToStringAttached) {
                return -1;
            }

            return 0;
        }
    } // OmIpsComparator

    public static Ordering<Object> cellIdOrdering()
    {
        return Ordering.<Object> from(CellIdComparator.SINGLETON);
    }

    /**
     * 不对原始的界面对象(如控制器)做强制转型, 对ToStringAttached做强制转型
     */
	private static enum CellIdComparator implements Comparator<Object> {
        SINGLETON;

        @Override
        @SuppressWarnings({ "rawtypes", "unchecked" })
        public int compare(Object o1, Object o2)
        {
            // The originals are compared element by element in natural order, so [3, 10] sorts
            // before [3, 12], and [3] sorts before [3, 1].
            if ((o1 instanceof ToStringAttached) && (o2 instanceof ToStringAttached)) {

				ToStringAttached<List<Comparable>> attached1 = ((ToStringAttached<List<Comparable>>) o1);
				ToStringAttached<List<Comparable>> attached2 = ((ToStringAttached<List<Comparable>>) o2);

                return Ordering.natural()
                        .<Comparable> lexicographical()
                        .compare(attached1.getOriginal(), attached2.getOriginal());

            }

            if (o1 instanceof ToStringAttached) {
                return 1;
            }
            if (o2 instanceof ToStringAttached) {
                return -1;
            }

            return 0;
        }
    } // CellIdComparator

    // ////////////////////////////////////////
    // joiner

    private static final Joiner ENTRY_JOINER = Joiner
        .on(", ")
        .skipNulls();

    /**
     * skipNulls drops null entries instead of writing "null", so "a", null, "b" joins to "a, b".
     */
    public static Joiner entryJoiner()
    {
        return ENTRY_JOINER;
    }

    // ////////////////////////////////////////
    // <controller> functors

    /**
     * 根据对象自身变更
     */
    public static Function<? super UniController, String> controllerDisplayer()
    {
        return ControllerDisplayer.SINGLETON;
    }

	private static enum ControllerDisplayer implements Function<UniController, String> {
        SINGLETON;

        @Override
        public String apply(UniController controller)
        {
            if (null == controller) {
                return "";
            }

            // GSM controllers show their name only; others show name(id) unless the id is
            // negative, so "RNC1" with id 12 gives "RNC1(12)" and with id -1 gives "RNC1". The
            // category must be non-null.
            final String name = controller.getName();
            final int id = controller.getId();
            
            if (Rat.GSM.equals(controller.getCategory().getRat())) {
                return name;
            }
            
            if (id < 0) {
                return name;
            }
            return name + "(" + id + ")";
        }
    }

    /**
     * 根据相关属性对象变更
     */
    public static Function<? super UniController, String> controllerDisplayer(Rat rat)
    {
        // Chooses by the given RAT, not the controller's: GSM uses the name getter from
        // UniNetworkElements, and any other value, null included, uses the displayer above, which
        // still checks each controller's own category.
        if (Rat.GSM.equals(rat)) {
            return UniNetworkElements.nameGetter();
        }

        return ControllerDisplayer.SINGLETON;
    }

    // ////////////////////////////////////////
    // <basestation> functors

    public static Function<UniBaseStation, String> baseStationNameIdDisplayer()
    {
        return BaseStationNameIdDisplayer.SINGLETON;
    }

    private static enum BaseStationNameIdDisplayer implements Function<UniBaseStation, String> {
        SINGLETON;

        @Override
        public String apply(UniBaseStation baseStation)
        {
            if (null == baseStation) {
                return "";
            }

            final String name = baseStation.getName();
            final int id = baseStation.getId();

            // Same name(id) rule as for controllers, with no RAT exception: a negative id leaves
            // just the name.
            if (id < 0) {
                return name;
            }
            return name + "(" + id + ")";
        }
    }

    // ////////////////////////////////////////
    // <ne id> functors

    public static Function<? super UniNetworkElement, String> neIdDisplayer()
    {
        return NeIdDisplayer.SINGLETON;
    }

	private static enum NeIdDisplayer implements Function<UniNetworkElement, String> {
        SINGLETON;

        @Override
		public String apply(UniNetworkElement ne) {
            if (null == ne) {
                return "";
            }

			final int id = ne.getId();
            // A negative id gives an empty cell rather than text such as "-1"; any other id is
            // written in decimal.
            if (id < 0) {
                return "";
            }

            return String.valueOf(id);
        }
    }

    // ////////////////////////////////////////
    // <rat> functors

    public static Function<Rat, String> ratDisplayer()
    {
        return RatDisplayer.SINGLETON;
    }

	private static enum RatDisplayer implements Function<Rat, String> {
        SINGLETON;

        @Override
        public String apply(Rat rat)
        {
            // NA is shown as blank, like null; any other RAT uses its toString.
            if ((null == rat) || Rat.NA.equals(rat)) {
                return "";
            }

            return rat.toString();
        }
    }

}
