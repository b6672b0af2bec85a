// Stand-in for the AR SDK's ProductsResponse: the server's answer about one product.
package com.netease.insightar.entity.response;

public class ProductsResponse extends BaseResponse<ProductsRespParam> {
}
