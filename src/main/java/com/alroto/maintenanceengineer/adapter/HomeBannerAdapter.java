/*
 * Supplies pages for a home-screen banner pager, cycling through a list of ad records by taking
 * each page position modulo the list size. Each page inflates a banner layout, shows the ad image
 * and, on tap, opens either the free special detail page or the video course page for that ad's
 * course. Pages are added to the container in instantiateItem and removed in destroyItem.
 */
package com.alroto.maintenanceengineer.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alroto.base.util.PhotoImageLoader;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.activity.FreeSpecialDetailActivity;
import com.alroto.maintenanceengineer.activity.WatchVideoCourseActivity;
import com.alroto.maintenanceengineer.bean.HomeAdListBean;

import java.util.List;

public class HomeBannerAdapter extends PagerAdapter {

    private Context context;
    private List<HomeAdListBean.DataBean> bannerBeenList;
    private PhotoImageLoader thumbnailImageLoader;


    public HomeBannerAdapter(Context context, List<HomeAdListBean.DataBean> bannerBeens) {
        this.context = context;
        this.bannerBeenList = bannerBeens;
        this.thumbnailImageLoader = new PhotoImageLoader(context, 0);
    }

    /**
     * A non-null list reports the huge count even when it is empty; the size check in
     * instantiateItem keeps the modulo from dividing by zero.
     */
    @Override
    public int getCount() {
        // very large count so the banner can scroll endlessly
        return bannerBeenList == null ? 0 : Integer.MAX_VALUE / 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison
        // matches pages to keys.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout itemView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_home_banner, null);
        ImageView bannerIv = (ImageView) itemView.findViewById(R.id.iv_home_banner);
        // 拉伸图片铺满控件
        bannerIv.setScaleType(ImageView.ScaleType.FIT_XY);
        if (bannerBeenList.size() > 0) {
            // The position wraps onto the list: with 3 banners, position 7 gives 7 % 3 = 1, the
            // second banner.
            final HomeAdListBean.DataBean banner = bannerBeenList.get(position % bannerBeenList.size());
            thumbnailImageLoader.displayImage(banner.getImageUrl(), bannerIv);
            container.addView(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Course type 13 opens the free special detail page with the ad's title, time,
                    // image, description and course id; any other type opens the video course
                    // page.
                    if (13 == banner.getCourseType()) {
                        FreeSpecialDetailActivity.jumpThisPage(context,banner.getTitle(),banner.getCreatedTime(),"",banner.getImageUrl(),banner.getDescr(),true,banner.getCourseId());
                    } else {
                        Intent intent = new Intent(context, WatchVideoCourseActivity.class);
                        intent.putExtra("id",banner.getCourseId());
                        intent.putExtra("hasBuy", banner.isIsPurchased());
                        // A price below 0.0001 after conversion to double counts as free, which
                        // tolerates floating-point values a hair above zero.
                        intent.putExtra("isfree", Double.valueOf(banner.getPrice()) < 0.0001);
                        context.startActivity(intent);
                    }
                }
            });
        }
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added, matching the view-as-key scheme.
        container.removeView((View) object);
    }

}
