import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build helper run by Maven (exec-maven-plugin, `java tools/AarPrep.java key=value ...`).
 * Maven puts no AAR on a class path and there is no Android Gradle plugin, so this:
 *  1. reads the AAR lists that maven-dependency-plugin:build-classpath wrote (main and test scope),
 *  2. unpacks each AAR once (into work/), and copies classes.jar (+ libs/*.jar) contents into
 *     target/classes (main AARs) or target/test-classes (AARs only the tests use),
 *  3. copies each AAR's res/ and rewrites the few aapt2-only constructs that aapt 1 rejects,
 *  4. runs aapt package (resources.ap_ and the app's R.java), then writes each library's R as small
 *     subclasses of the app's R (same ids; see libraryRClasses),
 *  5. writes Robolectric's com/android/tools/test_config.properties.
 * Steps 2-5 are skipped when their inputs did not change.
 * Needs only a JDK 11+ and Debian's aapt + android-framework-res.
 */
public class AarPrep {
  static Map<String, String> opt = new HashMap<>();

  static String o(String k) {
    String v = opt.get(k);
    if (v == null) throw new IllegalArgumentException("missing option " + k + "=...");
    return v;
  }

  public static void main(String[] args) throws Exception {
    for (String a : args) {
      int i = a.indexOf('=');
      opt.put(a.substring(0, i), a.substring(i + 1));
    }
    long t0 = System.currentTimeMillis();
    Path work = Paths.get(o("work"));
    Files.createDirectories(work);
    List<Path> mainAars = readList(o("aars"));
    List<Path> testAars = opt.containsKey("testAars") ? readList(o("testAars")) : List.of();
    Set<Path> mainSet = new HashSet<>(mainAars);
    testAars = testAars.stream().filter(p -> !mainSet.contains(p)).collect(Collectors.toList());

    // 1+2: unpack, classes (skipped when target/classes already holds this exact AAR list)
    List<Path> mainDirs = new ArrayList<>();
    List<Path> testDirs = new ArrayList<>();
    for (Path aar : mainAars) mainDirs.add(unpack(aar, work));
    for (Path aar : testAars) testDirs.add(unpack(aar, work));
    copyAllClasses(mainAars, mainDirs, Paths.get(o("classes")), work.resolve("classes.marker"));
    copyAllClasses(testAars, testDirs, Paths.get(o("testClasses")), work.resolve("test-classes.marker"));

    // 3-5 are skipped when nothing they read changed since the last run
    String appPkg = o("package");
    Path gen = Paths.get(o("gen"));
    Path apk = Paths.get(o("apk"));
    Path tc = Paths.get(o("testConfig"));
    Path resStamp = work.resolve("res.stamp");
    String resKey = inputsKey(mainAars);
    if (Files.exists(resStamp) && Files.readString(resStamp).equals(resKey) && Files.exists(apk) && Files.exists(tc)
        && Files.exists(gen.resolve(appPkg.replace('.', '/')).resolve("R.java"))) {
      System.out.printf("[AarPrep] resources up to date, %d ms%n", System.currentTimeMillis() - t0);
      return;
    }
    Files.deleteIfExists(resStamp);

    // 3: resources of main AARs (sanitised copies), packages, assets
    Path resWork = work.resolve("res");
    deleteTree(resWork);
    Files.createDirectories(resWork);
    List<String> resDirs = new ArrayList<>();
    LinkedHashSet<String> packages = new LinkedHashSet<>();
    Map<String, String> macros = new HashMap<>();
    List<Path> copied = new ArrayList<>();
    for (Path d : mainDirs) {
      String pkg = manifestPackage(d.resolve("AndroidManifest.xml"));
      if (pkg != null) packages.add(pkg);
      Path res = d.resolve("res");
      if (Files.isDirectory(res) && hasFiles(res)) {
        Path dst = resWork.resolve(d.getFileName().toString());
        copyTree(res, dst);
        copied.add(dst);
        collectMacros(dst, macros);
      }
    }
    int changed = 0;
    for (Path dst : copied) {
      changed += sanitize(dst, macros);
      resDirs.add(dst.toString());
    }
    // the app's own other packages that read the same resources (extraPackages=a.b,c.d)
    for (String x : opt.getOrDefault("extraPackages", "").split(",")) if (!x.isBlank()) packages.add(x.trim());
    packages.remove(appPkg);

    Path mergedAssets = work.resolve("assets");
    deleteTree(mergedAssets);
    Files.createDirectories(mergedAssets);
    Path appAssets = Paths.get(o("assets"));
    if (Files.isDirectory(appAssets)) copyTree(appAssets, mergedAssets);
    for (Path d : mainDirs) {
      Path a = d.resolve("assets");
      if (Files.isDirectory(a)) copyTreeNoOverwrite(a, mergedAssets);
    }

    // 4: aapt
    String aapt = opt.getOrDefault("aapt", "aapt");
    List<String> includes = new ArrayList<>();
    includes.add(o("framework"));
    if (opt.containsKey("frameworkExtraFrom")) includes.add(buildFrameworkExtra(aapt, work, includes.get(0)));
    deleteTree(gen);
    Files.createDirectories(gen);
    Files.createDirectories(apk.getParent());
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "-M", o("manifest"), "-J", gen.toString(), "-F", apk.toString(), "-A", mergedAssets.toString()));
    for (String inc : includes) { cmd.add("-I"); cmd.add(inc); }
    Path appRes = Paths.get(o("res"));
    if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
    for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
    // no --extra-packages: aapt would write one full copy of R.java per library (61 x 2.8 MB here, 25 s of
    // aapt and a minute of javac); libraryRClasses() writes small subclasses of the app's R instead
    Files.write(work.resolve("aapt-command.txt"), List.of(String.join(" ", cmd)));
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    // aapt prints harmless "ResourceType W ... entry count inconsistent" lines when a framework extra is used
    String shown = Arrays.stream(out.split("\n")).filter(l -> !l.contains("ResourceType W") && !l.isBlank())
        .collect(Collectors.joining("\n"));
    if (rc != 0) {
      System.err.println(shown);
      System.err.println("aapt failed (exit " + rc + "); command in " + work.resolve("aapt-command.txt"));
      System.exit(1);
    }
    if (!shown.isBlank() && opt.containsKey("verbose")) System.out.println(shown);

    libraryRClasses(gen, appPkg, packages);

    // 5: Robolectric test_config.properties
    Files.createDirectories(tc.getParent());
    Files.write(tc, List.of(
        "android_merged_manifest=" + Paths.get(o("manifest")).toAbsolutePath(),
        "android_merged_assets=" + mergedAssets.toAbsolutePath(),
        "android_resource_apk=" + apk.toAbsolutePath(),
        "android_custom_package=" + appPkg));
    Files.writeString(resStamp, resKey);
    System.out.printf("[AarPrep] %d main AARs (%d with res, %d res files rewritten), %d test-only AARs, %d R packages, %d ms%n",
        mainAars.size(), resDirs.size(), changed, testAars.size(), packages.size() + 1, System.currentTimeMillis() - t0);
  }

  /**
   * The app's R.java from aapt has every resource of the app and its libraries. A library's R (for example
   * androidx.appcompat.R) needs the same ids, so each library gets a tiny R whose nested classes extend the
   * app's: the libraries' bytecode reads their R fields with getstatic, which the JVM resolves through the
   * superclass. aapt's nested classes are final, so that word is dropped first.
   */
  static void libraryRClasses(Path gen, String appPkg, Collection<String> packages) throws IOException {
    Path appR = gen.resolve(appPkg.replace('.', '/')).resolve("R.java");
    String src = Files.readString(appR);
    Matcher m = Pattern.compile("(?m)^(\\s+)public static final class (\\w+) \\{").matcher(src);
    List<String> kinds = new ArrayList<>();
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      kinds.add(m.group(2));
      m.appendReplacement(sb, "$1public static class $2 {");
    }
    m.appendTail(sb);
    Files.writeString(appR, sb.toString());
    for (String pkg : packages) {
      StringBuilder r = new StringBuilder("/* Written by tools/AarPrep.java: ids resolve through " + appPkg + ".R */\n");
      r.append("package ").append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
      for (String k : kinds) {
        r.append("  public static final class ").append(k).append(" extends ").append(appPkg).append(".R.").append(k)
            .append(" { private ").append(k).append("() {} }\n");
      }
      r.append("}\n");
      Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
      Files.createDirectories(f.getParent());
      Files.writeString(f, r.toString());
    }
  }

  /** Key of everything steps 3-5 read: options, this file, the AAR list, the app's res/assets/manifest. */
  static String inputsKey(List<Path> aars) throws IOException {
    StringBuilder k = new StringBuilder(new TreeMap<>(opt).toString());
    k.append('|').append(selfStamp()).append('|').append(aars);
    for (String root : new String[] {"res", "assets", "manifest"}) {
      Path p = Paths.get(o(root));
      if (!Files.exists(p)) continue;
      try (Stream<Path> s = Files.walk(p)) {
        for (Path f : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()))
          k.append('|').append(f).append(':').append(Files.size(f)).append(':').append(Files.getLastModifiedTime(f).toMillis());
      }
    }
    return Integer.toHexString(k.toString().hashCode()) + ":" + k.length() + ":" + Long.toHexString(sha(k.toString()));
  }

  /** Modification time of this source file (as run by `java tools/AarPrep.java`): editing it re-runs steps 3-5. */
  static String selfStamp() throws IOException {
    for (String tok : System.getProperty("sun.java.command", "").split(" ")) {
      if (tok.endsWith(".java") && Files.exists(Paths.get(tok))) return Files.getLastModifiedTime(Paths.get(tok)).toString();
    }
    return "";
  }

  static long sha(String s) {
    try {
      byte[] d = java.security.MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
      return java.nio.ByteBuffer.wrap(d).getLong();
    } catch (java.security.NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Copies AAR classes unless the marker says this AAR list is there and one class of each AAR still exists. */
  static void copyAllClasses(List<Path> aars, List<Path> dirs, Path classes, Path marker) throws IOException {
    String key = classes.toAbsolutePath() + " " + aars;
    if (Files.exists(marker)) {
      List<String> lines = Files.readAllLines(marker);
      if (!lines.isEmpty() && lines.get(0).equals(key)
          && lines.stream().skip(1).allMatch(c -> Files.exists(classes.resolve(c)))) return;
    }
    List<String> samples = new ArrayList<>();
    for (Path d : dirs) {
      String sample = copyClasses(d, classes);
      if (sample != null) samples.add(sample);
    }
    Files.createDirectories(classes);
    List<String> lines = new ArrayList<>(List.of(key));
    lines.addAll(samples);
    Files.write(marker, lines);
  }

  static List<Path> readList(String file) throws IOException {
    String s = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8).trim();
    if (s.isEmpty()) return List.of();
    return Arrays.stream(s.split("[" + File.pathSeparator + "\n]")).map(String::trim).filter(x -> !x.isEmpty())
        .map(Paths::get).collect(Collectors.toList());
  }

  /** Unpacks an AAR into work/<file name without .aar>, skipped if already done for this file. */
  static Path unpack(Path aar, Path work) throws IOException {
    String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
    Path d = work.resolve("exploded").resolve(name);
    Path stamp = d.resolve(".stamp");
    String key = aar.toAbsolutePath() + " " + Files.size(aar) + " " + Files.getLastModifiedTime(aar).toMillis();
    if (Files.exists(stamp) && new String(Files.readAllBytes(stamp), StandardCharsets.UTF_8).equals(key)) return d;
    deleteTree(d);
    unzip(aar, d, n -> true);
    Files.write(stamp, key.getBytes(StandardCharsets.UTF_8));
    return d;
  }

  /** Unzips classes.jar and libs/*.jar of an unpacked AAR into classes; returns one class it wrote (or null). */
  static String copyClasses(Path aarDir, Path classes) throws IOException {
    Files.createDirectories(classes);
    List<Path> jars = new ArrayList<>();
    if (Files.exists(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
    Path libs = aarDir.resolve("libs");
    if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) {
      s.filter(x -> x.toString().endsWith(".jar")).sorted().forEach(jars::add);
    }
    String sample = null;
    for (Path j : jars) {
      String first = unzip(j, classes, n -> !n.startsWith("META-INF/MANIFEST.MF") && !n.endsWith("module-info.class"));
      if (sample == null) sample = first;
    }
    return sample;
  }

  interface NameFilter { boolean ok(String n); }

  /** Returns the name of the first .class entry written, or null. */
  static String unzip(Path zip, Path dst, NameFilter f) throws IOException {
    String firstClass = null;
    try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      ZipEntry e;
      while ((e = z.getNextEntry()) != null) {
        if (e.isDirectory() || !f.ok(e.getName())) continue;
        Path out = dst.resolve(e.getName()).normalize();
        if (!out.startsWith(dst)) throw new IOException("bad zip entry " + e.getName());
        Files.createDirectories(out.getParent());
        Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
        if (firstClass == null && e.getName().endsWith(".class")) firstClass = e.getName();
      }
    }
    return firstClass;
  }

  static String manifestPackage(Path manifest) throws IOException {
    if (!Files.exists(manifest)) return null;
    Matcher m = Pattern.compile("\\bpackage\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
    return m.find() ? m.group(1) : null;
  }

  // ---- aapt2-only constructs rewritten for aapt 1 ----
  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
  static final Pattern ANDROID_ATTR_FORMAT1 = Pattern.compile("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"");
  static final Pattern ANDROID_ATTR_FORMAT2 = Pattern.compile("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"");
  static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\">\\s*(-?[0-9.]+%p?)\\s*</dimen>");
  static final Pattern MACRO_DEF = Pattern.compile("\\s*<macro\\s+name=\"([^\"]+)\">([^<]*)</macro>");
  static final Pattern MACRO_REF = Pattern.compile("@(?:[\\w.]+:)?macro/([\\w.]+)");
  static final Pattern FORWARD_ID = Pattern.compile("\"@id/");
  // aapt 1 types android:lStar="94" (an attr it only knows from the framework extra) as an int; "94.0" keeps it a float
  static final Pattern LSTAR_INT = Pattern.compile("android:lStar=\"(-?[0-9]+)\"");

  static void collectMacros(Path res, Map<String, String> macros) throws IOException {
    for (Path f : xmlFiles(res)) {
      if (!f.getParent().getFileName().toString().startsWith("values")) continue;
      Matcher m = MACRO_DEF.matcher(Files.readString(f));
      while (m.find()) macros.put(m.group(1), m.group(2).trim());
    }
  }

  static String expandMacros(String s, Map<String, String> macros) {
    for (int i = 0; i < 5 && s.contains("macro/"); i++) {
      s = MACRO_REF.matcher(s).replaceAll(mr -> Matcher.quoteReplacement(macros.getOrDefault(mr.group(1), mr.group(0))));
    }
    return s;
  }

  static int sanitize(Path res, Map<String, String> macros) throws IOException {
    int n = 0;
    for (Path f : xmlFiles(res)) {
      String s = Files.readString(f), t = s;
      boolean values = f.getParent().getFileName().toString().startsWith("values");
      if (values) {
        t = ID_TAG.matcher(t).replaceAll("<item type=\"id\" name=\"$1\"/>");
        t = ANDROID_ATTR_FORMAT1.matcher(t).replaceAll("<attr name=\"$1\"");
        t = ANDROID_ATTR_FORMAT2.matcher(t).replaceAll("<attr name=\"$1\"");
        t = FRACTION_DIMEN.matcher(t).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
        t = MACRO_DEF.matcher(t).replaceAll("");
      } else {
        t = FORWARD_ID.matcher(t).replaceAll("\"@+id/");
        t = LSTAR_INT.matcher(t).replaceAll("android:lStar=\"$1.0\"");
      }
      if (!macros.isEmpty()) t = expandMacros(t, macros);
      if (!t.equals(s)) { Files.writeString(f, t); n++; }
    }
    return n;
  }

  /**
   * Optional (frameworkExtraFrom=android-all.jar): newer AARs name framework resources that API 29's
   * framework-res.apk lacks (android:lStar, @android:color/system_accent1_100 ...). This builds a small
   * second "android" package (aapt -x) that declares every public android.R.* entry of the android-all
   * jar missing from framework-res.apk, with android-all's own ids, so that the ids aapt writes are the
   * ones the Robolectric runtime uses. Attributes get no format (any) but lStar (float), the only one the
   * AARs seen so far set in XML; values are placeholders that are never read: at run time the real
   * framework resolves these ids.
   */
  static String buildFrameworkExtra(String aapt, Path work, String frameworkApk) throws Exception {
    Path jar = Paths.get(o("frameworkExtraFrom"));
    Path dir = work.resolve("framework-extra");
    Path apk = dir.resolve("framework-extra.apk");
    Path stamp = dir.resolve(".stamp");
    String key = jar.toAbsolutePath() + " " + Files.size(jar) + " " + frameworkApk + " " + selfStamp();
    if (Files.exists(apk) && Files.exists(stamp) && Files.readString(stamp).equals(key)) return apk.toString();
    deleteTree(dir);
    Files.createDirectories(dir.resolve("res/values"));
    // names aapt already knows
    Process d = new ProcessBuilder(aapt, "dump", "resources", frameworkApk).redirectErrorStream(true).start();
    Set<String> known = new HashSet<>();
    Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:([\\w^-]+)/([^:]+):");
    try (BufferedReader r = new BufferedReader(new InputStreamReader(d.getInputStream(), StandardCharsets.UTF_8))) {
      for (String l; (l = r.readLine()) != null; ) {
        Matcher m = spec.matcher(l);
        if (m.find()) known.add(m.group(1) + "/" + m.group(2).replace('.', '_'));
      }
    }
    d.waitFor();
    StringBuilder pub = new StringBuilder("<resources>\n"), val = new StringBuilder("<resources>\n");
    int count = 0;
    try (java.net.URLClassLoader cl = new java.net.URLClassLoader(new java.net.URL[] {jar.toUri().toURL()}, null)) {
      String[] types = {"attr", "color", "string", "dimen", "bool", "integer", "id", "drawable", "style", "array", "anim",
          "animator", "interpolator", "layout", "fraction", "plurals", "raw", "xml", "mipmap", "transition", "menu"};
      for (String t : types) {
        Class<?> c;
        try { c = Class.forName("android.R$" + t, false, cl); } catch (ClassNotFoundException e) { continue; }
        // ids of @FlaggedApi entries sit in other (staging) type ids: keep those in the type's usual id only
        Map<Integer, Integer> typeIds = new HashMap<>();
        for (java.lang.reflect.Field f : c.getFields())
          if (f.getType() == int.class) typeIds.merge((f.getInt(null) >> 16) & 0xff, 1, Integer::sum);
        int typeId = typeIds.entrySet().stream().max(Map.Entry.comparingByValue()).map(Map.Entry::getKey).orElse(-1);
        for (java.lang.reflect.Field f : c.getFields()) {
          if (f.getType() != int.class || !java.lang.reflect.Modifier.isStatic(f.getModifiers())) continue;
          if (((f.getInt(null) >> 16) & 0xff) != typeId) continue;
          if (known.contains(t + "/" + f.getName())) continue;
          String name = t.equals("style") ? f.getName().replace('_', '.') : f.getName();
          int id = f.getInt(null);
          String v;
          switch (t) {
            case "attr": v = "<attr name=\"" + name + "\"" + (name.equals("lStar") ? " format=\"float\"" : "") + "/>"; break;
            case "color": v = "<color name=\"" + name + "\">#ff000000</color>"; break;
            case "string": v = "<string name=\"" + name + "\">x</string>"; break;
            case "dimen": v = "<dimen name=\"" + name + "\">0dp</dimen>"; break;
            case "bool": v = "<bool name=\"" + name + "\">false</bool>"; break;
            case "integer": v = "<integer name=\"" + name + "\">0</integer>"; break;
            case "id": v = "<item type=\"id\" name=\"" + name + "\"/>"; break;
            case "drawable": v = "<drawable name=\"" + name + "\">#00000000</drawable>"; break;
            case "style": v = "<style name=\"" + name + "\"/>"; break;
            default: continue; // other types: none are referenced by the AARs seen so far
          }
          pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", t, name, id));
          val.append("  ").append(v).append("\n");
          count++;
        }
      }
    }
    Files.writeString(dir.resolve("res/values/public.xml"), pub.append("</resources>\n").toString());
    Files.writeString(dir.resolve("res/values/values.xml"), val.append("</resources>\n").toString());
    Path manifest = dir.resolve("AndroidManifest.xml");
    Files.writeString(manifest, "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
    Process p = new ProcessBuilder(aapt, "package", "-f", "-x", "-M", manifest.toString(), "-S", dir.resolve("res").toString(),
        "-F", apk.toString()).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    if (p.waitFor() != 0) { System.err.println(out); throw new IllegalStateException("framework extra failed"); }
    Files.writeString(stamp, key);
    System.out.println("[AarPrep] framework extra: " + count + " public resources of " + jar.getFileName() + " missing from " + frameworkApk);
    return apk.toString();
  }

  static List<Path> xmlFiles(Path dir) throws IOException {
    try (Stream<Path> s = Files.walk(dir)) {
      return s.filter(x -> x.toString().endsWith(".xml") && Files.isRegularFile(x)).sorted().collect(Collectors.toList());
    }
  }

  static boolean hasFiles(Path dir) throws IOException {
    try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
  }

  static void copyTree(Path src, Path dst) throws IOException {
    try (Stream<Path> s = Files.walk(src)) {
      for (Path p : (Iterable<Path>) s::iterator) {
        Path t = dst.resolve(src.relativize(p).toString());
        if (Files.isDirectory(p)) Files.createDirectories(t);
        else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void copyTreeNoOverwrite(Path src, Path dst) throws IOException {
    try (Stream<Path> s = Files.walk(src)) {
      for (Path p : (Iterable<Path>) s::iterator) {
        Path t = dst.resolve(src.relativize(p).toString());
        if (Files.isDirectory(p)) Files.createDirectories(t);
        else if (!Files.exists(t)) Files.copy(p, t);
      }
    }
  }

  static void deleteTree(Path d) throws IOException {
    if (!Files.exists(d)) return;
    try (Stream<Path> s = Files.walk(d)) {
      for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
    }
  }
}
