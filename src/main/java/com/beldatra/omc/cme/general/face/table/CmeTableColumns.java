/*
 * Builds the column list for a paged table from a model's attributes and adds one hidden trailing
 * column whose user object is the model itself. The overload that takes a model URL builds the
 * same list, then hides columns recorded as invisible for that application and model version.
 * getColumnClass relies on the hidden column being last. getFilterValues fills a column's filter
 * choices from the data source, folding blank values into one leading entry.
 */
package com.beldatra.omc.cme.general.face.table;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.beldatra.iview.templates.pagedtable.ColumnInfo;
import com.beldatra.omc.cme.general.core.AttributeInfo;
import com.beldatra.omc.cme.general.core.CmeBlanks;
import com.beldatra.omc.cme.general.core.CmeDisplayer;
import com.beldatra.omc.cme.general.core.CmeMocs;
import com.beldatra.omc.cme.general.core.TableViewRecord;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.AttributeType;
import com.beldatra.omc.cme.general.core.moc.Moc;
import com.beldatra.omc.cme.general.i18n.Resource;
import com.beldatra.omc.cme.general.proto.CmeModelUrl;
import com.beldatra.omc.cme.general.proto.ModelUrl;
import com.beldatra.omc.cme.general.proto.NeModelUrl;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.table.TableModel;

/**
 * @brief 构建表格得相关列
 *
 */
final public class CmeTableColumns {

	private CmeTableColumns() {
	}

	/**
	 * @brief
	 *            获取得到列信息；<b style="color:red;">列信息里包括了一列
	 *            {@link Moc} 模型信息， 该列不可见，位于最后一列。
	 *
	 * @param moc
	 *            对应的模型信息
	 * @return 返回列信息列表 List&lt;ColumnInfo&gt;
	 */
	public static List<ColumnInfo> buildColumns(Moc moc) {
		// Uses the static preferred column name style when the caller gives none.
		return buildColumns(moc, CmeTableTweaker.ColumnNameStyle.PREFERENCE_STATIC);
	}

	/**
	 * @brief 获取得到列信息；
	 * @param moc
	 *            对应的模型信息
	 * @param columnNameStyle
	 *            栏目样式
	 * @return List&lt;ColumnInfo&gt;
	 */
	public static List<ColumnInfo> buildColumns(Moc moc, CmeTableTweaker.ColumnNameStyle columnNameStyle) {
		// A missing model or attribute list gives an empty list, so the hidden model column is not
		// added either.
		if (null == moc || null == moc.getAttribute()) {
			return Collections.emptyList();
		}
		List<Attribute> attrs = moc.getAttribute();
		// One extra slot is reserved for the hidden model column added after the loop.
		List<ColumnInfo> cols = Lists.newArrayListWithCapacity(attrs.size() + 1);  // 得到一个初始容量为指定数目的空ArrayList：
		int index = 0;
		for (Attribute attr : attrs) {
			String display = CmeDisplayer.displayAttribute(attr, columnNameStyle);
			// 含多字节字符的列名需要更宽的列
			int width;
			// The byte count uses the platform default charset, so a name whose characters encode
			// to more bytes than characters is treated as wide; for example "Name" gives 6*4+50 =
			// 74, while a three-character wide name gives 12*3+50 = 86.
			if (display.getBytes().length == display.length()) {
				width = 6 * display.length() + 50;
			}else {
				width = 12 * display.length() + 50;
			}

			// IP 地址列保证最小宽度
			AttributeType type = attr.getTypeId();
			if (AttributeType.IPV_4.equals(type)) {
				// Widths only grow here, so a 74-wide IPv4 column becomes 120 while a 150-wide one
				// stays 150.
				width = width > 120 ? width : 120;
			} else if (AttributeType.IPV_6.equals(type)) {
				width = width > 300 ? width : 300;
			}

			// ┐使对应到列信息
			CuteColumnInfo.Builder col = CuteColumnInfo.builder();
			// Column ids follow attribute order from 0, and the SQL name is the raw attribute
			// name, which the visibility filter later matches against.
			col.id(index++).name(display).sqlName(attr.getName());
			col.width(width);
			// LIST-typed attributes are always hidden, even when the attribute itself is marked
			// visible.
			col.visible(attr.isVisible() && !AttributeType.LIST.equals(attr.getTypeId()));
			col.sortable(true);
			col.filterable(true);
			col.multiselectionFilterable(true);
			col.userObject(attr);
			// └
			cols.add(col.build());
		}
		// 增加模型列信息，该列主要是为了页面交互实用
		CuteColumnInfo raw = CuteColumnInfo.builder().id(cols.size()).visible(false).build();
		raw.setUserObject(moc);
		cols.add(raw);
		return cols;
	}

	/**
	 * @brief
	 *            获取得到列信息，并隐藏该应用记录为不可见的列；<b style="color:red;">列信息里包括了一列
	 *            {@link Moc} 模型信息， 该列不可见，位于最后一列。
	 * @param modelUrl
	 *            模型地址信息
	 * @param moc
	 *            对应的模型信息
	 * @param appId
	 *            应用标识
	 * @param columnNameStyle
	 *            栏目样式
	 * @return 列信息列表
	 */
	public static List<ColumnInfo> buildColumns(ModelUrl modelUrl, Moc moc, String appId,
			CmeTableTweaker.ColumnNameStyle columnNameStyle) {
		// Stays empty unless the URL is one of the two handled types, so other URL types leave
		// every column visible.
		Set<String> filtedCols = Collections.emptySet();
		if (modelUrl instanceof NeModelUrl) {
			NeModelUrl neModeUrl = (NeModelUrl) modelUrl;
			// Network element URLs look up hidden columns by the NE version, and CME URLs by their
			// match version.
			filtedCols = MocInfoSerialize.instance().queryInvisibleCols(appId, neModeUrl.getNeVersion(), moc.getName());
		}
		if (modelUrl instanceof CmeModelUrl) {
			CmeModelUrl neModeUrl = (CmeModelUrl) modelUrl;
			filtedCols = MocInfoSerialize.instance().queryInvisibleCols(appId,
					neModeUrl.getMatchVersion(), moc.getName());
		}

		List<ColumnInfo> cols = buildColumns(moc, columnNameStyle);
		for (ColumnInfo col : cols) {
			// Only visibility changes; the column keeps its place and id.
			if (filtedCols.contains(col.getSqlColumnName())) {
				col.setVisible(false);
			}
		}
		return cols;
	}

	/**
	 *
	 * @brief 获取过滤的可能值
	 *
	 * @param moc
	 *            模型信息
	 * @param colIndex
	 *            列索引
	 * @param dataSource
	 *            数据源
	 *
	 * @return List&lt;Object&gt;
	 */
	public static List<Object> getFilterValues(Moc moc, int colIndex, final CmeTableDataSource dataSource) {
		List<Attribute> attrs = moc.getAttribute();
		// An index at or past the attribute count gives an empty list; with 5 attributes, index 5
		// is the hidden model column and gets no filter values.
		if (null == attrs || attrs.size() <= colIndex) {
			return Collections.emptyList();
		}
		return getFilterValues(moc, attrs.get(colIndex).getName(), dataSource);
	}


	/**
	 *
	 * @brief 获取过滤的可能值
	 *
	 * @param moc
	 *            模型信息
	 * @param colName
	 *            列名
	 * @param dataSource
	 *            数据源
	 *
	 * @return 取值为 {@link String}；空白值合并为一个 {@link CmeBlanks.Blank}，位于列表首位
	 */
	public static List<Object> getFilterValues(Moc moc, String colName, final CmeTableDataSource dataSource) {
		if (null == dataSource) {
			return Collections.emptyList();
		}

		// Both a missing data source and a name the model does not have give an empty list.
		Attribute attr = CmeMocs.findAttributeByName(moc, colName);
		if (null == attr) {
			return Collections.emptyList();
		}
		List<Object> values = Lists.newArrayList(); 		// 得到一个空的ArrayList

		Set<String> distincted = dataSource.distinctAttribute(attr);
		// The blank values are sorted in a TreeSet before being wrapped, so the Blank entry lists
		// them in a stable order.
		Set<String> blanks = Sets.newTreeSet(Iterables.filter(distincted, CmeBlanks.blankMatcher()));
		if (!blanks.isEmpty()) {
			// This removes the blanks from the set the data source returned, so each blank value
			// shows up only inside the Blank entry.
			distincted.removeAll(blanks);
			values.add(new CmeBlanks.Blank(Resource.getString("table.filter.blanks"), blanks));

		}

		// The non-blank values follow the Blank entry in the iteration order of the source set.
		values.addAll(distincted);
		return values;
	}

	/**
	 *
	 * @brief 获取对应列的class
	 * @param model
	 *            表格模型
	 * @param colIndex
	 *            列索引
	 * @return 列类型
	 */
	public static Class<?> getColumnClass(TableModel model, int colIndex) {
		// Only the last index maps to the record class; with 6 columns, index 5 gives
		// TableViewRecord and 0 to 4 give AttributeInfo.
		if (model.getColumnCount() - 1 == colIndex) {
			return TableViewRecord.class;
		}
		return AttributeInfo.class;
	}

}
