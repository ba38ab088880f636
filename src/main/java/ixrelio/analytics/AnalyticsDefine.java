/*
 * Stages a progression event can report: start, complete or fail.
 */
package ixrelio.analytics;

public class AnalyticsDefine {
	public enum ProgressionStatus {
		Start,
		Complete,
		Fail
	}
}
