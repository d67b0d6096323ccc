/*
 * Binds the shared limit-bill edit logic to the usage entity lm_limituse. After the base handling
 * of each field posted back from the client, it runs verifyInput on that field's key and value,
 * passing the event along.
 */
package kd.tmc.lm.formplugin;

import kd.bos.form.events.BeforeFieldPostBackEvent;

/**
 * 额度单编辑插件：占用单为 lm_limituse，字段回传前校验调整额度。
 */
public class LimitEdit extends AbstractLimitEdit {

    @Override
    protected String getLimUseBillName() {
        return "lm_limituse";
    }

    @Override
    public void beforeFieldPostBack(BeforeFieldPostBackEvent e) {
        super.beforeFieldPostBack(e);
        verifyInput(e.getKey(), e.getValue(), e);
    }
}
