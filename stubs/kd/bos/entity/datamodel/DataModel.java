// Stand-in of the host platform.
package kd.bos.entity.datamodel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.property.FieldProp;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.orm.DataStore;

// The data of an open form, typed by its metadata. A row index below 0 means the header.
public class DataModel {
    private final Map<String, FieldProp> fields = new HashMap<>();
    private final List<AbstractFormPlugin> plugins;
    private DynamicObject data;
    private boolean initializing;
    private boolean dataChanged;

    public DataModel(Properties meta, List<AbstractFormPlugin> plugins) {
        this.plugins = plugins;
        for (String key : meta.stringPropertyNames()) {
            if (!key.endsWith("plugin")) {
                FieldProp field = FieldProp.of(key, meta.getProperty(key));
                fields.put(field.getName(), field);
            }
        }
    }

    public void bind(DynamicObject data) {
        this.data = normalize(data, null);
    }

    // Gives each field of the header (entry null) or of that entry the value of its kind.
    private DynamicObject normalize(DynamicObject obj, String entry) {
        for (FieldProp field : fields.values()) {
            if (Objects.equals(field.getEntry(), entry)) {
                obj.set(field.getName(), field.convert(obj.get(field.getName())));
                if ("entry".equals(field.getKind())) {
                    obj.getDynamicObjectCollection(field.getName()).forEach(row -> normalize(row, field.getName()));
                }
            }
        }
        return obj;
    }

    public FieldProp getProperty(String key) {
        return fields.get(key);
    }

    public Object getValue(String key) {
        return data.get(key);
    }

    public Object getValue(String key, int row) {
        return target(key, row).get(key);
    }

    public void setValue(String key, Object value) {
        setValue(key, value, -1);
    }

    // Sets the value as its field's kind holds it and, outside beginInit/endInit, fires
    // propertyChanged on the plug-ins.
    public void setValue(String key, Object value, int row) {
        FieldProp field = fields.get(key);
        target(key, row).set(key, field.convert(value));
        dataChanged = true;
        if (!initializing) {
            PropertyChangedArgs args = new PropertyChangedArgs(field);
            plugins.forEach(p -> p.propertyChanged(args));
        }
    }

    private DynamicObject target(String key, int row) {
        return row < 0 ? data : getEntryEntity(fields.get(key).getEntry()).get(row);
    }

    public DynamicObjectCollection getEntryEntity(String key) {
        return data.getDynamicObjectCollection(key);
    }

    public void deleteEntryData(String key) {
        getEntryEntity(key).clear();
    }

    public int createNewEntryRow(String key) {
        DynamicObjectCollection rows = getEntryEntity(key);
        rows.add(normalize(new DynamicObject("id", DataStore.newId()), key));
        return rows.size() - 1;
    }

    public int[] batchCreateNewEntryRow(String key, int count) {
        int[] rows = new int[count];
        for (int i = 0; i < count; i++) {
            rows[i] = createNewEntryRow(key);
        }
        return rows;
    }

    public boolean isDataChanged() {
        return dataChanged;
    }

    public void setDataChanged(boolean dataChanged) {
        this.dataChanged = dataChanged;
    }

    public void beginInit() {
        initializing = true;
    }

    public void endInit() {
        initializing = false;
    }
}
