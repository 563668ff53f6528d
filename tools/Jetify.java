/*
 * Copies a jar entry by entry, using ASM to rewrite each class so type names starting with an old
 * prefix take its new one. Class entry paths are renamed the same way; other entries are copied
 * unchanged.
 */
import java.io.*;
import java.util.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/** Copies a jar, moving class names by prefix: Jetify in.jar out.jar old/prefix/=new/prefix/ ... */
public class Jetify {
    public static void main(String[] args) throws IOException {
        Map<String, String> prefixes = new LinkedHashMap<>();
        // Each old=new argument splits at "=", so one without "=" throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 2; i < args.length; i++) prefixes.put(args[i].split("=")[0], args[i].split("=")[1]);
        Remapper remapper = new Remapper() {
            @Override public String map(String name) {
                // Prefixes are tried in argument order and the first match wins, e.g. old/=new/
                // turns old/a/B into new/a/B.
                for (Map.Entry<String, String> p : prefixes.entrySet())
                    if (name.startsWith(p.getKey())) return p.getValue() + name.substring(p.getKey().length());
                return name;
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                String name = e.getName();
                if (name.endsWith(".class")) {
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(data).accept(new ClassRemapper(writer, remapper), 0);
                    data = writer.toByteArray();
                    // Dropping the six-character ".class" suffix lets the entry path map like an
                    // internal class name.
                    name = remapper.map(name.substring(0, name.length() - 6)) + ".class";
                }
                out.putNextEntry(new ZipEntry(name));
                out.write(data);
            }
        }
    }
}
