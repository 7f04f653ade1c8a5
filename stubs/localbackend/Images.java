// Local stand-in for the app's REST backend, for runs and tests on this machine:
// image helpers (size sniffing of uploads, small generated PNG pictures for avatars and icons).
package localbackend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Images {

    /** Size used when an upload's header cannot be read (the app only shows images with both sizes non-zero). */
    static final int FALLBACK_SIZE = 640;

    private Images() {
    }

    /** Kind and size read from the bytes; unknown formats get the fallback size. */
    static final class Info {
        final String ext;
        final String contentType;
        final int width;
        final int height;

        Info(String ext, String contentType, int width, int height) {
            this.ext = ext;
            this.contentType = contentType;
            this.width = width;
            this.height = height;
        }
    }

    static Info sniff(byte[] d, String fileName) {
        String name = fileName == null ? "" : fileName.toLowerCase();
        if (d.length >= 24 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') {
            return new Info("png", "image/png", be32(d, 16), be32(d, 20));
        }
        if (d.length >= 10 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') {
            return new Info("gif", "image/gif", le16(d, 6), le16(d, 8));
        }
        if (d.length >= 4 && (d[0] & 0xff) == 0xFF && (d[1] & 0xff) == 0xD8) {
            int[] size = jpegSize(d);
            if (size != null) {
                return new Info("jpg", "image/jpeg", size[0], size[1]);
            }
            return new Info("jpg", "image/jpeg", FALLBACK_SIZE, FALLBACK_SIZE);
        }
        String ext = name.endsWith(".gif") ? "gif" : name.endsWith(".png") ? "png" : "jpg";
        String type = ext.equals("gif") ? "image/gif" : ext.equals("png") ? "image/png" : "image/jpeg";
        return new Info(ext, type, FALLBACK_SIZE, FALLBACK_SIZE);
    }

    private static int[] jpegSize(byte[] d) {
        int i = 2;
        while (i + 9 < d.length) {
            if ((d[i] & 0xff) != 0xFF) {
                i++;
                continue;
            }
            int marker = d[i + 1] & 0xff;
            if (marker == 0xFF) {
                i++;
                continue;
            }
            if (marker == 0xD8 || marker == 0x01 || (marker >= 0xD0 && marker <= 0xD7)) {
                i += 2;
                continue;
            }
            int len = be16(d, i + 2);
            boolean sof = marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC;
            if (sof) {
                int h = be16(d, i + 5);
                int w = be16(d, i + 7);
                return w > 0 && h > 0 ? new int[] {w, h} : null;
            }
            if (marker == 0xDA || len < 2) {
                return null;
            }
            i += 2 + len;
        }
        return null;
    }

    private static int be16(byte[] d, int i) {
        return ((d[i] & 0xff) << 8) | (d[i + 1] & 0xff);
    }

    private static int be32(byte[] d, int i) {
        return ((d[i] & 0xff) << 24) | ((d[i + 1] & 0xff) << 16) | ((d[i + 2] & 0xff) << 8) | (d[i + 3] & 0xff);
    }

    private static int le16(byte[] d, int i) {
        return (d[i] & 0xff) | ((d[i + 1] & 0xff) << 8);
    }

    /**
     * A square PNG: background colour with a disc of the second colour; mix (0..1) fades the disc
     * from grey to its colour, which the hint pictures use to reveal step by step.
     */
    static byte[] disc(int size, int background, int foreground, double mix) {
        int grey = 0x9E9E9E;
        int fg = blend(grey, foreground, Math.max(0, Math.min(1, mix)));
        byte[] raw = new byte[size * (size * 3 + 1)];
        double c = (size - 1) / 2.0;
        double r2 = (size * 0.36) * (size * 0.36);
        int p = 0;
        for (int y = 0; y < size; y++) {
            raw[p++] = 0;
            for (int x = 0; x < size; x++) {
                double dx = x - c;
                double dy = y - c;
                int rgb = dx * dx + dy * dy <= r2 ? fg : background;
                raw[p++] = (byte) (rgb >> 16);
                raw[p++] = (byte) (rgb >> 8);
                raw[p++] = (byte) rgb;
            }
        }
        return png(size, size, raw);
    }

    static int blend(int a, int b, double t) {
        int r = (int) Math.round(((a >> 16) & 0xff) * (1 - t) + ((b >> 16) & 0xff) * t);
        int g = (int) Math.round(((a >> 8) & 0xff) * (1 - t) + ((b >> 8) & 0xff) * t);
        int bl = (int) Math.round((a & 0xff) * (1 - t) + (b & 0xff) * t);
        return (r << 16) | (g << 8) | bl;
    }

    private static byte[] png(int w, int h, byte[] raw) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            writeInt(ihdr, w);
            writeInt(ihdr, h);
            ihdr.write(new byte[] {8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            Deflater deflater = new Deflater(Deflater.BEST_SPEED);
            deflater.setInput(raw);
            deflater.finish();
            ByteArrayOutputStream compressed = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!deflater.finished()) {
                compressed.write(buf, 0, deflater.deflate(buf));
            }
            deflater.end();
            chunk(out, "IDAT", compressed.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
