package com.beldatra.omc.cme.general.core;

/**
 * MOC视图摘要。
 */
public class MocViewBrief extends DefaultMocBrief {

  private String viewName;

  /**
   * 构造函数
   *
   * @param moc MOC摘要
   * @param viewName 视图名称
   */
  public MocViewBrief(MocBrief moc, String viewName) {
    // Copies the six fields of the given brief. moc must not be null.
    super(moc.getName(), moc.getNeName(), moc.getMmlName(), moc.getClassName(), moc.getDispName(),
        moc.getAttributes());

    this.viewName = viewName;
  }

  /**
   * 获取viewName属性值方法。
   *
   * @return viewName属性值
   */
  public String getViewName() {
    return viewName;
  }

}
