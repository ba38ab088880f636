/*
 * Declares the SDK's callback interfaces. Five of them pair a success method (id, token, flag or
 * Map) with an error method that takes the shared Error enum or a message. PressBackEnd only
 * signals, and PermissionResult supplies a rationale text and hears granted or denied.
 */
package ixrelio;

import java.util.Map;

public class GtCallback {
	public enum Error {
		SERVER_ERROR,
		GOOGLE_NOT_SUPPORT,
		GOOGLE_IS_TRADING,
		USER_CANCELED,
		BILLING_FAIL
	}

	public interface LoginEnd {
		void success(String userId, String token);

		void error(Error error);
	}

	public interface APKBillingEnd {
		void success(String orderId);

		void error(Error error);
	}

	public interface GoogleBillingEnd {
		void success(String orderId);

		void error(Error error);
	}

	public interface PressBackEnd {
		void trigger();
	}

	public interface setBuildVersionEnd {
		void success(boolean isTest);

		void error(Error error);
	}

	public interface PermissionResult {
		String getRationale();

		void granted();

		void denied();
	}

	public interface searchCurrencyEnd {
		void success(Map data);

		void error(String message);
	}
}
