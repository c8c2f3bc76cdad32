package com.calldorado.country;

/**
 * A country with its ISO code, name and calling code.
 */
public class Country {
    /**
     * These are plain public fields with no checks. Any of them may be null.
     */
    public String isoCode;
    public String name;
    public String dialCode;
}
