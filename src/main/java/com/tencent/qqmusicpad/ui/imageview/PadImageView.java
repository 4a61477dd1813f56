/*
 * Shows an image loaded through Fresco and keeps hold of the decoded bitmap. setImageURI builds a
 * request that carries a postprocessor, and the postprocessor only stores the bitmap it is given.
 * getBitmap returns it, or null before any load has reached the postprocessor.
 */
package com.tencent.qqmusicpad.ui.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;

public class PadImageView extends SimpleDraweeView {
	private Bitmap postprocessedBitmap;
    Postprocessor postprocessor = new BasePostprocessor() {

        @Override
        public void process(Bitmap bitmap) {
            // Overwritten on each processed load, so this holds the bitmap of whichever image
            // passed through last.
            postprocessedBitmap = bitmap;
        }

        @Override
        public String getName() {
            return "redMeshPostprocessor";
        }
    };
	public PadImageView(Context context, GenericDraweeHierarchy hierarchy) {
		super(context, hierarchy);
	}

	public PadImageView(Context context) {
		super(context);
	}

	public PadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PadImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setImageURI(String uri) {
		// A null URI returns early and leaves the current controller and image in place.
		if (uri == null) {
			return;
		}
		ImageRequest request = ImageRequestBuilder
        .newBuilderWithSource(Uri.parse(uri))
        .setPostprocessor(postprocessor)
        .build();
		PipelineDraweeController controller = (PipelineDraweeController) Fresco
                .newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(getController())
                .build();
        setController(controller);
	}
	
	public Bitmap getBitmap() {
        return postprocessedBitmap;
    }
}
