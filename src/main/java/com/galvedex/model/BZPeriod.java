/*
 * Holds a span as separate years, months, days, hours and minutes, with plain getters and setters.
 * Nothing checks ranges or carries between units, so minutes may hold 90 or a negative value. All
 * fields start at 0.
 */
package com.galvedex.model;

/**
 * A time span split into years, months, days, hours and minutes.
 */
public class BZPeriod {
    private int years;
    private int months;
    private int days;
    private int hours;
    private int minutes;

    public int getYears() {
        return years;
    }

    public void setYears(int years) {
        this.years = years;
    }

    public int getMonths() {
        return months;
    }

    public void setMonths(int months) {
        this.months = months;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }
}
