/*
 * Turns a row of raw strings into a TableViewRecord and derives the dependency structure between
 * attributes. Each value is paired with the attribute at the same position. buildAttributeInfo
 * looks up that attribute's type in setterMap to pick the AttrValueProcessEngine constant that
 * constructs the typed info, then copies the key and nullable flags from the attribute.
 * convertMocAttribute walks each attribute's condition tree into an AttributeCondition, the same
 * kind of object the record constructor receives.
 */
package com.beldatra.omc.cme.general.core;

import com.google.common.base.Function;
import com.google.common.collect.Maps;
import com.beldatra.omc.cme.general.agg.collect.Tuple;
import com.beldatra.omc.cme.general.agg.collect.Tuple.Triple;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.AttributeType;
import com.beldatra.omc.cme.general.core.moc.Branch;
import com.beldatra.omc.cme.general.core.moc.Condition;
import com.beldatra.omc.cme.general.core.moc.Moc;
import com.beldatra.omc.cme.general.core.moc.SingleCondition;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 将网管查询到的结果转换成TableViewRecord
 *
 *
 */
public class AttributeInfoUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(AttributeInfoUtil.class);

    /**
     * Several types share a builder: DATE_TIME uses DATEINFO, PASSWORD and LIST use STRINGINFO,
     * and BYTE and SHORT use INTEGERINFO. A type with no entry makes buildAttributeInfo log a
     * warning and return null.
     */
    private static EnumMap<AttributeType, Function<Triple<Attribute, TableViewRecord, String>, AttributeInfo>> setterMap =
            Maps.newEnumMap(AttributeType.class);

    static {
        setterMap.put(AttributeType.ENUM, AttrValueProcessEngine.ENUMINFO);
        setterMap.put(AttributeType.MULTI_ENUM, AttrValueProcessEngine.MULTIENUMINFO);
        setterMap.put(AttributeType.BITMAP, AttrValueProcessEngine.BITMAPINFO);
        setterMap.put(AttributeType.DOUBLE, AttrValueProcessEngine.DOUBLEINFO);
        setterMap.put(AttributeType.IPV_4, AttrValueProcessEngine.IPV4INFO);
        setterMap.put(AttributeType.TIME, AttrValueProcessEngine.TIMEINFO);
        setterMap.put(AttributeType.ATM, AttrValueProcessEngine.ATMINFO);
        setterMap.put(AttributeType.DATE, AttrValueProcessEngine.DATEINFO);
        setterMap.put(AttributeType.DATE_TIME, AttrValueProcessEngine.DATEINFO);
        setterMap.put(AttributeType.IPV_6, AttrValueProcessEngine.IPV6INFO);
        setterMap.put(AttributeType.MAC, AttrValueProcessEngine.MACINFO);
        setterMap.put(AttributeType.STRING, AttrValueProcessEngine.STRINGINFO);
        setterMap.put(AttributeType.PASSWORD, AttrValueProcessEngine.STRINGINFO);
        setterMap.put(AttributeType.LIST, AttrValueProcessEngine.STRINGINFO);
        setterMap.put(AttributeType.INTEGER,AttrValueProcessEngine.INTEGERINFO);
        setterMap.put(AttributeType.BYTE,AttrValueProcessEngine.INTEGERINFO);
        setterMap.put(AttributeType.SHORT,AttrValueProcessEngine.INTEGERINFO);
        setterMap.put(AttributeType.U_INTEGER,AttrValueProcessEngine.UNSIGNEDNUMERICINFO);
        setterMap.put(AttributeType.U_SHORT,AttrValueProcessEngine.UNSIGNEDNUMERICINFO);
        setterMap.put(AttributeType.U_BYTE,AttrValueProcessEngine.UNSIGNEDNUMERICINFO);

    }


    /**
     * 将数据值转换成 TableViewRecord
     *
     * @param values
     * @param attributes
     * @param record     待初始化的record,若没有特殊要求，传入null即可
     * @return
     */
    public static TableViewRecord transferResultTorecord(final String[] values, final List<Attribute> attributes,
                                                         TableViewRecord record, AttributeCondition conditionMap) {
        // Empty input returns the given record untouched, which is null when the caller passed
        // none.
        if (values == null || values.length == 0) {
            return record;
        }
        if (attributes == null || attributes.isEmpty()) {
            return record;
        }

        // Without a caller record, a blank one is created with NOP state and no Moc, carrying the
        // attribute list and the condition map.
        if (record == null) {
            record = new TableViewRecord("", MoiOpState.NOP, "", (Moc) null, "", attributes, conditionMap);
        }

        int attrLength = attributes.size();
        int valueLength = values.length;

        // Values and attributes are matched by index, and the loop stops at the shorter list, so
        // values beyond the attribute count are dropped.
        for (int i = 0; i < attrLength && i < valueLength; i++) {
            Attribute attr = attributes.get(i);
            AttributeInfo info = buildAttributeInfo(attr, record, values[i]);
            record.add(info);

        }

        // 避免反馈数据中无某些属性的值,所以补全丢失的AttributeInfo
        for (int padding = record.getAttributeInfosSize(); padding < attributes.size(); padding++) {
            // Padding resumes at the record's current info count. With 5 attributes and a count of
            // 3, indexes 3 and 4 get infos built from an empty string.
            Attribute attr = attributes.get(padding);
            AttributeInfo info = buildAttributeInfo(attr, record, "");
            record.add(info);

        }

        record.convertAttributeInfo();
        return record;
    }


    /**
     * 根据字段值和不同的属性类型创建属性
     *
     * @param attr
     * @param value
     * @return
     */
    public static AttributeInfo buildAttributeInfo(final Attribute attr, final String value) {
        // Builds without an owning record, so the engine constant receives null as the record.
        return buildAttributeInfo(attr, null, value);
    }

    /**
     * 根据字段值和不同的属性类型创建属性
     *
     * @param attr
     * @param record
     * @param value
     * @return
     */
    public static AttributeInfo buildAttributeInfo(final Attribute attr, final TableViewRecord record,
                                                   final String value) {
        AttributeType type = attr.getTypeId();
        Function<Triple<Attribute, TableViewRecord, String>, AttributeInfo> function = setterMap.get(type);
        if (function == null) {
            LOGGER.warn("unsupported attribute type: {}", type);
            return null;
        }
        AttributeInfo info = function.apply(Tuple.of(attr, record, value));
        // Key and nullable are set here after the engine constant has built the info, so they come
        // from the attribute metadata for every mapped type.
        if (info != null) {
            info.setKey(attr.isIsKey());
            info.setNullable(attr.isCanNull());
        }
        return info;
    }


    /**
     * 将元信息中的属性列表  转为属性关系
     *
     * @param attrList
     * @return
     */
    public static AttributeCondition convertMocAttribute(final List<Attribute> attrList) {
        // A null or empty list returns a condition without calling compositorAttr, so its size is
        // 0.
        AttributeCondition attrCond = new AttributeCondition();

        if (attrList == null || attrList.size() == 0) {
            return attrCond;
        }

        // 构建层级关系
        int size = attrList.size();
        // The loop index i is recorded in each AttributeIndex as the attribute's position in
        // attrList.
        for (int i = 0; i < size; i++) {
            Attribute attr = attrList.get(i);
            Condition condition = attr.getCondition();
            if (condition != null) {
                List<Branch> branchList = condition.getBranch();
                if (branchList == null || branchList.size() == 0) {
                    continue;
                }
                for (Branch branch : branchList) {
                    buildAttrRelation(branch, attr, i, attrCond);
                }
            }
        }

        // Ordering runs once, after every relation is registered, because compositorAttr reads the
        // complete key set.
        attrCond.compositorAttr(attrList);

        return attrCond;
    }

    // 递归转化为层级关系，复杂关系， 复杂紧凑
    private static void buildAttrRelation(final Branch branch, final Attribute attr, final int index,
                                          final AttributeCondition attrCond) {
        if (branch == null) {
            return;
        }

        // 有嵌套结构
        Condition cond = branch.getCondition();
        // Nested branches are handled first, so an attribute is registered under every attribute
        // tested along the path. A branch testing MODE that contains one testing TYPE adds the
        // attribute under both TYPE and MODE.
        if (cond != null) {
            List<Branch> branchList = cond.getBranch();
            for (Branch bran : branchList) {
                buildAttrRelation(bran, attr, index, attrCond);
            }
        }

        SingleCondition singleCondition = branch.getEquals();
        String attrName = singleCondition.getAttribute();
        // An existing key may map to null, in which case a fresh list is created; that is why put
        // is repeated below.
        if (attrCond.containsKey(attrName)) {
            List<AttributeIndex> ansList = attrCond.get(attrName);
            if (ansList == null) {
                ansList = new ArrayList<AttributeIndex>();
            }
            AttributeIndex attrIdx = new AttributeIndex(attr, index);
            // The same attribute at the same position, reached through several branches, is listed
            // once, because AttributeIndex equality compares index and name.
            if (ansList.contains(attrIdx)) {
                return;
            }
            ansList.add(attrIdx);
            attrCond.put(attrName, ansList);
        } else {
            List<AttributeIndex> ansList = new ArrayList<AttributeIndex>();
            ansList.add(new AttributeIndex(attr, index));
            attrCond.put(attrName, ansList);
        }

    }

}
