// Stand-in for the game's exchange-code server, which is not rebuilt: answers ExchangeApi's
// requests on 127.0.0.1 (ephemeral port) from the codes it is given.
package com.mz.racing.reward;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ExchangeServerStandIn {
	private final HttpServer server;
	private final Map<String, String> rewards = new HashMap<String, String>();
	private final Set<String> expired = new HashSet<String>();
	private final Set<String> used = new HashSet<String>();

	/** Starts serving /nexchg (reward payload, -2 unknown, -3 used, -4 expired) and /nhasUse. */
	public ExchangeServerStandIn() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/nexchg", ex -> answer(ex, exchange(code(ex))));
		server.createContext("/nhasUse", ex -> answer(ex, markUsed(code(ex))));
		server.start();
	}

	public synchronized void addCode(String code, String reward) {
		rewards.put(code, reward);
	}

	public synchronized void addExpiredCode(String code) {
		expired.add(code);
	}

	/** The base address to set as SdkConfig.serverUrl. */
	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized String exchange(String code) {
		if (expired.contains(code)) {
			return "-4";
		} else if (!rewards.containsKey(code)) {
			return "-2";
		} else if (used.contains(code)) {
			return "-3";
		}
		return rewards.get(code);
	}

	private synchronized String markUsed(String code) {
		if (!rewards.containsKey(code)) {
			return "-2";
		}
		used.add(code);
		return "0";
	}

	private static String code(HttpExchange ex) {
		for (String pair : String.valueOf(ex.getRequestURI().getQuery()).split("&")) {
			if (pair.startsWith("cd=")) {
				return pair.substring(3);
			}
		}
		return "";
	}

	private static void answer(HttpExchange ex, String body) throws IOException {
		byte[] data = body.getBytes("UTF-8");
		ex.sendResponseHeaders(200, data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}
}
