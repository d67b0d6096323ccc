/*
 * Drives the edit form of a limit bill whose "entrys" rows hold limit and warning amounts per
 * maturity band. After data binds, it locks the rows and base info in adjust or close status and
 * keeps at least one row. It then toggles the adjustment columns and toolbar buttons by status and
 * the "isadj" show parameter, fills used and remaining amounts from the usage bill named by
 * getLimUseBillName, and sets which fields are mandatory. Editing the term multi-select rebuilds
 * the rows: one per chosen maturity in combo order, plus a final open-ended band. Product and
 * coefficient edits are copied into their "his" twins without firing change events. Subclasses
 * call verifyInput to check adjusted amounts per row and pass them on to the result fields.
 */
package kd.tmc.lm.formplugin;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.ValueMapItem;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.property.MulComboProp;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeFieldPostBackEvent;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.MulComboEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.tmc.fbp.common.constant.Constants;
import kd.tmc.fbp.common.enums.ProductTypeEnum;
import kd.tmc.fbp.common.enums.TcBillStatusEnum;
import kd.tmc.fbp.common.helper.TmcViewInputHelper;
import kd.tmc.fbp.common.util.EmptyUtil;
import kd.tmc.fbp.formplugin.edit.AbstractTmcBillEdit;
import kd.tmc.lm.business.provider.LimitListDataProvider;

/**
 * Listens to the F7 pickers of both product type fields, so beforeF7Select can narrow the product
 * types offered.
 */
public abstract class AbstractLimitEdit extends AbstractTmcBillEdit implements BeforeF7SelectListener {

    /**
     * Prefix for each chosen maturity band; the last chosen band also gets a second row using
     * TMATURITY_SYMBOL_MAX, so the bands cover every term.
     */
    private static final String TMATURITY_SYMBOL_MIN = "≤";
    private static final String TMATURITY_SYMBOL_MAX = ">";

    /**
     * 授信占用单名称
     */
    protected abstract String getLimUseBillName();

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        // The current and the history product field share the one filter in beforeF7Select.
        BasedataEdit productType = this.getView().getControl("producttype");
        productType.addBeforeF7SelectListener(this);

        BasedataEdit productTypeHis = this.getView().getControl("producttypehis");
        productTypeHis.addBeforeF7SelectListener(this);
    }

    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
        // 关闭、调整状态不能新增分录、修改基础信息
        String billStatus = (String) this.getModel().getValue("billstatus");
        if (TcBillStatusEnum.ADJUST.getValue().equals(billStatus)
                || TcBillStatusEnum.CLOSE.getValue().equals(billStatus)) {

            this.getView().setEnable(false, "entrys", "fs_baseinfo");
        }

        DynamicObjectCollection entity = this.getModel().getEntryEntity("entrys");
        // 分录为空时补一行空分录
        if (EmptyUtil.isEmpty(entity)) {
            // Clearing first and then adding a single blank row means the grid always shows at
            // least one editable line.
            this.getModel().deleteEntryData("entrys");
            this.getModel().createNewEntryRow("entrys");
        }

        // Order matters here: visibility depends on billstatus and isadj, calResVal needs the rows
        // above so each has a key to look up usage, and setMustInput reads the bound assign flags.
        setAdjShowAble();

        // 填充占用数据
        calResVal();

        // 设置是否必填
        setMustInput();
    }

    /**
     * Shows the adjustment and balance columns when the form was opened for adjustment or the bill
     * is audited, adjusted or closed, and hides them otherwise. The isadj parameter also swaps the
     * product and coefficient group for its history twin. In adjust status the toolbar offers
     * unadjust, adjust-audit, refresh and close; in close status it offers unclose, refresh and
     * close. The normal edit buttons are hidden in both states.
     */
    private void setAdjShowAble() {
        Object isadj = this.getView().getFormShowParameter().getCustomParam("isadj");
        // A missing isadj parameter counts as false; any non-empty value must be a Boolean or the
        // cast fails.
        boolean isAdj = EmptyUtil.isEmpty(isadj) ? false : (boolean) isadj;
        String billStatus = (String) this.getModel().getValue("billstatus");

        // 调整时或数据状态为“已审核”、“已调整”、“已关闭”时可见
        if (isAdj || TcBillStatusEnum.AUDIT.getValue().equals(billStatus)
                || TcBillStatusEnum.ADJUST.getValue().equals(billStatus)
                || TcBillStatusEnum.CLOSE.getValue().equals(billStatus)) {
            this.getView().setVisible(true,
                    "warnadjval", "warnresval", "limitadjval", "limitresval", "uselimitval", "remalimitval", "remawarnval");
        } else {
            this.getView().setVisible(false,
                    "warnadjval", "warnresval", "limitadjval", "limitresval", "uselimitval", "remalimitval", "remawarnval");
        }

        // In adjustment mode the user edits producttypehis and coefficienthis instead of the live
        // fields.
        if (isAdj) {
            this.getView().setVisible(false, "bar_unadj", "bar_adjaudit", "barunclose");
            this.getView().setVisible(true, "producthisgroup", "coefficienthis");
            this.getView().setVisible(false, "productgroup", "coefficient");
        } else {
            this.getView().setVisible(false, "producthisgroup", "coefficienthis");
            this.getView().setVisible(true, "productgroup", "coefficient");
        }
        if (TcBillStatusEnum.ADJUST.getValue().equals(billStatus)) {
            this.getView().setVisible(true, "bar_unadj", "bar_adjaudit", "barrefresh", "bar_close");
            this.getView().setVisible(false, "bar_new", "bar_del", "bar_save", "bar_modify", "bar_submit", "bar_audit",
                    "bar_submitandnew", "bar_print", "bar_more", "barunclose");

        } else if (TcBillStatusEnum.CLOSE.getValue().equals(billStatus)) {
            this.getView().setVisible(true, "barunclose", "barrefresh", "bar_close");
            this.getView().setVisible(false, "bar_new", "bar_del", "bar_save", "bar_modify", "bar_submit", "bar_audit",
                    "bar_submitandnew", "bar_print", "bar_more", "bar_unadj", "bar_adjaudit");
        } else {
            this.getView().setVisible(false, "bar_unadj", "bar_adjaudit", "barunclose");
        }
    }

    /**
     * The mandatory rules depend on the mode. In adjustment mode coefficienthis is always required
     * and producttypehis is required only when assignproducthis is checked. Otherwise producttype
     * and term are each required only when their assign flag is checked.
     */
    private void setMustInput() {
        Object isadj = this.getView().getFormShowParameter().getCustomParam("isadj");
        boolean isAdj = EmptyUtil.isEmpty(isadj) ? false : (boolean) isadj;
        if (isAdj) {
            TmcViewInputHelper.registerMustInput(getView(), true, "coefficienthis");
            Boolean assignProductHis = (Boolean) this.getModel().getValue("assignproducthis");
            if (assignProductHis) {
                TmcViewInputHelper.registerMustInput(getView(), true, "producttypehis");
            } else {
                TmcViewInputHelper.registerMustInput(getView(), false, "producttypehis");
            }
        } else {
            TmcViewInputHelper.registerMustInput(getView(), false, "coefficienthis");
            Boolean assignProduct = (Boolean) this.getModel().getValue("assignproduct");
            if (assignProduct) {
                TmcViewInputHelper.registerMustInput(getView(), true, "producttype");
            } else {
                TmcViewInputHelper.registerMustInput(getView(), false, "producttype");
            }
            Boolean assignTerm = (Boolean) this.getModel().getValue("assignterm");
            if (assignTerm) {
                TmcViewInputHelper.registerMustInput(getView(), true, "term");
            } else {
                TmcViewInputHelper.registerMustInput(getView(), false, "term");
            }
        }
    }

    /**
     * Reacts to header edits: term changes rebuild the rows, assign flags clear their field and
     * reset mandatory rules, and live product or coefficient values are copied to the history
     * fields.
     */
    @Override
    public void propertyChanged(PropertyChangedArgs args) {
        super.propertyChanged(args);
        String propName = args.getProperty().getName();
        switch (propName) {
            // 按期限
            case "assignterm":
                // Clearing term leaves createEntrysData with an empty value, so the rows fall back
                // to one blank row.
                boolean assignterm = (boolean) this.getModel().getValue("assignterm");
                if (!assignterm) {
                    this.getModel().setValue("term", null);
                }
                setMustInput();
                createEntrysData();
                break;
            case "term":
                createEntrysData();
                break;
            // 按品种
            case "assignproduct":
                boolean assignProduct = (boolean) this.getModel().getValue("assignproduct");
                if (!assignProduct) {
                    this.getModel().setValue("producttype", null);
                }
                setMustInput();
                // Keeps the history flag in step with the live flag without re-entering this
                // handler, so the assignproducthis case does not run for this change.
                TmcViewInputHelper.setValWithoutPropChgEvt(getView(), getModel(), "assignproducthis", assignProduct);
                break;
            case "assignproducthis":
                // Reached only when the user edits the history flag directly, because the
                // assignproduct case writes this field without a change event.
                boolean assignProductHis = (boolean) this.getModel().getValue("assignproducthis");
                if (!assignProductHis) {
                    this.getModel().setValue("producttypehis", null);
                    TmcViewInputHelper.registerMustInput(getView(), false, "producttypehis");
                } else {
                    TmcViewInputHelper.registerMustInput(getView(), true, "producttypehis");
                }
                break;
            case "producttype":
                // Copies the live product selection into the history field, so an adjustment
                // starts from the current value.
                TmcViewInputHelper.setValWithoutPropChgEvt(getView(), getModel(), "producttypehis", this.getModel().getValue("producttype"));
                break;
            case "coefficient":
                TmcViewInputHelper.setValWithoutPropChgEvt(getView(), getModel(), "coefficienthis", this.getModel().getValue("coefficient"));
                break;
        }
    }

    /**
     * For each row, it loads the usage bills whose limentryid equals the row's primary key and
     * sums their actuseamt as the used amount. Remaining limit is limitval minus used, and
     * remaining warning is warnval minus used. Example: limitval 1000, warnval 800 and usages of
     * 300 and 150 give used 450, remaining limit 550 and remaining warning 350.
     */
    private void calResVal() {
        DynamicObjectCollection entrys = this.getModel().getEntryEntity("entrys");
        for (int i = 0; i < entrys.size(); i++) {
            // Runs one query per row, so the cost grows with the number of rows.
            BigDecimal useLimitVal = LimitListDataProvider.getUseLimitVal(this.getLimUseBillName(), entrys.get(i).getPkValue());

            TmcViewInputHelper.setValWithoutPropChgEvt(getView(), getModel(), "uselimitval", useLimitVal, i);// 已用授信额度
            // 剩余授信额度
            TmcViewInputHelper.setValWithoutPropChgEvt(getView(), getModel(), "remalimitval", entrys.get(i).getBigDecimal("limitval").subtract(useLimitVal), i);
            // 剩余预警额度
            TmcViewInputHelper.setValWithoutPropChgEvt(getView(), getModel(), "remawarnval", entrys.get(i).getBigDecimal("warnval").subtract(useLimitVal), i);
        }

        // The values written above are derived for display, not user edits, so the model is marked
        // unchanged after filling them.
        this.getModel().setDataChanged(false);
    }

    /**
     * 按期限
     */
    private void createEntrysData() {
        // An empty term resets the rows to one blank row; otherwise all rows are rebuilt from the
        // sorted maturities, which discards amounts already entered.
        String limitMaturity = (String) this.getModel().getValue("term");
        if (EmptyUtil.isEmpty(limitMaturity)) {
            this.getModel().deleteEntryData("entrys");
            this.getModel().createNewEntryRow("entrys");
            return;
        }
        List<String> maturitys = getSortMaturitys();
        List<Map<String, Object>> list = new ArrayList<>(maturitys.size());
        // Example: chosen maturities A and B, in combo order, produce rows ≤A, ≤B and >B.
        for (int i = 0; i < maturitys.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("limitmaturity", TMATURITY_SYMBOL_MIN + maturitys.get(i));
            list.add(map);
            // 最后一个添加去掉=的
            if (i == maturitys.size() - 1) {
                Map<String, Object> mapMax = new HashMap<>();
                mapMax.put("limitmaturity", TMATURITY_SYMBOL_MAX + maturitys.get(i));
                list.add(mapMax);
            }
        }
        fillData(list);
    }

    /**
     * 排序期限
     */
    private List<String> getSortMaturitys() {
        List<String> maturitys = new ArrayList<>();
        String limitMaturity = (String) this.getModel().getValue("term");
        // The first character of the term value is dropped before splitting on commas; a trailing
        // comma adds no empty entry because split drops trailing empty strings.
        List<String> limitMaturitys = Arrays.asList(limitMaturity.substring(1).split(","));
        MulComboEdit termControl = this.getView().getControl("term");
        MulComboProp property = (MulComboProp) termControl.getProperty();
        List<ValueMapItem> comboItems = property.getComboItems();
        // Walking the combo items rather than the selection returns maturities in the combo's own
        // order, whatever order they were picked in; selected values that are not combo items are
        // dropped.
        comboItems.forEach(comb -> {
            if (limitMaturitys.contains(comb.getValue())) {
                maturitys.add(comb.getValue());
            }
        });
        return maturitys;
    }


    /**
     * Replaces all rows with one row per map and sets only limitmaturity, matching row index to
     * list index; the other row fields start empty.
     */
    private void fillData(List<Map<String, Object>> list) {
        DynamicObjectCollection entrys = this.getModel().getEntryEntity("entrys");
        if (EmptyUtil.isNoEmpty(entrys)) {
            this.getModel().deleteEntryData("entrys");
        }
        // The grid is empty at this point, so the new rows occupy indices 0 to size-1 and row i
        // takes list element i.
        int[] rows = this.getModel().batchCreateNewEntryRow("entrys", list.size());
        for (int i = 0; i < rows.length; i++) {
            this.getModel().setValue("limitmaturity", list.get(i).get("limitmaturity"), i);
        }
    }

    /**
     * For either product field, it sets the picker's list filter before it opens; other fields are
     * left untouched.
     */
    public void beforeF7Select(BeforeF7SelectEvent arg) {
        String fieldKey = arg.getProperty().getName();
        if (StringUtils.equals(fieldKey, "producttype") || StringUtils.equals(fieldKey, "producttypehis")) {
            QFilter filter = new QFilter("enable", "=", true);
            // 排除 RATEOPEN、EXRATEOPEN、BONDISSUE 品种，仅取业务节点
            filter.and(new QFilter("number", "!=", ProductTypeEnum.RATEOPEN.getValue()))
                    .and(new QFilter("number", "!=", ProductTypeEnum.EXRATEOPEN.getValue()))
                    .and(new QFilter("number", "!=", ProductTypeEnum.BONDISSUE.getValue()))
                    .and(new QFilter("isbiznode", "=", true));
            ListShowParameter showParameter = (ListShowParameter) arg.getFormShowParameter();
            showParameter.getListFilterParameter().setFilter(filter);
        }
    }


    /**
     * After a successful adjust-submit, unadjust, adjust-audit or unclose operation, the form
     * switches to view mode and hides the adjustment buttons. Whatever the operation or result,
     * the one-row guarantee and the visibility rules run again, so a changed status is reflected.
     */
    @Override
    public void afterDoOperation(AfterDoOperationEventArgs e) {
        super.afterDoOperation(e);
        if ("adjsubmit".equals(e.getOperateKey()) || "unadj".equals(e.getOperateKey())
                || "adjaudit".equals(e.getOperateKey()) || "basunclose".equals(e.getOperateKey())) {
            if (e.getOperationResult().isSuccess()) {
                this.getView().setStatus(OperationStatus.VIEW);
                this.getView().setVisible(false, "bar_unadj", "bar_adjaudit", "basunclose", "bar_submit");
            }
        }

        DynamicObjectCollection entity = this.getModel().getEntryEntity("entrys");
        // 分录为空时补一行空分录
        if (EmptyUtil.isEmpty(entity)) {
            this.getModel().deleteEntryData("entrys");
            this.getModel().createNewEntryRow("entrys");
        }

        setAdjShowAble();

        // Pushes the row and visibility changes above to the client.
        this.getView().updateView();

    }

    /**
     * Checks a posted field value before it is accepted; cancelling the event and refreshing the
     * cell reverts the edit. A base amount is copied to its result field. An adjustment is
     * accepted only if it is non-empty and the result stays within bounds.
     */
    protected void verifyInput(String key, Object value, BeforeFieldPostBackEvent e) {
        int rowIndex = e.getRowIndex();
        switch (key) {
            case "warnval":
                this.getModel().setValue("warnresval", value, rowIndex);
                break;

            case "warnadjval":

                BigDecimal warnVal = (BigDecimal) this.getModel().getValue("warnval", rowIndex);

                if (EmptyUtil.isEmpty(value)) {
                    e.setCancel(true);
                    this.getView().updateView(key, rowIndex);
                    return;
                }

                // The posted value arrives as an Object, so it is converted through its string
                // form and a double, with a double's precision.
                BigDecimal warnAdjVal = BigDecimal.valueOf(Double.parseDouble(String.valueOf(value)));

                // Example: warnval 500 with an adjustment of -200 gives 300 and is kept; an
                // adjustment of -600 gives -100 and the edit is cancelled.
                BigDecimal warnResVal = warnVal.add(warnAdjVal);

                // 调整后的预警额度不能小于零
                if (warnResVal.compareTo(Constants.ZERO) < 0) {
                    e.setCancel(true);
                    this.getView().updateView(key, rowIndex);
                    return;
                }

                this.getModel().setValue("warnresval", warnResVal, rowIndex);
                break;
            case "limitval":
                this.getModel().setValue("limitresval", value, rowIndex);
                break;
            case "limitadjval":
                // 额度调整
                if (EmptyUtil.isEmpty(value)) {
                    e.setCancel(true);
                    this.getView().updateView(key, rowIndex);
                    return;
                }

                BigDecimal limitVal = (BigDecimal) this.getModel().getValue("limitval", rowIndex);

                BigDecimal limitAdjVal = BigDecimal.valueOf(Double.parseDouble(String.valueOf(value)));
                BigDecimal useVal = (BigDecimal) this.getModel().getValue("uselimitval", rowIndex);

                // Example: limitval 1000 and used 700; an adjustment of -200 gives 800 and
                // remaining 100, while -400 gives 600, which is below 700, so the edit is
                // cancelled.
                BigDecimal limitResVal = limitVal.add(limitAdjVal);

                // 验证额度调整额度不能小于已用额度
                if (limitResVal.compareTo(useVal) < 0) {
                    e.setCancel(true);
                    this.getView().updateView(key, rowIndex);
                    return;
                }

                this.getModel().setValue("limitresval", limitResVal, rowIndex);
                // The remaining limit is recomputed from the adjusted total and the used amount
                // read from the row.
                this.getModel().setValue("remalimitval", limitResVal.subtract(useVal), rowIndex);
                break;
        }
    }

}
