/*
 * Static key-to-task map holding one task per key: put replaces, get keeps and takeOut removes.
 * Both get and takeOut return null for an unknown key.
 */
package ixrelio.task;

import java.util.HashMap;
import java.util.Map;

public class WebViewTaskContainer {
	private static final Map<String, WebViewTask> tasks = new HashMap<>();

	public static void put(String key, WebViewTask task) {
		tasks.put(key, task);
	}

	public static WebViewTask get(String key) {
		return tasks.get(key);
	}

	public static WebViewTask takeOut(String key) {
		return tasks.remove(key);
	}
}
