// Stand-in for the AR SDK's EventsResponse: the server's answer listing every product of the account.
package com.netease.insightar.entity.response;

import java.util.List;

public class EventsResponse extends BaseResponse<List<ProductsRespParam>> {
}
