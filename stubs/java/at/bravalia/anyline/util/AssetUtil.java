// Stand-in for the Anyline SDK's asset helper: copies app assets to files and reads them as text.
package at.bravalia.anyline.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class AssetUtil {
    private AssetUtil() {
    }

    /** Copies the asset into dir under its file name; an existing file is kept unless overwrite is set. */
    public static void copyAssetFile(Context context, String assetPath, File dir, boolean overwrite) throws IOException {
        File target = new File(dir, new File(assetPath).getName());
        if (target.exists() && !overwrite) return;
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
        try (InputStream in = context.getAssets().open(assetPath); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
        }
    }

    /** Copies the asset into dir unless the file there already has the given MD5 hash (lowercase hex). */
    public static void copyAssetFile(Context context, String assetPath, File dir, String hash) throws IOException {
        File target = new File(dir, new File(assetPath).getName());
        boolean same = false;
        if (target.exists()) {
            try (InputStream in = new FileInputStream(target)) {
                same = hash.equalsIgnoreCase(md5(in));
            }
        }
        if (!same) copyAssetFile(context, assetPath, dir, true);
    }

    public static String readFile(Context context, String assetPath) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = context.getAssets().open(assetPath)) {
            copy(in, out);
        }
        return out.toString("UTF-8");
    }

    private static String md5(InputStream in) throws IOException {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) md.update(buf, 0, n);
            return String.format("%032x", new BigInteger(1, md.digest()));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
    }
}
