// Stand-in for the host runtime, which cannot be had: a field; the user types into it.
package kd.bos.form.field;

import kd.bos.form.control.Control;
import kd.bos.form.events.BeforeFieldPostBackEvent;

public class FieldEdit extends Control {

    private Object text;

    /** What the field shows. */
    public Object getText() {
        return text;
    }

    public void setText(Object text) {
        this.text = text;
    }

    /** Types text in: the model takes it only when the post back is not cancelled. */
    public boolean type(Object text) {
        if (!isEnabled()) {
            return false;
        }
        this.text = text;
        BeforeFieldPostBackEvent event = new BeforeFieldPostBackEvent(this, text);
        view.getPlugin().beforeFieldPostBack(event);
        if (!event.isCancel()) {
            view.setValue(key, text);
        }
        return !event.isCancel();
    }
}
