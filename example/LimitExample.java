/*
 * Does the host's part: fills the in-memory store, opens the limit bills' list, adjusts the
 * audited bill and views its usage, printing what the plug-ins computed.
 */
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.list.BillList;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.form.FormView;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.DataStore;

public class LimitExample {
    public static void main(String[] args) {
        // Two product types that are enabled and are business nodes, the kind the tests expect the
        // product pickers of the limit form to offer.
        DataStore.save("lm_producttype", new DynamicObject("number", "loan", "enable", true, "isbiznode", true));
        DataStore.save("lm_producttype", new DynamicObject("number", "rateopen", "enable", true, "isbiznode", true));
        // Three maturity bands with ids 11, 12 and 13; the usage rows saved below point at these
        // ids through limentryid.
        DynamicObjectCollection bands = new DynamicObjectCollection();
        bands.add(new DynamicObject("id", 11L, "limitmaturity", "≤1M", "limitval", 1000, "warnval", 800));
        bands.add(new DynamicObject("id", 12L, "limitmaturity", "≤3M", "limitval", 2000, "warnval", 1500));
        bands.add(new DynamicObject("id", 13L, "limitmaturity", ">3M", "limitval", 500, "warnval", 400));
        // Bill 1 is saved with status "C", the status the tests use for a bill that the list's adj
        // operation accepts. Its term ",1M,3M," is the form the bill stores, and the usage view
        // shows it as "1M,3M".
        DataStore.save("lm_limit", new DynamicObject("id", 1L, "billno", "LM-001", "billstatus", "C",
                "assignterm", true, "term", ",1M,3M,", "entrys", bands));
        // Bill 2 has status "A" and no bands, so the list's adj operation would refuse it.
        DataStore.save("lm_limit", new DynamicObject("id", 2L, "billno", "LM-002", "billstatus", "A"));
        // Band 11 gets 300 + 150 = 450 in use, so the list should show remaining 1000 - 450 = 550
        // and warning 800 - 450 = 350. Band 12's single zero usage leaves it at 2000/1500, and
        // band 13 has no usage at all.
        DataStore.save("lm_limituse", new DynamicObject("limid", 1L, "limentryid", 11L, "actuseamt", 300));
        DataStore.save("lm_limituse", new DynamicObject("limid", 1L, "limentryid", 11L, "actuseamt", 150));
        DataStore.save("lm_limituse", new DynamicObject("limid", 1L, "limentryid", 12L, "actuseamt", 0));

        ListShowParameter listParam = new ListShowParameter();
        listParam.setFormId("lm_limit");
        ListView list = (ListView) FormView.open(listParam);
        for (DynamicObject bill : list.getRows()) {
            System.out.println("list: " + bill.get("billno") + " status " + bill.get("billstatus"));
            printBands(bill.getDynamicObjectCollection("entrys"));
        }

        // The adj and viewuse operations below act on the selection and accept exactly one bill,
        // so only bill 1 is selected.
        list.selectRows(1L);
        // adj opens the selected bill in edit status with the custom parameter isadj set to true,
        // which shows the adjustment columns.
        list.invokeOperation("adj");
        FormView adj = list.getShownForm();
        System.out.println("adjust LM-001, adjustment columns shown: " + adj.visible.get("limitadjval"));
        printBands(adj.getModel().getEntryEntity("entrys"));
        // -200 on row 0, the ≤1M band, gives limitresval 1000 - 200 = 800 and remalimitval 800 -
        // 450 = 350.
        adj.postValue("limitadjval", -200, 0);
        System.out.println("limitadjval -200 on ≤1M: limitresval " + adj.getModel().getValue("limitresval", 0)
                + ", remalimitval " + adj.getModel().getValue("remalimitval", 0));

        // viewuse opens the usage view for the bill that is still selected, in a new tab that
        // replaces the adjustment form as the shown form.
        list.invokeOperation("viewuse");
        // The usage list shows only this bill's rows with a non-zero actuseamt, so it prints the
        // 300 and 150 on band 11 but not the 0 on band 12.
        for (DynamicObject use : list.getShownForm().<BillList>getControl("billlistap").getRows()) {
            System.out.println("usage of LM-001 on band " + use.get("limentryid") + ": actuseamt " + use.get("actuseamt"));
        }
    }

    /**
     * uselimitval, remalimitval and remawarnval exist only after the list provider or the edit
     * form has set them; until then get gives null and "null" is printed.
     */
    private static void printBands(DynamicObjectCollection bands) {
        for (DynamicObject band : bands) {
            System.out.println("  " + band.get("limitmaturity") + " limit " + band.get("limitval") + " warn " + band.get("warnval")
                    + " used " + band.get("uselimitval") + " remaining " + band.get("remalimitval") + "/" + band.get("remawarnval"));
        }
    }
}
