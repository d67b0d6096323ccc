// Stand-in of the host platform.
package kd.bos.form.events;

public class BeforeFieldPostBackEvent extends CancelEventArgs {
    private final String key;
    private final Object value;
    private final int rowIndex;

    public BeforeFieldPostBackEvent(Object source, String key, Object value, int rowIndex) {
        super(source);
        this.key = key;
        this.value = value;
        this.rowIndex = rowIndex;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public int getRowIndex() {
        return rowIndex;
    }
}
