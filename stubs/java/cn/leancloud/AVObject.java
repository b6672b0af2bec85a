// Stand-in for cn.leancloud.AVObject: a stored LeanCloud object.
package cn.leancloud;

/**
 * This has no fields or methods in the stub, unlike the SDK's AVObject.
 */
public class AVObject {
}
