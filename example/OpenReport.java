// The start: plays the host's part. It sets a user and the orgs that the user may see, stores a few
// orders, opens the report form, prints the filter's values and searches.
import kd.bos.context.RequestContext;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.report.filter.ReportFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

public class OpenReport {

    public static void main(String[] args) throws Exception {
        for (long org = 100; org <= 102; org++) {
            QueryServiceHelper.store("bos_org", "id", org, "name", "Org " + org);
        }
        QueryServiceHelper.store("pom_mftorder", "id", 1L, "billno", "MO-001", "billstatus", "C", "org", 101L);
        QueryServiceHelper.store("pom_mftorder", "id", 2L, "billno", "MO-002", "billstatus", "C", "org", 101L);
        QueryServiceHelper.store("pom_mftorder", "id", 3L, "billno", "MO-003", "billstatus", "A", "org", 101L);
        PermissionServiceHelper.grant(7L, 101L, 102L);
        RequestContext.set(new RequestContext(7L, 100L));

        FormView view = new FormView(new FormShowParameter("sfc_outpurexectionrpt"));
        System.out.println("opened " + view.getFormShowParameter().getFormId() + " for user 7, current org 100 (not granted)");
        for (String key : new String[] {"org", "purchaseorg", "order", "orderto", "begintime", "endtime", "finishbegin", "finishend"}) {
            System.out.println(key + " = " + view.getValue(key));
        }
        ((ReportFilter) view.getControl("reportfilterap")).search();
    }
}
