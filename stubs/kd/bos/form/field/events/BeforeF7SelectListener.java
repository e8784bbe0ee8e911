// Stand-in for the host runtime, which cannot be had: hears a base data picker open.
package kd.bos.form.field.events;

public interface BeforeF7SelectListener {

    void beforeF7Select(BeforeF7SelectEvent evt);
}
