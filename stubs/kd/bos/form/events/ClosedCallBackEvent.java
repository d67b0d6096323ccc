// Stand-in of the host platform.
package kd.bos.form.events;

import java.util.EventObject;

public class ClosedCallBackEvent extends EventObject {
    public ClosedCallBackEvent(Object source) {
        super(source);
    }
}
