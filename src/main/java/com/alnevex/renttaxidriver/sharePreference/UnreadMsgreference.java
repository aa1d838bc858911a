/*
 * Stores three unread counters as ints in the private preferences file PUSH_UNREAD through one
 * eagerly created instance. Getters read preferences on every call and return 0 for absent keys;
 * Editor stages puts and removals that take effect only on apply().
 */
package com.alnevex.renttaxidriver.sharePreference;

import android.content.SharedPreferences;

public class UnreadMsgreference extends BasePreference {
    private static final String PREF_FILE_NAME = "PUSH_UNREAD";
    private static final String KEY_NUM_NOTIFI = "PREF_NUM_NOTIFI";
    private static final String KEY_SYS_ANN = "PREF_SYS_ANN";
    private static final String KEY_INCOME = "PREF_INCOME";

    private static UnreadMsgreference instance = new UnreadMsgreference();

    public static UnreadMsgreference getInstance() {
        return instance;
    }

    private UnreadMsgreference() {
        super(PREF_FILE_NAME);
    }

    /**
     * A result of 0 means either a stored zero or a key never set; removal also yields 0.
     */
    public int getNumNotifi() {
        return preferences.getInt(KEY_NUM_NOTIFI, 0);
    }

    public int getSysAnn() {
        return preferences.getInt(KEY_SYS_ANN, 0);
    }

    public int getIncome() {
        return preferences.getInt(KEY_INCOME, 0);
    }

    public Editor edit() {
        return new Editor(preferences.edit());
    }

    public class Editor {
        private final SharedPreferences.Editor editor;

        Editor(SharedPreferences.Editor edit) {
            editor = edit;
        }

        public Editor setNumNotifi(int NumNotifi) {
            editor.putInt(KEY_NUM_NOTIFI, NumNotifi);
            return this;
        }

        public Editor setSysAnn(int SysAnn) {
            editor.putInt(KEY_SYS_ANN, SysAnn);
            return this;
        }

        public Editor setIncome(int Income) {
            editor.putInt(KEY_INCOME, Income);
            return this;
        }

        public void apply() {
            editor.apply();
        }

        /**
         * Removing a key differs from setting 0 only in whether the key stays in the file; both
         * make the getter return 0.
         */
        public Editor removeNumNotifi() {
            editor.remove(KEY_NUM_NOTIFI);
            return this;
        }

        public Editor removeSysAnn() {
            editor.remove(KEY_SYS_ANN);
            return this;
        }

        public Editor removeIncome() {
            editor.remove(KEY_INCOME);
            return this;
        }

        /**
         * Removes all three counters and applies them in one edit, so every getter returns 0
         * afterwards.
         */
        public void clear() {
            removeNumNotifi();
            removeSysAnn();
            removeIncome();
            apply();
        }
    }

}
