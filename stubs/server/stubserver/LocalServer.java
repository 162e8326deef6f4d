// Stand-in for the app's servers, which cannot be reached here: a small local HTTP server.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Local stand-in for the app's servers (they cannot be reached from here), for the tests and the
 * README start. It listens on 127.0.0.1 and is reached as the JVM's HTTP proxy, so requests come
 * with absolute targets; it answers by path, with bodies made from the files under stubs/data
 * (system property stub.data overrides the folder) and from the request:
 * <pre>
 * /resources/oral8000/NAME           data/oral8000/NAME (lesson mp3)
 * /resources/CATEGORY/LESSON.mp4     zip of LESSON/ID.mp3 (data/books/word.mp3) for the ids of
 *                                    lesson LESSON (60 a lesson) of the word book that
 *                                    data/books/categories.properties names (data/books/BOOK.tsv)
 * /resources/dict/NAME.dbz           zip of the file data/dict/NAME.* (SQLite)
 * /funnylist/YYYYMMDD.list           gzip of dailyDir()/YYYYMMDD.json
 * /funnylist/images/NAME             data/funnylist/images/NAME
 * /funnylist/update/info.gz          gzip of data/funnylist/update/info.txt
 * /funnylist/update/VERSION.gz       gzip of data/funnylist/update/VERSION.json
 * POST /servlet/Freeback             body kept (feedbacks()), 200
 * /setting/CODE                      403: no activation code is ever accepted
 * /feed.xml, /rss/PATH               data/rss/feed.xml, data/rss/PATH
 * </pre>
 * Anything else, and any missing file, is 404.
 */
public final class LocalServer {
	private final HttpServer server;
	private final ExecutorService executor;
	private final File data;
	private final File dailyDir;
	private final List<String> feedbacks = Collections.synchronizedList(new ArrayList<String>());

	private LocalServer(File data) throws IOException {
		this.data = data;
		dailyDir = Files.createTempDirectory("stub-daily").toFile();
		executor = Executors.newCachedThreadPool(new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "stub-server");
				t.setDaemon(true);
				return t;
			}
		});
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setExecutor(executor);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				try {
					answer(exchange);
				} finally {
					exchange.close();
				}
			}
		});
	}

	/** Starts a server and points the JVM's http.proxyHost/http.proxyPort at it. */
	public static LocalServer start() {
		try {
			LocalServer s = new LocalServer(new File(System.getProperty("stub.data", "stubs/data")));
			s.server.start();
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(s.server.getAddress().getPort()));
			return s;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
		executor.shutdownNow();
		File[] days = dailyDir.listFiles();
		if (days != null) {
			for (File f : days) {
				f.delete();
			}
		}
		dailyDir.delete();
	}

	/** The folder of the daily article lists: yyyyMMdd.json, a JSON array. */
	public File dailyDir() {
		return dailyDir;
	}

	public void putDay(String yyyyMMdd, String json) {
		try {
			Writer w = new OutputStreamWriter(new FileOutputStream(new File(dailyDir, yyyyMMdd + ".json")),
					StandardCharsets.UTF_8);
			w.write(json);
			w.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The form bodies of the feedback POSTs received, URL-decoded. */
	public List<String> feedbacks() {
		return new ArrayList<String>(feedbacks);
	}

	private void answer(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String[] p = (path == null ? "" : path).replaceFirst("^/", "").split("/");
		String last = p[p.length - 1];
		byte[] body = null;
		int status = 200;
		if (p.length == 3 && p[0].equals("resources") && p[1].equals("oral8000")) {
			body = read(new File(data, "oral8000/" + last));
		} else if (p.length == 3 && p[0].equals("resources") && p[1].equals("dict") && last.endsWith(".dbz")) {
			body = dictZip(last.substring(0, last.length() - 4));
		} else if (p.length == 3 && p[0].equals("resources") && last.matches("\\d+\\.mp4")) {
			body = lessonZip(p[1], Integer.parseInt(last.substring(0, last.length() - 4)));
		} else if (p.length == 3 && p[0].equals("funnylist") && p[1].equals("images")) {
			body = read(new File(data, "funnylist/images/" + last));
		} else if (p.length == 3 && p[0].equals("funnylist") && p[1].equals("update") && last.endsWith(".gz")) {
			String name = last.substring(0, last.length() - 3);
			body = gzip(read(new File(data, "funnylist/update/" + name + (name.equals("info") ? ".txt" : ".json"))));
		} else if (p.length == 2 && p[0].equals("funnylist") && last.matches("\\d{8}\\.list")) {
			body = gzip(read(new File(dailyDir, last.replace(".list", ".json"))));
		} else if (p.length == 2 && p[0].equals("servlet") && p[1].equals("Freeback") && ex.getRequestMethod().equals("POST")) {
			feedbacks.add(URLDecoder.decode(new String(readAll(ex.getRequestBody()), "UTF-8"), "UTF-8"));
			body = new byte[0];
		} else if (p.length == 2 && p[0].equals("setting")) {
			status = 403;
		} else if (p.length == 1 && p[0].equals("feed.xml")) {
			body = read(new File(data, "rss/feed.xml"));
		} else if (p.length > 1 && p[0].equals("rss")) {
			body = read(new File(data, path.substring(1)));
		}
		if (body == null) {
			status = status == 200 ? 404 : status;
			ex.sendResponseHeaders(status, -1);
			return;
		}
		ex.getResponseHeaders().set("Content-Type", contentType(last));
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The zip of one lesson's word audio, or null when the category or lesson has no words. */
	private byte[] lessonZip(String category, int lesson) throws IOException {
		Properties books = new Properties();
		Reader r = new InputStreamReader(new FileInputStream(new File(data, "books/categories.properties")),
				StandardCharsets.UTF_8);
		books.load(r);
		r.close();
		String book = books.getProperty(category);
		if (book == null) {
			return null;
		}
		byte[] mp3 = read(new File(data, "books/word.mp3"));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry(lesson + "/"));
		zip.closeEntry();
		int count = 0;
		for (String line : Files.readAllLines(new File(data, "books/" + book + ".tsv").toPath(), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty()) {
				continue;
			}
			int id = Integer.parseInt(line.substring(0, line.indexOf('\t')));
			if ((id - 1) / 60 + 1 == lesson) {
				zip.putNextEntry(new ZipEntry(lesson + "/" + id + ".mp3"));
				zip.write(mp3);
				zip.closeEntry();
				count++;
			}
		}
		zip.close();
		return count == 0 ? null : bytes.toByteArray();
	}

	/** The zip of data/dict/NAME.* under its own file name, or null when there is none. */
	private byte[] dictZip(String name) throws IOException {
		File[] files = new File(data, "dict").listFiles();
		if (files == null) {
			return null;
		}
		for (File f : files) {
			if (f.getName().startsWith(name + ".")) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				ZipOutputStream zip = new ZipOutputStream(bytes);
				zip.putNextEntry(new ZipEntry(f.getName()));
				zip.write(read(f));
				zip.closeEntry();
				zip.close();
				return bytes.toByteArray();
			}
		}
		return null;
	}

	private static byte[] gzip(byte[] plain) throws IOException {
		if (plain == null) {
			return null;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		GZIPOutputStream out = new GZIPOutputStream(bytes);
		out.write(plain);
		out.close();
		return bytes.toByteArray();
	}

	private static byte[] read(File f) throws IOException {
		return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}

	private static String contentType(String name) {
		String n = name.toLowerCase();
		return n.endsWith(".mp3") ? "audio/mpeg"
				: n.endsWith(".png") ? "image/png"
				: n.endsWith(".jpg") ? "image/jpeg"
				: n.endsWith(".gif") ? "image/gif"
				: n.endsWith(".html") ? "text/html; charset=utf-8"
				: n.endsWith(".xml") ? "application/rss+xml; charset=utf-8"
				: n.endsWith(".lrc") ? "text/plain; charset=utf-8"
				: n.endsWith(".mp4") || n.endsWith(".dbz") ? "application/zip"
				: "application/octet-stream";
	}
}
