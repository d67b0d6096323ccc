// Replacement of the treasury library.
package kd.tmc.fbp.formplugin.list;

import kd.bos.list.plugin.AbstractListPlugin;

public abstract class AbstractTmcListPlugin extends AbstractListPlugin {
}
