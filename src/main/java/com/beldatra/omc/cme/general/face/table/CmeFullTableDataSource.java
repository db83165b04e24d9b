/*
 * Passes its constructor arguments straight to CmeTableDataSource and overrides initData. That
 * method returns early when copy records are locked or records already exist, and in no case loads
 * data itself.
 */
package com.beldatra.omc.cme.general.face.table;

import com.beldatra.iview.templates.basictable.TableActions;
import com.beldatra.omc.cme.general.core.moc.Moc;
import com.beldatra.omc.cme.general.proto.ModelUrl;

public class CmeFullTableDataSource extends CmeTableDataSource
{
	public CmeFullTableDataSource(ModelUrl model, Moc classinstance, int viewid)
	{
		super(model, classinstance, viewid);
	}
	
	@Override
	public void initData(TableActions actions)
	{
		if(isLockCopyRecordFlag)
		{
			return;
		}

		if(data != null && data.getRecords() != null)
		{
			return;
		}
	}
}
