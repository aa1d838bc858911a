/*
 * Paged request for the messages of one category. It holds page size, page number and a nested
 * object carrying the category code.
 */
package com.alnevex.renttaxidriver.api.request;

import com.alnevex.renttaxidriver.api.request.base.BaseQuery;

public class GetMessageListByCategoryCode extends BaseQuery {
    /**
     * PageSize : 100
     * CurrentPage : 1
     * Parameter : {"CategoryCode":""}
     */

    public int PageSize;
    public int CurrentPage;
    public Parameters Parameter;

    public static class Parameters {
        /**
         * CategoryCode :
         */

        public String CategoryCode;
    }
}
