// A small working stand-in for the FensaZa Enterprise server, for local runs and tests. It listens on
// 127.0.0.1 only and answers the requests of com.zaldaza.fensaza.application.fjserver.FensaZaServerController.
package com.zaldaza.standin;

import com.zaldaza.lib.crypto.HashUtil;
import com.zaldaza.lib.xml.SElement;
import com.zaldaza.lib.xml.XMLUtil;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Serves DATA_FOLDER: its files under /Data; its hidden folder .server holds users.xml (users with
 * their password, groups and roles; a user demo, password demo, admin of group Lab, is written when
 * it is missing), templates/ (library/ for library templates), protocols/, clients/ (workspace
 * buckets) and workspaces/ (what running a template made, served under /Workspaces).
 * <p>
 * GET /ping answers FensaZaServerInfo; POST /Engine takes a URL-encoded ServletQuery and answers a
 * ServletResponse; POST /upload?name=..&library=..&user=..&group=.. stores a template.
 * <p>
 * Usage: java com.zaldaza.standin.FJServerStandIn PORT DATA_FOLDER (port 0 takes a free one; the
 * server list URL is printed).
 */
public class FJServerStandIn {

	private final HttpServer fServer;
	private final File fData, fHome, fWorkspaces;
	private final Set<String> fSignedIn = ConcurrentHashMap.newKeySet();
	private final Map<String, Future<?>> fTasks = new ConcurrentHashMap<String, Future<?>>();
	private final ExecutorService fPool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "FJServerStandIn");
		t.setDaemon(true);
		return t;
	});

	public static void main(String[] args) throws IOException {
		if (args.length < 2) {
			System.err.println("Usage: FJServerStandIn PORT DATA_FOLDER");
			System.exit(2);
		}
		FJServerStandIn server = new FJServerStandIn(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("FensaZa server stand-in for " + server.fData + " at " + server.getURL() + "/Engine");
	}

	public FJServerStandIn(int port, File dataFolder) throws IOException {
		fData = dataFolder.getCanonicalFile();
		fHome = new File(fData, ".server");
		fWorkspaces = new File(fHome, "workspaces");
		for (String dir : new String[] { "templates/library", "protocols", "clients", "workspaces" })
			new File(fHome, dir).mkdirs();
		File users = new File(fHome, "users.xml");
		if (!users.exists())
			Files.writeString(users.toPath(), "<Users>\n  <User name=\"demo\" password=\"demo\">\n"
					+ "    <Group name=\"Lab\"><Role name=\"admin\"/></Group>\n  </User>\n</Users>\n");
		fServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		fServer.createContext("/ping", x -> answer(x, info(x)));
		fServer.createContext("/Engine", x -> answer(x, engine(x)));
		fServer.createContext("/upload", x -> answer(x, upload(x)));
		fServer.createContext("/Data", x -> serveFile(x, fData, "/Data"));
		fServer.createContext("/Workspaces", x -> serveFile(x, fWorkspaces, "/Workspaces"));
		fServer.setExecutor(fPool);
		fServer.start();
	}

	public String getURL() {
		return "http://127.0.0.1:" + fServer.getAddress().getPort();
	}

	public void stop() {
		fServer.stop(0);
		fPool.shutdownNow();
	}

	// ------------------------------------------------------------------ HTTP

	private static String base(HttpExchange x) {
		return "http://" + x.getRequestHeaders().getFirst("Host");
	}

	private static void answer(HttpExchange x, SElement result) throws IOException {
		SElement response = new SElement("ServletResponse");
		if ("ServletResponse".equals(result.getName()))
			response = result;
		else
			response.addContent(result);
		send(x, 200, "text/xml; charset=UTF-8", response.getXMLString().getBytes(StandardCharsets.UTF_8));
	}

	private static SElement refuse(String msg) {
		SElement response = new SElement("ServletResponse");
		response.setString("msg", msg);
		return response;
	}

	private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = x.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> params(HttpExchange x) {
		Map<String, String> map = new HashMap<String, String>();
		String q = x.getRequestURI().getRawQuery();
		if (q != null)
			for (String pair : q.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0)
					map.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
			}
		return map;
	}

	/** GETs a file under root; hidden names and paths leaving root are not served. */
	private void serveFile(HttpExchange x, File root, String prefix) throws IOException {
		File file = resolve(root, x.getRequestURI().getPath().substring(prefix.length()));
		if (file == null || !file.isFile())
			send(x, 404, "text/plain", ("Not found: " + x.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8));
		else
			send(x, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
	}

	/** @return the file at relative path under root, or null when it would be hidden or outside */
	private static File resolve(File root, String path) throws IOException {
		File file = new File(root, path).getCanonicalFile();
		if (!file.toPath().startsWith(root.toPath()))
			return null;
		for (File f = file; !f.equals(root); f = f.getParentFile())
			if (f.getName().startsWith("."))
				return null;
		return file;
	}

	// ------------------------------------------------------------------ requests

	private SElement info(HttpExchange x) {
		SElement info = new SElement("FensaZaServerInfo");
		info.setString("version", "1.0");
		info.setString("serverAPIVersion", "1");
		info.setInt("serviceLevel", 3);
		info.setBool("canSaveClientWorkspaces", false);
		info.setBool("disableLogins", false);
		info.setString("serverURL", base(x) + "/Engine");
		return info;
	}

	private SElement engine(HttpExchange x) throws IOException {
		String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
		SElement q = new XMLUtil().stringToElement(URLDecoder.decode(body, StandardCharsets.UTF_8));
		if (q == null)
			return refuse("Unreadable request");
		String command = q.getString("command");
		String userName = q.getString("user");
		SElement user = findUser(userName);
		if ("login".equals(command)) {
			if (user == null || !user.getString("password").equals(q.getString("password")))
				return refuse("Invalid user name or password.");
			fSignedIn.add(userName);
			SElement result = new SElement("CommandResult");
			result.setBool("authorized", true);
			return result;
		}
		if (user == null || !fSignedIn.contains(userName))
			return refuse("Not signed in");
		String group = q.getString("group");
		if (!group.isEmpty() && roles(user, group).isEmpty())
			return refuse(userName + " is not in group " + group);
		switch (command) {
		case "logout":
			fSignedIn.remove(userName);
			return new SElement("CommandResult");
		case "getGroups":
			SElement groups = new SElement("Groups");
			for (SElement g : user.getChildren("Group"))
				groups.addContent(new SElement(g));
			return groups;
		case "listFiles":
			return listFiles(x, q.getString("path"), q.getString("check"));
		case "fileInfo":
			File folder = resolve(fData, q.getString("path"));
			if (folder == null || !folder.exists())
				return refuse("Not found: " + q.getString("path"));
			SElement info = new SElement("CommandResult");
			info.setInt("numDataFiles", countFiles(folder));
			return info;
		case "listProtocols":
			return names("Protocols", "Protocol", new File(fHome, "protocols"), ".xml", false);
		case "listTemplates":
			SElement templates = names("Templates", "Template", new File(fHome, "templates"), ".wspt", false);
			templates.addContent(names("", "Template", new File(fHome, "templates/library"), ".wspt", true).getChildren("Template"));
			return templates;
		case "listBuckets":
			SElement buckets = new SElement("Buckets");
			for (File dir : sorted(new File(fHome, "clients")))
				if (dir.isDirectory()) {
					SElement bucket = buckets.addContent(new SElement("Bucket"));
					bucket.setString("name", dir.getName());
					bucket.setString("hwAddress", dir.getName());
				}
			return buckets;
		case "listWorkspaces":
			return listWorkspaces(x, user, group, q.getString("template"), q.getString("hwAddress"));
		case "runTemplate":
			return runTemplate(x, user, q);
		case "taskStatus":
			Future<?> task = fTasks.get(q.getString("name"));
			if (task == null)
				return refuse("No task " + q.getString("name"));
			SElement status = new SElement("CommandResult");
			status.setBool("done", task.isDone());
			if (task.isDone())
				try {
					task.get();
				} catch (Exception e) {
					status.setBool("failed", true);
					status.setString("msg", String.valueOf(e.getCause()));
				}
			return status;
		default:
			return refuse("Unknown command " + command);
		}
	}

	private SElement findUser(String name) {
		SElement users = new XMLUtil().fileToElement(new File(fHome, "users.xml"));
		if (users != null)
			for (SElement user : users.getChildren("User"))
				if (user.getString("name").equals(name))
					return user;
		return null;
	}

	/** @return the names of the user's roles in the group */
	private static Set<String> roles(SElement user, String group) {
		Set<String> roles = new HashSet<String>();
		for (SElement g : user.getChildren("Group"))
			if (g.getString("name").equals(group))
				for (SElement role : g.getChildren("Role"))
					roles.add(role.getString("name"));
		return roles;
	}

	private static boolean may(SElement user, String group, String role) {
		Set<String> roles = roles(user, group);
		return roles.contains("admin") || roles.contains(role);
	}

	private static File[] sorted(File dir) {
		File[] files = dir.listFiles(f -> !f.getName().startsWith("."));
		if (files == null)
			return new File[0];
		Arrays.sort(files);
		return files;
	}

	private static int countFiles(File file) {
		if (file.isFile())
			return 1;
		int n = 0;
		for (File f : sorted(file))
			n += countFiles(f);
		return n;
	}

	/** A folder lists its entries; a file lists itself. Paths are URLs with the separators below /Data kept as _~_. */
	private SElement listFiles(HttpExchange x, String path, String check) throws IOException {
		File file = resolve(fData, path);
		if (file == null || !file.exists())
			return refuse("Not found: " + path);
		SElement list = new SElement("ServerFiles");
		for (File f : file.isDirectory() ? sorted(file) : new File[] { file }) {
			SElement elem = list.addContent(new SElement("File"));
			elem.setString("path", dataURL(x, f));
			elem.setBool("folder", f.isDirectory());
			if (f.isDirectory())
				elem.setInt("numSubfolders", (int) Arrays.stream(sorted(f)).filter(File::isDirectory).count());
			else if ("SHA2".equals(check))
				elem.setString("serverSHA2", HashUtil.calculateSHA2(f.getPath()));
		}
		return list;
	}

	private String dataURL(HttpExchange x, File f) {
		String rel = fData.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/');
		return base(x) + "/Data/" + rel.replace("/", "_~_");
	}

	private static SElement names(String listName, String itemName, File dir, String suffix, boolean library) {
		SElement list = new SElement(listName);
		for (File f : sorted(dir))
			if (f.isFile() && f.getName().endsWith(suffix)) {
				SElement item = list.addContent(new SElement(itemName));
				item.setString("name", f.getName());
				if (library)
					item.setBool("library", true);
			}
		return list;
	}

	private static String baseName(String name) {
		return name.replaceFirst("\\.(wspt|xml)$", "");
	}

	private SElement listWorkspaces(HttpExchange x, SElement user, String group, String template, String hwa) {
		SElement list = new SElement("Workspaces");
		File[] dirs;
		if (!hwa.isEmpty())
			dirs = new File[] { new File(fHome, "clients/" + new File(hwa).getName()) };
		else if (!group.isEmpty())
			dirs = new File[] { new File(fWorkspaces, group + "/" + baseName(template)) };
		else
			dirs = user.getChildren("Group").stream()
					.map(g -> new File(fWorkspaces, g.getString("name") + "/" + baseName(template))).toArray(File[]::new);
		for (File dir : dirs)
			for (File f : sorted(dir)) {
				SElement wsp = new XMLUtil().fileToElement(f);
				SElement history = wsp == null ? null : wsp.getChild("History");
				SElement save = history == null || history.getChildren("Save").isEmpty() ? new SElement("Save")
						: history.getChildren("Save").get(history.getChildren("Save").size() - 1);
				SElement item = list.addContent(new SElement("Workspace"));
				item.setString("name", f.getName());
				item.setString("who", save.getString("who"));
				item.setString("when", save.getString("when"));
				if (f.toPath().startsWith(fWorkspaces.toPath()))
					item.setString("url", base(x) + "/Workspaces/" + urlPath(fWorkspaces, f));
			}
		return list;
	}

	// ------------------------------------------------------------------ templates

	private SElement upload(HttpExchange x) throws IOException {
		Map<String, String> p = params(x);
		String name = p.getOrDefault("name", "");
		SElement user = findUser(p.get("user"));
		if (user == null || !fSignedIn.contains(p.get("user")))
			return refuse("Not signed in");
		String group = p.getOrDefault("group", "");
		boolean allowed = group.isEmpty() ? user.getChildren("Group").stream().anyMatch(g -> may(user, g.getString("name"), "uploader"))
				: may(user, group, "uploader");
		if (!allowed)
			return refuse(p.get("user") + " may not upload");
		if (!name.endsWith(".wspt") || !new File(name).getName().equals(name) || name.startsWith("."))
			return refuse("Bad template name " + name);
		byte[] body = x.getRequestBody().readAllBytes();
		if (new XMLUtil().stringToElement(new String(body, StandardCharsets.UTF_8)) == null)
			return refuse("The template is not XML");
		File dir = new File(fHome, Boolean.parseBoolean(p.get("library")) ? "templates/library" : "templates");
		Files.write(new File(dir, name).toPath(), body);
		SElement result = new SElement("CommandResult");
		result.setString("saved", name);
		return result;
	}

	/**
	 * Starts a task that makes a workspace of the template, as a FensaZa run on the server does:
	 * the samples of the input folder's files are added, a server element still waiting for its
	 * data files gives up that flag and its password and has its URIs added as samples, and a Save
	 * of the owner goes into its History.
	 */
	private SElement runTemplate(HttpExchange x, SElement user, SElement q) throws IOException {
		String group = q.getString("group");
		if (group.isEmpty() || !may(user, group, "runner"))
			return refuse(q.getString("user") + " may not run templates in group '" + group + "'");
		String template = q.getString("template");
		File src = findTemplate(template);
		if (src == null)
			return refuse("No template " + template);
		File input = q.getString("inputFolder").isEmpty() ? null : resolve(fData, q.getString("inputFolder"));
		if (input != null && !input.isDirectory())
			return refuse("No data folder " + q.getString("inputFolder"));
		String wspName = baseName(src.getName()) + "-" + System.currentTimeMillis() + ".wsp";
		File out = new File(fWorkspaces, group + "/" + baseName(src.getName()) + "/" + wspName);
		String owner = q.getString("owner").isEmpty() ? q.getString("user") : q.getString("owner");
		String dataBase = base(x);
		fTasks.put(wspName, fPool.submit(() -> {
			SElement wsp = new XMLUtil().fileToElement(src);
			if (wsp == null)
				throw new IOException("The template " + src.getName() + " is not XML");
			SElement samples = wsp.getChild("SampleList");
			if (samples == null)
				samples = wsp.addContent(new SElement("SampleList"));
			SElement servers = wsp.getChild("Servers");
			for (SElement server : servers == null ? new ArrayList<SElement>() : servers.getChildren("Server"))
				if (server.getBool("needsDownload")) {
					server.removeAttribute("needsDownload");
					server.removeAttribute("password");
					SElement uris = server.getChild("SampleList");
					for (SElement uri : uris == null ? new ArrayList<SElement>() : uris.getChildren("URI"))
						addSample(samples, uri.getString("uri"));
				}
			if (input != null)
				for (File f : sorted(input))
					if (f.isFile())
						addSample(samples, dataBase + "/Data/" + urlPath(fData, f));
			SElement history = wsp.getChild("History");
			if (history == null)
				history = wsp.addContent(new SElement("History"));
			SElement save = history.addContent(new SElement("Save"));
			save.setLong("time", System.currentTimeMillis());
			save.setString("when", new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss").format(new Date()));
			save.setString("who", owner);
			out.getParentFile().mkdirs();
			Files.writeString(out.toPath(), wsp.getXMLString());
			return null;
		}));
		SElement result = new SElement("CommandResult");
		result.setString("workspaceFile", wspName);
		result.setString("download", dataBase + "/Workspaces/" + urlPath(fWorkspaces, out));
		return result;
	}

	private File findTemplate(String name) {
		for (String dir : new String[] { "templates", "templates/library", "protocols" }) {
			File f = new File(fHome, dir + "/" + new File(name).getName());
			if (f.isFile())
				return f;
		}
		return null;
	}

	/** @return the relative path with each of its names URL-encoded */
	private static String urlPath(File root, File f) {
		StringBuilder sb = new StringBuilder();
		for (java.nio.file.Path name : root.toPath().relativize(f.toPath()))
			sb.append(sb.length() == 0 ? "" : "/").append(URLEncoder.encode(name.toString(), StandardCharsets.UTF_8).replace("+", "%20"));
		return sb.toString();
	}

	private static void addSample(SElement samples, String uri) {
		SElement dataSet = samples.addContent(new SElement("Sample")).addContent(new SElement("DataSet"));
		dataSet.setString("uri", uri);
	}
}
