/*
 * Holds one row of a managed-object table: the raw attribute definitions plus one AttributeInfo
 * per attribute carrying its current value and editing state. Constructors turn value lists or
 * prebuilt infos into that info list, then run the condition engine. That engine looks up each
 * controlling attribute in the AttributeCondition map, picks the matching branch for every
 * dependent attribute, and applies that branch's ranges, enum items, nullability and default
 * value. Value changes come back through fireAttrValueChanged, which walks the chain of dependents
 * in order. Several paths index attributes and details by the same position, so both lists are
 * expected to stay in the same order.
 */
package com.beldatra.omc.cme.general.core;

import com.google.common.base.Strings;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.beldatra.omc.cme.general.agg.collect.Tuple;
import com.beldatra.omc.cme.general.agg.pattern.StringFunctors;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.AttributeType;
import com.beldatra.omc.cme.general.core.moc.BitEnumItem;
import com.beldatra.omc.cme.general.core.moc.BoundType;
import com.beldatra.omc.cme.general.core.moc.Branch;
import com.beldatra.omc.cme.general.core.moc.Condition;
import com.beldatra.omc.cme.general.core.moc.DoubleBoundType;
import com.beldatra.omc.cme.general.core.moc.EnumItem;
import com.beldatra.omc.cme.general.core.moc.Moc;
import com.beldatra.omc.cme.general.core.moc.MultiEnumItem;
import com.beldatra.omc.cme.general.core.moc.SingleCondition;
import com.beldatra.omc.cme.general.i18n.Resource;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Row model shared by the table view, comparison helpers and condition evaluation; clone
 * deep-copies the info list and shares the remaining fields.
 */
public class TableViewRecord implements Cloneable {

    /**
     * the name of mocName attribute
     */
    public static final String MOC_NAME = "___MOC___NAME___";

    /** 
     * LTE new built site's oid
     */
    private static final String OID_LTE_NEW_BUILT = "built";

    /**
     * Placeholder oid given to records built from info or value lists and to records reset for an
     * add operation.
     */
    private static final String OID_DUMMY = "oid";
    /**
     * Oid of a record built from MOC defaults; canModify treats it as a record that does not exist
     * yet.
     */
    private static final String OID_NOT_YET_CREATED = "";

    private static final Logger LOGGER = LoggerFactory.getLogger(TableViewRecord.class);

    /**
     * Re-entry guard for fireAttrValueChanged: while a change chain is being applied, nested calls
     * return at once.
     */
    private boolean attrValueChanging = false;

    /**
     * the entity ID
     */
    private String entityId;

    /**
     * what moc this record belongs to
     */
    private Moc moc;

    /**
     * What MOC tables does this represent
     */
    private String mocName; // 该条记录所属的MO

    /**
     * what MOC view this record belongs to
     */
    private String mocViewName; // 用于区分Moc的视图名，相同的Moc唯一名可以有不同的视图

    /**
     * the MOC information
     */
    private List<Attribute> attributes;

    /**
     * the entity of record
     */
    private List<AttributeInfo> details;

    /**
     * the object id of the record
     */
    private String oid;
    /**
     * Plain numeric identifier kept for callers; nothing in this class reads it.
     */
    private double uniqueId; // 作为唯一ID用

    /**
     * 记录状态
     */
    private MoiOpState state;

    /**
     * 记录标记
     */
    private MoiMark mark;

    /** 
     * Condition map information
     */
    private AttributeCondition conditionMap;
    /** 
     * 强制设为不可编辑的属性
     */
    private List<AttributeInfo> forceSetNotEditedList = Lists.newArrayListWithCapacity(0);

    /** 
     * Default constructor
     * 
     * @param entityID the entity ID
     * @param moState the record state
     * @param objId the object id of the record
     * @param moc the moc 
     * @param mocName the moc name
     * @param attributes the attribute list
     * @param conditionMap the condition map
     */
    public TableViewRecord(String entityID, MoiOpState moState, String objId, Moc moc, String mocName,
            List<Attribute> attributes, AttributeCondition conditionMap) {
        // Only copies the attribute definitions; no AttributeInfo is built here, so the record
        // stays empty until a caller adds infos.
        this.details = Lists.newArrayListWithCapacity(attributes.size());
        this.entityId = entityID;
        this.state = moState;
        this.oid = objId;
        this.moc = moc;
        this.mocName = mocName;
        setAttributes(attributes);
        this.conditionMap = conditionMap;
    }

    /** 
     * Construct the record from the specified value list
     * 
     * @param vals the moi value list
     * @param attrs the attribute list
     * @param moAttrValMap the attributes map
     * @see TableViewRecord#TableViewRecord(String, MoiOpState, String, Moc, String, List, AttributeCondition)
     */
    public TableViewRecord(List<String> vals, List<Attribute> attrs, AttributeCondition moAttrValMap, String entityID,
            Moc moc, String mocName, String oid) {
        // conditionMap and attributes must be set before convert2AttributeInfo, because the
        // conversion registers listeners and evaluates conditions from them.
        this.details = Lists.newArrayListWithCapacity(attrs.size());
        this.conditionMap = moAttrValMap;
        setAttributes(attrs);

        this.state = MoiOpState.NOP;
        this.moc = moc;
        this.mocName = mocName;
        this.entityId = entityID;
        this.oid = oid;

        // moc, mocName and oid are assigned above so that canModify, reached through
        // convertAttributeInfo, sees the final identity of the record.
        convert2AttributeInfo(vals);
        // Runs after the values exist, because it reads the display value of entityMoOpId.
        fixLteOid();
    }

    /** 
     * Construct a record according to the specified MOC information.
     * 
     * @param entityId the entity id
     * @param moc the moc
     * @param moAttrValMap the attributes map
     */
    public TableViewRecord(String entityId, Moc moc, AttributeCondition moAttrValMap) {
        this.details = Lists.newArrayListWithCapacity(moc.getAttribute().size());
        setAttributes(moc.getAttribute());
        this.conditionMap = moAttrValMap;
        // Collects one default value per attribute, in attribute order, so that
        // convert2AttributeInfo below builds a parallel info list.
        List<String> vals = Lists.newArrayListWithCapacity(this.attributes.size());
        for (Attribute attr : this.attributes) {
            String val = CmeAttributes.defaultValue(attr);
            vals.add(val);

            AttributeInfo ainfo = AttributeInfoUtil.buildAttributeInfo(attr, this, val);
            ainfo.setModifiable(attr.isCanModify());
            ainfo.setValue(val);
            ainfo.setKey(attr.isIsKey());
            ainfo.setNullable(attr.isCanNull());
            ainfo.setModifiable(attr.isCanModify());
        }
        // The state is set before the conversion so the condition engine fills empty or
        // out-of-range values from branch defaults, as it does for new records.
        this.state = MoiOpState.NOT_YET_CREATED;
        this.oid = OID_NOT_YET_CREATED;
        this.entityId = entityId;

        this.moc = moc;
        this.mocName = moc.getMmlName();

        convert2AttributeInfo(vals);
    }

    /** 
     * Default constructor.
     * 
     * @param entityID the entity ID
     * @param moState the record state
     * @param objId the object id of the record
     * @param attrVals the attribute value list
     * @param moc the moc
     * @param mocNam the moc name
     * @param attrs the attribute list
     * @param conditionMap the condition map
     */
    public TableViewRecord(String entityID, MoiOpState moState, String objId, List<AttributeInfo> attrVals, Moc moc,
            String mocNam, List<Attribute> attrs, AttributeCondition conditionMap) {
        // Marks the record CREATED and wires the given infos to this record; with an empty
        // attribute list it returns before adding any info, leaving the record empty.
        this.details = Lists.newArrayListWithCapacity(attrVals.size());
        this.state = moState;
        this.oid = objId;
        this.entityId = entityID;
        setAttributes(attrs);
        this.moc = moc;
        this.mocName = mocNam;
        this.mark = MoiMark.CREATED;
        this.conditionMap = conditionMap;

        // Without attributes there is nothing to index conditions against, so the given infos are
        // not added at all.
        if (attributes.isEmpty()) {
            return;
        }
        constructFieldRelation(attributes, attrVals);
        fixLteOid();
    } // constructor

    /** 
     * Default constructor.
     * 
     * @param moc the moc
     * @param mocName the moc name
     * @param mark the moi mark
     * @param attrInfos the attribute infos
     * @param attrList the attribute list
     * @param conditionMap the condition map
     */
    public TableViewRecord(Moc moc, String mocName, MoiMark mark, List<AttributeInfo> attrInfos,
            List<Attribute> attrList, AttributeCondition conditionMap) {
        // Used for records assembled from existing infos: entityId becomes empty and oid gets the
        // placeholder value.
        this.details = new ArrayList<AttributeInfo>(attrInfos.size());
        this.moc = moc;
        this.mocName = mocName;
        this.mark = mark;
        setAttributes(attrList);
        this.state = MoiOpState.NOP;

        this.entityId = "";
        this.oid = OID_DUMMY;
        this.conditionMap = conditionMap;

        constructFieldRelation(attrList, attrInfos);
        fixLteOid();
    }

    /** 
     * Constructor used to create an empty moi record with specified moc and value list.
     * 
     * @param moc the moc
     * @param vals the attribute information
     * @param conditionMap the condition map
     */
    public TableViewRecord(Moc moc, List<String> vals, AttributeCondition conditionMap) {
        // Builds a record straight from the MOC's attribute list; entityId stays unset and mocName
        // comes from the MOC's MML name.
        this.details = new ArrayList<AttributeInfo>(moc.getAttribute().size());
        this.state = MoiOpState.NOP;
        this.oid = OID_DUMMY;
        setAttributes(moc.getAttribute());
        this.conditionMap = conditionMap;

        this.moc = moc;
        this.mocName = moc.getMmlName();

        convert2AttributeInfo(vals);
        fixLteOid();
    }

    /**
     * When the display value of entityMoOpId equals the fixed literal, the oid becomes the built
     * marker, which canModify then handles like a record that is not created yet.
     */
    private void fixLteOid() {
        // LTE site
        if ("4294967295".equals(getDisplayValue("entityMoOpId"))) {
            this.oid = OID_LTE_NEW_BUILT;
        }
    }

    /** 
     * Get entityId 
     * 
     * @return the entityId
     */
    public String getEntityId() {
        return this.entityId;
    }

    /** 
     * Set entityId
     * 
     * @param entityId The entityId to set.
     */
    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    /**
     * Returns the MOC
     * 
     * @return moc
     */
    public Moc getMoc() {
        return this.moc;
    }

    /**
     * Returns mocName
     * 
     * @return the mocName
     */
    public String getMocName() {
        return this.mocName;
    }

    /**
     * set mocName
     * 
     * @param mocName The mocName to set.
     */
    public void setMocName(String mocName) {
        this.mocName = mocName;
    }

    /**
     * Returns the MOC view name
     *
     * @return mocViewName the view name
     */
    public String getMocViewName() {
        return mocViewName;
    }

    /**
     * set mocViewName
     *
     * @param mocViewName The mocViewName to set.
     */
    public void setMocViewName(String mocViewName) {
        this.mocViewName = mocViewName;
    }

    /**
     * Returns oid
     * 
     * @return the oid
     */
    public String getOid() {
        return this.oid;
    }

    /**
     * set oid
     * 
     * @param oid The oid to set.
     */
    public void setOid(String oid) {
        this.oid = oid;
    }

    /** 
     * Get uniqueId
     * @return Returns the uniqueId.
     */
    public double getUniqueId() {
        return this.uniqueId;
    }

    /** 
     * Set uniqueId
     * @param uniqueId The uniqueId to set.
     */
    public void setUniqueId(double uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * Returns the state
     * @return state
     */
    public MoiOpState getState() {
        return this.state;
    }

    /** 
     * Set state
     * @param state The state to set.
     */
    public void setState(MoiOpState state) {
        this.state = state;
    }

    /**
     * 
     * @return the mark
     */
    public MoiMark getMark() {
        return mark;
    }

    /** 
     * Set mark
     * @param mark The mark to set.
     */
    public void setMark(MoiMark mark) {
        this.mark = mark;
    }

    /**
     * Return forceSetNotEditedAttributes
     * 
     * @return List <AttributeInfo>
     */
    public List<AttributeInfo> getForceSetNotEditedList() {
        return forceSetNotEditedList;
    }

    /** 
     * set forceSetNotEditedList
     * 
     * @param forceAttrInfo List<AttributeInfo>
     */
    public void setForceSetNotEditedList(List<AttributeInfo> forceAttrInfo) {
        // A null list is ignored and the previous list is kept; otherwise every current info is
        // checked by name and locked when it appears in the list.
        if (forceAttrInfo == null) {
            return;
        }
        this.forceSetNotEditedList = forceAttrInfo;
        for (AttributeInfo attribute : this.attributeInfos()) {
            this.setForceNotModify(attribute);

        }
    }

    /**
     * The infos are taken as given, so their order must match attrList for the index-based lookups
     * later on. Each info is pointed at this record, and only infos whose name controls other
     * attributes get the shared change listener.
     */
    private void constructFieldRelation(List<Attribute> attrList, List<AttributeInfo> attrInfos) {
        addAll(attrInfos);
        // Condition evaluation runs before the listeners are attached, so applying the initial
        // branches does not fire change events.
        convertAttributeInfo();
        AttributeChangedListener liste = new AttributeChangedListener();
        for (AttributeInfo attrInfo : attrInfos) {
            attrInfo.setRecord(this);
            String name = attrInfo.getName();
            if (conditionMap != null && conditionMap.containsKey(name)) {
                attrInfo.addAttributeChangedListener(liste);
            }
        }
    }

    /** 
     * Set value according to the value and attribute name
     * 
     * @param attrName the attribute name
     * @param value the attribute value
     */
    public void setValue(String attrName, String value) {
        // Only the first info whose name matches exactly (case-sensitive) gets the value; an
        // unknown name does nothing.
        for (AttributeInfo attrInfo : attributeInfos()) {
            if (attrInfo.getName().equals(attrName)) {
                attrInfo.setValue(value);
                return;
            }
        }
    }

    /**
     * 获取AI真实值
     * 
     * @param attrName 属性名
     * @return AI真实值
     */
    public String getTrueValue(String attrName) {
        // Index 0 makes the lookup return the first matching info, so this returns its raw value,
        // or "" when nothing matches.
        AttributeInfo attrInfo = getAttributeInfo(attrName, 0);
        if (attrInfo != null) {
            return attrInfo.getValue();
        }
        return "";
    }

    /** 
     * Get AI显示值
     * 
     * @param name the attribute name
     * @return AI显示值
     */
    public String getDisplayValue(String name) {
        // Uses the case-insensitive lookup below; a missing attribute yields "" rather than null.
        AttributeInfo attrInfo = getAttributeInfo(name);
        if (null != attrInfo) {
            String displayValue = attrInfo.getDispValue();
            return displayValue;
        }
        return "";
    }

    /**
     * 
     * 按照名称查找对应的 AttributeInfo
     * 
     * May return null
     * 
     * @param targetAttrName attribute name
     * @return AttributeInfo
     */
    public AttributeInfo getAttributeInfo(String targetAttrName) {
        // Returns the first info whose attribute name or displayed name matches the target,
        // ignoring case. In uni-style models the MML name is also accepted. Uni style is decided
        // once per call from the model context of the first info's attribute. Null target or empty
        // record gives null.
        if (null == targetAttrName) {
            return null;
        }

        Iterable<AttributeInfo> attrInfos = attributeInfos();
        AttributeInfo first = Iterables.getFirst(attrInfos, null);
        if (null == first) {
            return null;
        }

        boolean uniStyle = false;

        ModelContext modelCtx = CmeAttributes.getModelContext(first.getAttribute());
        if (null != modelCtx) {
            uniStyle = BusinessBundles.isUniStyle(modelCtx.getMatchVersion());
        }

        for (AttributeInfo attrInfo : attrInfos) {
            Attribute attr = attrInfo.getAttribute();
            String attrName = attr.getName();
            String attrDisp = CmeDisplayer.displayAttribute(attr);

            if (targetAttrName.equalsIgnoreCase(attrName) || targetAttrName.equalsIgnoreCase(attrDisp)) {
                return attrInfo;
            }

            // Outside uni style the MML name is never compared, so a target that only equals an
            // MML name gives null here.
            if (!uniStyle) {
                continue;
            }

            // match find by mmlName
            if (targetAttrName.equalsIgnoreCase(attr.getMmlName())) {
                return attrInfo;
            }
        }

        return null;
    }

    /**
     * 
     * 按照名称查找对应的 AttributeInfo
     * 
     * May return null
     * 
     * @param targetAttrName attribute name
     * @param idx the override&alias index
     * @return AttributeInfo
     */
    public AttributeInfo getAttributeInfo(String targetAttrName, int idx) {
        // Same matching rules as the single-argument lookup, but idx is compared with the running
        // position in the info list, which advances for every info. If the match at position idx
        // exists it is returned; otherwise the first match is. Example: target "a" matches infos
        // at positions 1 and 3; idx 3 returns position 3, idx 2 returns position 1.
        if (null == targetAttrName) {
            return null;
        }

        Iterable<AttributeInfo> attrInfos = attributeInfos();
        AttributeInfo first = Iterables.getFirst(attrInfos, null);
        if (null == first) {
            return null;
        }

        boolean uniStyle = false;

        ModelContext modelCtx = CmeAttributes.getModelContext(first.getAttribute());
        if (null != modelCtx) {
            uniStyle = BusinessBundles.isUniStyle(modelCtx.getMatchVersion());
        }

        AttributeInfo rst = null;
        int matchIdx = 0;
        for (AttributeInfo attrInfo : attrInfos) {
            Attribute attr = attrInfo.getAttribute();
            String attrName = attr.getName();
            String attrDisp = CmeDisplayer.displayAttribute(attr);

            if (targetAttrName.equalsIgnoreCase(attrName) || targetAttrName.equalsIgnoreCase(attrDisp)
                    || (uniStyle && targetAttrName.equalsIgnoreCase(attr.getMmlName()))) {
                if (matchIdx == idx) {
                    return attrInfo;
                }
                if (null == rst) {
                    rst = attrInfo;
                }
            }

            matchIdx++;
        }

        return rst;
    }

    /** 
     * Set Attribute'can modify
     * 
     * @param canModified is can modified
     */
    public void setAttributeInfoCanModified(boolean canModified) {
        // Sets the flag on every info without consulting canModify or the forced list; a later
        // convertAttributeInfo recomputes it.
        for (AttributeInfo attrInfo : attributeInfos()) {
            attrInfo.setModifiable(canModified);
        }
    }

    /** 
     * get the edited status of attribute
     * @return the edited status of attribute
     */
    public boolean hasAttibuteChanged() {
        // A record that is not created yet always counts as changed, so getErrorMsg validates all
        // its attributes.
        if (MoiOpState.NOT_YET_CREATED.equals(this.state)) {
            return true;
        }

        for (AttributeInfo attrInfo : attributeInfos()) {
            // Reference attributes joined from other MOCs are skipped, so changes to them never
            // mark the record as changed.
            if (attrInfo.getAttribute() instanceof CmeMocJoins.ReferAttr) {
                continue;
            }

            if (attrInfo.isModified()) {
                return true;
            }

        }
        return false;
    }

    /**
     * 将属性值列表转换为AttributeInfo，不足的属性以空值补齐
     * @param vals 属性值列表
     */
    private void convert2AttributeInfo(List<String> vals) {
        // Values are applied by position: value i goes to attribute i. Attributes beyond the end
        // of vals get an empty value. Example: 5 attributes and 3 values give infos 0 to 2 from
        // the values and infos 3 and 4 empty. A null list builds nothing at all.
        if (null == vals) {
            return;
        }

        for (int index = 0; index < vals.size(); index++) {
            Attribute attr = this.attributes.get(index);
            AttributeInfo ainfo = AttributeInfoUtil.buildAttributeInfo(attr, this, vals.get(index));
            ainfo.setKey(attr.isIsKey());
            ainfo.setNullable(attr.isCanNull());
            ainfo.setModifiable(attr.isCanModify());

            add(ainfo);
        }

        // Starts from the current info count, so padding always continues exactly where the
        // supplied values stopped.
        for (int index = getAttributeInfosSize(); index < this.attributes.size(); index++) {
            Attribute attr = this.attributes.get(index);
            AttributeInfo ainfo = AttributeInfoUtil.buildAttributeInfo(attr, this, "");
            ainfo.setKey(attr.isIsKey());
            ainfo.setNullable(attr.isCanNull());
            ainfo.setModifiable(attr.isCanModify());
            add(ainfo);
        }

        // Applies all condition branches once before listeners exist, then attaches one shared
        // listener to each controlling attribute.
        convertAttributeInfo();

        AttributeChangedListener listener = new AttributeChangedListener();

        for (AttributeInfo info : attributeInfos()) {
            if (conditionMap != null && conditionMap.containsKey(info.getName())) {
                info.addAttributeChangedListener(listener);
            }
        }
    }

    /**
     * 删除某个属性
     * @param name : 要删除的属性名
     */
    public void removeAttribute(String name) {
        // Removes only the first info with that exact name; the attribute definition list is left
        // unchanged.
        for (AttributeInfo attr : attributeInfos()) {
            if (attr.getName().equals(name)) {
                this.details.remove(attr);
                return;
            }
        }
    }

    public List<Tuple.Triple<Integer, String, String>> getErrorMsg() {
        return getErrorMsg(false);
    }

    /**
     * 返回值列表： Triple{属性索引、属性名、错误标识}
     * @param keyOnly : 是否只校验 Key 属性
     * @return 错误列表
     */
    public List<Tuple.Triple<Integer, String, String>> getErrorMsg(boolean keyOnly) {
        // An unchanged, already created record reports no errors without validating anything.
        if (!hasAttibuteChanged()) {
            return Collections.emptyList();
        }

        List<Tuple.Triple<Integer, String, String>> errors = new LinkedList<Tuple.Triple<Integer, String, String>>();

        int index = 0;
        for (AttributeInfo attrInfo : attributeInfos()) {
            // With keyOnly set, non-key infos are skipped; invisible attributes are never
            // validated.
            if (keyOnly && !(attrInfo.isKey())) {
                index++;
                continue;
            }
            if (!attrInfo.getAttribute().isVisible()) {
                continue;
            }

            // checkValidate returns a resource key; a non-empty key is turned into a localized
            // message and paired with the attribute's display name.
            String error = attrInfo.checkValidate();
            if (!Strings.isNullOrEmpty(error)) {
                Tuple.Triple<Integer, String, String> triple = Tuple.of(Integer.valueOf(index),
                        CmeDisplayer.displayAttribute(attrInfo.getAttribute()), Resource.getString(error));
                errors.add(triple);
            }

            index++;
        }

        return errors;
    }

    /**
     * 比较key值是否相等
     * @param another 被比较的记录
     * @return true：相等 false：不等
     */
    public boolean equalsKeyValue(TableViewRecord another) {
        // Needs the same mocName (both null also counts) and the same attribute count. Then each
        // key info's raw value must equal the raw value of the same-named info in the other
        // record. Non-key attributes are ignored.
        if (another == null) {
            return false;
        }

        if (this.mocName == null ? another.mocName != null : !this.mocName.equals(another.mocName)) {
            return false;
        }

        if (this.attributes.size() != another.attributes.size()) {
            return false;
        }

        for (int i = 0, len = this.attributes.size(); i < len; i++) {
            AttributeInfo attributeInfo = getAttributeInfoAt(i);
            if (attributeInfo.isKey()) {
                if (!attributeInfo.getValue().equals(another.getAttributeInfo(attributeInfo.getName()).getValue())) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 比较key值是否相等,空字符串和null判断为相等
     * @param another 被比较的记录
     * @return true：相等 false：不等
     */
    public boolean equalsKeyValueAllowNull(TableViewRecord another) {
        // Compares display values of key attributes only. A key whose display value in the other
        // record is empty is skipped, so an empty key there acts as a wildcard. Example: other has
        // key cellId "", this has "5" → still equal.
        if (another == null) {
            return false;
        }

        if (this.mocName == null ? another.mocName != null : !this.mocName.equals(another.mocName)) {
            return false;
        }

        for (int i = 0, len = this.attributes.size(); i < len; i++) {
            AttributeInfo attribute = getAttributeInfoAt(i);
            if (attribute.isKey()) {
                if (null != another.getDisplayValue(attribute.getName()) // 为null或空时不比较
                        && !another.getDisplayValue(attribute.getName()).equals("")) {
                    // 两个结果不一样，不匹配
                    if (!attribute.getDispValue().equals(another.getDisplayValue(attribute.getName()))) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * before modify, check LTE_ directory key 
     *
     * @param another same Moc object
     * @return equal
     */
    public boolean equalsLteKey(TableViewRecord another) {
        // Only attributes that MocDefine.isLTEKey selects are compared: this record's raw value
        // against the other record's display value for the same name.
        if (another == null) {
            return false;
        }

        if (this.mocName == null ? another.mocName != null : !this.mocName.equals(another.mocName)) {
            return false;
        }

        if (this.attributes.size() != another.attributes.size()) {
            return false;
        }

        for (int i = 0, len = this.attributes.size(); i < len; i++) {
            Attribute attribute = attributes.get(i);
            AttributeInfo attributeInfo = getAttributeInfoAt(i);
            if (MocDefine.isLTEKey(attribute)) {
                if (!attributeInfo.getValue().equals(another.getDisplayValue(attribute.getName()))) {
                    return false;
                }
            }
        }

        return true;
    }

    /** 
     * get all key
     * @return the key attribute
     */
    public List<AttributeInfo> getKeyList() {
        // Returns a new list of key infos in record order; changes to it do not affect the record.
        List<AttributeInfo> keyList = new ArrayList<AttributeInfo>();
        for (AttributeInfo oneAttr : attributeInfos()) {
            if (oneAttr.isKey()) {
                keyList.add(oneAttr);
            }
        }
        return keyList;
    }

    /**
     * 重置状态，如果是新增则改为 CREATED , oid 改成 OID_DUMMY
     * @param isAdd : 是不是进行新增操作 true：新增 false：修改
     */
    public void resetStates(boolean isAdd) {
        // Only an add operation changes anything: state becomes CREATED and oid the placeholder; a
        // modify call leaves both as they are.
        if (isAdd) {
            this.state = MoiOpState.CREATED;
            this.oid = OID_DUMMY;
        }
    }

    /** 
     * Determine whether the key has been completed
     * @return whether the key has been completed
     */
    public boolean isKeyCompleted() {
        // Returns false only when a key attribute that is currently enabled has a null or empty
        // value. Keys disabled by conditions are not required.
        for (AttributeInfo attributeInfo : attributeInfos()) {
            if (attributeInfo.getValue() != null && !attributeInfo.getValue().isEmpty()) {
                continue;
            }
            if (attributeInfo.isKey() && attributeInfo.isEnabled()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断此两条记录是否相等
     * @param that : 被比较的记录
     * @return true：相等 false：不等
     */
    public boolean equalsRecord(TableViewRecord that) {
        // Compares raw values position by position, with null matching only null; mocName, keys
        // and state are not considered.
        List<AttributeInfo> thisAttrInfos = this.details;
        List<AttributeInfo> thatAttrInfos = that.details;
        if (thisAttrInfos.size() != thatAttrInfos.size()) {
            return false;
        }

        for (int i = 0; i < thisAttrInfos.size(); i++) {
            String attrValue1 = thisAttrInfos.get(i).getValue();
            String attrValue2 = thatAttrInfos.get(i).getValue();
            if (attrValue1 == null) {
                if (attrValue2 != null) {
                    return false;
                }
            } else {
                if (!attrValue1.equals(attrValue2)) {
                    return false;
                }
            }
        }

        return true;
    }

    /** 
     * Convert
     */
    public void convertAttributeInfo() {
        // Evaluates every controlling attribute in the order of the condition map, then recomputes
        // modifiability for all infos. Without a condition map or attributes it does nothing, so
        // modifiability is not recomputed either.
        if (this.conditionMap == null) {
            return;
        }

        if (this.attributes == null || this.attributes.isEmpty()) {
            return;
        }

        int length = this.conditionMap.size();
        for (int i = 0; i < length; i++) {
            String name = this.conditionMap.getAttributeNameAt(i);
            AttributeInfo attrInfo = getAttributeInfo(name);
            if (attrInfo != null) {
                convertOneAttribute(name, attrInfo.getValue(), attrInfo.getType());
            }
        }

        // canModify can turn an attribute editable again, so the forced not-editable list is
        // applied afterwards to keep those attributes locked.
        for (AttributeInfo attrMo : attributeInfos()) {
            setAttrCanBeModify(attrMo);

            if (this.forceSetNotEditedList == null || this.forceSetNotEditedList.size() == 0) {
                continue;
            }
            setForceNotModify(attrMo);
        }
    }

    /**
     * 
     * @param attrNames the attributes which have been changed
     */
    public void convertAttributeInfos(List<String> attrNames) {
        // Re-evaluates only the listed controlling attributes and leaves modifiability alone;
        // unknown names are skipped.
        if (this.conditionMap == null) {
            return;
        }

        if (this.attributes == null || this.attributes.isEmpty()) {
            return;
        }

        for (String name : attrNames) {
            AttributeInfo attrInfo = getAttributeInfo(name);
            if (attrInfo != null) {
                convertOneAttribute(name, attrInfo.getValue(), attrInfo.getType());
            }
        }
    }

    /**
     * Used when the changed controller gives no branch: the dependent stays enabled if some branch
     * keyed on a different controller matches that controller's current value. An attribute
     * without a condition counts as matched. A branch naming a missing attribute is logged with a
     * stack trace and ignored.
     */
    private boolean hasOtherMatchedBranch(Attribute attr, AttributeInfo attrInfo, String name) {
        Condition cond = attr.getCondition();
        if (cond == null) {
            return true;
        }
        List<Branch> branchList = cond.getBranch();
        for (Branch branch : branchList) {
            String equalName = branch.getEquals().getAttribute();
            if (equalName.equals(name)) {
                continue;
            }

            final int attrIdx = getAttributeIndex(equalName);
            if (0 > attrIdx) {
                LOGGER.error(
                        MessageFormat.format("BAD condition branch for {0}: equals attribute {1} not existed.", name,
                                equalName),
                        new Throwable());
                continue;
            }

            Attribute parentAtt = getAttributeAt(attrIdx);
            String value = getAttributeInfoAt(attrIdx).getValue();
            if (isMatch(value, branch, parentAtt.getTypeId())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 通过属性名遍历conditionMap来改变原来属性框的显示
     * @param name 属性名
     */
    void fireAttrValueChanged(String name) {
        // Only attributes that control others start a chain. The guard stops nested calls, which
        // can come from values set while the chain is applied.
        if (conditionMap == null) {
            return;
        }

        if (conditionMap.containsKey(name) == false) {
            return;
        }

        if (attrValueChanging) {
            return;
        }

        // 标记开始改变
        attrValueChanging = true;

        // 由于要考虑多层条件约束，所以要从谁触发开始重置，逐步往下走，这里遍历生成一个重置链
        List<String> ctrlList = new ArrayList<String>();
        // Builds the full list of attributes reached from name through the condition map, so
        // dependents of dependents are evaluated after their controllers.
        resetCtrlList(ctrlList, name);

        // 遍历链上的每一个属性
        for (String attrName : ctrlList) {
            // Uses the attribute definition index to address the info, which relies on both lists
            // sharing the same order.
            int attrIndex = CmeAttributes.indexOfAttributeByName(attributes, attrName);
            if (0 > attrIndex) {
                continue;
            }
            AttributeInfo info = getAttributeInfoAt(attrIndex);
            String value = info.getValue();
            convertOneAttribute(attrName, value, info.getType());
        }

        // 标记结束
        attrValueChanging = false;
    }

    /**
     * 重置从谁开始改变的重置链
     * @param ctrlList 重置链
     * @param name 从哪个属性开始改变
     */
    private void resetCtrlList(List<String> ctrlList, String name) {
        // Depth-first walk; the contains check drops duplicates and stops cycles. Example: A
        // controls B, and B controls C and A, so the walk from A gives [A, B, C].
        if (ctrlList.contains(name)) {
            return;
        } else {
            ctrlList.add(name);
        }
        List<AttributeIndex> attrIdxList = conditionMap.get(name);
        if (attrIdxList == null || attrIdxList.isEmpty()) {
            return;
        }
        for (AttributeIndex attrIdx : attrIdxList) {
            Attribute att = attrIdx.getAttribute();
            String attName = att.getName();
            resetCtrlList(ctrlList, attName);
        }
    }

    /**
     * For each attribute controlled by name, picks a branch in this order: an equals branch
     * matching the value, then the condition's default branch. With neither, the attribute is
     * disabled unless another controller's branch matches. A chosen branch enables the attribute
     * and, when it differs from the last applied one, pushes its ranges, items, nullability and
     * default value into the info.
     */
    private void convertOneAttribute(String name, String value, AttributeType sourceType) {
        if (conditionMap == null) {
            return;
        }

        List<AttributeIndex> attrIdxList = conditionMap.get(name);
        if (attrIdxList == null || attrIdxList.size() == 0) {
            return;
        }

        for (AttributeIndex attrIdx : attrIdxList) {
            int idx = attrIdx.getAttrIndex();
            Attribute att = attrIdx.getAttribute();
            AttributeInfo info = getAttributeInfoAt(idx);
            // The cast assumes every info in the record extends AbstractAttributeInfo, which the
            // branch bookkeeping below needs.
            AbstractAttributeInfo attrInfo = (AbstractAttributeInfo) info;
            Branch branch = getEqualsBranch(name, value, att, sourceType);
            if (branch == null) {
                branch = getDefaultBranch(att.getCondition(), name, sourceType);
                if (branch == null) {
                    if (!hasOtherMatchedBranch(att, info, name)) {
                        info.setEnabled(false);
                    }
                    continue;
                }
            }
            // The enabled state from before this step is kept, because an existing record only
            // takes the branch default when the attribute was disabled and empty.
            final boolean lastEnabled = attrInfo.isEnabled();
            attrInfo.setEnabled(true);

            // Branches are compared by identity, so re-evaluating with an unchanged branch leaves
            // any value the user entered untouched.
            if (attrInfo.getLastBranch() == branch) {
                // 条件约束没变, 不作修改
                continue;
            }

            info.setNullable(branch.isCanNull());
            // Each info type takes only its own part of the branch. Empty item or bound lists keep
            // the previous range, while string length traits are always applied, even when null.
            if (info instanceof EnumInfo) {
                EnumInfo enumInfo = (EnumInfo) info;
                if (enumInfo.getType() == AttributeType.ENUM) {
                    List<EnumItem> itemList = branch.getEnumItem();
                    if (itemList != null && itemList.size() > 0) {
                        enumInfo.setEnumItems(itemList);
                    }
                } else if (enumInfo.getType() == AttributeType.MULTI_ENUM) {
                    List<MultiEnumItem> itemList = branch.getMultiEnumItem();
                    if (itemList != null && itemList.size() > 0) {
                        enumInfo.setMultiItems(itemList);
                    }
                }
            } else if (info instanceof AbstractIntegerInfo) {
                AbstractIntegerInfo integerInfo = (AbstractIntegerInfo) info;
                List<BoundType> boundTypeList = branch.getNumBoundTrait();
                if (boundTypeList != null && boundTypeList.size() > 0) {
                    integerInfo.setRange(boundTypeList);
                }
            } else if (info instanceof BitmapInfo) {
                BitmapInfo bitMapInfo = (BitmapInfo) info;
                List<BitEnumItem> itemList = branch.getBitEnumItem();
                if (itemList != null && itemList.size() > 0) {
                    bitMapInfo.setBitEnumList(itemList);
                }
            } else if (info instanceof DoubleInfo) {
                DoubleInfo doubleInfo = (DoubleInfo) info;
                List<DoubleBoundType> typeList = branch.getDoubleBoundTrait();
                if (typeList != null && typeList.size() > 0) {
                    doubleInfo.setRange(typeList);
                }
            } else if (info instanceof BasicStringInfo) {
                BasicStringInfo strInfo = (BasicStringInfo) info;
                strInfo.setRange(branch.getStringLenTrait());
            }

            String curValue = attrInfo.getValue();
            Object contextVal = attrInfo.getClientProperty(AttributeTag.CONTEXT_VALUE);

            // First application of a branch: a new record replaces an empty or out-of-range value
            // with the context value, or else the branch default, falling back to empty. An
            // existing record only fills an empty, previously disabled attribute with the branch
            // default.
            if (null == attrInfo.getLastBranch()) {
                if (MoiOpState.NOT_YET_CREATED.equals(state)) {
                    if (Strings.isNullOrEmpty(curValue) || (!attrInfo.bValidValueRange(curValue))) {
                        setValueProperly(attrInfo,
                                null == contextVal ? branch.getDefaultValue() : String.valueOf(contextVal), "");
                    }
                } else if (!lastEnabled && Strings.isNullOrEmpty(curValue)) {
                    setValueProperly(attrInfo, branch.getDefaultValue(), "");
                }
            } else {
                // Switching to another branch: a context value wins over the branch default, and
                // with neither the current value is kept only if it fits the new range, otherwise
                // cleared.
                if (null != contextVal) {
                    setValueProperly(attrInfo, String.valueOf(contextVal));
                } else if (null != branch.getDefaultValue()) {
                    setValueProperly(attrInfo, branch.getDefaultValue());
                } else {
                    setValueProperly(attrInfo, curValue, "");
                }
            }

            // A required attribute that is locked but shows no value is unlocked, so the user can
            // enter a value the branch does not allow to stay empty.
            if (!info.isModifiable() && !branch.isCanNull() && info.getDispValue().trim().isEmpty()) {
                info.setModifiable(true);
            }

            attrInfo.setLastBranch(branch);
        }
    }

    /**
     * Tries candidates in order: an empty or null candidate clears the value and stops, and the
     * first candidate within the info's valid range is set. If every candidate is out of range the
     * value is left unchanged. Example: ("70", "") with "70" out of range ends by setting "".
     */
    private void setValueProperly(AbstractAttributeInfo attrInfo, String... candidates) {
        for (String candi : candidates) {
            candi = Strings.nullToEmpty(candi);
            if (candi.isEmpty()) {
                attrInfo.setValue("");
                return;
            }

            if (attrInfo.bValidValueRange(candi)) {
                attrInfo.setValue(candi);
                return;
            }
        }
    }

    /**
     * Returns the condition's default branch, or null when there is no condition or no default;
     * the other arguments do not affect the result.
     */
    private Branch getDefaultBranch(Condition cond, String name, AttributeType sourceType) {
        if (cond == null) {
            return null;
        }
        Branch defaultBranch = cond.getDefaultBranch();
        if (defaultBranch == null) {
            return null;
        }
        return defaultBranch;
    }

    /**
     * Goes through the branches in list order and returns the first one that applies. A branch
     * keyed on another attribute is checked against that attribute's current value in this record,
     * sub-branches included. A branch keyed on name is checked against the given value with
     * isMatch. Null entries are skipped.
     */
    private Branch getEqualsBranch(String name, String value, Attribute attr, AttributeType sourceType) {
        Condition cond = attr.getCondition();
        if (cond == null) {
            return null;
        }

        List<Branch> branchList = cond.getBranch();
        if (branchList == null || branchList.size() == 0) {
            return null;
        }

        for (int i = 0; i < branchList.size(); i++) {
            Branch branch = branchList.get(i);
            if (branch == null) {
                continue;
            }
            if (!branch.getEquals().getAttribute().equals(name)) {
                if (checkBranch(branch)) {
                    return branch;
                } else {
                    continue;
                }
            }
            if (isMatch(value, branch, sourceType)) {
                return branch;
            }
        }

        return null;
    }

    /**
     * Looks up the branch's equals attribute in this record and checks its current value. Every
     * sub-branch must also pass, recursively, so nested conditions are combined with AND here. An
     * unknown attribute name means no match.
     */
    private boolean checkBranch(Branch branch) {
        boolean matched;
        String name = branch.getEquals().getAttribute();
        int idx = CmeAttributes.indexOfAttributeByName(attributes, name);
        if (0 > idx) {
            return false;
        }

        AttributeInfo info = getAttributeInfoAt(idx);
        String value = info.getValue();
        matched = checkIfBranchMatch(value, branch, info.getType());
        if (!matched) {
            return false;
        }
        Condition subCond = branch.getCondition();
        if (subCond != null) {
            List<Branch> subBranchLst = subCond.getBranch();
            for (Branch subBranch : subBranchLst) {
                matched = checkBranch(subBranch);
                if (!matched) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 判断属性值是否满足条件的分支
     * @param value 要判断的属性值
     * @param branch  条件的分支
     * @return 是否满足
     */
    public boolean isMatch(String value, Branch branch, AttributeType sourceType) {
        // The branch matches when the value satisfies it and its sub-condition, evaluated by
        // checkSubCondtion, holds too.
        boolean matched;
        matched = checkIfBranchMatch(value, branch, sourceType);
        if (matched) {
            matched = checkSubCondtion(branch);
            if (matched) {
                return true;
            }
        }

        return false;
    }

    /**
     * if the attribute value is matched the branch?
     * @param value : attribute value
     * @param branch : special branch
     * @return true or false
     */
    private boolean checkIfBranchMatch(String value, Branch branch, AttributeType sourceType) {
        // ENUM sources match by item name or by the decimal form of the item's value: an item
        // named "ON" with value 1 matches "ON" or "1". Every other type is treated as numeric and
        // matched against inclusive bounds: [10, 20] matches "10", "15" and "20".
        if (null == branch || null == branch.getEquals()) {
            return false;
        }

        SingleCondition cond = branch.getEquals();
        if (AttributeType.ENUM.equals(sourceType)) {
            for (EnumItem enumItem : cond.getEnumItem()) {
                long longVal = enumItem.getValue();
                String strVal = enumItem.getName();
                if (strVal.equals(value) || Long.toString(longVal).equals(value)) {
                    return true;
                }
            }

            return false;
        }

        // [NumBoundTrait]
        if (null == value || value.trim().isEmpty()) {
            return false;
        }

        long numAttrVal = StringFunctors.toLong().apply(value);
        for (BoundType numBound : cond.getNumBoundTrait()) {
            if (null == numBound) {
                continue;
            }

            if (numBound.getMin() <= numAttrVal && numBound.getMax() >= numAttrVal) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断某属性值的子条件是否与某一个分支符合
     * @param branch 要判断的分支
     * @return 是否满足
     */
    private boolean checkSubCondtion(Branch branch) {
        // Holds when there is no sub-condition or no sub-branches. Otherwise at least one
        // sub-branch must match its attribute's current value, recursively, so unlike checkBranch
        // the sub-branches are combined with OR. Missing attributes are logged and skipped.
        if (branch == null) {
            return true;
        }

        Condition cond = branch.getCondition();
        if (cond == null) {
            return true;
        }

        List<Branch> branchList = cond.getBranch();
        if (branchList == null || branchList.size() == 0) {
            return true;
        }

        for (Branch bran : branchList) {
            String attrName = bran.getEquals().getAttribute();

            int idx = getAttributeIndex(attrName);
            if (0 > idx) {
                LOGGER.error(MessageFormat.format("BAD condition branch: equals attribute {0} not existed.", attrName),
                        new Throwable());
                continue;
            }
            String value = getAttributeInfoAt(idx).getValue();
            Attribute attr = getAttributeAt(idx);

            if (checkIfBranchMatch(value, bran, attr.getTypeId())) {
                boolean matched = checkSubCondtion(bran);
                if (matched) {
                    return true;
                }
            }
        }

        return false;
    }

    /** 
     * Returns attribute value collection
     * 
     * @return attribute value list
     */
    public String[] getAllStrValues() {
        // Raw values in info order; the array length follows the info count, not the attribute
        // count.
        String[] values = new String[getAttributeInfosSize()];
        for (int i = 0; i < values.length; i++) {
            values[i] = getAttributeInfoAt(i).getValue();
        }
        return values;
    }

    /** 
     * Clone a method to return a copy of the object
     * 
     * @return a copy of this object
     * @see Object#clone()
     */
    @Override
    public TableViewRecord clone() {
        try {
            // super.clone copies fields shallowly, so the attribute list, condition map and forced
            // list stay shared with the original. Only the info list is rebuilt, with each cloned
            // info pointed at the copy so its listeners and lookups act on the copy.
            TableViewRecord tvrd = (TableViewRecord) super.clone();
            tvrd.details = Lists.newArrayListWithCapacity(getAttributeInfosSize());
            for (AttributeInfo info : attributeInfos()) {
                AttributeInfo cloneInfo = info.clone();
                cloneInfo.setRecord(tvrd);
                tvrd.add(cloneInfo);
            }
            return tvrd;
        } catch (Exception ex) {
            LOGGER.debug("Failed to clone TableViewRecord.", ex);
            // The catch covers failures from info.clone as well; it logs at debug level and then
            // fails hard instead of returning a partial copy.
            throw new AssertionError("Failed to clone TableViewRecord.");
        }
    }

    /** 
     * Set conditionMap
     * 
     * @param conditionMap the conditionMap to set
     */
    public void setConditionMap(AttributeCondition conditionMap) {
        // Only replaces the map; already attached listeners and applied branches stay until the
        // condition logic is run again.
        this.conditionMap = conditionMap;
    }

    /** 
     * Whether every given attribute matches this record by display value or by value
     * @param attrInfos the attributes to match
     * @return true if all attributes match
     */
    public boolean isMatchAttributes(List<AttributeInfo> attrInfos) {
        // An attribute counts as matching when either its display value or its raw value equals
        // this record's info of the same name; every given attribute must match.
        for (AttributeInfo attribute : attrInfos) {
            String attrName = attribute.getAttribute().getName();
            String attrValue = attribute.getDispValue();
            String value = attribute.getValue();

            if (!getAttributeInfo(attrName).getDispValue().equals(attrValue)
                    && !getAttributeInfo(attrName).getValue().equals(value)) {
                return false;
            }
        }

        return true;
    }

    /** 
     * find the index of attribute name
     * 
     * @param attrName the attribute name
     * @return the index of attribute name
     */
    public int getAttributeIndex(String attrName) {
        // Unlike getAttributeInfo this is an exact, case-sensitive match on the name, MML name or
        // NE name, checked in that order per attribute; the first attribute hit wins, and -1 means
        // no match or a blank name.
        if (attributes == null || attributes.isEmpty()) {
            return -1;
        }
        if (attrName == null || attrName.equals("")) {
            return -1;
        }
        for (int i = 0; i < attributes.size(); i++) {
            Attribute attr = attributes.get(i);
            if (attr == null) {
                continue;
            }
            String name = attr.getName();
            String mmlName = attr.getMmlName();
            String neName = attr.getNeName();
            if (name != null && name.equals(attrName)) {
                return i;
            }
            if (mmlName != null && mmlName.equals(attrName)) {
                return i;
            }
            if (neName != null && neName.equals(attrName)) {
                return i;
            }
        }
        return -1;
    }

    /** 
     * find the Attribute of attribute name
     * 
     * @param attrName the attribute name
     * @return the Attribute of attribute name
     */
    public Attribute getAttribute(String attrName) {
        int index = getAttributeIndex(attrName);
        if (index == -1) {
            return null;
        }
        return getAttributeAt(index);
    }

    /** 
     * find the Attribute of index
     * 
     * @param index the index
     * @return the Attribute of the index
     */
    public Attribute getAttributeAt(int index) {
        // Returns null for -1 or any index past the end; other negative values are passed to the
        // list unchanged.
        if (attributes == null || attributes.isEmpty()) {
            return null;
        }
        if (index == -1 || index >= attributes.size()) {
            return null;
        }
        return attributes.get(index);
    }

    /**
     * 给AttributeInfo设置属性监听器
     */
    public void setPropertyChangeListener() {
        // Attaches the listener by position, pairing attribute i with info i, so both lists must
        // be in the same order; controlling attributes only.
        if (getAttributeInfosSize() == 0) {
            return;
        }

        if (conditionMap == null || conditionMap.size() == 0) {
            return;
        }

        AttributeChangedListener listener = new AttributeChangedListener();
        for (int i = 0; i < this.attributes.size(); i++) {
            Attribute attr = this.attributes.get(i);
            AttributeInfo info = getAttributeInfoAt(i);
            if (conditionMap.containsKey(attr.getName())) {
                info.addAttributeChangedListener(listener);
            }
        }
    }

    /**
     * Refresh the initial value of every attribute info
     * 
     */
    public void refreshRecord() {
        // Delegates to each info so its current value becomes the new initial value.
        for (AttributeInfo attrInfo : attributeInfos()) {
            attrInfo.refreshInitValue();
        }
    }

    /**
     * Refresh the property of record, such as can modify or enabled.
     * It prepared for the unknown order of the attributes field
     * 
     */
    public void refreshRecordStatus() {
        // Infos refresh their own status first; the condition pass then reapplies branch enabling
        // and the modifiability rules on top.
        for (AttributeInfo attrInfo : attributeInfos()) {
            attrInfo.refreshStatus();
        }
        convertAttributeInfo();
    }

    /**
     * Decides editability in layers. Reference attributes are never editable, and read-only
     * attributes from the business bundle never either. When the MOC is not set, its name is
     * resolved only if no view name is set. Records with an oid also apply the bundle's
     * unmodifiable list and the fixed ENODEB/eNodeB ENBTYPE rule. Existing records then follow the
     * attribute's own flag, and new or built records are editable.
     */
    private boolean canModify(Attribute attr) {
        if (attr instanceof CmeMocJoins.ReferAttr) {
            return false;
        }

        BusinessBundle businessBundle = null;
        String theMocName = null;

        ModelContext modelCtx = CmeAttributes.getModelContext(attr);
        if (null != modelCtx) {
            businessBundle = BusinessBundles.of(modelCtx.getMatchVersion());

            if (null != moc) {
                theMocName = moc.getName();
            } else {
                ModelAspect mocDefine = BusinessBundles.getModelAspect(modelCtx);
                if (Strings.isNullOrEmpty(mocViewName)) {
                    MocBrief mocBrief = mocDefine.findMocBriefByArbitraryName(mocName);
                    if (null != mocBrief) {
                        theMocName = mocBrief.getName();
                    }
                }
            }

            if (null != theMocName) {
                // check read-only attribute
                boolean readonly = businessBundle.isReadOnly(theMocName, attr.getName());
                if (readonly) {
                    return false;
                }
            }
        }

        // Duty checks apply only once the record carries an oid; records built from defaults skip
        // them.
        if (!this.oid.isEmpty()) {
            // MOC duty checking
            if (null != businessBundle && null != theMocName) {
                boolean unmodifiable = businessBundle.isUnmodifiable(theMocName, attr.getName());
                if (unmodifiable) {
                    return false;
                }
            }

            if (("ENODEB".equals(mocName) || "eNodeB".equals(mocName)) // ENODEB,ENBTYPE
                    && "ENBTYPE".equals(attr.getMmlName())) {
                return false;
            }
        }

        // Only records that exist on the element defer to the model's canModify flag; new, built
        // or not-yet-created records return true here.
        if (!this.oid.equals(OID_NOT_YET_CREATED) && !this.oid.equals(OID_LTE_NEW_BUILT)
                && this.state != MoiOpState.NOT_YET_CREATED) {
            return attr.isCanModify();
        }

        return true;
    }

    /**
     * Determine if is new NE data
     * @return true: new NE data
     */
    private boolean bNewNEData() {
        // Records not yet created return true. Otherwise entityId must split on commas into
        // exactly two parts, or the result is true. The result is false only when the first part,
        // without its first character, parses to -1. Parse failures are logged and also give true.
        if (this.state != MoiOpState.NOT_YET_CREATED) {
            try {
                String[] ids = this.entityId.split(",");
                if (ids.length != 2) {
                    return true;
                }

                return Integer.parseInt(ids[0].substring(1)) != -1;
            } catch (Exception e) {
                LOGGER.debug(e.getMessage(), e);
            }
        }

        return true;
    }

    /**
     * Overwrites the flag every time, which is why convertAttributeInfo reapplies the forced list
     * afterwards.
     */
    private void setAttrCanBeModify(AttributeInfo attrInfo) {
        attrInfo.setModifiable(canModify(attrInfo.getAttribute()));
    }

    /**
     * Only ever sets the flag to false; names are compared exactly with the attribute names in the
     * forced list.
     */
    private void setForceNotModify(AttributeInfo attrInfo) {
        String attributeName = attrInfo.getName();
        for (int i = 0; i < this.forceSetNotEditedList.size(); i++) {
            AttributeInfo attributeInfo = this.forceSetNotEditedList.get(i);
            String notEditedAttributeName = attributeInfo.getAttribute().getName();
            if (attributeName.equals(notEditedAttributeName)) {
                attrInfo.setModifiable(false);
            }
        }
    }

    /**
     * Returns the internal list itself, so callers see later changes.
     */
    public Iterable<Attribute> attributes() {
        return this.attributes;
    }

    /**
     * Returns the live info list; modifying the record while iterating it, for example through
     * removeAttribute, would break the iteration.
     */
    public Iterable<AttributeInfo> attributeInfos() {
        return this.details;
    }

    /**
     * Appends without linking the info to this record or attaching listeners; constructors and
     * clone do that themselves.
     */
    public boolean add(AttributeInfo attributeInfo) {
        return this.details.add(attributeInfo);
    }

    public boolean addAll(Collection<? extends AttributeInfo> details) {
        return this.details.addAll(details);
    }

    public int getAttributeInfosSize() {
        return this.details.size();
    }

    public AttributeInfo getAttributeInfoAt(int index) {
        return this.details.get(index);
    }

    public boolean isEmpty() {
        return this.details.isEmpty();
    }

    /** 
     * set attributes
     * 
     * @param attributes the attribute list to set
     */
    private void setAttributes(List<Attribute> attributes) {
        // Copies the given list so later changes by the caller do not shift indexes here; null
        // becomes an empty list, which makes condition processing a no-op.
        this.attributes = Lists.newArrayList();
        if (attributes != null) {
            this.attributes = Lists.newArrayList(attributes);
        }
    }

    @Override
    public String toString() {
        // Shows only the infos, not the MOC, oid or state.
        return this.details.toString();
    }

}
