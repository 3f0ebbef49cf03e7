/*
 * Binds a list of course records into rows of one shared layout, showing poster, title,
 * description, category and an audit-state label whose text and color come from each record's
 * auditing value. A host supplies the list at construction or through setData, and may register an
 * mItemMoreinterFace callback. getView wires that callback to each row's more icon, so a tap hands
 * back that row's record. Row views are recycled through a ViewHolder kept in the view tag, so
 * findViewById runs only when a row is first inflated.
 */
package com.alroto.maintenanceengineer.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alroto.base.util.PhotoImageLoader;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.bean.CourseListBean;

import java.util.List;

public class CourseListAdapter extends BaseAdapter {

    private Context mContext;
    private List<CourseListBean.DataBean> mData;

    private PhotoImageLoader imageLoader;
    /**
     * Optional listener; while it is null, taps on the more icon do nothing.
     */
    private mItemMoreinterFace itemInterface;
    
    public void setItemInterface(mItemMoreinterFace itemInterface) {
        this.itemInterface = itemInterface;
    }

    public CourseListAdapter(Context context, List<CourseListBean.DataBean> data) {
        this.mContext = context;
        this.mData = data;
        imageLoader = new PhotoImageLoader(mContext, 0);
    }

    /**
     * ListView requires every value from getItemViewType to lie between 0 and getViewTypeCount
     * minus one, so auditing values must stay within 0..4 here.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        CourseListBean.DataBean dataBean = mData.get(position);
        // The auditing value doubles as the view type, so rows are recycled only among rows with
        // the same audit state, even though every type inflates the same layout.
        return dataBean.getAuditing();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public CourseListBean.DataBean getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Replaces the backing list only; the caller still has to call notifyDataSetChanged for the
     * list view to redraw with the new data.
     */
    public void setData(List<CourseListBean.DataBean> data) {
        this.mData = data;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        final CourseListBean.DataBean dataBean = mData.get(i);
        int type = getItemViewType(i);
        if (null == convertView) {
            viewHolder = new ViewHolder();
            // The context is cast to Activity to reach its inflater, so this adapter must be built
            // with an Activity context or inflation throws ClassCastException.
            convertView = ((Activity) mContext).getLayoutInflater()
                    .inflate(R.layout.item_course_manager, null);
            viewHolder.course_iv = (ImageView)convertView.findViewById(R.id.course_iv);
            viewHolder.course_title_tv = (TextView)convertView.findViewById(R.id.course_title_tv);
            viewHolder.course_des_tv = (TextView)convertView.findViewById(R.id.course_des_tv);
            viewHolder.course_state_tv = (TextView)convertView.findViewById(R.id.course_state_tv);
            viewHolder.iv_course_more = (ImageView) convertView.findViewById(R.id.iv_course_more);
            viewHolder.categoryTv = (TextView)convertView.findViewById(R.id.category_tv);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (!TextUtils.isEmpty(dataBean.getPoster()) && viewHolder.course_iv != null) {
            imageLoader.displayImage(dataBean.getPoster(), viewHolder.course_iv);
        }
        // Prefixing with an empty string turns a null field into the literal text "null" instead
        // of throwing.
        viewHolder.course_title_tv.setText("" + dataBean.getCourseTitle());
        viewHolder.course_des_tv.setText("" + dataBean.getCourseDesc());
        viewHolder.categoryTv.setText("" + dataBean.getCourseCategoryAlias());
        
        // audit state of the course
        switch (type) {
            // Auditing values 0, 3 and 4 all show the draft label in gray, 1 shows the
            // under-review label in orange, and 2 shows the published label in the watch-count
            // color; for example, auditing 3 falls into this first branch.
            case 0:
            case 3:
            case 4:
                viewHolder.course_state_tv.setText("草稿箱");
                viewHolder.course_state_tv.setTextColor(mContext.getResources().getColor(R.color.gray_color888));
                break;
            case 1:
                viewHolder.course_state_tv.setText("审核中");
                viewHolder.course_state_tv.setTextColor(mContext.getResources().getColor(R.color.home_orange_color));
                break;
            case 2:
                viewHolder.course_state_tv.setText("已发布");
                viewHolder.course_state_tv.setTextColor(mContext.getResources().getColor(R.color.home_watch_num_color));
                break;
            default:
                break;
        }
        // A fresh listener is set on every bind, so a recycled row's icon reports the record now
        // at this position rather than the one it showed before; dataBean is final so the
        // anonymous class can capture it.
        viewHolder.iv_course_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemInterface != null) {
                    itemInterface.clickItemMore(dataBean);
                }
            }
        });
        return convertView;
    }


    private class ViewHolder {
        ImageView course_iv, iv_course_more;
        TextView course_title_tv, course_des_tv, course_state_tv, categoryTv;
    }
    
    public interface mItemMoreinterFace {
        void clickItemMore(CourseListBean.DataBean dataBean);
    }
}
