/*
 * Supplies a ViewPager with one page per drawable resource id in the list, each inflated from
 * view_pager_item and shown in its ImageView.
 */
package com.example.urmie.funnyvideos.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.example.urmie.funnyvideos.R;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    private List<Integer> imageList;
    private Context context;

    public ViewPagerAdapter(Context context, List<Integer> imageList) {
        this.context = context;
        this.imageList = imageList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    /**
     * The inflated view is both the page and the key returned to the pager, so isViewFromObject
     * can compare by identity and destroyItem can cast the key back to a View.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_pager_item, container,false);
        try {
            ImageView img = view.findViewById(R.id.imageView);
            img.setImageResource(imageList.get(position));
            container.addView(view);
        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view==object;
    }

}
