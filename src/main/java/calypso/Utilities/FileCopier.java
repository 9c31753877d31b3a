/*
 * Streams one file's bytes into another, replacing or appending to it, and reports whether the
 * target ended no shorter than the source.
 */
package calypso.Utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a file, in place of the target or added to its end.
 */
public class FileCopier {

    public boolean copy(File from, File to, boolean append) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to, append)) {
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
        }
        // Length only: when appending, the target's earlier bytes count too.
        return to.length() >= from.length();
    }
}
