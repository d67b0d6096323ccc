/*
 * Drives the limit list through ListView over the in-memory store, reusing LimitEditTest's helpers
 * for bills, bands, usages and decimal checks. It checks the amounts computed on list rows, and
 * the adj and viewuse operations that open the bill for adjustment or the usage view. It also
 * checks that these operations are refused for several bills or an unaudited one, that the list is
 * read again after a shown form closes or after some operations, and how the usage view filters
 * zero amounts.
 */
package kd.tmc.lm.formplugin;

import static kd.tmc.lm.formplugin.LimitEditTest.assertAmount;
import static kd.tmc.lm.formplugin.LimitEditTest.band;
import static kd.tmc.lm.formplugin.LimitEditTest.saveBill;
import static kd.tmc.lm.formplugin.LimitEditTest.saveUse;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.operate.AbstractOperate;
import kd.bos.list.BillList;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.form.FormView;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.DataStore;
import kd.tmc.lm.common.resource.LmBizResource;

class LimitListTest {

    @BeforeEach
    void clearStore() {
        DataStore.clear();
    }

    private static ListView openList() {
        ListShowParameter param = new ListShowParameter();
        param.setFormId("lm_limit");
        return (ListView) FormView.open(param);
    }

    /**
     * Each call asks the list for its rows again, so a later call sees any re-read.
     */
    private static DynamicObject firstBand(ListView list) {
        return list.getRows().get(0).getDynamicObjectCollection("entrys").get(0);
    }

    /**
     * Same arithmetic as the edit form: 450 used, 1000 - 450 = 550 remaining, 800 - 450 = 350
     * warning remaining.
     */
    @Test
    void listShowsUsedAndRemainingAmounts() {
        saveBill(1, "C", band(11, 1000, 800));
        saveUse(1, 11, 300);
        saveUse(1, 11, 150);
        DynamicObject band = firstBand(openList());
        assertAmount("450", band.get("uselimitval"));
        assertAmount("550", band.get("remalimitval"));
        assertAmount("350", band.get("remawarnval"));
    }

    /**
     * Besides the form, style, status and isadj, the test requires a close callback; the test that
     * rereads the list after the adjustment form closes depends on it.
     */
    @Test
    void adjustOpensTheAuditedBillForAdjustment() {
        saveBill(1, "C", band(11, 1000, 800));
        ListView list = openList();
        list.selectRows(1L);
        list.invokeOperation("adj");
        FormView adj = list.getShownForm();
        FormShowParameter param = adj.getFormShowParameter();
        assertEquals("lm_limit", param.getFormId());
        assertEquals(ShowType.MainNewTabPage, param.getOpenStyle().getShowType());
        assertEquals(OperationStatus.EDIT, adj.getStatus());
        assertEquals(true, param.getCustomParam("isadj"));
        assertNotNull(param.getCloseCallBack());
        assertTrue(adj.visible.get("limitadjval"));
    }

    /**
     * Calling the first plug-in's beforeDoOperation directly for adj with two bills cancels it
     * with a tip. viewuse with two bills gives an error. Selecting bill 2 twice counts as one
     * bill, so adj reaches the status check and bill 2's status "A" is refused. No form is shown
     * for any of the three.
     */
    @Test
    void adjustAndViewUseRefuseSeveralBillsAndUnauditedOnes() {
        saveBill(1, "C");
        saveBill(2, "A");
        ListView list = openList();
        list.selectRows(1L, 2L);
        BeforeDoOperationEventArgs args = new BeforeDoOperationEventArgs(new AbstractOperate(list, "adj"));
        list.getPlugins().get(0).beforeDoOperation(args);
        assertTrue(args.isCancel());
        list.invokeOperation("viewuse");
        list.selectRows(2L, 2L);
        list.invokeOperation("adj");
        assertEquals(Arrays.asList("tip: " + LmBizResource.notBatchOpt(), "error: " + LmBizResource.notBatchOpt(),
                "error: " + LmBizResource.adjBillStatus()), list.notifications);
        assertNull(list.getShownForm());
    }

    /**
     * The id selected twice counts as one bill, and that bill's id reaches the usage view as the
     * custom parameter id.
     */
    @Test
    void viewUseOpensTheUsageView() {
        saveBill(1, "C");
        ListView list = openList();
        list.selectRows(1L, 1L);
        list.invokeOperation("viewuse");
        FormShowParameter param = list.getShownForm().getFormShowParameter();
        assertEquals("lm_limitviewuse", param.getFormId());
        assertEquals(ShowType.MainNewTabPage, param.getOpenStyle().getShowType());
        assertEquals(1L, param.getCustomParam("id"));
    }

    /**
     * A usage added while the adjustment form is open shows up once that form closes (300). A
     * later 100 is not seen after save, only after busclose (400).
     */
    @Test
    void listRereadsAfterAdjustingAndStatusOperations() {
        saveBill(1, "C", band(11, 1000, 800));
        ListView list = openList();
        list.selectRows(1L);
        list.invokeOperation("adj");
        saveUse(1, 11, 300);
        list.getShownForm().close();
        assertAmount("300", firstBand(list).get("uselimitval"));

        saveUse(1, 11, 100);
        list.invokeOperation("save");
        assertAmount("300", firstBand(list).get("uselimitval"));
        list.invokeOperation("busclose");
        assertAmount("400", firstBand(list).get("uselimitval"));
    }

    /**
     * The term ",1M,3M," is shown as "1M,3M", and number holds the bill itself. Of three usages,
     * the zero one and the one of bill 2 are hidden, leaving 1. Turning iszeroview on adds the
     * zero one back (2), and turning it off drops it again.
     */
    @Test
    void usageViewListsTheBillsUsagesAndZeroOnesOnDemand() {
        DynamicObject bill = saveBill(1, "C");
        DynamicObjectCollection products = new DynamicObjectCollection();
        products.add(new DynamicObject("id", 7L, "number", "loan"));
        bill.set("assignterm", true);
        bill.set("term", ",1M,3M,");
        bill.set("assignproduct", true);
        bill.set("producttype", products);
        saveUse(1, 11, 300);
        saveUse(1, 11, 0);
        saveUse(2, 21, 50);
        FormShowParameter param = new FormShowParameter();
        param.setFormId("lm_limitviewuse");
        param.setCustomParam("id", 1L);
        FormView view = FormView.open(param);
        assertEquals(bill, view.getModel().getValue("number"));
        assertEquals(true, view.getModel().getValue("assignterm"));
        assertEquals("1M,3M", view.getModel().getValue("term"));
        assertEquals(true, view.getModel().getValue("assignproduct"));
        assertEquals(products, view.getModel().getValue("producttype"));
        BillList list = view.getControl("billlistap");
        assertEquals(1, list.getRows().length);

        view.postValue("iszeroview", true, -1);
        assertEquals(2, list.getRows().length);
        view.postValue("iszeroview", false, -1);
        assertEquals(1, list.getRows().length);
    }
}
