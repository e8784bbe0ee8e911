// Stand-in for the host runtime, which cannot be had: a text field that can be clicked.
package kd.bos.form.field;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.control.events.BeforeClickEvent;
import kd.bos.report.plugin.AbstractReportFormPlugin;

public class TextEdit extends FieldEdit {

    public final List<AbstractReportFormPlugin> clickListeners = new ArrayList<>();

    public void addClickListener(AbstractReportFormPlugin listener) {
        clickListeners.add(listener);
    }

    /** Clicks the field; false where it is disabled or a listener cancels. */
    public boolean click() {
        if (!isEnabled()) {
            return false;
        }
        BeforeClickEvent event = new BeforeClickEvent(this);
        for (AbstractReportFormPlugin listener : clickListeners) {
            listener.beforeClick(event);
        }
        return !event.isCancel();
    }
}
