// Stand-in of the host platform.
package kd.bos.form.events;

public class BeforeDoOperationEventArgs extends CancelEventArgs {
    public BeforeDoOperationEventArgs(Object source) {
        super(source);
    }
}
