// Stand-in of the host platform.
package kd.bos.form.operate;

import kd.bos.mvc.form.FormView;

public class AbstractOperate {
    private final FormView view;
    private final String operateKey;

    public AbstractOperate(FormView view, String operateKey) {
        this.view = view;
        this.operateKey = operateKey;
    }

    public FormView getView() {
        return view;
    }

    public String getOperateKey() {
        return operateKey;
    }
}
