// Replacement of the treasury library.
package kd.tmc.fbp.common.helper;

import kd.bos.entity.datamodel.DataModel;
import kd.bos.mvc.form.FormView;

public final class TmcViewInputHelper {
    public static void registerMustInput(FormView view, boolean mustInput, String... keys) {
        for (String key : keys) {
            view.getControl(key).setMustInput(mustInput);
        }
    }

    public static void setValWithoutPropChgEvt(FormView view, DataModel model, String key, Object value) {
        setValWithoutPropChgEvt(view, model, key, value, -1);
    }

    // Sets the value without firing propertyChanged, then updates the view.
    public static void setValWithoutPropChgEvt(FormView view, DataModel model, String key, Object value, int row) {
        model.beginInit();
        model.setValue(key, value, row);
        model.endInit();
        view.updateView(key, row);
    }
}
