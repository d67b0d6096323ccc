// Stand-in of the host platform.
package kd.bos.form;

import kd.bos.form.plugin.AbstractFormPlugin;

// The plug-in whose closedCallBack runs when the form opened with this closes.
public class CloseCallBack {
    private final AbstractFormPlugin plugin;

    public CloseCallBack(AbstractFormPlugin plugin, String actionId) {
        this.plugin = plugin;
    }

    public AbstractFormPlugin getPlugin() {
        return plugin;
    }
}
