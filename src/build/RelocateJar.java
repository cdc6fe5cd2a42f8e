import java.io.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/**
 * Rewrites the package prefixes that a jar's classes refer to. Used for the kotlin-android-extensions
 * compiler plugin, built for kotlin-compiler-embeddable (org/jetbrains/kotlin/com/intellij/ becomes
 * com/intellij/, so the plain kotlin-compiler can load it), and for AARs still built on the old
 * support library (android/support/v7/... becomes its androidx name, as Android's jetifier does).
 * Usage: java -cp asm.jar:asm-commons.jar RelocateJar.java in.jar out.jar from=to [from=to ...]
 */
public class RelocateJar {
    public static void main(String[] args) throws IOException {
        java.util.Map<String, String> prefixes = new java.util.LinkedHashMap<>();
        for (int i = 2; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            prefixes.put(pair[0], pair[1]);
        }
        Remapper remapper = new Remapper() {
            @Override public String map(String name) {
                for (java.util.Map.Entry<String, String> p : prefixes.entrySet()) {
                    if (name.startsWith(p.getKey())) return p.getValue() + name.substring(p.getKey().length());
                }
                return name;
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                String name = e.getName();
                if (name.endsWith(".class")) {
                    ClassReader reader = new ClassReader(data);
                    ClassWriter writer = new ClassWriter(0);
                    reader.accept(new ClassRemapper(writer, remapper), 0);
                    data = writer.toByteArray();
                    name = remapper.map(name.substring(0, name.length() - 6)) + ".class";
                }
                out.putNextEntry(new ZipEntry(name));
                out.write(data);
                out.closeEntry();
            }
        }
    }
}
