/*
 * Holds the client's configuration as plain fields with no checks or defaults, so each field is
 * null or zero until it is set. The nested Update groups two version numbers with the title and
 * texts of the offered update.
 */
package com.obvatia.android.entities;

import java.util.Map;

/**
 * The backend's configuration for this client: the A/B tests (a flag per group), when the groups
 * were last reset, and the update the client should offer.
 */
public class ClientConfig {

    private String lastResetDate;
    /**
     * The setter stores the map it is given and the getter returns that same object, so a caller's
     * later changes show through.
     */
    private Map<String, Boolean[]> tests;
    private Update update;

    public String getLastResetDate() {
        return lastResetDate;
    }

    public void setLastResetDate(String lastResetDate) {
        this.lastResetDate = lastResetDate;
    }

    public Map<String, Boolean[]> getTests() {
        return tests;
    }

    public void setTests(Map<String, Boolean[]> tests) {
        this.tests = tests;
    }

    public Update getUpdate() {
        return update;
    }

    public void setUpdate(Update update) {
        this.update = update;
    }

    public static class Update {

        /**
         * Only this field has a setter; the other four Update fields start at 0 or null, and no
         * code in this class changes them.
         */
        private int versionOptionalUpdate;
        private int versionRequiredUpdate;
        private String title;
        private String text;
        private String mandatoryText;

        public int getVersionOptionalUpdate() {
            return versionOptionalUpdate;
        }

        public void setVersionOptionalUpdate(int versionOptionalUpdate) {
            this.versionOptionalUpdate = versionOptionalUpdate;
        }

        public int getVersionRequiredUpdate() {
            return versionRequiredUpdate;
        }

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public String getMandatoryText() {
            return mandatoryText;
        }
    }
}
