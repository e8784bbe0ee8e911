// Stand-in for the host runtime, which cannot be had: the form's data model; the host's FormView implements it.
package kd.bos.entity.datamodel;

import kd.bos.dataentity.metadata.IMetadata;

public interface IDataModel {

    Object getValue(String key);

    void setValue(String key, Object value);

    void setItemValueByID(String key, Object id);

    IMetadata getDataEntityType();
}
