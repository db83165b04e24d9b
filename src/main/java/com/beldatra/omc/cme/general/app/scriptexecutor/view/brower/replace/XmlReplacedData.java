/*
 * Holds one pending edit of one attribute's display value on one marked tree node, and applies it
 * to the forms the script browser uses: raw attribute strings, node display names, table records
 * and a localized detail message. The attribute model is looked up through the converter's MOC
 * cache by mocNeName, both for display labels and for validation. convertDspName,
 * buildModDetailInfo and toString concatenate newAttrDspValue, so setNewDspValue must be called
 * before them. isValid decides whether the edit counts as a change at all.
 */
package com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.replace;

import com.google.common.base.Objects;
import com.google.common.base.Strings;
import com.beldatra.omc.cme.general.app.scriptexecutor.ScriptMgrI18n;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.common.AttrValueConverter;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.common.ScriptXmlConst;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.common.SpecialAttributeForXml;
import com.beldatra.omc.cme.general.core.AttributeInfo;
import com.beldatra.omc.cme.general.core.AttributeInfoUtil;
import com.beldatra.omc.cme.general.core.CmeDisplayer;
import com.beldatra.omc.cme.general.core.MoiMark;
import com.beldatra.omc.cme.general.core.TableViewRecord;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.Moc;
import com.beldatra.omc.cme.general.i18n.I18nFactory;
import com.beldatra.omc.cme.general.i18n.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XmlReplacedData {
  private static final Logger LOGGER = LoggerFactory.getLogger(XmlReplacedData.class);
  private static final ScriptMgrI18n I18N = I18nFactory.getI18n(ScriptMgrI18n.class);

  private String mocNeName;
  private String oriNodeNameWithMark;
  private String attrNeName;
  private String oldAttrDspValue;
  private String newAttrDspValue;
  private AttrValueConverter converter;
  private boolean isBlankValue;

  public XmlReplacedData(final String mocNeName, final String oriNodeName,
      final String attrNeName, final String oldDspValue, final AttrValueConverter converter) {
    this.mocNeName = mocNeName;
    this.oriNodeNameWithMark = oriNodeName;
    this.attrNeName = attrNeName;
    this.oldAttrDspValue = oldDspValue;
    this.converter = converter;

    this.isBlankValue = false;
  }

  public void setNewDspValue(final String newDspValue) {
    this.newAttrDspValue = newDspValue;
  }

  public String getAttrNewDspValue() {
    return newAttrDspValue;
  }

  public void setBlankValue(final boolean isBlankValue) {
    this.isBlankValue = isBlankValue;
  }

  public boolean isBlankValue() {
    return isBlankValue;
  }

  /**
   * With needDspName, the result has the form "label(neName)" from the cached model. If the MOC or
   * the attribute is not found, it falls back to the bare NE name.
   */
  public String getAttrNeName(boolean needDspName) {
    if (!needDspName) {
      return attrNeName;
    }
    Moc moc = converter.getCachedMoc(mocNeName);
    if (moc != null) {
      for (Attribute attr : moc.getAttribute()) {
        if (attr.getNeName().equals(attrNeName)) {
          return CmeDisplayer.displayAttribute(attr).concat("(").concat(attrNeName).concat(")");
        }
      }
    }
    return attrNeName;
  }

  public String getAttrOldDspValue() {
    return oldAttrDspValue;
  }

  public String getOriNodeNameWithMark() {
    return oriNodeNameWithMark;
  }

  /**
   * Only the node and the attribute are compared, not the values, so two edits of the same
   * attribute with different values still match.
   */
  public boolean isSameAttr(final XmlReplacedData data) {
    return Objects.equal(this.oriNodeNameWithMark, data.oriNodeNameWithMark)
        && Objects.equal(this.attrNeName, data.attrNeName);
  }

  /**
   * 有效性校验
   * 
   * @return mocNameNe, attrNameLb, err
   */
  public String[] modelValid() {
    Moc moc = converter.getCachedMoc(mocNeName);
    if (moc == null) {
      LOGGER.error("can not find mocNeName={}", mocNeName);
      return new String[] { mocNeName, attrNeName, Resource.getString("wizard.search.dlg.UNKNOWNERROR") };
    }
    for (Attribute attr : moc.getAttribute()) {
      if (!attr.getNeName().equals(attrNeName)) {
        continue;
      }
      if (!attr.isCanModify()) {
        return new String[] { mocNeName, getAttrNeName(true),
            I18N.attrCannotModify() };
      }
      // Nodes whose mark name starts with CREATED or DELETED fall under the not-null rule for
      // every attribute; for other nodes it applies only to key attributes.
      boolean notNullFlag = oriNodeNameWithMark.startsWith(MoiMark.CREATED.name())
          || oriNodeNameWithMark.startsWith(MoiMark.DELETED.name());
      if ((notNullFlag || (attr.isIsKey() && !notNullFlag)) && SpecialAttributeForXml.hasNotNullFlag(attr)) {
        // An empty value is rejected only when the edit counts as a change according to isValid.
        if (isValid() && Strings.isNullOrEmpty(newAttrDspValue)) {
          return new String[] { mocNeName, getAttrNeName(true),
              Resource.getString("CannotNull") };
        }
      }
      // The info is seeded with the model default, so setValue parses the new text against the
      // attribute's model type.
      AttributeInfo attrInfo =
          AttributeInfoUtil.buildAttributeInfo(attr, attr.getDefaultValue());
      String errMsg = "";
      try {
        attrInfo.setValue(newAttrDspValue);
        if (!attrInfo.getDispValue().equals(newAttrDspValue)) {
          // setValue会对newAttrDspValue格式化，所以可能和newAttrDspValue不相等，这种情况也属于非法
          errMsg = "InvalidValueRange";
        } else {
          // Only an empty checkValidate result means valid; any other result is used as the
          // resource key of the message.
          errMsg = attrInfo.checkValidate();
          if (Strings.isNullOrEmpty(errMsg)) {
            return null;
          }
        }
      } catch (Exception e) {
        LOGGER.debug("", e);
        errMsg = "InvalidValueRange";
      }
      return new String[] { mocNeName, getAttrNeName(true),
          Resource.getString(errMsg) };
    }
    // Reached only when the MOC has no attribute with this NE name.
    LOGGER.error("can not find attrNeName={} for mocNeName={}", attrNeName,
        mocNeName);
    return new String[] { mocNeName, getAttrNeName(true),
        Resource.getString("wizard.search.dlg.UNKNOWNERROR") };
  }

  /**
   * Uses a null-safe comparison, so an edit whose old and new values are equal still counts when
   * the blank flag is set.
   */
  public boolean isValid() {
    return !Objects.equal(oldAttrDspValue, newAttrDspValue) || isBlankValue;
  }

  /**
   * 转换成档显示值
   */
  public String convertDspAttrValue(final String attrNeName, final String attrOriValue) {
    if (this.attrNeName.equals(attrNeName)) {
      if (attrOriValue.equals(oldAttrDspValue)) {
        return newAttrDspValue;
      }
      if (attrOriValue.equals("\"".concat(oldAttrDspValue).concat("\""))) {
        return "\"".concat(newAttrDspValue).concat("\"");
      }
    }
    return attrOriValue;
  }

  /**
   * Rewrites "name=old" to "name=new" inside a display name whose key pairs follow a space and are
   * separated by commas. For example, with b changing from 2 to 3, "Cell a=1,b=2" matches only the
   * trailing ",b=2" pattern and becomes "Cell a=1,b=3". The trailing patterns replace once at the
   * end; the first and middle patterns replace every occurrence.
   */
  public String convertDspName(String nodeDspName) {
    String oriAttrValue = attrNeName.concat("=").concat(oldAttrDspValue);
    String newAttrValue = attrNeName.concat("=").concat(newAttrDspValue);
    nodeDspName = replaceLastKey(nodeDspName, oneKeySuffix(oriAttrValue), oneKeySuffix(newAttrValue));
    nodeDspName = replaceLastKey(nodeDspName, lastKeySuffix(oriAttrValue), lastKeySuffix(newAttrValue));
    nodeDspName = replaceMedKey(nodeDspName, firstKeySuffix(oriAttrValue), firstKeySuffix(newAttrValue));
    nodeDspName = replaceMedKey(nodeDspName, medKeySuffix(oriAttrValue), medKeySuffix(newAttrValue));
    return nodeDspName;
  }

  /**
   * Acts only on a record whose marked node name equals this edit's node. Each attribute whose
   * name and current display value equal the old value gets the new value, converted back from
   * display form, plus the blank flag. Returns true if any attribute matched.
   */
  public boolean convertTableViewRecord(final TableViewRecord record) {
    if (!ScriptXmlConst.getRecordNodeNameWithMark(record).equals(this.oriNodeNameWithMark)) {
      return false;
    }
    String mocNeName = record.getMoc().getNeName();
    boolean hasMatched = false;
    for (AttributeInfo attrInfo : record.attributeInfos()) {
      // Attributes tagged LTEKEY are never rewritten.
      if ("LTEKEY".equals(attrInfo.getAttribute().getTag())) {
        continue;
      }
      String attrNeName = attrInfo.getAttribute().getNeName();
      String attrDspValue = attrInfo.getDispValue();
      if (this.attrNeName.equals(attrNeName) && this.oldAttrDspValue.equals(attrDspValue)) {
        String newValue = converter.convertAttrFromDspValue(mocNeName, attrNeName, newAttrDspValue);
        attrInfo.setValue(newValue);
        SpecialAttributeForXml.setAttrBlankValue(attrInfo, isBlankValue);
        hasMatched = true;
      }
    }
    return hasMatched;
  }

  /**
   * Builds a semicolon-separated localized summary: operation type, MOC, object index, then the
   * new pair followed by the old pair.
   */
  public String buildModDetailInfo() {
    StringBuffer sbf = new StringBuffer();
    sbf.append(Resource.getString("CheckResultPnl.opType")).append("=").append(Resource.getString("Action.modify")).append(";");
    sbf.append("MOC=").append(mocNeName).append(";");
    // The index is the text after the first occurrence of the MOC name in the node name; it is
    // omitted when the name does not occur there.
    int mocIndex = oriNodeNameWithMark.indexOf(mocNeName);
    if (mocIndex >= 0) {
      String nodeDspName = oriNodeNameWithMark.substring(mocIndex);
      nodeDspName = nodeDspName.replaceFirst(mocNeName, "").trim();
      sbf.append(Resource.getString("script.object.index")).append(":").append(nodeDspName).append(";");
    }
    sbf.append(Resource.getString("MessagePanel.DetailMsgDlg")).append("(").append(Resource.getString("Mod.Report.M1")).append("): ");
    sbf.append(attrNeName.concat("=").concat(newAttrDspValue)).append(";");
    sbf.append(Resource.getString("MessagePanel.DetailMsgDlg")).append("(").append(Resource.getString("Mod.Report.M2")).append("): ");
    sbf.append(attrNeName.concat("=").concat(oldAttrDspValue)).append(";");
    return sbf.toString();
  }

  @Override
  public String toString() {
    return oriNodeNameWithMark.concat(": attr=").concat(attrNeName)
        .concat(", old=").concat(oldAttrDspValue).concat(", new=").concat(newAttrDspValue);
  }

  // ===== private util ======

  private static String oneKeySuffix(final String key) {
    return " ".concat(key);
  }

  private static String lastKeySuffix(final String key) {
    return ",".concat(key);
  }

  private static String firstKeySuffix(final String key) {
    return " ".concat(key).concat(",");
  }

  private static String medKeySuffix(final String key) {
    return ",".concat(key).concat(",");
  }

  /**
   * Replaces only an occurrence at the very end of the name.
   */
  private static String replaceLastKey(String nodeDspName, final String oriKey, final String newKey) {
    if (nodeDspName.endsWith(oriKey)) {
      int index = nodeDspName.lastIndexOf(oriKey);
      if (index < 0) {
        LOGGER.error("bad logic, nodeDspName={}, oriAttrValue={}", nodeDspName, oriKey);
        return nodeDspName;
      }
      nodeDspName = nodeDspName.substring(0, index).concat(newKey);
    }
    return nodeDspName;
  }

  /**
   * Replaces every occurrence, which is safe for keys bounded by separators on both sides.
   */
  private static String replaceMedKey(final String nodeDspName, final String oriKey, final String newKey) {
    return nodeDspName.replace(oriKey, newKey);
  }

}
