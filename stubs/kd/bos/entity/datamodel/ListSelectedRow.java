// Stand-in for the host runtime, which cannot be had: a row chosen in a list.
package kd.bos.entity.datamodel;

public class ListSelectedRow {

    private final String billNo;

    public ListSelectedRow(String billNo) {
        this.billNo = billNo;
    }

    public String getBillNo() {
        return billNo;
    }
}
