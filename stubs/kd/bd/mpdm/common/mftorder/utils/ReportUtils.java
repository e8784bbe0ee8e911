// Stand-in for the host runtime, which cannot be had: the shared report helper.
package kd.bd.mpdm.common.mftorder.utils;

import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

public class ReportUtils {

    private static final String QUERY_PERM = "47150e89000000ac";

    /** The request's current org where the user holds it, else the first org the user may see, else 0. */
    public static Long getDefaultHeadOrg(String appId, String entityName) {
        RequestContext context = RequestContext.get();
        long userId = context.getCurrUserId();
        if (PermissionServiceHelper.checkPermission(userId, context.getOrgId(), "04", appId, entityName, QUERY_PERM) == 1) {
            return context.getOrgId();
        }
        List<Long> orgs = PermissionServiceHelper.getAllPermOrgs(userId, appId, entityName, QUERY_PERM).getHasPermOrgs();
        return orgs.isEmpty() ? 0L : orgs.get(0);
    }
}
