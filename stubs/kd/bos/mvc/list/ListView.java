// Stand-in of the host platform.
package kd.bos.mvc.list;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.mvc.form.FormView;
import kd.bos.orm.DataStore;

// The list of a bill entity, opened from a ListShowParameter.
public class ListView extends FormView {
    private final ListSelectedRowCollection selectedRows = new ListSelectedRowCollection();
    private DynamicObjectCollection rows;

    public ListSelectedRowCollection getSelectedRows() {
        return selectedRows;
    }

    // The user selects the rows of these bills; each row carries its bill's billstatus.
    public void selectRows(Object... pks) {
        selectedRows.clear();
        for (Object pk : pks) {
            String status = DataStore.loadSingle(getFormShowParameter().getFormId(), pk).getString("billstatus");
            selectedRows.add(new ListSelectedRow(pk, status));
        }
    }

    // Reads the rows again through the data provider that the list plug-ins give.
    public void refresh() {
        BeforeCreateListDataProviderArgs args = new BeforeCreateListDataProviderArgs();
        getPlugins().forEach(p -> ((AbstractListPlugin) p).beforeCreateListDataProvider(args));
        args.getListDataProvider().setEntityId(getFormShowParameter().getFormId());
        rows = args.getListDataProvider().getData(0, Integer.MAX_VALUE);
    }

    public DynamicObjectCollection getRows() {
        return rows;
    }
}
