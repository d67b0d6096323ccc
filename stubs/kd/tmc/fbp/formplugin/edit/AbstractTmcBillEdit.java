// Replacement of the treasury library.
package kd.tmc.fbp.formplugin.edit;

import kd.bos.form.plugin.AbstractFormPlugin;

/**
 * Base of the treasury bills' edit plug-ins.
 */
public abstract class AbstractTmcBillEdit extends AbstractFormPlugin {
}
