// Stand-in for the host runtime, which cannot be had: builds the parameters of a list form.
package kd.bos.form;

import kd.bos.list.ListShowParameter;

public class ShowFormHelper {

    public static ListShowParameter createShowListForm(String formId, boolean isMultiSelect) {
        return new ListShowParameter(formId, isMultiSelect);
    }
}
