// Stand-in for com.heytap.msp.push.service.CompatibleDataMessageCallbackService: the same service base for the older OPPO push path.
package com.heytap.msp.push.service;

public class CompatibleDataMessageCallbackService extends DataMessageCallbackService {
}
