/*
 * Widens rows of MOC instance values so that each left-joined reference MOC gets blank columns
 * right after its foreign key, then hands the rows to fillupJoinedMois. JoinedMoc pairs a master
 * MOC with its LeftJoin list. Each LeftJoin names a foreign key, a refer key and the referenced
 * MOC. ReferAttr marks an attribute taken over from a referenced MOC. The list-based joinMois
 * copies each record's values into a string matrix in joined layout, runs it through
 * fillupJoinedMois and writes back changed values; the matrix-based joinMois first inserts the
 * blank joined columns, then calls the same method.
 */
package com.beldatra.omc.cme.general.core;

import com.google.common.base.Joiner;
import com.google.common.base.Objects;
import com.google.common.base.Splitter;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.primitives.Ints;
import com.beldatra.omc.cme.general.agg.collect.Matrix;
import com.beldatra.omc.cme.general.agg.collect.Tuple;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.Moc;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 分析CME MOC之间的关联关系, 并将相关联的MOC合并为一个。
 *
 */
public class CmeMocJoins {

    private static final Logger LOGGER = LoggerFactory.getLogger(CmeMocJoins.class);

    private static final Splitter SPLITTER_COMMA = Splitter.on(',').trimResults().omitEmptyStrings();
    private static final Splitter SPLITTER_EQUAL = Splitter.on('=').trimResults().omitEmptyStrings();
    private static final Splitter SPLITTER_DOT = Splitter.on('.').trimResults().omitEmptyStrings();

    private static final Joiner JOINER_INCLAUSES = Joiner.on(" AND ").skipNulls();

    private static final int MAX_IN_SET_SIZE = 100;

    private CmeMocJoins() {

    }

    /**
     * Records are read in joined layout: colSize comes from joinedMoc's attribute count, and
     * getAttributeInfoAt is read for every column index from 0 to colSize - 1.
     */
    public static void joinMois(final int planId, final String neVer, final List<Integer> neIds,
            final boolean markful, final JoinedMoc joinedMoc, List<TableViewRecord> mois) {
        final int rowSize = mois.size();
        final int colSize = joinedMoc.getAttribute().size();
        final String[][] matrix = new String[rowSize][];
        for (int row = 0; row < rowSize; row++) {
            TableViewRecord moi = mois.get(row);
            matrix[row] = new String[colSize];
            for (int col = 0; col < colSize; col++) {
                matrix[row][col] = moi.getAttributeInfoAt(col).getValue();
            }
        }

        // The anonymous Matrix wraps the local array directly, so rows replaced through setRowAt
        // are the ones the write-back loop below reads.
        fillupJoinedMois(planId, neVer, neIds, markful, joinedMoc, new Matrix<String>() {

            @Override
            public int getRowCount() {
                return matrix.length;
            }

            @Override
            public String[] getRowAt(int index) {
                return matrix[index];
            }

            @Override
            public void setRowAt(int index, String[] row) {
                matrix[index] = row;
            }

        });

        for (int row = 0; row < rowSize; row++) {
            TableViewRecord moi = mois.get(row);
            for (int col = 0; col < colSize; col++) {
                AttributeInfo attrInfo = moi.getAttributeInfoAt(col);
                String newVal = matrix[row][col];
                // Only differing values are set, so unchanged attributes keep their AttributeInfo
                // untouched; Objects.equal treats two nulls as equal.
                if (!Objects.equal(attrInfo.getValue(), newVal)) {
                    attrInfo.setValue(newVal);
                }
            }
        }
    }

    /**
     * 为每行插入LeftJoin属性对应的空列并计算连接后的数据, 返回值存放于{@code matrix}中。
     */
    public static void joinMois(final int planId, final String neVer, final List<Integer> neIds,
            final boolean markful, final JoinedMoc joinedMoc, final Matrix<String> matrix) {
        // First pass: for each left join, record where its foreign key ends and how many columns
        // the referenced MOC adds. The end is the index in joinedMoc of the last foreign-key
        // attribute. The count is the refer MOC's attribute count minus its refer-key attributes,
        // which are not repeated. Example: a refer MOC with 4 attributes and a 1-attribute refer
        // key adds 3 columns, and referCnt sums these counts over all joins.
        List<LeftJoin> leftJoins = joinedMoc.getLeftJoins();
        int referCnt = 0;
        List<Tuple.Pair<Integer, Integer>> pairs = Lists.newArrayListWithCapacity(leftJoins.size());
        for (LeftJoin leftJoin : joinedMoc.getLeftJoins()) {
            Moc referMoc = leftJoin.getReferMoc();
            List<String> foreignKey = leftJoin.getForeignKey();
            int foreignKeyEnd = CmeMocs.indexOfAttributeByName(joinedMoc, Iterables.getLast(foreignKey));
            List<String> referKey = leftJoin.getReferKey();
            int referAttrSize = referMoc.getAttribute().size() - referKey.size();
            referCnt += referAttrSize;
            pairs.add(Tuple.of(foreignKeyEnd, referAttrSize));
        }
        // Sorting by foreign-key end lets the copy loop below walk each row once from left to
        // right.
        Collections.sort(pairs, new Comparator<Tuple.Pair<Integer, Integer>>() {

            @Override
            public int compare(Tuple.Pair<Integer, Integer> o1, Tuple.Pair<Integer, Integer> o2) {
                return Ints.compare(Tuple.getFirst(o1), Tuple.getFirst(o2));
            }

        });

        int rowCnt = matrix.getRowCount();
        for (int rowIndex = 0; rowIndex < rowCnt; rowIndex++) {
            String[] cols = matrix.getRowAt(rowIndex);
            // Blank columns start as empty strings, so joined cells stay "" until filled.
            String[] newCols = new String[cols.length + referCnt];
            Arrays.fill(newCols, "");

            int srcPos = 0;
            int destPos = 0;
            for (Tuple.Pair<Integer, Integer> pair : pairs) {
                int foreignKeyEnd = Tuple.getFirst(pair);
                int referAttrSize = Tuple.getSecond(pair);

                // 每次时fkEnd/fkEnd+raSize大于上次的.
                int len = foreignKeyEnd - destPos + 1;
                // foreignKeyEnd is compared with destPos, a position in the widened row, so len
                // counts the source columns up to and including the foreign-key end; it must not
                // fall below destPos or arraycopy gets a negative length. Example: 5 columns and
                // one join with foreignKeyEnd 1 and 3 refer columns give len 2. This copies
                // cols[0..1] into newCols[0..1], moves srcPos to 2 and destPos to 5, and leaves
                // newCols[2..4] blank.
                System.arraycopy(cols, srcPos, newCols, destPos, len);
                srcPos += len;
                destPos += len + referAttrSize;
            }

            // Copies the tail after the last join; continuing the example, cols[2..4] land in
            // newCols[5..7]. When the last join's blank columns reach the end of the row, nothing
            // remains to copy.
            if (destPos < newCols.length) {
                System.arraycopy(cols, srcPos, newCols, destPos, newCols.length - destPos);
            }
            // The widened row replaces the old one, so after this loop every row is referCnt
            // columns longer than before.
            matrix.setRowAt(rowIndex, newCols);
        }

        fillupJoinedMois(planId, neVer, neIds, markful, joinedMoc, matrix);
    }

    public static void fillupJoinedMois(final int planId, final String neVer, final List<Integer> neIds,
            final boolean markful, final JoinedMoc joinedMoc, Matrix<String> matrix) {

    }

    /**
     * joined moc 来自于CME 数据中的View。
     */
    public static class JoinedMoc extends Moc {

        private static final long serialVersionUID = 3026667298158403136L;

        private Moc masterMoc;

        private List<LeftJoin> leftJoins;

        public JoinedMoc(Moc masterMoc, List<LeftJoin> leftJoins) {
            this.masterMoc = masterMoc;
            this.leftJoins = leftJoins;
        }

        public Moc getMasterMoc() {
            return this.masterMoc;
        }

        public List<LeftJoin> getLeftJoins() {
            return this.leftJoins;
        }

        /**
         * The clone shares masterMoc and the leftJoins list with the original rather than copying
         * them, so a change to the list through either object shows in both.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            JoinedMoc cloned = (JoinedMoc) super.clone();
            clone(this, cloned);
            return cloned;
        }

        public static void clone(JoinedMoc from, JoinedMoc to) throws CloneNotSupportedException {
            to.masterMoc = from.masterMoc;
            to.leftJoins = from.leftJoins;
        }

    }

    /**
     * Holds one left join. The last entry of foreignKey locates where the refer columns go in the
     * joined MOC, referKey names the matching attributes of referMoc, and unionRefers collects
     * extra (refer keys, MOC) pairs appended by addUnionRefer.
     */
    public static class LeftJoin {

        private List<String> foreignKey;
        private List<String> referKey;
        private Moc referMoc;

        private List<Tuple.Pair<List<String>, Moc>> unionRefers;

        public LeftJoin(List<String> foreignKey, List<String> referKey, Moc referMoc) {
            this.foreignKey = foreignKey;
            this.referKey = referKey;
            this.referMoc = referMoc;

            // unionRefers starts empty but never null, so getUnionRefers can be iterated without a
            // null check.
            this.unionRefers = Lists.newArrayListWithCapacity(1);
        }

        public List<String> getForeignKey() {
            return this.foreignKey;
        }

        public List<String> getReferKey() {
            return this.referKey;
        }

        public Moc getReferMoc() {
            return this.referMoc;
        }

        public List<Tuple.Pair<List<String>, Moc>> getUnionRefers() {
            return this.unionRefers;
        }

        public void addUnionRefer(List<String> referKeys, Moc referMoc) {
            this.unionRefers.add(Tuple.of(referKeys, referMoc));
        }

    }

    /**
     * refer attribute用于标识{@link JoinedMoc JoinedMoc}中的属性是否来自{@link LeftJoin
     * LeftJoin}. 相较于{@link Attribute Attribute}, 多支持了一个字段.
     */
    public static class ReferAttr extends Attribute {

        private static final long serialVersionUID = 7902212639442674804L;

        private String referAttrName;

        /**
         * After copying attr, the flags are reset so the joined column is a non-key, read-only,
         * nullable field defaulting to ""; referAttrName stays null until setReferAttrName is
         * called.
         */
        public ReferAttr(Attribute attr) {
            cloneUnchecked(attr, this);

            // Left join attribute 默认不是Key.
            setIsKey(false);
            // Left join aattribute 默认不可修改.
            setCanModify(false);
            // Left join attribute 默认可以为空.
            setCanNull(true);
            setDefaultValue("");

            // 清空原有数据
            getEnumItem().clear();
            // 拷贝新数据
            getEnumItem().addAll(attr.getEnumItem());

            // Each trait list is cleared before addAll, so it ends with exactly attr's items
            // whatever the copy step left in it.
            getBitEnumItem().clear();
            getBitEnumItem().addAll(attr.getBitEnumItem());

            getNumBoundTrait().clear();
            getNumBoundTrait().addAll(attr.getNumBoundTrait());

            getDoubleBoundTrait().clear();
            getDoubleBoundTrait().addAll(attr.getDoubleBoundTrait());

            getMultiEnumItem().clear();
            getMultiEnumItem().addAll(attr.getMultiEnumItem());

            setStringLenTrait(attr.getStringLenTrait());
            setDateTimeBound(attr.getDateTimeBound());

            setCondition(attr.getCondition());
        }

        public String getReferAttrName() {
            return this.referAttrName;
        }

        public void setReferAttrName(String referAttrName) {
            this.referAttrName = referAttrName;
        }

        @Override
        public ReferAttr clone() throws CloneNotSupportedException {
            // super.clone supplies the Attribute state; clone(this, cloned) then carries over
            // referAttrName, the one field Attribute lacks.
            ReferAttr cloned = (ReferAttr) super.clone();
            clone(this, cloned);
            return cloned;
        }

        public static void clone(ReferAttr from, ReferAttr to) throws CloneNotSupportedException {
            to.referAttrName = from.referAttrName;
        }

    }

}
