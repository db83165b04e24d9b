/*
 * Holds a table cell position as a row and column pair, with equality and hashing both based on
 * those two values so that equal positions match in hash-based collections.
 */
package com.beldatra.iview.templates.table;

/**
 * 该类为内部类																												<br>
 * 辅助Matrix Panel的搜索每个SearcgMatrixRenderer中是否存在Searchtext  <br>
 * 建立该类标识查找到的ModelValue的位置
 *					
 *				
 *				
 *
 */
class SearchCellValue {
  /**
   * Both coordinates start at -1 and change only through the constructor or the setters.
   */
  private int row = -1;
  private int col = -1;

  /**
   * 设定要的Value的行和列
   */
  public SearchCellValue(int row, int col) { this.row = row; this.col = col; }

  /**
   * @return 返回行
   */
  int getRow() { return row; }
  /**
   * @return 返回列
   */
  int getCol() { return col; }  
  /**
   * equals重载，按行和列比较
   */
  public boolean equals(Object obj) {
    if (obj == null)
      return false;
    // Any object that is not a SearchCellValue or a subclass of it compares unequal.
    if (obj instanceof SearchCellValue) {
      SearchCellValue sdv = (SearchCellValue)obj;
      if ((this.row == sdv.row) && (this.col == sdv.col))
        return true;
    }
    return false;
  }

  /**
   * hashCode重载，与equals一致，按行和列计算
   */
  public int hashCode() {
    // Example: row 2, col 3 gives 31*2+3 = 65; distinct positions can still collide, such as
    // (0,31) and (1,0).
    return 31 * row + col;
  }
  
  /**
   * 表明找到的ModeValue所在的行值
   */
  void setRow(int r) { row = r; }
  /**
   * 表明找到的ModeValue所在的列值
   */
  void setColumn(int c) { col = c; }  
  
  /**
   * Example output for row 2, col 3: "[row,col]:[2,3]".
   */
  public String toString() {
    return "[row,col]:[" + row + "," + col + "]";
  }
}
