// Stand-in for the host runtime, which cannot be had: a base data picker about to open, with its list.
package kd.bos.form.field.events;

import java.util.EventObject;

import kd.bos.dataentity.metadata.IMetadata;
import kd.bos.form.FormShowParameter;
import kd.bos.form.control.Control;

public class BeforeF7SelectEvent extends EventObject {

    private final FormShowParameter formShowParameter;

    public BeforeF7SelectEvent(Control source, FormShowParameter formShowParameter) {
        super(source);
        this.formShowParameter = formShowParameter;
    }

    public IMetadata getProperty() {
        return ((Control) source)::getKey;
    }

    public FormShowParameter getFormShowParameter() {
        return formShowParameter;
    }
}
