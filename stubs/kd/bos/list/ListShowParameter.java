// Stand-in for the host runtime, which cannot be had: a list form to show: the rows of its entity that pass its filters.
package kd.bos.list;

import java.util.List;
import java.util.Map;

import kd.bos.form.FormShowParameter;
import kd.bos.servicehelper.QueryServiceHelper;

public class ListShowParameter extends FormShowParameter {

    private final boolean multiSelect;
    private final ListFilterParameter listFilterParameter = new ListFilterParameter();
    private Object[] selectedRows = new Object[0];

    public ListShowParameter(String formId, boolean multiSelect) {
        super(formId);
        this.multiSelect = multiSelect;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public ListFilterParameter getListFilterParameter() {
        return listFilterParameter;
    }

    public Object[] getSelectedRows() {
        return selectedRows;
    }

    public void setSelectedRows(Object[] selectedRows) {
        this.selectedRows = selectedRows;
    }

    public List<Map<String, Object>> getRows() {
        return QueryServiceHelper.rows(getFormId(), listFilterParameter.getQFilters());
    }
}
