// Stand-in of the host platform.
package kd.bos.list;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.property.FieldProp;
import kd.bos.form.control.Control;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.events.SetFilterListener;
import kd.bos.orm.DataStore;
import kd.bos.orm.query.QFilter;

// A list of the bills of the entity its property refers to.
public class BillList extends Control {
    private final List<SetFilterListener> listeners = new ArrayList<>();
    private QFilter filter;
    private DynamicObject[] rows = new DynamicObject[0];

    public BillList(FieldProp property) {
        super(property);
    }

    public void setFilter(QFilter filter) {
        this.filter = filter;
    }

    public void addSetFilterListener(SetFilterListener listener) {
        listeners.add(listener);
    }

    // Keeps the bills that pass its filter and every filter the listeners add.
    public void refreshData() {
        List<QFilter> filters = new ArrayList<>();
        filters.add(filter);
        SetFilterEvent event = new SetFilterEvent(filters);
        listeners.forEach(l -> l.setFilter(event));
        rows = DataStore.load(getProperty().getRef(), filters.toArray(new QFilter[0]));
    }

    public DynamicObject[] getRows() {
        return rows;
    }
}
