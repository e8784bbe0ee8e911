// Stand-in for the host runtime, which cannot be had: an opened form, its view and its data model; it
// keeps the tips, messages, lists and queries it shows, and prints them.
package kd.bos.form;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IMetadata;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.report.FilterInfo;
import kd.bos.entity.report.ReportQueryParam;
import kd.bos.form.control.Control;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.FieldEdit;
import kd.bos.form.field.TextEdit;
import kd.bos.list.ListShowParameter;
import kd.bos.report.plugin.AbstractReportFormPlugin;

public class FormView implements IDataModel {

    public final List<String> messages = new ArrayList<>();
    public final List<ListShowParameter> shownLists = new ArrayList<>();
    public final List<ReportQueryParam> queries = new ArrayList<>();
    private final FormShowParameter parameter;
    private final Map<String, Control> controls = new HashMap<>();
    private final Map<String, Object> values = new HashMap<>();
    private final AbstractReportFormPlugin plugin;

    /**
     * Opens the form from its metadata, /forms/{form id}.properties: appid, plugin, and each control
     * key with its control class (and, for base data, the entity its picker lists).
     */
    public FormView(FormShowParameter parameter) throws Exception {
        this.parameter = parameter;
        Properties meta = new Properties();
        try (InputStream in = FormView.class.getResourceAsStream("/forms/" + parameter.getFormId() + ".properties")) {
            meta.load(in);
        }
        parameter.appId = meta.getProperty("appid");
        plugin = (AbstractReportFormPlugin) Class.forName(meta.getProperty("plugin")).newInstance();
        for (String key : meta.stringPropertyNames()) {
            String[] type = meta.getProperty(key).split(" ");
            if (!key.equals("appid") && !key.equals("plugin")) {
                Control control = (Control) Class.forName(type[0]).newInstance();
                control.init(this, key, type.length > 1 ? type[1] : null);
                controls.put(key, control);
            }
        }
        plugin.setView(this);
        plugin.registerListener(new EventObject(this));
        plugin.afterCreateNewData(new EventObject(this));
    }

    public AbstractReportFormPlugin getPlugin() {
        return plugin;
    }

    public FormShowParameter getFormShowParameter() {
        return parameter;
    }

    public Control getControl(String key) {
        return controls.get(key);
    }

    public void setEnable(Boolean enable, String... keys) {
        for (String key : keys) {
            if (controls.containsKey(key)) {
                controls.get(key).setEnabled(enable);
            }
        }
    }

    public void updateView(String key) {
        if (controls.get(key) instanceof FieldEdit) {
            ((FieldEdit) controls.get(key)).setText(values.get(key));
        }
    }

    public void showTipNotification(String text) {
        show(text);
    }

    /**
     * The message type is ignored here: title and text are joined, printed and kept, where the
     * host shows a message box of that type.
     */
    public void showMessage(String title, String text, MessageTypes type) {
        show(title + "\n" + text);
    }

    private void show(String message) {
        messages.add(message);
        System.out.println(message);
    }

    /**
     * Only a list form can be shown in this stub, since any other parameter fails this cast, while
     * the host opens any form.
     */
    public void showForm(FormShowParameter parameter) {
        ListShowParameter list = (ListShowParameter) parameter;
        shownLists.add(list);
        System.out.println("list " + list.getFormId() + ": " + list.getRows() + ", preselected " + Arrays.toString(list.getSelectedRows()));
    }

    /** Closes the last list shown, with the rows of these bill numbers chosen, or with no choice. */
    public void closeList(String... billNos) {
        CloseCallBack callBack = ((FormShowParameter) shownLists.get(shownLists.size() - 1)).closeCallBack;
        ListSelectedRowCollection chosen = null;
        if (billNos.length > 0) {
            chosen = new ListSelectedRowCollection();
            for (String billNo : billNos) {
                chosen.add(new ListSelectedRow(billNo));
            }
        }
        callBack.plugin.closedCallBack(new ClosedCallBackEvent(callBack.actionId, chosen));
    }

    /** Reads the filter into a query; where the plug-in passes it, the query runs (is kept). */
    public void search() {
        ReportQueryParam query = new ReportQueryParam(new FilterInfo(values));
        if (plugin.verifyQuery(query)) {
            plugin.beforeQuery(query);
            queries.add(query);
            System.out.println("query ran: " + values + ", custom params " + query.getCustomParam());
        }
    }

    @Override
    public Object getValue(String key) {
        return values.get(key);
    }

    /** A text field keeps text; a base data field loads the row of a given id. */
    @Override
    public void setValue(String key, Object value) {
        Control control = controls.get(key);
        Object newValue = value;
        if (value != null && control instanceof TextEdit) {
            newValue = value.toString();
        } else if (value != null && control instanceof BasedataEdit && !(value instanceof DynamicObject || value instanceof Object[])) {
            newValue = ((BasedataEdit) control).load(value);
        }
        Object oldValue = values.put(key, newValue);
        updateView(key);
        if (!Objects.equals(oldValue, newValue)) {
            plugin.propertyChanged(new PropertyChangedArgs(() -> key, new ChangeData(newValue)));
        }
    }

    @Override
    public void setItemValueByID(String key, Object id) {
        setValue(key, id);
    }

    @Override
    public IMetadata getDataEntityType() {
        return parameter::getFormId;
    }
}
