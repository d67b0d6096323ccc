// Stand-in of the host platform.
package kd.bos.mvc.list;

import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.DataStore;

// Gives a list its rows: the bills of its entity.
public class ListDataProvider {
    private String entityId;

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public DynamicObjectCollection getData(int start, int limit) {
        DynamicObjectCollection rows = new DynamicObjectCollection();
        Arrays.stream(DataStore.load(entityId)).skip(start).limit(limit).forEach(rows::add);
        return rows;
    }
}
