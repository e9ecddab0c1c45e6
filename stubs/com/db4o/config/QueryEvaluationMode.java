// Stand-in for the db4o library, written for this project: only the members the project calls.
package com.db4o.config;

/**
 * When queries are evaluated; this stand-in always evaluates at once.
 */
public enum QueryEvaluationMode {
    IMMEDIATE
}
