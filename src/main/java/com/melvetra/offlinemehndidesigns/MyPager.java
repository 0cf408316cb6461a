/*
 * Supplies a ViewPager with one ImageView per entry of a typed array of drawable resources. Each
 * page's ImageView also serves as its key object, so isViewFromObject compares by identity and
 * destroyItem removes the same view that instantiateItem added to the container.
 */
package com.melvetra.offlinemehndidesigns;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

public class MyPager extends PagerAdapter {
    private final Context context;
    private final TypedArray imgs;

    public MyPager(Context context, TypedArray imgs) {
        this.context = context;
        this.imgs = imgs;
    }

    @Override
    public int getCount() {
        // The page count is the array's length, so the TypedArray must not be recycled while the
        // pager still uses this adapter.
        return imgs.length();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(getCurrentImageResource(position));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public int getCurrentImageResource(int position) {
        // An entry that holds no resource gives the default 0 instead of a drawable id.
        return imgs.getResourceId(position, 0);
    }
}
