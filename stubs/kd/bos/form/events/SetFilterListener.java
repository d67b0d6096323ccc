// Stand-in of the host platform.
package kd.bos.form.events;

public interface SetFilterListener {
    void setFilter(SetFilterEvent event);
}
