/*
 * Paged message reply. Each entry has a creation time, title, content and link.
 */
package com.alnevex.renttaxidriver.api.response;

import java.io.Serializable;
import java.util.List;

public class GetMessageListByCategoryCodeResponse implements Serializable {

    /**
     * Total : null
     * CurrentPage : 1
     * PageSize : 10
     */

    public int Total;
    public int CurrentPage;
    public int PageSize;
    public List<ListData> ListData;

    /**
     * Entries implement Serializable too, so the reply can be serialized together with its whole
     * list.
     */
    public static class ListData implements Serializable {
        /**
         * CreateTime : 2018-10-25 16:18:16
         * Url : /ArticleUrl
         */

        public String CreateTime;
        public String Title;
        public String Content;
        public String Url;


    }
}
