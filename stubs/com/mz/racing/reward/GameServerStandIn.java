// Stand-in for the game's own servers, which are not rebuilt: answers on 127.0.0.1 the exchange
// codes (ExchangeApi: /nexchg, /nhasUse) from the codes it is given, the time (TimeSync: /time,
// this machine's clock) and the online config (ActivityLifecycleHelper: /config, the JSON given).
// Started from a shell (README):
//     java stubs/com/mz/racing/reward/GameServerStandIn.java PORT CODES_FILE CONFIG_FILE
// CODES_FILE: one code a line, "CODE STATE REWARD" with STATE new, used or expired and REWARD the
// payload answered for the code; # starts a comment line.
package com.mz.racing.reward;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GameServerStandIn {
	private final HttpServer server;
	private final Map<String, String> rewards = new HashMap<String, String>();
	private final Set<String> expired = new HashSet<String>();
	private final Set<String> used = new HashSet<String>();
	private volatile String config = "";

	/** Starts serving on an ephemeral port. */
	public GameServerStandIn() throws IOException {
		this(0);
	}

	/**
	 * Starts serving /nexchg (reward payload, -2 unknown, -3 used, -4 expired), /nhasUse,
	 * /time ({"stime":"seconds since 1970"}) and /config (the config JSON, empty until set).
	 */
	public GameServerStandIn(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/nexchg", ex -> answer(ex, exchange(code(ex))));
		server.createContext("/nhasUse", ex -> answer(ex, markUsed(code(ex))));
		server.createContext("/time", ex -> answer(ex, "{\"stime\":\"" + System.currentTimeMillis() / 1000 + "\"}"));
		server.createContext("/config", ex -> answer(ex, config));
		server.start();
	}

	/** PORT CODES_FILE CONFIG_FILE, see the top of this file. */
	public static void main(String[] args) throws IOException {
		GameServerStandIn stand = new GameServerStandIn(Integer.parseInt(args[0]));
		for (String line : Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8)) {
			String[] f = line.trim().split("\\s+", 3);
			if (f.length < 3 || f[0].startsWith("#")) {
				continue;
			}
			stand.addCode(f[0], f[2]);
			if (f[1].equals("expired")) {
				stand.addExpiredCode(f[0]);
			} else if (f[1].equals("used")) {
				stand.used.add(f[0]);
			}
		}
		stand.setConfig(new String(Files.readAllBytes(Paths.get(args[2])), StandardCharsets.UTF_8));
		System.out.println("game server stand-in on " + stand.getUrl() + "; run the game with -Dmz.server=" + stand.getUrl());
	}

	public synchronized void addCode(String code, String reward) {
		rewards.put(code, reward);
	}

	public synchronized void addExpiredCode(String code) {
		expired.add(code);
	}

	/** The online config answered at /config. */
	public void setConfig(String json) {
		config = json;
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
