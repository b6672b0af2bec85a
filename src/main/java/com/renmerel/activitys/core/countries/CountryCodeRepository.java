/*
 * Supplies country codes as a list of string pairs.
 */
package com.renmerel.activitys.core.countries;

import kotlin.Pair;

import java.util.List;

public interface CountryCodeRepository {
    List<Pair<String, String>> getCountryCodes();
}
