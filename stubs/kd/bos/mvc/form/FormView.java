// Stand-in of the host platform.
package kd.bos.mvc.form;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.DataModel;
import kd.bos.entity.property.FieldProp;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.control.Control;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.BeforeFieldPostBackEvent;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.MulComboEdit;
import kd.bos.form.operate.AbstractOperate;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.BillList;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.DataStore;

// An open form. open reads the form's metadata (FORMID.properties on the class path), makes its
// plug-ins and fires their events; the public fields record what the plug-ins asked of the view.
public class FormView {
    public final Map<String, Boolean> visible = new HashMap<>();
    public final Map<String, Boolean> enable = new HashMap<>();
    public final List<String> notifications = new ArrayList<>();
    private final List<AbstractFormPlugin> plugins = new ArrayList<>();
    private final Map<String, Control> controls = new HashMap<>();
    private FormShowParameter formShowParameter;
    private DataModel model;
    private OperationStatus status;
    private FormView shownForm;

    public static FormView open(FormShowParameter param) {
        boolean list = param instanceof ListShowParameter;
        FormView view = list ? new ListView() : new FormView();
        Properties meta = new Properties();
        try (InputStream in = FormView.class.getResourceAsStream("/" + param.getFormId() + ".properties")) {
            meta.load(in);
            for (String name : meta.getProperty(list ? "listplugin" : "plugin").split(",")) {
                AbstractFormPlugin plugin = (AbstractFormPlugin) Class.forName(name.trim()).getDeclaredConstructor().newInstance();
                plugin.setView(view);
                view.plugins.add(plugin);
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        view.formShowParameter = param;
        view.model = new DataModel(meta, view.plugins);
        DynamicObject data = new DynamicObject();
        if (param instanceof BillShowParameter) {
            BillShowParameter bill = (BillShowParameter) param;
            view.status = bill.getStatus();
            if (bill.getPkId() != null) {
                data = DataStore.loadSingle(param.getFormId(), bill.getPkId());
            }
        }
        view.model.bind(data);
        EventObject e = new EventObject(view);
        view.plugins.forEach(p -> p.beforeBindData(e));
        view.plugins.forEach(p -> p.afterBindData(e));
        // Listeners are registered once the data is bound, so they can read it.
        view.plugins.forEach(p -> p.registerListener(e));
        if (list) {
            ((ListView) view).refresh();
        }
        return view;
    }

    public List<AbstractFormPlugin> getPlugins() {
        return plugins;
    }

    public DataModel getModel() {
        return model;
    }

    public FormShowParameter getFormShowParameter() {
        return formShowParameter;
    }

    // The control of that key, of the kind its field in the metadata has.
    @SuppressWarnings("unchecked")
    public <T extends Control> T getControl(String key) {
        return (T) controls.computeIfAbsent(key, k -> {
            FieldProp field = model.getProperty(k);
            String kind = field == null ? "" : field.getKind();
            if (kind.endsWith("basedata")) {
                return new BasedataEdit(field);
            }
            return "mulcombo".equals(kind) ? new MulComboEdit(field) : "billlist".equals(kind) ? new BillList(field) : new Control(field);
        });
    }

    public void setVisible(Boolean value, String... keys) {
        for (String key : keys) {
            visible.put(key, value);
        }
    }

    public void setEnable(Boolean value, String... keys) {
        for (String key : keys) {
            enable.put(key, value);
        }
    }

    public OperationStatus getStatus() {
        return status;
    }

    public void setStatus(OperationStatus status) {
        this.status = status;
    }

    /**
     * This and showErrorNotification only record the text in notifications, while the platform
     * shows the message to the user.
     */
    public void showTipNotification(String message) {
        notifications.add("tip: " + message);
    }

    public void showErrorNotification(String message) {
        notifications.add("error: " + message);
    }

    public void showForm(FormShowParameter param) {
        shownForm = open(param);
    }

    public FormView getShownForm() {
        return shownForm;
    }

    /**
     * Both updateView overloads do nothing here, while the platform sends the model's changes to
     * the client.
     */
    public void updateView() {
    }

    public void updateView(String key, int row) {
    }

    // The user posts a value into a field (row below 0) or a cell; the plug-ins may cancel it.
    public void postValue(String key, Object value, int row) {
        BeforeFieldPostBackEvent event = new BeforeFieldPostBackEvent(this, key, value, row);
        plugins.forEach(p -> p.beforeFieldPostBack(event));
        if (!event.isCancel()) {
            model.setValue(key, value, row);
        }
    }

    // The user invokes an operation; unless a plug-in cancels it, it succeeds.
    public void invokeOperation(String operateKey) {
        AbstractOperate operate = new AbstractOperate(this, operateKey);
        BeforeDoOperationEventArgs before = new BeforeDoOperationEventArgs(operate);
        plugins.forEach(p -> p.beforeDoOperation(before));
        if (!before.isCancel()) {
            // Success is fixed to true here, while the platform runs the operation itself and its
            // result may report failure.
            AfterDoOperationEventArgs after = new AfterDoOperationEventArgs(operate, true);
            plugins.forEach(p -> p.afterDoOperation(after));
        }
    }

    // The user closes the form; the plug-in that opened it with a callback hears of it.
    public void close() {
        CloseCallBack callBack = formShowParameter.getCloseCallBack();
        if (callBack != null) {
            callBack.getPlugin().closedCallBack(new ClosedCallBackEvent(this));
        }
    }
}
