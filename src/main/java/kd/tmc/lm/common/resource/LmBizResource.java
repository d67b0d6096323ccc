/*
 * Supplies the fixed message texts that the limit list shows when an operation is refused for
 * several bills or for a bill that is not audited.
 */
package kd.tmc.lm.common.resource;

/**
 * 额度管理的提示文本
 */
public final class LmBizResource {
    public static String notBatchOpt() {
        return "不支持批量操作。";
    }

    public static String adjBillStatus() {
        return "只有已审核的单据才能调整。";
    }
}
