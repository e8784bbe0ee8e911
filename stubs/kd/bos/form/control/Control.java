// Stand-in for the host runtime, which cannot be had: a control of a form, built from the form's metadata.
package kd.bos.form.control;

import kd.bos.form.FormView;

public class Control {

    protected FormView view;
    protected String key;
    /** For a base data field, the entity its picker lists. */
    protected String entity;
    private boolean enabled = true;

    public void init(FormView view, String key, String entity) {
        this.view = view;
        this.key = key;
        this.entity = entity;
    }

    public String getKey() {
        return key;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
