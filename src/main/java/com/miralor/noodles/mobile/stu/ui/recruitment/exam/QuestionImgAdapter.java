/*
 * Binds each image URL in the list to the one image view of a grid item, loading it through the
 * shared Universal Image Loader instance.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment.exam;

import android.view.LayoutInflater;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.miralor.noodles.mobile.stu.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class QuestionImgAdapter extends SingleTypeAdapter<String> {

    public QuestionImgAdapter(LayoutInflater inflater) {
        super(inflater, R.layout.item_grid_choice_image);
    }

    @Override
    protected int[] getChildViewIds() {
        return new int[]{R.id.id_img_question};
    }

    @Override
    protected void update(int position, String item) {
        // Index 0 is the first and only id returned by getChildViewIds.
        ImageLoader.getInstance().displayImage(item, updater.imageView(0));
    }
}
