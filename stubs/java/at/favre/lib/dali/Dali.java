package at.favre.lib.dali;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Stand-in for the Dali blur library, which no registry here serves: only the calls themeActivity
 * makes. It decodes the drawable, scales it down by downScale, box-blurs it by blurRadius and sets
 * it into the ImageView, on the calling thread.
 */
public class Dali {

    private final Context context;

    private Dali(Context context) {
        this.context = context;
    }

    public static Dali create(Context context) {
        return new Dali(context);
    }

    public BlurBuilder load(int resId) {
        return new BlurBuilder(context, resId);
    }

    public static class BlurBuilder {
        private final Context context;
        private final int resId;
        private int radius = 1;
        private int downScale = 1;

        BlurBuilder(Context context, int resId) {
            this.context = context;
            this.resId = resId;
        }

        public BlurBuilder blurRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public BlurBuilder downScale(int downScale) {
            this.downScale = downScale;
            return this;
        }

        public void into(ImageView imageView) {
            Bitmap source = BitmapFactory.decodeResource(context.getResources(), resId);
            int width = Math.max(1, source.getWidth() / downScale);
            int height = Math.max(1, source.getHeight() / downScale);
            Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
            int[] pixels = new int[width * height];
            small.getPixels(pixels, 0, width, 0, 0, width, height);
            int[] blurred = new int[pixels.length];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    blurred[y * width + x] = average(pixels, width, height, x, y);
                }
            }
            Bitmap result = Bitmap.createBitmap(blurred, width, height, Bitmap.Config.ARGB_8888);
            imageView.setImageBitmap(result);
        }

        /**
         * The mean of each channel over the square of side 2 * radius + 1 around (x, y), clipped
         * to the image.
         */
        private int average(int[] pixels, int width, int height, int x, int y) {
            long a = 0, r = 0, g = 0, b = 0, n = 0;
            for (int j = Math.max(0, y - radius); j <= Math.min(height - 1, y + radius); j++) {
                for (int i = Math.max(0, x - radius); i <= Math.min(width - 1, x + radius); i++) {
                    int c = pixels[j * width + i];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
            }
            return (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
        }
    }
}
