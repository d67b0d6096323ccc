// Stand-in of the host platform.
package kd.bos.entity.datamodel.events;

import kd.bos.entity.property.FieldProp;

public class PropertyChangedArgs {
    private final FieldProp property;
    private final Object newValue;

    public PropertyChangedArgs(FieldProp property, Object newValue) {
        this.property = property;
        this.newValue = newValue;
    }

    public FieldProp getProperty() {
        return property;
    }

    public Object getChangeSet() {
        return newValue;
    }
}
