/*
 * Paged request for articles, carrying only page size and page number.
 */
package com.alnevex.renttaxidriver.api.request;

import com.alnevex.renttaxidriver.api.request.base.BaseQuery;

public class GetAllArticleQuery extends BaseQuery {
    public int PageSize;
    public int CurrentPage;
}
