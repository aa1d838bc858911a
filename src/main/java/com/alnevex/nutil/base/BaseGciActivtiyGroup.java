package com.alnevex.nutil.base;

/**
 * An activity hosting child activities; GciActivityManager hands it out in place of a child.
 */
public class BaseGciActivtiyGroup extends BaseActivity {
}
