/*
 * Drives aapt2 as an external process to turn the Android resources of the module and its AARs
 * into one linked resource APK, then derives Java R classes from the symbol table aapt2 writes.
 * main runs the steps in order and shares the module, build and android paths through static
 * fields, which main must set before helpers such as aapt2 or committedRClasses run. Exploded AARs
 * and their compiled resource zips are cached under the android directory and reused when present,
 * while the app's own resources are compiled again on each run. Committed R.java values are used
 * twice: as stable ids fed to the final link, and as the expected values checked against its
 * R.txt.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The Android part of an app module's build, run by Maven (exec-maven-plugin) at generate-sources:
 *   java AndroidResources.java MODULE_DIR BUILD_DIR FRAMEWORK_APK [R_PACKAGES]
 * 1. explodes every AAR of BUILD_DIR/android/aars and unzips its classes.jar and libs/*.jar into BUILD_DIR/classes;
 * 2. compiles the AARs' res/ (patched copies, see patch()) and the module's src/main/res with Debian's aapt2
 *    against the framework resources, and links them with src/main/assets into BUILD_DIR/android/resources.ap_,
 *    keeping every id of the R classes committed under src/main/java (--stable-ids);
 * 3. fails when the linked table gives a committed field another value;
 * 4. writes the R classes that are not committed (R_PACKAGES, by default the manifest package, with every symbol, each
 *    library package with the symbols of its R.txt) into BUILD_DIR/generated-sources/android-r;
 * 5. writes com/android/tools/test_config.properties for Robolectric into BUILD_DIR/test-classes.
 */
public class AndroidResources {
    /**
     * Set once at the start of main; aapt2 writes its command log under android and
     * committedRClasses reads under module, so neither works before main assigns them.
     */
    static Path module, build, android;

    public static void main(String[] args) throws Exception {
        module = Paths.get(args[0]);
        build = Paths.get(args[1]);
        Path framework = Paths.get(args[2]);
        // Optional fourth argument, a comma-separated package list; blank means the manifest
        // package alone (see step 4).
        String rPackages = args.length > 3 ? args[3].trim() : "";
        android = build.resolve("android");
        Path manifest = module.resolve("src/main/AndroidManifest.xml");
        // attribute takes the first package="..." in the manifest text and throws when there is
        // none.
        String appPackage = attribute(Files.readString(manifest), "package");

        // 1. AARs: explode, classes into target/classes, patched res compiled once
        Path classes = build.resolve("classes");
        Files.createDirectories(classes);
        List<Path> aars;
        // Files.list throws when the aars directory does not exist, so it must be in place before
        // the run; sorting keeps the -R order of the link the same on each run.
        try (Stream<Path> s = Files.list(android.resolve("aars"))) {
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        // Keyed by library package in a TreeMap; when two AARs declare the same package, the later
        // one in sorted order replaces the earlier R.txt.
        Map<String, Path> libraryRTxt = new TreeMap<>();
        List<Path> compiledLibraries = new ArrayList<>();
        for (Path aar : aars) {
            // Example: core-1.9.0.aar gives the name core-1.9.0, which names both its exploded
            // directory and its compiled zip.
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            Path dir = android.resolve("aar").resolve(name);
            // An existing directory is taken as already exploded and patched; deleting it forces
            // both to run again.
            if (!Files.isDirectory(dir)) {
                unzip(aar, dir, e -> true);
                patch(dir.resolve("res"));
            }
            for (Path jar : jarsOf(dir)) {
                // Keeps classes and resources but drops META-INF entries other than service
                // registrations and .kotlin_module files, so the manifests and signature files of
                // the jars do not land in classes.
                unzip(jar, classes, e -> !e.startsWith("META-INF/") || e.startsWith("META-INF/services/")
                        || e.endsWith(".kotlin_module"));
            }
            // An AAR without any resource file is not compiled and adds no -R to the link.
            if (hasFiles(dir.resolve("res"))) {
                Path flat = android.resolve("compiled").resolve(name + ".zip");
                // The compiled zip is cached by name, so a changed AAR with the same file name
                // reuses the old zip until that zip is deleted.
                if (!Files.exists(flat)) {
                    Files.createDirectories(flat.getParent());
                    aapt2("compile", "--dir", dir.resolve("res").toString(), "-o", flat.toString());
                }
                compiledLibraries.add(flat);
            }
            Path rTxt = dir.resolve("R.txt");
            // An empty R.txt registers no package; the library's package comes from its own
            // manifest.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                libraryRTxt.put(attribute(Files.readString(dir.resolve("AndroidManifest.xml")), "package"), rTxt);
            }
        }

        // 2. the module's own res/, then link everything (the app's resources win over the libraries')
        List<String> link = new ArrayList<>(List.of("link", "-I", framework.toString(),
                "--manifest", manifest.toString(), "--auto-add-overlay"));
        // Libraries are added first and the app's zip last, so with --auto-add-overlay a resource
        // the app defines again overrides the library's.
        for (Path flat : compiledLibraries) {
            link.add("-R");
            link.add(flat.toString());
        }
        Path res = module.resolve("src/main/res");
        if (Files.isDirectory(res)) {
            Path flat = android.resolve("compiled/app.zip");
            // Unlike the library zips, the app's zip is rebuilt on each run, so edits under
            // src/main/res always reach the link.
            Files.deleteIfExists(flat);
            Files.createDirectories(flat.getParent());
            aapt2("compile", "--dir", res.toString(), "-o", flat.toString());
            link.add("-R");
            link.add(flat.toString());
        }
        Path assets = module.resolve("src/main/assets");
        if (Files.isDirectory(assets)) {
            link.add("-A");
            link.add(assets.toString());
        }
        Path rTxt = android.resolve("R.txt");
        Path apk = android.resolve("resources.ap_");
        // Empty when src/main/java holds no R.java; then the link runs once, without stable ids.
        Map<Path, Map<String, String>> committed = committedRClasses();
        if (!committed.isEmpty()) {
            // a first link gives each resource's name (R fields turn '.' into '_'), the second keeps the ids
            Path emitted = android.resolve("emitted-ids.txt");
            // A copy of the link arguments, so the -o and --emit-ids of this first pass stay out
            // of the final link.
            List<String> first = new ArrayList<>(link);
            first.addAll(List.of("-o", android.resolve("unpinned.ap_").toString(), "--emit-ids", emitted.toString()));
            aapt2(first.toArray(new String[0]));
            Map<String, String> names = new HashMap<>();
            for (String line : Files.readAllLines(emitted)) {
                // An emitted line reads pkg:type/name = 0x...; the text between the first ':' and
                // " = " is type/name, e.g. style/Theme.App, stored under the field key
                // style/Theme_App.
                String resource = line.substring(line.indexOf(':') + 1, line.indexOf(" = "));
                names.put(resource.replace('.', '_'), resource);
            }
            List<String> stable = new ArrayList<>();
            for (Map<String, String> fields : committed.values()) {
                fields.forEach((field, value) -> {
                    // Styleable fields hold arrays or indexes rather than one resource id, so they
                    // are left out of the stable ids.
                    if (!field.startsWith("styleable/")) {
                        // A field without an emitted name keeps its own key; Integer.decode
                        // accepts decimal and 0x forms, and the value is rewritten as eight hex
                        // digits, e.g. 2130772001 becomes 0x7f010021.
                        stable.add(appPackage + ":" + names.getOrDefault(field, field) + " = "
                                + String.format("0x%08x", Integer.decode(value)));
                    }
                });
            }
            Path stableIds = android.resolve("stable-ids.txt");
            Files.write(stableIds, stable);
            // Added only to the final link, after the first pass has run.
            link.addAll(List.of("--stable-ids", stableIds.toString()));
        }
        // The R.txt of this final link is the one symbol table for both the check and the
        // generated classes.
        link.addAll(List.of("-o", apk.toString(), "--output-text-symbols", rTxt.toString()));
        aapt2(link.toArray(new String[0]));

        // 3. committed ids must be what the table holds
        Map<String, String> symbols = readSymbols(rTxt);
        for (Map.Entry<Path, Map<String, String>> r : committed.entrySet()) {
            List<String> wrong = new ArrayList<>();
            r.getValue().forEach((field, value) -> {
                String built = symbols.get(field);
                // A field missing from the table also counts as wrong; values are compared as
                // number lists, so hex and decimal forms, and arrays with other spacing, still
                // match.
                if (built == null || !normalize(built).equals(normalize(value))) {
                    wrong.add(field + " = " + value + " but aapt2 gave " + built);
                }
            });
            // Throws for the first R.java in path order that has a mismatch, listing every wrong
            // field of that file.
            if (!wrong.isEmpty()) {
                throw new IllegalStateException("committed " + module.relativize(r.getKey())
                        + " does not match the resource APK (" + wrong.size() + " of " + r.getValue().size()
                        + " fields):\n  " + String.join("\n  ", wrong));
            }
        }

        // 4. R classes: the app's R packages get every symbol, libraries those of their R.txt
        Set<String> committedPackages = committed.keySet().stream().map(AndroidResources::packageOf)
                .collect(Collectors.toSet());
        Path out = build.resolve("generated-sources/android-r");
        // The output directory is emptied on each run, so R classes of packages no longer wanted
        // do not remain.
        deleteTree(out);
        // Example: "a.b,c.d" gives [a.b, c.d]; the items are split on commas and not trimmed.
        List<String> full = Arrays.asList((rPackages.isEmpty() ? appPackage : rPackages).split(","));
        for (String pkg : full) {
            // A package with a committed R.java gets no generated one, which would clash with it;
            // the others get every symbol of the linked table.
            if (!committedPackages.contains(pkg)) writeR(out, pkg, symbols, symbols.keySet());
        }
        for (Map.Entry<String, Path> lib : libraryRTxt.entrySet()) {
            // A library whose package already has a committed or full R class is skipped; the
            // others get only their own R.txt names, with values from the linked table.
            if (committedPackages.contains(lib.getKey()) || full.contains(lib.getKey())) continue;
            writeR(out, lib.getKey(), symbols, readSymbols(lib.getValue()).keySet());
        }

        // 5. what Robolectric reads to find the manifest, the resource APK and the R package
        Path config = build.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Absolute paths, so the test run finds the files whatever its working directory.
        Files.writeString(config, "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
                + "android_resource_apk=" + apk.toAbsolutePath() + "\n"
                + "android_custom_package=" + appPackage + "\n");
    }

    /** Copies of AAR resources that Debian's aapt2 (API 29) accepts. */
    static void patch(Path res) throws IOException {
        if (!Files.isDirectory(res)) return;
        try (Stream<Path> dirs = Files.list(res)) {
            for (Path dir : dirs.collect(Collectors.toList())) {
                // Finds an API qualifier that ends at '-' or at the end of the name: values-v31
                // and drawable-night-v30 are deleted, values-v28 is kept.
                Matcher m = Pattern.compile("-v(\\d+)(-|$)").matcher(dir.getFileName().toString());
                if (m.find() && Integer.parseInt(m.group(1)) >= 30) deleteTree(dir); // API 30+ attributes
            }
        }
        try (Stream<Path> files = Files.walk(res)) {
            // The list is collected before any file is rewritten, so the walk does not run over
            // files being changed.
            for (Path file : files.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String xml = Files.readString(file);
                // androidx.core >= 1.7 names android:lStar, which API 29 lacks; the R field name stays
                String patched = xml.replace("<attr name=\"android:lStar\"/>",
                        "<attr name=\"android_lStar\" format=\"float\"/>");
                // Only files the replacement changed are written back.
                if (!patched.equals(xml)) Files.writeString(file, patched);
            }
        }
    }

    /** Fields of every R.java under src/main/java: "type/name" -> value, per file. */
    static Map<Path, Map<String, String>> committedRClasses() throws IOException {
        // TreeMap, so the files, and with them the order of stable ids and checks, are sorted by
        // path.
        Map<Path, Map<String, String>> result = new TreeMap<>();
        Path src = module.resolve("src/main/java");
        if (!Files.isDirectory(src)) return result;
        List<Path> files;
        try (Stream<Path> s = Files.walk(src)) {
            // Every file named R.java counts, whatever its package.
            files = s.filter(p -> p.getFileName().toString().equals("R.java")).collect(Collectors.toList());
        }
        // A line with class X { switches the current type unless X is the outer R; a nested class
        // is only seen when its brace is on the same line.
        Pattern type = Pattern.compile("class\\s+(\\w+)\\s*\\{");
        // Matches int and int[] fields whose declaration ends on the same line, e.g. int app_name
        // = 0x7f0f0001; or int[] Foo = { 0x7f010001, 0x7f010002 }; group 3 is the value text.
        Pattern field = Pattern.compile("int(\\[\\])?\\s+(\\w+)\\s*=\\s*(\\{[^}]*\\}|[^;]+);");
        for (Path file : files) {
            Map<String, String> fields = new TreeMap<>();
            String currentType = null;
            for (String line : Files.readAllLines(file)) {
                Matcher t = type.matcher(line);
                if (t.find() && !t.group(1).equals("R")) currentType = t.group(1);
                Matcher f = field.matcher(line);
                // Fields before the first nested class are not recorded.
                if (currentType != null && f.find()) fields.put(currentType + "/" + f.group(2), f.group(3).trim());
            }
            // styleable arrays may name their attrs (R.attr.x) instead of giving the numbers
            Map<String, String> attrs = fields;
            // Each R.attr.x in a value becomes that file's attr/x value, e.g. { R.attr.color }
            // becomes { 0x7f010001 }; an attr the file does not declare leaves the text unchanged.
            fields.replaceAll((k, v) -> Pattern.compile("R\\.attr\\.(\\w+)").matcher(v)
                    .replaceAll(m -> attrs.getOrDefault("attr/" + m.group(1), m.group())));
            result.put(file, fields);
        }
        return result;
    }

    /** aapt2's R.txt: "type/name" -> value ("0x7f..." or "{ 0x..., ... }" or an index). */
    static Map<String, String> readSymbols(Path rTxt) throws IOException {
        Map<String, String> symbols = new TreeMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            // Lines read like int attr color 0x7f010001 or int[] styleable Foo { 0x7f010001,
            // 0x7f010002 }; the limit of 4 keeps the whole array text in p[3], and shorter lines
            // are skipped.
            String[] p = line.split(" ", 4);
            if (p.length == 4) symbols.put(p[1] + "/" + p[2], p[3].trim());
        }
        return symbols;
    }

    /** Numbers in a value as ints, so that 0x7f010021 and 2130772001 compare equal. */
    static List<Integer> normalize(String value) {
        List<Integer> numbers = new ArrayList<>();
        // At each position the hex form is tried first, so 0x7f010021 is one number rather than 0
        // and more digits; an index such as 5 gives [5], an array its numbers in order.
        Matcher m = Pattern.compile("0x[0-9a-fA-F]+|-?\\d+").matcher(value);
        while (m.find()) numbers.add(Integer.decode(m.group()));
        return numbers;
    }

    /**
     * Writes pkg's R.java with one nested class per resource type, holding each wanted key that
     * the linked table has, with the table's value; types and fields come out in key order.
     */
    static void writeR(Path out, String pkg, Map<String, String> symbols, Set<String> wanted) throws IOException {
        Map<String, List<String>> byType = new TreeMap<>();
        for (String key : wanted) {
            String value = symbols.get(key);
            if (value == null) continue; // named by a library's R.txt, absent from this version set
            String[] typeName = key.split("/", 2);
            // A value starting with { is a styleable array and becomes int[]; ids and styleable
            // indexes become int.
            String decl = value.startsWith("{")
                    ? "public static final int[] " + typeName[1] + " = " + value + ";"
                    : "public static final int " + typeName[1] + " = " + value + ";";
            byType.computeIfAbsent(typeName[0], k -> new ArrayList<>()).add("        " + decl);
        }
        StringBuilder java = new StringBuilder("/* Generated by build-tools/AndroidResources.java from the linked resource table. */\n"
                + "package " + pkg + ";\n\npublic final class R {\n");
        byType.forEach((type, lines) -> java.append("    public static final class ").append(type).append(" {\n")
                .append(String.join("\n", lines)).append("\n    }\n"));
        java.append("}\n");
        // Example: package com.x.y goes to out/com/x/y/R.java.
        Path file = out.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.writeString(file, java);
    }

    /**
     * classes.jar comes first, then the libs jars by name; a later jar overwrites entries of an
     * earlier one in classes.
     */
    static List<Path> jarsOf(Path aar) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(aar.resolve("classes.jar"))) jars.add(aar.resolve("classes.jar"));
        if (Files.isDirectory(aar.resolve("libs"))) {
            try (Stream<Path> s = Files.list(aar.resolve("libs"))) {
                s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
            }
        }
        return jars;
    }

    /**
     * Extracts the entries that take accepts into to, replacing files already there; directory
     * entries and module-info.class files are skipped.
     */
    static void unzip(Path zip, Path to, java.util.function.Predicate<String> take) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || !take.test(e.getName()) || e.getName().endsWith("module-info.class")) continue;
                Path target = to.resolve(e.getName()).normalize();
                // An entry whose normalized path leaves to, such as ../x, is skipped instead of
                // written outside it.
                if (!target.startsWith(to)) continue;
                Files.createDirectories(target.getParent());
                // Copies only the current entry's bytes; the zip stream stays open for the next
                // entry.
                Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Runs aapt2 from the PATH with these arguments, its output on this process's console, and
     * throws when it exits non-zero.
     */
    static void aapt2(String... args) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>(List.of("aapt2"));
        command.addAll(Arrays.asList(args));
        Files.createDirectories(android);
        // Saves the command line per subcommand, e.g. aapt2-link-command.txt, so a run can be
        // repeated by hand; both link passes share one file, so it ends with the final link.
        Files.writeString(android.resolve("aapt2-" + args[0] + "-command.txt"), String.join(" ", command) + "\n");
        Process p = new ProcessBuilder(command).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt2 " + args[0] + " failed (exit " + p.exitValue() + ")");
    }

    /**
     * The first name="value" anywhere in the text wins, on the root element or not; \b keeps the
     * name from matching the end of a longer word.
     */
    static String attribute(String xml, String name) {
        Matcher m = Pattern.compile("\\b" + name + "\\s*=\\s*\"([^\"]+)\"").matcher(xml);
        if (!m.find()) throw new IllegalStateException("no " + name + "= in the manifest");
        return m.group(1);
    }

    /**
     * The package declared in an R.java; when there is none, m.group throws IllegalStateException.
     */
    static String packageOf(Path rJava) {
        try {
            Matcher m = Pattern.compile("package\\s+([\\w.]+)\\s*;").matcher(Files.readString(rJava));
            m.find();
            return m.group(1);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * True when a regular file lies anywhere below dir; empty subdirectories alone give false.
     */
    static boolean hasFiles(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return false;
        try (Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse path order lists children before their parents, so each directory is already
            // empty when it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
