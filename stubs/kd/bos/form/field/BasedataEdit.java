// Stand-in for the host runtime, which cannot be had: a base data field, whose picker (F7) lists the rows of its entity.
package kd.bos.form.field;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.ShowFormHelper;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class BasedataEdit extends FieldEdit {

    public final List<BeforeF7SelectListener> f7Listeners = new ArrayList<>();

    public void addBeforeF7SelectListener(BeforeF7SelectListener listener) {
        f7Listeners.add(listener);
    }

    /** Opens the picker: the listeners may change its list, then it is shown. */
    public ListShowParameter openF7() {
        ListShowParameter list = ShowFormHelper.createShowListForm(entity, false);
        BeforeF7SelectEvent event = new BeforeF7SelectEvent(this, list);
        for (BeforeF7SelectListener listener : f7Listeners) {
            listener.beforeF7Select(event);
        }
        view.showForm(list);
        return list;
    }

    /** The row of this field's entity with the id, or null. */
    public DynamicObject load(Object id) {
        List<Map<String, Object>> rows = QueryServiceHelper.rows(entity, Collections.singletonList(new QFilter("id", "=", id)));
        return rows.isEmpty() ? null : new DynamicObject(rows.get(0));
    }
}
