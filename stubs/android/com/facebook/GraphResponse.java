/* Stand-in for the Facebook SDK: the called members only. */
package com.facebook;

public class GraphResponse {
}
