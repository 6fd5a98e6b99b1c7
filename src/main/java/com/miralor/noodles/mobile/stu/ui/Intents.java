/*
 * Shared intent naming for the app. Action and extra keys are built from a package-style prefix.
 * Builder assembles an Intent whose action is that prefix plus a short name and adds typed extras
 * through chained calls. The category and city-action constants are plain strings without the
 * prefix.
 */
package com.miralor.noodles.mobile.stu.ui;

import android.content.Intent;

import java.io.Serializable;

public class Intents {

    public static final String INTENT_PREFIX = "com.miralor.noodles.mobile.stu.";
    public static final String INTENT_EXTRA_PREFIX = INTENT_PREFIX + "extra.";

    public static final String EXTRA_RECRUITMENT_NUMBER = INTENT_EXTRA_PREFIX
            + "RECRUITMENT_NUMBER";

    public static final String CATEGORY_LOCATION = "noodles.intent.category.LOCATION";
    public static final String CATEGORY_HOT = "noodles.intent.category.HOT";
    public static final String ACTION_CITY = "noodles.intent.action.CITY";

    public static class Builder {
        private final Intent intent;

        public Builder(String action) {
            // The prefix is prepended, so new Builder("VIEW") yields the action
            // com.miralor.noodles.mobile.stu.VIEW.
            this.intent = new Intent(INTENT_PREFIX + action);
        }

        public Builder add(String name, String value) {
            this.intent.putExtra(name, value);
            return this;
        }

        public Builder add(String name, CharSequence[] value) {
            this.intent.putExtra(name, value);
            return this;
        }

        public Builder add(String name, int value) {
            this.intent.putExtra(name, value);
            return this;
        }

        public Builder add(String name, int[] value) {
            this.intent.putExtra(name, value);
            return this;
        }

        public Builder add(String name, long value) {
            this.intent.putExtra(name, value);
            return this;
        }

        public Builder add(String name, boolean[] value) {
            this.intent.putExtra(name, value);
            return this;
        }

        /**
         * Takes any Serializable that no more specific overload matches, such as a boxed number or
         * a model object.
         */
        public Builder add(String name, Serializable value) {
            this.intent.putExtra(name, value);
            return this;
        }

        /**
         * Returns the same Intent instance every time, so later add calls still change an intent
         * that was already handed out.
         */
        public Intent toIntent() {
            return this.intent;
        }
    }
}
