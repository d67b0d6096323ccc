/*
 * Points the shared limit-list logic at its three entities: lm_limit is opened for adjustment,
 * usages are read from lm_limituse, and viewuse opens lm_limitviewuse.
 */
package kd.tmc.lm.formplugin;

/**
 * 额度单列表插件
 */
public class LimitList extends AbstractLimitList {

    @Override
    protected String getAdjBillName() {
        return "lm_limit";
    }

    @Override
    protected String getUseBillName() {
        return "lm_limituse";
    }

    @Override
    protected String getUseViewBillName() {
        return "lm_limitviewuse";
    }
}
