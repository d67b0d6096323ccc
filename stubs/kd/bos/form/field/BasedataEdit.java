// Stand-in of the host platform.
package kd.bos.form.field;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.property.FieldProp;
import kd.bos.form.control.Control;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.DataStore;

public class BasedataEdit extends Control {
    private final List<BeforeF7SelectListener> listeners = new ArrayList<>();

    public BasedataEdit(FieldProp property) {
        super(property);
    }

    public void addBeforeF7SelectListener(BeforeF7SelectListener listener) {
        listeners.add(listener);
    }

    // The user opens the picker: the listeners may filter it, then it offers the referenced
    // entity's objects that pass.
    public DynamicObject[] showF7() {
        ListShowParameter param = new ListShowParameter();
        param.setFormId(getProperty().getRef());
        BeforeF7SelectEvent event = new BeforeF7SelectEvent(getProperty(), param);
        listeners.forEach(l -> l.beforeF7Select(event));
        return DataStore.load(param.getFormId(), param.getListFilterParameter().getFilter());
    }
}
