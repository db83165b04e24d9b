/*
 * Sorts integer network element type ids into families using fixed immutable id lists. The
 * single-family checks test membership in one list and the combined checks OR them together.
 * isInFamily tests an id against several requested families. getFamily runs the list checks,
 * CmeNeType ids and a few literal ids in a fixed order and returns the first family that matches.
 * A name-based LTE check first turns the name into an id through CmeNeTypes.
 */
package com.beldatra.omc.cme.general.extra;

import com.google.common.collect.ImmutableList;
import com.beldatra.omc.cme.general.proto.CmeNeType;
import com.beldatra.omc.cme.general.proto.CmeNeTypes;

import java.util.List;

public class NeTypeUtilities
{
    public static enum NeFamily
    {
        GSM, UMTS, GU, LTE, USU, NODEB, MRAT, EGSM, TDS, TDNODEB
    };

    /**
     * The lists hold Integer values, and contains(int) autoboxes its argument and compares by
     * equals, so isLTEType(8200) is true.
     */
    private static final ImmutableList<Integer> LTE_NE_TYPES = ImmutableList.of(new Integer(159), new Integer(8200),
            new Integer(8201), new Integer(8213), new Integer(8217), new Integer(8218), new Integer(8219),
            new Integer(208), new Integer(8243), new Integer(8233));
    private static final ImmutableList<Integer> GO_NE_TYPES  = ImmutableList.of(new Integer(171), new Integer(9069),
            new Integer(8216), new Integer(8197));
    private static final ImmutableList<Integer> UO_NE_TYPES  = ImmutableList.of(new Integer(172), new Integer(9070),
            new Integer(1), new Integer(8199));
    private static final ImmutableList<Integer> GU_NE_TYPES  = ImmutableList.of(new Integer(173), new Integer(9068));
    private static final ImmutableList<Integer> TDS_NE_TYPES = ImmutableList.of(new Integer(135));

    public static boolean isLTEType(int neType)
    {
        return LTE_NE_TYPES.contains(neType);
    }

    /**
     * The result rests wholly on the id that CmeNeTypes.getIdByName returns for the name.
     */
    public static boolean isLTEType(String neType)
    {
        int type = CmeNeTypes.getIdByName(neType);
        return isLTEType(type);
    }

    public static boolean isRuleCheckSupported(int neType)
    {
        // True for every LTE id plus three further literal ids, for example 194.
        return isLTEType(neType) || 19401 == neType || 194 == neType || 19402 == neType;
    }

    public static boolean isGOUOGUType(int neType)
    {
        return isGOType(neType) || isUOType(neType) || isGUType(neType);
    }

    public static boolean isGOGUType(int neType)
    {
        return isGOType(neType) || isGUType(neType);
    }

    public static boolean isUOGUType(int neType)
    {
        return isUOType(neType) || isGUType(neType);
    }

    public static boolean isGOType(int neType)
    {
        return GO_NE_TYPES.contains(neType);
    }

    public static boolean isUOType(int neType)
    {
        return UO_NE_TYPES.contains(neType);
    }

    public static boolean isGUType(int neType)
    {
        return GU_NE_TYPES.contains(neType);
    }

    public static boolean isTDSType(int neType)
    {
        return TDS_NE_TYPES.contains(neType);
    }

    /**
     * Stops at the first family that matches. An empty list gives false, and a null list throws
     * NullPointerException.
     */
    public static boolean isInFamily(int neType, List<NeFamily> familyLst)
    {
        for (NeFamily family : familyLst)
        {
            if (isInFamily(neType, family))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Only GSM, UMTS, GU, LTE and TDS have checks here, so EGSM, USU, NODEB, MRAT and TDNODEB
     * always yield false, even though getFamily can return them.
     */
    private static boolean isInFamily(int neType, NeFamily family)
    {
        if (family == NeFamily.GSM && isGOType(neType))
        {
            return true;
        }
        if (family == NeFamily.UMTS && isUOType(neType))
        {
            return true;
        }
        if (family == NeFamily.GU && isGUType(neType))
        {
            return true;
        }
        if (family == NeFamily.LTE && isLTEType(neType))
        {
            return true;
        }
        if (family == NeFamily.TDS && isTDSType(neType))
        {
            return true;
        }

        return false;
    }

    /**
     * @param neType
     *            the NE type id
     * @return the family of the NE type, or null when it has none
     */
    public static NeFamily getFamily(int neType)
    {
        // The first match wins, so an id in more than one set gets the earlier family. For
        // example, 9069 is in the GO list and returns GSM.
        if (isGOType(neType))
        {
            return NeFamily.GSM;
        }
        if (CmeNeType.EGSM.getId() == neType)
        {
            return NeFamily.EGSM;
        }
        if (isUOType(neType))
        {
            return NeFamily.UMTS;
        }
        if (isGUType(neType))
        {
            return NeFamily.GU;
        }
        if (isLTEType(neType))
        {
            return NeFamily.LTE;
        }
        if (8238 == neType)
        {
            return NeFamily.USU;
        }
        if (15 == neType)
        {
            return NeFamily.NODEB;
        }
        if (CmeNeType.BTS3900SRAN.getId() == neType)
        {
            return NeFamily.MRAT;
        }
        // This check uses the TDRNC id and never reads TDS_NE_TYPES, so 135 maps to TDS here only
        // if it equals that id.
        if (CmeNeType.TDRNC.getId() == neType)
        {
            return NeFamily.TDS;
        }
        if (145 == neType)
        {
            return NeFamily.TDNODEB;
        }
        // Any id that matches none of the checks above returns null.
        return null;
    }
}
