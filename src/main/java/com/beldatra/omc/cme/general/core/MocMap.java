/*
 * Builds a case-insensitive lookup of MOCs read from the model aspect, and turns view definitions
 * into MOCs. The constructor runs initialize, which fills the mocs list and mocMap, so getMoc
 * works as soon as the object exists. convertMocView2Moc takes a view's names from a referenced
 * MOC or a statistics attribute, then gathers its attributes. It gets them through
 * convertElement2AttributeList, which clones each referenced attribute and passes it to
 * redefineAttribute, and that in turn replaces bounds and condition.
 */
package com.beldatra.omc.cme.general.core;

import com.google.common.collect.Maps;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.AttributeElement;
import com.beldatra.omc.cme.general.core.moc.AttributeRedefine;
import com.beldatra.omc.cme.general.core.moc.AttributeRedefineBounds;
import com.beldatra.omc.cme.general.core.moc.AttributeRedefineCondition;
import com.beldatra.omc.cme.general.core.moc.BitEnumItem;
import com.beldatra.omc.cme.general.core.moc.BoundType;
import com.beldatra.omc.cme.general.core.moc.CmeMoc;
import com.beldatra.omc.cme.general.core.moc.CmeModelObjectFactory;
import com.beldatra.omc.cme.general.core.moc.Condition;
import com.beldatra.omc.cme.general.core.moc.DateTimeBound;
import com.beldatra.omc.cme.general.core.moc.DoubleBoundType;
import com.beldatra.omc.cme.general.core.moc.EnumItem;
import com.beldatra.omc.cme.general.core.moc.Moc;
import com.beldatra.omc.cme.general.core.moc.MocElement;
import com.beldatra.omc.cme.general.core.moc.MocView;
import com.beldatra.omc.cme.general.core.moc.Mocs;
import com.beldatra.omc.cme.general.core.moc.MultiEnumItem;
import com.beldatra.omc.cme.general.core.moc.ViewElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * MOC的Map。
 * 
 */
public class MocMap {

  /**
   * Used only at debug level, for exceptions swallowed during name resolution and for view
   * attributes that could not be found.
   */
  private static final Logger LOGGER = LoggerFactory.getLogger(MocMap.class);

  private ModelAspect modelAspect;

  public MocMap(ModelAspect modelAspect) {
    this.modelAspect = modelAspect;
    // Must run in the constructor because getMoc and getMocs read mocs and mocMap, which stay null
    // until initialize fills them.
    initialize();
  }

  public ModelAspect getModelAspect() {
    return modelAspect;
  }

  /**
   * Holds every MOC from the supplier, including those left out of mocMap because a name was
   * missing.
   */
  private List<Moc> mocs;

  public Iterable<Moc> getMocs() {
    return mocs;
  }

  /**
   * One MOC can sit under up to three keys: its name, NE name and MML name, each upper-cased with
   * Locale.US and trimmed.
   */
  private Map<String, Moc> mocMap;

  /**
   * 查找MOC（名称不区分大小写）
   * 
   * @param name 名称、网元名称或MML名称
   * @return 对应的MOC，找不到时为null
   */
  public Moc getMoc(String name) {
    // The query is normalized the same way as the keys, so " cell " finds the key "CELL"; a null
    // name throws NullPointerException.
    return mocMap.get(name.toUpperCase(Locale.US).trim());
  }

  /**
   * 根据视图获取MOC
   * 
   * @param mocView 视图
   * @param viewName 视图名称
   * @return 由视图转换得到的MOC
   */
  private Moc convertMocView2Moc(MocView mocView, String viewName) {
    // Names start as the view's own and are replaced only if resolution below succeeds.
    CmeMoc moc = new CmeMoc();
    moc.setViewName(mocView.getName());
    String name = mocView.getName();
    String neName = mocView.getNeName();
    String mmlName = mocView.getMmlName();
    String dispName = mocView.getDispName();
    // A view with no elements keeps its own names and is never marked as a multi-MOC view.
    if (mocView.getElements().size() > 0) {
      // Each break resolveNames leaves the names chosen so far when the element at the expected
      // position has the wrong type; the multi-view flag below is still set.
      resolveNames: {
        try {
          String mocName = "";
          // Under these two view prefixes the relevant element is at index 1, except for the
          // eNodeB views, which use index 0.
          if (viewName.startsWith("panorama.browser.eran")
              || viewName.startsWith("panorama.browser.enodeb")) {
            // Statistics views copy their names from an Attribute element instead of a referenced
            // MOC.
            if (viewName.contains(".statistics.")) {
              // If a non-eNodeB statistics view has a single element, the names below come from
              // this fresh factory attribute.
              Attribute statisticsObj = new CmeModelObjectFactory().createAttribute();
              if (viewName.equals("panorama.browser.eran.equipment.statistics.eNodeB")) {
                Object first = mocView.getElements().get(0);
                if (first instanceof Attribute)
                  statisticsObj = (Attribute) first;
                else
                  break resolveNames;
              } else {
                if (mocView.getElements().size() > 1) {
                  Object second = mocView.getElements().get(1);
                  if (second instanceof Attribute)
                    statisticsObj = (Attribute) second;
                  else
                    break resolveNames;
                }
              }
              // These replace the view's names even when the view had set them.
              name = statisticsObj.getName();
              neName = statisticsObj.getNeName();
              mmlName = statisticsObj.getMmlName();
              dispName = statisticsObj.getDispName();
            } else {
              if (viewName.equals("panorama.browser.eran.equipment.browser.eNodeB")) {
                Object first = mocView.getElements().get(0);
                if (first instanceof MocElement)
                  mocName = ((MocElement) first).getRef();
                else
                  break resolveNames;
              } else {
                if (mocView.getElements().size() > 1) {
                  Object second = mocView.getElements().get(1);
                  if (second instanceof MocElement)
                    mocName = ((MocElement) second).getRef();
                  else
                    break resolveNames;
                }
              }
            }
          } else {
            // Views outside the two prefixes always take the MOC reference from the first element.
            Object first = mocView.getElements().get(0);
            if (first instanceof MocElement)
              mocName = ((MocElement) first).getRef();
            else
              break resolveNames;
          }
          // A MOC that is found replaces the names; an unknown reference leaves them as they are.
          Moc mocRef = getMoc(mocName);
          if (mocRef != null) {
            name = mocRef.getName();
            neName = mocRef.getNeName();
            mmlName = mocRef.getMmlName();
            // 视图显示命名优先
            if (null == dispName) {
              // Filled in only when the view gave no display name.
              dispName = CmeDisplayer.displayMoc(mocRef);
            }
          }
        } catch (Exception e) {
          // Any exception is logged and the names reached so far are kept; for example, a null ref
          // makes getMoc throw NullPointerException.
          LOGGER.debug(e.getMessage(), e);
        }
      }
      // Set from the element count alone, whether or not the names were resolved.
      if (mocView.getElements().size() > 1) moc.setMultiMocView(true);
    }

    // Missing names fall back to name, so a view with only name "Cell" gets "Cell" as its NE, MML
    // and display name.
    if (null == neName) neName = name;
    if (null == mmlName) mmlName = name;
    if (null == dispName) dispName = name;
    moc.setName(name);
    moc.setNeName(neName);
    moc.setMmlName(mmlName);
    moc.setDispName(dispName);

    moc.setCanAdd(mocView.isCanAdd());
    moc.setCanDel(mocView.isCanDel());
    moc.setCanModify(mocView.isCanModify());

    moc.setGsql(mocView.getGsql());

    // 全部只读MOC视图中，属性不需要条件设置
    boolean isReadOnlyMocView = !mocView.isCanAdd() && !mocView.isCanDel()
        && !mocView.isCanModify();

    // Collects every attribute name the view asks for, so the check below can spot names that
    // yielded no attribute.
    List<String> totalAttrLst = new ArrayList<>();
    for (Object object : mocView.getElements()) {
      if (object instanceof MocElement) {
        MocElement mocElement = (MocElement) object;
        for (AttributeElement attrElement : mocElement.getAttributeElement()) {
          totalAttrLst.add(attrElement.getRef());
        }
        // The attributes come from the MOC named by the element's ref; an unknown ref adds
        // nothing.
        moc.getAttribute().addAll(
            convertElement2AttributeList(mocElement.getAttributeElement(),
                getMoc(mocElement.getRef()), isReadOnlyMocView));
      } else if (object instanceof ViewElement) {
        // View elements only add names; no attributes are added for them, so their names are
        // reported as not found below.
        ViewElement viewElement = (ViewElement) object;
        for (AttributeElement attrElement : viewElement.getAttributeElement()) {
          totalAttrLst.add(attrElement.getRef());
        }
      } else if (object instanceof Attribute) {
        totalAttrLst.add(((Attribute) object).getName());
        // The view's own Attribute object is added as is, without a clone.
        moc.getAttribute().add((Attribute) object);
      }
    }

    // 排错
    if (moc.getAttribute().size() < totalAttrLst.size()) {
      for (String attrName : totalAttrLst) {
        if (null == CmeMocs.findAttributeByName(moc, attrName)) {
          LOGGER.debug("Error: Attribute " + attrName + " was not found.");
        }
      }
    }

    return moc;
  }

  /**
   * 根据视图配置属性列表，动态获取属性信息。
   * 
   * @param attributeElementList List<AttributeElement>
   * @param moc Moc
   * @param isReadOnlyMocView View是否为只读
   * @return 返回属性
   */

  private List<Attribute> convertElement2AttributeList(List<AttributeElement> attributeElementList,
      Moc moc, boolean isReadOnlyMocView) {
    List<Attribute> attributeList = new ArrayList<Attribute>();
    // Without a source MOC no attributes are produced.
    if (moc == null) return attributeList;

    if (attributeElementList.isEmpty()) {
      // An empty element list means all attributes of the MOC. They come from a clone and get no
      // read-only stripping or redefinition.
      return moc.cloneUnchecked().getAttribute();
    }

    for (AttributeElement attributeElement : attributeElementList) {
      Attribute attribute = CmeMocs.findAttributeByName(moc, attributeElement.getRef());
      // A ref that is not found is skipped here and surfaces in the caller's not-found log.
      if (attribute == null) continue;

      // Clones before editing, so the MOC held in mocMap keeps its original attribute.
      attribute = attribute.cloneUnchecked();

      if (isReadOnlyMocView) {
        attribute.setCondition(null);
      }

      if (attributeElement.getRename() != null) {
        attribute.setName(attributeElement.getRename());
      }
      if (attributeElement.getDispName() != null) {
        attribute.setDispName(attributeElement.getDispName());
      }

      // Overwritten even when the element gives null, unlike the rename and display name above.
      attribute.setGsql(attributeElement.getGsql());
      attribute.setResourcePool(attributeElement.getResourcePool());
      // Runs last, so redefinitions win, and a redefined condition comes back even after the
      // read-only step cleared it.
      redefineAttribute(attribute, attributeElement.getAttributeRedefine());
      attributeList.add(attribute);
    }
    return attributeList;
  }

  /**
   * 重定义属性定义。
   * 
   * @param attribute Attribute
   * @param redefine AttributeRedefine
   */

  private void redefineAttribute(Attribute attribute, AttributeRedefine redefine) {
    if (redefine == null) return;

    // Each non-null field overrides the attribute; a null field keeps the current value.
    if (redefine.getDefaultValue() != null) {
      attribute.setDefaultValue(redefine.getDefaultValue());
    }
    if (redefine.getEqualTo() != null) {
      attribute.setEqualTo(redefine.getEqualTo());
    }
    if (redefine.getTypeId() != null) {
      attribute.setTypeId(redefine.getTypeId());
    }
    if (redefine.isCanModify() != null) {
      attribute.setCanModify(redefine.isCanModify());
    }
    if (redefine.isCanNull() != null) {
      attribute.setCanNull(redefine.isCanNull());
    }
    if (redefine.isIsKey() != null) {
      attribute.setIsKey(redefine.isIsKey());
    }
    if (redefine.isVisible() != null) {
      attribute.setVisible(redefine.isVisible());
    }
    // Bounds and condition are replaced after the simple fields, each only if its redefine part is
    // present.
    redefineAttributeBounds(attribute, redefine.getAttributeRedefineBounds());
    redefineAttributeCondition(attribute, redefine.getAttributeRedefineCondition());
  }

  /**
   * 用重定义的取值范围替换属性原有的取值范围。
   * 
   * @param attribute 属性
   * @param attributeRedefineBounds 重定义的取值范围
   */
  private void redefineAttributeBounds(Attribute attribute,
      AttributeRedefineBounds attributeRedefineBounds) {
    // When present, every bound kind is replaced as a whole. Redefining only enum items therefore
    // empties the numeric and other bound lists and nulls the string length and date-time bounds.
    if (attributeRedefineBounds == null) return;

    attribute.getEnumItem().clear();
    for (EnumItem enumItem : attributeRedefineBounds.getEnumItem()) {
      // Items are cloned so the redefinition's objects are not shared; null entries stay null.
      attribute.getEnumItem().add(enumItem == null ? null : enumItem.cloneUnchecked());
    }
    attribute.getBitEnumItem().clear();
    for (BitEnumItem bitEnumItem : attributeRedefineBounds.getBitEnumItem()) {
      attribute.getBitEnumItem().add(bitEnumItem == null ? null : bitEnumItem.cloneUnchecked());
    }

    attribute.getNumBoundTrait().clear();
    for (BoundType boundType : attributeRedefineBounds.getNumBoundTrait()) {
      attribute.getNumBoundTrait().add(boundType == null ? null : boundType.cloneUnchecked());
    }

    BoundType stringLenTrait = attributeRedefineBounds.getStringLenTrait();
    attribute.setStringLenTrait(stringLenTrait == null ? null : stringLenTrait.cloneUnchecked());

    DateTimeBound dateTimeBound = attributeRedefineBounds.getDateTimeBound();
    attribute.setDateTimeBound(dateTimeBound == null ? null : dateTimeBound.cloneUnchecked());

    attribute.getMultiEnumItem().clear();
    for (MultiEnumItem multiEnumItem : attributeRedefineBounds.getMultiEnumItem()) {
      attribute.getMultiEnumItem()
          .add(multiEnumItem == null ? null : multiEnumItem.cloneUnchecked());
    }

    attribute.getDoubleBoundTrait().clear();
    for (DoubleBoundType boundType : attributeRedefineBounds.getDoubleBoundTrait()) {
      attribute.getDoubleBoundTrait().add(boundType == null ? null : boundType.cloneUnchecked());
    }
  }

  /**
   * 用重定义的条件替换属性原有的条件。
   * 
   * @param attribute 属性
   * @param attributeRedefineCondition 重定义的条件
   */
  private void redefineAttributeCondition(Attribute attribute,
      AttributeRedefineCondition attributeRedefineCondition) {
    if (attributeRedefineCondition == null) return;
    Condition condition = attributeRedefineCondition.getCondition();
    // A redefine with a null condition removes the attribute's condition.
    attribute.setCondition(condition == null ? null : condition.cloneUnchecked());
  }

  private void initialize() {
    // The supplier is read once, here; later changes in the aspect do not reach this map.
    mocs = modelAspect.getMocsSupplier().get().getMoc();

    mocMap = Maps.newHashMap();

    for (Moc moc : mocs) {
      // MOCs missing any of the three names stay in mocs but are not findable through getMoc.
      if (null == moc.getName() || null == moc.getNeName() || null == moc.getMmlName()) {
        continue;
      }

      // 名称、网元名称、MML名称转大写后作为键值写入，网元名称不覆盖已有键
      mocMap.put(moc.getName().toUpperCase(Locale.US).trim(), moc);
      // Name and MML keys overwrite earlier entries: if MOC A has name "X" and a later MOC B has
      // MML name "X", then "X" maps to B, whereas an NE name never replaces an existing key.
      if (mocMap.get(moc.getNeName().toUpperCase(Locale.US).trim()) == null)
        mocMap.put(moc.getNeName().toUpperCase(Locale.US).trim(), moc);
      mocMap.put(moc.getMmlName().toUpperCase(Locale.US).trim(), moc);
    }

  }
}
