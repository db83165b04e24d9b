/*
 * Static factory of Guava predicates and functions over UniNetworkElement, used to filter or map
 * element collections by one attribute. Each matcher except physicalMatcher composes
 * Predicates.equalTo or Predicates.in with one of the getters here, so matching always goes
 * through that getter's read. Getters and physicalMatcher are stateless enum singletons, so
 * repeated calls return the same instance. UniBaseStations reuses the uid, name and id getters.
 */
package com.beldatra.omc.cme.general.proto.network;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;

import java.util.Collection;
import java.util.List;

public final class UniNetworkElements
{
    /**
     * Private constructor keeps the class from being instantiated outside it.
     */
    private UniNetworkElements()
    {
    }

    public static Predicate<? super UniNetworkElement> uidMatcher(final int uid)
    {
        // The int is boxed and compared by equals against the boxed getUid result, so
        // uidMatcher(7) accepts exactly the elements with uid 7.
        return Predicates.compose(Predicates.equalTo(uid), UniNetworkElements.uidGetter());
    }

    public static Predicate<? super UniNetworkElement> uidsMatcher(final Collection<Integer> uids)
    {
        // Accepts an element when uids contains its uid; duplicates in uids change nothing and an
        // empty collection accepts none.
        return Predicates.compose(Predicates.in(uids), UniNetworkElements.uidGetter());
    }

    public static Predicate<? super UniNetworkElement> fdnMatcher(final String fdn)
    {
        // Predicates.equalTo(null) tests for null, so a null fdn selects elements whose getFdn
        // returns null.
        return Predicates.compose(Predicates.equalTo(fdn), UniNetworkElements.fdnGetter());
    }

    public static Predicate<? super UniNetworkElement> nameMatcher(final String name)
    {
        return Predicates.compose(Predicates.equalTo(name), UniNetworkElements.nameGetter());
    }

    public static Predicate<? super UniNetworkElement> idMatcher(final int id)
    {
        return Predicates.compose(Predicates.equalTo(id), UniNetworkElements.idGetter());
    }

    public static Predicate<? super UniNetworkElement> typeMatcher(final int type)
    {
        return Predicates.compose(Predicates.equalTo(type), UniNetworkElements.typeGetter());
    }

    public static Predicate<? super UniNetworkElement> typesMatcher(final Collection<Integer> types)
    {
        // Like typeMatcher but over several types: types {1, 2} accepts elements whose getType
        // returns 1 or 2.
        return Predicates.compose(Predicates.in(types), UniNetworkElements.typeGetter());
    }

    public static Predicate<? super UniNetworkElement> physicalMatcher()
    {
        // Reads the physical flag directly, so no composition is needed.
        return PhysicalMatcher.SINGLETON;
    }

    public static Predicate<? super UniNetworkElement> physicalUidMatcher(final int physicalUid)
    {
        // Matches on the uid of the element's physical counterpart, not on its own uid.
        return Predicates.compose(Predicates.equalTo(physicalUid), UniNetworkElements.physicalUidGetter());
    }

    public static Function<? super UniNetworkElement, Integer> uidGetter()
    {
        return UidGetter.SINGLETON;
    }

    /**
     * A one-constant enum gives a single stateless, serializable instance; the other getter enums
     * here follow the same pattern.
     */
    private enum UidGetter implements Function<UniNetworkElement, Integer>
    {
        SINGLETON;
        @Override
        public Integer apply(UniNetworkElement ne)
        {
            return ne.getUid();
        }
    }

    public static Function<? super UniNetworkElement, String> fdnGetter()
    {
        return FdnGetter.SINGLETON;
    }

    private enum FdnGetter implements Function<UniNetworkElement, String>
    {
        SINGLETON;
        @Override
        public String apply(UniNetworkElement ne)
        {
            return ne.getFdn();
        }
    }

    public static Function<? super UniNetworkElement, String> nameGetter()
    {
        return NameGetter.SINGLETON;
    }

    private enum NameGetter implements Function<UniNetworkElement, String>
    {
        SINGLETON;
        @Override
        public String apply(UniNetworkElement ne)
        {
            return ne.getName();
        }
    }

    public static Function<? super UniNetworkElement, Integer> idGetter()
    {
        return IdGetter.SINGLETON;
    }

    private enum IdGetter implements Function<UniNetworkElement, Integer>
    {
        SINGLETON;
        @Override
        public Integer apply(UniNetworkElement ne)
        {
            return ne.getId();
        }
    }

    public static Function<? super UniNetworkElement, Integer> typeGetter()
    {
        return TypeGetter.SINGLETON;
    }

    private enum TypeGetter implements Function<UniNetworkElement, Integer>
    {
        SINGLETON;
        @Override
        public Integer apply(UniNetworkElement ne)
        {
            return ne.getType();
        }
    }

    public static Function<? super UniNetworkElement, String> versionGetter()
    {
        return VersionGetter.SINGLETON;
    }

    private enum VersionGetter implements Function<UniNetworkElement, String>
    {
        SINGLETON;
        @Override
        public String apply(UniNetworkElement ne)
        {
            return ne.getVersion();
        }
    }

    public static Function<? super UniNetworkElement, String> internalVersionGetter()
    {
        return InternalVersionGetter.SINGLETON;
    }

    /**
     * Reads the version declared on NetworkElement, separate from getVersion and
     * getInterfaceVersion.
     */
    private enum InternalVersionGetter implements Function<UniNetworkElement, String>
    {
        SINGLETON;
        @Override
        public String apply(UniNetworkElement ne)
        {
            return ne.getInternalVersion();
        }
    }

    public static Function<? super UniNetworkElement, String> interfaceVersionGetter()
    {
        return InterfaceVersionGetter.SINGLETON;
    }

    private enum InterfaceVersionGetter implements Function<UniNetworkElement, String>
    {
        SINGLETON;
        @Override
        public String apply(UniNetworkElement ne)
        {
            return ne.getInterfaceVersion();
        }
    }

    /**
     * A Predicate rather than a Function, because the boolean flag is itself the test.
     */
    private enum PhysicalMatcher implements Predicate<UniNetworkElement>
    {
        SINGLETON;
        @Override
        public boolean apply(UniNetworkElement ne)
        {
            return ne.isPhysical();
        }
    }

    public static Function<? super UniNetworkElement, Integer> physicalUidGetter()
    {
        return PhysicalUidGetter.SINGLETON;
    }

    private enum PhysicalUidGetter implements Function<UniNetworkElement, Integer>
    {
        SINGLETON;
        @Override
        public Integer apply(UniNetworkElement ne)
        {
            return ne.getPhysicalUid();
        }
    }

    public static Function<? super UniNetworkElement, List<String>> omIpGetter()
    {
        // The getter does no copying: it returns whatever list getOmIps gives.
        return OmIpsGetter.SINGLETON;
    }

    private enum OmIpsGetter implements Function<UniNetworkElement, List<String>>
    {
        SINGLETON;
        @Override
        public List<String> apply(UniNetworkElement ne)
        {
            return ne.getOmIps();
        }
    }

}
