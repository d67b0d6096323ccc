/*
 * Backs the list of limit bills. Rows come from a LimitListDataProvider built with the usage bill
 * name. The "adj" and "viewuse" operations are intercepted to open forms instead of running.
 * Adjusting needs exactly one distinct audited bill and opens the adjustment form in edit mode
 * with isadj set and a close callback; viewing usage opens the usage view form with the bill id as
 * a parameter. The list refreshes when a form opened with the callback closes, and after the
 * adjust, unadjust, close, unclose and adjust-audit operations.
 */
package kd.tmc.lm.formplugin;

import java.util.HashMap;
import java.util.Map;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.operate.AbstractOperate;
import kd.bos.mvc.list.ListView;
import kd.tmc.fbp.common.enums.TcBillStatusEnum;
import kd.tmc.fbp.formplugin.list.AbstractTmcListPlugin;
import kd.tmc.lm.business.provider.LimitListDataProvider;
import kd.tmc.lm.common.resource.LmBizResource;

public abstract class AbstractLimitList extends AbstractTmcListPlugin {

    /**
     * Form id opened in edit mode to adjust one audited bill.
     */
    protected abstract String getAdjBillName();

    /**
     * Usage bill entity handed to the list data provider.
     */
    protected abstract String getUseBillName();

    /**
     * Form id opened by the viewuse operation, with the bill id as its "id" parameter.
     */
    protected abstract String getUseViewBillName();

    @Override
    public void beforeCreateListDataProvider(BeforeCreateListDataProviderArgs args) {
        super.beforeCreateListDataProvider(args);
        args.setListDataProvider(new LimitListDataProvider(getUseBillName()));
    }

    /**
     * Runs when the adjustment form opened by showForm closes, so changes made there appear in the
     * list.
     */
    @Override
    public void closedCallBack(ClosedCallBackEvent event) {
        super.closedCallBack(event);
        ListView view = (ListView) this.getView();
        view.refresh();
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs e) {
        AbstractOperate operate = (AbstractOperate) e.getSource();
        ListView listView = (ListView) operate.getView();
        ListSelectedRowCollection selectedRows = listView.getSelectedRows();
        if (operate.getOperateKey().equals("adj")) {
            // Cancelling stops the platform from running the operation itself; the plugin handles
            // it by opening a form instead.
            e.setCancel(true);
            if (isMultiOpt(selectedRows)) {
                this.getView().showTipNotification(LmBizResource.notBatchOpt());
            } else if (!TcBillStatusEnum.AUDIT.getValue().equals(selectedRows.get(0).getBillStatus())) {
                this.getView().showErrorNotification(LmBizResource.adjBillStatus());
            } else {
                Map<String, Object> params = new HashMap<>();
                params.put("isadj", true);
                showForm(getAdjBillName(), selectedRows.get(0).getPrimaryKeyValue(), params);
            }
        } else if (operate.getOperateKey().equals("viewuse")) {
            e.setCancel(true);
            // 不支持批量处理
            if (isMultiOpt(selectedRows)) {
                this.getView().showErrorNotification(LmBizResource.notBatchOpt());
            } else {
                FormShowParameter param = new FormShowParameter();
                param.getOpenStyle().setShowType(ShowType.MainNewTabPage);
                param.setFormId(getUseViewBillName());
                param.setCustomParam("id", selectedRows.get(0).getPrimaryKeyValue());
                this.getView().showForm(param);
            }
        }
    }

    /**
     * Returns true when the selection holds more than one distinct primary key; several selected
     * rows of the same bill count as one. It reads the first row, so at least one row must be
     * selected.
     */
    private boolean isMultiOpt(ListSelectedRowCollection selectedRows) {
        ListSelectedRow selectedRow = selectedRows.get(0);
        // 选中数据需要是不同的数据
        for (ListSelectedRow row : selectedRows) {
            if (!row.getPrimaryKeyValue().equals(selectedRow.getPrimaryKeyValue())) {
                return true;
            }
        }
        return false;
    }

    private void showForm(String formId, Object pkId, Map<String, Object> params) {
        // The "adj" key tags the callback; closedCallBack refreshes whatever the key is.
        CloseCallBack closeCallBack = new CloseCallBack(this, "adj");
        BillShowParameter param = new BillShowParameter();
        param.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        param.setFormId(formId);
        param.setPkId(pkId);
        param.setStatus(OperationStatus.EDIT);
        param.setCloseCallBack(closeCallBack);
        param.setCustomParams(params);
        this.getView().showForm(param);
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs e) {
        AbstractOperate operate = (AbstractOperate) e.getSource();
        // Refreshes so status changes from these operations show in the list; other operations
        // leave it as it is.
        if (operate.getOperateKey().equals("adj") ||
                operate.getOperateKey().equals("unadj") ||
                operate.getOperateKey().equals("busclose") ||
                operate.getOperateKey().equals("busunclose") ||
                operate.getOperateKey().equals("adjaudit")) {
            ListView view = (ListView) this.getView();
            view.refresh();
        }
    }
}
