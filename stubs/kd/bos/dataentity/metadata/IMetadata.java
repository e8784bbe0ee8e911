// Stand-in for the host runtime, which cannot be had: anything named in a form's metadata: a field, an entity.
package kd.bos.dataentity.metadata;

public interface IMetadata {

    String getName();
}
