// Replacement of the treasury library.
package kd.tmc.fbp.formplugin.edit;

import kd.bos.form.plugin.AbstractFormPlugin;

public abstract class AbstractTmcBillEdit extends AbstractFormPlugin {
}
