import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

/**
 * Rewrites an unpacked AAR's res folder so that aapt 1 links it: the few aapt2-only forms
 * that the libraries use become their aapt 1 spellings.
 * Usage: java AarResFix.java <res dir>
 */
public class AarResFix {
    public static void main(String[] args) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(Paths.get(args[0]))) {
            files = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        for (Path f : files) {
            String text = new String(Files.readAllBytes(f), "UTF-8");
            String fixed = f.getParent().getFileName().toString().startsWith("values") ? values(text) : other(text);
            if (!fixed.equals(text)) Files.write(f, fixed.getBytes("UTF-8"));
        }
    }

    static String values(String t) {
        // <id name="x"/> is aapt2's short form
        t = t.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        // a dimen given as a fraction
        t = t.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>");
        // framework attrs redeclared with a format inside a styleable: aapt 1 calls them defined twice
        t = t.replaceAll("(<attr) format=\"[^\"]*\" (name=\"android:[^\"]+\")", "$1 $2");
        t = t.replaceAll("(<attr name=\"android:[^\"]+\") format=\"[^\"]*\"", "$1");
        return dedupeStyleableAttrs(t);
    }

    static String dedupeStyleableAttrs(String t) {
        Matcher m = Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>").matcher(t);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            Set<String> seen = new HashSet<>();
            Matcher a = Pattern.compile("\\s*<attr name=\"([^\"]+)\"\\s*/>").matcher(m.group());
            StringBuffer block = new StringBuffer();
            while (a.find()) a.appendReplacement(block, seen.add(a.group(1)) ? Matcher.quoteReplacement(a.group()) : "");
            a.appendTail(block);
            m.appendReplacement(out, Matcher.quoteReplacement(block.toString()));
        }
        m.appendTail(out);
        return out.toString();
    }

    static String other(String t) {
        // aapt 1 wants an id declared before a plain reference; aapt2 does not
        return t.replace("\"@id/", "\"@+id/");
    }
}
