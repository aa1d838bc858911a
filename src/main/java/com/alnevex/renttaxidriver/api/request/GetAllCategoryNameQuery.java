/*
 * Request body with no fields, used to fetch the category names.
 */
package com.alnevex.renttaxidriver.api.request;

import com.alnevex.renttaxidriver.api.request.base.BaseQuery;

public class GetAllCategoryNameQuery extends BaseQuery {
}
