/*
 * Describes one MOC table in the lazy load view: its name, display names, row count, data file
 * path, data type and NE version. Instances compare and hash by MOC name ignoring case, so one
 * instance can stand as the key for a table, and toString gives the label shown for it.
 */
package com.beldatra.omc.cme.general.face.lazyloadview.data;

import com.google.common.base.Objects;
import java.util.Locale;

public class MocTableDefData implements Cloneable {
    private String mocName;
    private String displayMocName;;
    /**
     * lineCount is what CmeCommonLazyLoadMocTableDataSource reports as the table's record count.
     */
    private int lineCount ;
    //数据文件路径
    String mocFilePath ;
    //数据类型:当前支持：MofifyReport_NE：网元的实时配置数据
    String type = "MofifyReport_NE";

    private String mocTableDisplayName;

    private String neVersion;

    public String getNeVersion() {
        return neVersion;
    }

    public void setNeVersion(String neVersion) {
        this.neVersion = neVersion;
    }

    public String getMocTableDisplayName() {
        return mocTableDisplayName;
    }

    public void setMocTableDisplayName(String mocDisPlayName) {
        this.mocTableDisplayName = mocDisPlayName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMocFilePath() {
        return mocFilePath;
    }

    public void setMocFilePath(String mocFilePath) {
        this.mocFilePath = mocFilePath;
    }

    public int getLineCount() {
        return lineCount;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    public String getMocName() {
        return mocName;
    }

    public void setMocName(String mocName) {
        this.mocName = mocName;
    }

    public String getDisplayMocName() {
        return displayMocName;
    }

    public void setDisplayMocName(String displayMocName) {
        this.displayMocName = displayMocName;
    }

    /**
     * The copy is filled through setters with mocName, lineCount, displayMocName, mocFilePath and
     * mocTableDisplayName. In the copy, type keeps its default and neVersion stays null.
     */
    public MocTableDefData clone(){
        MocTableDefData mocTableDefData = null;
        try {
            super.clone();
            mocTableDefData = new MocTableDefData();
            mocTableDefData.setMocName(this.mocName);
            mocTableDefData.setLineCount(this.lineCount);
            mocTableDefData.setDisplayMocName(this.displayMocName);
            mocTableDefData.setMocFilePath(this.mocFilePath);
            mocTableDefData.setMocTableDisplayName(this.mocTableDisplayName);
        }catch (CloneNotSupportedException e){
            e.printStackTrace();
        }
        return mocTableDefData;
    }

    /**
     * 以MOC名称来判断是否相等
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof  MocTableDefData){
            // The argument's name is compared with this one ignoring case, so "Cell" equals
            // "CELL".
            return ((MocTableDefData)obj).getMocName().equalsIgnoreCase(mocName);
        }else{
            return false;
        }
    }

    /**
     * For example, "Cell" and "CELL" both hash the string "cell", and a null name hashes as null.
     */
    @Override
    public int hashCode() {
        // Names that are equal ignoring case hash alike, as equals compares them ignoring case.
        return Objects.hashCode(mocName == null ? null : mocName.toUpperCase(Locale.ENGLISH).toLowerCase(Locale.ENGLISH));
    }

    @Override
    public String toString(){
        // The table display name is preferred as the label, with the MOC name used when it is
        // unset.
        if(mocTableDisplayName != null){
            return mocTableDisplayName;
        }else{
            return mocName;
        }
    }
}
