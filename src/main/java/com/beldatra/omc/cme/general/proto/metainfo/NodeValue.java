/*
 * Holds a node's group name, group display name, node display name, a list of MOC briefs and a
 * model URL. The MOC accessors yield a value only when exactly one MOC is held. Equality compares
 * display name, group name and URL text, and hashing uses only the display name, which is kept
 * non-null.
 */
package com.beldatra.omc.cme.general.proto.metainfo;

import com.google.common.base.Strings;
import com.beldatra.omc.cme.general.core.CmeDisplayer;
import com.beldatra.omc.cme.general.core.MocBrief;
import com.beldatra.omc.cme.general.proto.NeModelUrl;

import java.util.ArrayList;
import java.util.List;

public class NodeValue {
    private String groupName;
    private String groupDisplayName;
    /**
     * Owned list: the constructor and setMocList copy into it, but getMocList returns this live
     * list.
     */
    private List<MocBrief> mocList = new ArrayList<MocBrief>();
    private String displayName;
    private NeModelUrl url;

    public NodeValue(String groupName, String groupDisplayName, List<MocBrief> moc, NeModelUrl neUrl) {
        this(groupName, groupDisplayName, groupDisplayName, moc, neUrl);
    }

    public NodeValue(String groupName, String groupDisplayName, String nodeDisplayName, List<MocBrief> moc, NeModelUrl neUrl) {
        this.groupName = groupName;
        this.groupDisplayName = groupDisplayName;
        this.displayName = Strings.nullToEmpty(nodeDisplayName);
        // Copies the entries, so later edits to the caller's list do not reach this node.
        mocList.addAll(moc);
        this.url = neUrl;
    }


    public NeModelUrl getModelUrl() {
        return url;
    }

    public List<MocBrief> getMocList() {
        return mocList;
    }

    public void setMocList(List<MocBrief> mocRefList) {
        // Copying first keeps this correct when given this node's own list from getMocList;
        // clearing first would empty the source before addAll.
        List<MocBrief> copy = new ArrayList<MocBrief>(mocRefList);
        this.mocList.clear();;
        this.mocList.addAll(copy);
    }

    public String getMocName() {
        // With zero or, for example, two MOCs there is no single name, so the empty string is
        // returned, as in the two getters below.
        if (mocList.size() == 1) {
            return mocList.get(0).getName();
        }
        return "";
    }

    public String getMocMmlName() {
        if (mocList.size() == 1) {
            return mocList.get(0).getMmlName();
        }
        return "";
    }

    public String getMocDisplayName() {
        if (mocList.size() == 1) {
            return CmeDisplayer.displayMoc(mocList.get(0));
        }
        return "";
    }

    public String getName() {
        return groupName;
    }

    public void setGroupName(String name) {
        this.groupName = name;
    }

    public String getGroupDisplayName() {
        return groupDisplayName;
    }

    public void setGroupDisplayName(String groupDspName) {
        this.groupDisplayName = groupDspName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = Strings.nullToEmpty(displayName);
    }

    @Override
    public String toString() {
        return displayName;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof NodeValue) {
            NodeValue node = (NodeValue) o;
            try {
                // A null groupName or url on either side throws here, and the catch then compares
                // display names alone.
                if (displayName.equals(node.displayName) && groupName.equals(node.groupName)
                        && url.toString().equals(node.url.toString()))
                    return true;
            } catch (Exception e) {
                return displayName.equals(node.displayName);
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, because every equal pair shares a display name.
        return displayName.hashCode();
    }
}
