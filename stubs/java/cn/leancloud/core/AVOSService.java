// Stand-in for cn.leancloud.core.AVOSService: the LeanCloud services a server address is set for.
package cn.leancloud.core;

/**
 * Only API and RTM are listed here. The SDK's enum names more services.
 */
public enum AVOSService {
    API,
    RTM
}
