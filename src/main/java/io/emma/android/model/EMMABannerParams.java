/*
 * Banner placement options built with a nested Builder: a parent view ID, an index within that
 * parent, top and bottom offsets and a list of classes the banner is limited to. The Builder
 * starts with defaults, each setter returns the Builder for chaining, and build copies its current
 * values into a new object whose fields cannot be reassigned.
 */
package io.emma.android.model;

import java.util.ArrayList;
import java.util.List;

public class EMMABannerParams {

    private final int parentViewId;
    private final int indexIntoParent;
    private final int offsetTop;
    private final int offsetBottom;
    /**
     * Holds the same list the Builder had, not a copy, so later edits to that list show here.
     */
    private final List<Class<?>> limitedTo;

    private EMMABannerParams(Builder b) {
        this.parentViewId = b.parentViewId;
        this.indexIntoParent = b.indexIntoParent;
        this.offsetTop = b.offsetTop;
        this.offsetBottom = b.offsetBottom;
        this.limitedTo = b.limitedTo;
    }

    public int getParentViewId() {
        return parentViewId;
    }

    public int getIndexIntoParent() {
        return indexIntoParent;
    }

    public int getOffsetTop() {
        return offsetTop;
    }

    public int getOffsetBottom() {
        return offsetBottom;
    }

    public List<Class<?>> getLimitedTo() {
        return limitedTo;
    }


    public static class Builder {

        private int parentViewId;
        private int indexIntoParent;
        private int offsetTop;
        private int offsetBottom;
        private List<Class<?>> limitedTo;

        /**
         * Defaults: parent ID -1, index 0, both offsets -1 and an empty, mutable list.
         */
        public Builder() {
            parentViewId = -1;
            indexIntoParent = 0;
            offsetTop = -1;
            offsetBottom = -1;
            limitedTo = new ArrayList<>();
        }

        public Builder setParentViewId(int parentViewId) {
            this.parentViewId = parentViewId;
            return this;
        }

        public Builder setIndexIntoParent(int indexIntoParent) {
            this.indexIntoParent = indexIntoParent;
            return this;
        }

        public Builder setOffsetTop(int offsetTop) {
            this.offsetTop = offsetTop;
            return this;
        }

        public Builder setOffsetBottom(int offsetBottom) {
            this.offsetBottom = offsetBottom;
            return this;
        }

        /**
         * A null argument replaces the default empty list, and getLimitedTo then returns null.
         */
        public Builder setLimitedTo(List<Class<?>> limitedTo) {
            this.limitedTo = limitedTo;
            return this;
        }


        /**
         * The Builder can be reused; each build takes its values at that moment, and objects built
         * before setLimitedTo is called share the Builder's one default list.
         */
        public EMMABannerParams build() {
            return new EMMABannerParams(this);
        }

    }

}
