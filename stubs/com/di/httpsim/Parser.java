/*
 * Stand-in for the DI HTTP simulator (not served by any registry): in demo mode the app answers its
 * requests from canned responses bundled as the asset httpsim-demo-responses.cfg instead of the bank
 * server. Only what the app calls: parse the configuration, look a response up.
 *
 * The file holds blocks: a line "### <service path>" followed by the JSON the simulator answers with.
 */
package com.di.httpsim;

import java.util.HashMap;
import java.util.Map;

public final class Parser {

	public static Parser instance;

	public final Map<String, String> responses = new HashMap<>();

	public static synchronized Parser getInstance() {
		if (instance == null) {
			instance = new Parser();
		}
		return instance;
	}

	/** Reads the simulator's configuration; true when it holds at least one response. */
	public synchronized boolean parse(String config) {
		responses.clear();
		String path = null;
		StringBuilder body = new StringBuilder();
		for (String line : config.split("\n")) {
			if (line.startsWith("### ")) {
				if (path != null) {
					responses.put(path, body.toString().trim());
				}
				path = line.substring(4).trim();
				body.setLength(0);
			} else if (path != null) {
				body.append(line).append('\n');
			}
		}
		if (path != null) {
			responses.put(path, body.toString().trim());
		}
		return !responses.isEmpty();
	}

	/** The canned answer for a service path, or null. */
	public synchronized String getResponse(String path) {
		return responses.get(path);
	}
}
