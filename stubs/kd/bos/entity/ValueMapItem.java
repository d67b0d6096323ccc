// Stand-in of the host platform.
package kd.bos.entity;

public class ValueMapItem {
    private final String value;

    public ValueMapItem(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
