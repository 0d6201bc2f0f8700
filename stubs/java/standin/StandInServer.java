package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in server for the two back ends this project cannot have: the TY back end (served under /ty/ by TyBackend)
 * and the publishing (Fx) back end (served under /fx/ by FxBackend), on one loopback port. JDK only. Tests start it
 * in-process with {@code StandInServer.start(0)}; {@code main} runs it on args[0] or 18080.
 */
public final class StandInServer {
	private final HttpServer server;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final TyBackend ty = new TyBackend();

	private StandInServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/ty/", ty);
		server.createContext("/fx/", new FxBackend());
		server.setExecutor(pool);
		server.start();
	}

	/** Starts on the loopback address; port 0 picks a free port. */
	public static StandInServer start(int port) {
		try {
			return new StandInServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The TY back end, for the test-only methods (lastSmsCode, markPaid, addCoins, ...). */
	public TyBackend ty() {
		return ty;
	}

	public String tyBaseUrl() {
		return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + port() + "/ty/";
	}

	public String fxBaseUrl() {
		return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + port() + "/fx/";
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) {
		StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		System.out.println("TY back end: " + s.tyBaseUrl());
		System.out.println("Fx back end: " + s.fxBaseUrl());
	}
}
