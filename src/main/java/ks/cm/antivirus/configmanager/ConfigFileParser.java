package ks.cm.antivirus.configmanager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads and writes the cloud config files: INI text with "[section]" lines followed by
 * "key=value" lines. Blank lines and lines starting with ';' or '#' are skipped. Sections and keys
 * keep their file order.
 */
public class ConfigFileParser {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final LinkedHashMap<String, LinkedHashMap<String, String>> sections =
            new LinkedHashMap<String, LinkedHashMap<String, String>>();

    /** Parses the text; false when it holds no section. */
    public boolean parse(byte[] data) {
        sections.clear();
        if (data == null) {
            return false;
        }
        String text = new String(data, UTF8);
        if (text.length() > 0 && text.charAt(0) == '\uFEFF') {
            text = text.substring(1);
        }
        LinkedHashMap<String, String> current = null;
        for (String raw : text.split("\r\n|\n|\r")) {
            String line = raw.trim();
            if (line.length() == 0 || line.startsWith(";") || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[") && line.endsWith("]")) {
                String name = line.substring(1, line.length() - 1).trim();
                current = sections.get(name);
                if (current == null) {
                    current = new LinkedHashMap<String, String>();
                    sections.put(name, current);
                }
                continue;
            }
            int eq = line.indexOf('=');
            if (current == null || eq <= 0) {
                continue;
            }
            current.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
        }
        return !sections.isEmpty();
    }

    public boolean parse(File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.max(16, file.length()));
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return parse(out.toByteArray());
        } catch (IOException e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public Collection<String> getSections() {
        return sections.keySet();
    }

    public Collection<String> getSectionNames() {
        return getSections();
    }

    /** The keys of a section; null when there is no such section. */
    public Collection<String> getKeys(String section) {
        Map<String, String> values = sections.get(section);
        return values == null ? null : values.keySet();
    }

    /** The value; null when the section or key is missing. */
    public String getValue(String section, String key) {
        Map<String, String> values = sections.get(section);
        return values == null ? null : values.get(key);
    }

    public void setValue(String section, String key, String value) {
        LinkedHashMap<String, String> values = sections.get(section);
        if (values == null) {
            values = new LinkedHashMap<String, String>();
            sections.put(section, values);
        }
        values.put(key, value);
    }

    /**
     * Writes the config to the file. With atomic set it goes to a temporary file first, which then
     * replaces the old one, so a reader never sees half a file.
     */
    public boolean save(File file, boolean atomic) {
        if (file == null) {
            return false;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, LinkedHashMap<String, String>> section : sections.entrySet()) {
            sb.append('[').append(section.getKey()).append("]\n");
            for (Map.Entry<String, String> e : section.getValue().entrySet()) {
                sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue()).append('\n');
            }
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        File target = atomic ? new File(file.getPath() + ".tmp") : file;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(target);
            out.write(sb.toString().getBytes(UTF8));
            out.getFD().sync();
        } catch (IOException e) {
            target.delete();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        if (atomic) {
            if (target.renameTo(file)) {
                return true;
            }
            if (file.exists() && !file.delete()) {
                target.delete();
                return false;
            }
            return target.renameTo(file);
        }
        return true;
    }
}
