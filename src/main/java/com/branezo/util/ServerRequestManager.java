/*
 * Keeps RequestManager's JSON code-envelope handling unchanged; getInstance returns it.
 */
package com.branezo.util;

public class ServerRequestManager extends RequestManager {

}
