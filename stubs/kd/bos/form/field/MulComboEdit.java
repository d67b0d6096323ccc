// Stand-in of the host platform.
package kd.bos.form.field;

import kd.bos.entity.property.FieldProp;
import kd.bos.form.control.Control;

public class MulComboEdit extends Control {
    public MulComboEdit(FieldProp property) {
        super(property);
    }
}
