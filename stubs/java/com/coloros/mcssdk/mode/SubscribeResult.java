// Stand-in for com.coloros.mcssdk.mode.SubscribeResult (OPPO push SDK): one alias, tag or account result.
package com.coloros.mcssdk.mode;

public class SubscribeResult {
}
