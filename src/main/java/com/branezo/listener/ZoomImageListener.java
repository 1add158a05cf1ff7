/*
 * Volley image listener that shows the fetched bitmap in one ImageView at half its width and
 * height, or a logo when no bitmap is available.
 */
package com.branezo.listener;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.branezo.R;
import com.branezo.util.ImageTools;

public class ZoomImageListener implements ImageLoader.ImageListener {
	
	private int SCALE = 2; //默认缩放大小
	private ImageView view;
	
	public ZoomImageListener(ImageView view) {
		this.view = view;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}

	@Override
	public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
		// Volley can call this first with a null bitmap while the request is still pending, so the
		// logo acts as a placeholder.
		if (container.getBitmap() == null) {
			view.setImageResource(R.drawable.logo_h);
		} else {
			// With SCALE 2, a 600x400 bitmap is shown at 300x200.
			Bitmap smallBitmap = ImageTools.zoomBitmap(container.getBitmap(),
					container.getBitmap().getWidth() / SCALE, container.getBitmap().getHeight()
							/ SCALE);
			view.setImageBitmap(smallBitmap);
		}
	}

}
