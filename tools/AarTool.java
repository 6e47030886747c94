// Build helper run by exec-maven-plugin as a JDK single-file program (java tools/AarTool.java ...).
//   classes <dirWithAars> <outDir>          : unzip classes.jar and libs/*.jar of every .aar into outDir
//   res <dirWithAars> <outDir> <manifest> <appRes> <genDir> <apkOut> <frameworkApk> [aapt]
//        : extract each AAR's res/ and manifest, then run aapt once over app + library res (app first
//          wins), generating R.java for the app package and (--extra-packages) for every library package.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class AarTool {
  public static void main(String[] a) throws Exception {
    switch (a[0]) {
      case "classes" -> classes(Path.of(a[1]), Path.of(a[2]));
      case "res" -> res(a);
      default -> throw new IllegalArgumentException(a[0]);
    }
  }

  static List<Path> aars(Path dir) throws IOException {
    if (!Files.isDirectory(dir)) return List.of();
    try (var s = Files.list(dir)) { return s.filter(p -> p.toString().endsWith(".aar")).sorted().toList(); }
  }

  static void classes(Path dir, Path out) throws IOException {
    int n = 0;
    for (Path aar : aars(dir)) {
      try (ZipFile z = new ZipFile(aar.toFile())) {
        for (ZipEntry e : Collections.list(z.entries())) {
          String name = e.getName();
          if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
            try (ZipInputStream in = new ZipInputStream(z.getInputStream(e))) { n += unzip(in, out); }
          }
        }
      }
    }
    System.out.println("AarTool: " + n + " files from " + aars(dir).size() + " AARs into " + out);
  }

  static int unzip(ZipInputStream in, Path out) throws IOException {
    int n = 0;
    for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
      if (e.isDirectory() || e.getName().equalsIgnoreCase("META-INF/MANIFEST.MF")) continue;
      Path t = out.resolve(e.getName()).normalize();
      if (!t.startsWith(out)) continue;
      Files.createDirectories(t.getParent());
      Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING);
      n++;
    }
    return n;
  }

  static Set<String> frameworkAttrs(String aapt, String framework) throws Exception {
    Process p = new ProcessBuilder(aapt, "dump", "resources", framework).redirectErrorStream(true).start();
    Set<String> attrs = new HashSet<>();
    Matcher m = Pattern.compile("spec resource 0x[0-9a-f]+ android:attr/(\\w+)").matcher(new String(p.getInputStream().readAllBytes()));
    while (m.find()) attrs.add(m.group(1));
    if (p.waitFor() != 0 || attrs.isEmpty()) throw new IllegalStateException("aapt dump resources " + framework + " failed");
    return attrs;
  }

  static void res(String[] a) throws Exception {
    Path dir = Path.of(a[1]), out = Path.of(a[2]), manifest = Path.of(a[3]), appRes = Path.of(a[4]),
        gen = Path.of(a[5]), apk = Path.of(a[6]);
    String framework = a[7], aapt = a.length > 8 ? a[8] : "aapt";
    Set<String> fwAttrs = frameworkAttrs(aapt, framework), stripped = new TreeSet<>();
    List<String> resDirs = new ArrayList<>();
    Set<String> pkgs = new TreeSet<>();
    Pattern pkg = Pattern.compile("package=\"([^\"]+)\"");
    for (Path aar : aars(dir)) {
      Path d = out.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
      boolean hasRes = false;
      try (ZipFile z = new ZipFile(aar.toFile())) {
        for (ZipEntry e : Collections.list(z.entries())) {
          String name = e.getName();
          if (e.isDirectory() || !(name.startsWith("res/") || name.equals("AndroidManifest.xml"))) continue;
          Path t = d.resolve(name).normalize();
          if (!t.startsWith(d.normalize())) continue;
          Files.createDirectories(t.getParent());
          try (InputStream in = z.getInputStream(e)) {
            if (name.startsWith("res/values") && name.endsWith(".xml")) {
              // aapt (v1) does not know aapt2's <id name="x"/> shorthand
              String xml = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
              xml = xml.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
              // a framework attr re-declared with a format (constraintlayout) is a redefinition to aapt v1
              xml = xml.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:\\w+)\"\\s*/>", "<attr name=\"$1\"/>");
              // drop framework attrs newer than the framework-res aapt links against (android:lStar, API 31)
              Matcher m = Pattern.compile("<attr\\s+name=\"android:(\\w+)\"\\s*/>|<item\\s+name=\"android:(\\w+)\"[^>]*>[^<]*</item>").matcher(xml);
              StringBuilder sb = new StringBuilder();
              while (m.find()) {
                String attr = m.group(1) != null ? m.group(1) : m.group(2);
                if (fwAttrs.contains(attr)) { m.appendReplacement(sb, Matcher.quoteReplacement(m.group())); }
                else { stripped.add(attr); m.appendReplacement(sb, ""); }
              }
              m.appendTail(sb);
              xml = sb.toString();
              Files.writeString(t, xml);
            } else {
              Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING);
            }
          }
          hasRes |= name.startsWith("res/");
        }
      }
      if (hasRes) {
        resDirs.add(d.resolve("res").toString());
        Matcher m = pkg.matcher(Files.readString(d.resolve("AndroidManifest.xml")));
        if (m.find()) pkgs.add(m.group(1));
      }
    }
    Files.createDirectories(gen);
    Files.createDirectories(apk.getParent());
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "-M", manifest.toString(), "-I", framework, "-J", gen.toString(), "-F", apk.toString(),
        "-S", appRes.toString()));
    for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
    if (!pkgs.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", pkgs)); }
    if (!stripped.isEmpty()) System.out.println("AarTool: dropped framework attrs unknown to " + framework + ": " + stripped);
    System.out.println("AarTool: aapt over app res + " + resDirs.size() + " library res dirs, " + pkgs.size() + " extra R packages");
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    int rc = p.waitFor();
    if (rc != 0) { System.err.println("AarTool: failed: " + String.join(" ", cmd)); System.exit(rc); }
  }
}
