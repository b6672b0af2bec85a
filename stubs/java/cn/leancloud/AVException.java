// Stand-in for cn.leancloud.AVException: a LeanCloud error.
package cn.leancloud;

/**
 * This stub carries no error code or message, unlike the SDK's AVException.
 */
public class AVException extends Exception {
}
