// Replacement of the treasury library.
package kd.tmc.fbp.common.enums;

public enum ProductTypeEnum {
    RATEOPEN("rateopen"), EXRATEOPEN("exrateopen"), BONDISSUE("bondissue");

    private final String value;

    ProductTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
