/*
 * Copies the compiled classes out of each archive under aars/all into the output class folders,
 * taking archives in sorted name order. An archive that also appears under aars/main supplies its
 * res/ tree and manifest package as well. These are gathered in resDirs and packages. Both feed a
 * single aapt run after the loop. A failing aapt run stops the build with the full command and
 * output, and the generated Manifest.java is deleted only after aapt succeeds.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step: puts the classes of the AARs Maven copied to target/aars on the class paths (compile
 * scope into target/classes, test-only ones into target/test-classes), unpacks their resources and
 * runs aapt over the app's and their resources, writing R.java into target/generated-sources/r and
 * the resource apk to target/resources.ap_. Arguments: basedir, target dir, framework-res.apk.
 */
public class Aars {
    /**
     * args must hold at least three entries, or the first reads throw
     * ArrayIndexOutOfBoundsException.
     */
    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]), target = Path.of(args[1]);
        String frameworkRes = args[2];
        Path main = target.resolve("aars/main"), all = target.resolve("aars/all");
        Path unpacked = target.resolve("aars/unpacked");
        List<String> resDirs = new ArrayList<>();
        TreeSet<String> packages = new TreeSet<>();
        File[] aars = all.toFile().listFiles((d, n) -> n.endsWith(".aar"));
        // listFiles returns null when aars/all is missing or not a directory, so the empty array
        // lets aapt run on the app's resources alone.
        if (aars == null) aars = new File[0];
        // Sorting fixes the order of the library -S folders, so aapt sees the same input every
        // run.
        java.util.Arrays.sort(aars);
        for (File aar : aars) {
            // Scope is decided by name only: foo.aar present in both aars/main and aars/all is
            // compile scope, and one present only in aars/all goes to test-classes.
            boolean compile = Files.exists(main.resolve(aar.getName()));
            Path classes = target.resolve(compile ? "classes" : "test-classes");
            Path dir = unpacked.resolve(aar.getName().replace(".aar", ""));
            try (ZipFile zip = new ZipFile(aar)) {
                Enumeration<? extends ZipEntry> entries = zip.entries();
                String manifest = null, rTxt = "";
                while (entries.hasMoreElements()) {
                    ZipEntry e = entries.nextElement();
                    String name = e.getName();
                    if (e.isDirectory()) continue;
                    // Class jars are unpacked for both scopes, while res/ is extracted only for
                    // compile-scope archives.
                    if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                        try (InputStream in = zip.getInputStream(e)) { unjar(in, classes); }
                    } else if (compile && name.startsWith("res/")) {
                        Path out = dir.resolve(name);
                        Files.createDirectories(out.getParent());
                        try (InputStream in = zip.getInputStream(e)) {
                            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                        }
                    } else if (name.equals("AndroidManifest.xml")) {
                        try (InputStream in = zip.getInputStream(e)) { manifest = new String(in.readAllBytes(), "UTF-8"); }
                    } else if (name.equals("R.txt")) {
                        try (InputStream in = zip.getInputStream(e)) { rTxt = new String(in.readAllBytes(), "UTF-8"); }
                    }
                }
                if (compile && Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res").toString());
                // A compile-scope archive with no manifest, or with R.txt missing or blank, adds
                // no package, so aapt generates no R class for it.
                if (compile && manifest != null && !rTxt.isBlank()) {
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                    // The TreeSet drops duplicate packages and keeps them sorted for the
                    // colon-joined --extra-packages value.
                    if (m.find()) packages.add(m.group(1));
                }
            }
        }
        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "-J", gen.toString(),
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-S", base.resolve("src/main/res").toString()));
        // Library folders follow the app's own src/main/res, in sorted archive order.
        for (String res : resDirs) { cmd.add("-S"); cmd.add(res); }
        // Library folders can then add resources that the app's res folder does not define.
        cmd.add("--auto-add-overlay");
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        if (Files.isDirectory(base.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString()); }
        cmd.addAll(List.of("-I", frameworkRes, "-F", target.resolve("resources.ap_").toString()));
        // Merging stderr into stdout and reading to the end before waitFor means only one pipe
        // needs draining, and the output is kept for the error message.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes(), "UTF-8");
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd) + "\n" + output);
        // The app's Manifest class is its own source (src/main/java); aapt's copy would clash with it.
        Files.deleteIfExists(gen.resolve("com/obvatia/winkal/android/Manifest.java"));
    }

    /**
     * Reads a jar nested inside the archive straight from its stream, with no temporary file. The
     * caller's try block closes that stream. Entries other than .class files are skipped, and a
     * class already copied from an earlier archive is overwritten.
     */
    private static void unjar(InputStream jar, Path into) throws IOException {
        ZipInputStream zin = new ZipInputStream(jar);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            if (e.isDirectory() || !e.getName().endsWith(".class")) continue;
            Path out = into.resolve(e.getName());
            Files.createDirectories(out.getParent());
            // Files.copy reads only the bytes of the current entry, so the loop can move on to the
            // next entry afterwards.
            Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
