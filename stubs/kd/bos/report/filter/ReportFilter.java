// Stand-in for the host runtime, which cannot be had: the report filter's search control.
package kd.bos.report.filter;

import kd.bos.form.control.Control;

public class ReportFilter extends Control {

    public void search() {
        view.search();
    }
}
