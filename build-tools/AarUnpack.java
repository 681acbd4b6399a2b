/*
 * Reads its arguments in pairs and, for each .aar file in a pair's AAR directory, opens the nested
 * classes.jar as a stream and copies its file entries into the pair's output directory. Module
 * descriptors, multi-release version entries and the manifest are skipped.
 */
import java.nio.file.*;
import java.util.zip.*;

/**
 * Build step: java AarUnpack.java AAR_DIR OUT_DIR [AAR_DIR OUT_DIR ...]
 * Expands the classes.jar nested in every AAR_DIR/*.aar into OUT_DIR, since Maven cannot put an
 * AAR on a classpath.
 */
public class AarUnpack {
    public static void main(String[] args) throws Exception {
        // A trailing odd argument is ignored; with three arguments only the first pair runs.
        for (int i = 0; i + 1 < args.length; i += 2) {
            Path aarDir = Path.of(args[i]), out = Path.of(args[i + 1]).toAbsolutePath().normalize();
            // The output directory is created even when the AAR directory is missing.
            Files.createDirectories(out);
            if (!Files.isDirectory(aarDir)) continue;
            try (var aars = Files.newDirectoryStream(aarDir, "*.aar")) {
                for (Path aar : aars) {
                    try (ZipFile zip = new ZipFile(aar.toFile())) {
                        ZipEntry classesJar = zip.getEntry("classes.jar");
                        if (classesJar == null) continue;
                        // The nested jar is read straight from the AAR, with no temporary file.
                        try (ZipInputStream in = new ZipInputStream(zip.getInputStream(classesJar))) {
                            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                                String n = e.getName();
                                if (e.isDirectory() || n.endsWith("module-info.class")
                                        || n.startsWith("META-INF/versions/") || n.equals("META-INF/MANIFEST.MF")) continue;
                                Path target = out.resolve(n).normalize();
                                // Skips entries whose normalized path lands outside out, such as
                                // "../x.class".
                                if (!target.startsWith(out)) continue;
                                Files.createDirectories(target.getParent());
                                // With REPLACE_EXISTING, a later AAR overwrites a class at the
                                // same path; the copy reads only the current entry.
                                Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
                            }
                        }
                    }
                }
            }
        }
    }
}
