// Stand-in for the host runtime, which cannot be had: how a form is opened: its id, its app (from its metadata) and its custom params.
package kd.bos.form;

import java.util.HashMap;
import java.util.Map;

public class FormShowParameter {

    private final String formId;
    private final Map<String, Object> customParams = new HashMap<>();
    String appId;
    CloseCallBack closeCallBack;

    public FormShowParameter(String formId) {
        this.formId = formId;
    }

    public String getFormId() {
        return formId;
    }

    public String getAppId() {
        return appId;
    }

    public Map<String, Object> getCustomParams() {
        return customParams;
    }

    public Object getCustomParam(String key) {
        return customParams.get(key);
    }

    public void setCustomParam(String key, Object value) {
        customParams.put(key, value);
    }

    public void setCloseCallBack(CloseCallBack closeCallBack) {
        this.closeCallBack = closeCallBack;
    }
}
