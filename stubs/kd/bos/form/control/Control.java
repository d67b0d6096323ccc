// Stand-in of the host platform.
package kd.bos.form.control;

import kd.bos.entity.property.FieldProp;

// A control of a form; property is its field in the metadata, null where it has none.
public class Control {
    private final FieldProp property;
    private boolean mustInput;

    public Control(FieldProp property) {
        this.property = property;
    }

    public FieldProp getProperty() {
        return property;
    }

    public boolean isMustInput() {
        return mustInput;
    }

    public void setMustInput(boolean mustInput) {
        this.mustInput = mustInput;
    }
}
