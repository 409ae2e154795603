/*
 * Holds a dashboard event identified by its token. Equality and hashing use the token alone, so
 * two instances with the same token but a different name, category or id compare equal and collide
 * in hash-based collections.
 */
package io.emma.android.model.internal;

public class EMMADashboardEvent {
    private String token;
    private String category;
    private String name;
    private boolean active;
    private int id;

    public EMMADashboardEvent(String token) {
        this.token = token;
    }

    public int getId() {
        return this.id;
    }

    public String getCategory() {
        return this.category;
    }

    public boolean isActive() {
        return this.active;
    }

    public String getToken() {
        return this.token;
    }

    public String getName() {
        return this.name;
    }

    public boolean isScreenEvent() {
        // The match is case-sensitive: only the exact category "screen" counts, and a null
        // category gives false.
        return this.getCategory() != null && this.getCategory().equals("screen");
    }

    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else if(o != null && this.getClass() == o.getClass()) {
            EMMADashboardEvent that = (EMMADashboardEvent)o;
            // The token comparison handles null, so two events that both have null tokens are
            // equal.
            return this.token != null?this.token.equals(that.token):that.token == null;
        } else {
            return false;
        }
    }

    public int hashCode() {
        return this.token != null?this.token.hashCode():0;
    }
}
