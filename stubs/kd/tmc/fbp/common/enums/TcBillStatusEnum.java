// Replacement of the treasury library.
package kd.tmc.fbp.common.enums;

public enum TcBillStatusEnum {
    AUDIT("C"), ADJUST("D"), CLOSE("E");

    private final String value;

    TcBillStatusEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
