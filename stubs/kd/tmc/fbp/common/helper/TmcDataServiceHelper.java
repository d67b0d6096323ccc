// Replacement of the treasury library.
package kd.tmc.fbp.common.helper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.DataStore;
import kd.bos.orm.query.QFilter;

public final class TmcDataServiceHelper {
    // The objects of the entity that pass the filters; the store keeps whole objects, so all fields
    // come back whatever fields are named.
    public static DynamicObject[] load(String entityName, String fields, QFilter[] filters) {
        return DataStore.load(entityName, filters);
    }
}
