/*
 * Shows the usage bills of one limit bill, whose id arrives as the "id" custom parameter and is
 * set into the "number" field. Before binding, the term, product and assign flags are copied from
 * that bill for display. The embedded bill list is filtered to usage rows with that limid, and
 * rows with zero actual usage are hidden unless iszeroview is checked. Toggling iszeroview
 * reapplies the filter and refreshes the list.
 */
package kd.tmc.lm.formplugin;

import java.math.BigDecimal;
import java.util.EventObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.events.SetFilterListener;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.BillList;
import kd.bos.orm.query.QFilter;
import kd.tmc.fbp.common.util.EmptyUtil;

public class LimitViewUseEdit extends AbstractFormPlugin {
    @Override
    public void beforeBindData(EventObject e) {
        super.beforeBindData(e);
        Object id = this.getView().getFormShowParameter().getCustomParam("id");
        // Setting the id into the basedata field loads the referenced limit bill, which is then
        // read back as a DynamicObject.
        this.getModel().setValue("number", id);
        DynamicObject limF7 = (DynamicObject) this.getModel().getValue("number");
        this.getModel().setValue("assignterm", limF7.getBoolean("assignterm"));
        // 去掉首尾字符
        String term = limF7.getString("term");
        // Drops the first and last character of the stored term, so a value such as ",a,b," is
        // shown as "a,b".
        this.getModel().setValue("term", EmptyUtil.isNoEmpty(term) ? term.substring(1, term.length() - 1) : null);
        this.getModel().setValue("assignproduct", limF7.getBoolean("assignproduct"));
        this.getModel().setValue("producttype", limF7.getDynamicObjectCollection("producttype"));

        setBillListFilter();
    }

    @Override
    public void propertyChanged(PropertyChangedArgs args) {
        super.propertyChanged(args);
        String propName = args.getProperty().getName();
        switch (propName) {
            case "iszeroview":
                setBillListFilter();
                break;
        }
    }

    private void setBillListFilter() {
        BillList billlistap = this.getControl("billlistap");
        DynamicObject cpLim = (DynamicObject) this.getModel().getValue("number");
        QFilter cpFilter = new QFilter("limid", "=", cpLim.getPkValue());
        boolean isZeroView = (boolean) this.getModel().getValue("iszeroview");
        // Example: with iszeroview unchecked, a usage bill whose actuseamt is 0 is not listed.
        if (!isZeroView) {
            cpFilter.and(new QFilter("actuseamt", "!=", BigDecimal.ZERO));
        }
        billlistap.setFilter(cpFilter);
        billlistap.refreshData();
    }

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        BillList billlistap = this.getControl("billlistap");
        // The listener adds to every query the list runs, alongside the filter set by
        // setBillListFilter, a filter built from the current number and iszeroview.
        billlistap.addSetFilterListener(new SetFilterListener() {
            @Override
            public void setFilter(SetFilterEvent setFilterEvent) {
                DynamicObject cpLim = (DynamicObject) getModel().getValue("number");
                QFilter cpFilter = new QFilter("limid", "=", cpLim.getPkValue());
                boolean isZeroView = (boolean) getModel().getValue("iszeroview");
                if (!isZeroView) {
                    cpFilter.and(new QFilter("actuseamt", "!=", BigDecimal.ZERO));
                }
                setFilterEvent.getQFilters().add(cpFilter);
            }
        });
    }
}
