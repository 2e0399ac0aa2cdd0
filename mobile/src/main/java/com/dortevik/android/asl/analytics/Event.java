/*
 * Holds one analytics hit (category, action, label and an optional numeric value), built through a
 * nested Builder. Its equals and hashCode compare by value, so identical hits act as one map key
 * and can be counted. The strings default to empty and stay non-null, which the equality, hash and
 * string methods rely on.
 */
package com.dortevik.android.asl.analytics;

import android.text.TextUtils;

public class Event {

    public static class Builder {

        /**
         * The builder fills this single instance in place, and create() returns it directly
         * without a copy.
         */
        private Event mEvent;

        public Builder() {
            mEvent = new Event();
        }

        public Builder withCategory(String category) {
            // Null is ignored so the field keeps its empty default and never becomes null.
            if (category != null) {
                mEvent.mCategory = category;
            }
            return this;
        }

        public Builder withAction(String action) {
            if (action != null) {
                mEvent.mAction = action;
            }
            return this;
        }

        public Builder withLabel(String label) {
            if (label != null) {
                mEvent.mLabel = label;
            }
            return this;
        }

        public Builder withValue(Long value) {
            // Unlike the string setters, this stores null as well, leaving the value unset.
            mEvent.mValue = value;
            return this;
        }

        public Event create() {
            return mEvent;
        }
    }

    private String mCategory;
    private String mAction;
    private String mLabel;
    private Long mValue;

    private Event() {
        mCategory = "";
        mAction = "";
        mLabel = "";
        mValue = null;
    }

    public String getCategory() {
        return mCategory;
    }

    public String getAction() {
        return mAction;
    }

    public String getLabel() {
        return mLabel;
    }

    public Long getValue() {
        return mValue;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        if (this == o) return true;
        if (!(o instanceof Event)) return false;

        Event event = (Event) o;

        // Values match when both are null or both hold the same number. Using == alone would
        // compare the Long objects by identity.
        boolean equals = (this.mValue == event.mValue ||
                (this.mValue != null && this.mValue.equals(event.mValue)));
        equals &= mCategory.equals(event.mCategory);
        equals &= mAction.equals(event.mAction);
        equals &= mLabel.equals(event.mLabel);

        return equals;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + mCategory.hashCode();
        result = 31 * result + mAction.hashCode();
        result = 31 * result + mLabel.hashCode();
        // A null value adds no term, so events that are equal under equals() still hash alike.
        if (mValue != null) {
            result = 31 * result + mValue.hashCode();
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Empty parts are left out along with their separator. For example, category "Call",
        // action "Start" and value 5 give "Call - Start - 5", while an empty category with action
        // "Start" gives " - Start".
        if (!TextUtils.isEmpty(mCategory)) {
            sb.append(mCategory);
        }
        if (!TextUtils.isEmpty(mAction)) {
            sb.append(" - ").append(mAction);
        }
        if (!TextUtils.isEmpty(mLabel)) {
            sb.append(" - ").append(mLabel);
        }
        if (mValue != null) {
            sb.append(" - ").append(mValue);
        }
        return sb.toString();
    }
}
