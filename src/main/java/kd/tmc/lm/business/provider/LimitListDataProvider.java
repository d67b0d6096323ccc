/*
 * Adds computed amounts to each page of list rows. The base provider loads the bills first; then
 * every band entry of every bill gets its used amount, remaining limit and remaining warning
 * amount. The used amount is the sum of the actuseamt of the usage rows that point at the entry's
 * id. getUseLimitVal is public and static, so the edit form can reach the same sum without a
 * provider instance.
 */
package kd.tmc.lm.business.provider;

import java.math.BigDecimal;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.mvc.list.ListDataProvider;
import kd.bos.orm.query.QFilter;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;

/**
 * 列表行的每个期限分录填充已用、剩余授信额度与剩余预警额度，已用额度与编辑界面同用 getUseLimitVal
 */
public class LimitListDataProvider extends ListDataProvider {
    /**
     * The entity whose rows record usage; each row carries limentryid and actuseamt.
     */
    private final String useBillName;

    public LimitListDataProvider(String useBillName) {
        this.useBillName = useBillName;
    }

    @Override
    public DynamicObjectCollection getData(int start, int limit) {
        DynamicObjectCollection bills = super.getData(start, limit);
        for (DynamicObject bill : bills) {
            for (DynamicObject entry : bill.getDynamicObjectCollection("entrys")) {
                // Example: limit 1000, warning 800, usages 300 and 150 give 450 used, 550
                // remaining and 350 warning remaining. The result is not clamped, so usage above a
                // value makes that remaining value negative.
                BigDecimal useLimitVal = getUseLimitVal(useBillName, entry.getPkValue());
                entry.set("uselimitval", useLimitVal);
                entry.set("remalimitval", entry.getBigDecimal("limitval").subtract(useLimitVal));
                entry.set("remawarnval", entry.getBigDecimal("warnval").subtract(useLimitVal));
            }
        }
        return bills;
    }

    /**
     * 已用授信额度：该期限分录下占用单的实际占用金额之和
     */
    public static BigDecimal getUseLimitVal(String useBillName, Object entryId) {
        // Usages are matched on the entry id alone, so entry ids must be unique across bills for a
        // sum to belong to one band.
        QFilter qFilter = new QFilter("limentryid", "=", entryId);
        BigDecimal useLimitVal = BigDecimal.ZERO;
        // Only actuseamt is loaded; with no matching rows the loop never runs and the sum stays
        // zero.
        for (DynamicObject limUse : TmcDataServiceHelper.load(useBillName, "actuseamt", new QFilter[]{qFilter})) {
            useLimitVal = useLimitVal.add(limUse.getBigDecimal("actuseamt"));
        }
        return useLimitVal;
    }
}
