/*
 * Holds string keys shared between the pages that pass data to each other.
 */
package com.dtk.lib_base;

public class Constants {
    /** Key of the serialized bean handed to a page in its arguments or intent. */
    public static final String BUNDLE_PARAM = "bundle_param";
}
