/*
 * Paged article reply. Each entry holds the category name, publish time, preview image, title and
 * link, all kept as unparsed strings from the server.
 */
package com.alnevex.renttaxidriver.api.response;

import java.util.List;

public class GetAllArticleResponse {

    /**
     * Total : 5
     * CurrentPage : 1
     * PageSize : 5
     */

    public int Total;
    public int CurrentPage;
    public int PageSize;
    public List<ListData> ListData;

    public static class ListData {
        /**
         * CategoryName : 生态与环境
         * PublishTime : 2018/10/15
         */

        public String CategoryName;
        public String PublishTime;
        public String PreviewImg;
        public String Title;
        public String Url;
    }
}
