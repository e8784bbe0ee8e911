// Stand-in for the host runtime, which cannot be had: whom to tell, and under which action id, when a shown form closes.
package kd.bos.form;

import kd.bos.report.plugin.AbstractReportFormPlugin;

public class CloseCallBack {

    final AbstractReportFormPlugin plugin;
    final String actionId;

    public CloseCallBack(AbstractReportFormPlugin plugin, String actionId) {
        this.plugin = plugin;
        this.actionId = actionId;
    }
}
