/*
 * Drives the limit bill's edit form through FormView against the static in-memory DataStore. The
 * helpers save a bill with band entries, add usage rows and open the bill in edit status,
 * switching on adjustment mode through the isadj custom parameter. Assertions then read the data
 * model, the visible and enable flag maps, and each control's mandatory state. The tests cover
 * amounts computed on open, layout by status and flags, rebuilding bands from chosen maturities,
 * keeping the history fields in step, the product picker's filter, status after operations, and
 * the checks on adjustments.
 */
package kd.tmc.lm.formplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.DataModel;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.operate.AbstractOperate;
import kd.bos.mvc.form.FormView;
import kd.bos.orm.DataStore;

class LimitEditTest {

    /**
     * The store is static and the tests reuse ids 1 to 4 and band ids, so it is emptied before
     * each test to keep bills and usages from carrying over.
     */
    @BeforeEach
    void clearStore() {
        DataStore.clear();
    }

    /**
     * With no bands, the bill gets an empty entry collection. Some tests set flags on the returned
     * object after saving and expect the form opened from it to see them.
     */
    static DynamicObject saveBill(long id, String status, DynamicObject... bands) {
        DynamicObjectCollection entrys = new DynamicObjectCollection();
        entrys.addAll(Arrays.asList(bands));
        return DataStore.save("lm_limit", new DynamicObject("id", id, "billstatus", status, "entrys", entrys));
    }

    /**
     * Amounts are given as ints; the form's decimal fields turn them into BigDecimal when the bill
     * is bound.
     */
    static DynamicObject band(long id, int limitVal, int warnVal) {
        return new DynamicObject("id", id, "limitval", limitVal, "warnval", warnVal);
    }

    static void saveUse(long limId, long entryId, int actUseAmt) {
        DataStore.save("lm_limituse", new DynamicObject("limid", limId, "limentryid", entryId, "actuseamt", actUseAmt));
    }

    /**
     * A normal open puts null rather than false into isadj, so the parameter counts as unset.
     */
    static FormView open(DynamicObject bill, boolean isAdj) {
        BillShowParameter param = new BillShowParameter();
        param.setFormId("lm_limit");
        param.setPkId(bill.getPkValue());
        param.setStatus(OperationStatus.EDIT);
        param.setCustomParam("isadj", isAdj ? true : null);
        return FormView.open(param);
    }

    /**
     * compareTo ignores scale, so "450" matches 450.00. The cast also fails the test if the field
     * does not hold a BigDecimal.
     */
    static void assertAmount(String expected, Object actual) {
        assertEquals(0, new BigDecimal(expected).compareTo((BigDecimal) actual), expected + " vs " + actual);
    }

    /**
     * Band 11 has 300 + 150 = 450 used, so 1000 - 450 = 550 remains and 800 - 450 = 350 warning.
     * Band 12 has no usage, so it shows 0 used and its full 500. Filling these computed fields on
     * open must not leave the model marked as changed.
     */
    @Test
    void openBillShowsUsedAndRemainingAmounts() {
        DynamicObject bill = saveBill(1, "C", band(11, 1000, 800), band(12, 500, 400));
        saveUse(1, 11, 300);
        saveUse(1, 11, 150);
        DataModel model = open(bill, false).getModel();
        assertAmount("450", model.getValue("uselimitval", 0));
        assertAmount("550", model.getValue("remalimitval", 0));
        assertAmount("350", model.getValue("remawarnval", 0));
        assertAmount("0", model.getValue("uselimitval", 1));
        assertAmount("500", model.getValue("remalimitval", 1));
        assertFalse(model.isDataChanged());
    }

    /**
     * A key that was never set gives null from the map, which is how the test checks that a flag
     * was not touched.
     */
    static void assertFlags(Map<String, Boolean> flags, Boolean expected, String... keys) {
        for (String key : keys) {
            assertEquals(expected, flags.get(key), key);
        }
    }

    static void assertMust(FormView view, boolean expected, String... keys) {
        for (String key : keys) {
            assertEquals(expected, view.getControl(key).isMustInput(), key);
        }
    }

    /**
     * A bill with status "A" and no bands opens with one blank band. The adjustment and history
     * columns are hidden, entrys' enable flag is left unset, and producttype and term are not
     * mandatory.
     */
    @Test
    void statusAndAdjustModeSetLayoutAndMandatoryFields() {
        FormView saved = open(saveBill(1, "A"), false);
        assertEquals(1, saved.getModel().getEntryEntity("entrys").size());
        assertFlags(saved.visible, false, "limitadjval", "remawarnval", "producthisgroup");
        assertFlags(saved.enable, null, "entrys");
        assertMust(saved, false, "producttype", "term");

        // Status "D" locks the bands and base info and shows the adjustment toolbar, while save
        // and unclose stay hidden. Status "E" shows unclose but hides unadjust and submit.
        FormView adjusted = open(saveBill(2, "D"), false);
        assertFlags(adjusted.enable, false, "entrys", "fs_baseinfo");
        assertFlags(adjusted.visible, true, "limitadjval", "bar_unadj", "bar_adjaudit", "barrefresh", "bar_close");
        assertFlags(adjusted.visible, false, "bar_save", "barunclose");
        FormView closed = open(saveBill(3, "E"), false);
        assertFlags(closed.visible, true, "barunclose", "barrefresh", "bar_close");
        assertFlags(closed.visible, false, "bar_unadj", "bar_submit");

        // With the three assign flags set, producttype and term become mandatory. Opened in
        // adjustment mode, the history group replaces the current product group and coefficient,
        // and the history fields become mandatory.
        DynamicObject flagged = saveBill(4, "A");
        flagged.set("assignproduct", true);
        flagged.set("assignterm", true);
        flagged.set("assignproducthis", true);
        assertMust(open(flagged, false), true, "producttype", "term");
        FormView adj = open(flagged, true);
        assertFlags(adj.visible, true, "limitadjval", "producthisgroup", "coefficienthis");
        assertFlags(adj.visible, false, "productgroup", "coefficient");
        assertMust(adj, true, "coefficienthis", "producttypehis");
    }

    /**
     * The maturities are posted out of order, yet the bands come out sorted. The two maturities
     * give three bands: up to 1M, up to 3M and over 3M. The new bands start with a zero limit.
     */
    @Test
    void chosenMaturitiesRebuildTheBands() {
        FormView view = open(saveBill(1, "A", band(11, 1000, 800)), false);
        view.postValue("assignterm", true, -1);
        view.postValue("term", ",3M,1M,", -1);
        assertMust(view, true, "term");
        DynamicObjectCollection entrys = view.getModel().getEntryEntity("entrys");
        assertEquals(3, entrys.size());
        assertEquals("≤1M", entrys.get(0).get("limitmaturity"));
        assertEquals("≤3M", entrys.get(1).get("limitmaturity"));
        assertEquals(">3M", entrys.get(2).get("limitmaturity"));
        assertAmount("0", entrys.get(0).get("limitval"));

        // Turning assignterm off clears term and leaves a single band.
        view.postValue("assignterm", false, -1);
        assertEquals(null, view.getModel().getValue("term"));
        assertEquals(1, entrys.size());
    }

    /**
     * Posting assignproduct also sets assignproducthis and copies producttype into producttypehis
     * and coefficient into coefficienthis.
     */
    @Test
    void assignFlagsKeepHistoryTwinsInStep() {
        FormView view = open(saveBill(1, "A"), false);
        DataModel model = view.getModel();
        DynamicObjectCollection products = new DynamicObjectCollection();
        products.add(new DynamicObject("id", 7L, "number", "loan"));
        view.postValue("assignproduct", true, -1);
        view.postValue("producttype", products, -1);
        view.postValue("coefficient", 2, -1);
        assertMust(view, true, "producttype");
        assertEquals(true, model.getValue("assignproducthis"));
        // assignproducthis was set without its own event, which would make producttypehis mandatory
        assertMust(view, false, "producttypehis");
        assertEquals(products, model.getValue("producttypehis"));
        assertAmount("2", model.getValue("coefficienthis"));

        // Turning assignproduct off empties both product collections and resets assignproducthis.
        // Turning assignproducthis off on its own empties only producttypehis.
        view.postValue("assignproduct", false, -1);
        assertTrue(((DynamicObjectCollection) model.getValue("producttype")).isEmpty());
        assertTrue(((DynamicObjectCollection) model.getValue("producttypehis")).isEmpty());
        assertEquals(false, model.getValue("assignproducthis"));

        view.postValue("assignproducthis", true, -1);
        view.postValue("producttypehis", products, -1);
        view.postValue("assignproducthis", false, -1);
        assertTrue(((DynamicObjectCollection) model.getValue("producttypehis")).isEmpty());
    }

    /**
     * Of six types, "off" is disabled and "group" is not a business node. Only "loan" is expected
     * in either picker, so the enabled business-node types rateopen, exrateopen and bondissue are
     * left out as well.
     */
    @Test
    void productPickerOffersEnabledBusinessNodesOnly() {
        for (String number : new String[]{"loan", "rateopen", "exrateopen", "bondissue", "off", "group"}) {
            DataStore.save("lm_producttype", new DynamicObject("number", number, "enable", !number.equals("off"), "isbiznode", !number.equals("group")));
        }
        FormView view = open(saveBill(1, "A"), false);
        for (String field : new String[]{"producttype", "producttypehis"}) {
            DynamicObject[] offered = view.<BasedataEdit>getControl(field).showF7();
            assertEquals(1, offered.length, field);
            assertEquals("loan", offered[0].get("number"));
        }
    }

    @Test
    void operationsSetViewStatusAndRestoreTheBlankRow() {
        FormView view = open(saveBill(1, "C", band(11, 1000, 800)), true);
        // The first plug-in's afterDoOperation is called directly for adjsubmit with false as the
        // second argument; the view stays in edit status.
        view.getPlugins().get(0).afterDoOperation(new AfterDoOperationEventArgs(new AbstractOperate(view, "adjsubmit"), false));
        assertEquals(OperationStatus.EDIT, view.getStatus());

        // Saving a bill whose bands were all deleted adds back one blank band and keeps edit
        // status.
        view.getModel().deleteEntryData("entrys");
        view.invokeOperation("save");
        assertEquals(OperationStatus.EDIT, view.getStatus());
        assertEquals(1, view.getModel().getEntryEntity("entrys").size());

        // Run through the view, adjsubmit switches to view status and hides the unadjust and
        // adjust-audit bars.
        view.invokeOperation("adjsubmit");
        assertEquals(OperationStatus.VIEW, view.getStatus());
        assertFlags(view.visible, false, "bar_unadj", "bar_adjaudit");
    }

    /**
     * With 700 in use, posting limitval 1000 makes limitresval 1000 and posting warnval 500 makes
     * warnresval 500. An adjustment of -200 then gives limitresval 800 and remalimitval 800 - 700
     * = 100, and -200 on the warning gives 300.
     */
    @Test
    void postedAdjustmentsSetTheResults() {
        saveUse(1, 11, 700);
        FormView view = open(saveBill(1, "C", band(11, 1000, 800)), true);
        view.postValue("limitval", 1000, 0);
        view.postValue("warnval", 500, 0);
        DataModel model = view.getModel();
        assertAmount("1000", model.getValue("limitresval", 0));
        assertAmount("500", model.getValue("warnresval", 0));
        view.postValue("limitadjval", -200, 0);
        assertAmount("800", model.getValue("limitresval", 0));
        assertAmount("100", model.getValue("remalimitval", 0));
        view.postValue("warnadjval", -200, 0);
        assertAmount("300", model.getValue("warnresval", 0));
    }

    /**
     * With 700 used, limit 1000 and warning 500, limitadjval -400 (result 600) and warnadjval -600
     * (result -100) are both cancelled, so adjustments and results read 0. A later -100 stands at
     * 900. Posting null to limitadjval leaves -100 and 900 in place.
     */
    @Test
    void adjustmentsOutOfBoundsOrEmptyAreCancelled() {
        saveUse(1, 11, 700);
        FormView view = open(saveBill(1, "C", band(11, 1000, 500)), true);
        DataModel model = view.getModel();
        view.postValue("limitadjval", -400, 0);
        view.postValue("warnadjval", -600, 0);
        for (String key : new String[]{"limitadjval", "limitresval", "warnadjval", "warnresval"}) {
            assertAmount("0", model.getValue(key, 0));
        }
        view.postValue("limitadjval", -100, 0);
        view.postValue("limitadjval", null, 0);
        view.postValue("warnadjval", "", 0);
        assertAmount("-100", model.getValue("limitadjval", 0));
        assertAmount("900", model.getValue("limitresval", 0));
    }
}
