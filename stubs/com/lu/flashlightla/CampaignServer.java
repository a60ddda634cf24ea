package com.lu.flashlightla;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the campaign server, which cannot be had: serves the files of stubs/campaign on
 * localhost port 8080, and 404 for a file it lacks.
 */
public class CampaignServer {

	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
		server.createContext("/", exchange -> {
			File file = new File("stubs/campaign", exchange.getRequestURI().getPath());
			if(file.isFile()) {
				exchange.sendResponseHeaders(200, file.length());
				OutputStream os = exchange.getResponseBody();
				Files.copy(file.toPath(), os);
				os.close();
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		return server;
	}
}
