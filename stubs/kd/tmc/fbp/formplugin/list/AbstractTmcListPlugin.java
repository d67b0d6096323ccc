// Replacement of the treasury library.
package kd.tmc.fbp.formplugin.list;

import kd.bos.list.plugin.AbstractListPlugin;

/**
 * Base of the treasury bills' list plug-ins.
 */
public abstract class AbstractTmcListPlugin extends AbstractListPlugin {
}
