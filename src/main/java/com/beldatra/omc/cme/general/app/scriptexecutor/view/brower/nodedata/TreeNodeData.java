/*
 * Builds one row of the script tree from a parsed line, links it to its parent and supplies its
 * icon, display text and equality. Nodes must be built in file order, each given the node built
 * just before it, because the constructor derives both the parent and the previous node's expanded
 * state from that neighbour. The node's mark selects its overlay icon and prefixes its marked
 * name.
 */
package com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.nodedata;

import com.google.common.collect.Lists;
import com.beldatra.omc.cme.general.agg.swing.Icons;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.common.ScriptXmlConst;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.itf.XmlProcessor;
import com.beldatra.omc.cme.general.app.xmltool.XmlToolUtil;
import com.beldatra.omc.cme.general.core.MoiMark;
import com.beldatra.omc.cme.general.face.IconFactory;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.Icon;

/**
 * <desc> 展示在树节点上的每个节点的数据 </desc>
 */
public class TreeNodeData {
    private int offset;
    private int level;
    private boolean hasSub;
    private boolean expended;
    private String nodeDspName;
    private String mocNeName;

    private TreeNodeData parentNodeData;

    private MoiMark moiMark;

    /**
     * The line needs at least six entries: offset at index 0 and level at 1 as integers
     * (non-numeric text throws NumberFormatException), MOC name at 2, a detail key at 4 that
     * yields the mark, and the child flag at 5, where any text but true, in any case, reads as
     * false.
     */
    public TreeNodeData(List<String> line, TreeNodeData lastData, XmlProcessor splitter) {
        offset = Integer.parseInt(line.get(0));
        level = Integer.parseInt(line.get(1));
        hasSub = Boolean.parseBoolean(line.get(5));
        expended = false;

        this.moiMark = ScriptXmlConst.getMoiMarkFromDetailMoiKey(line.get(4));
        this.mocNeName = line.get(2);
        nodeDspName = ScriptXmlConst.getDispString(line, splitter);

        // The previous node counts as expanded exactly when this node is deeper. With levels A=0,
        // B=1, C=1, building B marks A expanded and building C marks B not expanded; the newest
        // node stays false until a later node is built.
        if (lastData != null) {
            // 设置上一个节点的扩展性
            lastData.expended = lastData.level < level;

            // 从上一个节点向上寻找本节点的父节点
            TreeNodeData parent = lastData;
            // Climbs from the previous node and stops at the first ancestor with a smaller level.
            // For C after B, B is skipped and A becomes the parent; a level-0 node finds none and
            // has no parent.
            while (parent != null) {
                // 若该节点的LEVEL小于本节点的LEVEL，则就是本节点的父节点
                if (parent.level < level) {
                    parentNodeData = parent;
                    break;
                }
                parent = parent.getParentNode();
            }
        }

        // The parent is marked as having children even if its own line said false.
        if (parentNodeData != null) {
            parentNodeData.hasSub = true;
        }
    }

    public int getOffset() {
        return offset;
    }

    public TreeNodeData getParentNode() {
        return parentNodeData;
    }

    public int getLevel() {
        return level;
    }

    public boolean hasSub() {
        return hasSub;
    }

    public boolean expended() {
        return expended;
    }

    public String getMocNeName() {
        return mocNeName;
    }

    public static final Icon ICON_ADD = XmlToolUtil.getIcon("legend/addmoi.gif");
    public static final Icon ICON_DEL = XmlToolUtil.getIcon("legend/deletemoi.gif");
    public static final Icon ICON_MOD = XmlToolUtil.getIcon("legend/modmoi.gif");

    /**
     * A node with children gets an open or closed marker, then the mark's overlay is added. The
     * leaf icon is used only when neither was added, so an unmarked parent shows just its marker.
     */
    public Icon getNodeIcon() {
        List<Icon> icons = Lists.newArrayList();
        // 如果有子节点，则需要加上加号、减号图标
        if (hasSub()) {
            if (expended()) {
                icons.add(IconFactory.treeOpen());
            } else {
                icons.add(IconFactory.treeClosed());
            }
        }

        switch (moiMark) {
        case CREATED:
            icons.add(ICON_ADD);
            break;
        case DELETED:
            icons.add(ICON_DEL);
            break;
        case MODIFIED:
            icons.add(ICON_MOD);
            break;
        default:
            // 其他标记不需要增加图标
            break;
        }

        // 叶子节点图标
        if (icons.isEmpty()) {
            icons.add(IconFactory.treeLeaf());
        }

        return new Icons.CompoundIcon(icons.toArray(new Icon[icons.size()]));
    }

    public MoiMark getMoiMark() {
        return moiMark;
    }

    /**
     * The enum name is joined with no separator, e.g. MODIFIED and CELL1 give MODIFIEDCELL1.
     */
    public String getNodeNameWithMark() {
        return moiMark.name().concat(nodeDspName);
    }

    /**
     * The MOC name and mark must match first. For example, display name CELL1,2 with MOC name CELL
     * and a key split into 1 and 2 leaves only a comma, so the node matches.
     */
    public boolean isSameData(String mocNeName, String key, MoiMark mark) {
        if (!getMocNeName().equals(mocNeName)) {
            return false;
        }

        if (!mark.equals(moiMark)) {
            return false;
        }

        // Removes the MOC name and then each key part once from the display name. The node matches
        // when only commas and whitespace remain. The arguments are quoted so that replaceFirst
        // matches them as literal text.
        String tmpNodeName = nodeDspName.replaceFirst(Pattern.quote(mocNeName), "");
        for (String oneKey : ScriptXmlConst.splitAttrs(key)) {
            tmpNodeName = tmpNodeName.replaceFirst(Pattern.quote(oneKey.trim()), "");
        }

        return tmpNodeName.replace(",", "").trim().isEmpty();
    }

    @Override
    public String toString() {
        return nodeDspName;
    }

    @Override
    public int hashCode() {
        // Hash and equals use the same four fields and ignore MOC name, child flag, expansion and
        // parent. Two nodes at the same offset and level with equal display name and mark are
        // therefore equal.
        return Arrays.hashCode(new Object[] { offset, level, nodeDspName, moiMark });
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof TreeNodeData)) {
            return false;
        }

        TreeNodeData data = (TreeNodeData) obj;
        return offset == data.offset && level == data.level && nodeDspName.equals(data.nodeDspName)
                && moiMark.equals(data.moiMark);

    }
}
