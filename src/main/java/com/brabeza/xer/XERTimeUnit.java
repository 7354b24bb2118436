package com.brabeza.xer;

/**
 * The time units of durations, quantities and rates in an XER file.
 */
public enum XERTimeUnit
{
    HOURS,
    DAYS,
    MONTHS,
    YEARS
}
