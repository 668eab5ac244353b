// Prepares Android inputs for a plain Maven build (no Android SDK, no Gradle).
// Run by exec-maven-plugin at generate-sources with the JDK's single-file launcher:
//   java tools/AndroidPrep.java --key value ...
//
// 1. Extracts classes.jar (and libs/*.jar) of every AAR into target/classes
//    (test-only AARs, e.g. androidx.test:monitor, into target/test-classes),
//    so that kotlinc, javac and surefire all see them.
// 2. Copies the app's res/ to target/android/app-res/ and the res/ folders of the main AARs
//    to target/android/aar-res/<aar>/, and rewrites there the few aapt2-only constructs that
//    Debian's aapt (aapt1) rejects (see fixForAapt1).
// 3. Runs aapt1 once: app res + AAR res (overlays), linked (-I) against the --framework apk
//    (Debian's /usr/share/android-framework-res/framework-res.apk, API 29), writing the app's R.java and the resource APK (-F),
//    then an R.java for every AAR package from the AAR's R.txt and the app's final ids.
// Steps 2-3 are skipped when nothing they read has changed (bump TOOL_VERSION after editing this file).
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.FileTime;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidPrep {
  static final int TOOL_VERSION = 7;

  public static void main(String[] args) throws Exception {
    Map<String, String> o = new HashMap<>();
    for (int i = 0; i + 1 < args.length; i += 2) o.put(args[i].replaceFirst("^--", ""), args[i + 1]);
    long t0 = System.nanoTime();
    List<Path> mainAars = readList(Paths.get(req(o, "main-aars")));
    List<Path> allAars = readList(Paths.get(req(o, "all-aars")));
    Set<Path> mainSet = new HashSet<>(mainAars);
    List<Path> testAars = allAars.stream().filter(p -> !mainSet.contains(p)).collect(Collectors.toList());
    Path classes = Paths.get(req(o, "classes"));
    Path testClasses = Paths.get(req(o, "test-classes"));
    Path work = Paths.get(req(o, "work"));
    Path manifest = Paths.get(req(o, "manifest"));
    Path appRes = Paths.get(req(o, "res"));
    Path framework = Paths.get(req(o, "framework"));
    Path gen = Paths.get(req(o, "gen"));
    Path apk = Paths.get(req(o, "apk"));
    String aapt = o.getOrDefault("aapt", "aapt");
    String extraFlags = o.getOrDefault("aapt-flags", "");
    Path assets = o.containsKey("assets") ? Paths.get(o.get("assets")) : null;
    Files.createDirectories(work);

    // 1. AAR classes -> class directories (cheap; skipped when the stamp matches)
    extractClasses(mainAars, classes);
    extractClasses(testAars, testClasses);

    // 2+3. resources, only when an input changed
    String fp = fingerprint(mainAars, manifest, appRes, assets, framework,
        aapt + " " + extraFlags + " " + System.getProperty("aapt1.skipFixes", ""));
    Path fpFile = work.resolve("res.fingerprint");
    if (Files.exists(apk) && Files.isDirectory(gen) && Files.exists(fpFile)
        && Files.readString(fpFile).equals(fp)) {
      log("resources up to date (%d AARs)", mainAars.size());
      return;
    }
    Files.deleteIfExists(fpFile);
    Path aarRes = work.resolve("aar-res");
    deleteTree(aarRes);
    deleteTree(gen);
    Files.createDirectories(gen);
    List<Path> resDirs = new ArrayList<>();
    Map<String, List<String>> libSymbols = new LinkedHashMap<>();   // AAR package -> lines of its R.txt
    String appPackage = manifestPackage(Files.readString(manifest));
    for (Path aar : mainAars) {
      String name = stripExt(aar.getFileName().toString());
      Path dest = aarRes.resolve(name);
      boolean hasRes = false;
      String pkg = null;
      List<String> symbols = List.of();
      try (ZipFile z = new ZipFile(aar.toFile())) {
        for (ZipEntry e : Collections.list(z.entries())) {
          String n = e.getName();
          if (n.equals("AndroidManifest.xml")) pkg = manifestPackage(new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
          else if (n.equals("R.txt")) symbols = new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8).lines().collect(Collectors.toList());
          else if (n.startsWith("res/") && !e.isDirectory()) {
            Path out = dest.resolve(n.substring(4));
            Files.createDirectories(out.getParent());
            try (InputStream in = z.getInputStream(e)) { Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING); }
            hasRes = true;
          }
        }
      }
      if (hasRes) resDirs.add(dest);
      if (!symbols.isEmpty() && pkg != null && !pkg.equals(appPackage))
        libSymbols.computeIfAbsent(pkg, k -> new ArrayList<>()).addAll(symbols);
    }
    // the app's res goes through the same rewrites (forward @id/ references are common in ConstraintLayouts)
    Path appResCopy = work.resolve("app-res");
    deleteTree(appResCopy);
    List<Path> fixDirs = new ArrayList<>(resDirs);
    if (Files.isDirectory(appRes)) { copyTree(appRes, appResCopy); fixDirs.add(0, appResCopy); }
    int fixes = fixForAapt1(fixDirs, work.resolve("fix-stats.txt"));
    log("res: app + %d AAR res folders, %d files rewritten for aapt1 (per rule: %s)", resDirs.size(), fixes,
        work.resolve("fix-stats.txt"));

    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "-M", manifest.toString(), "-I", framework.toString(), "-J", gen.toString(), "-F", apk.toString(),
        "--output-text-symbols", work.toString()));
    if (!extraFlags.isBlank()) cmd.addAll(Arrays.asList(extraFlags.trim().split("\\s+")));
    if (assets != null && Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    if (Files.isDirectory(appResCopy)) { cmd.add("-S"); cmd.add(appResCopy.toString()); }  // first -S wins
    for (Path d : resDirs) { cmd.add("-S"); cmd.add(d.toString()); }
    Files.writeString(work.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
    Files.createDirectories(apk.getParent());
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8)
        .replace(appResCopy.toString(), appRes.toString());      // point messages at the real app files
    int rc = p.waitFor();
    Files.writeString(work.resolve("aapt-output.txt"), out);
    if (rc != 0) {
      System.err.println(out);
      throw new IllegalStateException("aapt failed (exit " + rc + "); command in " + work.resolve("aapt-command.txt"));
    }
    int missing = writeLibraryRClasses(work.resolve("R.txt"), libSymbols, gen);
    Files.writeString(fpFile, fp);
    log("aapt: R.java for %s + %d AAR packages%s, %s (%d ms total)", appPackage, libSymbols.size(),
        missing == 0 ? "" : " (" + missing + " AAR symbols not in the table, set to 0)", apk, (System.nanoTime() - t0) / 1_000_000);
  }

  // ---------------------------------------------------------------- library R classes
  /**
   * AAR classes.jar files carry no R classes. Like the Android Gradle plugin, give every AAR package an R class
   * holding just the symbols of its R.txt, with the final values aapt gave the app (its R.txt). aapt's own
   * --extra-packages would also work, but copies every symbol into every package (about 1.2M lines of Java here).
   */
  static int writeLibraryRClasses(Path appRTxt, Map<String, List<String>> libSymbols, Path gen) throws IOException {
    Map<String, String> values = new HashMap<>();                 // "type name" -> "int 0x7f..." / "int[] { ... }"
    for (String line : Files.readAllLines(appRTxt)) {
      String[] f = line.split(" ", 4);
      if (f.length == 4) values.put(f[1] + " " + f[2], f[0] + " " + f[3]);
    }
    int missing = 0;
    for (Map.Entry<String, List<String>> lib : libSymbols.entrySet()) {
      Map<String, Map<String, String>> byType = new TreeMap<>();
      for (String line : lib.getValue()) {
        String[] f = line.split(" ", 4);
        if (f.length < 4) continue;
        String v = values.get(f[1] + " " + f[2]);
        if (v == null) {               // symbol of an older dependency version: keep the field, as "not found"
          missing++;
          v = f[0].equals("int[]") ? "int[] { }" : "int 0";
        }
        byType.computeIfAbsent(f[1], k -> new TreeMap<>()).put(f[2], v);
      }
      StringBuilder sb = new StringBuilder("/* Generated by tools/AndroidPrep.java from the AAR's R.txt. */\n")
          .append("package ").append(lib.getKey()).append(";\n\npublic final class R {\n  private R() {}\n");
      for (Map.Entry<String, Map<String, String>> t : byType.entrySet()) {
        sb.append("  public static final class ").append(t.getKey()).append(" {\n    private ").append(t.getKey()).append("() {}\n");
        for (Map.Entry<String, String> e : t.getValue().entrySet()) {
          String[] v = e.getValue().split(" ", 2);
          sb.append("    public static final ").append(v[0]).append(' ').append(e.getKey()).append(" = ").append(v[1]).append(";\n");
        }
        sb.append("  }\n");
      }
      sb.append("}\n");
      Path out = gen.resolve(lib.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(out.getParent());
      Files.writeString(out, sb.toString());
    }
    return missing;
  }

  // ---------------------------------------------------------------- classes
  static void extractClasses(List<Path> aars, Path dir) throws Exception {
    Files.createDirectories(dir);
    String fp = sha(aars.stream().map(AndroidPrep::fileId).collect(Collectors.joining("\n")));
    Path stamp = dir.resolve("META-INF/aar-classes.stamp");
    Path listing = dir.resolve("META-INF/aar-classes.lst");
    if (Files.exists(stamp) && Files.readString(stamp).equals(fp)) return;
    if (Files.exists(listing))                                // AARs changed: drop the classes of the old set
      for (String f : Files.readAllLines(listing)) Files.deleteIfExists(dir.resolve(f));
    List<String> written = new ArrayList<>();
    int n = 0;
    for (Path aar : aars) {
      try (ZipFile z = new ZipFile(aar.toFile())) {
        for (ZipEntry e : Collections.list(z.entries())) {
          String name = e.getName();
          if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
            try (ZipInputStream jar = new ZipInputStream(z.getInputStream(e))) {
              for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
                String cn = c.getName();
                if (c.isDirectory() || cn.equals("META-INF/MANIFEST.MF") || cn.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")
                    || cn.endsWith("module-info.class")) continue;
                Path out = dir.resolve(cn);
                Files.createDirectories(out.getParent());
                Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
                written.add(cn);
                n++;
              }
            }
          }
        }
      }
    }
    Files.createDirectories(stamp.getParent());
    Files.write(listing, written);
    Files.writeString(stamp, fp);
    log("extracted %d files from %d AARs into %s", n, aars.size(), dir);
  }

  // ---------------------------------------------------------------- aapt1 fixes
  static final Pattern MACRO = Pattern.compile("\\s*<macro name=\"([^\"]+)\">(.*?)</macro>", Pattern.DOTALL);
  static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
  static final Pattern ID_TAG = Pattern.compile("<id name=\"([^\"]+)\"\\s*/>");
  static final Pattern PCT_DIMEN = Pattern.compile("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>");
  static final Pattern ANDROID_ATTR_FMT = Pattern.compile("<attr\\s[^>]*?name=\"(android:[^\"]+)\"[^>]*?/>");
  static final Pattern STYLEABLE = Pattern.compile("<declare-styleable.*?</declare-styleable>", Pattern.DOTALL);
  static final Pattern STYLEABLE_ATTR = Pattern.compile("\\s*<attr name=\"([^\"]+)\"\\s*/>");

  /**
   * Rewrites, in the copied res folders, the aapt2-only constructs that aapt1 rejects. Counts the files each rule
   * changed (see fix-stats.txt); a rule is skipped when its name is in the system property aapt1.skipFixes
   * (comma-separated), which is how to check whether a rule is still needed.
   */
  static int fixForAapt1(List<Path> resDirs, Path statsFile) throws Exception {
    Set<String> skip = new HashSet<>(Arrays.asList(System.getProperty("aapt1.skipFixes", "").split(",")));
    Map<String, Set<String>> hits = new TreeMap<>();
    Set<Path> changed = new HashSet<>();
    Map<String, String> macros = new HashMap<>();
    List<Path> xmlFiles = new ArrayList<>();
    for (Path d : resDirs) try (Stream<Path> s = Files.walk(d)) {
      s.filter(f -> f.toString().endsWith(".xml")).forEach(xmlFiles::add);
    }
    // values: <macro> (collected, removed), <id name/>, fraction dimens, android: attrs with a format, duplicate attrs
    for (Path f : xmlFiles) {
      if (!isValues(f)) continue;
      String s = Files.readString(f);
      Matcher m = MACRO.matcher(s);
      while (m.find()) macros.put(m.group(1), m.group(2).trim());
      String t = s;
      t = rule("macro-def", skip, hits, f, t, x -> MACRO.matcher(x).replaceAll(""));
      t = rule("id-tag", skip, hits, f, t, x -> ID_TAG.matcher(x).replaceAll("<item type=\"id\" name=\"$1\"/>"));
      t = rule("fraction-dimen", skip, hits, f, t, x -> PCT_DIMEN.matcher(x).replaceAll("<item name=\"$1\" type=\"dimen\">$2</item>"));
      t = rule("android-attr-format", skip, hits, f, t, x -> ANDROID_ATTR_FMT.matcher(x).replaceAll("<attr name=\"$1\"/>"));
      t = rule("styleable-dedup", skip, hits, f, t, x -> replaceAll(STYLEABLE, x, AndroidPrep::dedupAttrs));
      if (!t.equals(s)) { Files.writeString(f, t); changed.add(f); }
    }
    for (Path f : xmlFiles) {
      String s = Files.readString(f), t = s;
      // aapt2 substitutes @macro/x at compile time; do the same textually
      t = rule("macro-ref", skip, hits, f, t, x -> {
        for (int i = 0; i < 5 && x.contains("@macro/"); i++)
          x = replaceAll(MACRO_REF, x, mm -> macros.getOrDefault(mm.group(1), mm.group()));
        return x;
      });
      // aapt2 accepts forward @id/x references within a file; aapt1 needs @+id/x
      if (!isValues(f)) t = rule("forward-id", skip, hits, f, t, x -> x.replace("\"@id/", "\"@+id/"));
      if (!t.equals(s)) { Files.writeString(f, t); changed.add(f); }
    }
    StringBuilder sb = new StringBuilder();
    for (Map.Entry<String, Set<String>> e : hits.entrySet())
      sb.append(e.getKey()).append(skip.contains(e.getKey()) ? " (SKIPPED)" : "").append(": ").append(e.getValue().size())
        .append(" files in ").append(new TreeSet<>(e.getValue().stream().map(x -> x.split("/")[0]).collect(Collectors.toList()))).append('\n');
    Files.writeString(statsFile, sb.toString());
    return changed.size();
  }

  /** Applies one rewrite unless skipped; records the file (as "resFolder/type/name.xml") when the rule would change it. */
  static String rule(String name, Set<String> skip, Map<String, Set<String>> hits, Path f, String text,
                     java.util.function.UnaryOperator<String> fn) {
    String out = fn.apply(text);
    if (out.equals(text)) return text;
    Path rel = f.getParent().getParent().getFileName().resolve(f.getParent().getFileName()).resolve(f.getFileName());
    hits.computeIfAbsent(name, k -> new TreeSet<>()).add(rel.toString());
    return skip.contains(name) ? text : out;
  }

  static String dedupAttrs(Matcher styleable) {
    Set<String> seen = new HashSet<>();
    return replaceAll(STYLEABLE_ATTR, styleable.group(), a -> seen.add(a.group(1)) ? a.group() : "");
  }

  // ---------------------------------------------------------------- utilities
  static boolean isValues(Path f) { return f.getParent().getFileName().toString().startsWith("values"); }

  static String replaceAll(Pattern p, String s, java.util.function.Function<Matcher, String> fn) {
    Matcher m = p.matcher(s);
    StringBuilder sb = new StringBuilder();
    while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(fn.apply(m)));
    m.appendTail(sb);
    return sb.toString();
  }

  static String manifestPackage(String xml) {
    Matcher m = Pattern.compile("\\bpackage\\s*=\\s*\"([^\"]+)\"").matcher(xml);
    return m.find() ? m.group(1) : null;
  }

  static List<Path> readList(Path f) throws IOException {
    if (!Files.exists(f)) return List.of();
    return Arrays.stream(Files.readString(f).trim().split(Pattern.quote(File.pathSeparator)))
        .filter(s -> !s.isBlank()).map(Paths::get).collect(Collectors.toList());
  }

  static String fingerprint(List<Path> aars, Path manifest, Path res, Path assets, Path fw, String flags) throws Exception {
    StringBuilder sb = new StringBuilder("v" + TOOL_VERSION + " " + flags + "\n");
    for (Path p : aars) sb.append(fileId(p)).append('\n');
    sb.append(fileId(manifest)).append('\n').append(fileId(fw)).append('\n');
    for (Path dir : new Path[] {res, assets}) {
      if (dir == null || !Files.isDirectory(dir)) continue;
      try (Stream<Path> s = Files.walk(dir)) {
        for (Path p : s.sorted().collect(Collectors.toList())) sb.append(fileId(p)).append('\n');
      }
    }
    return sha(sb.toString());
  }

  static String fileId(Path p) {
    try {
      FileTime t = Files.getLastModifiedTime(p);
      return p.toAbsolutePath() + " " + Files.size(p) + " " + t.toMillis();
    } catch (IOException e) { return p + " missing"; }
  }

  static String sha(String s) throws Exception {
    byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
    return HexFormat.of().formatHex(d);
  }

  static String stripExt(String n) { int i = n.lastIndexOf('.'); return i < 0 ? n : n.substring(0, i); }

  static void copyTree(Path from, Path to) throws IOException {
    try (Stream<Path> s = Files.walk(from)) {
      for (Path p : s.collect(Collectors.toList())) {
        Path out = to.resolve(from.relativize(p).toString());
        if (Files.isDirectory(p)) Files.createDirectories(out);
        else Files.copy(p, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
    }
  }

  static String req(Map<String, String> o, String k) {
    String v = o.get(k);
    if (v == null) throw new IllegalArgumentException("missing --" + k);
    return v;
  }

  static void log(String fmt, Object... a) { System.out.println("[android-prep] " + String.format(fmt, a)); }
}
