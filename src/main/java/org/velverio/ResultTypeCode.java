/*
 * Numeric result codes are read from ResultToken.getCode(), with SUCCESS at 0. The activities
 * shown map some of these codes to toast messages.
 */
package org.velverio;

public interface ResultTypeCode {
	public static final int SUCCESS   = 0;
	/**
	 * Codes 1001–1005 share numbers with RequestType ids, so a value's meaning comes from where it
	 * was read, not from the number.
	 */
	public static final int ACCOUNT_NOT_FOUND   = 1001;
	public static final int ACCOUNT_DISABLED   = 1002;
	public static final int WRONG_ACCOUNT_OR_PASSWORD   = 1003;
	public static final int Code_5   = 1004;
	public static final int NOT_LOGGED_IN   = 1005;
	public static final int Code_7   = 2001;
	public static final int Code_8   = 2002;
	public static final int Code_9   = 9001;
	public static final int Code_17   = 9002;
	public static final int NO_NETWORK   = 404;
	public static final int REQUEST_FAILED   = 3002;
	public static final int TIMEOUT   = 3001;
	public static final int RELOGIN   = 3003;
	public static final int INVALID_REQUEST   = 3004;
	public static final int DATA_INVALID   = 1023;

	public static final int REPEATED_VOTE   = 1013;
	public static final int ALREADY_VOTED   = 1010;
}
