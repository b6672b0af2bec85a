// Stand-in for the AR SDK's UpdateTimeResponse: the server's update time of each product, by product id.
package com.netease.insightar.entity.response;

import java.util.Map;

public class UpdateTimeResponse extends BaseResponse<Map<String, Long>> {
}
