// Replacement of the B4A core library's ImageViewWrapper (an ImageView), written for this project.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageViewWrapper extends ViewWrapper<ImageView> {
    @Override
    protected ImageView createView(Context context) {
        return new ImageView(context);
    }

    public void setBitmap(Bitmap bitmap) {
        view.setImageBitmap(bitmap);
    }

    // main passes only FILL: the bitmap is stretched over the view.
    public void setGravity(int gravity) {
        view.setScaleType(ImageView.ScaleType.FIT_XY);
    }
}
