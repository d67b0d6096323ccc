/*
 * Does the host's part: fills the in-memory store, opens the limit bills' list, adjusts the
 * audited bill and views its usage, printing what the plug-ins computed.
 * Run after the build: java -cp target/classes example/LimitExample.java
 */
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.form.FormView;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.DataStore;

public class LimitExample {
    public static void main(String[] args) {
        DataStore.save("lm_producttype", new DynamicObject("number", "loan", "name", "贷款", "enable", true, "isbiznode", true));
        DataStore.save("lm_producttype", new DynamicObject("number", "rateopen", "name", "利率敞口", "enable", true, "isbiznode", true));
        DynamicObjectCollection bands = new DynamicObjectCollection();
        bands.add(new DynamicObject("id", 11L, "limitmaturity", "≤1M", "limitval", 1000, "warnval", 800));
        bands.add(new DynamicObject("id", 12L, "limitmaturity", "≤3M", "limitval", 2000, "warnval", 1500));
        bands.add(new DynamicObject("id", 13L, "limitmaturity", ">3M", "limitval", 500, "warnval", 400));
        DataStore.save("lm_limit", new DynamicObject("id", 1L, "billno", "LM-001", "billstatus", "C",
                "assignterm", true, "term", ",1M,3M,", "entrys", bands));
        DataStore.save("lm_limit", new DynamicObject("id", 2L, "billno", "LM-002", "billstatus", "A"));
        DataStore.save("lm_limituse", new DynamicObject("limid", 1L, "limentryid", 11L, "useamt", 300, "actuseamt", 300));
        DataStore.save("lm_limituse", new DynamicObject("limid", 1L, "limentryid", 11L, "useamt", 150, "actuseamt", 150));
        DataStore.save("lm_limituse", new DynamicObject("limid", 1L, "limentryid", 12L, "useamt", 100, "actuseamt", 0));

        ListShowParameter listParam = new ListShowParameter();
        listParam.setFormId("lm_limit");
        ListView list = (ListView) FormView.open(listParam);
        System.out.println("== 额度单列表 ==");
        for (DynamicObject bill : list.getRows()) {
            System.out.println(bill.getString("billno") + " status " + bill.getString("billstatus"));
            printBands(bill.getDynamicObjectCollection("entrys"));
        }

        list.selectRows(1L);
        list.invokeOperation("adj");
        FormView adj = list.getShownForm();
        System.out.println("== 调整 LM-001: adjustment columns shown " + adj.visible.get("limitadjval") + " ==");
        printBands(adj.getModel().getEntryEntity("entrys"));
        adj.postValue("limitadjval", -200, 0);
        System.out.println("limitadjval -200 on row 0: limitresval " + adj.getModel().getValue("limitresval", 0)
                + ", remalimitval " + adj.getModel().getValue("remalimitval", 0));
        adj.postValue("limitadjval", -600, 0);
        System.out.println("limitadjval -600 on row 0 (below used 450): limitresval stays " + adj.getModel().getValue("limitresval", 0));

        list.invokeOperation("viewuse");
        FormView view = list.getShownForm();
        System.out.println("== 占用查看 " + view.getModel().getDataEntity().getString("term") + " ==");
        for (DynamicObject use : view.<kd.bos.list.BillList>getControl("billlistap").getRows()) {
            System.out.println("usage on band " + use.get("limentryid") + ": actuseamt " + use.get("actuseamt"));
        }
    }

    private static void printBands(DynamicObjectCollection bands) {
        for (DynamicObject band : bands) {
            System.out.println("  " + band.getString("limitmaturity") + " limit " + band.getBigDecimal("limitval")
                    + " warn " + band.getBigDecimal("warnval") + " used " + band.getBigDecimal("uselimitval")
                    + " remaining limit " + band.getBigDecimal("remalimitval") + " remaining warn " + band.getBigDecimal("remawarnval"));
        }
    }
}
