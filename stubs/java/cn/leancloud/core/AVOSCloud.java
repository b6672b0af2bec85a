// Stand-in for cn.leancloud.core.AVOSCloud: keeps the server addresses it is handed (no network).
package cn.leancloud.core;

import java.util.EnumMap;
import java.util.Map;

public class AVOSCloud {
    /** The server address set for each service. */
    public static final Map<AVOSService, String> servers = new EnumMap<>(AVOSService.class);

    public static void setServer(AVOSService service, String host) {
        servers.put(service, host);
    }
}
