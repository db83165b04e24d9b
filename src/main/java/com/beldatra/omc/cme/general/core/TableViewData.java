/*
 * Holds one table's records for a MOC, with its entity id, name and total count. Records come in
 * through add, addOneRow and addAll and are read by index, range or iteration. getRecords, records
 * and segment expose the internal list itself, so changes made through them change this object.
 */
package com.beldatra.omc.cme.general.core;

import com.google.common.collect.Lists;
import com.beldatra.omc.cme.general.agg.pattern.StringFunctors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TableViewData {
  /*
   * 规格的MO代码
   */
  private String entityID = "";
  /*
   * 规格的mo名称
   */
  private String mocName = "";
  /*
   * 规格mo中表格数量
   */
  private int total = 0;
  /*
   * 规格mo中表格的详细数据
   */
  private List<TableViewRecord> details = null;

  public TableViewData() {
    details = new ArrayList<TableViewRecord>();
  }

  /**
   * 构造函数
   * 
   * @param total 初始容量
   */
  public TableViewData(int total) {
    // Here total only sizes the list; the total field stays 0.
    details = Lists.newArrayListWithCapacity(total);
  }

  public TableViewData(String entityId, List<TableViewRecord> records) {
    entityID = entityId;
    // Copies records, so later changes to the caller's list do not show up here; mocName stays
    // empty and total stays 0.
    details = Lists.newArrayList(records);
  }

  /**
   * 构造函数
   * 
   * @param mocName 对象名称
   * @param totalSize 总大小
   * @param entityID 实体ID
   * @param rowCount 行数
   */
  public TableViewData(String mocName, int totalSize, String entityID, int rowCount) {
    // rowCount only sizes the list, while totalSize is stored apart from it, so total 500 with 50
    // rows is allowed.
    details = new ArrayList<TableViewRecord>(rowCount);
    this.mocName = mocName;
    this.total = totalSize;
    this.entityID = entityID;
  }

  /**
   * 得到整形EntityID
   * 
   * @return 整形EntityID，无法转换时为-1
   */
  public int getIntEntityID() {
    // "42" gives 42, and "abc" gives -1.
    return StringFunctors.toIntegerWithDefault(-1).apply(entityID);
  }

  public void addOneRow(TableViewRecord record) {
    add(record);
  }

  /**
   * 获取mocName属性值方法。
   * 
   * @return mocName属性值
   */
  public String getMocName() {
    return mocName;
  }

  /**
   * 获取total属性值方法。
   * 
   * @return total属性值
   */
  public int getTotal() {
    return total;
  }

  /**
   * 得到内部迭代器
   * 
   * @return 记录迭代器
   */
  public Iterable<TableViewRecord> records() {
    return details;
  }

  /**
   * 得到子片段
   * 
   * @param begin 起始下标（含）
   * @param end 结束下标（不含）
   * @return 子片段
   */
  public List<TableViewRecord> segment(int begin, int end) {
    // Returns a view backed by details, not a copy; adding or removing records afterwards makes
    // the view unusable, and bad bounds throw IndexOutOfBoundsException.
    return details.subList(begin, end);
  }

  /*
   * 加入一条表格记录
   */
  public boolean add(TableViewRecord info) {
    return details.add(info);
  }

  public boolean addAll(Collection<? extends TableViewRecord> details) {
    return this.details.addAll(details);
  }

  public boolean removeAll(Collection<? extends TableViewRecord> details) {
    // Matches records by equals; every equal occurrence is removed.
    return this.details.removeAll(details);
  }


  public int getRecordsSize() {
    return details.size();
  }

  public List<TableViewRecord> getRecords() {
    return details;
  }

  public TableViewRecord getRecordAt(int index) {
    // An index outside 0 to getRecordsSize()-1 throws IndexOutOfBoundsException.
    return details.get(index);
  }

  public void clear() {
    // Only the records are removed; entityID, mocName and total keep their values.
    details.clear();
  }

  @Override
  public String toString() {
    return details.toString();
  }
}
