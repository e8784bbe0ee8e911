// Stand-in for the host runtime, which cannot be had: the current request's user and org, set by whoever plays the host.
package kd.bos.context;

public class RequestContext {

    private static RequestContext current;
    private final long userId;
    private final long orgId;

    public RequestContext(long userId, long orgId) {
        this.userId = userId;
        this.orgId = orgId;
    }

    public static void set(RequestContext context) {
        current = context;
    }

    public static RequestContext get() {
        return current;
    }

    public long getCurrUserId() {
        return userId;
    }

    public long getOrgId() {
        return orgId;
    }
}
