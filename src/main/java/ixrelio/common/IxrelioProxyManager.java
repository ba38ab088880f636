/*
 * Routes the JVM's HTTP and HTTPS connections through a proxy by setting the standard proxyHost
 * and proxyPort system properties. When a user name is given, it also installs a default
 * Authenticator. clearProxy removes both properties and the Authenticator.
 */
package ixrelio.common;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

public class IxrelioProxyManager {
	private static final String[] SCHEMES = {"http", "https"};

	public static void setProxy(String host, int port, final String user, final String password) {
		for (String scheme : SCHEMES) {
			System.setProperty(scheme + ".proxyHost", host);
			System.setProperty(scheme + ".proxyPort", String.valueOf(port));
		}
		// An empty user leaves any earlier default Authenticator in place.
		if (!user.isEmpty()) {
			Authenticator.setDefault(new Authenticator() {
				@Override
				protected PasswordAuthentication getPasswordAuthentication() {
					return new PasswordAuthentication(user, password.toCharArray());
				}
			});
		}
	}

	public static void clearProxy() {
		for (String scheme : SCHEMES) {
			System.clearProperty(scheme + ".proxyHost");
			System.clearProperty(scheme + ".proxyPort");
		}
		Authenticator.setDefault(null);
	}
}
