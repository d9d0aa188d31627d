// Stands in for the picture servers the app loads from (the weather icon host, the static map
// service, banner, news, partner and tariff images, the station icon-set archives): each picture is
// drawn here from what the request asks for, nothing is fetched.
package velobike.host.backend;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class Images {

    private Images() {
    }

    /** A plain picture: a solid colour picked from the name, so different names look different. */
    static byte[] png(String name, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(colorOf(name));
        g.fillRect(0, 0, width, height);
        g.setColor(new Color(255, 255, 255, 160));
        g.fillOval(width / 4, height / 4, width / 2, height / 2);
        g.dispose();
        return encode(image);
    }

    /**
     * A static map picture of a track: the size and the encoded path of a Google Static Maps URL
     * ("size=WxH", "path=...|enc:..."), the track drawn fitted to the picture.
     */
    static byte[] staticMap(String size, String path) {
        // A missing or malformed size gives a 256x192 picture here, and sizes are clamped to
        // 1..2048, whereas Google Static Maps rejects a request that has no valid size.
        int width = 256;
        int height = 192;
        if (size != null && size.matches("\\d+x\\d+")) {
            String[] wh = size.split("x");
            width = Math.max(1, Math.min(2048, Integer.parseInt(wh[0])));
            height = Math.max(1, Math.min(2048, Integer.parseInt(wh[1])));
        }
        List<double[]> points = new ArrayList<>();
        // Only an encoded path after the first "enc:" is read; a path given as plain lat,lng
        // points, which Static Maps also accepts, draws nothing here.
        if (path != null && path.contains("enc:")) points = decodePolyline(path.substring(path.indexOf("enc:") + 4));
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // A flat background stands for the map, with no map imagery, labels or markers as Static
        // Maps would draw.
        g.setColor(new Color(0xE8, 0xEE, 0xE0));
        g.fillRect(0, 0, width, height);
        if (points.size() > 1) {
            double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE, minLon = Double.MAX_VALUE, maxLon = -Double.MAX_VALUE;
            for (double[] p : points) {
                minLat = Math.min(minLat, p[0]);
                maxLat = Math.max(maxLat, p[0]);
                minLon = Math.min(minLon, p[1]);
                maxLon = Math.max(maxLon, p[1]);
            }
            double spanLat = Math.max(maxLat - minLat, 1e-6);
            double spanLon = Math.max(maxLon - minLon, 1e-6);
            int margin = 8;
            // The line is always this blue at 4 pixels, since any color or weight given in the
            // path is ignored.
            g.setColor(new Color(0, 0, 0xFF, 0xCC));
            g.setStroke(new BasicStroke(4f));
            for (int i = 1; i < points.size(); i++) {
                double[] a = points.get(i - 1);
                double[] b = points.get(i);
                g.drawLine(
                        margin + (int) ((a[1] - minLon) / spanLon * (width - 2 * margin)),
                        height - margin - (int) ((a[0] - minLat) / spanLat * (height - 2 * margin)),
                        margin + (int) ((b[1] - minLon) / spanLon * (width - 2 * margin)),
                        height - margin - (int) ((b[0] - minLat) / spanLat * (height - 2 * margin)));
            }
        }
        g.dispose();
        return encode(image);
    }

    /**
     * A station icon set, as the archive ContentRepository.extractIconSet unpacks:
     * large|small/ordinary/[favourites/]0..8.svg and large|small/locked.svg, one circle each whose
     * colour goes from green (free docks) to red (full) with the segment number.
     */
    static byte[] iconSetZip(String setId) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                for (String size : new String[]{"large", "small"}) {
                    int px = size.equals("large") ? 48 : 24;
                    for (int segment = 0; segment <= 8; segment++) {
                        put(zip, size + "/ordinary/" + segment + ".svg", circleSvg(px, segmentColor(segment), false));
                        if (size.equals("large"))
                            put(zip, size + "/ordinary/favourites/" + segment + ".svg", circleSvg(px, segmentColor(segment), true));
                    }
                    put(zip, size + "/locked.svg", circleSvg(px, "#9E9E9E", false));
                }
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void put(ZipOutputStream zip, String name, String text) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    private static String circleSvg(int px, String fill, boolean favourite) {
        int r = px / 2 - 2;
        String ring = favourite ? "#FFC107" : "#FFFFFF";
        return "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"" + px + "\" height=\"" + px + "\" viewBox=\"0 0 " + px + " " + px + "\">"
                + "<circle cx=\"" + px / 2 + "\" cy=\"" + px / 2 + "\" r=\"" + r + "\" fill=\"" + fill + "\" stroke=\"" + ring + "\" stroke-width=\"3\"/>"
                + "</svg>";
    }

    private static String segmentColor(int segment) {
        int red = Math.round(255 * segment / 8f);
        int green = Math.round(200 * (8 - segment) / 8f);
        return String.format("#%02X%02X30", red, green);
    }

    private static Color colorOf(String name) {
        int h = name == null ? 0 : name.hashCode();
        return Color.getHSBColor((h & 0xFFFF) / 65535f, 0.55f, 0.85f);
    }

    private static byte[] encode(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Google's encoded polyline format to [lat, lon] pairs. */
    static List<double[]> decodePolyline(String encoded) {
        List<double[]> points = new ArrayList<>();
        int index = 0, lat = 0, lon = 0;
        while (index < encoded.length()) {
            int[] r = next(encoded, index);
            index = r[1];
            lat += r[0];
            if (index >= encoded.length()) break;
            r = next(encoded, index);
            index = r[1];
            lon += r[0];
            points.add(new double[]{lat / 1e5, lon / 1e5});
        }
        return points;
    }

    private static int[] next(String encoded, int index) {
        int result = 0, shift = 0, b;
        do {
            b = encoded.charAt(index++) - 63;
            result |= (b & 0x1f) << shift;
            shift += 5;
        } while (b >= 0x20 && index < encoded.length());
        return new int[]{(result & 1) != 0 ? ~(result >> 1) : (result >> 1), index};
    }
}
