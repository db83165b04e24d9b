/*
 * A table data source that keeps the records of one MOC in memory. The constructor takes copies of
 * the filter and sorter through the CmeTableFilters and CmeTableSorters duplicate helpers. When no
 * sorter is given, it sorts on the key attributes. addData lets the superclass create the records,
 * marks each one CREATED and adds it to origin. distinctAttribute computes its values from origin,
 * and clear empties origin along with the superclass state.
 */
package com.beldatra.omc.cme.general.face.table;

import com.beldatra.iview.templates.basictable.DefaultSortElements;
import com.beldatra.iview.templates.basictable.SortElements;
import com.beldatra.iview.templates.basictable.SortPair;
import com.beldatra.iview.templates.basictable.TableActions;
import com.beldatra.iview.templates.basictable.filter.FilterElement;
import com.beldatra.omc.cme.general.core.CmeMois;
import com.beldatra.omc.cme.general.core.MoiMark;
import com.beldatra.omc.cme.general.core.TableViewRecord;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.Moc;
import com.beldatra.omc.cme.general.face.table.inter.OpCompleteListener;
import com.beldatra.omc.cme.general.proto.NeModelUrl;
import com.beldatra.omc.cme.general.proto.TableRecordOpResult;
import com.beldatra.omc.cme.util.NameValuePair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MoiMemoryDataSource extends CmeTableDataSource {

    private static final Logger LOGGER =
            LoggerFactory.getLogger(MoiMemoryDataSource.class) ;

    private boolean markful ;
    private FilterElement filter ;
    private SortElements defaultSorter ;
    private SortElements sorter ;

    /**
     * Holds the records added through addData since the last clear; it is the only input for
     * distinctAttribute.
     */
    private List<TableViewRecord> origin = new ArrayList<TableViewRecord>() ;

    public MoiMemoryDataSource(NeModelUrl model, Moc moc, int planId, boolean markful) {
        this(model, moc, planId, markful, null, null) ;
    }

    public MoiMemoryDataSource(NeModelUrl model, Moc moc, int planId, boolean markful, FilterElement filter,
            SortElements sorter) {
        super(model, moc, planId);

        this.markful = markful ;
        this.filter = CmeTableFilters.duplicate(filter) ;
        this.sorter = CmeTableSorters.duplicate(sorter) ;

        // entityId is an inherited field, filled here from the model URL.
        this.entityId = model.getEntityId() ;

        // The default sorter is always built and kept, even when the caller supplies a sorter of
        // its own.
        defaultSorter = defaultSorter() ;
        if(null == this.sorter) {
            this.sorter = defaultSorter ;
        }

        load() ;
    }

    @Override public NeModelUrl getModelUrl() {
        return (NeModelUrl) super.getModelUrl();
    }





    private void load() {
    }



    /**
     * The index counts every attribute, not only key attributes. Example: attributes [id (key),
     * name, type (key)] give sort pairs on columns 0 and 2.
     */
    private SortElements defaultSorter() {
        DefaultSortElements defaultSorter = new DefaultSortElements();

        // ascending sort on every key attribute, by its column index
        int index = 0;
        for(Attribute attr : getMoc().getAttribute()) {
            if(attr.isIsKey()) {
                defaultSorter.add(new SortPair(index, true));
            }

            index++;
        }

        return defaultSorter;
    }

    @Override public void initData(TableActions tableActions) {
        // Loading only runs while data is still null, so repeated initData calls after data exists
        // do nothing.
        if(null != data) {
            return ;
        }

        load() ;
    }

    @Override public void clear() {
        super.clear() ;

        // origin is checked before it is cleared.
        if(null != origin) {
            origin.clear() ;
        }
    }

    @Override public TableRecordOpResult addData(OpCompleteListener listener, List<NameValuePair> filters, List<NameValuePair> defaults, TableViewRecord prototype) throws Exception {
        TableRecordOpResult result = super.addData(listener, filters, defaults, prototype) ;

        // Arrays.asList wraps the result's array without copying it, so the CREATED marks land on
        // the same record objects the caller gets back in result.
        List<TableViewRecord> mois = Arrays.asList(result.getOutputRecords()) ;
        for(TableViewRecord moi : mois) {
            moi.setMark(MoiMark.CREATED) ;
        }

        origin.addAll(mois) ;

        return result;
    }

    @Override public TableRecordOpResult deleteData(String featureId, List<TableViewRecord> records, OpCompleteListener listener, MoiActionEvent.MoiActionSupport moiActionSupport) throws Exception {
        TableRecordOpResult result = TableRecordOpResult
                .dummySucceed();

        if(null != data && null != data.getRecords()
                && !data.getRecords()
                        .isEmpty()) {
            return result;
        }

        return result;
    }

    @Override public Set<String> distinctAttribute(Attribute attr) {
        // Only records added through addData since the last clear are counted; records reached by
        // other paths are not included.
        return CmeMois.distinctAttributeValues(origin, attr.getName()) ;
    }

}
