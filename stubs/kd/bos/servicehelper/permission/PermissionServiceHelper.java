// Stand-in for the host runtime, which cannot be had: the orgs granted per user, or all orgs (the rows of bos_org).
package kd.bos.servicehelper.permission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.permission.api.HasPermOrgResult;
import kd.bos.servicehelper.QueryServiceHelper;

public class PermissionServiceHelper {

    /** Per user, the orgs granted; null where all orgs are. */
    private static final Map<Long, List<Long>> GRANTS = new HashMap<>();

    public static void grant(long userId, Long... orgIds) {
        GRANTS.put(userId, Arrays.asList(orgIds));
    }

    public static void grantAll(long userId) {
        GRANTS.put(userId, null);
    }

    public static HasPermOrgResult getAllPermOrgs(long userId, String appId, String entityName, String permItemId) {
        List<Long> orgs = GRANTS.getOrDefault(userId, Collections.emptyList());
        if (orgs != null) {
            return new HasPermOrgResult(false, orgs);
        }
        List<Long> all = new ArrayList<>();
        for (Map<String, Object> org : QueryServiceHelper.rows("bos_org", Collections.emptyList())) {
            all.add((Long) org.get("id"));
        }
        return new HasPermOrgResult(true, all);
    }

    public static int checkPermission(long userId, long orgId, String permType, String appId, String entityName, String permItemId) {
        return getAllPermOrgs(userId, appId, entityName, permItemId).getHasPermOrgs().contains(orgId) ? 1 : 0;
    }
}
