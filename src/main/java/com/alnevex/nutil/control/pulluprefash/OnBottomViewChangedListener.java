package com.alnevex.nutil.control.pulluprefash;

/**
 * State changes of the list's bottom (load more) view; the same events as the header's.
 */
public interface OnBottomViewChangedListener extends OnHeaderViewChangedListener {
}
