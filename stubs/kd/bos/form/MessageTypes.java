// Stand-in for the host runtime, which cannot be had: the kinds of message box.
package kd.bos.form;

public enum MessageTypes {
    Default
}
