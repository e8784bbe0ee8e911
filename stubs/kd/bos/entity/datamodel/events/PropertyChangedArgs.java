// Stand-in for the host runtime, which cannot be had: a field whose value changed.
package kd.bos.entity.datamodel.events;

import kd.bos.dataentity.metadata.IMetadata;

public class PropertyChangedArgs {

    private final IMetadata property;
    private final ChangeData[] changeSet;

    public PropertyChangedArgs(IMetadata property, ChangeData... changeSet) {
        this.property = property;
        this.changeSet = changeSet;
    }

    public IMetadata getProperty() {
        return property;
    }

    public ChangeData[] getChangeSet() {
        return changeSet;
    }
}
