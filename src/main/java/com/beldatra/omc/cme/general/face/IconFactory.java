/*
 * Supplies Swing icons for tree nodes and state badges, loading each image on first request
 * through memoized enum suppliers so later calls reuse one cached Icon. Each supplier enum builds
 * a resource path under an image folder and wraps a PluginConfSupplier, which asks XmlToolUtil for
 * the icon and substitutes the empty icon when loading throws or yields null. Network nodes are
 * matched to icons through a static type-id map, and an unmapped id falls back to the unknown-node
 * icon. Most decorator functions build a new compound icon with a badge placed left of the given
 * icon; the deleted decorator grays image icons instead.
 */
package com.beldatra.omc.cme.general.face;

import com.google.common.base.Function;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.google.common.collect.Maps;
import com.beldatra.omc.cme.general.agg.swing.Icons;
import com.beldatra.omc.cme.general.app.xmltool.XmlToolUtil;
import com.beldatra.omc.cme.general.proto.network.UniBaseStation;
import com.beldatra.omc.cme.general.proto.network.UniController;
import com.beldatra.omc.cme.general.proto.network.UniNetworkNode;

import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * icon factory, build icon using name rule.
 *
 */
public final class IconFactory {
    /**
     * Used only by PluginConfSupplier to report an icon that failed to load; the failure itself is
     * not rethrown.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(IconFactory.class);
    
    /**
     * No instances are needed, since every member is static.
     */
    private IconFactory() {
    }
    
    
    /**
     * network node icon relative method.
     * @param nn uninode any data based node
     * @return Icon
     */
    public static Icon getIcon(UniNetworkNode nn) {
        // The controller test runs first, and each branch resolves the node's numeric type through
        // the same id map as getIconByNeTypeId.
        if (nn instanceof UniController) {
            return getIconByNeTypeId(((UniController) nn).getType());
        }
        else if (nn instanceof UniBaseStation) {
            return getIconByNeTypeId(((UniBaseStation) nn).getType());
        }
        // Any other node type, and a null node (instanceof is false for null), yields null rather
        // than the unknown-node icon, so callers must handle a missing icon.
        return null;
    }

    /**
     * @return Function
     */
    public static Function<Icon, Icon> buildDecorator() {
        // Returns one shared stateless instance, so repeated calls hand out the same Function
        // object.
        return BuildDecorator.SINGLETON;
    }

    /**
     * Enum singletons give each decorator exactly one instance, created lazily by the JVM and safe
     * to share across threads because it holds no state.
     */
    private enum BuildDecorator implements Function<Icon, Icon> {
        SINGLETON;

        @Override
        public Icon apply(Icon icon) {
            // Lays the two icons out along the X axis with a zero gap, aligned left and top, badge
            // first; decorators compose, so applying this to disconnectedDecorator's output gives
            // [origin-build, [disconnected, base]] from left to right.
            return new Icons.CompoundIcon(Icons.CompoundIcon.Axis.X, 0,
                    Icons.CompoundIcon.CommonAlignment.LEFT,
                    Icons.CompoundIcon.CommonAlignment.TOP, new Icon[]{originBuild(), icon});
        }
    }
    
    /**
     * @return Function
     */
    public static Function<Icon, Icon> deletedDecorator() {
        return DeletedDecorator.SINGLETON;
    }

    private enum DeletedDecorator implements Function<Icon, Icon> {
        SINGLETON;

        @Override
        public Icon apply(Icon icon) {
            // The empty placeholder is returned unchanged so a missing icon stays missing instead
            // of being passed to the gray conversion.
            if (Icons.emtpyIcon().equals(icon)) {
                return icon;
            }

            // Only ImageIcon has pixel data that createRgbGrayImageIcon can convert, so this is
            // the one case that produces a new, grayed icon.
            if (icon instanceof ImageIcon) {
                ImageIcon imageIcon = (ImageIcon) icon;
                return Icons.createRgbGrayImageIcon(imageIcon);
            }

            // Icons of any other kind, such as the compound icons the other decorators return,
            // come back unchanged and therefore are not grayed.
            return icon;
        }
    }
    
    /**
     * @return Function
     */
    public static Function<Icon, Icon> disconnectedDecorator() {
        return DisconnectedDecorator.SINGLETON;
    }

    private enum DisconnectedDecorator implements Function<Icon, Icon> {
        SINGLETON;

        @Override
        public Icon apply(Icon icon) {
            // Same left-badge layout as BuildDecorator, using the cached disconnected state icon.
            return new Icons.CompoundIcon(Icons.CompoundIcon.Axis.X, 0,
                    Icons.CompoundIcon.CommonAlignment.LEFT,
                    Icons.CompoundIcon.CommonAlignment.TOP, new Icon[]{stateDisconnected(), icon});
        }
    }
    
    /**
     * @return Function
     */
    public static Function<Icon, Icon> syncFailedDecorator() {
        return SyncFailedDecorator.SINGLETON;
    }

    private enum SyncFailedDecorator implements Function<Icon, Icon> {
        SINGLETON;

        @Override
        public Icon apply(Icon icon) {
            // Same layout, with the cached sync-failed icon as the badge.
            return new Icons.CompoundIcon(Icons.CompoundIcon.Axis.X, 0,
                    Icons.CompoundIcon.CommonAlignment.LEFT,
                    Icons.CompoundIcon.CommonAlignment.TOP, new Icon[]{stateSyncFailed(), icon});
        }
    }
    
    /**
     * @return Function
     */
    public static Function<Icon, Icon> versionChangedDecorator() {
        return VersionChangedDecorator.SINGLETON;
    }

    private enum VersionChangedDecorator implements Function<Icon, Icon> {
        SINGLETON;

        @Override
        public Icon apply(Icon icon) {
            // Same layout, with the cached version-changed icon as the badge.
            return new Icons.CompoundIcon(Icons.CompoundIcon.Axis.X, 0,
                    Icons.CompoundIcon.CommonAlignment.LEFT,
                    Icons.CompoundIcon.CommonAlignment.TOP, new Icon[]{stateVersionChanged(),
                    icon});
        }
    }

    /**
     * @return Function
     */
    public static Function<Icon, Icon> componentMissedDecorator() {
        return ComponentMissedDecorator.SINGLETON;
    }

    private enum ComponentMissedDecorator implements Function<Icon, Icon> {
        SINGLETON;

        @Override
        public Icon apply(Icon icon) {
            // Same layout, with the cached component-missed icon as the badge.
            return new Icons.CompoundIcon(Icons.CompoundIcon.Axis.X, 0,
                    Icons.CompoundIcon.CommonAlignment.LEFT,
                    Icons.CompoundIcon.CommonAlignment.TOP, new Icon[]{stateComponentMissed(),
                    icon});
        }
    }

    
    /**
     * @return Function
     */
    public static Function<Icon, Icon> nameChangedDecorator() {
        return NameChangedDecorator.SINGLETON;
    }

    private enum NameChangedDecorator implements Function<Icon, Icon> {
        SINGLETON;

        @Override
        public Icon apply(Icon icon) {
            // Same layout, with the cached name-changed icon as the badge.
            return new Icons.CompoundIcon(Icons.CompoundIcon.Axis.X, 0,
                    Icons.CompoundIcon.CommonAlignment.LEFT,
                    Icons.CompoundIcon.CommonAlignment.TOP, new Icon[]{stateNameChanged(), icon});
        }
    }

    /**
     * @return Function
     */
    public static Function<Icon, Icon> activatedDecorator() {
        return ActivatedDecorator.SINGLETON;
    }

    private enum ActivatedDecorator implements Function<Icon, Icon> {
        SINGLETON;

        @Override
        public Icon apply(Icon icon) {
            // Same layout, with the cached activated icon as the badge.
            return new Icons.CompoundIcon(Icons.CompoundIcon.Axis.X, 0,
                    Icons.CompoundIcon.CommonAlignment.LEFT,
                    Icons.CompoundIcon.CommonAlignment.TOP, new Icon[]{stateActivated(), icon});
        }
    }

    
    /**
     * @return Function
     */
    public static Function<Icon, Icon> deactivatedDecorator() {
        return DeactivatedDecorator.SINGLETON;
    }

    private enum DeactivatedDecorator implements Function<Icon, Icon> {
        SINGLETON;

        @Override
        public Icon apply(Icon icon) {
            // Same layout, with the cached deactivated icon as the badge.
            return new Icons.CompoundIcon(Icons.CompoundIcon.Axis.X, 0,
                    Icons.CompoundIcon.CommonAlignment.LEFT,
                    Icons.CompoundIcon.CommonAlignment.TOP, new Icon[]{stateDeactivated(), icon});
        }
    }
    
    /**
     * @return Function
     */
    public static Function<Icon, Icon> errorDateDecorator() {
        return ErrorDataDecorator.SINGLETON;
    }

    private enum ErrorDataDecorator implements Function<Icon, Icon> {
        SINGLETON;

        @Override
        public Icon apply(Icon icon) {

            // Unlike the state decorators, the badge here is fetched from XmlToolUtil by path on
            // every apply call rather than through a memoized supplier of this class.
            return new Icons.CompoundIcon(Icons.CompoundIcon.Axis.X, 0,
                    Icons.CompoundIcon.CommonAlignment.LEFT,
                    Icons.CompoundIcon.CommonAlignment.TOP, new Icon[]{XmlToolUtil.getIcon("legend/error.gif"), icon});
        }
    }
    
    /**
     * @return Function
     */
    public static Function<Icon, Icon> infoDateDecorator() {
        return InfoDataDecorator.SINGLETON;
    }

    private enum InfoDataDecorator implements Function<Icon, Icon> {
        SINGLETON;

        @Override
        public Icon apply(Icon icon) {

            // Like ErrorDataDecorator, the badge is looked up through XmlToolUtil on each call,
            // here with the info legend image.
            return new Icons.CompoundIcon(Icons.CompoundIcon.Axis.X, 0,
                    Icons.CompoundIcon.CommonAlignment.LEFT,
                    Icons.CompoundIcon.CommonAlignment.TOP, new Icon[]{XmlToolUtil.getIcon("legend/info.gif"), icon});
        }
    }
    
    /**
     * @return Function
     */
    public static Function<Icon, Icon> selfDecorator() {
        return SelfDecorator.SINGLETON;
    }

    private enum SelfDecorator implements Function<Icon, Icon> {
        SINGLETON;

        @Override
        public Icon apply(Icon icon) {

            // Prefixes the node-self icon, the same cached instance nodeSelf returns.
            return new Icons.CompoundIcon(Icons.CompoundIcon.Axis.X, 0,
                    Icons.CompoundIcon.CommonAlignment.LEFT,
                    Icons.CompoundIcon.CommonAlignment.TOP, new Icon[]{nodeSelf(), icon});
        }
    }
    
    /**
     * @return Icon
     */
    public static Icon nodeRoot() {
        // Each accessor below delegates to one enum constant; the image loads on the first call
        // and every later call returns that same Icon instance.
        return NetworkIconSupplier.NODE_ROOT.get();
    }

    /**
     * @return Icon
     */
    public static Icon nodeUnknown() {
        // Also the fallback that getIconByNeTypeId uses for any type id missing from the map.
        return NetworkIconSupplier.NODE_UNKNOWN.get();
    }
    /**
     * @return Icon
     */
    public static Icon nodeBts() {
        // The same cached icon that type id 20000 resolves to.
        return NetworkIconSupplier.NODE_BTS.get();
    }
    /**
     * @return Icon
     */
    public static Icon nodeLte() {
        // Shared by the ten type ids mapped to NODE_LTE, so all of them and this method return one
        // Icon instance.
        return NetworkIconSupplier.NODE_LTE.get();
    }
    /**
     * @return Icon
     */
    public static Icon nodeGbtsPhysical() {
        // The method name differs from the constant: it returns NODE_GBTS, the icon that type id
        // 199 also maps to.
        return NetworkIconSupplier.NODE_GBTS.get();
    }
    /**
     * @return Icon
     */
    public static Icon nodeNodebPhysical() {
        // The same cached icon that type id 15 resolves to.
        return NetworkIconSupplier.NODE_NODEB_PHYSICAL.get();
    }
    /**
     * @return Icon
     */
    public static Icon nodeNodebLogical() {
        // No type id in the map points to this constant, so this method is the only way it is
        // reached here.
        return NetworkIconSupplier.NODE_NODEB_LOGICAL.get();
    }
    /**
     * @return Icon
     */
    public static Icon nodeMrat() {
        // The same cached icon that type id 194 resolves to.
        return NetworkIconSupplier.NODE_MRAT.get();
    }

    /**
     * @return Icon
     */
    public static Icon nodeMratG() {
        return NetworkIconSupplier.NODE_MRAT_G.get();
    }

    /**
     * @return Icon
     */
    public static Icon nodeMratU() {
        return NetworkIconSupplier.NODE_MRAT_U.get();
    }

    /**
     * @return Icon
     */
    public static Icon nodeMratL() {
        return NetworkIconSupplier.NODE_MRAT_L.get();
    }

    /**
     * @return Icon
     */
    public static Icon nodeMratGu() {
        return NetworkIconSupplier.NODE_MRAT_GU.get();
    }

    /**
     * @return Icon
     */
    public static Icon nodeMratGl() {
        return NetworkIconSupplier.NODE_MRAT_GL.get();
    }

    /**
     * @return Icon
     */
    public static Icon nodeMratUl() {
        return NetworkIconSupplier.NODE_MRAT_UL.get();
    }

    /**
     * @return Icon
     */
    public static Icon nodeMratGul() {
        return NetworkIconSupplier.NODE_MRAT_GUL.get();
    }

    /**
     * @return Icon
     */
    public static Icon nodeFuncG() {
        // Reached also through type id 19403.
        return NetworkIconSupplier.NODE_FUNC_G.get();
    }

    /**
     * @return Icon
     */
    public static Icon nodeFuncU() {
        // Reached also through type id 19402.
        return NetworkIconSupplier.NODE_FUNC_U.get();
    }
    /**
     * @return Icon
     */
    public static Icon nodeFuncL() {
        // Reached also through type id 19401.
        return NetworkIconSupplier.NODE_FUNC_L.get();
    }
    /**
     * @return Icon
     */
    public static Icon nodeBinding() {
        return NetworkIconSupplier.NODE_BINDING.get();
    }

    /**
     * @return Icon
     */
    public static Icon nodeBindingGu() {
        return NetworkIconSupplier.NODE_BINDING_GU.get();
    }
    /**
     * @return Icon
     */
    public static Icon nodeBindingGl() {
        return NetworkIconSupplier.NODE_BINDING_GL.get();
    }
    /**
     * @return Icon
     */
    public static Icon nodeBindingUl() {
        return NetworkIconSupplier.NODE_BINDING_UL.get();
    }
    /**
     * @return Icon
     */
    public static Icon nodeBindingTl() {
        return NetworkIconSupplier.NODE_BINDING_TL.get();
    }

    /**
     * @return Icon
     */
    public static Icon nodeBindingGul() {
        return NetworkIconSupplier.NODE_BINDING_GUL.get();
    }
    /**
     * @return Icon
     */
    public static Icon nodeCell() {
        return NetworkIconSupplier.NODE_CELL.get();
    }

    /**
     * @return Icon
     */
    public static Icon nodeImbCell() {
        return NetworkIconSupplier.NODE_IMBCELL.get();
    }

    /**
     * @return Icon
     */
    public static Icon nodeSubnet() {
        return NetworkIconSupplier.NODE_SUBNET.get();
    }
    /**
     * @return Icon
     */
    public static Icon nodeSelf() {
        // Used as the badge by SelfDecorator.
        return NetworkIconSupplier.NODE_SELF.get();
    }
    /**
     * @return Icon
     */
    public static Icon originBuild() {
        // Used as the badge by BuildDecorator.
        return NetworkIconSupplier.ORIGIN_BUILD.get();
    }
    /**
     * @return Icon
     */
    public static Icon stateDisconnected() {
        // The state icons from here on are the badges that the matching decorators place to the
        // left of a node icon.
        return NetworkIconSupplier.STATE_DISCONNECTED.get();
    }
    /**
     * @return Icon
     */
    public static Icon stateNameChanged() {
        return NetworkIconSupplier.STATE_NAMECHANGED.get();
    }

    /**
     * @return Icon
     */
    public static Icon stateSyncFailed() {
        return NetworkIconSupplier.STATE_SYNCFAILED.get();
    }

    /**
     * @return Icon
     */
    public static Icon stateVersionChanged() {
        return NetworkIconSupplier.STATE_VERSIONCHANGED.get();
    }

    /**
     * @return Icon
     */
    public static Icon stateComponentMissed() {
        return NetworkIconSupplier.STATE_COMPONENTMISSED.get();
    }

    /**
     * @return Icon
     */
    public static Icon stateActivated() {
        return NetworkIconSupplier.STATE_ACTIVATED.get();
    }

    /**
     * @return Icon
     */
    public static Icon stateDeactivated() {
        return NetworkIconSupplier.STATE_DEACTIVATED.get();
    }

    /**
     * @return Icon
     */
    public static Icon stateDirty() {
        // No decorator in this class uses this icon; it is reached only through this accessor.
        return NetworkIconSupplier.STATE_DIRTY.get();
    }
    
    /**
     * Filled only by the static block below and read by getIconByNeTypeId; because this
     * initializer appears first in the source, the map exists before the block runs.
     */
    private static Map<Integer, Supplier<Icon>> iconSupplierMap = Maps.newHashMap();
    
    static {
        // Referencing a constant here initializes the NetworkIconSupplier enum, but its
        // constructors only wrap memoized suppliers, so no image is loaded until get is called.
        iconSupplierMap.put(1, NetworkIconSupplier.NODE_RNC);
        iconSupplierMap.put(45, NetworkIconSupplier.NODE_BSC6000);
        iconSupplierMap.put(171, NetworkIconSupplier.NODE_BSC6900_GSM);
        iconSupplierMap.put(172, NetworkIconSupplier.NODE_BSC6900_UMTS);
        iconSupplierMap.put(173, NetworkIconSupplier.NODE_BSC6900_GU);
        iconSupplierMap.put(9069, NetworkIconSupplier.NODE_BSC6910_GSM);
        iconSupplierMap.put(9070, NetworkIconSupplier.NODE_BSC6910_UMTS);
        iconSupplierMap.put(9068, NetworkIconSupplier.NODE_BSC6910_GU);
        // Ids 45, 8216 and 8197 all map to the same NODE_BSC6000 supplier and so share one cached
        // icon.
        iconSupplierMap.put(8216, NetworkIconSupplier.NODE_BSC6000);
        
        iconSupplierMap.put(8197, NetworkIconSupplier.NODE_BSC6000);
        iconSupplierMap.put(8199, NetworkIconSupplier.NODE_BSC6810R11PLUS);
        

        // Every key in this block is distinct, so no put overwrites an earlier one; these ten ids
        // share the NODE_LTE icon.
        iconSupplierMap.put(159, NetworkIconSupplier.NODE_LTE);
        iconSupplierMap.put(8200, NetworkIconSupplier.NODE_LTE);
        iconSupplierMap.put(8201, NetworkIconSupplier.NODE_LTE);
        iconSupplierMap.put(8213, NetworkIconSupplier.NODE_LTE);
        iconSupplierMap.put(8217, NetworkIconSupplier.NODE_LTE);
        iconSupplierMap.put(8218, NetworkIconSupplier.NODE_LTE);
        iconSupplierMap.put(8219, NetworkIconSupplier.NODE_LTE);
        iconSupplierMap.put(208, NetworkIconSupplier.NODE_LTE);
        iconSupplierMap.put(8243, NetworkIconSupplier.NODE_LTE);
        iconSupplierMap.put(8233, NetworkIconSupplier.NODE_LTE);
        
        
        iconSupplierMap.put(8238, NetworkIconSupplier.NODE_USU3900);
        iconSupplierMap.put(9175, NetworkIconSupplier.NODE_ERELAY);
        iconSupplierMap.put(15, NetworkIconSupplier.NODE_NODEB_PHYSICAL);
        iconSupplierMap.put(20000, NetworkIconSupplier.NODE_BTS);
        iconSupplierMap.put(194, NetworkIconSupplier.NODE_MRAT);
        
        iconSupplierMap.put(19403, NetworkIconSupplier.NODE_FUNC_G);
        iconSupplierMap.put(19402, NetworkIconSupplier.NODE_FUNC_U);
        iconSupplierMap.put(19401, NetworkIconSupplier.NODE_FUNC_L);
        
        iconSupplierMap.put(199, NetworkIconSupplier.NODE_GBTS);
        // Ids 1 and 135 both resolve to the RNC icon.
        iconSupplierMap.put(135, NetworkIconSupplier.NODE_RNC);
    }
    /**
     * get Icon by neTypeId.
     * @param neTypeId neTypeId
     * @return icon, the unknown node icon if not found
     */
    public static Icon getIconByNeTypeId(int neTypeId) {
        // An id such as 159 finds NODE_LTE and returns its icon; an id absent from the map, such
        // as 2, gets null here.
        Supplier<Icon> iconSupplier = iconSupplierMap.get(neTypeId);
        // The null case is replaced by the unknown-node supplier, so this method never returns
        // null on its own account.
        if (null == iconSupplier) {
            iconSupplier = NetworkIconSupplier.NODE_UNKNOWN;
        }
        // Loads the image on the first request for that constant and returns the cached instance
        // afterwards.
        return iconSupplier.get();
    }

    /**
     * MO Tree icon Supplier, lazy initialized and cached.
     *
     */
    private enum NetworkIconSupplier implements Supplier<Icon> {
        /**
         * Each constant's argument is a file name that the constructor appends to the
         * "image/network/" folder.
         */
        NODE_ROOT("root.gif"),
        NODE_UNKNOWN("unknown.gif"),
        NODE_RNC("rnc.gif"),
        NODE_BSC6900_GSM("bsc6900go.gif"),
        NODE_BSC6900_UMTS("bsc6900uo.gif"),
        NODE_BSC6900_GU("bsc6900gu.gif"),
        NODE_BSC6910_GSM("bsc6910go.gif"),
        NODE_BSC6910_UMTS("bsc6910uo.gif"),
        NODE_BSC6910_GU("bsc6910gu.gif"),
        NODE_LTE("lte.gif"),
        NODE_USU3900("usu3900.gif"),
        NODE_ERELAY("erelay.gif"),
        NODE_BSC6000("bsc6000.gif"),
        NODE_BSC6810R11PLUS("bsc6810r11plus.gif"),
        NODE_BTS("bts.gif"),
        NODE_GBTS("gbts.gif"),
        NODE_NODEB_PHYSICAL("nodeb-physical.gif"),
        NODE_NODEB_LOGICAL("nodeb-logical.gif"),
        NODE_MRAT("mrat.gif"),
        NODE_MRAT_G("mrat-g.gif"),
        NODE_MRAT_U("mrat-u.gif"),
        NODE_MRAT_L("mrat-l.gif"),
        NODE_MRAT_GU("mrat-gu.gif"),
        NODE_MRAT_GL("mrat-gl.gif"),
        NODE_MRAT_UL("mrat-ul.gif"),
        NODE_MRAT_GUL("mrat-gul.gif"),
        NODE_FUNC_G("func-g.gif"),
        NODE_FUNC_U("func-u.gif"),
        NODE_FUNC_L("func-l.gif"),
        NODE_BINDING("binding.gif"),
        NODE_BINDING_GU("binding-gu.gif"),
        NODE_BINDING_GL("binding-gl.gif"),
        NODE_BINDING_UL("binding-ul.gif"),
        NODE_BINDING_TL("binding-tl.gif"),
        NODE_BINDING_GUL("binding-gul.gif"),
        NODE_CELL("cell.gif"),
        NODE_IMBCELL("imbcell.gif"),
        NODE_SUBNET("subnet.gif"),
        NODE_SELF("self.gif"),
        ORIGIN_BUILD("origin-build.gif"),
        STATE_DISCONNECTED("disconnected.gif"),
        STATE_NAMECHANGED("namechanged.gif"),
        STATE_SYNCFAILED("syncfailed.gif"),
        STATE_VERSIONCHANGED("versionchanged.gif"),
        STATE_COMPONENTMISSED("componentmissed.gif"),
        STATE_ACTIVATED("activated.gif"),
        STATE_DEACTIVATED("deactivated.gif"),
        STATE_DIRTY("dirty.gif");
        
        /**
         * Memoized wrapper around a PluginConfSupplier; it holds the only reference to the loaded
         * icon for this constant.
         */
        private Supplier<Icon> delegate;

        NetworkIconSupplier(String iconName) {
            // For example NODE_ROOT loads "image/network/root.gif"; memoize calls the inner
            // supplier once and keeps its result, so a load that fell back to the empty icon stays
            // empty for later calls too.
            this.delegate = Suppliers.memoize(new PluginConfSupplier("image/network/" + iconName));
        }

        @Override
        public Icon get() {
            // Every public node and state accessor ends here.
            return delegate.get();
        }
    }
    
    /**
     * @return Icon
     */
    public static Icon areaSet() {
        // Area icons load from the "image/area/" folder and are cached the same way as the network
        // icons.
        return AreaIconSupplier.AREASET.get();
    }

    public static Icon openArea() {
        return AreaIconSupplier.OPENAREA.get();
    }

    public static Icon closedArea() {
        return AreaIconSupplier.CLOSEDAREA.get();
    }

    private enum AreaIconSupplier implements Supplier<Icon> {
        AREASET("areaset.png"),
        OPENAREA("openarea.png"),
        CLOSEDAREA("closedarea.png");
        
        private Supplier<Icon> delegate;

        AreaIconSupplier(String iconName) {
            // For example OPENAREA resolves to "image/area/openarea.png".
            this.delegate = Suppliers.memoize(new PluginConfSupplier("image/area/" + iconName));
        }

        @Override
        public Icon get() {
            return delegate.get();
        }
    }
    
    /**
     * Tree node icon access
     * @return Icon
     */
    public static Icon treeLeaf() {
        // Tree icons come from the top "image/" folder, cached per constant.
        return TreeIconSupplier.LEAF.get();
    }

    public static Icon treeOpen() {
        return TreeIconSupplier.OPEN.get();
    }

    public static Icon treeClosed() {
        return TreeIconSupplier.CLOSED.get();
    }

    private enum TreeIconSupplier implements Supplier<Icon> {
        LEAF("leaf.gif"),
        OPEN("open.gif"),
        CLOSED("closed.gif");

        private Supplier<Icon> delegate;

        TreeIconSupplier(String iconName) {
            // For example LEAF resolves to "image/leaf.gif".
            this.delegate = Suppliers.memoize(new PluginConfSupplier("image/" + iconName));
        }

        @Override
        public Icon get() {
            return delegate.get();
        }
    }

    /**
     * @return Icon
     */
    public static Icon move() {
        // General icons also load from the top "image/" folder, cached per constant.
        return GeneralIconSupplier.MOVE.get();
    }
    
    /**
     * @return Icon
     */
    public static Icon more() {
        return GeneralIconSupplier.MORE.get();
    }
    
    
    private enum GeneralIconSupplier implements Supplier<Icon> {
        MOVE("move.png"),
        MORE("more.gif");

        private Supplier<Icon> delegate;

        GeneralIconSupplier(String iconName) {
            // For example MORE resolves to "image/more.gif".
            this.delegate = Suppliers.memoize(new PluginConfSupplier("image/" + iconName));
        }

        @Override
        public Icon get() {
            return delegate.get();
        }
    }
    
    
    /**
     * Performs the actual load for every supplier enum in this class; it caches nothing itself and
     * relies on the memoize wrapper for reuse.
     */
    private static class PluginConfSupplier implements Supplier<Icon> {
        private String confPath;
        
        private PluginConfSupplier(String confPath) {
            this.confPath = confPath;
        }

        @Override
        public Icon get() {
            Icon icon = null;

            try {
                // Any exception from the lookup is caught below, so a bad path never propagates to
                // the caller.
                icon = XmlToolUtil.getConfIcon(confPath);
            }
            catch (Exception ex) {
                // Logs with the path and the cause, then falls through to the empty-icon fallback.
                LOGGER.error("EXCEPTION occured when load conf icon from " + confPath, ex);
            }
            // Covers both a thrown exception and a lookup that returned null, so get always yields
            // a non-null icon.
            if (null == icon) {
                icon = Icons.emtpyIcon();
            }

            return icon;
        }
    }
}
