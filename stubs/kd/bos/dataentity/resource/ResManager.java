// Stand-in for the host runtime, which cannot be had: the runtime's texts come as written; there is one language here.
package kd.bos.dataentity.resource;

public class ResManager {

    public static String loadKDString(String text, String resourceId, String project, Object... args) {
        return text;
    }
}
