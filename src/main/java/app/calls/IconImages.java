package app.calls;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The PNG of a category icon at each screen density. The library's icon art is not in the tree:
 * each icon class stands for its category with a placeholder, a disc in a colour of its own
 * (app/calls/icons/&lt;class name&gt;.png), the same at every density.
 */
public abstract class IconImages {
    public byte[] getMdpi() { return png(); }
    public byte[] getHdpi() { return png(); }
    public byte[] getXhdpi() { return png(); }
    public byte[] getXxhdpi() { return png(); }
    public byte[] getXxxhdpi() { return png(); }

    private byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The resource is named after the runtime subclass and sits beside IconImages, so renaming
        // an icon class means renaming its PNG.
        try (InputStream in = IconImages.class.getResourceAsStream("icons/" + getClass().getSimpleName() + ".png")) {
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // A read failure is logged, and the bytes read so far, possibly none, are returned.
            Logger.error("IconImages", e.toString());
        }
        return out.toByteArray();
    }
}
